/*
 * Lists three entity kinds with wire numbers 1 to 3, and maps each one to and from its number and
 * its descriptor value.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum EntityType implements ProtocolMessageEnum {
    ADDRESS(0, 1),
    POI(1, 2),
    EVENT(2, 3);

    public static final int ADDRESS_VALUE = 1;
    public static final int POI_VALUE = 2;
    public static final int EVENT_VALUE = 3;

    public final int getNumber() {
        return this.value;
    }

    /**
     * Returns null for any number other than 1, 2 or 3 (for example 0 or 4), so callers must check
     * the result.
     */
    public static EntityType valueOf(int value) {
        switch(value) {
        case 1:
            return ADDRESS;
        case 2:
            return POI;
        case 3:
            return EVENT;
        default:
            return null;
        }
    }

    public static Internal.EnumLiteMap<EntityType> internalGetValueMap() {
        return internalValueMap;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        // Looks up the value by its declared position, not by its wire number.
        return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.index);
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        // Takes the first enum type declared in EntityProtocol's file descriptor, so the
        // declaration order there must keep this enum first.
        return (Descriptors.EnumDescriptor)EntityProtocol.getDescriptor().getEnumTypes().get(0);
    }

    public static EntityType valueOf(Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        } else {
            // The descriptor's index selects from VALUES; for example, index 1 gives POI.
            return VALUES[desc.getIndex()];
        }
    }

    /**
     * index is the position in the descriptor (0 to 2) and value is the wire number (1 to 3);
     * ADDRESS, for example, is index 0 and number 1.
     */
    private EntityType(int index, int value) {
        this.index = index;
        this.value = value;
    }

    private static final EntityType[] VALUES = new EntityType[]{ADDRESS, POI, EVENT};
    private final int index;
    private final int value;
    /**
     * Lookups by number delegate to valueOf(int), so unknown numbers give null here as well.
     */
    private static Internal.EnumLiteMap<EntityType> internalValueMap = new Internal.EnumLiteMap<EntityType>() {
        public EntityType findValueByNumber(int number) {
            return EntityType.valueOf(number);
        }
    };
}
