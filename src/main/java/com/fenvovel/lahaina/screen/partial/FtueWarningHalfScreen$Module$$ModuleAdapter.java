/*
 * Registers FtueWarningHalfScreen.Module with Dagger's runtime. The adapter declares which view
 * the module may inject and how the module is flagged, and getBindings gives Dagger one binding
 * that answers requests for the screen's Presenter by calling the module's getPresenter.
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
public final class FtueWarningHalfScreen$Module$$ModuleAdapter extends ModuleAdapter<FtueWarningHalfScreen.Module> {
  /**
   * Uses Dagger's "members/" key form, so the module can inject the fields of FtueWarningHalfView.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.partial.FtueWarningHalfView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FtueWarningHalfScreen$Module$$ModuleAdapter() {
    // Flags the module as non-overriding, complete and a library, which matches library = true on
    // the @dagger.Module declaration.
    super(FtueWarningHalfScreen.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, FtueWarningHalfScreen.Module module) {
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.partial.FtueWarningHalfScreen$Presenter", new GetPresenterProvidesAdapter(module));
  }

  /**
   * Provides method for {@link FtueWarningHalfScreen.Module#getPresenter}.
   */
  public static final class GetPresenterProvidesAdapter extends ProvidesBinding<FtueWarningHalfScreen.Presenter> implements Provider<FtueWarningHalfScreen.Presenter> {
    private final FtueWarningHalfScreen.Module module;

    public GetPresenterProvidesAdapter(FtueWarningHalfScreen.Module module) {
      // The false argument leaves the binding unscoped, so each get() calls module.getPresenter()
      // again and receives a new Presenter.
      super("com.fenvovel.lahaina.screen.partial.FtueWarningHalfScreen$Presenter", false, "com.fenvovel.lahaina.screen.partial.FtueWarningHalfScreen.Module", "getPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public FtueWarningHalfScreen.Presenter get() {
      return module.getPresenter();
    }
  }
}
