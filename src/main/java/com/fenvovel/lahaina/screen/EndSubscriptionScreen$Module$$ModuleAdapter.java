/*
 * Registers the one binding that EndSubscriptionScreen.Module supplies with the Dagger object
 * graph: its Presenter, keyed by the nested class's binary name. The constructor passes the
 * module's injection targets and flags to ModuleAdapter. getBindings wraps the live module
 * instance in a ProvidesBinding, and that binding's get() calls the module's getPresenter() on
 * each request.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Adapter that registers the bindings provided by {@link EndSubscriptionScreen.Module}.
 */

public final class EndSubscriptionScreen$Module$$ModuleAdapter extends ModuleAdapter<EndSubscriptionScreen.Module> {
  /**
   * Key for field injection into EndSubscriptionView, matching the module's injects list; the
   * "members/" prefix marks members injection rather than a provided type.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.EndSubscriptionView", };


  /**
   * Empty, so no static fields are injected when this module is loaded.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };

  
  private static final Class<?>[] INCLUDES = {  };

  
  public EndSubscriptionScreen$Module$$ModuleAdapter() {
    // library is true here, matching library = true on the module annotation.
    super(EndSubscriptionScreen.Module.class, INJECTS, STATIC_INJECTIONS,
    		false /*overrides*/,
        INCLUDES, 
        true /*complete*/,
        true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, EndSubscriptionScreen.Module module) {
    // The key uses '$' before Presenter, so a request for the presenter type must resolve to this
    // same string to find the binding.
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.EndSubscriptionScreen$Presenter", new GetPresenterProvidesAdapter(module));
  }
  
  /**
   * A {@code Binding<EndSubscriptionScreen$Presenter>} which implements
   * {@link javax.inject.Provider#get()} by invoking {@link EndSubscriptionScreen.Module#getPresenter()},
   */
  public static final class GetPresenterProvidesAdapter extends ProvidesBinding<EndSubscriptionScreen.Presenter>
      implements Provider<EndSubscriptionScreen.Presenter> {
    private final EndSubscriptionScreen.Module module;

    public GetPresenterProvidesAdapter(EndSubscriptionScreen.Module module) {
      // The second argument false means the binding is not a singleton.
      super("com.fenvovel.lahaina.screen.EndSubscriptionScreen$Presenter", false, "com.fenvovel.lahaina.screen.EndSubscriptionScreen.Module", "getPresenter");
      this.module = module;
      // Marks the binding as a library binding, so graph validation accepts it even if nothing in
      // the graph uses it.
      setLibrary(true);
    }

    @Override
    public EndSubscriptionScreen.Presenter get() {
      return module.getPresenter();
    }
  }
}
