/*
 * Lets Dagger 1 fill the presenter field of a SettingsView that already exists. attach resolves
 * the presenter binding, and injectMembers later reads from it.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.SettingsScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} representing a members/ injection.
 */
public final class SettingsView$$InjectAdapter
    extends Binding<SettingsView>
    implements MembersInjector<SettingsView> {
  private Binding<SettingsScreen.Presenter> presenter;

  public SettingsView$$InjectAdapter() {
    // A null provide key means this adapter can only inject members into an existing SettingsView,
    // never construct one, and it is not a singleton.
    super(null, "members/com.fenvovel.lahaina.view.SettingsView", false, SettingsView.class);
  }

  @Override
  public void attach(Linker linker) {
    // Must run before injectMembers, which would otherwise dereference a null binding. The key
    // names the nested Presenter class with '$'.
    presenter = (Binding<SettingsScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.SettingsScreen$Presenter", SettingsView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  @Override
  public void injectMembers(SettingsView object) {
    object.presenter = presenter.get();
  }
}
