package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Binds the Module's providePresenter as the provider of DashboardScreen.Presenter. Its get()
 * returns the screen's single cached presenter, not a new one on each call.
 */
public final class DashboardScreen$Module$$ModuleAdapter extends ModuleAdapter<DashboardScreen.Module> {
	private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.DashboardView", };
	private static final Class<?>[] STATIC_INJECTIONS = {  };
	private static final Class<?>[] INCLUDES = {  };

	public DashboardScreen$Module$$ModuleAdapter() {
		// The flags mirror the module annotation: not overriding, no includes, library set.
		super(DashboardScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
	}

	@Override public void getBindings(BindingsGroup map, DashboardScreen.Module module) {
		// The key must match the presenter's binary class name, with '$' for the nested class.
		map.contributeProvidesBinding("com.fenvovel.lahaina.screen.DashboardScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
	}

	public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<DashboardScreen.Presenter> implements Provider<DashboardScreen.Presenter> {
		private final DashboardScreen.Module module;

		public ProvidePresenterProvidesAdapter(DashboardScreen.Module module) {
			super("com.fenvovel.lahaina.screen.DashboardScreen$Presenter", false, "com.fenvovel.lahaina.screen.DashboardScreen.Module", "providePresenter");
			this.module = module;
			setLibrary(true);
		}

		@Override public DashboardScreen.Presenter get() {
			return module.providePresenter();
		}
	}
}
