/*
 * Marker interface with no methods; DirectionAction and SearchAction implement it, and every
 * Result carries one.
 */
package com.fenvovel.data.api;

public interface Action {
}
