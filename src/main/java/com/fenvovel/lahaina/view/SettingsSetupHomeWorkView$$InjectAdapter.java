/*
 * Fills the presenter field of SettingsSetupHomeWorkView through a Dagger 1 members-injection
 * binding. attach asks the linker for the screen Presenter binding by its string key, and
 * getDependencies reports that binding as needed for injection. injectMembers then copies the
 * resolved presenter into the view, so attach must have run first.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.SettingsSetupHomeWorkScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsSetupHomeWorkView$$InjectAdapter extends Binding<SettingsSetupHomeWorkView> implements MembersInjector<SettingsSetupHomeWorkView> {
  private Binding<SettingsSetupHomeWorkScreen.Presenter> presenter;

  public SettingsSetupHomeWorkView$$InjectAdapter() {
    // A null provides key, the members key and a false singleton flag make this binding inject
    // fields only.
    super(null, "members/com.fenvovel.lahaina.view.SettingsSetupHomeWorkView", false, SettingsSetupHomeWorkView.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<SettingsSetupHomeWorkScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.SettingsSetupHomeWorkScreen$Presenter", SettingsSetupHomeWorkView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    injectBindings.add(presenter);
  }

  @Override
  public void injectMembers(SettingsSetupHomeWorkView object) {
    object.presenter = presenter.get();
  }
}
