/*
 * Dagger 1 members-injection binding for POIDetailsHalfView. attach looks up two bindings through
 * the linker: the one for POIDetailsHalfScreen.Presenter and the members binding of
 * POIBaseHalfView. getDependencies reports both as members-injection dependencies. injectMembers
 * sets the presenter field and then passes the same object to the base-class binding. attach must
 * run before injectMembers, because both bindings are null until then.
 */
package com.fenvovel.lahaina.view.partial;

import com.fenvovel.lahaina.screen.partial.POIDetailsHalfScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class POIDetailsHalfView$$InjectAdapter extends Binding<POIDetailsHalfView>
    implements MembersInjector<POIDetailsHalfView> {
    private Binding<POIDetailsHalfScreen.Presenter> presenter;
    private Binding<POIBaseHalfView> supertype;

    public POIDetailsHalfView$$InjectAdapter() {
        // No provide key is given, only a "members/" key, so this binding fills fields on an
        // existing view and never constructs one.
        super(null, "members/com.fenvovel.lahaina.view.partial.POIDetailsHalfView", false, POIDetailsHalfView.class);
    }

    @Override
    public void attach(Linker linker) {
        presenter =
            (Binding<POIDetailsHalfScreen.Presenter>)linker.requestBinding("com.fenvovel.lahaina.screen.partial.POIDetailsHalfScreen$Presenter",
                POIDetailsHalfView.class, getClass().getClassLoader());
        supertype =
            (Binding<POIBaseHalfView>)linker.requestBinding("members/com.fenvovel.lahaina.view.partial.POIBaseHalfView",
                POIDetailsHalfView.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(POIDetailsHalfView object) {
        object.presenter = presenter.get();
        // Running the supertype binding on the same instance fills any injected members that
        // POIBaseHalfView declares.
        supertype.injectMembers(object);
    }
}
