/*
 * Static checks that throw IllegalArgumentException or NullPointerException; the private
 * constructor throws, so the class is never instantiated, even by reflection.
 */
package com.fenvovel.lahaina.core.pm;

final class Preconditions {

    private Preconditions() {
        throw new AssertionError();
    }

    static void checkArgument(boolean expression, String errorMsg) {
        if (!expression) {
            throw new IllegalArgumentException(errorMsg);
        }
    }

    static <T> T checkNotNull(T ref, String msgTemplate, Object... msgArgs) {
        if (ref == null) {
            // The message is formatted only when the check fails.
            throw new NullPointerException(String.format(msgTemplate, msgArgs));
        }
        return ref;
    }
}
