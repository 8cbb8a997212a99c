/*
 * Registers the provider that gives NavPanelView its NavPanelScreen.Presenter in the Dagger 1
 * object graph: the adapter describes NavPanelScreen.Module, and getBindings adds one binding that
 * defers to the module's providePresenter.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class NavPanelScreen$Module$$ModuleAdapter extends ModuleAdapter<NavPanelScreen.Module> {
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.NavPanelView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public NavPanelScreen$Module$$ModuleAdapter() {
    // Dagger 1 argument order: module class, injectable types, no static injections, not
    // overriding, no includes, complete, and library.
    super(NavPanelScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, NavPanelScreen.Module module) {
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.NavPanelScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * Provides method for the type "com.fenvovel.lahaina.screen.NavPanelScreen.Presenter".
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<NavPanelScreen.Presenter> implements Provider<NavPanelScreen.Presenter> {
    private final NavPanelScreen.Module module;

    public ProvidePresenterProvidesAdapter(NavPanelScreen.Module module) {
      // The false marks the binding unscoped, so each get call reaches providePresenter and builds
      // a new Presenter.
      super("com.fenvovel.lahaina.screen.NavPanelScreen$Presenter", false, "com.fenvovel.lahaina.screen.NavPanelScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public NavPanelScreen.Presenter get() {
      return module.providePresenter();
    }
  }
}
