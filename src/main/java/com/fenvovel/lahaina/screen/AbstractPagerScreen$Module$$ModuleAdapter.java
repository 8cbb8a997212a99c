/*
 * Registers the one provides-binding of AbstractPagerScreen.Module with Dagger's runtime. The
 * constructor hands ModuleAdapter the module class, PagerView as the only members-injection key,
 * and empty static-injection and include lists. getBindings then adds a
 * ProvidePresenterProvidesAdapter under the Presenter key. When PagerView needs a Presenter, that
 * adapter's get forwards to the module's providePresenter, which needs no other binding.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link Module}.
 */
public final class AbstractPagerScreen$Module$$ModuleAdapter extends ModuleAdapter<AbstractPagerScreen.Module> {
  /**
   * The "members/" prefix marks a members-injection key, so PagerView's injected fields are
   * resolved through this module.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.PagerView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AbstractPagerScreen$Module$$ModuleAdapter() {
    super(AbstractPagerScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, AbstractPagerScreen.Module module) {
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.AbstractPagerScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * Provides {@see AbstractPagerScreen.Module#providePresenter} binding in {@see AbstractPagerScreen.Module}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<AbstractPagerScreen.Presenter> implements Provider<AbstractPagerScreen.Presenter> {
    private final AbstractPagerScreen.Module module;

    public ProvidePresenterProvidesAdapter(AbstractPagerScreen.Module module) {
      // The key string must equal the one used in getBindings, or PagerView's Presenter request
      // would not find this binding.
      super("com.fenvovel.lahaina.screen.AbstractPagerScreen$Presenter", false, "com.fenvovel.lahaina.screen.AbstractPagerScreen.Module", "providePresenter");
      this.module = module;
      // Marks the binding as a library binding, in line with library = true on the module.
      setLibrary(true);
    }

    /**
     * There are no dependencies, so no attach or getDependencies override is needed before get is
     * called.
     */
    @Override public AbstractPagerScreen.Presenter get() {
      return module.providePresenter();
    }
  }
}
