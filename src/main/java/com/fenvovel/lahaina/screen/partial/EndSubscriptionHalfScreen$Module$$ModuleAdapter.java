/*
 * Registers EndSubscriptionHalfScreen.Module with Dagger, naming EndSubscriptionHalfView for
 * member injection and adding one binding keyed by the Presenter's class name. The binding's get()
 * calls getPresenter(), which returns a new Presenter every time, and being unscoped the binding
 * caches nothing between lookups.
 */
package com.fenvovel.lahaina.screen.partial;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class EndSubscriptionHalfScreen$Module$$ModuleAdapter extends ModuleAdapter<EndSubscriptionHalfScreen.Module> {
	private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.partial.EndSubscriptionHalfView", };
	private static final Class<?>[] STATIC_INJECTIONS = {  };
	private static final Class<?>[] INCLUDES = {  };

	public EndSubscriptionHalfScreen$Module$$ModuleAdapter() {
		super(EndSubscriptionHalfScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
	}

	@Override public void getBindings(BindingsGroup map, EndSubscriptionHalfScreen.Module module) {
		map.contributeProvidesBinding("com.fenvovel.lahaina.screen.partial.EndSubscriptionHalfScreen$Presenter", new GetPresenterProvidesAdapter(module));
	}

	public static final class GetPresenterProvidesAdapter extends ProvidesBinding<EndSubscriptionHalfScreen.Presenter> implements Provider<EndSubscriptionHalfScreen.Presenter> {
		private final EndSubscriptionHalfScreen.Module module;

		public GetPresenterProvidesAdapter(EndSubscriptionHalfScreen.Module module) {
			// Besides the key, the constructor records the module class and method name that
			// supply the binding; setLibrary(true) keeps Dagger from reporting the binding as
			// unused.
			super("com.fenvovel.lahaina.screen.partial.EndSubscriptionHalfScreen$Presenter", false, "com.fenvovel.lahaina.screen.partial.EndSubscriptionHalfScreen.Module", "getPresenter");
			this.module = module;
			setLibrary(true);
		}

		@Override public EndSubscriptionHalfScreen.Presenter get() {
			return module.getPresenter();
		}
	}
}
