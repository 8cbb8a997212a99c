package com.fenvovel.lahaina.core.mortar;

import android.content.res.Resources;

/**
 * Base class for a factory of "page-level" dagger module objects.
 *
 * @param <T> the screen type
 */
public abstract class ModuleFactory<T> {

    /**
     * Returns a "page-level" dagger module object for the given
     * params.
     *
     * @param res    the resources to use
     * @param screen the screen the module is created for
     * @return the dagger module
     */
    protected abstract Object createDaggerModule(Resources res, T screen);

}
