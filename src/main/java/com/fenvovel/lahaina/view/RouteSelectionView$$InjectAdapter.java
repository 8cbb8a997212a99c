/*
 * Fills a RouteSelectionView's presenter field through a Dagger 1 binding. attach asks the linker
 * for the presenter binding, getDependencies reports it so the graph can link and check it, and
 * injectMembers copies the provided instance into the view. attach must run before injectMembers,
 * because presenter stays null until then.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.RouteSelectionScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RouteSelectionView$$InjectAdapter
  extends Binding<RouteSelectionView>
  implements MembersInjector<RouteSelectionView>
{
  private Binding<RouteSelectionScreen.Presenter> presenter;
  
  public RouteSelectionView$$InjectAdapter()
  {
    // A null provide key with the false singleton flag makes this a members-only binding: it fills
    // fields of an existing view and never constructs one.
    super(null, "members/com.fenvovel.lahaina.view.RouteSelectionView", false, RouteSelectionView.class);
  }
  
  @SuppressWarnings("unchecked")
  public void attach(Linker linker)
  {
    this.presenter = (Binding<RouteSelectionScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.RouteSelectionScreen$Presenter", RouteSelectionView.class, getClass().getClassLoader());
  }
  
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(presenter);
  }
  
  public void injectMembers(RouteSelectionView view)
  {
    view.presenter = ((RouteSelectionScreen.Presenter)presenter.get());
  }
}
