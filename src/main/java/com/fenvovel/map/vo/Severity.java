/*
 * Maps severity levels to int codes and back.
 */
package com.fenvovel.map.vo;

public enum Severity {
    NONE(-2), BLOCKER(-1), CRITICAL(1), MAJOR(2), MINOR(3), LOW_IMPACT(4);

    private final int value;

    Severity(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    /**
     * Scans all constants in turn; a code that matches none, such as 0, yields null.
     */
    public static Severity valueOf(int v) {

        for (Severity s : values()) {

            if (s.value() == v) {
                return s;
            }

        }
        return null;
    }

}
