/*
 * Maps entity kinds to the integer codes noted below and back, and parses a kind from text with
 * POI as the fallback.
 */
package com.fenvovel.entity.vo;

public enum EntityType {
    // Address = 1, POI = 10, Event = 20
    Address(1), POI(10), Event(20);

    private final int value;

    private EntityType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Unknown codes return null: 5 gives null, while 20 gives Event.
     */
    public static EntityType valueOf(int value) {
        EntityType type = null;
        switch (value) {
            case 1:
                type = Address;
                break;
            case 10:
                type = POI;
                break;
            case 20:
                type = Event;
                break;
        }
        return type;
    }

    /**
     * Matching ignores case, so address gives Address, while null or any other text, such as
     * hotel, yields POI.
     */
    public static EntityType fromString(String value) {
        EntityType type = POI;
        if ("POI".equals(value) || "Poi".equalsIgnoreCase(value)) {
            type = POI;
        } else if ("Address".equalsIgnoreCase(value)) {
            type = Address;
        } else if ("Event".equalsIgnoreCase(value)) {
            type = Event;
        }
        return type;
    }
}
