/*
 * Dagger 1 members-injection binding for POIDetailView. attach must run before injectMembers: it
 * resolves the presenter binding through the Linker by key. getDependencies reports that binding
 * as a members dependency, and injectMembers copies the provided presenter into the view's field.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.POIDetailsScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class POIDetailView$$InjectAdapter extends Binding<POIDetailView> implements MembersInjector<POIDetailView> {
  private Binding<POIDetailsScreen.Presenter> presenter;

  public POIDetailView$$InjectAdapter() {
    // The null provide key and the false singleton flag mean this binding only fills members of an
    // existing view and never constructs one.
    super(null, "members/com.fenvovel.lahaina.view.POIDetailView", false, POIDetailView.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<POIDetailsScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.POIDetailsScreen$Presenter", POIDetailView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  @Override
  public void injectMembers(POIDetailView object) {
    object.presenter = presenter.get();
  }
}
