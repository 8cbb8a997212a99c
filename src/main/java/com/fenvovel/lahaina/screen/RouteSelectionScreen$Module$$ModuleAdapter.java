/*
 * Registers RouteSelectionScreen.Module with a Dagger object graph. The constructor declares that
 * the module injects RouteSelectionView members, includes no other modules, and is complete and a
 * library module. getBindings then contributes one binding that builds a
 * RouteSelectionScreen.Presenter by calling the module's providePresenter. That binding is not a
 * singleton, so each get() asks the module for a new presenter.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for RouteSelectionScreen$Module.
 */
public final class RouteSelectionScreen$Module$$ModuleAdapter extends ModuleAdapter<RouteSelectionScreen.Module> {
  /**
   * The "members/" prefix marks RouteSelectionView as a type whose fields this graph injects.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.RouteSelectionView", };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public RouteSelectionScreen$Module$$ModuleAdapter() {
    super(RouteSelectionScreen.Module.class, INJECTS, STATIC_INJECTIONS, 
        false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, RouteSelectionScreen.Module module) {
    // This key string must match the key the graph uses for the Presenter type, or
    // RouteSelectionView's injection cannot find the binding.
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.RouteSelectionScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for RouteSelectionScreen$Module.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<RouteSelectionScreen.Presenter>
      implements Provider<RouteSelectionScreen.Presenter> {
    private final RouteSelectionScreen.Module module;

    public ProvidePresenterProvidesAdapter(RouteSelectionScreen.Module module) {
      // Not a singleton, so every request builds a fresh presenter. The last two arguments
      // identify the providing module and method.
      super("com.fenvovel.lahaina.screen.RouteSelectionScreen$Presenter", false /*singleton*/, "com.fenvovel.lahaina.screen.RouteSelectionScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public RouteSelectionScreen.Presenter get() {
      RouteSelectionScreen.Presenter result = module.providePresenter();
      return result;
    }
  }
}
