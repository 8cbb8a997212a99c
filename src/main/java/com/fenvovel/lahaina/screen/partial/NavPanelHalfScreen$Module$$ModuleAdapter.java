/*
 * Registers NavPanelHalfScreen.Module with Dagger's runtime. The adapter declares which view the
 * module may inject and how the module is flagged, and getBindings gives Dagger one binding that
 * answers requests for the screen's Presenter by calling the module's providePresenter.
 */
package com.fenvovel.lahaina.screen.partial;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@link Module}s. Contains {@link ProvidesBinding} adapters for
 * each {@link Provides} method and the {@link ModuleAdapter adapters} for included modules.
 */
public final class NavPanelHalfScreen$Module$$ModuleAdapter extends ModuleAdapter<NavPanelHalfScreen.Module> {
  /**
   * Uses Dagger's "members/" key form, so the module can inject the fields of NavPanelHalfView.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.partial.NavPanelHalfView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NavPanelHalfScreen$Module$$ModuleAdapter() {
    // Flags the module as non-overriding, complete and a library, which matches library = true on
    // the @dagger.Module declaration.
    super(NavPanelHalfScreen.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, NavPanelHalfScreen.Module module) {
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.partial.NavPanelHalfScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * Provides method for {@link NavPanelHalfScreen.Module#providePresenter}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<NavPanelHalfScreen.Presenter> implements Provider<NavPanelHalfScreen.Presenter> {
    private final NavPanelHalfScreen.Module module;

    public ProvidePresenterProvidesAdapter(NavPanelHalfScreen.Module module) {
      // The false argument leaves the binding unscoped, so each get() calls
      // module.providePresenter() again and receives a new Presenter.
      super("com.fenvovel.lahaina.screen.partial.NavPanelHalfScreen$Presenter", false, "com.fenvovel.lahaina.screen.partial.NavPanelHalfScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public NavPanelHalfScreen.Presenter get() {
      return module.providePresenter();
    }
  }
}
