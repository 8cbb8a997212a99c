/*
 * Dagger adapter for SettingsUnitScreen.Module that declares members injection of
 * SettingsUnitsView and registers one provides binding for the Presenter. Unlike the settings
 * adapters above, it marks both the module and the binding as a library, matching library = true
 * on the module annotation. get() calls module.providePresenter() on every request.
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
 * <li>{@code com.fenvovel.lahaina.screen.SettingsUnitScreen$Module}
 * </ul>
 */
public final class SettingsUnitScreen$Module$$ModuleAdapter extends ModuleAdapter<SettingsUnitScreen.Module> {
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.SettingsUnitsView" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingsUnitScreen$Module$$ModuleAdapter() {
    // The final true is the library flag; in Dagger 1 it keeps an unused binding from being
    // reported as an error.
    super(SettingsUnitScreen.Module.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  /**
   * A binding for {@code @Provides com.fenvovel.lahaina.screen.SettingsUnitScreen$Presenter
   * SettingsUnitScreen.Module.providePresenter()}
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SettingsUnitScreen.Presenter> implements Provider<SettingsUnitScreen.Presenter> {
    private final SettingsUnitScreen.Module module;

    public ProvidePresenterProvidesAdapter(SettingsUnitScreen.Module module) {
      super("com.fenvovel.lahaina.screen.SettingsUnitScreen$Presenter", false, "com.fenvovel.lahaina.screen.SettingsUnitScreen.Module", "providePresenter");
      this.module = module;
      // Repeats the module's library setting on the binding itself.
      setLibrary(true);
    }

    @Override
    public SettingsUnitScreen.Presenter get() {
      return module.providePresenter();
    }
  }

  @Override
  public void getBindings(BindingsGroup real, SettingsUnitScreen.Module module) {
    // The key must equal the one given in the binding's constructor.
    real.contributeProvidesBinding("com.fenvovel.lahaina.screen.SettingsUnitScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }
}
