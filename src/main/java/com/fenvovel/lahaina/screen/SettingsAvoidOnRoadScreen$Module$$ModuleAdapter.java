/*
 * Tells Dagger's object graph how to build SettingsAvoidOnRoadScreen.Presenter. The adapter names
 * SettingsAvoidOnRoadScreen.Module and lists SettingsAvoidOnRoadView as the one injected type. It
 * adds one binding that calls the module's providePresenter method. Once the graph has called
 * getBindings with a module instance, each request for the Presenter key is served through get.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SettingsAvoidOnRoadScreen$Module$$ModuleAdapter extends ModuleAdapter<com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Module> {
    /**
     * The "members/" prefix asks for field injection into an existing SettingsAvoidOnRoadView.
     */
    private static final String[] INJECTS = {  "members/com.fenvovel.lahaina.view.SettingsAvoidOnRoadView"
     };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public SettingsAvoidOnRoadScreen$Module$$ModuleAdapter() {
        // complete is true, so all dependencies must resolve. library is true, matching the module
        // annotation, so Dagger does not report bindings here that nobody uses.
        super(com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Module.class, INJECTS, STATIC_INJECTIONS,
                false /*overrides*/,
                INCLUDES /*includes*/, true /*complete*/, true /*library*/);
    }

    @Override
    public void getBindings(BindingsGroup map, com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Module module) {
        // The key string must equal the binary nested name that injection sites request.
        map.contributeProvidesBinding("com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
    }

    /**
     * A {@link javax.inject.Provider provider} implementation that gets its instance from
     * {@link com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Module#providePresenter()}.
     */
    public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Presenter> implements Provider<com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Presenter> {
        private final com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Module module;

        public ProvidePresenterProvidesAdapter(com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Module module) {
            // false marks the binding as not singleton, so no Presenter is cached between
            // requests.
            super("com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen$Presenter", false, "com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Module", "providePresenter");
            this.module = module;
            // Keeps the binding's library flag the same as the module's.
            setLibrary(true);
        }

        @Override public com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen.Presenter get() {
            return module.providePresenter();
        }
    }
}
