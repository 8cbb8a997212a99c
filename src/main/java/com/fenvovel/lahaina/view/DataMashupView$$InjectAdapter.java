/*
 * Dagger 1 members-injection adapter for DataMashupView. attach asks the linker for the
 * DataMashupScreen.Presenter binding, getDependencies reports that binding as a members-injection
 * dependency, and injectMembers copies its value into the view's presenter field. attach must run
 * before injectMembers, which reads the binding.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.DataMashupScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DataMashupView$$InjectAdapter extends Binding<DataMashupView> implements MembersInjector<DataMashupView> {
  private Binding<DataMashupScreen.Presenter> presenter;

  public DataMashupView$$InjectAdapter() {
    super(null, "members/com.fenvovel.lahaina.view.DataMashupView", false, DataMashupView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    this.presenter = (Binding<DataMashupScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.DataMashupScreen$Presenter", DataMashupView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(this.presenter);
  }

  @Override
  public void injectMembers(DataMashupView object) {
    object.presenter = this.presenter.get();
  }
}
