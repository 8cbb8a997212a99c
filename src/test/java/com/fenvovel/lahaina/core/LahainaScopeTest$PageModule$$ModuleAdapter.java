package com.fenvovel.lahaina.core;

import dagger.internal.ModuleAdapter;

/**
 * The adapter Dagger 1's code generator would write for {@link LahainaScopeTest.PageModule}.
 */
public final class LahainaScopeTest$PageModule$$ModuleAdapter extends ModuleAdapter<LahainaScopeTest.PageModule> {
    private static final String[] INJECTS = { "members/com.fenvovel.lahaina.core.LahainaScopeTest$Injected" };

    public LahainaScopeTest$PageModule$$ModuleAdapter() {
        super(LahainaScopeTest.PageModule.class, INJECTS, new Class<?>[0], false, new Class<?>[0], true, true);
    }
}
