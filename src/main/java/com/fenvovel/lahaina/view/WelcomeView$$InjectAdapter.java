/*
 * Injects WelcomeView's presenter field for Dagger 1. attach asks the linker for the
 * WelcomeScreen.Presenter binding, getDependencies reports it as a members-injection dependency,
 * and injectMembers sets the field from it. attach must run before injectMembers, because
 * presenter stays null until then.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.WelcomeScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class WelcomeView$$InjectAdapter extends Binding<WelcomeView>
        implements MembersInjector<WelcomeView>
{
    private Binding<WelcomeScreen.Presenter> presenter;

    public WelcomeView$$InjectAdapter()
    {
        // A null provide key with a "members/" key means this binding only fills fields of an
        // existing view and never constructs one.
        super(null, "members/com.fenvovel.lahaina.view.WelcomeView", false, WelcomeView.class);
    }

    @Override
    public void attach(Linker linker)
    {
        presenter = (Binding<WelcomeScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.WelcomeScreen$Presenter", WelcomeView.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(presenter);
    }

    @Override
    public void injectMembers(WelcomeView object)
    {
        object.presenter = presenter.get();
    }
}
