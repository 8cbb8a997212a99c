/*
 * Tells Dagger's object graph how to build SearchScreen.Presenter. The adapter names
 * SearchScreen.Module, lists SearchView as the one type it injects, and adds one binding that
 * calls the module's providePresenter method. The graph builds the adapter first and then calls
 * getBindings with a module instance. After that, each request for the Presenter key goes through
 * get.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SearchScreen$Module$$ModuleAdapter extends ModuleAdapter<com.fenvovel.lahaina.screen.SearchScreen.Module> {
    /**
     * The "members/" prefix asks for field injection into an existing SearchView, not construction
     * of one.
     */
    private static final String[] INJECTS = {  "members/com.fenvovel.lahaina.view.SearchView"
     };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public SearchScreen$Module$$ModuleAdapter() {
        // With complete set to true, the graph must resolve every dependency here. With library
        // set to false, Dagger treats bindings nobody uses as errors.
        super(com.fenvovel.lahaina.screen.SearchScreen.Module.class, INJECTS, STATIC_INJECTIONS,
                false /*overrides*/,
                INCLUDES /*includes*/, true /*complete*/, false /*library*/);
    }

    @Override
    public void getBindings(BindingsGroup map, com.fenvovel.lahaina.screen.SearchScreen.Module module) {
        // The key uses the binary name with $ for the nested class, and it must match the key that
        // injection sites request.
        map.contributeProvidesBinding("com.fenvovel.lahaina.screen.SearchScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
    }

    /**
     * A {@link javax.inject.Provider provider} implementation that gets its instance from
     * {@link com.fenvovel.lahaina.screen.SearchScreen.Module#providePresenter()}.
     */
    public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<com.fenvovel.lahaina.screen.SearchScreen.Presenter> implements Provider<com.fenvovel.lahaina.screen.SearchScreen.Presenter> {
        private final com.fenvovel.lahaina.screen.SearchScreen.Module module;

        public ProvidePresenterProvidesAdapter(com.fenvovel.lahaina.screen.SearchScreen.Module module) {
            // The second argument, false, marks the binding as not singleton, so no Presenter is
            // cached between requests.
            super("com.fenvovel.lahaina.screen.SearchScreen$Presenter", false, "com.fenvovel.lahaina.screen.SearchScreen.Module", "providePresenter");
            this.module = module;
            // Matches the false library flag passed in the adapter constructor.
            setLibrary(false);
        }

        @Override public com.fenvovel.lahaina.screen.SearchScreen.Presenter get() {
            // Each call runs providePresenter, which builds a new Presenter.
            return module.providePresenter();
        }
    }
}
