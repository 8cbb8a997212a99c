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
 * <li>{@code com.fenvovel.lahaina.screen.SettingsScreen$Module}
 * </ul>
 */
public final class SettingsScreen$Module$$ModuleAdapter extends ModuleAdapter<SettingsScreen.Module> {
  /**
   * Dagger 1 key for members injection of SettingsView, matching the module's injects.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.SettingsView" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingsScreen$Module$$ModuleAdapter() {
    // complete true requires every dependency to resolve in this graph. library false expects
    // every binding here to be used.
    super(SettingsScreen.Module.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        false /*library*/);
  }

  /**
   * A binding for {@code @Provides com.fenvovel.lahaina.screen.SettingsScreen$Presenter
   * SettingsScreen.Module.providePresenter()}
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SettingsScreen.Presenter> implements Provider<SettingsScreen.Presenter> {
    private final SettingsScreen.Module module;

    public ProvidePresenterProvidesAdapter(SettingsScreen.Module module) {
      // The key uses the binary name with $ for the nested Presenter. false marks it
      // non-singleton, so each get() builds a new Presenter.
      super("com.fenvovel.lahaina.screen.SettingsScreen$Presenter", false, "com.fenvovel.lahaina.screen.SettingsScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SettingsScreen.Presenter get() {
      return module.providePresenter();
    }
  }

  @Override
  public void getBindings(BindingsGroup real, SettingsScreen.Module module) {
    // Registers under the same key given to the binding above; the two strings must match.
    real.contributeProvidesBinding("com.fenvovel.lahaina.screen.SettingsScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }
}
