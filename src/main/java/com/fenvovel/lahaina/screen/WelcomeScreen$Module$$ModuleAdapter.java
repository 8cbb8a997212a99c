/*
 * Registers WelcomeScreen.Module with Dagger: WelcomeView is named for member injection, and
 * getBindings contributes one binding keyed by the Presenter's class name. The binding's get()
 * forwards to the module's getPresenter(), which builds a new Presenter on every call, so lookups
 * never share an instance.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class WelcomeScreen$Module$$ModuleAdapter extends ModuleAdapter<WelcomeScreen.Module> {
	private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.WelcomeView", };
	private static final Class<?>[] STATIC_INJECTIONS = {  };
	private static final Class<?>[] INCLUDES = {  };

	public WelcomeScreen$Module$$ModuleAdapter() {
		super(WelcomeScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
	}

	@Override public void getBindings(BindingsGroup map, WelcomeScreen.Module module) {
		map.contributeProvidesBinding("com.fenvovel.lahaina.screen.WelcomeScreen$Presenter", new GetPresenterProvidesAdapter(module));
	}

	public static final class GetPresenterProvidesAdapter extends ProvidesBinding<WelcomeScreen.Presenter> implements Provider<WelcomeScreen.Presenter> {
		private final WelcomeScreen.Module module;

		public GetPresenterProvidesAdapter(WelcomeScreen.Module module) {
			// The false argument makes the binding unscoped, so Dagger caches no instance. The
			// module class and method name identify where the binding comes from, and
			// setLibrary(true) matches the module's library = true so the binding is not reported
			// as unused.
			super("com.fenvovel.lahaina.screen.WelcomeScreen$Presenter", false, "com.fenvovel.lahaina.screen.WelcomeScreen.Module", "getPresenter");
			this.module = module;
			setLibrary(true);
		}

		@Override public WelcomeScreen.Presenter get() {
			return module.getPresenter();
		}
	}
}
