package com.fenvovel.lahaina.core.mortar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for screens to connect themselves with an
 * optional dagger module class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface WithModule {

    // The module class's constructor must take no argument or one that accepts the screen.
    Class<?> value();

}
