/*
 * Contract for types that expose an int value.
 */
package com.fenvovel.foundation.util;

public interface EnumWithValue {
    int value();
}
