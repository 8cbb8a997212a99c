/*
 * Registers DataMashupHalfScreen.Module with Dagger: DataMashupHalfView is named for member
 * injection, and getBindings contributes one binding keyed by the Presenter's class name. Its
 * get() calls providePresenter(), which builds a new Presenter each time, and since the binding is
 * unscoped Dagger keeps no instance between lookups.
 */
package com.fenvovel.lahaina.screen.partial;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class DataMashupHalfScreen$Module$$ModuleAdapter extends ModuleAdapter<DataMashupHalfScreen.Module> {
	private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.partial.DataMashupHalfView", };
	private static final Class<?>[] STATIC_INJECTIONS = {  };
	private static final Class<?>[] INCLUDES = {  };

	public DataMashupHalfScreen$Module$$ModuleAdapter() {
		super(DataMashupHalfScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
	}

	@Override public void getBindings(BindingsGroup map, DataMashupHalfScreen.Module module) {
		map.contributeProvidesBinding("com.fenvovel.lahaina.screen.partial.DataMashupHalfScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
	}

	public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<DataMashupHalfScreen.Presenter> implements Provider<DataMashupHalfScreen.Presenter> {
		private final DataMashupHalfScreen.Module module;

		public ProvidePresenterProvidesAdapter(DataMashupHalfScreen.Module module) {
			// The module class and method name identify the binding's source; setLibrary(true)
			// matches library = true so the binding is not flagged as unused.
			super("com.fenvovel.lahaina.screen.partial.DataMashupHalfScreen$Presenter", false, "com.fenvovel.lahaina.screen.partial.DataMashupHalfScreen.Module", "providePresenter");
			this.module = module;
			setLibrary(true);
		}

		@Override public DataMashupHalfScreen.Presenter get() {
			return module.providePresenter();
		}
	}
}
