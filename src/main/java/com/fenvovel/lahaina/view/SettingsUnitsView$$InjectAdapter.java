/*
 * Fills the presenter field of SettingsUnitsView through a Dagger 1 members-injection binding.
 * attach looks up the SettingsUnitScreen Presenter binding by its key, and getDependencies lists
 * it for injection. injectMembers stores the resolved presenter, so it needs attach to have run
 * first.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.SettingsUnitScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsUnitsView$$InjectAdapter extends Binding<SettingsUnitsView> implements MembersInjector<SettingsUnitsView> {
  private Binding<SettingsUnitScreen.Presenter> presenter;

  public SettingsUnitsView$$InjectAdapter() {
    super(null, "members/com.fenvovel.lahaina.view.SettingsUnitsView", false, SettingsUnitsView.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<SettingsUnitScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.SettingsUnitScreen$Presenter", SettingsUnitsView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    injectBindings.add(presenter);
  }

  @Override
  public void injectMembers(SettingsUnitsView object) {
    object.presenter = presenter.get();
  }
}
