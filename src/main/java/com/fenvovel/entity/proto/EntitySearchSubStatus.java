/*
 * Maps the search sub-status numbers used on the wire to Java constants and to their entries in
 * the protobuf enum descriptor. Each constant carries two ints: its position in the descriptor's
 * value list and its wire number. valueOf(int) and the internal value map go from number to
 * constant, while getValueDescriptor and valueOf(descriptor) go through the position.
 */
package com.fenvovel.entity.proto;

public enum EntitySearchSubStatus implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * The first argument is the descriptor position and the second the wire number; positions must
   * run from 0 to 7 in the same order as VALUES.
   */
  ADDRESS_MULTI(0, 12220), ADDRESS_EXACTLY(1, 12221), ADDRESS_LATLON(2, 12222),
  POI_BY_DEFAULT_LOC(3, 12230), POI_BY_USER_INPUT(4, 12231), POI_LANDMARK(5, 12232),
  POI_AIRPORT(6, 12235), SUGGESTIONS(7, 12240),;

  public static final int ADDRESS_MULTI_VALUE = 12220;
  public static final int ADDRESS_EXACTLY_VALUE = 12221;
  public static final int ADDRESS_LATLON_VALUE = 12222;
  public static final int POI_BY_DEFAULT_LOC_VALUE = 12230;
  public static final int POI_BY_USER_INPUT_VALUE = 12231;
  public static final int POI_LANDMARK_VALUE = 12232;
  public static final int POI_AIRPORT_VALUE = 12235;
  public static final int SUGGESTIONS_VALUE = 12240;

  /**
   * Returns the wire number, for example 12231 for POI_BY_USER_INPUT, not the ordinal or the
   * position.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * Returns null for any number not listed, such as 12223 or 0, so callers must handle null for
   * unknown values.
   */
  public static EntitySearchSubStatus valueOf(int value) {
    switch (value) {
      case 12220: return ADDRESS_MULTI;
      case 12221: return ADDRESS_EXACTLY;
      case 12222: return ADDRESS_LATLON;
      case 12230: return POI_BY_DEFAULT_LOC;
      case 12231: return POI_BY_USER_INPUT;
      case 12232: return POI_LANDMARK;
      case 12235: return POI_AIRPORT;
      case 12240: return SUGGESTIONS;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<EntitySearchSubStatus> internalGetValueMap() {
      return internalValueMap;
    }
  /**
   * Number-to-constant lookup used by the protobuf runtime; it delegates to valueOf(int), so an
   * unrecognized number yields null here too.
   */
  private static com.google.protobuf.Internal.EnumLiteMap<EntitySearchSubStatus> internalValueMap =
      new com.google.protobuf.Internal.EnumLiteMap<EntitySearchSubStatus>() {
        public EntitySearchSubStatus findValueByNumber(int number) {
          return EntitySearchSubStatus.valueOf(number);
        }
      };

  /**
   * Looks up by position; for example, POI_LANDMARK has index 5 and gets the sixth value of the
   * descriptor.
   */
  public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
    return getDescriptor().getValues().get(index);
  }

  public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
    return getDescriptor();
  }
  /**
   * 3 is this enum's position among the file's top-level enums and must match the serialized data
   * in EntityProtocol.
   */
  public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
    return com.fenvovel.entity.proto.EntityProtocol.getDescriptor().getEnumTypes().get(3);
  }

  private static final EntitySearchSubStatus[] VALUES = {
    ADDRESS_MULTI, ADDRESS_EXACTLY, ADDRESS_LATLON, POI_BY_DEFAULT_LOC, POI_BY_USER_INPUT, POI_LANDMARK, POI_AIRPORT, SUGGESTIONS,
  };

  /**
   * Rejects descriptors of other enum types, then maps by position, which relies on VALUES being
   * in the same order as the indices given to the constructors.
   */
  public static EntitySearchSubStatus valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  EntitySearchSubStatus(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
