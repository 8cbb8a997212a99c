/*
 * Immutable route holding origin and destination History plus a direction int, with subclasses
 * supplying how a page object is resolved and how its context is built.
 */
package com.fenvovel.lahaina.core.pm;

import android.content.Context;

import com.fenvovel.lahaina.PageManager;

/**
 * Describes route from origin to destination.
 */
public abstract class Traversal {

    public final History origin;
    public final History destination;
    public final int direction;

    /**
     * Package-private, so subclasses must live in this package.
     */
    Traversal(History origin, History destination, int direction) {
        PageManager.PAGE_MANAGER_LOGGER.debug("{} Traversal constructor direction= {}", "PageManagerLoggerTag", direction);
        this.origin = origin;
        this.destination = destination;
        this.direction = direction;
    }

    public abstract Object getPageObject(PageModel pageModel);

    public abstract Context createContext(Object newPage, Context baseContext);
}
