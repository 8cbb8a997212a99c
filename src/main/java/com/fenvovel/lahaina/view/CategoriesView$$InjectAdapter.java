/*
 * Dagger 1 members-injection binding that fills the presenter field of a CategoriesView. attach
 * looks up the presenter binding by its class-name key, getDependencies reports it as a members
 * dependency, and injectMembers writes the bound instance into the view, so attach must run before
 * injectMembers.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.CategoriesScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CategoriesView$$InjectAdapter extends Binding<CategoriesView> implements MembersInjector<CategoriesView> {
  private Binding<CategoriesScreen.Presenter> presenter;

  public CategoriesView$$InjectAdapter() {
    // No provide key is passed, only the members key, and the binding is not a singleton, so it
    // serves field injection and nothing else.
    super(null, "members/com.fenvovel.lahaina.view.CategoriesView", false, CategoriesView.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<CategoriesScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.CategoriesScreen$Presenter", CategoriesView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  @Override
  public void injectMembers(CategoriesView object) {
    object.presenter = presenter.get();
  }
}
