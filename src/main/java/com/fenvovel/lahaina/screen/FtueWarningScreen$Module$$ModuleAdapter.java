/*
 * Registers the one binding that FtueWarningScreen.Module supplies with the Dagger object graph:
 * its Presenter, keyed by the nested class's binary name. The constructor passes the injection
 * targets and flags to ModuleAdapter. getBindings wraps the module instance in a ProvidesBinding
 * whose get() calls getPresenter() on each request.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Adapter that registers the bindings provided by {@link FtueWarningScreen.Module}.
 */

public final class FtueWarningScreen$Module$$ModuleAdapter extends ModuleAdapter<FtueWarningScreen.Module> {
  /**
   * Key for field injection into FtueWarningView, matching the module's injects list.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.FtueWarningView", };


  /**
   * Empty, so loading this module injects no static fields.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };

  
  private static final Class<?>[] INCLUDES = {  };

  
  public FtueWarningScreen$Module$$ModuleAdapter() {
    // library is true here, matching the module annotation's library = true.
    super(FtueWarningScreen.Module.class, INJECTS, STATIC_INJECTIONS,
    		false /*overrides*/,
        INCLUDES, 
        true /*complete*/,
        true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, FtueWarningScreen.Module module) {
    // The key must equal the presenter's binary name with '$', or requests for the presenter will
    // not find this binding.
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.FtueWarningScreen$Presenter", new GetPresenterProvidesAdapter(module));
  }
  
  /**
   * A {@code Binding<FtueWarningScreen$Presenter>} which implements
   * {@link javax.inject.Provider#get()} by invoking {@link FtueWarningScreen.Module#getPresenter()},
   */
  public static final class GetPresenterProvidesAdapter extends ProvidesBinding<FtueWarningScreen.Presenter>
      implements Provider<FtueWarningScreen.Presenter> {
    private final FtueWarningScreen.Module module;

    public GetPresenterProvidesAdapter(FtueWarningScreen.Module module) {
      // false means the binding is not a singleton.
      super("com.fenvovel.lahaina.screen.FtueWarningScreen$Presenter", false, "com.fenvovel.lahaina.screen.FtueWarningScreen.Module", "getPresenter");
      this.module = module;
      // The library flag lets graph validation accept this binding even if nothing in the graph
      // uses it.
      setLibrary(true);
    }

    @Override
    public FtueWarningScreen.Presenter get() {
      return module.getPresenter();
    }
  }
}
