package com.fenvovel.lahaina.core.mortar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to bind an {@code int} value representing
 * a layout resource to a page object class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Layout {

    // Layout resource id. RUNTIME retention lets LayoutUtils read it by reflection.
    int value();

}
