/*
 * Dagger 1 members-injection binding for WelcomeHalfView, reached when the view's constructor
 * calls ObjectGraphService.inject. attach looks up the WelcomeHalfScreen.Presenter binding,
 * getDependencies reports it, and injectMembers copies its value into the view's presenter field.
 */
package com.fenvovel.lahaina.view.partial;

import com.fenvovel.lahaina.screen.partial.WelcomeHalfScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class WelcomeHalfView$$InjectAdapter extends Binding<WelcomeHalfView> implements MembersInjector<WelcomeHalfView> {
  private Binding<WelcomeHalfScreen.Presenter> presenter;

  public WelcomeHalfView$$InjectAdapter() {
    super(null, "members/com.fenvovel.lahaina.view.partial.WelcomeHalfView", false, WelcomeHalfView.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<WelcomeHalfScreen.Presenter>)linker.requestBinding("com.fenvovel.lahaina.screen.partial.WelcomeHalfScreen$Presenter", WelcomeHalfView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  @Override
  public void injectMembers(WelcomeHalfView object) {
    // The presenter binding is null until attach has run, so calling this first throws
    // NullPointerException.
    object.presenter = presenter.get();
  }
}
