/*
 * Registers the screen module's only binding with the Dagger object graph. The constructor
 * declares DataMashupView as the module's members-injection entry point. getBindings adds one
 * binding keyed by the Presenter class name, backed by ProvidePresenterProvidesAdapter. Each get
 * on that adapter delegates to the module instance passed in at construction.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A {@link ModuleAdapter} for @Module-annotated classes.
 */
public final class DataMashupScreen$Module$$ModuleAdapter extends ModuleAdapter<DataMashupScreen.Module> {
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.DataMashupView", };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public DataMashupScreen$Module$$ModuleAdapter() {
    super(DataMashupScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, DataMashupScreen.Module module) {
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.DataMashupScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides}-annotated method.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<DataMashupScreen.Presenter>
      implements Provider<DataMashupScreen.Presenter> {
    private final DataMashupScreen.Module module;

    public ProvidePresenterProvidesAdapter(DataMashupScreen.Module module) {
      super("com.fenvovel.lahaina.screen.DataMashupScreen$Presenter", false, "com.fenvovel.lahaina.screen.DataMashupScreen.Module", "providePresenter");
      this.module = module;
      // Marks the binding as library, matching library = true on the module annotation.
      setLibrary(true);
    }

    @Override
    public DataMashupScreen.Presenter get() {
      // providePresenter builds a new Presenter on every call, so each injection receives its own
      // instance.
      return module.providePresenter();
    }
  }
}
