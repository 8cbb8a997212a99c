/*
 * Tells Dagger's object graph how to build SettingsPrivacyScreen.Presenter. The adapter names
 * SettingsPrivacyScreen.Module and lists SettingsPrivacyView as the one injected type. It adds one
 * binding that calls the module's providePresenter method. The graph builds the adapter, calls
 * getBindings with a module instance, and then serves each request for the Presenter key through
 * get.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SettingsPrivacyScreen$Module$$ModuleAdapter extends ModuleAdapter<com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Module> {
    /**
     * The "members/" prefix asks for field injection into an existing SettingsPrivacyView.
     */
    private static final String[] INJECTS = {  "members/com.fenvovel.lahaina.view.SettingsPrivacyView"
     };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public SettingsPrivacyScreen$Module$$ModuleAdapter() {
        // complete is true, so every dependency must resolve. library is true, matching the module
        // annotation, so Dagger does not report bindings here that nobody uses.
        super(com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Module.class, INJECTS, STATIC_INJECTIONS,
                false /*overrides*/,
                INCLUDES /*includes*/, true /*complete*/, true /*library*/);
    }

    @Override
    public void getBindings(BindingsGroup map, com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Module module) {
        // The key string must equal the binary nested name that injection sites request.
        map.contributeProvidesBinding("com.fenvovel.lahaina.screen.SettingsPrivacyScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
    }

    /**
     * A {@link javax.inject.Provider provider} implementation that gets its instance from
     * {@link com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Module#providePresenter()}.
     */
    public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Presenter> implements Provider<com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Presenter> {
        private final com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Module module;

        public ProvidePresenterProvidesAdapter(com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Module module) {
            // false marks the binding as not singleton, so no Presenter is cached between
            // requests.
            super("com.fenvovel.lahaina.screen.SettingsPrivacyScreen$Presenter", false, "com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Module", "providePresenter");
            this.module = module;
            // Keeps the binding's library flag the same as the module's.
            setLibrary(true);
        }

        @Override public com.fenvovel.lahaina.screen.SettingsPrivacyScreen.Presenter get() {
            return module.providePresenter();
        }
    }
}
