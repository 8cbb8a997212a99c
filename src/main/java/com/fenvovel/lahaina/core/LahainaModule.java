package com.fenvovel.lahaina.core;

import com.fenvovel.data.AppSchedulerProvider;
import com.fenvovel.data.SchedulerProvider;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Root Dagger module of the HU screens; each screen's module adds to it.
 */
@Module(library = true)
public class LahainaModule {

    @Provides
    @Singleton
    SchedulerProvider provideSchedulerProvider() {
        return new AppSchedulerProvider();
    }
}
