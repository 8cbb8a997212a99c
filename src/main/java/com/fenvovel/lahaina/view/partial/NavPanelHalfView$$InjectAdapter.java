/*
 * Lets Dagger fill the injected members of NavPanelHalfView. attach looks up bindings for the
 * screen presenter and for NavView's members, and getDependencies reports both as
 * members-injection dependencies. injectMembers then sets the presenter field and lets the NavView
 * binding fill the inherited fields. attach must run before injectMembers, because both bindings
 * are null until it does.
 */
package com.fenvovel.lahaina.view.partial;

import com.fenvovel.lahaina.screen.partial.NavPanelHalfScreen;
import com.fenvovel.lahaina.view.NavView;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * DI adaption for NavPanelHalfView injection
 */
public final class NavPanelHalfView$$InjectAdapter extends Binding<NavPanelHalfView> implements MembersInjector<NavPanelHalfView> {
  private Binding<NavPanelHalfScreen.Presenter> presenter;
  private Binding<NavView> supertype;

  public NavPanelHalfView$$InjectAdapter() {
    // The key string starting with members/ registers this adapter as a members binding for the
    // view class.
    super(null, "members/com.fenvovel.lahaina.view.partial.NavPanelHalfView", false, NavPanelHalfView.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<NavPanelHalfScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.partial.NavPanelHalfScreen$Presenter", NavPanelHalfView.class, getClass().getClassLoader());
    supertype = (Binding<NavView>) linker.requestBinding("members/com.fenvovel.lahaina.view.NavView", NavPanelHalfView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NavPanelHalfView object) {
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }
}
