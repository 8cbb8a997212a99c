/*
 * Wires the view's presenter field for member injection. attach looks the presenter binding up by
 * its key through the linker, injectMembers copies that binding's current value into the view, and
 * getDependencies reports it as a members dependency. attach must run before injectMembers,
 * because the presenter binding is null until then.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsAvoidOnRoadView$$InjectAdapter extends Binding<SettingsAvoidOnRoadView> implements MembersInjector<SettingsAvoidOnRoadView> {
    private Binding<SettingsAvoidOnRoadScreen.Presenter> presenter;

    /**
     * Passes no provide key, so this binding only injects members, and false marks it as not a
     * singleton.
     */
    public SettingsAvoidOnRoadView$$InjectAdapter() {
        super(null, "members/com.fenvovel.lahaina.view.SettingsAvoidOnRoadView", false, SettingsAvoidOnRoadView.class);
    }

    @Override
    public void attach(Linker linker) {
        this.presenter = (Binding<SettingsAvoidOnRoadScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen$Presenter", SettingsAvoidOnRoadView.class, getClass().getClassLoader());
    }

    @Override
    public void injectMembers(SettingsAvoidOnRoadView settingsAvoidOnRoadView) {
        settingsAvoidOnRoadView.presenter = this.presenter.get();
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.presenter);
    }
}
