/*
 * Dagger binding that builds DataManager instances: attach asks the linker for the
 * SchedulerProvider binding, getDependencies reports it, and get passes its value to the
 * DataManager constructor, so attach must run before get.
 */
package com.fenvovel.data;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapts the injected constructor of {@link DataManager} to a {@link Provider}.
 */
public final class DataManager$$InjectAdapter extends Binding<DataManager> implements Provider<DataManager> {
    private Binding<SchedulerProvider> schedulerProvider;

    public DataManager$$InjectAdapter() {
        // The true flag marks the binding as a singleton, matching the @Singleton annotation on
        // DataManager.
        super("com.fenvovel.data.DataManager",
                "members/com.fenvovel.data.DataManager",
                true, DataManager.class);
    }

    @Override
    public void attach(Linker linker) {
        schedulerProvider = (Binding<SchedulerProvider>) linker.requestBinding
                ("com.fenvovel.data.SchedulerProvider", DataManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(schedulerProvider);
    }

    @Override
    public DataManager get() {
        return new DataManager(schedulerProvider.get());
    }
}
