/*
 * Receives the page model reached once a traversal finishes.
 */
package com.fenvovel.lahaina.core.pm;

public interface TraversalCallback {
    void onTraversalCompleted(PageModel pageModel);
}
