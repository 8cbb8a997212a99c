/*
 * Tells Dagger how to supply WelcomeHalfScreen's Presenter: the adapter describes the module's
 * settings and contributes one binding. The binding's get() calls the module's getPresenter(), and
 * it is keyed so WelcomeHalfView, the type this module injects, can receive the presenter.
 */
package com.fenvovel.lahaina.screen.partial;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class WelcomeHalfScreen$Module$$ModuleAdapter extends ModuleAdapter<WelcomeHalfScreen.Module> {
  /**
   * The "members/" key asks for field injection into WelcomeHalfView.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.partial.WelcomeHalfView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public WelcomeHalfScreen$Module$$ModuleAdapter() {
    // Same settings as the module annotation: complete and library, with no overrides.
    super(WelcomeHalfScreen.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, WelcomeHalfScreen.Module module) {
    // The key's "$" form must match the nested Presenter class name.
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.partial.WelcomeHalfScreen$Presenter", new GetPresenterProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @ProvidesBinding} for {@code com.fenvovel.lahaina.screen.partial.WelcomeHalfScreen.Presenter}.
   */
  public static final class GetPresenterProvidesAdapter extends ProvidesBinding<WelcomeHalfScreen.Presenter> implements Provider<WelcomeHalfScreen.Presenter> {
    private final WelcomeHalfScreen.Module module;

    public GetPresenterProvidesAdapter(WelcomeHalfScreen.Module module) {
      // Names the module and its getPresenter method as the source of this binding.
      super("com.fenvovel.lahaina.screen.partial.WelcomeHalfScreen$Presenter", false, "com.fenvovel.lahaina.screen.partial.WelcomeHalfScreen.Module", "getPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public WelcomeHalfScreen.Presenter get() {
      // Returns a new Presenter on each call, as getPresenter builds one every time.
      return module.getPresenter();
    }
  }
}
