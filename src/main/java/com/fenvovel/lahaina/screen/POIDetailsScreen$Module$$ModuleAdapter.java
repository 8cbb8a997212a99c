/*
 * Supplies Dagger with the single provides-binding of POIDetailsScreen.Module, so that any request
 * for the Presenter key is answered by calling the module's providePresenter. The constructor
 * registers POIDetailView as the one members-injection key, with no static injections and no
 * includes, and marks the module as non-overriding, complete and library.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class POIDetailsScreen$Module$$ModuleAdapter extends ModuleAdapter<POIDetailsScreen.Module> {
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.POIDetailView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public POIDetailsScreen$Module$$ModuleAdapter() {
    super(POIDetailsScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, POIDetailsScreen.Module module) {
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.POIDetailsScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<POIDetailsScreen.Presenter> implements Provider<POIDetailsScreen.Presenter> {
    private final POIDetailsScreen.Module module;

    public ProvidePresenterProvidesAdapter(POIDetailsScreen.Module module) {
      // The second argument marks the binding as not singleton, so each get() call runs
      // providePresenter again and returns a new Presenter.
      super("com.fenvovel.lahaina.screen.POIDetailsScreen$Presenter", false, "com.fenvovel.lahaina.screen.POIDetailsScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public POIDetailsScreen.Presenter get() {
      return module.providePresenter();
    }
  }
}
