/*
 * Defines the RoadType enum, whose constants RT_UNKNOWN through RT_SERVICE carry the numbers 0 to
 * 15, and the file descriptor it belongs to. The descriptor is built once, when the class loads,
 * from serialized descriptor data in the static block, and an assigner callback stores it. The
 * enum's descriptor lookups all go through the outer getDescriptor, so they depend on that block
 * having run. Numbers convert both ways: getNumber gives a constant's number, while valueOf(int)
 * and the value map turn a number back into a constant, giving null for a number with no constant.
 */
package com.fenvovel.map.proto;

public final class MapCommonProtoc {
  /**
   * The private constructor stops anyone from creating an instance, so the class only offers
   * static access to the descriptor and to RoadType.
   */
  private MapCommonProtoc() {}
  /**
   * Protobuf enum {@code com.fenvovel.proto.map.RoadType}
   */
  public enum RoadType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>RT_UNKNOWN = 0;</code>
     */
    RT_UNKNOWN(0, 0),
    /**
     * <code>RT_HIGHWAY = 1;</code>
     */
    RT_HIGHWAY(1, 1),
    /**
     * <code>RT_ARTERIAL = 2;</code>
     */
    RT_ARTERIAL(2, 2),
    /**
     * <code>RT_LOCAL = 3;</code>
     */
    RT_LOCAL(3, 3),
    /**
     * <code>RT_TERMINAL = 4;</code>
     */
    RT_TERMINAL(4, 4),
    /**
     * <code>RT_FREE_RAMP = 5;</code>
     */
    RT_FREE_RAMP(5, 5),
    /**
     * <code>RT_ARTERIAL_RAMP = 6;</code>
     */
    RT_ARTERIAL_RAMP(6, 6),
    /**
     * <code>RT_FERRY = 7;</code>
     */
    RT_FERRY(7, 7),
    /**
     * <code>RT_LOCAL_RAMP = 8;</code>
     */
    RT_LOCAL_RAMP(8, 8),
    /**
     * <code>RT_SMALL_RAMP = 9;</code>
     */
    RT_SMALL_RAMP(9, 9),
    /**
     * <code>RT_PRIVATE = 10;</code>
     */
    RT_PRIVATE(10, 10),
    /**
     * <code>RT_NON_NAVIGABLE = 11;</code>
     */
    RT_NON_NAVIGABLE(11, 11),
    /**
     * <code>RT_PEDESTRIAN = 12;</code>
     */
    RT_PEDESTRIAN(12, 12),
    /**
     * <code>RT_CYCLEWAY = 13;</code>
     */
    RT_CYCLEWAY(13, 13),
    /**
     * <code>RT_LAYOUT = 14;</code>
     */
    RT_LAYOUT(14, 14),
    /**
     * <code>RT_SERVICE = 15;</code>
     */
    RT_SERVICE(15, 15),
    /**
     * This semicolon ends the constant list. In every constant the index and the number are equal,
     * so position and number give the same constant.
     */
    ;

    /**
     * <code>RT_UNKNOWN = 0;</code>
     */
    public static final int RT_UNKNOWN_VALUE = 0;
    /**
     * <code>RT_HIGHWAY = 1;</code>
     */
    public static final int RT_HIGHWAY_VALUE = 1;
    /**
     * <code>RT_ARTERIAL = 2;</code>
     */
    public static final int RT_ARTERIAL_VALUE = 2;
    /**
     * <code>RT_LOCAL = 3;</code>
     */
    public static final int RT_LOCAL_VALUE = 3;
    /**
     * <code>RT_TERMINAL = 4;</code>
     */
    public static final int RT_TERMINAL_VALUE = 4;
    /**
     * <code>RT_FREE_RAMP = 5;</code>
     */
    public static final int RT_FREE_RAMP_VALUE = 5;
    /**
     * <code>RT_ARTERIAL_RAMP = 6;</code>
     */
    public static final int RT_ARTERIAL_RAMP_VALUE = 6;
    /**
     * <code>RT_FERRY = 7;</code>
     */
    public static final int RT_FERRY_VALUE = 7;
    /**
     * <code>RT_LOCAL_RAMP = 8;</code>
     */
    public static final int RT_LOCAL_RAMP_VALUE = 8;
    /**
     * <code>RT_SMALL_RAMP = 9;</code>
     */
    public static final int RT_SMALL_RAMP_VALUE = 9;
    /**
     * <code>RT_PRIVATE = 10;</code>
     */
    public static final int RT_PRIVATE_VALUE = 10;
    /**
     * <code>RT_NON_NAVIGABLE = 11;</code>
     */
    public static final int RT_NON_NAVIGABLE_VALUE = 11;
    /**
     * <code>RT_PEDESTRIAN = 12;</code>
     */
    public static final int RT_PEDESTRIAN_VALUE = 12;
    /**
     * <code>RT_CYCLEWAY = 13;</code>
     */
    public static final int RT_CYCLEWAY_VALUE = 13;
    /**
     * <code>RT_LAYOUT = 14;</code>
     */
    public static final int RT_LAYOUT_VALUE = 14;
    /**
     * <code>RT_SERVICE = 15;</code>
     */
    public static final int RT_SERVICE_VALUE = 15;


    /**
     * Gives the number the constant has when serialized, for example 7 for RT_FERRY.
     */
    public final int getNumber() { return value; }

    /**
     * Maps a number to its constant with a switch. For example, 7 gives RT_FERRY, while 16 or -1
     * fall through to the default.
     */
    public static RoadType valueOf(int value) {
      switch (value) {
        case 0: return RT_UNKNOWN;
        case 1: return RT_HIGHWAY;
        case 2: return RT_ARTERIAL;
        case 3: return RT_LOCAL;
        case 4: return RT_TERMINAL;
        case 5: return RT_FREE_RAMP;
        case 6: return RT_ARTERIAL_RAMP;
        case 7: return RT_FERRY;
        case 8: return RT_LOCAL_RAMP;
        case 9: return RT_SMALL_RAMP;
        case 10: return RT_PRIVATE;
        case 11: return RT_NON_NAVIGABLE;
        case 12: return RT_PEDESTRIAN;
        case 13: return RT_CYCLEWAY;
        case 14: return RT_LAYOUT;
        case 15: return RT_SERVICE;
        // A number with no constant gives null instead of an exception, so callers must check for
        // null.
        default: return null;
      }
    }

    /**
     * Exposes the shared lookup object that protobuf uses to turn a number into a constant.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<RoadType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Delegates to valueOf(int), so an unknown number gives null here as well.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<RoadType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RoadType>() {
            public RoadType findValueByNumber(int number) {
              return RoadType.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Uses the constant's position index, not its number, to pick its entry from the
      // descriptor's value list.
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // RoadType is taken as the first enum type, at position 0, of the file descriptor.
      return com.fenvovel.map.proto.MapCommonProtoc.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Keeps one copy of values(), because each call to values() returns a new array.
     */
    private static final RoadType[] VALUES = values();

    public static RoadType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // A descriptor from any other enum type is rejected, so its index cannot pick the wrong
      // constant.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // The descriptor's index is the constant's position in declaration order, so descriptor
      // values and constants must stay in the same order.
      return VALUES[desc.getIndex()];
    }

    /**
     * This is the position in declaration order, and it is used for descriptor lookups.
     */
    private final int index;
    /**
     * This is the number written when serializing, and it is returned by getNumber.
     */
    private final int value;

    private RoadType(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:com.fenvovel.proto.map.RoadType)
  }

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Returns null until the static initializer has stored the built descriptor.
    return descriptor;
  }
  /**
   * The assigner callback sets this exactly once, while the class loads.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor is held as string pieces that protobuf joins and parses into the
    // file descriptor.
    String[] descriptorData = {
      "\n\020map.common.proto\022\026com.fenvovel.proto.ma" +
      "p*\237\002\n\010RoadType\022\016\n\nRT_UNKNOWN\020\000\022\016\n\nRT_HIG" +
      "HWAY\020\001\022\017\n\013RT_ARTERIAL\020\002\022\014\n\010RT_LOCAL\020\003\022\017\n" +
      "\013RT_TERMINAL\020\004\022\020\n\014RT_FREE_RAMP\020\005\022\024\n\020RT_A" +
      "RTERIAL_RAMP\020\006\022\014\n\010RT_FERRY\020\007\022\021\n\rRT_LOCA" +
      "L_RAMP\020\010\022\021\n\rRT_SMALL_RAMP\020\t\022\016\n\nRT_PRIVAT" +
      "E\020\n\022\024\n\020RT_NON_NAVIGABLE\020\013\022\021\n\rRT_PEDESTRI" +
      "AN\020\014\022\017\n\013RT_CYCLEWAY\020\r\022\r\n\tRT_LAYOUT\020\016\022\016\n\n" +
      "RT_SERVICE\020\017*\222\004\n\020MapServiceStatus\022\013\n\006MAP" +
      "_OK\020\300W\022\023\n\016MAP_NO_CONTENT\020\304W\022\024\n\017MAP_BAD_R" +
      "EQUEST\020\210Y\022\032\n\025MAP_SERVICE_NOT_FOUND\020\214Y\022\026\n" +
      "\021MAP_UNKNOWN_ERROR\020\354Y\022\034\n\027MAP_SERVICE_UNA" +
      "VAILABLE\020\357Y\022\030\n\023MAP_SERVICE_TIMEOUT\020\360Y\022\021\n" +
      "\014MAP_DB_ERROR\020\366Y\022\026\n\021MAP_DB_CONN_ERROR\020\367Y" +
      "\022\032\n\025MAP_DB_DATA_NOT_FOUND\020\370Y\022\033\n\026MAP_DB_D" +
      "UPLICATE_ENTRY\020\371Y\022\024\n\017ROUTE_NOT_FOUND\020\321Z\022",
      "\027\n\022ROUTE_OD_TOO_CLOSE\020\322Z\022\025\n\020ORIGIN_NOT_C" +
      "OVER\020\323Z\022\032\n\025DESTINATION_NOT_COVER\020\324Z\022\025\n\020O" +
      "RIGIN_NOT_FOUND\020\325Z\022\032\n\025DESTINATION_NOT_F" +
      "OUND\020\326Z\022%\n ORIGIN_DESTINATION_ACROSS_REG" +
      "ION\020\327Z\022\036\n\031PEDESTRIAN_ROUTE_TOO_LONG\020\333Z\022\032" +
      "\n\025PEDESTRIAN_ON_HIGHWAY\020\334ZB+\n\026com.fenvovel" +
      ".map.protoB\017MapCommonProtocH\001"
    };
    // Protobuf calls this callback with the finished root descriptor.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            // Stores the root, so that getDescriptor and the RoadType lookups can reach it.
            descriptor = root;
            // Returning null means there are no extensions to register.
            return null;
          }
        };
    // The empty array means this descriptor is built with no dependencies on other descriptor
    // files.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
