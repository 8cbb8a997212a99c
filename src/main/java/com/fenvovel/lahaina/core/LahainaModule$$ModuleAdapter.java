package com.fenvovel.lahaina.core;

import com.fenvovel.data.SchedulerProvider;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link LahainaModule}, in the form Dagger 1's code
 * generator writes, which Dagger 1.2 requires for every module.
 */
public final class LahainaModule$$ModuleAdapter extends ModuleAdapter<LahainaModule> {
    private static final String[] INJECTS = { };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public LahainaModule$$ModuleAdapter() {
        super(LahainaModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/,
                INCLUDES /*includes*/, true /*complete*/, true /*library*/);
    }

    @Override
    protected LahainaModule newModule() {
        return new LahainaModule();
    }

    @Override
    public void getBindings(BindingsGroup map, LahainaModule module) {
        map.contributeProvidesBinding("com.fenvovel.data.SchedulerProvider", new ProvideSchedulerProviderProvidesAdapter(module));
    }

    /**
     * A {@link Provider} that gets its instance from
     * {@link LahainaModule#provideSchedulerProvider()}, once.
     */
    public static final class ProvideSchedulerProviderProvidesAdapter extends ProvidesBinding<SchedulerProvider>
            implements Provider<SchedulerProvider> {
        private final LahainaModule module;

        public ProvideSchedulerProviderProvidesAdapter(LahainaModule module) {
            super("com.fenvovel.data.SchedulerProvider", true /*singleton*/, "com.fenvovel.lahaina.core.LahainaModule", "provideSchedulerProvider");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public SchedulerProvider get() {
            return module.provideSchedulerProvider();
        }
    }
}
