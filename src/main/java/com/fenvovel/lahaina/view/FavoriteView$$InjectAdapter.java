/*
 * Dagger 1 members injection for FavoriteView. attach asks the Linker for the presenter binding by
 * its key, and getDependencies reports that binding as a members dependency. injectMembers then
 * writes the resolved presenter into the view's field, so attach has to run before injectMembers.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.FavoritesScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FavoriteView$$InjectAdapter extends Binding<FavoriteView> implements MembersInjector<FavoriteView>
{
  private Binding<FavoritesScreen.Presenter> presenter;

  public FavoriteView$$InjectAdapter()
  {
    super(null, "members/com.fenvovel.lahaina.view.FavoriteView", false, FavoriteView.class);
  }

  public void attach(Linker linker) {
    this.presenter = (Binding<FavoritesScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.FavoritesScreen$Presenter", FavoriteView.class, getClass().getClassLoader());
  }

  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(this.presenter);
  }

  public void injectMembers(FavoriteView view) {
    // Each call takes the presenter from the binding's get; whether that returns a new or a shared
    // instance is up to the binding.
    view.presenter = this.presenter.get();
  }
}
