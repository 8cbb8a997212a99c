/*
 * Registers the one binding that FavoritesScreen.Module supplies with the Dagger object graph: its
 * Presenter, keyed by the nested class's binary name. The constructor passes the injection targets
 * and flags to ModuleAdapter. getBindings wraps the module instance in a ProvidesBinding whose
 * get() calls providePresenter() on each request.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Adapter that registers the bindings provided by {@link FavoritesScreen.Module}.
 */

public final class FavoritesScreen$Module$$ModuleAdapter extends ModuleAdapter<FavoritesScreen.Module> {
  /**
   * Key for field injection into FavoriteView, matching the module's injects list.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.FavoriteView", };


  /**
   * Empty, so loading this module injects no static fields.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };

  
  private static final Class<?>[] INCLUDES = {  };

  
  public FavoritesScreen$Module$$ModuleAdapter() {
    // library is true here, matching the module annotation's library = true.
    super(FavoritesScreen.Module.class, INJECTS, STATIC_INJECTIONS,
    		false /*overrides*/,
        INCLUDES, 
        true /*complete*/,
        true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, FavoritesScreen.Module module) {
    // The key string must match the presenter's binary name with '$', or requests for the
    // presenter will not find this binding.
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.FavoritesScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }
  
  /**
   * A {@code Binding<FavoritesScreen$Presenter>} which implements
   * {@link javax.inject.Provider#get()} by invoking {@link FavoritesScreen.Module#providePresenter()},
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<FavoritesScreen.Presenter>
      implements Provider<FavoritesScreen.Presenter> {
    private final FavoritesScreen.Module module;

    public ProvidePresenterProvidesAdapter(FavoritesScreen.Module module) {
      // false means the binding is not a singleton.
      super("com.fenvovel.lahaina.screen.FavoritesScreen$Presenter", false, "com.fenvovel.lahaina.screen.FavoritesScreen.Module", "providePresenter");
      this.module = module;
      // The library flag lets graph validation accept this binding even if nothing in the graph
      // uses it.
      setLibrary(true);
    }

    @Override
    public FavoritesScreen.Presenter get() {
      return module.providePresenter();
    }
  }
}
