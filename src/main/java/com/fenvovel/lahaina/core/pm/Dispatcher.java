/*
 * Contract for running a Traversal and reporting completion through a callback.
 */
package com.fenvovel.lahaina.core.pm;

public interface Dispatcher {
    void dispatch(Traversal traversal, TraversalCallback callback);

    boolean workFor(String from, String to);
}
