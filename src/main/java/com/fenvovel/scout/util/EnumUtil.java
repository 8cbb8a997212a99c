/*
 * Maps an int back to the enum constant whose value() matches, by scanning every constant of the
 * given class.
 */
package com.fenvovel.scout.util;

import com.fenvovel.foundation.util.EnumWithValue;

import java.util.EnumSet;

public class EnumUtil {

	/**
	 * Scans in declaration order and returns the first match, or null when nothing matches.
	 */
	public static <E extends Enum<E>&EnumWithValue> E getEnumType(Class<E> clazz, int index)
    {
        EnumSet<E> allOf = EnumSet.allOf(clazz);
        for (E e : allOf)
        {
            if (e.value() == index)
            {
                return e;
            }
        }
        return null;
    }
}
