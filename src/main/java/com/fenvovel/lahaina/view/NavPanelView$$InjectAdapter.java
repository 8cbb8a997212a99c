/*
 * Dagger 1 members-injection binding for NavPanelView. The linker first calls attach to resolve
 * the presenter binding and the NavView members binding. getDependencies then reports both for
 * graph validation, and injectMembers fills the presenter field before delegating to the
 * superclass injector.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.NavPanelScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code members/com.fenvovel.lahaina.view.NavPanelView}'s injected fields.
 */
public final class NavPanelView$$InjectAdapter
        extends Binding<NavPanelView>
        implements MembersInjector<NavPanelView> {
    private Binding<NavPanelScreen.Presenter> presenter;
    private Binding<NavView> supertype;

    public NavPanelView$$InjectAdapter() {
        // The key carries the "members/" prefix and the provider key is null, so this binding only
        // injects fields into an existing instance and never constructs one.
        super(null, "members/com.fenvovel.lahaina.view.NavPanelView", false, NavPanelView.class);
    }

    /**
     * Used internally to link bindings/providers together.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        presenter = (Binding<NavPanelScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.NavPanelScreen$Presenter", NavPanelView.class, getClass().getClassLoader());
        // Requesting the NavView members binding lets fields declared in the superclass be
        // injected through this adapter too.
        supertype = (Binding<NavView>) linker.requestBinding("members/com.fenvovel.lahaina.view.NavView", NavPanelView.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally gather the object graph for bulk injection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(supertype);
    }

    /**
     * Used internally to do the field and method injects.
     */
    @Override
    public void injectMembers(NavPanelView object) {
        // The own field is set before the supertype's fields, and both bindings must already be
        // attached or get() and injectMembers fail on a null binding.
        object.presenter = presenter.get();
        supertype.injectMembers(object);
    }
}
