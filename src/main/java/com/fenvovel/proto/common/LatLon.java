package com.fenvovel.proto.common;

/**
 * A geographic point in degrees; both lat (field 10) and lon (field 20) are required.
 */
public final class LatLon extends
    com.google.protobuf.GeneratedMessage implements
    LatLonOrBuilder {
  // Use LatLon.newBuilder() to construct.
  private LatLon(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private LatLon(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

  private static final LatLon defaultInstance;
  public static LatLon getDefaultInstance() {
    return defaultInstance;
  }

  public LatLon getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final com.google.protobuf.UnknownFieldSet unknownFields;
  @java.lang.Override
  public final com.google.protobuf.UnknownFieldSet
      getUnknownFields() {
    return this.unknownFields;
  }
  private LatLon(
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
            lat_ = input.readDouble();
            break;
          }
          case 161: {
            bitField0_ |= 0x00000002;
            lon_ = input.readDouble();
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
    return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_LatLon_descriptor;
  }

  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_LatLon_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.fenvovel.proto.common.LatLon.class, com.fenvovel.proto.common.LatLon.Builder.class);
  }

  public static com.google.protobuf.Parser<LatLon> PARSER =
      new com.google.protobuf.AbstractParser<LatLon>() {
    public LatLon parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return new LatLon(input, extensionRegistry);
    }
  };

  @java.lang.Override
  public com.google.protobuf.Parser<LatLon> getParserForType() {
    return PARSER;
  }

  private int bitField0_;
  private double lat_;
  public boolean hasLat() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public double getLat() {
    return lat_;
  }

  private double lon_;
  public boolean hasLon() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public double getLon() {
    return lon_;
  }

  private void initFields() {
    lat_ = 0D;
    lon_ = 0D;
  }
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    if (!hasLat()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasLon()) {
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
      output.writeDouble(10, lat_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeDouble(20, lon_);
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
        .computeDoubleSize(10, lat_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeDoubleSize(20, lon_);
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

  public static com.fenvovel.proto.common.LatLon parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(com.fenvovel.proto.common.LatLon prototype) {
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
      com.fenvovel.proto.common.LatLonOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_LatLon_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_LatLon_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.proto.common.LatLon.class, com.fenvovel.proto.common.LatLon.Builder.class);
    }

    // Construct using com.fenvovel.proto.common.LatLon.newBuilder()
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
      lat_ = 0D;
      bitField0_ = (bitField0_ & ~0x00000001);
      lon_ = 0D;
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_LatLon_descriptor;
    }

    public com.fenvovel.proto.common.LatLon getDefaultInstanceForType() {
      return com.fenvovel.proto.common.LatLon.getDefaultInstance();
    }

    public com.fenvovel.proto.common.LatLon build() {
      com.fenvovel.proto.common.LatLon result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public com.fenvovel.proto.common.LatLon buildPartial() {
      com.fenvovel.proto.common.LatLon result = new com.fenvovel.proto.common.LatLon(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.lat_ = lat_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.lon_ = lon_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof com.fenvovel.proto.common.LatLon) {
        return mergeFrom((com.fenvovel.proto.common.LatLon)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.fenvovel.proto.common.LatLon other) {
      if (other == com.fenvovel.proto.common.LatLon.getDefaultInstance()) return this;
      if (other.hasLat()) {
        setLat(other.getLat());
      }
      if (other.hasLon()) {
        setLon(other.getLon());
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    public final boolean isInitialized() {
      if (!hasLat()) {
        
        return false;
      }
      if (!hasLon()) {
        
        return false;
      }
      return true;
    }

    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.fenvovel.proto.common.LatLon parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (com.fenvovel.proto.common.LatLon) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;

    private double lat_ ;
    public boolean hasLat() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public double getLat() {
      return lat_;
    }
    public Builder setLat(double value) {
      bitField0_ |= 0x00000001;
      lat_ = value;
      onChanged();
      return this;
    }
    public Builder clearLat() {
      bitField0_ = (bitField0_ & ~0x00000001);
      lat_ = 0D;
      onChanged();
      return this;
    }

    private double lon_ ;
    public boolean hasLon() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public double getLon() {
      return lon_;
    }
    public Builder setLon(double value) {
      bitField0_ |= 0x00000002;
      lon_ = value;
      onChanged();
      return this;
    }
    public Builder clearLon() {
      bitField0_ = (bitField0_ & ~0x00000002);
      lon_ = 0D;
      onChanged();
      return this;
    }

  }

  static {
    defaultInstance = new LatLon(true);
    defaultInstance.initFields();
  }

}
