/*
 * Tells Dagger's object graph how to build SettingsAboutScreen.Presenter. The adapter names
 * SettingsAboutScreen.Module and lists SettingsAboutView as the one injected type. It adds one
 * binding that calls the module's providePresenter method. The graph builds the adapter, calls
 * getBindings with a module instance, and then serves each request for the Presenter key through
 * get.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SettingsAboutScreen$Module$$ModuleAdapter extends ModuleAdapter<com.fenvovel.lahaina.screen.SettingsAboutScreen.Module> {
    /**
     * The "members/" prefix asks for field injection into an existing SettingsAboutView.
     */
    private static final String[] INJECTS = {  "members/com.fenvovel.lahaina.view.SettingsAboutView"
     };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public SettingsAboutScreen$Module$$ModuleAdapter() {
        // complete is true, so every dependency must resolve. library is true, matching the module
        // annotation, so Dagger does not report bindings here that nobody uses.
        super(com.fenvovel.lahaina.screen.SettingsAboutScreen.Module.class, INJECTS, STATIC_INJECTIONS,
                false /*overrides*/,
                INCLUDES /*includes*/, true /*complete*/, true /*library*/);
    }

    @Override
    public void getBindings(BindingsGroup map, com.fenvovel.lahaina.screen.SettingsAboutScreen.Module module) {
        // The key string must match the binary nested name that injection sites request.
        map.contributeProvidesBinding("com.fenvovel.lahaina.screen.SettingsAboutScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
    }

    /**
     * A {@link javax.inject.Provider provider} implementation that gets its instance from
     * {@link com.fenvovel.lahaina.screen.SettingsAboutScreen.Module#providePresenter()}.
     */
    public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<com.fenvovel.lahaina.screen.SettingsAboutScreen.Presenter> implements Provider<com.fenvovel.lahaina.screen.SettingsAboutScreen.Presenter> {
        private final com.fenvovel.lahaina.screen.SettingsAboutScreen.Module module;

        public ProvidePresenterProvidesAdapter(com.fenvovel.lahaina.screen.SettingsAboutScreen.Module module) {
            // false marks the binding as not singleton, so no instance is cached between requests.
            super("com.fenvovel.lahaina.screen.SettingsAboutScreen$Presenter", false, "com.fenvovel.lahaina.screen.SettingsAboutScreen.Module", "providePresenter");
            this.module = module;
            // Keeps the binding's library flag the same as the module's.
            setLibrary(true);
        }

        @Override public com.fenvovel.lahaina.screen.SettingsAboutScreen.Presenter get() {
            return module.providePresenter();
        }
    }
}
