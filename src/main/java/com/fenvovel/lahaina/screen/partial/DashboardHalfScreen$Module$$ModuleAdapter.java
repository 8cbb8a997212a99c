/*
 * Registers DashboardHalfScreen.Module with Dagger: DashboardHalfView is named for member
 * injection, and one unscoped binding, keyed by the Presenter's class name, forwards each get() to
 * providePresenter(). That method returns the screen's lazily created presenter rather than a new
 * one, so repeated lookups for the same screen share one Presenter.
 */
package com.fenvovel.lahaina.screen.partial;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class DashboardHalfScreen$Module$$ModuleAdapter extends ModuleAdapter<DashboardHalfScreen.Module> {
	private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.partial.DashboardHalfView", };
	private static final Class<?>[] STATIC_INJECTIONS = {  };
	private static final Class<?>[] INCLUDES = {  };

	public DashboardHalfScreen$Module$$ModuleAdapter() {
		super(DashboardHalfScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
	}

	@Override public void getBindings(BindingsGroup map, DashboardHalfScreen.Module module) {
		map.contributeProvidesBinding("com.fenvovel.lahaina.screen.partial.DashboardHalfScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
	}

	public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<DashboardHalfScreen.Presenter> implements Provider<DashboardHalfScreen.Presenter> {
		private final DashboardHalfScreen.Module module;

		public ProvidePresenterProvidesAdapter(DashboardHalfScreen.Module module) {
			// The module class and method name identify where the binding comes from;
			// setLibrary(true) matches library = true so Dagger does not flag the binding as
			// unused.
			super("com.fenvovel.lahaina.screen.partial.DashboardHalfScreen$Presenter", false, "com.fenvovel.lahaina.screen.partial.DashboardHalfScreen.Module", "providePresenter");
			this.module = module;
			setLibrary(true);
		}

		@Override public DashboardHalfScreen.Presenter get() {
			return module.providePresenter();
		}
	}
}
