/*
 * Dagger adapter for SettingsSetupHomeWorkScreen.Module: it declares that the module injects
 * members of SettingsSetupHomeWorkView, is complete, is not a library and does not override other
 * bindings. getBindings registers one ProvidePresenterProvidesAdapter under the Presenter's key.
 * Its get() calls module.providePresenter() on every request, so each lookup gets whatever that
 * method returns.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and provides adapters allowing for proper linking and instantiation of
 * types served by the contained modules.
 * <p/>
 * Manages:
 * <ul>
 * <li>{@code com.fenvovel.lahaina.screen.SettingsSetupHomeWorkScreen$Module}
 * </ul>
 */
public final class SettingsSetupHomeWorkScreen$Module$$ModuleAdapter extends ModuleAdapter<SettingsSetupHomeWorkScreen.Module> {
  /**
   * The "members/" prefix asks for members injection of the view, not a provided instance.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.SettingsSetupHomeWorkView" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingsSetupHomeWorkScreen$Module$$ModuleAdapter() {
    super(SettingsSetupHomeWorkScreen.Module.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        false /*library*/);
  }

  /**
   * A binding for {@code @Provides com.fenvovel.lahaina.screen.SettingsSetupHomeWorkScreen$Presenter
   * SettingsSetupHomeWorkScreen.Module.providePresenter()}
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SettingsSetupHomeWorkScreen.Presenter> implements Provider<SettingsSetupHomeWorkScreen.Presenter> {
    private final SettingsSetupHomeWorkScreen.Module module;

    public ProvidePresenterProvidesAdapter(SettingsSetupHomeWorkScreen.Module module) {
      // Arguments are the binding key, false for not a singleton, and the module class and method
      // names used to describe the binding.
      super("com.fenvovel.lahaina.screen.SettingsSetupHomeWorkScreen$Presenter", false, "com.fenvovel.lahaina.screen.SettingsSetupHomeWorkScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SettingsSetupHomeWorkScreen.Presenter get() {
      return module.providePresenter();
    }
  }

  @Override
  public void getBindings(BindingsGroup real, SettingsSetupHomeWorkScreen.Module module) {
    // This key must match the one passed to the adapter's constructor.
    real.contributeProvidesBinding("com.fenvovel.lahaina.screen.SettingsSetupHomeWorkScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }
}
