package com.fenvovel.map.proto.v4;

/**
 * Messages of the v4 directions call (directions.proto): the route request with its locations and
 * options, and the route response with routes, guidance segments, edges and lanes. A static holder
 * only, never instantiated.
 */
public final class DirectionsProtoc {
  private DirectionsProtoc() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  public enum RouteStyle
      implements com.google.protobuf.ProtocolMessageEnum {
    FASTEST(0, 1),
    SHORTEST(1, 2),
    PEDESTRIAN(2, 3),
    ECO(3, 4),
    ;

    public final int getNumber() { return value; }

    public static RouteStyle valueOf(int value) {
      switch (value) {
        case 1: return FASTEST;
        case 2: return SHORTEST;
        case 3: return PEDESTRIAN;
        case 4: return ECO;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RouteStyle>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<RouteStyle>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RouteStyle>() {
            public RouteStyle findValueByNumber(int number) {
              return RouteStyle.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.getDescriptor().getEnumTypes().get(0);
    }

    private static final RouteStyle[] VALUES = values();

    public static RouteStyle valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private RouteStyle(int index, int value) {
      this.index = index;
      this.value = value;
    }

  }

  public enum TurnType
      implements com.google.protobuf.ProtocolMessageEnum {
    CONTINUE(0, 0),
    TURN_SLIGHT_LEFT(1, 1),
    TURN_LEFT(2, 2),
    TURN_HARD_LEFT(3, 3),
    LEFT_U_TURN(4, 4),
    TURN_SLIGHT_RIGHT(5, 5),
    TURN_RIGHT(6, 6),
    TURN_HARD_RIGHT(7, 7),
    RIGHT_U_TURN(8, 8),
    ENTER_LEFT(9, 9),
    ENTER_AHEAD(10, 10),
    ENTER_RIGHT(11, 11),
    EXIT_LEFT(12, 12),
    EXIT_RIGHT(13, 13),
    EXIT_AHEAD(14, 14),
    MERGE_LEFT(15, 15),
    MERGE_AHEAD(16, 16),
    MERGE_RIGHT(17, 17),
    LOCATION_LEFT(18, 18),
    LOCATION_RIGHT(19, 19),
    LOCATION_AHEAD(20, 20),
    STAY_LEFT(21, 21),
    STAY_RIGHT(22, 22),
    STAY_MIDDLE(23, 23),
    ;

    public final int getNumber() { return value; }

    public static TurnType valueOf(int value) {
      switch (value) {
        case 0: return CONTINUE;
        case 1: return TURN_SLIGHT_LEFT;
        case 2: return TURN_LEFT;
        case 3: return TURN_HARD_LEFT;
        case 4: return LEFT_U_TURN;
        case 5: return TURN_SLIGHT_RIGHT;
        case 6: return TURN_RIGHT;
        case 7: return TURN_HARD_RIGHT;
        case 8: return RIGHT_U_TURN;
        case 9: return ENTER_LEFT;
        case 10: return ENTER_AHEAD;
        case 11: return ENTER_RIGHT;
        case 12: return EXIT_LEFT;
        case 13: return EXIT_RIGHT;
        case 14: return EXIT_AHEAD;
        case 15: return MERGE_LEFT;
        case 16: return MERGE_AHEAD;
        case 17: return MERGE_RIGHT;
        case 18: return LOCATION_LEFT;
        case 19: return LOCATION_RIGHT;
        case 20: return LOCATION_AHEAD;
        case 21: return STAY_LEFT;
        case 22: return STAY_RIGHT;
        case 23: return STAY_MIDDLE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TurnType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<TurnType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TurnType>() {
            public TurnType findValueByNumber(int number) {
              return TurnType.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.getDescriptor().getEnumTypes().get(1);
    }

    private static final TurnType[] VALUES = values();

    public static TurnType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private TurnType(int index, int value) {
      this.index = index;
      this.value = value;
    }

  }

  public enum GuidanceRoadType
      implements com.google.protobuf.ProtocolMessageEnum {
    GRT_UNKNOWN(0, 0),
    GRT_HIGHWAY(1, 1),
    GRT_ARTERY(2, 2),
    GRT_LOCAL(3, 3),
    GRT_PRIVATE(4, 4),
    GRT_ROUNDABOUT(5, 5),
    GRT_FERRY(6, 6),
    GRT_TUNNEL(7, 7),
    GRT_BRIDGE(8, 8),
    GRT_RAMP(9, 9),
    GRT_INTERSECTION(10, 10),
    ;

    public final int getNumber() { return value; }

    public static GuidanceRoadType valueOf(int value) {
      switch (value) {
        case 0: return GRT_UNKNOWN;
        case 1: return GRT_HIGHWAY;
        case 2: return GRT_ARTERY;
        case 3: return GRT_LOCAL;
        case 4: return GRT_PRIVATE;
        case 5: return GRT_ROUNDABOUT;
        case 6: return GRT_FERRY;
        case 7: return GRT_TUNNEL;
        case 8: return GRT_BRIDGE;
        case 9: return GRT_RAMP;
        case 10: return GRT_INTERSECTION;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<GuidanceRoadType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<GuidanceRoadType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<GuidanceRoadType>() {
            public GuidanceRoadType findValueByNumber(int number) {
              return GuidanceRoadType.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.getDescriptor().getEnumTypes().get(2);
    }

    private static final GuidanceRoadType[] VALUES = values();

    public static GuidanceRoadType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private GuidanceRoadType(int index, int value) {
      this.index = index;
      this.value = value;
    }

  }

  public enum LanePattern
      implements com.google.protobuf.ProtocolMessageEnum {
    LP_NONE(0, 1),
    LP_CONTINUE(1, 2),
    LP_CONTINUE_AND_LEFT(2, 3),
    LP_CONTINUE_AND_RIGHT(3, 4),
    LP_LEFT(4, 5),
    LP_RIGHT(5, 6),
    LP_LEFT_UTURN(6, 7),
    LP_RIGHT_UTURN(7, 8),
    LP_LEFT_AND_RIGHT(8, 9),
    LP_LEFT_AND_LEFT_UTURN(9, 10),
    LP_RIGHT_AND_RIGHT_UTURN(10, 11),
    LP_CONTINUE_AND_LEFT_AND_RIGHT(11, 12),
    ;

    public final int getNumber() { return value; }

    public static LanePattern valueOf(int value) {
      switch (value) {
        case 1: return LP_NONE;
        case 2: return LP_CONTINUE;
        case 3: return LP_CONTINUE_AND_LEFT;
        case 4: return LP_CONTINUE_AND_RIGHT;
        case 5: return LP_LEFT;
        case 6: return LP_RIGHT;
        case 7: return LP_LEFT_UTURN;
        case 8: return LP_RIGHT_UTURN;
        case 9: return LP_LEFT_AND_RIGHT;
        case 10: return LP_LEFT_AND_LEFT_UTURN;
        case 11: return LP_RIGHT_AND_RIGHT_UTURN;
        case 12: return LP_CONTINUE_AND_LEFT_AND_RIGHT;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<LanePattern>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<LanePattern>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LanePattern>() {
            public LanePattern findValueByNumber(int number) {
              return LanePattern.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.getDescriptor().getEnumTypes().get(3);
    }

    private static final LanePattern[] VALUES = values();

    public static LanePattern valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private LanePattern(int index, int value) {
      this.index = index;
      this.value = value;
    }

  }

  public enum HighlightedLane
      implements com.google.protobuf.ProtocolMessageEnum {
    HIGHLIGHT_NONE(0, 1),
    HIGHLIGHT_CONTINUE(1, 2),
    HIGHLIGHT_LEFT(2, 3),
    HIGHLIGHT_RIGHT(3, 4),
    HIGHLIGHT_LEFT_UTURN(4, 5),
    HIGHLIGHT_RIGHT_UTURN(5, 6),
    ;

    public final int getNumber() { return value; }

    public static HighlightedLane valueOf(int value) {
      switch (value) {
        case 1: return HIGHLIGHT_NONE;
        case 2: return HIGHLIGHT_CONTINUE;
        case 3: return HIGHLIGHT_LEFT;
        case 4: return HIGHLIGHT_RIGHT;
        case 5: return HIGHLIGHT_LEFT_UTURN;
        case 6: return HIGHLIGHT_RIGHT_UTURN;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<HighlightedLane>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<HighlightedLane>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<HighlightedLane>() {
            public HighlightedLane findValueByNumber(int number) {
              return HighlightedLane.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.getDescriptor().getEnumTypes().get(4);
    }

    private static final HighlightedLane[] VALUES = values();

    public static HighlightedLane valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private HighlightedLane(int index, int value) {
      this.index = index;
      this.value = value;
    }

  }

  public enum Warning
      implements com.google.protobuf.ProtocolMessageEnum {
    HAS_HIGHWAY(0, 1),
    HAS_TOLL(1, 2),
    HAS_FERRY(2, 3),
    HAS_HOV(3, 4),
    HAS_TUNNEL(4, 5),
    HAS_AVOID_SEGMENT(5, 6),
    HAS_TIME_RESTRICTION(6, 7),
    ;

    public final int getNumber() { return value; }

    public static Warning valueOf(int value) {
      switch (value) {
        case 1: return HAS_HIGHWAY;
        case 2: return HAS_TOLL;
        case 3: return HAS_FERRY;
        case 4: return HAS_HOV;
        case 5: return HAS_TUNNEL;
        case 6: return HAS_AVOID_SEGMENT;
        case 7: return HAS_TIME_RESTRICTION;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Warning>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<Warning>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<Warning>() {
            public Warning findValueByNumber(int number) {
              return Warning.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.getDescriptor().getEnumTypes().get(5);
    }

    private static final Warning[] VALUES = values();

    public static Warning valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private Warning(int index, int value) {
      this.index = index;
      this.value = value;
    }

  }

  public static final class RouteRequest extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$RouteRequestOrBuilder {
    // Use RouteRequest.newBuilder() to construct.
    private RouteRequest(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RouteRequest(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final RouteRequest defaultInstance;
    public static RouteRequest getDefaultInstance() {
      return defaultInstance;
    }

    public RouteRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private RouteRequest(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 80: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle value = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(10, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                style_ = value;
              }
              break;
            }
            case 162: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = origin_.toBuilder();
              }
              origin_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Location.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(origin_);
                origin_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            case 242: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = destination_.toBuilder();
              }
              destination_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Location.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(destination_);
                destination_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            case 322: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                waypoint_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Location>();
                mutable_bitField0_ |= 0x00000008;
              }
              waypoint_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Location.PARSER, extensionRegistry));
              break;
            }
            case 400: {
              bitField0_ |= 0x00000008;
              heading_ = input.readInt32();
              break;
            }
            case 480: {
              bitField0_ |= 0x00000010;
              speedInMps_ = input.readInt32();
              break;
            }
            case 560: {
              bitField0_ |= 0x00000020;
              maxRouteNumber_ = input.readInt32();
              break;
            }
            case 642: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.Builder subBuilder = null;
              if (((bitField0_ & 0x00000040) == 0x00000040)) {
                subBuilder = outputOption_.toBuilder();
              }
              outputOption_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(outputOption_);
                outputOption_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000040;
              break;
            }
            case 722: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.Builder subBuilder = null;
              if (((bitField0_ & 0x00000080) == 0x00000080)) {
                subBuilder = option_.toBuilder();
              }
              option_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(option_);
                option_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000080;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          waypoint_ = java.util.Collections.unmodifiableList(waypoint_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteRequest_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest.Builder.class);
    }

    public static com.google.protobuf.Parser<RouteRequest> PARSER =
        new com.google.protobuf.AbstractParser<RouteRequest>() {
      public RouteRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RouteRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RouteRequest> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle style_;
    public boolean hasStyle() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle getStyle() {
      return style_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.Location origin_;
    public boolean hasOrigin() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Location getOrigin() {
      return origin_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.Location destination_;
    public boolean hasDestination() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Location getDestination() {
      return destination_;
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Location> waypoint_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Location> getWaypointList() {
      return waypoint_;
    }
    public java.util.List<? extends DirectionsProtoc$LocationOrBuilder> 
        getWaypointOrBuilderList() {
      return waypoint_;
    }
    public int getWaypointCount() {
      return waypoint_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Location getWaypoint(int index) {
      return waypoint_.get(index);
    }

    private int heading_;
    public boolean hasHeading() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getHeading() {
      return heading_;
    }

    private int speedInMps_;
    public boolean hasSpeedInMps() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getSpeedInMps() {
      return speedInMps_;
    }

    private int maxRouteNumber_;
    public boolean hasMaxRouteNumber() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getMaxRouteNumber() {
      return maxRouteNumber_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption outputOption_;
    public boolean hasOutputOption() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption getOutputOption() {
      return outputOption_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption option_;
    public boolean hasOption() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption getOption() {
      return option_;
    }

    private void initFields() {
      style_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle.FASTEST;
      origin_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
      destination_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
      waypoint_ = java.util.Collections.emptyList();
      heading_ = 0;
      speedInMps_ = 0;
      maxRouteNumber_ = 0;
      outputOption_ = com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.getDefaultInstance();
      option_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasOrigin()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDestination()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getOrigin().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getDestination().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getWaypointCount(); i++) {
        if (!getWaypoint(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(10, style_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(20, origin_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(30, destination_);
      }
      for (int i = 0; i < waypoint_.size(); i++) {
        output.writeMessage(40, waypoint_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(50, heading_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(60, speedInMps_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(70, maxRouteNumber_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeMessage(80, outputOption_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeMessage(90, option_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(10, style_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, origin_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(30, destination_);
      }
      for (int i = 0; i < waypoint_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(40, waypoint_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(50, heading_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(60, speedInMps_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(70, maxRouteNumber_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(80, outputOption_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(90, option_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$RouteRequestOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteRequest_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteRequest_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getOriginFieldBuilder();
          getDestinationFieldBuilder();
          getWaypointFieldBuilder();
          getOutputOptionFieldBuilder();
          getOptionFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        style_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle.FASTEST;
        bitField0_ = (bitField0_ & ~0x00000001);
        if (originBuilder_ == null) {
          origin_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
        } else {
          originBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        if (destinationBuilder_ == null) {
          destination_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
        } else {
          destinationBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        if (waypointBuilder_ == null) {
          waypoint_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          waypointBuilder_.clear();
        }
        heading_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        speedInMps_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        maxRouteNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        if (outputOptionBuilder_ == null) {
          outputOption_ = com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.getDefaultInstance();
        } else {
          outputOptionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000080);
        if (optionBuilder_ == null) {
          option_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.getDefaultInstance();
        } else {
          optionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteRequest_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest result = new com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.style_ = style_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        if (originBuilder_ == null) {
          result.origin_ = origin_;
        } else {
          result.origin_ = originBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (destinationBuilder_ == null) {
          result.destination_ = destination_;
        } else {
          result.destination_ = destinationBuilder_.build();
        }
        if (waypointBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            waypoint_ = java.util.Collections.unmodifiableList(waypoint_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.waypoint_ = waypoint_;
        } else {
          result.waypoint_ = waypointBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.heading_ = heading_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000010;
        }
        result.speedInMps_ = speedInMps_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000020;
        }
        result.maxRouteNumber_ = maxRouteNumber_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000040;
        }
        if (outputOptionBuilder_ == null) {
          result.outputOption_ = outputOption_;
        } else {
          result.outputOption_ = outputOptionBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000080;
        }
        if (optionBuilder_ == null) {
          result.option_ = option_;
        } else {
          result.option_ = optionBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest.getDefaultInstance()) return this;
        if (other.hasStyle()) {
          setStyle(other.getStyle());
        }
        if (other.hasOrigin()) {
          mergeOrigin(other.getOrigin());
        }
        if (other.hasDestination()) {
          mergeDestination(other.getDestination());
        }
        if (waypointBuilder_ == null) {
          if (!other.waypoint_.isEmpty()) {
            if (waypoint_.isEmpty()) {
              waypoint_ = other.waypoint_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureWaypointIsMutable();
              waypoint_.addAll(other.waypoint_);
            }
            onChanged();
          }
        } else {
          if (!other.waypoint_.isEmpty()) {
            if (waypointBuilder_.isEmpty()) {
              waypointBuilder_.dispose();
              waypointBuilder_ = null;
              waypoint_ = other.waypoint_;
              bitField0_ = (bitField0_ & ~0x00000008);
              waypointBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getWaypointFieldBuilder() : null;
            } else {
              waypointBuilder_.addAllMessages(other.waypoint_);
            }
          }
        }
        if (other.hasHeading()) {
          setHeading(other.getHeading());
        }
        if (other.hasSpeedInMps()) {
          setSpeedInMps(other.getSpeedInMps());
        }
        if (other.hasMaxRouteNumber()) {
          setMaxRouteNumber(other.getMaxRouteNumber());
        }
        if (other.hasOutputOption()) {
          mergeOutputOption(other.getOutputOption());
        }
        if (other.hasOption()) {
          mergeOption(other.getOption());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasOrigin()) {
          
          return false;
        }
        if (!hasDestination()) {
          
          return false;
        }
        if (!getOrigin().isInitialized()) {
          
          return false;
        }
        if (!getDestination().isInitialized()) {
          
          return false;
        }
        for (int i = 0; i < getWaypointCount(); i++) {
          if (!getWaypoint(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.RouteRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle style_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle.FASTEST;
      public boolean hasStyle() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle getStyle() {
        return style_;
      }
      public Builder setStyle(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        style_ = value;
        onChanged();
        return this;
      }
      public Builder clearStyle() {
        bitField0_ = (bitField0_ & ~0x00000001);
        style_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteStyle.FASTEST;
        onChanged();
        return this;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.Location origin_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder> originBuilder_;
      public boolean hasOrigin() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location getOrigin() {
        if (originBuilder_ == null) {
          return origin_;
        } else {
          return originBuilder_.getMessage();
        }
      }
      public Builder setOrigin(com.fenvovel.map.proto.v4.DirectionsProtoc.Location value) {
        if (originBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          origin_ = value;
          onChanged();
        } else {
          originBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder setOrigin(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder builderForValue) {
        if (originBuilder_ == null) {
          origin_ = builderForValue.build();
          onChanged();
        } else {
          originBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder mergeOrigin(com.fenvovel.map.proto.v4.DirectionsProtoc.Location value) {
        if (originBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002) &&
              origin_ != com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance()) {
            origin_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.Location.newBuilder(origin_).mergeFrom(value).buildPartial();
          } else {
            origin_ = value;
          }
          onChanged();
        } else {
          originBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder clearOrigin() {
        if (originBuilder_ == null) {
          origin_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
          onChanged();
        } else {
          originBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder getOriginBuilder() {
        bitField0_ |= 0x00000002;
        onChanged();
        return getOriginFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder> 
          getOriginFieldBuilder() {
        if (originBuilder_ == null) {
          originBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder>(
                  getOrigin(),
                  getParentForChildren(),
                  isClean());
          origin_ = null;
        }
        return originBuilder_;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.Location destination_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder> destinationBuilder_;
      public boolean hasDestination() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location getDestination() {
        if (destinationBuilder_ == null) {
          return destination_;
        } else {
          return destinationBuilder_.getMessage();
        }
      }
      public Builder setDestination(com.fenvovel.map.proto.v4.DirectionsProtoc.Location value) {
        if (destinationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          destination_ = value;
          onChanged();
        } else {
          destinationBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder setDestination(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder builderForValue) {
        if (destinationBuilder_ == null) {
          destination_ = builderForValue.build();
          onChanged();
        } else {
          destinationBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder mergeDestination(com.fenvovel.map.proto.v4.DirectionsProtoc.Location value) {
        if (destinationBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              destination_ != com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance()) {
            destination_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.Location.newBuilder(destination_).mergeFrom(value).buildPartial();
          } else {
            destination_ = value;
          }
          onChanged();
        } else {
          destinationBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder clearDestination() {
        if (destinationBuilder_ == null) {
          destination_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
          onChanged();
        } else {
          destinationBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder getDestinationBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getDestinationFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder> 
          getDestinationFieldBuilder() {
        if (destinationBuilder_ == null) {
          destinationBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder>(
                  getDestination(),
                  getParentForChildren(),
                  isClean());
          destination_ = null;
        }
        return destinationBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Location> waypoint_ =
        java.util.Collections.emptyList();
      private void ensureWaypointIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          waypoint_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Location>(waypoint_);
          bitField0_ |= 0x00000008;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder> waypointBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Location> getWaypointList() {
        if (waypointBuilder_ == null) {
          return java.util.Collections.unmodifiableList(waypoint_);
        } else {
          return waypointBuilder_.getMessageList();
        }
      }
      public int getWaypointCount() {
        if (waypointBuilder_ == null) {
          return waypoint_.size();
        } else {
          return waypointBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location getWaypoint(int index) {
        if (waypointBuilder_ == null) {
          return waypoint_.get(index);
        } else {
          return waypointBuilder_.getMessage(index);
        }
      }
      public Builder setWaypoint(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Location value) {
        if (waypointBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureWaypointIsMutable();
          waypoint_.set(index, value);
          onChanged();
        } else {
          waypointBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setWaypoint(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder builderForValue) {
        if (waypointBuilder_ == null) {
          ensureWaypointIsMutable();
          waypoint_.set(index, builderForValue.build());
          onChanged();
        } else {
          waypointBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addWaypoint(com.fenvovel.map.proto.v4.DirectionsProtoc.Location value) {
        if (waypointBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureWaypointIsMutable();
          waypoint_.add(value);
          onChanged();
        } else {
          waypointBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addWaypoint(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Location value) {
        if (waypointBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureWaypointIsMutable();
          waypoint_.add(index, value);
          onChanged();
        } else {
          waypointBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addWaypoint(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder builderForValue) {
        if (waypointBuilder_ == null) {
          ensureWaypointIsMutable();
          waypoint_.add(builderForValue.build());
          onChanged();
        } else {
          waypointBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addWaypoint(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder builderForValue) {
        if (waypointBuilder_ == null) {
          ensureWaypointIsMutable();
          waypoint_.add(index, builderForValue.build());
          onChanged();
        } else {
          waypointBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearWaypoint() {
        if (waypointBuilder_ == null) {
          waypoint_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          waypointBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder getWaypointBuilder(
          int index) {
        return getWaypointFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$LocationOrBuilder> 
           getWaypointOrBuilderList() {
        if (waypointBuilder_ != null) {
          return waypointBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(waypoint_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder> 
           getWaypointBuilderList() {
        return getWaypointFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder> 
          getWaypointFieldBuilder() {
        if (waypointBuilder_ == null) {
          waypointBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Location, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder, DirectionsProtoc$LocationOrBuilder>(
                  waypoint_,
                  ((bitField0_ & 0x00000008) == 0x00000008),
                  getParentForChildren(),
                  isClean());
          waypoint_ = null;
        }
        return waypointBuilder_;
      }

      private int heading_ ;
      public boolean hasHeading() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getHeading() {
        return heading_;
      }
      public Builder setHeading(int value) {
        bitField0_ |= 0x00000010;
        heading_ = value;
        onChanged();
        return this;
      }
      public Builder clearHeading() {
        bitField0_ = (bitField0_ & ~0x00000010);
        heading_ = 0;
        onChanged();
        return this;
      }

      private int speedInMps_ ;
      public boolean hasSpeedInMps() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getSpeedInMps() {
        return speedInMps_;
      }
      public Builder setSpeedInMps(int value) {
        bitField0_ |= 0x00000020;
        speedInMps_ = value;
        onChanged();
        return this;
      }
      public Builder clearSpeedInMps() {
        bitField0_ = (bitField0_ & ~0x00000020);
        speedInMps_ = 0;
        onChanged();
        return this;
      }

      private int maxRouteNumber_ ;
      public boolean hasMaxRouteNumber() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public int getMaxRouteNumber() {
        return maxRouteNumber_;
      }
      public Builder setMaxRouteNumber(int value) {
        bitField0_ |= 0x00000040;
        maxRouteNumber_ = value;
        onChanged();
        return this;
      }
      public Builder clearMaxRouteNumber() {
        bitField0_ = (bitField0_ & ~0x00000040);
        maxRouteNumber_ = 0;
        onChanged();
        return this;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption outputOption_ = com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption, com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.Builder, DirectionsProtoc$OutputOptionOrBuilder> outputOptionBuilder_;
      public boolean hasOutputOption() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption getOutputOption() {
        if (outputOptionBuilder_ == null) {
          return outputOption_;
        } else {
          return outputOptionBuilder_.getMessage();
        }
      }
      public Builder setOutputOption(com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption value) {
        if (outputOptionBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          outputOption_ = value;
          onChanged();
        } else {
          outputOptionBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000080;
        return this;
      }
      public Builder setOutputOption(
          com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.Builder builderForValue) {
        if (outputOptionBuilder_ == null) {
          outputOption_ = builderForValue.build();
          onChanged();
        } else {
          outputOptionBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000080;
        return this;
      }
      public Builder mergeOutputOption(com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption value) {
        if (outputOptionBuilder_ == null) {
          if (((bitField0_ & 0x00000080) == 0x00000080) &&
              outputOption_ != com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.getDefaultInstance()) {
            outputOption_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.newBuilder(outputOption_).mergeFrom(value).buildPartial();
          } else {
            outputOption_ = value;
          }
          onChanged();
        } else {
          outputOptionBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000080;
        return this;
      }
      public Builder clearOutputOption() {
        if (outputOptionBuilder_ == null) {
          outputOption_ = com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.getDefaultInstance();
          onChanged();
        } else {
          outputOptionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.Builder getOutputOptionBuilder() {
        bitField0_ |= 0x00000080;
        onChanged();
        return getOutputOptionFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption, com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.Builder, DirectionsProtoc$OutputOptionOrBuilder> 
          getOutputOptionFieldBuilder() {
        if (outputOptionBuilder_ == null) {
          outputOptionBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption, com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.Builder, DirectionsProtoc$OutputOptionOrBuilder>(
                  getOutputOption(),
                  getParentForChildren(),
                  isClean());
          outputOption_ = null;
        }
        return outputOptionBuilder_;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption option_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.Builder, DirectionsProtoc$RouteOptionOrBuilder> optionBuilder_;
      public boolean hasOption() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption getOption() {
        if (optionBuilder_ == null) {
          return option_;
        } else {
          return optionBuilder_.getMessage();
        }
      }
      public Builder setOption(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption value) {
        if (optionBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          option_ = value;
          onChanged();
        } else {
          optionBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000100;
        return this;
      }
      public Builder setOption(
          com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.Builder builderForValue) {
        if (optionBuilder_ == null) {
          option_ = builderForValue.build();
          onChanged();
        } else {
          optionBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000100;
        return this;
      }
      public Builder mergeOption(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption value) {
        if (optionBuilder_ == null) {
          if (((bitField0_ & 0x00000100) == 0x00000100) &&
              option_ != com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.getDefaultInstance()) {
            option_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.newBuilder(option_).mergeFrom(value).buildPartial();
          } else {
            option_ = value;
          }
          onChanged();
        } else {
          optionBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000100;
        return this;
      }
      public Builder clearOption() {
        if (optionBuilder_ == null) {
          option_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.getDefaultInstance();
          onChanged();
        } else {
          optionBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.Builder getOptionBuilder() {
        bitField0_ |= 0x00000100;
        onChanged();
        return getOptionFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.Builder, DirectionsProtoc$RouteOptionOrBuilder> 
          getOptionFieldBuilder() {
        if (optionBuilder_ == null) {
          optionBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.Builder, DirectionsProtoc$RouteOptionOrBuilder>(
                  getOption(),
                  getParentForChildren(),
                  isClean());
          option_ = null;
        }
        return optionBuilder_;
      }

    }

    static {
      defaultInstance = new RouteRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class Location extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$LocationOrBuilder {
    // Use Location.newBuilder() to construct.
    private Location(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private Location(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Location defaultInstance;
    public static Location getDefaultInstance() {
      return defaultInstance;
    }

    public Location getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Location(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              com.fenvovel.proto.common.LatLon.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = latLon_.toBuilder();
              }
              latLon_ = input.readMessage(com.fenvovel.proto.common.LatLon.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(latLon_);
                latLon_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 162: {
              com.fenvovel.proto.common.Address.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = address_.toBuilder();
              }
              address_ = com.fenvovel.proto.common.Address.newBuilder().mergeFrom(input.readBytes(), extensionRegistry).buildPartial();
              if (subBuilder != null) {
                subBuilder.mergeFrom(address_);
                address_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Location_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Location_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.Location.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder.class);
    }

    public static com.google.protobuf.Parser<Location> PARSER =
        new com.google.protobuf.AbstractParser<Location>() {
      public Location parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Location(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Location> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.proto.common.LatLon latLon_;
    public boolean hasLatLon() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.proto.common.LatLon getLatLon() {
      return latLon_;
    }

    private com.fenvovel.proto.common.Address address_;
    public boolean hasAddress() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.fenvovel.proto.common.Address getAddress() {
      return address_;
    }

    private void initFields() {
      latLon_ = com.fenvovel.proto.common.LatLon.getDefaultInstance();
      address_ = com.fenvovel.proto.common.Address.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasLatLon()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getLatLon().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(10, latLon_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(20, address_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, latLon_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, address_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.Location parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.Location prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$LocationOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Location_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Location_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.Location.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.Location.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getLatLonFieldBuilder();
          getAddressFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (latLonBuilder_ == null) {
          latLon_ = com.fenvovel.proto.common.LatLon.getDefaultInstance();
        } else {
          latLonBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        if (addressBuilder_ == null) {
          address_ = com.fenvovel.proto.common.Address.getDefaultInstance();
        } else {
          addressBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Location_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Location result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Location buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Location result = new com.fenvovel.map.proto.v4.DirectionsProtoc.Location(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (latLonBuilder_ == null) {
          result.latLon_ = latLon_;
        } else {
          result.latLon_ = latLonBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        if (addressBuilder_ == null) {
          result.address_ = address_;
        } else {
          result.address_ = addressBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.Location) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.Location)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.Location other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.Location.getDefaultInstance()) return this;
        if (other.hasLatLon()) {
          mergeLatLon(other.getLatLon());
        }
        if (other.hasAddress()) {
          mergeAddress(other.getAddress());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasLatLon()) {
          
          return false;
        }
        if (!getLatLon().isInitialized()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Location parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.Location) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.proto.common.LatLon latLon_ = com.fenvovel.proto.common.LatLon.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.proto.common.LatLon, com.fenvovel.proto.common.LatLon.Builder, com.fenvovel.proto.common.LatLonOrBuilder> latLonBuilder_;
      public boolean hasLatLon() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.proto.common.LatLon getLatLon() {
        if (latLonBuilder_ == null) {
          return latLon_;
        } else {
          return latLonBuilder_.getMessage();
        }
      }
      public Builder setLatLon(com.fenvovel.proto.common.LatLon value) {
        if (latLonBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          latLon_ = value;
          onChanged();
        } else {
          latLonBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setLatLon(
          com.fenvovel.proto.common.LatLon.Builder builderForValue) {
        if (latLonBuilder_ == null) {
          latLon_ = builderForValue.build();
          onChanged();
        } else {
          latLonBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeLatLon(com.fenvovel.proto.common.LatLon value) {
        if (latLonBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              latLon_ != com.fenvovel.proto.common.LatLon.getDefaultInstance()) {
            latLon_ =
              com.fenvovel.proto.common.LatLon.newBuilder(latLon_).mergeFrom(value).buildPartial();
          } else {
            latLon_ = value;
          }
          onChanged();
        } else {
          latLonBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearLatLon() {
        if (latLonBuilder_ == null) {
          latLon_ = com.fenvovel.proto.common.LatLon.getDefaultInstance();
          onChanged();
        } else {
          latLonBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public com.fenvovel.proto.common.LatLon.Builder getLatLonBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getLatLonFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.proto.common.LatLon, com.fenvovel.proto.common.LatLon.Builder, com.fenvovel.proto.common.LatLonOrBuilder> 
          getLatLonFieldBuilder() {
        if (latLonBuilder_ == null) {
          latLonBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.proto.common.LatLon, com.fenvovel.proto.common.LatLon.Builder, com.fenvovel.proto.common.LatLonOrBuilder>(
                  getLatLon(),
                  getParentForChildren(),
                  isClean());
          latLon_ = null;
        }
        return latLonBuilder_;
      }

      private com.fenvovel.proto.common.Address address_ = com.fenvovel.proto.common.Address.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.proto.common.Address, com.fenvovel.proto.common.Address.Builder, com.fenvovel.proto.common.AddressOrBuilder> addressBuilder_;
      public boolean hasAddress() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.fenvovel.proto.common.Address getAddress() {
        if (addressBuilder_ == null) {
          return address_;
        } else {
          return addressBuilder_.getMessage();
        }
      }
      public Builder setAddress(com.fenvovel.proto.common.Address value) {
        if (addressBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          address_ = value;
          onChanged();
        } else {
          addressBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder setAddress(
          com.fenvovel.proto.common.Address.Builder builderForValue) {
        if (addressBuilder_ == null) {
          address_ = builderForValue.build();
          onChanged();
        } else {
          addressBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder mergeAddress(com.fenvovel.proto.common.Address value) {
        if (addressBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002) &&
              address_ != com.fenvovel.proto.common.Address.getDefaultInstance()) {
            address_ =
              com.fenvovel.proto.common.Address.newBuilder(address_).mergeFrom(value).buildPartial();
          } else {
            address_ = value;
          }
          onChanged();
        } else {
          addressBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder clearAddress() {
        if (addressBuilder_ == null) {
          address_ = com.fenvovel.proto.common.Address.getDefaultInstance();
          onChanged();
        } else {
          addressBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      public com.fenvovel.proto.common.Address.Builder getAddressBuilder() {
        bitField0_ |= 0x00000002;
        onChanged();
        return getAddressFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.proto.common.Address, com.fenvovel.proto.common.Address.Builder, com.fenvovel.proto.common.AddressOrBuilder> 
          getAddressFieldBuilder() {
        if (addressBuilder_ == null) {
          addressBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.proto.common.Address, com.fenvovel.proto.common.Address.Builder, com.fenvovel.proto.common.AddressOrBuilder>(
                  getAddress(),
                  getParentForChildren(),
                  isClean());
          address_ = null;
        }
        return addressBuilder_;
      }

    }

    static {
      defaultInstance = new Location(true);
      defaultInstance.initFields();
    }

  }

  public static final class OutputOption extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$OutputOptionOrBuilder {
    // Use OutputOption.newBuilder() to construct.
    private OutputOption(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OutputOption(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OutputOption defaultInstance;
    public static OutputOption getDefaultInstance() {
      return defaultInstance;
    }

    public OutputOption getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OutputOption(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 80: {
              bitField0_ |= 0x00000001;
              etaOnly_ = input.readBool();
              break;
            }
            case 160: {
              bitField0_ |= 0x00000002;
              trafficId_ = input.readBool();
              break;
            }
            case 240: {
              bitField0_ |= 0x00000004;
              edgeDetail_ = input.readBool();
              break;
            }
            case 320: {
              bitField0_ |= 0x00000008;
              overview_ = input.readBool();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_OutputOption_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_OutputOption_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.class, com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.Builder.class);
    }

    public static com.google.protobuf.Parser<OutputOption> PARSER =
        new com.google.protobuf.AbstractParser<OutputOption>() {
      public OutputOption parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OutputOption(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OutputOption> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private boolean etaOnly_;
    public boolean hasEtaOnly() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public boolean getEtaOnly() {
      return etaOnly_;
    }

    private boolean trafficId_;
    public boolean hasTrafficId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public boolean getTrafficId() {
      return trafficId_;
    }

    private boolean edgeDetail_;
    public boolean hasEdgeDetail() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public boolean getEdgeDetail() {
      return edgeDetail_;
    }

    private boolean overview_;
    public boolean hasOverview() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public boolean getOverview() {
      return overview_;
    }

    private void initFields() {
      etaOnly_ = false;
      trafficId_ = false;
      edgeDetail_ = false;
      overview_ = false;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBool(10, etaOnly_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(20, trafficId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBool(30, edgeDetail_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(40, overview_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(10, etaOnly_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(20, trafficId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(30, edgeDetail_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(40, overview_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$OutputOptionOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_OutputOption_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_OutputOption_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.class, com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        etaOnly_ = false;
        bitField0_ = (bitField0_ & ~0x00000001);
        trafficId_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        edgeDetail_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        overview_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_OutputOption_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption result = new com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.etaOnly_ = etaOnly_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.trafficId_ = trafficId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.edgeDetail_ = edgeDetail_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.overview_ = overview_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption.getDefaultInstance()) return this;
        if (other.hasEtaOnly()) {
          setEtaOnly(other.getEtaOnly());
        }
        if (other.hasTrafficId()) {
          setTrafficId(other.getTrafficId());
        }
        if (other.hasEdgeDetail()) {
          setEdgeDetail(other.getEdgeDetail());
        }
        if (other.hasOverview()) {
          setOverview(other.getOverview());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.OutputOption) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private boolean etaOnly_ ;
      public boolean hasEtaOnly() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public boolean getEtaOnly() {
        return etaOnly_;
      }
      public Builder setEtaOnly(boolean value) {
        bitField0_ |= 0x00000001;
        etaOnly_ = value;
        onChanged();
        return this;
      }
      public Builder clearEtaOnly() {
        bitField0_ = (bitField0_ & ~0x00000001);
        etaOnly_ = false;
        onChanged();
        return this;
      }

      private boolean trafficId_ ;
      public boolean hasTrafficId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public boolean getTrafficId() {
        return trafficId_;
      }
      public Builder setTrafficId(boolean value) {
        bitField0_ |= 0x00000002;
        trafficId_ = value;
        onChanged();
        return this;
      }
      public Builder clearTrafficId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        trafficId_ = false;
        onChanged();
        return this;
      }

      private boolean edgeDetail_ ;
      public boolean hasEdgeDetail() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public boolean getEdgeDetail() {
        return edgeDetail_;
      }
      public Builder setEdgeDetail(boolean value) {
        bitField0_ |= 0x00000004;
        edgeDetail_ = value;
        onChanged();
        return this;
      }
      public Builder clearEdgeDetail() {
        bitField0_ = (bitField0_ & ~0x00000004);
        edgeDetail_ = false;
        onChanged();
        return this;
      }

      private boolean overview_ ;
      public boolean hasOverview() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public boolean getOverview() {
        return overview_;
      }
      public Builder setOverview(boolean value) {
        bitField0_ |= 0x00000008;
        overview_ = value;
        onChanged();
        return this;
      }
      public Builder clearOverview() {
        bitField0_ = (bitField0_ & ~0x00000008);
        overview_ = false;
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new OutputOption(true);
      defaultInstance.initFields();
    }

  }

  public static final class RouteOption extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$RouteOptionOrBuilder {
    // Use RouteOption.newBuilder() to construct.
    private RouteOption(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RouteOption(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final RouteOption defaultInstance;
    public static RouteOption getDefaultInstance() {
      return defaultInstance;
    }

    public RouteOption getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private RouteOption(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 80: {
              bitField0_ |= 0x00000001;
              avoidCarTrain_ = input.readBool();
              break;
            }
            case 160: {
              bitField0_ |= 0x00000002;
              avoidFerry_ = input.readBool();
              break;
            }
            case 240: {
              bitField0_ |= 0x00000004;
              avoidHighway_ = input.readBool();
              break;
            }
            case 320: {
              bitField0_ |= 0x00000008;
              avoidHovLane_ = input.readBool();
              break;
            }
            case 400: {
              bitField0_ |= 0x00000010;
              avoidTraffic_ = input.readBool();
              break;
            }
            case 480: {
              bitField0_ |= 0x00000020;
              avoidTunnel_ = input.readBool();
              break;
            }
            case 560: {
              bitField0_ |= 0x00000040;
              avoidTollRoad_ = input.readBool();
              break;
            }
            case 640: {
              bitField0_ |= 0x00000080;
              avoidUnpavedRoad_ = input.readBool();
              break;
            }
            case 720: {
              bitField0_ |= 0x00000100;
              avoidUturn_ = input.readBool();
              break;
            }
            case 802: {
              com.google.protobuf.ByteString bs = input.readBytes();
              if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                mustAvoidEdgeId_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000200;
              }
              mustAvoidEdgeId_.add(bs);
              break;
            }
            case 882: {
              com.google.protobuf.ByteString bs = input.readBytes();
              if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                preferredEdgeId_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000400;
              }
              preferredEdgeId_.add(bs);
              break;
            }
            case 962: {
              com.google.protobuf.ByteString bs = input.readBytes();
              if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                avoidTrafficId_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000800;
              }
              avoidTrafficId_.add(bs);
              break;
            }
            case 1042: {
              com.google.protobuf.ByteString bs = input.readBytes();
              if (!((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
                tryAvoidEdgeId_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00001000;
              }
              tryAvoidEdgeId_.add(bs);
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
          mustAvoidEdgeId_ = mustAvoidEdgeId_.getUnmodifiableView();
        }
        if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
          preferredEdgeId_ = preferredEdgeId_.getUnmodifiableView();
        }
        if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
          avoidTrafficId_ = avoidTrafficId_.getUnmodifiableView();
        }
        if (((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
          tryAvoidEdgeId_ = tryAvoidEdgeId_.getUnmodifiableView();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteOption_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteOption_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.Builder.class);
    }

    public static com.google.protobuf.Parser<RouteOption> PARSER =
        new com.google.protobuf.AbstractParser<RouteOption>() {
      public RouteOption parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RouteOption(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RouteOption> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private boolean avoidCarTrain_;
    public boolean hasAvoidCarTrain() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public boolean getAvoidCarTrain() {
      return avoidCarTrain_;
    }

    private boolean avoidFerry_;
    public boolean hasAvoidFerry() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public boolean getAvoidFerry() {
      return avoidFerry_;
    }

    private boolean avoidHighway_;
    public boolean hasAvoidHighway() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public boolean getAvoidHighway() {
      return avoidHighway_;
    }

    private boolean avoidHovLane_;
    public boolean hasAvoidHovLane() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public boolean getAvoidHovLane() {
      return avoidHovLane_;
    }

    private boolean avoidTraffic_;
    public boolean hasAvoidTraffic() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public boolean getAvoidTraffic() {
      return avoidTraffic_;
    }

    private boolean avoidTunnel_;
    public boolean hasAvoidTunnel() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public boolean getAvoidTunnel() {
      return avoidTunnel_;
    }

    private boolean avoidTollRoad_;
    public boolean hasAvoidTollRoad() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public boolean getAvoidTollRoad() {
      return avoidTollRoad_;
    }

    private boolean avoidUnpavedRoad_;
    public boolean hasAvoidUnpavedRoad() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public boolean getAvoidUnpavedRoad() {
      return avoidUnpavedRoad_;
    }

    private boolean avoidUturn_;
    public boolean hasAvoidUturn() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public boolean getAvoidUturn() {
      return avoidUturn_;
    }

    private com.google.protobuf.LazyStringList mustAvoidEdgeId_;
    public com.google.protobuf.ProtocolStringList
        getMustAvoidEdgeIdList() {
      return mustAvoidEdgeId_;
    }
    public int getMustAvoidEdgeIdCount() {
      return mustAvoidEdgeId_.size();
    }
    public java.lang.String getMustAvoidEdgeId(int index) {
      return mustAvoidEdgeId_.get(index);
    }
    public com.google.protobuf.ByteString
        getMustAvoidEdgeIdBytes(int index) {
      return mustAvoidEdgeId_.getByteString(index);
    }

    private com.google.protobuf.LazyStringList preferredEdgeId_;
    public com.google.protobuf.ProtocolStringList
        getPreferredEdgeIdList() {
      return preferredEdgeId_;
    }
    public int getPreferredEdgeIdCount() {
      return preferredEdgeId_.size();
    }
    public java.lang.String getPreferredEdgeId(int index) {
      return preferredEdgeId_.get(index);
    }
    public com.google.protobuf.ByteString
        getPreferredEdgeIdBytes(int index) {
      return preferredEdgeId_.getByteString(index);
    }

    private com.google.protobuf.LazyStringList avoidTrafficId_;
    public com.google.protobuf.ProtocolStringList
        getAvoidTrafficIdList() {
      return avoidTrafficId_;
    }
    public int getAvoidTrafficIdCount() {
      return avoidTrafficId_.size();
    }
    public java.lang.String getAvoidTrafficId(int index) {
      return avoidTrafficId_.get(index);
    }
    public com.google.protobuf.ByteString
        getAvoidTrafficIdBytes(int index) {
      return avoidTrafficId_.getByteString(index);
    }

    private com.google.protobuf.LazyStringList tryAvoidEdgeId_;
    public com.google.protobuf.ProtocolStringList
        getTryAvoidEdgeIdList() {
      return tryAvoidEdgeId_;
    }
    public int getTryAvoidEdgeIdCount() {
      return tryAvoidEdgeId_.size();
    }
    public java.lang.String getTryAvoidEdgeId(int index) {
      return tryAvoidEdgeId_.get(index);
    }
    public com.google.protobuf.ByteString
        getTryAvoidEdgeIdBytes(int index) {
      return tryAvoidEdgeId_.getByteString(index);
    }

    private void initFields() {
      avoidCarTrain_ = false;
      avoidFerry_ = false;
      avoidHighway_ = false;
      avoidHovLane_ = false;
      avoidTraffic_ = false;
      avoidTunnel_ = false;
      avoidTollRoad_ = false;
      avoidUnpavedRoad_ = false;
      avoidUturn_ = false;
      mustAvoidEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      preferredEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      avoidTrafficId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      tryAvoidEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBool(10, avoidCarTrain_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(20, avoidFerry_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBool(30, avoidHighway_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(40, avoidHovLane_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(50, avoidTraffic_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBool(60, avoidTunnel_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBool(70, avoidTollRoad_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBool(80, avoidUnpavedRoad_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBool(90, avoidUturn_);
      }
      for (int i = 0; i < mustAvoidEdgeId_.size(); i++) {
        output.writeBytes(100, mustAvoidEdgeId_.getByteString(i));
      }
      for (int i = 0; i < preferredEdgeId_.size(); i++) {
        output.writeBytes(110, preferredEdgeId_.getByteString(i));
      }
      for (int i = 0; i < avoidTrafficId_.size(); i++) {
        output.writeBytes(120, avoidTrafficId_.getByteString(i));
      }
      for (int i = 0; i < tryAvoidEdgeId_.size(); i++) {
        output.writeBytes(130, tryAvoidEdgeId_.getByteString(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(10, avoidCarTrain_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(20, avoidFerry_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(30, avoidHighway_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(40, avoidHovLane_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(50, avoidTraffic_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(60, avoidTunnel_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(70, avoidTollRoad_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(80, avoidUnpavedRoad_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(90, avoidUturn_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < mustAvoidEdgeId_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(mustAvoidEdgeId_.getByteString(i));
        }
        size += dataSize;
        size += 2 * getMustAvoidEdgeIdList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < preferredEdgeId_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(preferredEdgeId_.getByteString(i));
        }
        size += dataSize;
        size += 2 * getPreferredEdgeIdList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < avoidTrafficId_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(avoidTrafficId_.getByteString(i));
        }
        size += dataSize;
        size += 2 * getAvoidTrafficIdList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < tryAvoidEdgeId_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(tryAvoidEdgeId_.getByteString(i));
        }
        size += dataSize;
        size += 2 * getTryAvoidEdgeIdList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$RouteOptionOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteOption_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteOption_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        avoidCarTrain_ = false;
        bitField0_ = (bitField0_ & ~0x00000001);
        avoidFerry_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        avoidHighway_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        avoidHovLane_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        avoidTraffic_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        avoidTunnel_ = false;
        bitField0_ = (bitField0_ & ~0x00000020);
        avoidTollRoad_ = false;
        bitField0_ = (bitField0_ & ~0x00000040);
        avoidUnpavedRoad_ = false;
        bitField0_ = (bitField0_ & ~0x00000080);
        avoidUturn_ = false;
        bitField0_ = (bitField0_ & ~0x00000100);
        mustAvoidEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000200);
        preferredEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000400);
        avoidTrafficId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000800);
        tryAvoidEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00001000);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteOption_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption result = new com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.avoidCarTrain_ = avoidCarTrain_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.avoidFerry_ = avoidFerry_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.avoidHighway_ = avoidHighway_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.avoidHovLane_ = avoidHovLane_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.avoidTraffic_ = avoidTraffic_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.avoidTunnel_ = avoidTunnel_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.avoidTollRoad_ = avoidTollRoad_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.avoidUnpavedRoad_ = avoidUnpavedRoad_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.avoidUturn_ = avoidUturn_;
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          mustAvoidEdgeId_ = mustAvoidEdgeId_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00000200);
        }
        result.mustAvoidEdgeId_ = mustAvoidEdgeId_;
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
          preferredEdgeId_ = preferredEdgeId_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00000400);
        }
        result.preferredEdgeId_ = preferredEdgeId_;
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
          avoidTrafficId_ = avoidTrafficId_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00000800);
        }
        result.avoidTrafficId_ = avoidTrafficId_;
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
          tryAvoidEdgeId_ = tryAvoidEdgeId_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00001000);
        }
        result.tryAvoidEdgeId_ = tryAvoidEdgeId_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption.getDefaultInstance()) return this;
        if (other.hasAvoidCarTrain()) {
          setAvoidCarTrain(other.getAvoidCarTrain());
        }
        if (other.hasAvoidFerry()) {
          setAvoidFerry(other.getAvoidFerry());
        }
        if (other.hasAvoidHighway()) {
          setAvoidHighway(other.getAvoidHighway());
        }
        if (other.hasAvoidHovLane()) {
          setAvoidHovLane(other.getAvoidHovLane());
        }
        if (other.hasAvoidTraffic()) {
          setAvoidTraffic(other.getAvoidTraffic());
        }
        if (other.hasAvoidTunnel()) {
          setAvoidTunnel(other.getAvoidTunnel());
        }
        if (other.hasAvoidTollRoad()) {
          setAvoidTollRoad(other.getAvoidTollRoad());
        }
        if (other.hasAvoidUnpavedRoad()) {
          setAvoidUnpavedRoad(other.getAvoidUnpavedRoad());
        }
        if (other.hasAvoidUturn()) {
          setAvoidUturn(other.getAvoidUturn());
        }
        if (!other.mustAvoidEdgeId_.isEmpty()) {
          if (mustAvoidEdgeId_.isEmpty()) {
            mustAvoidEdgeId_ = other.mustAvoidEdgeId_;
            bitField0_ = (bitField0_ & ~0x00000200);
          } else {
            ensureMustAvoidEdgeIdIsMutable();
            mustAvoidEdgeId_.addAll(other.mustAvoidEdgeId_);
          }
          onChanged();
        }
        if (!other.preferredEdgeId_.isEmpty()) {
          if (preferredEdgeId_.isEmpty()) {
            preferredEdgeId_ = other.preferredEdgeId_;
            bitField0_ = (bitField0_ & ~0x00000400);
          } else {
            ensurePreferredEdgeIdIsMutable();
            preferredEdgeId_.addAll(other.preferredEdgeId_);
          }
          onChanged();
        }
        if (!other.avoidTrafficId_.isEmpty()) {
          if (avoidTrafficId_.isEmpty()) {
            avoidTrafficId_ = other.avoidTrafficId_;
            bitField0_ = (bitField0_ & ~0x00000800);
          } else {
            ensureAvoidTrafficIdIsMutable();
            avoidTrafficId_.addAll(other.avoidTrafficId_);
          }
          onChanged();
        }
        if (!other.tryAvoidEdgeId_.isEmpty()) {
          if (tryAvoidEdgeId_.isEmpty()) {
            tryAvoidEdgeId_ = other.tryAvoidEdgeId_;
            bitField0_ = (bitField0_ & ~0x00001000);
          } else {
            ensureTryAvoidEdgeIdIsMutable();
            tryAvoidEdgeId_.addAll(other.tryAvoidEdgeId_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.RouteOption) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private boolean avoidCarTrain_ ;
      public boolean hasAvoidCarTrain() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public boolean getAvoidCarTrain() {
        return avoidCarTrain_;
      }
      public Builder setAvoidCarTrain(boolean value) {
        bitField0_ |= 0x00000001;
        avoidCarTrain_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidCarTrain() {
        bitField0_ = (bitField0_ & ~0x00000001);
        avoidCarTrain_ = false;
        onChanged();
        return this;
      }

      private boolean avoidFerry_ ;
      public boolean hasAvoidFerry() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public boolean getAvoidFerry() {
        return avoidFerry_;
      }
      public Builder setAvoidFerry(boolean value) {
        bitField0_ |= 0x00000002;
        avoidFerry_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidFerry() {
        bitField0_ = (bitField0_ & ~0x00000002);
        avoidFerry_ = false;
        onChanged();
        return this;
      }

      private boolean avoidHighway_ ;
      public boolean hasAvoidHighway() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public boolean getAvoidHighway() {
        return avoidHighway_;
      }
      public Builder setAvoidHighway(boolean value) {
        bitField0_ |= 0x00000004;
        avoidHighway_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidHighway() {
        bitField0_ = (bitField0_ & ~0x00000004);
        avoidHighway_ = false;
        onChanged();
        return this;
      }

      private boolean avoidHovLane_ ;
      public boolean hasAvoidHovLane() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public boolean getAvoidHovLane() {
        return avoidHovLane_;
      }
      public Builder setAvoidHovLane(boolean value) {
        bitField0_ |= 0x00000008;
        avoidHovLane_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidHovLane() {
        bitField0_ = (bitField0_ & ~0x00000008);
        avoidHovLane_ = false;
        onChanged();
        return this;
      }

      private boolean avoidTraffic_ ;
      public boolean hasAvoidTraffic() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public boolean getAvoidTraffic() {
        return avoidTraffic_;
      }
      public Builder setAvoidTraffic(boolean value) {
        bitField0_ |= 0x00000010;
        avoidTraffic_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidTraffic() {
        bitField0_ = (bitField0_ & ~0x00000010);
        avoidTraffic_ = false;
        onChanged();
        return this;
      }

      private boolean avoidTunnel_ ;
      public boolean hasAvoidTunnel() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public boolean getAvoidTunnel() {
        return avoidTunnel_;
      }
      public Builder setAvoidTunnel(boolean value) {
        bitField0_ |= 0x00000020;
        avoidTunnel_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidTunnel() {
        bitField0_ = (bitField0_ & ~0x00000020);
        avoidTunnel_ = false;
        onChanged();
        return this;
      }

      private boolean avoidTollRoad_ ;
      public boolean hasAvoidTollRoad() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public boolean getAvoidTollRoad() {
        return avoidTollRoad_;
      }
      public Builder setAvoidTollRoad(boolean value) {
        bitField0_ |= 0x00000040;
        avoidTollRoad_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidTollRoad() {
        bitField0_ = (bitField0_ & ~0x00000040);
        avoidTollRoad_ = false;
        onChanged();
        return this;
      }

      private boolean avoidUnpavedRoad_ ;
      public boolean hasAvoidUnpavedRoad() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public boolean getAvoidUnpavedRoad() {
        return avoidUnpavedRoad_;
      }
      public Builder setAvoidUnpavedRoad(boolean value) {
        bitField0_ |= 0x00000080;
        avoidUnpavedRoad_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidUnpavedRoad() {
        bitField0_ = (bitField0_ & ~0x00000080);
        avoidUnpavedRoad_ = false;
        onChanged();
        return this;
      }

      private boolean avoidUturn_ ;
      public boolean hasAvoidUturn() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public boolean getAvoidUturn() {
        return avoidUturn_;
      }
      public Builder setAvoidUturn(boolean value) {
        bitField0_ |= 0x00000100;
        avoidUturn_ = value;
        onChanged();
        return this;
      }
      public Builder clearAvoidUturn() {
        bitField0_ = (bitField0_ & ~0x00000100);
        avoidUturn_ = false;
        onChanged();
        return this;
      }

      private com.google.protobuf.LazyStringList mustAvoidEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensureMustAvoidEdgeIdIsMutable() {
        if (!((bitField0_ & 0x00000200) == 0x00000200)) {
          mustAvoidEdgeId_ = new com.google.protobuf.LazyStringArrayList(mustAvoidEdgeId_);
          bitField0_ |= 0x00000200;
         }
      }
      public com.google.protobuf.ProtocolStringList
          getMustAvoidEdgeIdList() {
        return mustAvoidEdgeId_.getUnmodifiableView();
      }
      public int getMustAvoidEdgeIdCount() {
        return mustAvoidEdgeId_.size();
      }
      public java.lang.String getMustAvoidEdgeId(int index) {
        return mustAvoidEdgeId_.get(index);
      }
      public com.google.protobuf.ByteString
          getMustAvoidEdgeIdBytes(int index) {
        return mustAvoidEdgeId_.getByteString(index);
      }
      public Builder setMustAvoidEdgeId(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureMustAvoidEdgeIdIsMutable();
        mustAvoidEdgeId_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addMustAvoidEdgeId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureMustAvoidEdgeIdIsMutable();
        mustAvoidEdgeId_.add(value);
        onChanged();
        return this;
      }
      public Builder clearMustAvoidEdgeId() {
        mustAvoidEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000200);
        onChanged();
        return this;
      }

      private com.google.protobuf.LazyStringList preferredEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensurePreferredEdgeIdIsMutable() {
        if (!((bitField0_ & 0x00000400) == 0x00000400)) {
          preferredEdgeId_ = new com.google.protobuf.LazyStringArrayList(preferredEdgeId_);
          bitField0_ |= 0x00000400;
         }
      }
      public com.google.protobuf.ProtocolStringList
          getPreferredEdgeIdList() {
        return preferredEdgeId_.getUnmodifiableView();
      }
      public int getPreferredEdgeIdCount() {
        return preferredEdgeId_.size();
      }
      public java.lang.String getPreferredEdgeId(int index) {
        return preferredEdgeId_.get(index);
      }
      public com.google.protobuf.ByteString
          getPreferredEdgeIdBytes(int index) {
        return preferredEdgeId_.getByteString(index);
      }
      public Builder setPreferredEdgeId(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensurePreferredEdgeIdIsMutable();
        preferredEdgeId_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addPreferredEdgeId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensurePreferredEdgeIdIsMutable();
        preferredEdgeId_.add(value);
        onChanged();
        return this;
      }
      public Builder clearPreferredEdgeId() {
        preferredEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000400);
        onChanged();
        return this;
      }

      private com.google.protobuf.LazyStringList avoidTrafficId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensureAvoidTrafficIdIsMutable() {
        if (!((bitField0_ & 0x00000800) == 0x00000800)) {
          avoidTrafficId_ = new com.google.protobuf.LazyStringArrayList(avoidTrafficId_);
          bitField0_ |= 0x00000800;
         }
      }
      public com.google.protobuf.ProtocolStringList
          getAvoidTrafficIdList() {
        return avoidTrafficId_.getUnmodifiableView();
      }
      public int getAvoidTrafficIdCount() {
        return avoidTrafficId_.size();
      }
      public java.lang.String getAvoidTrafficId(int index) {
        return avoidTrafficId_.get(index);
      }
      public com.google.protobuf.ByteString
          getAvoidTrafficIdBytes(int index) {
        return avoidTrafficId_.getByteString(index);
      }
      public Builder setAvoidTrafficId(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureAvoidTrafficIdIsMutable();
        avoidTrafficId_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addAvoidTrafficId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureAvoidTrafficIdIsMutable();
        avoidTrafficId_.add(value);
        onChanged();
        return this;
      }
      public Builder clearAvoidTrafficId() {
        avoidTrafficId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000800);
        onChanged();
        return this;
      }

      private com.google.protobuf.LazyStringList tryAvoidEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensureTryAvoidEdgeIdIsMutable() {
        if (!((bitField0_ & 0x00001000) == 0x00001000)) {
          tryAvoidEdgeId_ = new com.google.protobuf.LazyStringArrayList(tryAvoidEdgeId_);
          bitField0_ |= 0x00001000;
         }
      }
      public com.google.protobuf.ProtocolStringList
          getTryAvoidEdgeIdList() {
        return tryAvoidEdgeId_.getUnmodifiableView();
      }
      public int getTryAvoidEdgeIdCount() {
        return tryAvoidEdgeId_.size();
      }
      public java.lang.String getTryAvoidEdgeId(int index) {
        return tryAvoidEdgeId_.get(index);
      }
      public com.google.protobuf.ByteString
          getTryAvoidEdgeIdBytes(int index) {
        return tryAvoidEdgeId_.getByteString(index);
      }
      public Builder setTryAvoidEdgeId(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureTryAvoidEdgeIdIsMutable();
        tryAvoidEdgeId_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addTryAvoidEdgeId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureTryAvoidEdgeIdIsMutable();
        tryAvoidEdgeId_.add(value);
        onChanged();
        return this;
      }
      public Builder clearTryAvoidEdgeId() {
        tryAvoidEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00001000);
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new RouteOption(true);
      defaultInstance.initFields();
    }

  }

  public static final class RouteResponse extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$RouteResponseOrBuilder {
    // Use RouteResponse.newBuilder() to construct.
    private RouteResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RouteResponse(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final RouteResponse defaultInstance;
    public static RouteResponse getDefaultInstance() {
      return defaultInstance;
    }

    public RouteResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private RouteResponse(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                route_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Route>();
                mutable_bitField0_ |= 0x00000001;
              }
              route_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Route.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          route_ = java.util.Collections.unmodifiableList(route_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteResponse_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse.Builder.class);
    }

    public static com.google.protobuf.Parser<RouteResponse> PARSER =
        new com.google.protobuf.AbstractParser<RouteResponse>() {
      public RouteResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RouteResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RouteResponse> getParserForType() {
      return PARSER;
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Route> route_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Route> getRouteList() {
      return route_;
    }
    public java.util.List<? extends DirectionsProtoc$RouteOrBuilder> 
        getRouteOrBuilderList() {
      return route_;
    }
    public int getRouteCount() {
      return route_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Route getRoute(int index) {
      return route_.get(index);
    }

    private void initFields() {
      route_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      for (int i = 0; i < route_.size(); i++) {
        output.writeMessage(10, route_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < route_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, route_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$RouteResponseOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteResponse_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteResponse_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getRouteFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (routeBuilder_ == null) {
          route_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          routeBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteResponse_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse result = new com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse(this);
        int from_bitField0_ = bitField0_;
        if (routeBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            route_ = java.util.Collections.unmodifiableList(route_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.route_ = route_;
        } else {
          result.route_ = routeBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse.getDefaultInstance()) return this;
        if (routeBuilder_ == null) {
          if (!other.route_.isEmpty()) {
            if (route_.isEmpty()) {
              route_ = other.route_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureRouteIsMutable();
              route_.addAll(other.route_);
            }
            onChanged();
          }
        } else {
          if (!other.route_.isEmpty()) {
            if (routeBuilder_.isEmpty()) {
              routeBuilder_.dispose();
              routeBuilder_ = null;
              route_ = other.route_;
              bitField0_ = (bitField0_ & ~0x00000001);
              routeBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getRouteFieldBuilder() : null;
            } else {
              routeBuilder_.addAllMessages(other.route_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.RouteResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Route> route_ =
        java.util.Collections.emptyList();
      private void ensureRouteIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          route_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Route>(route_);
          bitField0_ |= 0x00000001;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Route, com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder, DirectionsProtoc$RouteOrBuilder> routeBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Route> getRouteList() {
        if (routeBuilder_ == null) {
          return java.util.Collections.unmodifiableList(route_);
        } else {
          return routeBuilder_.getMessageList();
        }
      }
      public int getRouteCount() {
        if (routeBuilder_ == null) {
          return route_.size();
        } else {
          return routeBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Route getRoute(int index) {
        if (routeBuilder_ == null) {
          return route_.get(index);
        } else {
          return routeBuilder_.getMessage(index);
        }
      }
      public Builder setRoute(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Route value) {
        if (routeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteIsMutable();
          route_.set(index, value);
          onChanged();
        } else {
          routeBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setRoute(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder builderForValue) {
        if (routeBuilder_ == null) {
          ensureRouteIsMutable();
          route_.set(index, builderForValue.build());
          onChanged();
        } else {
          routeBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addRoute(com.fenvovel.map.proto.v4.DirectionsProtoc.Route value) {
        if (routeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteIsMutable();
          route_.add(value);
          onChanged();
        } else {
          routeBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addRoute(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Route value) {
        if (routeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteIsMutable();
          route_.add(index, value);
          onChanged();
        } else {
          routeBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addRoute(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder builderForValue) {
        if (routeBuilder_ == null) {
          ensureRouteIsMutable();
          route_.add(builderForValue.build());
          onChanged();
        } else {
          routeBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addRoute(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder builderForValue) {
        if (routeBuilder_ == null) {
          ensureRouteIsMutable();
          route_.add(index, builderForValue.build());
          onChanged();
        } else {
          routeBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearRoute() {
        if (routeBuilder_ == null) {
          route_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          routeBuilder_.clear();
        }
        return this;
      }
      public Builder removeRoute(int index) {
        if (routeBuilder_ == null) {
          ensureRouteIsMutable();
          route_.remove(index);
          onChanged();
        } else {
          routeBuilder_.remove(index);
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder getRouteBuilder(
          int index) {
        return getRouteFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$RouteOrBuilder> 
           getRouteOrBuilderList() {
        if (routeBuilder_ != null) {
          return routeBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(route_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder> 
           getRouteBuilderList() {
        return getRouteFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Route, com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder, DirectionsProtoc$RouteOrBuilder> 
          getRouteFieldBuilder() {
        if (routeBuilder_ == null) {
          routeBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Route, com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder, DirectionsProtoc$RouteOrBuilder>(
                  route_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          route_ = null;
        }
        return routeBuilder_;
      }

    }

    static {
      defaultInstance = new RouteResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class Route extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$RouteOrBuilder {
    // Use Route.newBuilder() to construct.
    private Route(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private Route(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Route defaultInstance;
    public static Route getDefaultInstance() {
      return defaultInstance;
    }

    public Route getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Route(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = routeInfo_.toBuilder();
              }
              routeInfo_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(routeInfo_);
                routeInfo_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 162: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                segment_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment>();
                mutable_bitField0_ |= 0x00000002;
              }
              segment_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.PARSER, extensionRegistry));
              break;
            }
            case 242: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                path_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Path>();
                mutable_bitField0_ |= 0x00000004;
              }
              path_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Path.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          segment_ = java.util.Collections.unmodifiableList(segment_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          path_ = java.util.Collections.unmodifiableList(path_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Route_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Route_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.Route.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder.class);
    }

    public static com.google.protobuf.Parser<Route> PARSER =
        new com.google.protobuf.AbstractParser<Route>() {
      public Route parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Route(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Route> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo routeInfo_;
    public boolean hasRouteInfo() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo getRouteInfo() {
      return routeInfo_;
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment> segment_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment> getSegmentList() {
      return segment_;
    }
    public java.util.List<? extends DirectionsProtoc$GuidanceSegmentOrBuilder> 
        getSegmentOrBuilderList() {
      return segment_;
    }
    public int getSegmentCount() {
      return segment_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment getSegment(int index) {
      return segment_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Path> path_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Path> getPathList() {
      return path_;
    }
    public java.util.List<? extends DirectionsProtoc$PathOrBuilder> 
        getPathOrBuilderList() {
      return path_;
    }
    public int getPathCount() {
      return path_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Path getPath(int index) {
      return path_.get(index);
    }

    private void initFields() {
      routeInfo_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.getDefaultInstance();
      segment_ = java.util.Collections.emptyList();
      path_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(10, routeInfo_);
      }
      for (int i = 0; i < segment_.size(); i++) {
        output.writeMessage(20, segment_.get(i));
      }
      for (int i = 0; i < path_.size(); i++) {
        output.writeMessage(30, path_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, routeInfo_);
      }
      for (int i = 0; i < segment_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, segment_.get(i));
      }
      for (int i = 0; i < path_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(30, path_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.Route parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.Route prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$RouteOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Route_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Route_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.Route.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Route.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.Route.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getRouteInfoFieldBuilder();
          getSegmentFieldBuilder();
          getPathFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (routeInfoBuilder_ == null) {
          routeInfo_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.getDefaultInstance();
        } else {
          routeInfoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        if (segmentBuilder_ == null) {
          segment_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          segmentBuilder_.clear();
        }
        if (pathBuilder_ == null) {
          path_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          pathBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Route_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Route getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.Route.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Route build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Route result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Route buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Route result = new com.fenvovel.map.proto.v4.DirectionsProtoc.Route(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (routeInfoBuilder_ == null) {
          result.routeInfo_ = routeInfo_;
        } else {
          result.routeInfo_ = routeInfoBuilder_.build();
        }
        if (segmentBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            segment_ = java.util.Collections.unmodifiableList(segment_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.segment_ = segment_;
        } else {
          result.segment_ = segmentBuilder_.build();
        }
        if (pathBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            path_ = java.util.Collections.unmodifiableList(path_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.path_ = path_;
        } else {
          result.path_ = pathBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.Route) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.Route)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.Route other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.Route.getDefaultInstance()) return this;
        if (other.hasRouteInfo()) {
          mergeRouteInfo(other.getRouteInfo());
        }
        if (segmentBuilder_ == null) {
          if (!other.segment_.isEmpty()) {
            if (segment_.isEmpty()) {
              segment_ = other.segment_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureSegmentIsMutable();
              segment_.addAll(other.segment_);
            }
            onChanged();
          }
        } else {
          if (!other.segment_.isEmpty()) {
            if (segmentBuilder_.isEmpty()) {
              segmentBuilder_.dispose();
              segmentBuilder_ = null;
              segment_ = other.segment_;
              bitField0_ = (bitField0_ & ~0x00000002);
              segmentBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getSegmentFieldBuilder() : null;
            } else {
              segmentBuilder_.addAllMessages(other.segment_);
            }
          }
        }
        if (pathBuilder_ == null) {
          if (!other.path_.isEmpty()) {
            if (path_.isEmpty()) {
              path_ = other.path_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensurePathIsMutable();
              path_.addAll(other.path_);
            }
            onChanged();
          }
        } else {
          if (!other.path_.isEmpty()) {
            if (pathBuilder_.isEmpty()) {
              pathBuilder_.dispose();
              pathBuilder_ = null;
              path_ = other.path_;
              bitField0_ = (bitField0_ & ~0x00000004);
              pathBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getPathFieldBuilder() : null;
            } else {
              pathBuilder_.addAllMessages(other.path_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Route parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.Route) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo routeInfo_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.Builder, DirectionsProtoc$RouteInfoOrBuilder> routeInfoBuilder_;
      public boolean hasRouteInfo() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo getRouteInfo() {
        if (routeInfoBuilder_ == null) {
          return routeInfo_;
        } else {
          return routeInfoBuilder_.getMessage();
        }
      }
      public Builder setRouteInfo(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo value) {
        if (routeInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          routeInfo_ = value;
          onChanged();
        } else {
          routeInfoBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setRouteInfo(
          com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.Builder builderForValue) {
        if (routeInfoBuilder_ == null) {
          routeInfo_ = builderForValue.build();
          onChanged();
        } else {
          routeInfoBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeRouteInfo(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo value) {
        if (routeInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              routeInfo_ != com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.getDefaultInstance()) {
            routeInfo_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.newBuilder(routeInfo_).mergeFrom(value).buildPartial();
          } else {
            routeInfo_ = value;
          }
          onChanged();
        } else {
          routeInfoBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearRouteInfo() {
        if (routeInfoBuilder_ == null) {
          routeInfo_ = com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.getDefaultInstance();
          onChanged();
        } else {
          routeInfoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.Builder getRouteInfoBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getRouteInfoFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.Builder, DirectionsProtoc$RouteInfoOrBuilder> 
          getRouteInfoFieldBuilder() {
        if (routeInfoBuilder_ == null) {
          routeInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.Builder, DirectionsProtoc$RouteInfoOrBuilder>(
                  getRouteInfo(),
                  getParentForChildren(),
                  isClean());
          routeInfo_ = null;
        }
        return routeInfoBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment> segment_ =
        java.util.Collections.emptyList();
      private void ensureSegmentIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          segment_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment>(segment_);
          bitField0_ |= 0x00000002;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder, DirectionsProtoc$GuidanceSegmentOrBuilder> segmentBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment> getSegmentList() {
        if (segmentBuilder_ == null) {
          return java.util.Collections.unmodifiableList(segment_);
        } else {
          return segmentBuilder_.getMessageList();
        }
      }
      public int getSegmentCount() {
        if (segmentBuilder_ == null) {
          return segment_.size();
        } else {
          return segmentBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment getSegment(int index) {
        if (segmentBuilder_ == null) {
          return segment_.get(index);
        } else {
          return segmentBuilder_.getMessage(index);
        }
      }
      public Builder setSegment(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment value) {
        if (segmentBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSegmentIsMutable();
          segment_.set(index, value);
          onChanged();
        } else {
          segmentBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setSegment(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder builderForValue) {
        if (segmentBuilder_ == null) {
          ensureSegmentIsMutable();
          segment_.set(index, builderForValue.build());
          onChanged();
        } else {
          segmentBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addSegment(com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment value) {
        if (segmentBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSegmentIsMutable();
          segment_.add(value);
          onChanged();
        } else {
          segmentBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addSegment(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment value) {
        if (segmentBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSegmentIsMutable();
          segment_.add(index, value);
          onChanged();
        } else {
          segmentBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addSegment(
          com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder builderForValue) {
        if (segmentBuilder_ == null) {
          ensureSegmentIsMutable();
          segment_.add(builderForValue.build());
          onChanged();
        } else {
          segmentBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addSegment(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder builderForValue) {
        if (segmentBuilder_ == null) {
          ensureSegmentIsMutable();
          segment_.add(index, builderForValue.build());
          onChanged();
        } else {
          segmentBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearSegment() {
        if (segmentBuilder_ == null) {
          segment_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          segmentBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder getSegmentBuilder(
          int index) {
        return getSegmentFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$GuidanceSegmentOrBuilder> 
           getSegmentOrBuilderList() {
        if (segmentBuilder_ != null) {
          return segmentBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(segment_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder> 
           getSegmentBuilderList() {
        return getSegmentFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder, DirectionsProtoc$GuidanceSegmentOrBuilder> 
          getSegmentFieldBuilder() {
        if (segmentBuilder_ == null) {
          segmentBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder, DirectionsProtoc$GuidanceSegmentOrBuilder>(
                  segment_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          segment_ = null;
        }
        return segmentBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Path> path_ =
        java.util.Collections.emptyList();
      private void ensurePathIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          path_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Path>(path_);
          bitField0_ |= 0x00000004;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Path, com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder, DirectionsProtoc$PathOrBuilder> pathBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Path> getPathList() {
        if (pathBuilder_ == null) {
          return java.util.Collections.unmodifiableList(path_);
        } else {
          return pathBuilder_.getMessageList();
        }
      }
      public int getPathCount() {
        if (pathBuilder_ == null) {
          return path_.size();
        } else {
          return pathBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Path getPath(int index) {
        if (pathBuilder_ == null) {
          return path_.get(index);
        } else {
          return pathBuilder_.getMessage(index);
        }
      }
      public Builder setPath(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Path value) {
        if (pathBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePathIsMutable();
          path_.set(index, value);
          onChanged();
        } else {
          pathBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setPath(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder builderForValue) {
        if (pathBuilder_ == null) {
          ensurePathIsMutable();
          path_.set(index, builderForValue.build());
          onChanged();
        } else {
          pathBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addPath(com.fenvovel.map.proto.v4.DirectionsProtoc.Path value) {
        if (pathBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePathIsMutable();
          path_.add(value);
          onChanged();
        } else {
          pathBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addPath(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Path value) {
        if (pathBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePathIsMutable();
          path_.add(index, value);
          onChanged();
        } else {
          pathBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addPath(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder builderForValue) {
        if (pathBuilder_ == null) {
          ensurePathIsMutable();
          path_.add(builderForValue.build());
          onChanged();
        } else {
          pathBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addPath(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder builderForValue) {
        if (pathBuilder_ == null) {
          ensurePathIsMutable();
          path_.add(index, builderForValue.build());
          onChanged();
        } else {
          pathBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearPath() {
        if (pathBuilder_ == null) {
          path_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          pathBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder getPathBuilder(
          int index) {
        return getPathFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$PathOrBuilder> 
           getPathOrBuilderList() {
        if (pathBuilder_ != null) {
          return pathBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(path_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder> 
           getPathBuilderList() {
        return getPathFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Path, com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder, DirectionsProtoc$PathOrBuilder> 
          getPathFieldBuilder() {
        if (pathBuilder_ == null) {
          pathBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Path, com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder, DirectionsProtoc$PathOrBuilder>(
                  path_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          path_ = null;
        }
        return pathBuilder_;
      }

    }

    static {
      defaultInstance = new Route(true);
      defaultInstance.initFields();
    }

  }

  public static final class RouteInfo extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$RouteInfoOrBuilder {
    // Use RouteInfo.newBuilder() to construct.
    private RouteInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RouteInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final RouteInfo defaultInstance;
    public static RouteInfo getDefaultInstance() {
      return defaultInstance;
    }

    public RouteInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private RouteInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              overview_ = bs;
              break;
            }
            case 162: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              summary_ = bs;
              break;
            }
            case 240: {
              bitField0_ |= 0x00000004;
              travelTimeInSecond_ = input.readInt32();
              break;
            }
            case 320: {
              bitField0_ |= 0x00000008;
              travelDistInMeter_ = input.readInt32();
              break;
            }
            case 400: {
              bitField0_ |= 0x00000010;
              trafficDelayInSecond_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.Builder.class);
    }

    public static com.google.protobuf.Parser<RouteInfo> PARSER =
        new com.google.protobuf.AbstractParser<RouteInfo>() {
      public RouteInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RouteInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RouteInfo> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private java.lang.Object overview_;
    public boolean hasOverview() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getOverview() {
      java.lang.Object ref = overview_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          overview_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getOverviewBytes() {
      java.lang.Object ref = overview_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        overview_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private java.lang.Object summary_;
    public boolean hasSummary() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getSummary() {
      java.lang.Object ref = summary_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          summary_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getSummaryBytes() {
      java.lang.Object ref = summary_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        summary_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private int travelTimeInSecond_;
    public boolean hasTravelTimeInSecond() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getTravelTimeInSecond() {
      return travelTimeInSecond_;
    }

    private int travelDistInMeter_;
    public boolean hasTravelDistInMeter() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getTravelDistInMeter() {
      return travelDistInMeter_;
    }

    private int trafficDelayInSecond_;
    public boolean hasTrafficDelayInSecond() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getTrafficDelayInSecond() {
      return trafficDelayInSecond_;
    }

    private void initFields() {
      overview_ = "";
      summary_ = "";
      travelTimeInSecond_ = 0;
      travelDistInMeter_ = 0;
      trafficDelayInSecond_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(10, getOverviewBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(20, getSummaryBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(30, travelTimeInSecond_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(40, travelDistInMeter_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(50, trafficDelayInSecond_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getOverviewBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(20, getSummaryBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(30, travelTimeInSecond_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(40, travelDistInMeter_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(50, trafficDelayInSecond_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$RouteInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        overview_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        summary_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        travelTimeInSecond_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        travelDistInMeter_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        trafficDelayInSecond_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RouteInfo_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo result = new com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.overview_ = overview_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.summary_ = summary_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.travelTimeInSecond_ = travelTimeInSecond_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.travelDistInMeter_ = travelDistInMeter_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.trafficDelayInSecond_ = trafficDelayInSecond_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo.getDefaultInstance()) return this;
        if (other.hasOverview()) {
          bitField0_ |= 0x00000001;
          overview_ = other.overview_;
          onChanged();
        }
        if (other.hasSummary()) {
          bitField0_ |= 0x00000002;
          summary_ = other.summary_;
          onChanged();
        }
        if (other.hasTravelTimeInSecond()) {
          setTravelTimeInSecond(other.getTravelTimeInSecond());
        }
        if (other.hasTravelDistInMeter()) {
          setTravelDistInMeter(other.getTravelDistInMeter());
        }
        if (other.hasTrafficDelayInSecond()) {
          setTrafficDelayInSecond(other.getTrafficDelayInSecond());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object overview_ = "";
      public boolean hasOverview() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getOverview() {
        java.lang.Object ref = overview_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            overview_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getOverviewBytes() {
        java.lang.Object ref = overview_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          overview_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setOverview(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        overview_ = value;
        onChanged();
        return this;
      }
      public Builder clearOverview() {
        bitField0_ = (bitField0_ & ~0x00000001);
        overview_ = getDefaultInstance().getOverview();
        onChanged();
        return this;
      }

      private java.lang.Object summary_ = "";
      public boolean hasSummary() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getSummary() {
        java.lang.Object ref = summary_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            summary_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getSummaryBytes() {
        java.lang.Object ref = summary_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          summary_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setSummary(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        summary_ = value;
        onChanged();
        return this;
      }
      public Builder clearSummary() {
        bitField0_ = (bitField0_ & ~0x00000002);
        summary_ = getDefaultInstance().getSummary();
        onChanged();
        return this;
      }

      private int travelTimeInSecond_ ;
      public boolean hasTravelTimeInSecond() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getTravelTimeInSecond() {
        return travelTimeInSecond_;
      }
      public Builder setTravelTimeInSecond(int value) {
        bitField0_ |= 0x00000004;
        travelTimeInSecond_ = value;
        onChanged();
        return this;
      }
      public Builder clearTravelTimeInSecond() {
        bitField0_ = (bitField0_ & ~0x00000004);
        travelTimeInSecond_ = 0;
        onChanged();
        return this;
      }

      private int travelDistInMeter_ ;
      public boolean hasTravelDistInMeter() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getTravelDistInMeter() {
        return travelDistInMeter_;
      }
      public Builder setTravelDistInMeter(int value) {
        bitField0_ |= 0x00000008;
        travelDistInMeter_ = value;
        onChanged();
        return this;
      }
      public Builder clearTravelDistInMeter() {
        bitField0_ = (bitField0_ & ~0x00000008);
        travelDistInMeter_ = 0;
        onChanged();
        return this;
      }

      private int trafficDelayInSecond_ ;
      public boolean hasTrafficDelayInSecond() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getTrafficDelayInSecond() {
        return trafficDelayInSecond_;
      }
      public Builder setTrafficDelayInSecond(int value) {
        bitField0_ |= 0x00000010;
        trafficDelayInSecond_ = value;
        onChanged();
        return this;
      }
      public Builder clearTrafficDelayInSecond() {
        bitField0_ = (bitField0_ & ~0x00000010);
        trafficDelayInSecond_ = 0;
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new RouteInfo(true);
      defaultInstance.initFields();
    }

  }

  public static final class Path extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$PathOrBuilder {
    // Use Path.newBuilder() to construct.
    private Path(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private Path(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Path defaultInstance;
    public static Path getDefaultInstance() {
      return defaultInstance;
    }

    public Path getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Path(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 80: {
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                segmentIndex_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000001;
              }
              segmentIndex_.add(input.readInt32());
              break;
            }
            case 82: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001) && input.getBytesUntilLimit() > 0) {
                segmentIndex_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000001;
              }
              while (input.getBytesUntilLimit() > 0) {
                segmentIndex_.add(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          segmentIndex_ = java.util.Collections.unmodifiableList(segmentIndex_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Path_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Path_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.Path.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder.class);
    }

    public static com.google.protobuf.Parser<Path> PARSER =
        new com.google.protobuf.AbstractParser<Path>() {
      public Path parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Path(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Path> getParserForType() {
      return PARSER;
    }

    private java.util.List<java.lang.Integer> segmentIndex_;
    public java.util.List<java.lang.Integer>
        getSegmentIndexList() {
      return segmentIndex_;
    }
    public int getSegmentIndexCount() {
      return segmentIndex_.size();
    }
    public int getSegmentIndex(int index) {
      return segmentIndex_.get(index);
    }

    private void initFields() {
      segmentIndex_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      for (int i = 0; i < segmentIndex_.size(); i++) {
        output.writeInt32(10, segmentIndex_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < segmentIndex_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(segmentIndex_.get(i));
        }
        size += dataSize;
        size += 1 * getSegmentIndexList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.Path parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.Path prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$PathOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Path_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Path_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.Path.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Path.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.Path.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        segmentIndex_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Path_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Path getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.Path.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Path build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Path result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Path buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Path result = new com.fenvovel.map.proto.v4.DirectionsProtoc.Path(this);
        int from_bitField0_ = bitField0_;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          segmentIndex_ = java.util.Collections.unmodifiableList(segmentIndex_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.segmentIndex_ = segmentIndex_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.Path) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.Path)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.Path other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.Path.getDefaultInstance()) return this;
        if (!other.segmentIndex_.isEmpty()) {
          if (segmentIndex_.isEmpty()) {
            segmentIndex_ = other.segmentIndex_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureSegmentIndexIsMutable();
            segmentIndex_.addAll(other.segmentIndex_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Path parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.Path) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.util.List<java.lang.Integer> segmentIndex_ = java.util.Collections.emptyList();
      private void ensureSegmentIndexIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          segmentIndex_ = new java.util.ArrayList<java.lang.Integer>(segmentIndex_);
          bitField0_ |= 0x00000001;
         }
      }
      public java.util.List<java.lang.Integer>
          getSegmentIndexList() {
        return java.util.Collections.unmodifiableList(segmentIndex_);
      }
      public int getSegmentIndexCount() {
        return segmentIndex_.size();
      }
      public int getSegmentIndex(int index) {
        return segmentIndex_.get(index);
      }
      public Builder setSegmentIndex(
          int index, int value) {
        ensureSegmentIndexIsMutable();
        segmentIndex_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addSegmentIndex(int value) {
        ensureSegmentIndexIsMutable();
        segmentIndex_.add(value);
        onChanged();
        return this;
      }
      public Builder clearSegmentIndex() {
        segmentIndex_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new Path(true);
      defaultInstance.initFields();
    }

  }

  public static final class GuidanceSegment extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$GuidanceSegmentOrBuilder {
    // Use GuidanceSegment.newBuilder() to construct.
    private GuidanceSegment(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private GuidanceSegment(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final GuidanceSegment defaultInstance;
    public static GuidanceSegment getDefaultInstance() {
      return defaultInstance;
    }

    public GuidanceSegment getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private GuidanceSegment(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              language_ = bs;
              break;
            }
            case 160: {
              bitField0_ |= 0x00000002;
              isLeftSideDrive_ = input.readBool();
              break;
            }
            case 241: {
              bitField0_ |= 0x00000004;
              lengthInMeter_ = input.readDouble();
              break;
            }
            case 320: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType value = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(40, rawValue);
              } else {
                bitField0_ |= 0x00000008;
                turnType_ = value;
              }
              break;
            }
            case 402: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.Builder subBuilder = null;
              if (((bitField0_ & 0x00000010) == 0x00000010)) {
                subBuilder = turnInfo_.toBuilder();
              }
              turnInfo_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(turnInfo_);
                turnInfo_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000010;
              break;
            }
            case 482: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.Builder subBuilder = null;
              if (((bitField0_ & 0x00000020) == 0x00000020)) {
                subBuilder = roadName_.toBuilder();
              }
              roadName_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(roadName_);
                roadName_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000020;
              break;
            }
            case 562: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.Builder subBuilder = null;
              if (((bitField0_ & 0x00000040) == 0x00000040)) {
                subBuilder = signPost_.toBuilder();
              }
              signPost_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(signPost_);
                signPost_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000040;
              break;
            }
            case 642: {
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                edge_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Edge>();
                mutable_bitField0_ |= 0x00000080;
              }
              edge_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.PARSER, extensionRegistry));
              break;
            }
            case 722: {
              if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                laneInfo_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo>();
                mutable_bitField0_ |= 0x00000100;
              }
              laneInfo_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.PARSER, extensionRegistry));
              break;
            }
            case 800: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.v4.DirectionsProtoc.Warning value = com.fenvovel.map.proto.v4.DirectionsProtoc.Warning.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(100, rawValue);
                } else {
                if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                  warning_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Warning>();
                  mutable_bitField0_ |= 0x00000200;
                }
                warning_.add(value);
              }
              break;
            }
            case 802: {
              int length = input.readRawVarint32();
              int oldLimit = input.pushLimit(length);
              while(input.getBytesUntilLimit() > 0) {
                int rawValue = input.readEnum();
                com.fenvovel.map.proto.v4.DirectionsProtoc.Warning value = com.fenvovel.map.proto.v4.DirectionsProtoc.Warning.valueOf(rawValue);
                if (value == null) {
                  unknownFields.mergeVarintField(100, rawValue);
                  } else {
                  if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                    warning_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Warning>();
                    mutable_bitField0_ |= 0x00000200;
                  }
                  warning_.add(value);
                }
              }
              input.popLimit(oldLimit);
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          edge_ = java.util.Collections.unmodifiableList(edge_);
        }
        if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
          laneInfo_ = java.util.Collections.unmodifiableList(laneInfo_);
        }
        if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
          warning_ = java.util.Collections.unmodifiableList(warning_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.class, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder.class);
    }

    public static com.google.protobuf.Parser<GuidanceSegment> PARSER =
        new com.google.protobuf.AbstractParser<GuidanceSegment>() {
      public GuidanceSegment parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GuidanceSegment(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GuidanceSegment> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private java.lang.Object language_;
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getLanguage() {
      java.lang.Object ref = language_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          language_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getLanguageBytes() {
      java.lang.Object ref = language_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        language_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private boolean isLeftSideDrive_;
    public boolean hasIsLeftSideDrive() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public boolean getIsLeftSideDrive() {
      return isLeftSideDrive_;
    }

    private double lengthInMeter_;
    public boolean hasLengthInMeter() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public double getLengthInMeter() {
      return lengthInMeter_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType turnType_;
    public boolean hasTurnType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType getTurnType() {
      return turnType_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo turnInfo_;
    public boolean hasTurnInfo() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo getTurnInfo() {
      return turnInfo_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName roadName_;
    public boolean hasRoadName() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName getRoadName() {
      return roadName_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost signPost_;
    public boolean hasSignPost() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost getSignPost() {
      return signPost_;
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Edge> edge_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Edge> getEdgeList() {
      return edge_;
    }
    public java.util.List<? extends DirectionsProtoc$EdgeOrBuilder> 
        getEdgeOrBuilderList() {
      return edge_;
    }
    public int getEdgeCount() {
      return edge_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Edge getEdge(int index) {
      return edge_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo> laneInfo_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo> getLaneInfoList() {
      return laneInfo_;
    }
    public java.util.List<? extends DirectionsProtoc$LaneInfoOrBuilder> 
        getLaneInfoOrBuilderList() {
      return laneInfo_;
    }
    public int getLaneInfoCount() {
      return laneInfo_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo getLaneInfo(int index) {
      return laneInfo_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Warning> warning_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Warning> getWarningList() {
      return warning_;
    }
    public int getWarningCount() {
      return warning_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Warning getWarning(int index) {
      return warning_.get(index);
    }

    private void initFields() {
      language_ = "";
      isLeftSideDrive_ = false;
      lengthInMeter_ = 0D;
      turnType_ = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType.CONTINUE;
      turnInfo_ = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.getDefaultInstance();
      roadName_ = com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.getDefaultInstance();
      signPost_ = com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.getDefaultInstance();
      edge_ = java.util.Collections.emptyList();
      laneInfo_ = java.util.Collections.emptyList();
      warning_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(10, getLanguageBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(20, isLeftSideDrive_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(30, lengthInMeter_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(40, turnType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(50, turnInfo_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeMessage(60, roadName_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeMessage(70, signPost_);
      }
      for (int i = 0; i < edge_.size(); i++) {
        output.writeMessage(80, edge_.get(i));
      }
      for (int i = 0; i < laneInfo_.size(); i++) {
        output.writeMessage(90, laneInfo_.get(i));
      }
      for (int i = 0; i < warning_.size(); i++) {
        output.writeEnum(100, warning_.get(i).getNumber());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getLanguageBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(20, isLeftSideDrive_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(30, lengthInMeter_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(40, turnType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(50, turnInfo_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(60, roadName_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(70, signPost_);
      }
      for (int i = 0; i < edge_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(80, edge_.get(i));
      }
      for (int i = 0; i < laneInfo_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(90, laneInfo_.get(i));
      }
      {
        int dataSize = 0;
        for (int i = 0; i < warning_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeEnumSizeNoTag(warning_.get(i).getNumber());
        }
        size += dataSize;
        size += 2 * warning_.size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$GuidanceSegmentOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.class, com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getTurnInfoFieldBuilder();
          getRoadNameFieldBuilder();
          getSignPostFieldBuilder();
          getEdgeFieldBuilder();
          getLaneInfoFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        language_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        isLeftSideDrive_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        lengthInMeter_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        turnType_ = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType.CONTINUE;
        bitField0_ = (bitField0_ & ~0x00000008);
        if (turnInfoBuilder_ == null) {
          turnInfo_ = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.getDefaultInstance();
        } else {
          turnInfoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000010);
        if (roadNameBuilder_ == null) {
          roadName_ = com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.getDefaultInstance();
        } else {
          roadNameBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000020);
        if (signPostBuilder_ == null) {
          signPost_ = com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.getDefaultInstance();
        } else {
          signPostBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000040);
        if (edgeBuilder_ == null) {
          edge_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000080);
        } else {
          edgeBuilder_.clear();
        }
        if (laneInfoBuilder_ == null) {
          laneInfo_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000100);
        } else {
          laneInfoBuilder_.clear();
        }
        warning_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment result = new com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.language_ = language_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.isLeftSideDrive_ = isLeftSideDrive_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.lengthInMeter_ = lengthInMeter_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.turnType_ = turnType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        if (turnInfoBuilder_ == null) {
          result.turnInfo_ = turnInfo_;
        } else {
          result.turnInfo_ = turnInfoBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        if (roadNameBuilder_ == null) {
          result.roadName_ = roadName_;
        } else {
          result.roadName_ = roadNameBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        if (signPostBuilder_ == null) {
          result.signPost_ = signPost_;
        } else {
          result.signPost_ = signPostBuilder_.build();
        }
        if (edgeBuilder_ == null) {
          if (((bitField0_ & 0x00000080) == 0x00000080)) {
            edge_ = java.util.Collections.unmodifiableList(edge_);
            bitField0_ = (bitField0_ & ~0x00000080);
          }
          result.edge_ = edge_;
        } else {
          result.edge_ = edgeBuilder_.build();
        }
        if (laneInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000100) == 0x00000100)) {
            laneInfo_ = java.util.Collections.unmodifiableList(laneInfo_);
            bitField0_ = (bitField0_ & ~0x00000100);
          }
          result.laneInfo_ = laneInfo_;
        } else {
          result.laneInfo_ = laneInfoBuilder_.build();
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          warning_ = java.util.Collections.unmodifiableList(warning_);
          bitField0_ = (bitField0_ & ~0x00000200);
        }
        result.warning_ = warning_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment.getDefaultInstance()) return this;
        if (other.hasLanguage()) {
          bitField0_ |= 0x00000001;
          language_ = other.language_;
          onChanged();
        }
        if (other.hasIsLeftSideDrive()) {
          setIsLeftSideDrive(other.getIsLeftSideDrive());
        }
        if (other.hasLengthInMeter()) {
          setLengthInMeter(other.getLengthInMeter());
        }
        if (other.hasTurnType()) {
          setTurnType(other.getTurnType());
        }
        if (other.hasTurnInfo()) {
          mergeTurnInfo(other.getTurnInfo());
        }
        if (other.hasRoadName()) {
          mergeRoadName(other.getRoadName());
        }
        if (other.hasSignPost()) {
          mergeSignPost(other.getSignPost());
        }
        if (edgeBuilder_ == null) {
          if (!other.edge_.isEmpty()) {
            if (edge_.isEmpty()) {
              edge_ = other.edge_;
              bitField0_ = (bitField0_ & ~0x00000080);
            } else {
              ensureEdgeIsMutable();
              edge_.addAll(other.edge_);
            }
            onChanged();
          }
        } else {
          if (!other.edge_.isEmpty()) {
            if (edgeBuilder_.isEmpty()) {
              edgeBuilder_.dispose();
              edgeBuilder_ = null;
              edge_ = other.edge_;
              bitField0_ = (bitField0_ & ~0x00000080);
              edgeBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getEdgeFieldBuilder() : null;
            } else {
              edgeBuilder_.addAllMessages(other.edge_);
            }
          }
        }
        if (laneInfoBuilder_ == null) {
          if (!other.laneInfo_.isEmpty()) {
            if (laneInfo_.isEmpty()) {
              laneInfo_ = other.laneInfo_;
              bitField0_ = (bitField0_ & ~0x00000100);
            } else {
              ensureLaneInfoIsMutable();
              laneInfo_.addAll(other.laneInfo_);
            }
            onChanged();
          }
        } else {
          if (!other.laneInfo_.isEmpty()) {
            if (laneInfoBuilder_.isEmpty()) {
              laneInfoBuilder_.dispose();
              laneInfoBuilder_ = null;
              laneInfo_ = other.laneInfo_;
              bitField0_ = (bitField0_ & ~0x00000100);
              laneInfoBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getLaneInfoFieldBuilder() : null;
            } else {
              laneInfoBuilder_.addAllMessages(other.laneInfo_);
            }
          }
        }
        if (!other.warning_.isEmpty()) {
          if (warning_.isEmpty()) {
            warning_ = other.warning_;
            bitField0_ = (bitField0_ & ~0x00000200);
          } else {
            ensureWarningIsMutable();
            warning_.addAll(other.warning_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceSegment) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object language_ = "";
      public boolean hasLanguage() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getLanguage() {
        java.lang.Object ref = language_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            language_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getLanguageBytes() {
        java.lang.Object ref = language_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          language_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setLanguage(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        language_ = value;
        onChanged();
        return this;
      }
      public Builder clearLanguage() {
        bitField0_ = (bitField0_ & ~0x00000001);
        language_ = getDefaultInstance().getLanguage();
        onChanged();
        return this;
      }

      private boolean isLeftSideDrive_ ;
      public boolean hasIsLeftSideDrive() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public boolean getIsLeftSideDrive() {
        return isLeftSideDrive_;
      }
      public Builder setIsLeftSideDrive(boolean value) {
        bitField0_ |= 0x00000002;
        isLeftSideDrive_ = value;
        onChanged();
        return this;
      }
      public Builder clearIsLeftSideDrive() {
        bitField0_ = (bitField0_ & ~0x00000002);
        isLeftSideDrive_ = false;
        onChanged();
        return this;
      }

      private double lengthInMeter_ ;
      public boolean hasLengthInMeter() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public double getLengthInMeter() {
        return lengthInMeter_;
      }
      public Builder setLengthInMeter(double value) {
        bitField0_ |= 0x00000004;
        lengthInMeter_ = value;
        onChanged();
        return this;
      }
      public Builder clearLengthInMeter() {
        bitField0_ = (bitField0_ & ~0x00000004);
        lengthInMeter_ = 0D;
        onChanged();
        return this;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType turnType_ = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType.CONTINUE;
      public boolean hasTurnType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType getTurnType() {
        return turnType_;
      }
      public Builder setTurnType(com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        turnType_ = value;
        onChanged();
        return this;
      }
      public Builder clearTurnType() {
        bitField0_ = (bitField0_ & ~0x00000008);
        turnType_ = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnType.CONTINUE;
        onChanged();
        return this;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo turnInfo_ = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.Builder, DirectionsProtoc$TurnInfoOrBuilder> turnInfoBuilder_;
      public boolean hasTurnInfo() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo getTurnInfo() {
        if (turnInfoBuilder_ == null) {
          return turnInfo_;
        } else {
          return turnInfoBuilder_.getMessage();
        }
      }
      public Builder setTurnInfo(com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo value) {
        if (turnInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          turnInfo_ = value;
          onChanged();
        } else {
          turnInfoBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      public Builder setTurnInfo(
          com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.Builder builderForValue) {
        if (turnInfoBuilder_ == null) {
          turnInfo_ = builderForValue.build();
          onChanged();
        } else {
          turnInfoBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      public Builder mergeTurnInfo(com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo value) {
        if (turnInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010) &&
              turnInfo_ != com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.getDefaultInstance()) {
            turnInfo_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.newBuilder(turnInfo_).mergeFrom(value).buildPartial();
          } else {
            turnInfo_ = value;
          }
          onChanged();
        } else {
          turnInfoBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      public Builder clearTurnInfo() {
        if (turnInfoBuilder_ == null) {
          turnInfo_ = com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.getDefaultInstance();
          onChanged();
        } else {
          turnInfoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.Builder getTurnInfoBuilder() {
        bitField0_ |= 0x00000010;
        onChanged();
        return getTurnInfoFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.Builder, DirectionsProtoc$TurnInfoOrBuilder> 
          getTurnInfoFieldBuilder() {
        if (turnInfoBuilder_ == null) {
          turnInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.Builder, DirectionsProtoc$TurnInfoOrBuilder>(
                  getTurnInfo(),
                  getParentForChildren(),
                  isClean());
          turnInfo_ = null;
        }
        return turnInfoBuilder_;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName roadName_ = com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.Builder, DirectionsProtoc$SegmentRoadNameOrBuilder> roadNameBuilder_;
      public boolean hasRoadName() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName getRoadName() {
        if (roadNameBuilder_ == null) {
          return roadName_;
        } else {
          return roadNameBuilder_.getMessage();
        }
      }
      public Builder setRoadName(com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName value) {
        if (roadNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          roadName_ = value;
          onChanged();
        } else {
          roadNameBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      public Builder setRoadName(
          com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.Builder builderForValue) {
        if (roadNameBuilder_ == null) {
          roadName_ = builderForValue.build();
          onChanged();
        } else {
          roadNameBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      public Builder mergeRoadName(com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName value) {
        if (roadNameBuilder_ == null) {
          if (((bitField0_ & 0x00000020) == 0x00000020) &&
              roadName_ != com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.getDefaultInstance()) {
            roadName_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.newBuilder(roadName_).mergeFrom(value).buildPartial();
          } else {
            roadName_ = value;
          }
          onChanged();
        } else {
          roadNameBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      public Builder clearRoadName() {
        if (roadNameBuilder_ == null) {
          roadName_ = com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.getDefaultInstance();
          onChanged();
        } else {
          roadNameBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.Builder getRoadNameBuilder() {
        bitField0_ |= 0x00000020;
        onChanged();
        return getRoadNameFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.Builder, DirectionsProtoc$SegmentRoadNameOrBuilder> 
          getRoadNameFieldBuilder() {
        if (roadNameBuilder_ == null) {
          roadNameBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.Builder, DirectionsProtoc$SegmentRoadNameOrBuilder>(
                  getRoadName(),
                  getParentForChildren(),
                  isClean());
          roadName_ = null;
        }
        return roadNameBuilder_;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost signPost_ = com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost, com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.Builder, DirectionsProtoc$SignPostOrBuilder> signPostBuilder_;
      public boolean hasSignPost() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost getSignPost() {
        if (signPostBuilder_ == null) {
          return signPost_;
        } else {
          return signPostBuilder_.getMessage();
        }
      }
      public Builder setSignPost(com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost value) {
        if (signPostBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          signPost_ = value;
          onChanged();
        } else {
          signPostBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      public Builder setSignPost(
          com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.Builder builderForValue) {
        if (signPostBuilder_ == null) {
          signPost_ = builderForValue.build();
          onChanged();
        } else {
          signPostBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      public Builder mergeSignPost(com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost value) {
        if (signPostBuilder_ == null) {
          if (((bitField0_ & 0x00000040) == 0x00000040) &&
              signPost_ != com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.getDefaultInstance()) {
            signPost_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.newBuilder(signPost_).mergeFrom(value).buildPartial();
          } else {
            signPost_ = value;
          }
          onChanged();
        } else {
          signPostBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      public Builder clearSignPost() {
        if (signPostBuilder_ == null) {
          signPost_ = com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.getDefaultInstance();
          onChanged();
        } else {
          signPostBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.Builder getSignPostBuilder() {
        bitField0_ |= 0x00000040;
        onChanged();
        return getSignPostFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost, com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.Builder, DirectionsProtoc$SignPostOrBuilder> 
          getSignPostFieldBuilder() {
        if (signPostBuilder_ == null) {
          signPostBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost, com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.Builder, DirectionsProtoc$SignPostOrBuilder>(
                  getSignPost(),
                  getParentForChildren(),
                  isClean());
          signPost_ = null;
        }
        return signPostBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Edge> edge_ =
        java.util.Collections.emptyList();
      private void ensureEdgeIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          edge_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Edge>(edge_);
          bitField0_ |= 0x00000080;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Edge, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder, DirectionsProtoc$EdgeOrBuilder> edgeBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Edge> getEdgeList() {
        if (edgeBuilder_ == null) {
          return java.util.Collections.unmodifiableList(edge_);
        } else {
          return edgeBuilder_.getMessageList();
        }
      }
      public int getEdgeCount() {
        if (edgeBuilder_ == null) {
          return edge_.size();
        } else {
          return edgeBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Edge getEdge(int index) {
        if (edgeBuilder_ == null) {
          return edge_.get(index);
        } else {
          return edgeBuilder_.getMessage(index);
        }
      }
      public Builder setEdge(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge value) {
        if (edgeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEdgeIsMutable();
          edge_.set(index, value);
          onChanged();
        } else {
          edgeBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setEdge(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder builderForValue) {
        if (edgeBuilder_ == null) {
          ensureEdgeIsMutable();
          edge_.set(index, builderForValue.build());
          onChanged();
        } else {
          edgeBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addEdge(com.fenvovel.map.proto.v4.DirectionsProtoc.Edge value) {
        if (edgeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEdgeIsMutable();
          edge_.add(value);
          onChanged();
        } else {
          edgeBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addEdge(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge value) {
        if (edgeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEdgeIsMutable();
          edge_.add(index, value);
          onChanged();
        } else {
          edgeBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addEdge(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder builderForValue) {
        if (edgeBuilder_ == null) {
          ensureEdgeIsMutable();
          edge_.add(builderForValue.build());
          onChanged();
        } else {
          edgeBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addEdge(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder builderForValue) {
        if (edgeBuilder_ == null) {
          ensureEdgeIsMutable();
          edge_.add(index, builderForValue.build());
          onChanged();
        } else {
          edgeBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearEdge() {
        if (edgeBuilder_ == null) {
          edge_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000080);
          onChanged();
        } else {
          edgeBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder getEdgeBuilder(
          int index) {
        return getEdgeFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$EdgeOrBuilder> 
           getEdgeOrBuilderList() {
        if (edgeBuilder_ != null) {
          return edgeBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(edge_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder> 
           getEdgeBuilderList() {
        return getEdgeFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Edge, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder, DirectionsProtoc$EdgeOrBuilder> 
          getEdgeFieldBuilder() {
        if (edgeBuilder_ == null) {
          edgeBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Edge, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder, DirectionsProtoc$EdgeOrBuilder>(
                  edge_,
                  ((bitField0_ & 0x00000080) == 0x00000080),
                  getParentForChildren(),
                  isClean());
          edge_ = null;
        }
        return edgeBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo> laneInfo_ =
        java.util.Collections.emptyList();
      private void ensureLaneInfoIsMutable() {
        if (!((bitField0_ & 0x00000100) == 0x00000100)) {
          laneInfo_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo>(laneInfo_);
          bitField0_ |= 0x00000100;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder, DirectionsProtoc$LaneInfoOrBuilder> laneInfoBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo> getLaneInfoList() {
        if (laneInfoBuilder_ == null) {
          return java.util.Collections.unmodifiableList(laneInfo_);
        } else {
          return laneInfoBuilder_.getMessageList();
        }
      }
      public int getLaneInfoCount() {
        if (laneInfoBuilder_ == null) {
          return laneInfo_.size();
        } else {
          return laneInfoBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo getLaneInfo(int index) {
        if (laneInfoBuilder_ == null) {
          return laneInfo_.get(index);
        } else {
          return laneInfoBuilder_.getMessage(index);
        }
      }
      public Builder setLaneInfo(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo value) {
        if (laneInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLaneInfoIsMutable();
          laneInfo_.set(index, value);
          onChanged();
        } else {
          laneInfoBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setLaneInfo(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder builderForValue) {
        if (laneInfoBuilder_ == null) {
          ensureLaneInfoIsMutable();
          laneInfo_.set(index, builderForValue.build());
          onChanged();
        } else {
          laneInfoBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addLaneInfo(com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo value) {
        if (laneInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLaneInfoIsMutable();
          laneInfo_.add(value);
          onChanged();
        } else {
          laneInfoBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addLaneInfo(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo value) {
        if (laneInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLaneInfoIsMutable();
          laneInfo_.add(index, value);
          onChanged();
        } else {
          laneInfoBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addLaneInfo(
          com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder builderForValue) {
        if (laneInfoBuilder_ == null) {
          ensureLaneInfoIsMutable();
          laneInfo_.add(builderForValue.build());
          onChanged();
        } else {
          laneInfoBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addLaneInfo(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder builderForValue) {
        if (laneInfoBuilder_ == null) {
          ensureLaneInfoIsMutable();
          laneInfo_.add(index, builderForValue.build());
          onChanged();
        } else {
          laneInfoBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearLaneInfo() {
        if (laneInfoBuilder_ == null) {
          laneInfo_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000100);
          onChanged();
        } else {
          laneInfoBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder getLaneInfoBuilder(
          int index) {
        return getLaneInfoFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$LaneInfoOrBuilder> 
           getLaneInfoOrBuilderList() {
        if (laneInfoBuilder_ != null) {
          return laneInfoBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(laneInfo_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder> 
           getLaneInfoBuilderList() {
        return getLaneInfoFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder, DirectionsProtoc$LaneInfoOrBuilder> 
          getLaneInfoFieldBuilder() {
        if (laneInfoBuilder_ == null) {
          laneInfoBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder, DirectionsProtoc$LaneInfoOrBuilder>(
                  laneInfo_,
                  ((bitField0_ & 0x00000100) == 0x00000100),
                  getParentForChildren(),
                  isClean());
          laneInfo_ = null;
        }
        return laneInfoBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Warning> warning_ =
        java.util.Collections.emptyList();
      private void ensureWarningIsMutable() {
        if (!((bitField0_ & 0x00000200) == 0x00000200)) {
          warning_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Warning>(warning_);
          bitField0_ |= 0x00000200;
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Warning> getWarningList() {
        return java.util.Collections.unmodifiableList(warning_);
      }
      public int getWarningCount() {
        return warning_.size();
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Warning getWarning(int index) {
        return warning_.get(index);
      }
      public Builder setWarning(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Warning value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureWarningIsMutable();
        warning_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addWarning(com.fenvovel.map.proto.v4.DirectionsProtoc.Warning value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureWarningIsMutable();
        warning_.add(value);
        onChanged();
        return this;
      }
      public Builder clearWarning() {
        warning_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000200);
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new GuidanceSegment(true);
      defaultInstance.initFields();
    }

  }

  public static final class TurnInfo extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$TurnInfoOrBuilder {
    // Use TurnInfo.newBuilder() to construct.
    private TurnInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private TurnInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final TurnInfo defaultInstance;
    public static TurnInfo getDefaultInstance() {
      return defaultInstance;
    }

    public TurnInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private TurnInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 80: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType value = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(10, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                fromRoadtype_ = value;
              }
              break;
            }
            case 160: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType value = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(20, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                toRoadtype_ = value;
              }
              break;
            }
            case 240: {
              bitField0_ |= 0x00000004;
              nthTurn_ = input.readInt32();
              break;
            }
            case 321: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                nthTurnDistances_ = new java.util.ArrayList<java.lang.Double>();
                mutable_bitField0_ |= 0x00000008;
              }
              nthTurnDistances_.add(input.readDouble());
              break;
            }
            case 322: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {
                nthTurnDistances_ = new java.util.ArrayList<java.lang.Double>();
                mutable_bitField0_ |= 0x00000008;
              }
              while (input.getBytesUntilLimit() > 0) {
                nthTurnDistances_.add(input.readDouble());
              }
              input.popLimit(limit);
              break;
            }
            case 400: {
              bitField0_ |= 0x00000008;
              radiusInMeter_ = input.readInt32();
              break;
            }
            case 480: {
              bitField0_ |= 0x00000010;
              targetNumber_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          nthTurnDistances_ = java.util.Collections.unmodifiableList(nthTurnDistances_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_TurnInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_TurnInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.class, com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.Builder.class);
    }

    public static com.google.protobuf.Parser<TurnInfo> PARSER =
        new com.google.protobuf.AbstractParser<TurnInfo>() {
      public TurnInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new TurnInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<TurnInfo> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType fromRoadtype_;
    public boolean hasFromRoadtype() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType getFromRoadtype() {
      return fromRoadtype_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType toRoadtype_;
    public boolean hasToRoadtype() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType getToRoadtype() {
      return toRoadtype_;
    }

    private int nthTurn_;
    public boolean hasNthTurn() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getNthTurn() {
      return nthTurn_;
    }

    private java.util.List<java.lang.Double> nthTurnDistances_;
    public java.util.List<java.lang.Double>
        getNthTurnDistancesList() {
      return nthTurnDistances_;
    }
    public int getNthTurnDistancesCount() {
      return nthTurnDistances_.size();
    }
    public double getNthTurnDistances(int index) {
      return nthTurnDistances_.get(index);
    }

    private int radiusInMeter_;
    public boolean hasRadiusInMeter() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getRadiusInMeter() {
      return radiusInMeter_;
    }

    private int targetNumber_;
    public boolean hasTargetNumber() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getTargetNumber() {
      return targetNumber_;
    }

    private void initFields() {
      fromRoadtype_ = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.GRT_UNKNOWN;
      toRoadtype_ = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.GRT_UNKNOWN;
      nthTurn_ = 0;
      nthTurnDistances_ = java.util.Collections.emptyList();
      radiusInMeter_ = 0;
      targetNumber_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(10, fromRoadtype_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(20, toRoadtype_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(30, nthTurn_);
      }
      for (int i = 0; i < nthTurnDistances_.size(); i++) {
        output.writeDouble(40, nthTurnDistances_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(50, radiusInMeter_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(60, targetNumber_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(10, fromRoadtype_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(20, toRoadtype_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(30, nthTurn_);
      }
      {
        int dataSize = 0;
        dataSize = 8 * getNthTurnDistancesList().size();
        size += dataSize;
        size += 2 * getNthTurnDistancesList().size();
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(50, radiusInMeter_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(60, targetNumber_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$TurnInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_TurnInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_TurnInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.class, com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        fromRoadtype_ = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.GRT_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000001);
        toRoadtype_ = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.GRT_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000002);
        nthTurn_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        nthTurnDistances_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        radiusInMeter_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        targetNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_TurnInfo_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo result = new com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.fromRoadtype_ = fromRoadtype_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.toRoadtype_ = toRoadtype_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.nthTurn_ = nthTurn_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          nthTurnDistances_ = java.util.Collections.unmodifiableList(nthTurnDistances_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.nthTurnDistances_ = nthTurnDistances_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.radiusInMeter_ = radiusInMeter_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000010;
        }
        result.targetNumber_ = targetNumber_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo.getDefaultInstance()) return this;
        if (other.hasFromRoadtype()) {
          setFromRoadtype(other.getFromRoadtype());
        }
        if (other.hasToRoadtype()) {
          setToRoadtype(other.getToRoadtype());
        }
        if (other.hasNthTurn()) {
          setNthTurn(other.getNthTurn());
        }
        if (!other.nthTurnDistances_.isEmpty()) {
          if (nthTurnDistances_.isEmpty()) {
            nthTurnDistances_ = other.nthTurnDistances_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureNthTurnDistancesIsMutable();
            nthTurnDistances_.addAll(other.nthTurnDistances_);
          }
          onChanged();
        }
        if (other.hasRadiusInMeter()) {
          setRadiusInMeter(other.getRadiusInMeter());
        }
        if (other.hasTargetNumber()) {
          setTargetNumber(other.getTargetNumber());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.TurnInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType fromRoadtype_ = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.GRT_UNKNOWN;
      public boolean hasFromRoadtype() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType getFromRoadtype() {
        return fromRoadtype_;
      }
      public Builder setFromRoadtype(com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        fromRoadtype_ = value;
        onChanged();
        return this;
      }
      public Builder clearFromRoadtype() {
        bitField0_ = (bitField0_ & ~0x00000001);
        fromRoadtype_ = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.GRT_UNKNOWN;
        onChanged();
        return this;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType toRoadtype_ = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.GRT_UNKNOWN;
      public boolean hasToRoadtype() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType getToRoadtype() {
        return toRoadtype_;
      }
      public Builder setToRoadtype(com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        toRoadtype_ = value;
        onChanged();
        return this;
      }
      public Builder clearToRoadtype() {
        bitField0_ = (bitField0_ & ~0x00000002);
        toRoadtype_ = com.fenvovel.map.proto.v4.DirectionsProtoc.GuidanceRoadType.GRT_UNKNOWN;
        onChanged();
        return this;
      }

      private int nthTurn_ ;
      public boolean hasNthTurn() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getNthTurn() {
        return nthTurn_;
      }
      public Builder setNthTurn(int value) {
        bitField0_ |= 0x00000004;
        nthTurn_ = value;
        onChanged();
        return this;
      }
      public Builder clearNthTurn() {
        bitField0_ = (bitField0_ & ~0x00000004);
        nthTurn_ = 0;
        onChanged();
        return this;
      }

      private java.util.List<java.lang.Double> nthTurnDistances_ = java.util.Collections.emptyList();
      private void ensureNthTurnDistancesIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          nthTurnDistances_ = new java.util.ArrayList<java.lang.Double>(nthTurnDistances_);
          bitField0_ |= 0x00000008;
         }
      }
      public java.util.List<java.lang.Double>
          getNthTurnDistancesList() {
        return java.util.Collections.unmodifiableList(nthTurnDistances_);
      }
      public int getNthTurnDistancesCount() {
        return nthTurnDistances_.size();
      }
      public double getNthTurnDistances(int index) {
        return nthTurnDistances_.get(index);
      }
      public Builder setNthTurnDistances(
          int index, double value) {
        ensureNthTurnDistancesIsMutable();
        nthTurnDistances_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addNthTurnDistances(double value) {
        ensureNthTurnDistancesIsMutable();
        nthTurnDistances_.add(value);
        onChanged();
        return this;
      }
      public Builder clearNthTurnDistances() {
        nthTurnDistances_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }

      private int radiusInMeter_ ;
      public boolean hasRadiusInMeter() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getRadiusInMeter() {
        return radiusInMeter_;
      }
      public Builder setRadiusInMeter(int value) {
        bitField0_ |= 0x00000010;
        radiusInMeter_ = value;
        onChanged();
        return this;
      }
      public Builder clearRadiusInMeter() {
        bitField0_ = (bitField0_ & ~0x00000010);
        radiusInMeter_ = 0;
        onChanged();
        return this;
      }

      private int targetNumber_ ;
      public boolean hasTargetNumber() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getTargetNumber() {
        return targetNumber_;
      }
      public Builder setTargetNumber(int value) {
        bitField0_ |= 0x00000020;
        targetNumber_ = value;
        onChanged();
        return this;
      }
      public Builder clearTargetNumber() {
        bitField0_ = (bitField0_ & ~0x00000020);
        targetNumber_ = 0;
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new TurnInfo(true);
      defaultInstance.initFields();
    }

  }

  public static final class SegmentRoadName extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$SegmentRoadNameOrBuilder {
    // Use SegmentRoadName.newBuilder() to construct.
    private SegmentRoadName(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private SegmentRoadName(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final SegmentRoadName defaultInstance;
    public static SegmentRoadName getDefaultInstance() {
      return defaultInstance;
    }

    public SegmentRoadName getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private SegmentRoadName(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                officialName_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName>();
                mutable_bitField0_ |= 0x00000001;
              }
              officialName_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.PARSER, extensionRegistry));
              break;
            }
            case 162: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                alternateName_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName>();
                mutable_bitField0_ |= 0x00000002;
              }
              alternateName_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.PARSER, extensionRegistry));
              break;
            }
            case 242: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                routeNumber_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName>();
                mutable_bitField0_ |= 0x00000004;
              }
              routeNumber_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          officialName_ = java.util.Collections.unmodifiableList(officialName_);
        }
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          alternateName_ = java.util.Collections.unmodifiableList(alternateName_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          routeNumber_ = java.util.Collections.unmodifiableList(routeNumber_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.class, com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.Builder.class);
    }

    public static com.google.protobuf.Parser<SegmentRoadName> PARSER =
        new com.google.protobuf.AbstractParser<SegmentRoadName>() {
      public SegmentRoadName parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SegmentRoadName(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SegmentRoadName> getParserForType() {
      return PARSER;
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> officialName_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> getOfficialNameList() {
      return officialName_;
    }
    public java.util.List<? extends DirectionsProtoc$RoadNameOrBuilder> 
        getOfficialNameOrBuilderList() {
      return officialName_;
    }
    public int getOfficialNameCount() {
      return officialName_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getOfficialName(int index) {
      return officialName_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> alternateName_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> getAlternateNameList() {
      return alternateName_;
    }
    public java.util.List<? extends DirectionsProtoc$RoadNameOrBuilder> 
        getAlternateNameOrBuilderList() {
      return alternateName_;
    }
    public int getAlternateNameCount() {
      return alternateName_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getAlternateName(int index) {
      return alternateName_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> routeNumber_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> getRouteNumberList() {
      return routeNumber_;
    }
    public java.util.List<? extends DirectionsProtoc$RoadNameOrBuilder> 
        getRouteNumberOrBuilderList() {
      return routeNumber_;
    }
    public int getRouteNumberCount() {
      return routeNumber_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getRouteNumber(int index) {
      return routeNumber_.get(index);
    }

    private void initFields() {
      officialName_ = java.util.Collections.emptyList();
      alternateName_ = java.util.Collections.emptyList();
      routeNumber_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      for (int i = 0; i < officialName_.size(); i++) {
        output.writeMessage(10, officialName_.get(i));
      }
      for (int i = 0; i < alternateName_.size(); i++) {
        output.writeMessage(20, alternateName_.get(i));
      }
      for (int i = 0; i < routeNumber_.size(); i++) {
        output.writeMessage(30, routeNumber_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < officialName_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, officialName_.get(i));
      }
      for (int i = 0; i < alternateName_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, alternateName_.get(i));
      }
      for (int i = 0; i < routeNumber_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(30, routeNumber_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$SegmentRoadNameOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.class, com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getOfficialNameFieldBuilder();
          getAlternateNameFieldBuilder();
          getRouteNumberFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (officialNameBuilder_ == null) {
          officialName_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          officialNameBuilder_.clear();
        }
        if (alternateNameBuilder_ == null) {
          alternateName_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          alternateNameBuilder_.clear();
        }
        if (routeNumberBuilder_ == null) {
          routeNumber_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          routeNumberBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName result = new com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName(this);
        int from_bitField0_ = bitField0_;
        if (officialNameBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            officialName_ = java.util.Collections.unmodifiableList(officialName_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.officialName_ = officialName_;
        } else {
          result.officialName_ = officialNameBuilder_.build();
        }
        if (alternateNameBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            alternateName_ = java.util.Collections.unmodifiableList(alternateName_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.alternateName_ = alternateName_;
        } else {
          result.alternateName_ = alternateNameBuilder_.build();
        }
        if (routeNumberBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            routeNumber_ = java.util.Collections.unmodifiableList(routeNumber_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.routeNumber_ = routeNumber_;
        } else {
          result.routeNumber_ = routeNumberBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName.getDefaultInstance()) return this;
        if (officialNameBuilder_ == null) {
          if (!other.officialName_.isEmpty()) {
            if (officialName_.isEmpty()) {
              officialName_ = other.officialName_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureOfficialNameIsMutable();
              officialName_.addAll(other.officialName_);
            }
            onChanged();
          }
        } else {
          if (!other.officialName_.isEmpty()) {
            if (officialNameBuilder_.isEmpty()) {
              officialNameBuilder_.dispose();
              officialNameBuilder_ = null;
              officialName_ = other.officialName_;
              bitField0_ = (bitField0_ & ~0x00000001);
              officialNameBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getOfficialNameFieldBuilder() : null;
            } else {
              officialNameBuilder_.addAllMessages(other.officialName_);
            }
          }
        }
        if (alternateNameBuilder_ == null) {
          if (!other.alternateName_.isEmpty()) {
            if (alternateName_.isEmpty()) {
              alternateName_ = other.alternateName_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureAlternateNameIsMutable();
              alternateName_.addAll(other.alternateName_);
            }
            onChanged();
          }
        } else {
          if (!other.alternateName_.isEmpty()) {
            if (alternateNameBuilder_.isEmpty()) {
              alternateNameBuilder_.dispose();
              alternateNameBuilder_ = null;
              alternateName_ = other.alternateName_;
              bitField0_ = (bitField0_ & ~0x00000002);
              alternateNameBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getAlternateNameFieldBuilder() : null;
            } else {
              alternateNameBuilder_.addAllMessages(other.alternateName_);
            }
          }
        }
        if (routeNumberBuilder_ == null) {
          if (!other.routeNumber_.isEmpty()) {
            if (routeNumber_.isEmpty()) {
              routeNumber_ = other.routeNumber_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureRouteNumberIsMutable();
              routeNumber_.addAll(other.routeNumber_);
            }
            onChanged();
          }
        } else {
          if (!other.routeNumber_.isEmpty()) {
            if (routeNumberBuilder_.isEmpty()) {
              routeNumberBuilder_.dispose();
              routeNumberBuilder_ = null;
              routeNumber_ = other.routeNumber_;
              bitField0_ = (bitField0_ & ~0x00000004);
              routeNumberBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getRouteNumberFieldBuilder() : null;
            } else {
              routeNumberBuilder_.addAllMessages(other.routeNumber_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.SegmentRoadName) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> officialName_ =
        java.util.Collections.emptyList();
      private void ensureOfficialNameIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          officialName_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName>(officialName_);
          bitField0_ |= 0x00000001;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder> officialNameBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> getOfficialNameList() {
        if (officialNameBuilder_ == null) {
          return java.util.Collections.unmodifiableList(officialName_);
        } else {
          return officialNameBuilder_.getMessageList();
        }
      }
      public int getOfficialNameCount() {
        if (officialNameBuilder_ == null) {
          return officialName_.size();
        } else {
          return officialNameBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getOfficialName(int index) {
        if (officialNameBuilder_ == null) {
          return officialName_.get(index);
        } else {
          return officialNameBuilder_.getMessage(index);
        }
      }
      public Builder setOfficialName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (officialNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureOfficialNameIsMutable();
          officialName_.set(index, value);
          onChanged();
        } else {
          officialNameBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setOfficialName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (officialNameBuilder_ == null) {
          ensureOfficialNameIsMutable();
          officialName_.set(index, builderForValue.build());
          onChanged();
        } else {
          officialNameBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addOfficialName(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (officialNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureOfficialNameIsMutable();
          officialName_.add(value);
          onChanged();
        } else {
          officialNameBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addOfficialName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (officialNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureOfficialNameIsMutable();
          officialName_.add(index, value);
          onChanged();
        } else {
          officialNameBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addOfficialName(
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (officialNameBuilder_ == null) {
          ensureOfficialNameIsMutable();
          officialName_.add(builderForValue.build());
          onChanged();
        } else {
          officialNameBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addOfficialName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (officialNameBuilder_ == null) {
          ensureOfficialNameIsMutable();
          officialName_.add(index, builderForValue.build());
          onChanged();
        } else {
          officialNameBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearOfficialName() {
        if (officialNameBuilder_ == null) {
          officialName_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          officialNameBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder getOfficialNameBuilder(
          int index) {
        return getOfficialNameFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$RoadNameOrBuilder> 
           getOfficialNameOrBuilderList() {
        if (officialNameBuilder_ != null) {
          return officialNameBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(officialName_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder> 
           getOfficialNameBuilderList() {
        return getOfficialNameFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder> 
          getOfficialNameFieldBuilder() {
        if (officialNameBuilder_ == null) {
          officialNameBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder>(
                  officialName_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          officialName_ = null;
        }
        return officialNameBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> alternateName_ =
        java.util.Collections.emptyList();
      private void ensureAlternateNameIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          alternateName_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName>(alternateName_);
          bitField0_ |= 0x00000002;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder> alternateNameBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> getAlternateNameList() {
        if (alternateNameBuilder_ == null) {
          return java.util.Collections.unmodifiableList(alternateName_);
        } else {
          return alternateNameBuilder_.getMessageList();
        }
      }
      public int getAlternateNameCount() {
        if (alternateNameBuilder_ == null) {
          return alternateName_.size();
        } else {
          return alternateNameBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getAlternateName(int index) {
        if (alternateNameBuilder_ == null) {
          return alternateName_.get(index);
        } else {
          return alternateNameBuilder_.getMessage(index);
        }
      }
      public Builder setAlternateName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (alternateNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAlternateNameIsMutable();
          alternateName_.set(index, value);
          onChanged();
        } else {
          alternateNameBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setAlternateName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (alternateNameBuilder_ == null) {
          ensureAlternateNameIsMutable();
          alternateName_.set(index, builderForValue.build());
          onChanged();
        } else {
          alternateNameBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addAlternateName(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (alternateNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAlternateNameIsMutable();
          alternateName_.add(value);
          onChanged();
        } else {
          alternateNameBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addAlternateName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (alternateNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAlternateNameIsMutable();
          alternateName_.add(index, value);
          onChanged();
        } else {
          alternateNameBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addAlternateName(
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (alternateNameBuilder_ == null) {
          ensureAlternateNameIsMutable();
          alternateName_.add(builderForValue.build());
          onChanged();
        } else {
          alternateNameBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addAlternateName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (alternateNameBuilder_ == null) {
          ensureAlternateNameIsMutable();
          alternateName_.add(index, builderForValue.build());
          onChanged();
        } else {
          alternateNameBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearAlternateName() {
        if (alternateNameBuilder_ == null) {
          alternateName_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          alternateNameBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder getAlternateNameBuilder(
          int index) {
        return getAlternateNameFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$RoadNameOrBuilder> 
           getAlternateNameOrBuilderList() {
        if (alternateNameBuilder_ != null) {
          return alternateNameBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(alternateName_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder> 
           getAlternateNameBuilderList() {
        return getAlternateNameFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder> 
          getAlternateNameFieldBuilder() {
        if (alternateNameBuilder_ == null) {
          alternateNameBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder>(
                  alternateName_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          alternateName_ = null;
        }
        return alternateNameBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> routeNumber_ =
        java.util.Collections.emptyList();
      private void ensureRouteNumberIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          routeNumber_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName>(routeNumber_);
          bitField0_ |= 0x00000004;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder> routeNumberBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> getRouteNumberList() {
        if (routeNumberBuilder_ == null) {
          return java.util.Collections.unmodifiableList(routeNumber_);
        } else {
          return routeNumberBuilder_.getMessageList();
        }
      }
      public int getRouteNumberCount() {
        if (routeNumberBuilder_ == null) {
          return routeNumber_.size();
        } else {
          return routeNumberBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getRouteNumber(int index) {
        if (routeNumberBuilder_ == null) {
          return routeNumber_.get(index);
        } else {
          return routeNumberBuilder_.getMessage(index);
        }
      }
      public Builder setRouteNumber(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (routeNumberBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteNumberIsMutable();
          routeNumber_.set(index, value);
          onChanged();
        } else {
          routeNumberBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setRouteNumber(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (routeNumberBuilder_ == null) {
          ensureRouteNumberIsMutable();
          routeNumber_.set(index, builderForValue.build());
          onChanged();
        } else {
          routeNumberBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addRouteNumber(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (routeNumberBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteNumberIsMutable();
          routeNumber_.add(value);
          onChanged();
        } else {
          routeNumberBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addRouteNumber(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (routeNumberBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteNumberIsMutable();
          routeNumber_.add(index, value);
          onChanged();
        } else {
          routeNumberBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addRouteNumber(
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (routeNumberBuilder_ == null) {
          ensureRouteNumberIsMutable();
          routeNumber_.add(builderForValue.build());
          onChanged();
        } else {
          routeNumberBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addRouteNumber(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (routeNumberBuilder_ == null) {
          ensureRouteNumberIsMutable();
          routeNumber_.add(index, builderForValue.build());
          onChanged();
        } else {
          routeNumberBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearRouteNumber() {
        if (routeNumberBuilder_ == null) {
          routeNumber_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          routeNumberBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder getRouteNumberBuilder(
          int index) {
        return getRouteNumberFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$RoadNameOrBuilder> 
           getRouteNumberOrBuilderList() {
        if (routeNumberBuilder_ != null) {
          return routeNumberBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(routeNumber_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder> 
           getRouteNumberBuilderList() {
        return getRouteNumberFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder> 
          getRouteNumberFieldBuilder() {
        if (routeNumberBuilder_ == null) {
          routeNumberBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder>(
                  routeNumber_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          routeNumber_ = null;
        }
        return routeNumberBuilder_;
      }

    }

    static {
      defaultInstance = new SegmentRoadName(true);
      defaultInstance.initFields();
    }

  }

  public static final class RoadName extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$RoadNameOrBuilder {
    // Use RoadName.newBuilder() to construct.
    private RoadName(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RoadName(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final RoadName defaultInstance;
    public static RoadName getDefaultInstance() {
      return defaultInstance;
    }

    public RoadName getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private RoadName(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = name_.toBuilder();
              }
              name_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Name.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(name_);
                name_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 162: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = shortName_.toBuilder();
              }
              shortName_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Name.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(shortName_);
                shortName_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RoadName_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RoadName_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder.class);
    }

    public static com.google.protobuf.Parser<RoadName> PARSER =
        new com.google.protobuf.AbstractParser<RoadName>() {
      public RoadName parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RoadName(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RoadName> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.map.proto.v4.DirectionsProtoc.Name name_;
    public boolean hasName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getName() {
      return name_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.Name shortName_;
    public boolean hasShortName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getShortName() {
      return shortName_;
    }

    private void initFields() {
      name_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
      shortName_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(10, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(20, shortName_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, shortName_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$RoadNameOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RoadName_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RoadName_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.class, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getNameFieldBuilder();
          getShortNameFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (nameBuilder_ == null) {
          name_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
        } else {
          nameBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        if (shortNameBuilder_ == null) {
          shortName_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
        } else {
          shortNameBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_RoadName_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName result = new com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (nameBuilder_ == null) {
          result.name_ = name_;
        } else {
          result.name_ = nameBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        if (shortNameBuilder_ == null) {
          result.shortName_ = shortName_;
        } else {
          result.shortName_ = shortNameBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.getDefaultInstance()) return this;
        if (other.hasName()) {
          mergeName(other.getName());
        }
        if (other.hasShortName()) {
          mergeShortName(other.getShortName());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.map.proto.v4.DirectionsProtoc.Name name_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder> nameBuilder_;
      public boolean hasName() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getName() {
        if (nameBuilder_ == null) {
          return name_;
        } else {
          return nameBuilder_.getMessage();
        }
      }
      public Builder setName(com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (nameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          name_ = value;
          onChanged();
        } else {
          nameBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setName(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder builderForValue) {
        if (nameBuilder_ == null) {
          name_ = builderForValue.build();
          onChanged();
        } else {
          nameBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeName(com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (nameBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              name_ != com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance()) {
            name_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name.newBuilder(name_).mergeFrom(value).buildPartial();
          } else {
            name_ = value;
          }
          onChanged();
        } else {
          nameBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearName() {
        if (nameBuilder_ == null) {
          name_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
          onChanged();
        } else {
          nameBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder getNameBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getNameFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder> 
          getNameFieldBuilder() {
        if (nameBuilder_ == null) {
          nameBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder>(
                  getName(),
                  getParentForChildren(),
                  isClean());
          name_ = null;
        }
        return nameBuilder_;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.Name shortName_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder> shortNameBuilder_;
      public boolean hasShortName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getShortName() {
        if (shortNameBuilder_ == null) {
          return shortName_;
        } else {
          return shortNameBuilder_.getMessage();
        }
      }
      public Builder setShortName(com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (shortNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          shortName_ = value;
          onChanged();
        } else {
          shortNameBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder setShortName(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder builderForValue) {
        if (shortNameBuilder_ == null) {
          shortName_ = builderForValue.build();
          onChanged();
        } else {
          shortNameBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder mergeShortName(com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (shortNameBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002) &&
              shortName_ != com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance()) {
            shortName_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name.newBuilder(shortName_).mergeFrom(value).buildPartial();
          } else {
            shortName_ = value;
          }
          onChanged();
        } else {
          shortNameBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder clearShortName() {
        if (shortNameBuilder_ == null) {
          shortName_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
          onChanged();
        } else {
          shortNameBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder getShortNameBuilder() {
        bitField0_ |= 0x00000002;
        onChanged();
        return getShortNameFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder> 
          getShortNameFieldBuilder() {
        if (shortNameBuilder_ == null) {
          shortNameBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder>(
                  getShortName(),
                  getParentForChildren(),
                  isClean());
          shortName_ = null;
        }
        return shortNameBuilder_;
      }

    }

    static {
      defaultInstance = new RoadName(true);
      defaultInstance.initFields();
    }

  }

  public static final class Name extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$NameOrBuilder {
    // Use Name.newBuilder() to construct.
    private Name(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private Name(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Name defaultInstance;
    public static Name getDefaultInstance() {
      return defaultInstance;
    }

    public Name getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Name(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              text_ = bs;
              break;
            }
            case 162: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              phoneme_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Name_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Name_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder.class);
    }

    public static com.google.protobuf.Parser<Name> PARSER =
        new com.google.protobuf.AbstractParser<Name>() {
      public Name parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Name(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Name> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private java.lang.Object text_;
    public boolean hasText() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getText() {
      java.lang.Object ref = text_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          text_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getTextBytes() {
      java.lang.Object ref = text_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        text_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private java.lang.Object phoneme_;
    public boolean hasPhoneme() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getPhoneme() {
      java.lang.Object ref = phoneme_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          phoneme_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPhonemeBytes() {
      java.lang.Object ref = phoneme_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        phoneme_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      text_ = "";
      phoneme_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(10, getTextBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(20, getPhonemeBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getTextBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(20, getPhonemeBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.Name parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.Name prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$NameOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Name_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Name_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.Name.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.Name.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        text_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        phoneme_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Name_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Name result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Name result = new com.fenvovel.map.proto.v4.DirectionsProtoc.Name(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.text_ = text_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.phoneme_ = phoneme_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.Name) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.Name)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.Name other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance()) return this;
        if (other.hasText()) {
          bitField0_ |= 0x00000001;
          text_ = other.text_;
          onChanged();
        }
        if (other.hasPhoneme()) {
          bitField0_ |= 0x00000002;
          phoneme_ = other.phoneme_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Name parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.Name) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object text_ = "";
      public boolean hasText() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getText() {
        java.lang.Object ref = text_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            text_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTextBytes() {
        java.lang.Object ref = text_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          text_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setText(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        text_ = value;
        onChanged();
        return this;
      }
      public Builder clearText() {
        bitField0_ = (bitField0_ & ~0x00000001);
        text_ = getDefaultInstance().getText();
        onChanged();
        return this;
      }

      private java.lang.Object phoneme_ = "";
      public boolean hasPhoneme() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getPhoneme() {
        java.lang.Object ref = phoneme_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            phoneme_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getPhonemeBytes() {
        java.lang.Object ref = phoneme_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          phoneme_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setPhoneme(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        phoneme_ = value;
        onChanged();
        return this;
      }
      public Builder clearPhoneme() {
        bitField0_ = (bitField0_ & ~0x00000002);
        phoneme_ = getDefaultInstance().getPhoneme();
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new Name(true);
      defaultInstance.initFields();
    }

  }

  public static final class SignPost extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$SignPostOrBuilder {
    // Use SignPost.newBuilder() to construct.
    private SignPost(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private SignPost(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final SignPost defaultInstance;
    public static SignPost getDefaultInstance() {
      return defaultInstance;
    }

    public SignPost getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private SignPost(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 82: {
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = exitLabel_.toBuilder();
              }
              exitLabel_ = input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Name.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(exitLabel_);
                exitLabel_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 162: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                placeName_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Name>();
                mutable_bitField0_ |= 0x00000002;
              }
              placeName_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.Name.PARSER, extensionRegistry));
              break;
            }
            case 242: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                routeNumber_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName>();
                mutable_bitField0_ |= 0x00000004;
              }
              routeNumber_.add(input.readMessage(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          placeName_ = java.util.Collections.unmodifiableList(placeName_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          routeNumber_ = java.util.Collections.unmodifiableList(routeNumber_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SignPost_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SignPost_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.class, com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.Builder.class);
    }

    public static com.google.protobuf.Parser<SignPost> PARSER =
        new com.google.protobuf.AbstractParser<SignPost>() {
      public SignPost parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SignPost(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SignPost> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.map.proto.v4.DirectionsProtoc.Name exitLabel_;
    public boolean hasExitLabel() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getExitLabel() {
      return exitLabel_;
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Name> placeName_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Name> getPlaceNameList() {
      return placeName_;
    }
    public java.util.List<? extends DirectionsProtoc$NameOrBuilder> 
        getPlaceNameOrBuilderList() {
      return placeName_;
    }
    public int getPlaceNameCount() {
      return placeName_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getPlaceName(int index) {
      return placeName_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> routeNumber_;
    public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> getRouteNumberList() {
      return routeNumber_;
    }
    public java.util.List<? extends DirectionsProtoc$RoadNameOrBuilder> 
        getRouteNumberOrBuilderList() {
      return routeNumber_;
    }
    public int getRouteNumberCount() {
      return routeNumber_.size();
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getRouteNumber(int index) {
      return routeNumber_.get(index);
    }

    private void initFields() {
      exitLabel_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
      placeName_ = java.util.Collections.emptyList();
      routeNumber_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(10, exitLabel_);
      }
      for (int i = 0; i < placeName_.size(); i++) {
        output.writeMessage(20, placeName_.get(i));
      }
      for (int i = 0; i < routeNumber_.size(); i++) {
        output.writeMessage(30, routeNumber_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, exitLabel_);
      }
      for (int i = 0; i < placeName_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, placeName_.get(i));
      }
      for (int i = 0; i < routeNumber_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(30, routeNumber_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$SignPostOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SignPost_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SignPost_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.class, com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getExitLabelFieldBuilder();
          getPlaceNameFieldBuilder();
          getRouteNumberFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (exitLabelBuilder_ == null) {
          exitLabel_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
        } else {
          exitLabelBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        if (placeNameBuilder_ == null) {
          placeName_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          placeNameBuilder_.clear();
        }
        if (routeNumberBuilder_ == null) {
          routeNumber_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          routeNumberBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_SignPost_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost result = new com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (exitLabelBuilder_ == null) {
          result.exitLabel_ = exitLabel_;
        } else {
          result.exitLabel_ = exitLabelBuilder_.build();
        }
        if (placeNameBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            placeName_ = java.util.Collections.unmodifiableList(placeName_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.placeName_ = placeName_;
        } else {
          result.placeName_ = placeNameBuilder_.build();
        }
        if (routeNumberBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            routeNumber_ = java.util.Collections.unmodifiableList(routeNumber_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.routeNumber_ = routeNumber_;
        } else {
          result.routeNumber_ = routeNumberBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost.getDefaultInstance()) return this;
        if (other.hasExitLabel()) {
          mergeExitLabel(other.getExitLabel());
        }
        if (placeNameBuilder_ == null) {
          if (!other.placeName_.isEmpty()) {
            if (placeName_.isEmpty()) {
              placeName_ = other.placeName_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensurePlaceNameIsMutable();
              placeName_.addAll(other.placeName_);
            }
            onChanged();
          }
        } else {
          if (!other.placeName_.isEmpty()) {
            if (placeNameBuilder_.isEmpty()) {
              placeNameBuilder_.dispose();
              placeNameBuilder_ = null;
              placeName_ = other.placeName_;
              bitField0_ = (bitField0_ & ~0x00000002);
              placeNameBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getPlaceNameFieldBuilder() : null;
            } else {
              placeNameBuilder_.addAllMessages(other.placeName_);
            }
          }
        }
        if (routeNumberBuilder_ == null) {
          if (!other.routeNumber_.isEmpty()) {
            if (routeNumber_.isEmpty()) {
              routeNumber_ = other.routeNumber_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureRouteNumberIsMutable();
              routeNumber_.addAll(other.routeNumber_);
            }
            onChanged();
          }
        } else {
          if (!other.routeNumber_.isEmpty()) {
            if (routeNumberBuilder_.isEmpty()) {
              routeNumberBuilder_.dispose();
              routeNumberBuilder_ = null;
              routeNumber_ = other.routeNumber_;
              bitField0_ = (bitField0_ & ~0x00000004);
              routeNumberBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getRouteNumberFieldBuilder() : null;
            } else {
              routeNumberBuilder_.addAllMessages(other.routeNumber_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.SignPost) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.map.proto.v4.DirectionsProtoc.Name exitLabel_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder> exitLabelBuilder_;
      public boolean hasExitLabel() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getExitLabel() {
        if (exitLabelBuilder_ == null) {
          return exitLabel_;
        } else {
          return exitLabelBuilder_.getMessage();
        }
      }
      public Builder setExitLabel(com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (exitLabelBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          exitLabel_ = value;
          onChanged();
        } else {
          exitLabelBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setExitLabel(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder builderForValue) {
        if (exitLabelBuilder_ == null) {
          exitLabel_ = builderForValue.build();
          onChanged();
        } else {
          exitLabelBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeExitLabel(com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (exitLabelBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              exitLabel_ != com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance()) {
            exitLabel_ =
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name.newBuilder(exitLabel_).mergeFrom(value).buildPartial();
          } else {
            exitLabel_ = value;
          }
          onChanged();
        } else {
          exitLabelBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearExitLabel() {
        if (exitLabelBuilder_ == null) {
          exitLabel_ = com.fenvovel.map.proto.v4.DirectionsProtoc.Name.getDefaultInstance();
          onChanged();
        } else {
          exitLabelBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder getExitLabelBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getExitLabelFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder> 
          getExitLabelFieldBuilder() {
        if (exitLabelBuilder_ == null) {
          exitLabelBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder>(
                  getExitLabel(),
                  getParentForChildren(),
                  isClean());
          exitLabel_ = null;
        }
        return exitLabelBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Name> placeName_ =
        java.util.Collections.emptyList();
      private void ensurePlaceNameIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          placeName_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.Name>(placeName_);
          bitField0_ |= 0x00000002;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder> placeNameBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Name> getPlaceNameList() {
        if (placeNameBuilder_ == null) {
          return java.util.Collections.unmodifiableList(placeName_);
        } else {
          return placeNameBuilder_.getMessageList();
        }
      }
      public int getPlaceNameCount() {
        if (placeNameBuilder_ == null) {
          return placeName_.size();
        } else {
          return placeNameBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name getPlaceName(int index) {
        if (placeNameBuilder_ == null) {
          return placeName_.get(index);
        } else {
          return placeNameBuilder_.getMessage(index);
        }
      }
      public Builder setPlaceName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (placeNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePlaceNameIsMutable();
          placeName_.set(index, value);
          onChanged();
        } else {
          placeNameBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setPlaceName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder builderForValue) {
        if (placeNameBuilder_ == null) {
          ensurePlaceNameIsMutable();
          placeName_.set(index, builderForValue.build());
          onChanged();
        } else {
          placeNameBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addPlaceName(com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (placeNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePlaceNameIsMutable();
          placeName_.add(value);
          onChanged();
        } else {
          placeNameBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addPlaceName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Name value) {
        if (placeNameBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePlaceNameIsMutable();
          placeName_.add(index, value);
          onChanged();
        } else {
          placeNameBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addPlaceName(
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder builderForValue) {
        if (placeNameBuilder_ == null) {
          ensurePlaceNameIsMutable();
          placeName_.add(builderForValue.build());
          onChanged();
        } else {
          placeNameBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addPlaceName(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder builderForValue) {
        if (placeNameBuilder_ == null) {
          ensurePlaceNameIsMutable();
          placeName_.add(index, builderForValue.build());
          onChanged();
        } else {
          placeNameBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearPlaceName() {
        if (placeNameBuilder_ == null) {
          placeName_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          placeNameBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder getPlaceNameBuilder(
          int index) {
        return getPlaceNameFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$NameOrBuilder> 
           getPlaceNameOrBuilderList() {
        if (placeNameBuilder_ != null) {
          return placeNameBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(placeName_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder> 
           getPlaceNameBuilderList() {
        return getPlaceNameFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder> 
          getPlaceNameFieldBuilder() {
        if (placeNameBuilder_ == null) {
          placeNameBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.Name, com.fenvovel.map.proto.v4.DirectionsProtoc.Name.Builder, DirectionsProtoc$NameOrBuilder>(
                  placeName_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          placeName_ = null;
        }
        return placeNameBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> routeNumber_ =
        java.util.Collections.emptyList();
      private void ensureRouteNumberIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          routeNumber_ = new java.util.ArrayList<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName>(routeNumber_);
          bitField0_ |= 0x00000004;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder> routeNumberBuilder_;

      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> getRouteNumberList() {
        if (routeNumberBuilder_ == null) {
          return java.util.Collections.unmodifiableList(routeNumber_);
        } else {
          return routeNumberBuilder_.getMessageList();
        }
      }
      public int getRouteNumberCount() {
        if (routeNumberBuilder_ == null) {
          return routeNumber_.size();
        } else {
          return routeNumberBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName getRouteNumber(int index) {
        if (routeNumberBuilder_ == null) {
          return routeNumber_.get(index);
        } else {
          return routeNumberBuilder_.getMessage(index);
        }
      }
      public Builder setRouteNumber(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (routeNumberBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteNumberIsMutable();
          routeNumber_.set(index, value);
          onChanged();
        } else {
          routeNumberBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setRouteNumber(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (routeNumberBuilder_ == null) {
          ensureRouteNumberIsMutable();
          routeNumber_.set(index, builderForValue.build());
          onChanged();
        } else {
          routeNumberBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addRouteNumber(com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (routeNumberBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteNumberIsMutable();
          routeNumber_.add(value);
          onChanged();
        } else {
          routeNumberBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addRouteNumber(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName value) {
        if (routeNumberBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRouteNumberIsMutable();
          routeNumber_.add(index, value);
          onChanged();
        } else {
          routeNumberBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addRouteNumber(
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (routeNumberBuilder_ == null) {
          ensureRouteNumberIsMutable();
          routeNumber_.add(builderForValue.build());
          onChanged();
        } else {
          routeNumberBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addRouteNumber(
          int index, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder builderForValue) {
        if (routeNumberBuilder_ == null) {
          ensureRouteNumberIsMutable();
          routeNumber_.add(index, builderForValue.build());
          onChanged();
        } else {
          routeNumberBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearRouteNumber() {
        if (routeNumberBuilder_ == null) {
          routeNumber_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          routeNumberBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder getRouteNumberBuilder(
          int index) {
        return getRouteNumberFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends DirectionsProtoc$RoadNameOrBuilder> 
           getRouteNumberOrBuilderList() {
        if (routeNumberBuilder_ != null) {
          return routeNumberBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(routeNumber_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder> 
           getRouteNumberBuilderList() {
        return getRouteNumberFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder> 
          getRouteNumberFieldBuilder() {
        if (routeNumberBuilder_ == null) {
          routeNumberBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName, com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName.Builder, DirectionsProtoc$RoadNameOrBuilder>(
                  routeNumber_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          routeNumber_ = null;
        }
        return routeNumberBuilder_;
      }

    }

    static {
      defaultInstance = new SignPost(true);
      defaultInstance.initFields();
    }

  }

  public static final class Edge extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$EdgeOrBuilder {
    // Use Edge.newBuilder() to construct.
    private Edge(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private Edge(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Edge defaultInstance;
    public static Edge getDefaultInstance() {
      return defaultInstance;
    }

    public Edge getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Edge(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 81: {
              bitField0_ |= 0x00000001;
              lengthInMeter_ = input.readDouble();
              break;
            }
            case 162: {
              com.google.protobuf.ByteString bs = input.readBytes();
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                mapEdgeId_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000002;
              }
              mapEdgeId_.add(bs);
              break;
            }
            case 242: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              encodedPolyline_ = bs;
              break;
            }
            case 321: {
              bitField0_ |= 0x00000004;
              speedLimitInKph_ = input.readDouble();
              break;
            }
            case 401: {
              bitField0_ |= 0x00000008;
              travelSpeedInMps_ = input.readDouble();
              break;
            }
            case 482: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              trafficId_ = bs;
              break;
            }
            case 560: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.MapCommonProtoc.RoadType value = com.fenvovel.map.proto.MapCommonProtoc.RoadType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(70, rawValue);
              } else {
                bitField0_ |= 0x00000020;
                roadType_ = value;
              }
              break;
            }
            case 640: {
              bitField0_ |= 0x00000040;
              turnCostInSecond_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          mapEdgeId_ = mapEdgeId_.getUnmodifiableView();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Edge_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Edge_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder.class);
    }

    public static com.google.protobuf.Parser<Edge> PARSER =
        new com.google.protobuf.AbstractParser<Edge>() {
      public Edge parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Edge(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Edge> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private double lengthInMeter_;
    public boolean hasLengthInMeter() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public double getLengthInMeter() {
      return lengthInMeter_;
    }

    private com.google.protobuf.LazyStringList mapEdgeId_;
    public com.google.protobuf.ProtocolStringList
        getMapEdgeIdList() {
      return mapEdgeId_;
    }
    public int getMapEdgeIdCount() {
      return mapEdgeId_.size();
    }
    public java.lang.String getMapEdgeId(int index) {
      return mapEdgeId_.get(index);
    }
    public com.google.protobuf.ByteString
        getMapEdgeIdBytes(int index) {
      return mapEdgeId_.getByteString(index);
    }

    private java.lang.Object encodedPolyline_;
    public boolean hasEncodedPolyline() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getEncodedPolyline() {
      java.lang.Object ref = encodedPolyline_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          encodedPolyline_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getEncodedPolylineBytes() {
      java.lang.Object ref = encodedPolyline_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        encodedPolyline_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private double speedLimitInKph_;
    public boolean hasSpeedLimitInKph() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public double getSpeedLimitInKph() {
      return speedLimitInKph_;
    }

    private double travelSpeedInMps_;
    public boolean hasTravelSpeedInMps() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public double getTravelSpeedInMps() {
      return travelSpeedInMps_;
    }

    private java.lang.Object trafficId_;
    public boolean hasTrafficId() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public java.lang.String getTrafficId() {
      java.lang.Object ref = trafficId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          trafficId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getTrafficIdBytes() {
      java.lang.Object ref = trafficId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        trafficId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private com.fenvovel.map.proto.MapCommonProtoc.RoadType roadType_;
    public boolean hasRoadType() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public com.fenvovel.map.proto.MapCommonProtoc.RoadType getRoadType() {
      return roadType_;
    }

    private int turnCostInSecond_;
    public boolean hasTurnCostInSecond() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public int getTurnCostInSecond() {
      return turnCostInSecond_;
    }

    private void initFields() {
      lengthInMeter_ = 0D;
      mapEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      encodedPolyline_ = "";
      speedLimitInKph_ = 0D;
      travelSpeedInMps_ = 0D;
      trafficId_ = "";
      roadType_ = com.fenvovel.map.proto.MapCommonProtoc.RoadType.RT_UNKNOWN;
      turnCostInSecond_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeDouble(10, lengthInMeter_);
      }
      for (int i = 0; i < mapEdgeId_.size(); i++) {
        output.writeBytes(20, mapEdgeId_.getByteString(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(30, getEncodedPolylineBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(40, speedLimitInKph_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(50, travelSpeedInMps_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(60, getTrafficIdBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeEnum(70, roadType_.getNumber());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(80, turnCostInSecond_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(10, lengthInMeter_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < mapEdgeId_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(mapEdgeId_.getByteString(i));
        }
        size += dataSize;
        size += 2 * getMapEdgeIdList().size();
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(30, getEncodedPolylineBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(40, speedLimitInKph_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(50, travelSpeedInMps_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(60, getTrafficIdBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(70, roadType_.getNumber());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(80, turnCostInSecond_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.Edge parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.Edge prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$EdgeOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Edge_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Edge_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.class, com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        lengthInMeter_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000001);
        mapEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        encodedPolyline_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        speedLimitInKph_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        travelSpeedInMps_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        trafficId_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        roadType_ = com.fenvovel.map.proto.MapCommonProtoc.RoadType.RT_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000040);
        turnCostInSecond_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_Edge_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Edge getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Edge build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Edge result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.Edge buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Edge result = new com.fenvovel.map.proto.v4.DirectionsProtoc.Edge(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.lengthInMeter_ = lengthInMeter_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          mapEdgeId_ = mapEdgeId_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.mapEdgeId_ = mapEdgeId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.encodedPolyline_ = encodedPolyline_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.speedLimitInKph_ = speedLimitInKph_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.travelSpeedInMps_ = travelSpeedInMps_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000010;
        }
        result.trafficId_ = trafficId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000020;
        }
        result.roadType_ = roadType_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000040;
        }
        result.turnCostInSecond_ = turnCostInSecond_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.Edge) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.Edge)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.Edge other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.Edge.getDefaultInstance()) return this;
        if (other.hasLengthInMeter()) {
          setLengthInMeter(other.getLengthInMeter());
        }
        if (!other.mapEdgeId_.isEmpty()) {
          if (mapEdgeId_.isEmpty()) {
            mapEdgeId_ = other.mapEdgeId_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureMapEdgeIdIsMutable();
            mapEdgeId_.addAll(other.mapEdgeId_);
          }
          onChanged();
        }
        if (other.hasEncodedPolyline()) {
          bitField0_ |= 0x00000004;
          encodedPolyline_ = other.encodedPolyline_;
          onChanged();
        }
        if (other.hasSpeedLimitInKph()) {
          setSpeedLimitInKph(other.getSpeedLimitInKph());
        }
        if (other.hasTravelSpeedInMps()) {
          setTravelSpeedInMps(other.getTravelSpeedInMps());
        }
        if (other.hasTrafficId()) {
          bitField0_ |= 0x00000020;
          trafficId_ = other.trafficId_;
          onChanged();
        }
        if (other.hasRoadType()) {
          setRoadType(other.getRoadType());
        }
        if (other.hasTurnCostInSecond()) {
          setTurnCostInSecond(other.getTurnCostInSecond());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.Edge parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.Edge) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private double lengthInMeter_ ;
      public boolean hasLengthInMeter() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public double getLengthInMeter() {
        return lengthInMeter_;
      }
      public Builder setLengthInMeter(double value) {
        bitField0_ |= 0x00000001;
        lengthInMeter_ = value;
        onChanged();
        return this;
      }
      public Builder clearLengthInMeter() {
        bitField0_ = (bitField0_ & ~0x00000001);
        lengthInMeter_ = 0D;
        onChanged();
        return this;
      }

      private com.google.protobuf.LazyStringList mapEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      private void ensureMapEdgeIdIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          mapEdgeId_ = new com.google.protobuf.LazyStringArrayList(mapEdgeId_);
          bitField0_ |= 0x00000002;
         }
      }
      public com.google.protobuf.ProtocolStringList
          getMapEdgeIdList() {
        return mapEdgeId_.getUnmodifiableView();
      }
      public int getMapEdgeIdCount() {
        return mapEdgeId_.size();
      }
      public java.lang.String getMapEdgeId(int index) {
        return mapEdgeId_.get(index);
      }
      public com.google.protobuf.ByteString
          getMapEdgeIdBytes(int index) {
        return mapEdgeId_.getByteString(index);
      }
      public Builder setMapEdgeId(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureMapEdgeIdIsMutable();
        mapEdgeId_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addMapEdgeId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureMapEdgeIdIsMutable();
        mapEdgeId_.add(value);
        onChanged();
        return this;
      }
      public Builder clearMapEdgeId() {
        mapEdgeId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }

      private java.lang.Object encodedPolyline_ = "";
      public boolean hasEncodedPolyline() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getEncodedPolyline() {
        java.lang.Object ref = encodedPolyline_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            encodedPolyline_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getEncodedPolylineBytes() {
        java.lang.Object ref = encodedPolyline_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          encodedPolyline_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setEncodedPolyline(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        encodedPolyline_ = value;
        onChanged();
        return this;
      }
      public Builder clearEncodedPolyline() {
        bitField0_ = (bitField0_ & ~0x00000004);
        encodedPolyline_ = getDefaultInstance().getEncodedPolyline();
        onChanged();
        return this;
      }

      private double speedLimitInKph_ ;
      public boolean hasSpeedLimitInKph() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public double getSpeedLimitInKph() {
        return speedLimitInKph_;
      }
      public Builder setSpeedLimitInKph(double value) {
        bitField0_ |= 0x00000008;
        speedLimitInKph_ = value;
        onChanged();
        return this;
      }
      public Builder clearSpeedLimitInKph() {
        bitField0_ = (bitField0_ & ~0x00000008);
        speedLimitInKph_ = 0D;
        onChanged();
        return this;
      }

      private double travelSpeedInMps_ ;
      public boolean hasTravelSpeedInMps() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public double getTravelSpeedInMps() {
        return travelSpeedInMps_;
      }
      public Builder setTravelSpeedInMps(double value) {
        bitField0_ |= 0x00000010;
        travelSpeedInMps_ = value;
        onChanged();
        return this;
      }
      public Builder clearTravelSpeedInMps() {
        bitField0_ = (bitField0_ & ~0x00000010);
        travelSpeedInMps_ = 0D;
        onChanged();
        return this;
      }

      private java.lang.Object trafficId_ = "";
      public boolean hasTrafficId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public java.lang.String getTrafficId() {
        java.lang.Object ref = trafficId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            trafficId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTrafficIdBytes() {
        java.lang.Object ref = trafficId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          trafficId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setTrafficId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        trafficId_ = value;
        onChanged();
        return this;
      }
      public Builder clearTrafficId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        trafficId_ = getDefaultInstance().getTrafficId();
        onChanged();
        return this;
      }

      private com.fenvovel.map.proto.MapCommonProtoc.RoadType roadType_ = com.fenvovel.map.proto.MapCommonProtoc.RoadType.RT_UNKNOWN;
      public boolean hasRoadType() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public com.fenvovel.map.proto.MapCommonProtoc.RoadType getRoadType() {
        return roadType_;
      }
      public Builder setRoadType(com.fenvovel.map.proto.MapCommonProtoc.RoadType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        roadType_ = value;
        onChanged();
        return this;
      }
      public Builder clearRoadType() {
        bitField0_ = (bitField0_ & ~0x00000040);
        roadType_ = com.fenvovel.map.proto.MapCommonProtoc.RoadType.RT_UNKNOWN;
        onChanged();
        return this;
      }

      private int turnCostInSecond_ ;
      public boolean hasTurnCostInSecond() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public int getTurnCostInSecond() {
        return turnCostInSecond_;
      }
      public Builder setTurnCostInSecond(int value) {
        bitField0_ |= 0x00000080;
        turnCostInSecond_ = value;
        onChanged();
        return this;
      }
      public Builder clearTurnCostInSecond() {
        bitField0_ = (bitField0_ & ~0x00000080);
        turnCostInSecond_ = 0;
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new Edge(true);
      defaultInstance.initFields();
    }

  }

  public static final class LaneInfo extends
      com.google.protobuf.GeneratedMessage implements
      DirectionsProtoc$LaneInfoOrBuilder {
    // Use LaneInfo.newBuilder() to construct.
    private LaneInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LaneInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final LaneInfo defaultInstance;
    public static LaneInfo getDefaultInstance() {
      return defaultInstance;
    }

    public LaneInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private LaneInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 80: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern value = com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(10, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                pattern_ = value;
              }
              break;
            }
            case 160: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane value = com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(20, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                highlight_ = value;
              }
              break;
            }
            case 240: {
              bitField0_ |= 0x00000004;
              preferred_ = input.readBool();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_LaneInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_LaneInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.class, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder.class);
    }

    public static com.google.protobuf.Parser<LaneInfo> PARSER =
        new com.google.protobuf.AbstractParser<LaneInfo>() {
      public LaneInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LaneInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LaneInfo> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern pattern_;
    public boolean hasPattern() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern getPattern() {
      return pattern_;
    }

    private com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane highlight_;
    public boolean hasHighlight() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane getHighlight() {
      return highlight_;
    }

    private boolean preferred_;
    public boolean hasPreferred() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public boolean getPreferred() {
      return preferred_;
    }

    private void initFields() {
      pattern_ = com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern.LP_NONE;
      highlight_ = com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane.HIGHLIGHT_NONE;
      preferred_ = false;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(10, pattern_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(20, highlight_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBool(30, preferred_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(10, pattern_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(20, highlight_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(30, preferred_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        DirectionsProtoc$LaneInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_LaneInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_LaneInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.class, com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        pattern_ = com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern.LP_NONE;
        bitField0_ = (bitField0_ & ~0x00000001);
        highlight_ = com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane.HIGHLIGHT_NONE;
        bitField0_ = (bitField0_ & ~0x00000002);
        preferred_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.internal_static_com_fenvovel_proto_map_v4_LaneInfo_descriptor;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo getDefaultInstanceForType() {
        return com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.getDefaultInstance();
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo build() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo buildPartial() {
        com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo result = new com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.pattern_ = pattern_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.highlight_ = highlight_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.preferred_ = preferred_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo) {
          return mergeFrom((com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo other) {
        if (other == com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo.getDefaultInstance()) return this;
        if (other.hasPattern()) {
          setPattern(other.getPattern());
        }
        if (other.hasHighlight()) {
          setHighlight(other.getHighlight());
        }
        if (other.hasPreferred()) {
          setPreferred(other.getPreferred());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern pattern_ = com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern.LP_NONE;
      public boolean hasPattern() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern getPattern() {
        return pattern_;
      }
      public Builder setPattern(com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        pattern_ = value;
        onChanged();
        return this;
      }
      public Builder clearPattern() {
        bitField0_ = (bitField0_ & ~0x00000001);
        pattern_ = com.fenvovel.map.proto.v4.DirectionsProtoc.LanePattern.LP_NONE;
        onChanged();
        return this;
      }

      private com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane highlight_ = com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane.HIGHLIGHT_NONE;
      public boolean hasHighlight() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane getHighlight() {
        return highlight_;
      }
      public Builder setHighlight(com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        highlight_ = value;
        onChanged();
        return this;
      }
      public Builder clearHighlight() {
        bitField0_ = (bitField0_ & ~0x00000002);
        highlight_ = com.fenvovel.map.proto.v4.DirectionsProtoc.HighlightedLane.HIGHLIGHT_NONE;
        onChanged();
        return this;
      }

      private boolean preferred_ ;
      public boolean hasPreferred() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public boolean getPreferred() {
        return preferred_;
      }
      public Builder setPreferred(boolean value) {
        bitField0_ |= 0x00000004;
        preferred_ = value;
        onChanged();
        return this;
      }
      public Builder clearPreferred() {
        bitField0_ = (bitField0_ & ~0x00000004);
        preferred_ = false;
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new LaneInfo(true);
      defaultInstance.initFields();
    }

  }

  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_RouteRequest_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_RouteRequest_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_Location_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_Location_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_OutputOption_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_OutputOption_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_RouteOption_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_RouteOption_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_RouteResponse_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_RouteResponse_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_Route_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_Route_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_RouteInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_RouteInfo_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_Path_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_Path_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_TurnInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_TurnInfo_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_RoadName_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_RoadName_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_Name_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_Name_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_SignPost_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_SignPost_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_Edge_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_Edge_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_v4_LaneInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_v4_LaneInfo_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\020directions.proto\022\031com.fenvovel.proto.m" +
      "ap.v4\032\014common.proto\032\020map.common.proto\"\243\003" +
      "\n\014RouteRequest\0224\n\005style\030\n \001(\0162%.com.fenv" +
      "ovel.proto.map.v4.RouteStyle\0223\n\006origin\030\024" +
      " \002(\0132#.com.fenvovel.proto.map.v4.Locatio" +
      "n\0228\n\013destination\030\036 \002(\0132#.com.fenvovel.pr" +
      "oto.map.v4.Location\0225\n\010waypoint\030( \003(\0132#." +
      "com.fenvovel.proto.map.v4.Location\022\017\n\007he" +
      "ading\0302 \001(\005\022\024\n\014speed_in_mps\030< \001(\005\022\030\n\020max" +
      "_route_number\030F \001(\005\022>\n\routput_option\030P \001",
      "(\0132\'.com.fenvovel.proto.map.v4.OutputOpt" +
      "ion\0226\n\006option\030Z \001(\0132&.com.fenvovel.proto" +
      ".map.v4.RouteOption\"e\n\010Location\022+\n\007lat_l" +
      "on\030\n \002(\0132\032.com.fenvovel.proto.LatLon\022,\n\007" +
      "address\030\024 \001(\0132\033.com.fenvovel.proto.Addre" +
      "ss\"[\n\014OutputOption\022\020\n\010eta_only\030\n \001(\010\022\022\n\n" +
      "traffic_id\030\024 \001(\010\022\023\n\013edge_detail\030\036 \001(\010\022\020\n" +
      "\010overview\030( \001(\010\"\316\002\n\013RouteOption\022\027\n\017avoid" +
      "_car_train\030\n \001(\010\022\023\n\013avoid_ferry\030\024 \001(\010\022\025\n" +
      "\ravoid_highway\030\036 \001(\010\022\026\n\016avoid_hov_lane\030(",
      " \001(\010\022\025\n\ravoid_traffic\0302 \001(\010\022\024\n\014avoid_tun" +
      "nel\030< \001(\010\022\027\n\017avoid_toll_road\030F \001(\010\022\032\n\022av" +
      "oid_unpaved_road\030P \001(\010\022\023\n\013avoid_uturn\030Z " +
      "\001(\010\022\032\n\022must_avoid_edge_id\030d \003(\t\022\031\n\021prefe" +
      "rred_edge_id\030n \003(\t\022\030\n\020avoid_traffic_id\030x" +
      " \003(\t\022\032\n\021try_avoid_edge_id\030\202\001 \003(\t\"@\n\rRout" +
      "eResponse\022/\n\005route\030\n \003(\0132 .com.fenvovel." +
      "proto.map.v4.Route\"\255\001\n\005Route\0228\n\nroute_in" +
      "fo\030\n \001(\0132$.com.fenvovel.proto.map.v4.Rou" +
      "teInfo\022;\n\007segment\030\024 \003(\0132*.com.fenvovel.p",
      "roto.map.v4.GuidanceSegment\022-\n\004path\030\036 \003(" +
      "\0132\037.com.fenvovel.proto.map.v4.Path\"\214\001\n\tR" +
      "outeInfo\022\020\n\010overview\030\n \001(\t\022\017\n\007summary\030\024 " +
      "\001(\t\022\035\n\025travel_time_in_second\030\036 \001(\005\022\034\n\024tr" +
      "avel_dist_in_meter\030( \001(\005\022\037\n\027traffic_dela" +
      "y_in_second\0302 \001(\005\"\035\n\004Path\022\025\n\rsegment_ind" +
      "ex\030\n \003(\005\"\333\003\n\017GuidanceSegment\022\020\n\010language" +
      "\030\n \001(\t\022\032\n\022is_left_side_drive\030\024 \001(\010\022\027\n\017le" +
      "ngth_in_meter\030\036 \001(\001\0226\n\tturn_type\030( \001(\0162#" +
      ".com.fenvovel.proto.map.v4.TurnType\0226\n\tt",
      "urn_info\0302 \001(\0132#.com.fenvovel.proto.map." +
      "v4.TurnInfo\022=\n\troad_name\030< \001(\0132*.com.fen" +
      "vovel.proto.map.v4.SegmentRoadName\0226\n\tsi" +
      "gn_post\030F \001(\0132#.com.fenvovel.proto.map.v" +
      "4.SignPost\022-\n\004edge\030P \003(\0132\037.com.fenvovel." +
      "proto.map.v4.Edge\0226\n\tlane_info\030Z \003(\0132#.c" +
      "om.fenvovel.proto.map.v4.LaneInfo\0223\n\007war" +
      "ning\030d \003(\0162\".com.fenvovel.proto.map.v4.W" +
      "arning\"\356\001\n\010TurnInfo\022B\n\rfrom_roadtype\030\n \001" +
      "(\0162+.com.fenvovel.proto.map.v4.GuidanceR",
      "oadType\022@\n\013to_roadtype\030\024 \001(\0162+.com.fenvo" +
      "vel.proto.map.v4.GuidanceRoadType\022\020\n\010nth" +
      "_turn\030\036 \001(\005\022\032\n\022nth_turn_distances\030( \003(\001\022" +
      "\027\n\017radius_in_meter\0302 \001(\005\022\025\n\rtarget_numbe" +
      "r\030< \001(\005\"\305\001\n\017SegmentRoadName\022:\n\rofficial_" +
      "name\030\n \003(\0132#.com.fenvovel.proto.map.v4.R" +
      "oadName\022;\n\016alternate_name\030\024 \003(\0132#.com.fe" +
      "nvovel.proto.map.v4.RoadName\0229\n\014route_nu" +
      "mber\030\036 \003(\0132#.com.fenvovel.proto.map.v4.R" +
      "oadName\"n\n\010RoadName\022-\n\004name\030\n \001(\0132\037.com.",
      "fenvovel.proto.map.v4.Name\0223\n\nshort_name" +
      "\030\024 \001(\0132\037.com.fenvovel.proto.map.v4.Name\"" +
      "%\n\004Name\022\014\n\004text\030\n \001(\t\022\017\n\007phoneme\030\024 \001(\t\"\257" +
      "\001\n\010SignPost\0223\n\nexit_label\030\n \001(\0132\037.com.fe" +
      "nvovel.proto.map.v4.Name\0223\n\nplace_name\030\024" +
      " \003(\0132\037.com.fenvovel.proto.map.v4.Name\0229\n" +
      "\014route_number\030\036 \003(\0132#.com.fenvovel.proto" +
      ".map.v4.RoadName\"\355\001\n\004Edge\022\027\n\017length_in_m" +
      "eter\030\n \001(\001\022\023\n\013map_edge_id\030\024 \003(\t\022\030\n\020encod" +
      "ed_polyline\030\036 \001(\t\022\032\n\022speed_limit_in_kph\030",
      "( \001(\001\022\033\n\023travel_speed_in_mps\0302 \001(\001\022\022\n\ntr" +
      "affic_id\030< \001(\t\0223\n\troad_type\030F \001(\0162 .com." +
      "fenvovel.proto.map.RoadType\022\033\n\023turn_cost" +
      "_in_second\030P \001(\005\"\225\001\n\010LaneInfo\0227\n\007pattern" +
      "\030\n \001(\0162&.com.fenvovel.proto.map.v4.LaneP" +
      "attern\022=\n\thighlight\030\024 \001(\0162*.com.fenvovel" +
      ".proto.map.v4.HighlightedLane\022\021\n\tpreferr" +
      "ed\030\036 \001(\010*@\n\nRouteStyle\022\013\n\007FASTEST\020\001\022\014\n\010S" +
      "HORTEST\020\002\022\016\n\nPEDESTRIAN\020\003\022\007\n\003ECO\020\004*\256\003\n\010T" +
      "urnType\022\014\n\010CONTINUE\020\000\022\024\n\020TURN_SLIGHT_LEF",
      "T\020\001\022\r\n\tTURN_LEFT\020\002\022\022\n\016TURN_HARD_LEFT\020\003\022\017" +
      "\n\013LEFT_U_TURN\020\004\022\025\n\021TURN_SLIGHT_RIGHT\020\005\022\016" +
      "\n\nTURN_RIGHT\020\006\022\023\n\017TURN_HARD_RIGHT\020\007\022\020\n\014R" +
      "IGHT_U_TURN\020\010\022\016\n\nENTER_LEFT\020\t\022\017\n\013ENTER_A" +
      "HEAD\020\n\022\017\n\013ENTER_RIGHT\020\013\022\r\n\tEXIT_LEFT\020\014\022\016" +
      "\n\nEXIT_RIGHT\020\r\022\016\n\nEXIT_AHEAD\020\016\022\016\n\nMERGE_" +
      "LEFT\020\017\022\017\n\013MERGE_AHEAD\020\020\022\017\n\013MERGE_RIGHT\020\021" +
      "\022\021\n\rLOCATION_LEFT\020\022\022\022\n\016LOCATION_RIGHT\020\023\022" +
      "\022\n\016LOCATION_AHEAD\020\024\022\r\n\tSTAY_LEFT\020\025\022\016\n\nST" +
      "AY_RIGHT\020\026\022\017\n\013STAY_MIDDLE\020\027*\313\001\n\020Guidance",
      "RoadType\022\017\n\013GRT_UNKNOWN\020\000\022\017\n\013GRT_HIGHWAY" +
      "\020\001\022\016\n\nGRT_ARTERY\020\002\022\r\n\tGRT_LOCAL\020\003\022\017\n\013GRT" +
      "_PRIVATE\020\004\022\022\n\016GRT_ROUNDABOUT\020\005\022\r\n\tGRT_FE" +
      "RRY\020\006\022\016\n\nGRT_TUNNEL\020\007\022\016\n\nGRT_BRIDGE\020\010\022\014\n" +
      "\010GRT_RAMP\020\t\022\024\n\020GRT_INTERSECTION\020\n*\227\002\n\013La" +
      "nePattern\022\013\n\007LP_NONE\020\001\022\017\n\013LP_CONTINUE\020\002\022" +
      "\030\n\024LP_CONTINUE_AND_LEFT\020\003\022\031\n\025LP_CONTINUE" +
      "_AND_RIGHT\020\004\022\013\n\007LP_LEFT\020\005\022\014\n\010LP_RIGHT\020\006\022" +
      "\021\n\rLP_LEFT_UTURN\020\007\022\022\n\016LP_RIGHT_UTURN\020\010\022\025" +
      "\n\021LP_LEFT_AND_RIGHT\020\t\022\032\n\026LP_LEFT_AND_LEF",
      "T_UTURN\020\n\022\034\n\030LP_RIGHT_AND_RIGHT_UTURN\020\013\022" +
      "\"\n\036LP_CONTINUE_AND_LEFT_AND_RIGHT\020\014*\233\001\n\017" +
      "HighlightedLane\022\022\n\016HIGHLIGHT_NONE\020\001\022\026\n\022H" +
      "IGHLIGHT_CONTINUE\020\002\022\022\n\016HIGHLIGHT_LEFT\020\003\022" +
      "\023\n\017HIGHLIGHT_RIGHT\020\004\022\030\n\024HIGHLIGHT_LEFT_U" +
      "TURN\020\005\022\031\n\025HIGHLIGHT_RIGHT_UTURN\020\006*\205\001\n\007Wa" +
      "rning\022\017\n\013HAS_HIGHWAY\020\001\022\014\n\010HAS_TOLL\020\002\022\r\n\t" +
      "HAS_FERRY\020\003\022\013\n\007HAS_HOV\020\004\022\016\n\nHAS_TUNNEL\020\005" +
      "\022\025\n\021HAS_AVOID_SEGMENT\020\006\022\030\n\024HAS_TIME_REST" +
      "RICTION\020\007B/\n\031com.fenvovel.map.proto.v4B\020",
      "DirectionsProtocH\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.fenvovel.proto.common.CommonProtoc.getDescriptor(),
          com.fenvovel.map.proto.MapCommonProtoc.getDescriptor(),
        }, assigner);
    internal_static_com_fenvovel_proto_map_v4_RouteRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_com_fenvovel_proto_map_v4_RouteRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_RouteRequest_descriptor,
        new java.lang.String[] { "Style", "Origin", "Destination", "Waypoint", "Heading", "SpeedInMps", "MaxRouteNumber", "OutputOption", "Option", });
    internal_static_com_fenvovel_proto_map_v4_Location_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_com_fenvovel_proto_map_v4_Location_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_Location_descriptor,
        new java.lang.String[] { "LatLon", "Address", });
    internal_static_com_fenvovel_proto_map_v4_OutputOption_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_com_fenvovel_proto_map_v4_OutputOption_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_OutputOption_descriptor,
        new java.lang.String[] { "EtaOnly", "TrafficId", "EdgeDetail", "Overview", });
    internal_static_com_fenvovel_proto_map_v4_RouteOption_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_com_fenvovel_proto_map_v4_RouteOption_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_RouteOption_descriptor,
        new java.lang.String[] { "AvoidCarTrain", "AvoidFerry", "AvoidHighway", "AvoidHovLane", "AvoidTraffic", "AvoidTunnel", "AvoidTollRoad", "AvoidUnpavedRoad", "AvoidUturn", "MustAvoidEdgeId", "PreferredEdgeId", "AvoidTrafficId", "TryAvoidEdgeId", });
    internal_static_com_fenvovel_proto_map_v4_RouteResponse_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_com_fenvovel_proto_map_v4_RouteResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_RouteResponse_descriptor,
        new java.lang.String[] { "Route", });
    internal_static_com_fenvovel_proto_map_v4_Route_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_com_fenvovel_proto_map_v4_Route_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_Route_descriptor,
        new java.lang.String[] { "RouteInfo", "Segment", "Path", });
    internal_static_com_fenvovel_proto_map_v4_RouteInfo_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_com_fenvovel_proto_map_v4_RouteInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_RouteInfo_descriptor,
        new java.lang.String[] { "Overview", "Summary", "TravelTimeInSecond", "TravelDistInMeter", "TrafficDelayInSecond", });
    internal_static_com_fenvovel_proto_map_v4_Path_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_com_fenvovel_proto_map_v4_Path_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_Path_descriptor,
        new java.lang.String[] { "SegmentIndex", });
    internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_GuidanceSegment_descriptor,
        new java.lang.String[] { "Language", "IsLeftSideDrive", "LengthInMeter", "TurnType", "TurnInfo", "RoadName", "SignPost", "Edge", "LaneInfo", "Warning", });
    internal_static_com_fenvovel_proto_map_v4_TurnInfo_descriptor =
      getDescriptor().getMessageTypes().get(9);
    internal_static_com_fenvovel_proto_map_v4_TurnInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_TurnInfo_descriptor,
        new java.lang.String[] { "FromRoadtype", "ToRoadtype", "NthTurn", "NthTurnDistances", "RadiusInMeter", "TargetNumber", });
    internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_SegmentRoadName_descriptor,
        new java.lang.String[] { "OfficialName", "AlternateName", "RouteNumber", });
    internal_static_com_fenvovel_proto_map_v4_RoadName_descriptor =
      getDescriptor().getMessageTypes().get(11);
    internal_static_com_fenvovel_proto_map_v4_RoadName_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_RoadName_descriptor,
        new java.lang.String[] { "Name", "ShortName", });
    internal_static_com_fenvovel_proto_map_v4_Name_descriptor =
      getDescriptor().getMessageTypes().get(12);
    internal_static_com_fenvovel_proto_map_v4_Name_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_Name_descriptor,
        new java.lang.String[] { "Text", "Phoneme", });
    internal_static_com_fenvovel_proto_map_v4_SignPost_descriptor =
      getDescriptor().getMessageTypes().get(13);
    internal_static_com_fenvovel_proto_map_v4_SignPost_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_SignPost_descriptor,
        new java.lang.String[] { "ExitLabel", "PlaceName", "RouteNumber", });
    internal_static_com_fenvovel_proto_map_v4_Edge_descriptor =
      getDescriptor().getMessageTypes().get(14);
    internal_static_com_fenvovel_proto_map_v4_Edge_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_Edge_descriptor,
        new java.lang.String[] { "LengthInMeter", "MapEdgeId", "EncodedPolyline", "SpeedLimitInKph", "TravelSpeedInMps", "TrafficId", "RoadType", "TurnCostInSecond", });
    internal_static_com_fenvovel_proto_map_v4_LaneInfo_descriptor =
      getDescriptor().getMessageTypes().get(15);
    internal_static_com_fenvovel_proto_map_v4_LaneInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_v4_LaneInfo_descriptor,
        new java.lang.String[] { "Pattern", "Highlight", "Preferred", });
    com.fenvovel.proto.common.CommonProtoc.getDescriptor();
    com.fenvovel.map.proto.MapCommonProtoc.getDescriptor();
  }

}
