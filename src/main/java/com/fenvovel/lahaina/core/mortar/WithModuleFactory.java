package com.fenvovel.lahaina.core.mortar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for screens to connect themselves with an
 * optional {@link ModuleFactory}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface WithModuleFactory {

    // Instantiated with a no-arg constructor, and only when WithModule is absent.
    Class<? extends ModuleFactory> value();

}
