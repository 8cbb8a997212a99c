/*
 * Injects the presenter field of an existing DashboardView through Dagger 1. attach looks up the
 * presenter binding by its key through the linker, getDependencies reports that binding to the
 * graph, and injectMembers copies the binding's current instance into the view. attach must run
 * before injectMembers, or the presenter binding is still null.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.DashboardScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DashboardView$$InjectAdapter extends Binding<DashboardView> implements
    MembersInjector<DashboardView> {
    private Binding<DashboardScreen.Presenter> presenter;

    public DashboardView$$InjectAdapter() {
        // The null provide key and the "members/" key make this a members-only binding: it fills
        // fields of views created elsewhere and never constructs one; false marks it not
        // singleton.
        super(null, "members/com.fenvovel.lahaina.view.DashboardView", false, DashboardView.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.presenter = (Binding<DashboardScreen.Presenter>)
            linker.requestBinding("com.fenvovel.lahaina.screen.DashboardScreen$Presenter",
                DashboardView.class, getClass().getClassLoader());
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // The second set holds the bindings used for member injection, so the presenter is listed
        // there and not as a constructor dependency.
        set2.add(this.presenter);
    }

    @Override
    public void injectMembers(DashboardView dashboardView) {
        dashboardView.presenter = this.presenter.get();
    }

}
