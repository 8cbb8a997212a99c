/*
 * Resolves a page object's layout resource from the @Layout annotation on its class. The value is
 * cached per class, so the annotation is read only once per annotated class.
 */
package com.fenvovel.lahaina.core.mortar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility to get layout resources from the {@link Layout} annotation on page objects, cached per class.
 */
public class LayoutUtils {

    private static final Map<Class, Integer> KEY_LAYOUT_CACHE = new LinkedHashMap<>();

    public static int getLayout(Object pageObject) {
        Class cls = pageObject.getClass();

        Integer layout = KEY_LAYOUT_CACHE.get(cls);
        if (layout == null) {
            Layout layoutAnnot = (Layout) cls.getAnnotation(Layout.class);
            // A missing annotation throws and caches nothing, so every later call for that class
            // reads the annotation again and throws again.
            if (layoutAnnot == null) {
                throw new IllegalArgumentException(
                        String.format("@%s annotation not found on class %s", Layout.class.getSimpleName(), cls.getName()));
            }

            layout = layoutAnnot.value();
            KEY_LAYOUT_CACHE.put(cls, layout);
        }


        return layout;
    }
}
