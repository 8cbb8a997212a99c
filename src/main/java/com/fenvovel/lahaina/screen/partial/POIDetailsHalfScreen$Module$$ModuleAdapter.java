/*
 * Tells Dagger how to supply POIDetailsHalfScreen's Presenter: the adapter describes the module's
 * settings and contributes one binding whose get() asks the module for a presenter. The binding is
 * keyed by the presenter's class name, so POIDetailsHalfView, the one type this module injects,
 * can receive it.
 */
package com.fenvovel.lahaina.screen.partial;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class POIDetailsHalfScreen$Module$$ModuleAdapter extends ModuleAdapter<POIDetailsHalfScreen.Module> {
  /**
   * The "members/" key asks for field injection into POIDetailsHalfView.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.partial.POIDetailsHalfView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public POIDetailsHalfScreen$Module$$ModuleAdapter() {
    // Flags match the annotation on POIDetailsHalfScreen.Module: no overrides, complete, and
    // library.
    super(POIDetailsHalfScreen.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, POIDetailsHalfScreen.Module module) {
    // The key uses the binary name with "$", which must match the nested Presenter class for
    // injection to find it.
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.partial.POIDetailsHalfScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @ProvidesBinding} for {@code com.fenvovel.lahaina.screen.partial.POIDetailsHalfScreen.Presenter}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<POIDetailsHalfScreen.Presenter> implements Provider<POIDetailsHalfScreen.Presenter> {
    private final POIDetailsHalfScreen.Module module;

    public ProvidePresenterProvidesAdapter(POIDetailsHalfScreen.Module module) {
      super("com.fenvovel.lahaina.screen.partial.POIDetailsHalfScreen$Presenter", false, "com.fenvovel.lahaina.screen.partial.POIDetailsHalfScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public POIDetailsHalfScreen.Presenter get() {
      // Each call reaches providePresenter, which builds a new Presenter bound to the module's
      // screen.
      return module.providePresenter();
    }
  }
}
