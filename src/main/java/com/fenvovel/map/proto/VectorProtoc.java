package com.fenvovel.map.proto;

/**
 * Messages of a vector map tile (vector.proto): the tile with its feature lists, road features
 * with their polylines, and the big tile configuration. A static holder only, never instantiated.
 */
public final class VectorProtoc {
  private VectorProtoc() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  public enum RoadDirection
      implements com.google.protobuf.ProtocolMessageEnum {
    CLOSED(0, 0),
    POSITIVE(1, 1),
    NEGATIVE(2, 2),
    BOTHWAY(3, 3),
    UNKONWN(4, 4),
    ;

    public final int getNumber() { return value; }

    public static RoadDirection valueOf(int value) {
      switch (value) {
        case 0: return CLOSED;
        case 1: return POSITIVE;
        case 2: return NEGATIVE;
        case 3: return BOTHWAY;
        case 4: return UNKONWN;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RoadDirection>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<RoadDirection>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RoadDirection>() {
            public RoadDirection findValueByNumber(int number) {
              return RoadDirection.valueOf(number);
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
      return com.fenvovel.map.proto.VectorProtoc.getDescriptor().getEnumTypes().get(0);
    }

    private static final RoadDirection[] VALUES = values();

    public static RoadDirection valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private RoadDirection(int index, int value) {
      this.index = index;
      this.value = value;
    }

  }

  public static final class VectorMapTile extends
      com.google.protobuf.GeneratedMessage implements
      VectorProtoc$VectorMapTileOrBuilder {
    // Use VectorMapTile.newBuilder() to construct.
    private VectorMapTile(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private VectorMapTile(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final VectorMapTile defaultInstance;
    public static VectorMapTile getDefaultInstance() {
      return defaultInstance;
    }

    public VectorMapTile getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private VectorMapTile(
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
                af_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.AreaFeature>();
                mutable_bitField0_ |= 0x00000001;
              }
              af_.add(input.readMessage(com.fenvovel.map.proto.VectorProtoc.AreaFeature.PARSER, extensionRegistry));
              break;
            }
            case 162: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                lf_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.LineFeature>();
                mutable_bitField0_ |= 0x00000002;
              }
              lf_.add(input.readMessage(com.fenvovel.map.proto.VectorProtoc.LineFeature.PARSER, extensionRegistry));
              break;
            }
            case 242: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                pf_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.PointFeature>();
                mutable_bitField0_ |= 0x00000004;
              }
              pf_.add(input.readMessage(com.fenvovel.map.proto.VectorProtoc.PointFeature.PARSER, extensionRegistry));
              break;
            }
            case 322: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                rf_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.RoadFeature>();
                mutable_bitField0_ |= 0x00000008;
              }
              rf_.add(input.readMessage(com.fenvovel.map.proto.VectorProtoc.RoadFeature.PARSER, extensionRegistry));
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
          af_ = java.util.Collections.unmodifiableList(af_);
        }
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          lf_ = java.util.Collections.unmodifiableList(lf_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          pf_ = java.util.Collections.unmodifiableList(pf_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          rf_ = java.util.Collections.unmodifiableList(rf_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_VectorMapTile_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_VectorMapTile_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.VectorProtoc.VectorMapTile.class, com.fenvovel.map.proto.VectorProtoc.VectorMapTile.Builder.class);
    }

    public static com.google.protobuf.Parser<VectorMapTile> PARSER =
        new com.google.protobuf.AbstractParser<VectorMapTile>() {
      public VectorMapTile parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new VectorMapTile(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<VectorMapTile> getParserForType() {
      return PARSER;
    }

    private java.util.List<com.fenvovel.map.proto.VectorProtoc.AreaFeature> af_;
    public java.util.List<com.fenvovel.map.proto.VectorProtoc.AreaFeature> getAfList() {
      return af_;
    }
    public java.util.List<? extends VectorProtoc$AreaFeatureOrBuilder> 
        getAfOrBuilderList() {
      return af_;
    }
    public int getAfCount() {
      return af_.size();
    }
    public com.fenvovel.map.proto.VectorProtoc.AreaFeature getAf(int index) {
      return af_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.VectorProtoc.LineFeature> lf_;
    public java.util.List<com.fenvovel.map.proto.VectorProtoc.LineFeature> getLfList() {
      return lf_;
    }
    public java.util.List<? extends VectorProtoc$LineFeatureOrBuilder> 
        getLfOrBuilderList() {
      return lf_;
    }
    public int getLfCount() {
      return lf_.size();
    }
    public com.fenvovel.map.proto.VectorProtoc.LineFeature getLf(int index) {
      return lf_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.VectorProtoc.PointFeature> pf_;
    public java.util.List<com.fenvovel.map.proto.VectorProtoc.PointFeature> getPfList() {
      return pf_;
    }
    public java.util.List<? extends VectorProtoc$PointFeatureOrBuilder> 
        getPfOrBuilderList() {
      return pf_;
    }
    public int getPfCount() {
      return pf_.size();
    }
    public com.fenvovel.map.proto.VectorProtoc.PointFeature getPf(int index) {
      return pf_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.VectorProtoc.RoadFeature> rf_;
    public java.util.List<com.fenvovel.map.proto.VectorProtoc.RoadFeature> getRfList() {
      return rf_;
    }
    public java.util.List<? extends VectorProtoc$RoadFeatureOrBuilder> 
        getRfOrBuilderList() {
      return rf_;
    }
    public int getRfCount() {
      return rf_.size();
    }
    public com.fenvovel.map.proto.VectorProtoc.RoadFeature getRf(int index) {
      return rf_.get(index);
    }

    private void initFields() {
      af_ = java.util.Collections.emptyList();
      lf_ = java.util.Collections.emptyList();
      pf_ = java.util.Collections.emptyList();
      rf_ = java.util.Collections.emptyList();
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
      for (int i = 0; i < af_.size(); i++) {
        output.writeMessage(10, af_.get(i));
      }
      for (int i = 0; i < lf_.size(); i++) {
        output.writeMessage(20, lf_.get(i));
      }
      for (int i = 0; i < pf_.size(); i++) {
        output.writeMessage(30, pf_.get(i));
      }
      for (int i = 0; i < rf_.size(); i++) {
        output.writeMessage(40, rf_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < af_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, af_.get(i));
      }
      for (int i = 0; i < lf_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, lf_.get(i));
      }
      for (int i = 0; i < pf_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(30, pf_.get(i));
      }
      for (int i = 0; i < rf_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(40, rf_.get(i));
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

    public static com.fenvovel.map.proto.VectorProtoc.VectorMapTile parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.VectorProtoc.VectorMapTile prototype) {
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
        VectorProtoc$VectorMapTileOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_VectorMapTile_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_VectorMapTile_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.VectorProtoc.VectorMapTile.class, com.fenvovel.map.proto.VectorProtoc.VectorMapTile.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.VectorProtoc.VectorMapTile.newBuilder()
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
          getAfFieldBuilder();
          getLfFieldBuilder();
          getPfFieldBuilder();
          getRfFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (afBuilder_ == null) {
          af_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          afBuilder_.clear();
        }
        if (lfBuilder_ == null) {
          lf_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          lfBuilder_.clear();
        }
        if (pfBuilder_ == null) {
          pf_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          pfBuilder_.clear();
        }
        if (rfBuilder_ == null) {
          rf_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          rfBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_VectorMapTile_descriptor;
      }

      public com.fenvovel.map.proto.VectorProtoc.VectorMapTile getDefaultInstanceForType() {
        return com.fenvovel.map.proto.VectorProtoc.VectorMapTile.getDefaultInstance();
      }

      public com.fenvovel.map.proto.VectorProtoc.VectorMapTile build() {
        com.fenvovel.map.proto.VectorProtoc.VectorMapTile result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.VectorProtoc.VectorMapTile buildPartial() {
        com.fenvovel.map.proto.VectorProtoc.VectorMapTile result = new com.fenvovel.map.proto.VectorProtoc.VectorMapTile(this);
        int from_bitField0_ = bitField0_;
        if (afBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            af_ = java.util.Collections.unmodifiableList(af_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.af_ = af_;
        } else {
          result.af_ = afBuilder_.build();
        }
        if (lfBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            lf_ = java.util.Collections.unmodifiableList(lf_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.lf_ = lf_;
        } else {
          result.lf_ = lfBuilder_.build();
        }
        if (pfBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            pf_ = java.util.Collections.unmodifiableList(pf_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.pf_ = pf_;
        } else {
          result.pf_ = pfBuilder_.build();
        }
        if (rfBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            rf_ = java.util.Collections.unmodifiableList(rf_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.rf_ = rf_;
        } else {
          result.rf_ = rfBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.VectorProtoc.VectorMapTile) {
          return mergeFrom((com.fenvovel.map.proto.VectorProtoc.VectorMapTile)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.VectorProtoc.VectorMapTile other) {
        if (other == com.fenvovel.map.proto.VectorProtoc.VectorMapTile.getDefaultInstance()) return this;
        if (afBuilder_ == null) {
          if (!other.af_.isEmpty()) {
            if (af_.isEmpty()) {
              af_ = other.af_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureAfIsMutable();
              af_.addAll(other.af_);
            }
            onChanged();
          }
        } else {
          if (!other.af_.isEmpty()) {
            if (afBuilder_.isEmpty()) {
              afBuilder_.dispose();
              afBuilder_ = null;
              af_ = other.af_;
              bitField0_ = (bitField0_ & ~0x00000001);
              afBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getAfFieldBuilder() : null;
            } else {
              afBuilder_.addAllMessages(other.af_);
            }
          }
        }
        if (lfBuilder_ == null) {
          if (!other.lf_.isEmpty()) {
            if (lf_.isEmpty()) {
              lf_ = other.lf_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureLfIsMutable();
              lf_.addAll(other.lf_);
            }
            onChanged();
          }
        } else {
          if (!other.lf_.isEmpty()) {
            if (lfBuilder_.isEmpty()) {
              lfBuilder_.dispose();
              lfBuilder_ = null;
              lf_ = other.lf_;
              bitField0_ = (bitField0_ & ~0x00000002);
              lfBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getLfFieldBuilder() : null;
            } else {
              lfBuilder_.addAllMessages(other.lf_);
            }
          }
        }
        if (pfBuilder_ == null) {
          if (!other.pf_.isEmpty()) {
            if (pf_.isEmpty()) {
              pf_ = other.pf_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensurePfIsMutable();
              pf_.addAll(other.pf_);
            }
            onChanged();
          }
        } else {
          if (!other.pf_.isEmpty()) {
            if (pfBuilder_.isEmpty()) {
              pfBuilder_.dispose();
              pfBuilder_ = null;
              pf_ = other.pf_;
              bitField0_ = (bitField0_ & ~0x00000004);
              pfBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getPfFieldBuilder() : null;
            } else {
              pfBuilder_.addAllMessages(other.pf_);
            }
          }
        }
        if (rfBuilder_ == null) {
          if (!other.rf_.isEmpty()) {
            if (rf_.isEmpty()) {
              rf_ = other.rf_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureRfIsMutable();
              rf_.addAll(other.rf_);
            }
            onChanged();
          }
        } else {
          if (!other.rf_.isEmpty()) {
            if (rfBuilder_.isEmpty()) {
              rfBuilder_.dispose();
              rfBuilder_ = null;
              rf_ = other.rf_;
              bitField0_ = (bitField0_ & ~0x00000008);
              rfBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getRfFieldBuilder() : null;
            } else {
              rfBuilder_.addAllMessages(other.rf_);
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
        com.fenvovel.map.proto.VectorProtoc.VectorMapTile parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.VectorProtoc.VectorMapTile) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.util.List<com.fenvovel.map.proto.VectorProtoc.AreaFeature> af_ =
        java.util.Collections.emptyList();
      private void ensureAfIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          af_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.AreaFeature>(af_);
          bitField0_ |= 0x00000001;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.AreaFeature, com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder, VectorProtoc$AreaFeatureOrBuilder> afBuilder_;

      public java.util.List<com.fenvovel.map.proto.VectorProtoc.AreaFeature> getAfList() {
        if (afBuilder_ == null) {
          return java.util.Collections.unmodifiableList(af_);
        } else {
          return afBuilder_.getMessageList();
        }
      }
      public int getAfCount() {
        if (afBuilder_ == null) {
          return af_.size();
        } else {
          return afBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.VectorProtoc.AreaFeature getAf(int index) {
        if (afBuilder_ == null) {
          return af_.get(index);
        } else {
          return afBuilder_.getMessage(index);
        }
      }
      public Builder setAf(
          int index, com.fenvovel.map.proto.VectorProtoc.AreaFeature value) {
        if (afBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAfIsMutable();
          af_.set(index, value);
          onChanged();
        } else {
          afBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setAf(
          int index, com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder builderForValue) {
        if (afBuilder_ == null) {
          ensureAfIsMutable();
          af_.set(index, builderForValue.build());
          onChanged();
        } else {
          afBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addAf(com.fenvovel.map.proto.VectorProtoc.AreaFeature value) {
        if (afBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAfIsMutable();
          af_.add(value);
          onChanged();
        } else {
          afBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addAf(
          int index, com.fenvovel.map.proto.VectorProtoc.AreaFeature value) {
        if (afBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAfIsMutable();
          af_.add(index, value);
          onChanged();
        } else {
          afBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addAf(
          com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder builderForValue) {
        if (afBuilder_ == null) {
          ensureAfIsMutable();
          af_.add(builderForValue.build());
          onChanged();
        } else {
          afBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addAf(
          int index, com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder builderForValue) {
        if (afBuilder_ == null) {
          ensureAfIsMutable();
          af_.add(index, builderForValue.build());
          onChanged();
        } else {
          afBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearAf() {
        if (afBuilder_ == null) {
          af_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          afBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder getAfBuilder(
          int index) {
        return getAfFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends VectorProtoc$AreaFeatureOrBuilder> 
           getAfOrBuilderList() {
        if (afBuilder_ != null) {
          return afBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(af_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder> 
           getAfBuilderList() {
        return getAfFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.AreaFeature, com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder, VectorProtoc$AreaFeatureOrBuilder> 
          getAfFieldBuilder() {
        if (afBuilder_ == null) {
          afBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.VectorProtoc.AreaFeature, com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder, VectorProtoc$AreaFeatureOrBuilder>(
                  af_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          af_ = null;
        }
        return afBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.VectorProtoc.LineFeature> lf_ =
        java.util.Collections.emptyList();
      private void ensureLfIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          lf_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.LineFeature>(lf_);
          bitField0_ |= 0x00000002;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.LineFeature, com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder, VectorProtoc$LineFeatureOrBuilder> lfBuilder_;

      public java.util.List<com.fenvovel.map.proto.VectorProtoc.LineFeature> getLfList() {
        if (lfBuilder_ == null) {
          return java.util.Collections.unmodifiableList(lf_);
        } else {
          return lfBuilder_.getMessageList();
        }
      }
      public int getLfCount() {
        if (lfBuilder_ == null) {
          return lf_.size();
        } else {
          return lfBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.VectorProtoc.LineFeature getLf(int index) {
        if (lfBuilder_ == null) {
          return lf_.get(index);
        } else {
          return lfBuilder_.getMessage(index);
        }
      }
      public Builder setLf(
          int index, com.fenvovel.map.proto.VectorProtoc.LineFeature value) {
        if (lfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLfIsMutable();
          lf_.set(index, value);
          onChanged();
        } else {
          lfBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setLf(
          int index, com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder builderForValue) {
        if (lfBuilder_ == null) {
          ensureLfIsMutable();
          lf_.set(index, builderForValue.build());
          onChanged();
        } else {
          lfBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addLf(com.fenvovel.map.proto.VectorProtoc.LineFeature value) {
        if (lfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLfIsMutable();
          lf_.add(value);
          onChanged();
        } else {
          lfBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addLf(
          int index, com.fenvovel.map.proto.VectorProtoc.LineFeature value) {
        if (lfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLfIsMutable();
          lf_.add(index, value);
          onChanged();
        } else {
          lfBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addLf(
          com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder builderForValue) {
        if (lfBuilder_ == null) {
          ensureLfIsMutable();
          lf_.add(builderForValue.build());
          onChanged();
        } else {
          lfBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addLf(
          int index, com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder builderForValue) {
        if (lfBuilder_ == null) {
          ensureLfIsMutable();
          lf_.add(index, builderForValue.build());
          onChanged();
        } else {
          lfBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearLf() {
        if (lfBuilder_ == null) {
          lf_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          lfBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder getLfBuilder(
          int index) {
        return getLfFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends VectorProtoc$LineFeatureOrBuilder> 
           getLfOrBuilderList() {
        if (lfBuilder_ != null) {
          return lfBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(lf_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder> 
           getLfBuilderList() {
        return getLfFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.LineFeature, com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder, VectorProtoc$LineFeatureOrBuilder> 
          getLfFieldBuilder() {
        if (lfBuilder_ == null) {
          lfBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.VectorProtoc.LineFeature, com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder, VectorProtoc$LineFeatureOrBuilder>(
                  lf_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          lf_ = null;
        }
        return lfBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.VectorProtoc.PointFeature> pf_ =
        java.util.Collections.emptyList();
      private void ensurePfIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          pf_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.PointFeature>(pf_);
          bitField0_ |= 0x00000004;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.PointFeature, com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder, VectorProtoc$PointFeatureOrBuilder> pfBuilder_;

      public java.util.List<com.fenvovel.map.proto.VectorProtoc.PointFeature> getPfList() {
        if (pfBuilder_ == null) {
          return java.util.Collections.unmodifiableList(pf_);
        } else {
          return pfBuilder_.getMessageList();
        }
      }
      public int getPfCount() {
        if (pfBuilder_ == null) {
          return pf_.size();
        } else {
          return pfBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.VectorProtoc.PointFeature getPf(int index) {
        if (pfBuilder_ == null) {
          return pf_.get(index);
        } else {
          return pfBuilder_.getMessage(index);
        }
      }
      public Builder setPf(
          int index, com.fenvovel.map.proto.VectorProtoc.PointFeature value) {
        if (pfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePfIsMutable();
          pf_.set(index, value);
          onChanged();
        } else {
          pfBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setPf(
          int index, com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder builderForValue) {
        if (pfBuilder_ == null) {
          ensurePfIsMutable();
          pf_.set(index, builderForValue.build());
          onChanged();
        } else {
          pfBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addPf(com.fenvovel.map.proto.VectorProtoc.PointFeature value) {
        if (pfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePfIsMutable();
          pf_.add(value);
          onChanged();
        } else {
          pfBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addPf(
          int index, com.fenvovel.map.proto.VectorProtoc.PointFeature value) {
        if (pfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePfIsMutable();
          pf_.add(index, value);
          onChanged();
        } else {
          pfBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addPf(
          com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder builderForValue) {
        if (pfBuilder_ == null) {
          ensurePfIsMutable();
          pf_.add(builderForValue.build());
          onChanged();
        } else {
          pfBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addPf(
          int index, com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder builderForValue) {
        if (pfBuilder_ == null) {
          ensurePfIsMutable();
          pf_.add(index, builderForValue.build());
          onChanged();
        } else {
          pfBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearPf() {
        if (pfBuilder_ == null) {
          pf_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          pfBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder getPfBuilder(
          int index) {
        return getPfFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends VectorProtoc$PointFeatureOrBuilder> 
           getPfOrBuilderList() {
        if (pfBuilder_ != null) {
          return pfBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(pf_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder> 
           getPfBuilderList() {
        return getPfFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.PointFeature, com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder, VectorProtoc$PointFeatureOrBuilder> 
          getPfFieldBuilder() {
        if (pfBuilder_ == null) {
          pfBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.VectorProtoc.PointFeature, com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder, VectorProtoc$PointFeatureOrBuilder>(
                  pf_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          pf_ = null;
        }
        return pfBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.VectorProtoc.RoadFeature> rf_ =
        java.util.Collections.emptyList();
      private void ensureRfIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          rf_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.RoadFeature>(rf_);
          bitField0_ |= 0x00000008;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.RoadFeature, com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder, VectorProtoc$RoadFeatureOrBuilder> rfBuilder_;

      public java.util.List<com.fenvovel.map.proto.VectorProtoc.RoadFeature> getRfList() {
        if (rfBuilder_ == null) {
          return java.util.Collections.unmodifiableList(rf_);
        } else {
          return rfBuilder_.getMessageList();
        }
      }
      public int getRfCount() {
        if (rfBuilder_ == null) {
          return rf_.size();
        } else {
          return rfBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.VectorProtoc.RoadFeature getRf(int index) {
        if (rfBuilder_ == null) {
          return rf_.get(index);
        } else {
          return rfBuilder_.getMessage(index);
        }
      }
      public Builder setRf(
          int index, com.fenvovel.map.proto.VectorProtoc.RoadFeature value) {
        if (rfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRfIsMutable();
          rf_.set(index, value);
          onChanged();
        } else {
          rfBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setRf(
          int index, com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder builderForValue) {
        if (rfBuilder_ == null) {
          ensureRfIsMutable();
          rf_.set(index, builderForValue.build());
          onChanged();
        } else {
          rfBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addRf(com.fenvovel.map.proto.VectorProtoc.RoadFeature value) {
        if (rfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRfIsMutable();
          rf_.add(value);
          onChanged();
        } else {
          rfBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addRf(
          int index, com.fenvovel.map.proto.VectorProtoc.RoadFeature value) {
        if (rfBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRfIsMutable();
          rf_.add(index, value);
          onChanged();
        } else {
          rfBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addRf(
          com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder builderForValue) {
        if (rfBuilder_ == null) {
          ensureRfIsMutable();
          rf_.add(builderForValue.build());
          onChanged();
        } else {
          rfBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addRf(
          int index, com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder builderForValue) {
        if (rfBuilder_ == null) {
          ensureRfIsMutable();
          rf_.add(index, builderForValue.build());
          onChanged();
        } else {
          rfBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearRf() {
        if (rfBuilder_ == null) {
          rf_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          rfBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder getRfBuilder(
          int index) {
        return getRfFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends VectorProtoc$RoadFeatureOrBuilder> 
           getRfOrBuilderList() {
        if (rfBuilder_ != null) {
          return rfBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(rf_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder> 
           getRfBuilderList() {
        return getRfFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.RoadFeature, com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder, VectorProtoc$RoadFeatureOrBuilder> 
          getRfFieldBuilder() {
        if (rfBuilder_ == null) {
          rfBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.VectorProtoc.RoadFeature, com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder, VectorProtoc$RoadFeatureOrBuilder>(
                  rf_,
                  ((bitField0_ & 0x00000008) == 0x00000008),
                  getParentForChildren(),
                  isClean());
          rf_ = null;
        }
        return rfBuilder_;
      }

    }

    static {
      defaultInstance = new VectorMapTile(true);
      defaultInstance.initFields();
    }

  }

  public static final class AreaFeature extends
      com.google.protobuf.GeneratedMessage implements
      VectorProtoc$AreaFeatureOrBuilder {
    // Use AreaFeature.newBuilder() to construct.
    private AreaFeature(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private AreaFeature(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final AreaFeature defaultInstance;
    public static AreaFeature getDefaultInstance() {
      return defaultInstance;
    }

    public AreaFeature getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private AreaFeature(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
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
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_AreaFeature_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_AreaFeature_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.VectorProtoc.AreaFeature.class, com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder.class);
    }

    public static com.google.protobuf.Parser<AreaFeature> PARSER =
        new com.google.protobuf.AbstractParser<AreaFeature>() {
      public AreaFeature parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new AreaFeature(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<AreaFeature> getParserForType() {
      return PARSER;
    }

    private void initFields() {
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
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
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

    public static com.fenvovel.map.proto.VectorProtoc.AreaFeature parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.VectorProtoc.AreaFeature prototype) {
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
        VectorProtoc$AreaFeatureOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_AreaFeature_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_AreaFeature_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.VectorProtoc.AreaFeature.class, com.fenvovel.map.proto.VectorProtoc.AreaFeature.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.VectorProtoc.AreaFeature.newBuilder()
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
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_AreaFeature_descriptor;
      }

      public com.fenvovel.map.proto.VectorProtoc.AreaFeature getDefaultInstanceForType() {
        return com.fenvovel.map.proto.VectorProtoc.AreaFeature.getDefaultInstance();
      }

      public com.fenvovel.map.proto.VectorProtoc.AreaFeature build() {
        com.fenvovel.map.proto.VectorProtoc.AreaFeature result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.VectorProtoc.AreaFeature buildPartial() {
        com.fenvovel.map.proto.VectorProtoc.AreaFeature result = new com.fenvovel.map.proto.VectorProtoc.AreaFeature(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.VectorProtoc.AreaFeature) {
          return mergeFrom((com.fenvovel.map.proto.VectorProtoc.AreaFeature)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.VectorProtoc.AreaFeature other) {
        if (other == com.fenvovel.map.proto.VectorProtoc.AreaFeature.getDefaultInstance()) return this;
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
        com.fenvovel.map.proto.VectorProtoc.AreaFeature parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.VectorProtoc.AreaFeature) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

    }

    static {
      defaultInstance = new AreaFeature(true);
      defaultInstance.initFields();
    }

  }

  public static final class LineFeature extends
      com.google.protobuf.GeneratedMessage implements
      VectorProtoc$LineFeatureOrBuilder {
    // Use LineFeature.newBuilder() to construct.
    private LineFeature(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LineFeature(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final LineFeature defaultInstance;
    public static LineFeature getDefaultInstance() {
      return defaultInstance;
    }

    public LineFeature getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private LineFeature(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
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
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_LineFeature_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_LineFeature_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.VectorProtoc.LineFeature.class, com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder.class);
    }

    public static com.google.protobuf.Parser<LineFeature> PARSER =
        new com.google.protobuf.AbstractParser<LineFeature>() {
      public LineFeature parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LineFeature(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LineFeature> getParserForType() {
      return PARSER;
    }

    private void initFields() {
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
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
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

    public static com.fenvovel.map.proto.VectorProtoc.LineFeature parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.VectorProtoc.LineFeature prototype) {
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
        VectorProtoc$LineFeatureOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_LineFeature_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_LineFeature_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.VectorProtoc.LineFeature.class, com.fenvovel.map.proto.VectorProtoc.LineFeature.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.VectorProtoc.LineFeature.newBuilder()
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
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_LineFeature_descriptor;
      }

      public com.fenvovel.map.proto.VectorProtoc.LineFeature getDefaultInstanceForType() {
        return com.fenvovel.map.proto.VectorProtoc.LineFeature.getDefaultInstance();
      }

      public com.fenvovel.map.proto.VectorProtoc.LineFeature build() {
        com.fenvovel.map.proto.VectorProtoc.LineFeature result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.VectorProtoc.LineFeature buildPartial() {
        com.fenvovel.map.proto.VectorProtoc.LineFeature result = new com.fenvovel.map.proto.VectorProtoc.LineFeature(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.VectorProtoc.LineFeature) {
          return mergeFrom((com.fenvovel.map.proto.VectorProtoc.LineFeature)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.VectorProtoc.LineFeature other) {
        if (other == com.fenvovel.map.proto.VectorProtoc.LineFeature.getDefaultInstance()) return this;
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
        com.fenvovel.map.proto.VectorProtoc.LineFeature parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.VectorProtoc.LineFeature) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

    }

    static {
      defaultInstance = new LineFeature(true);
      defaultInstance.initFields();
    }

  }

  public static final class PointFeature extends
      com.google.protobuf.GeneratedMessage implements
      VectorProtoc$PointFeatureOrBuilder {
    // Use PointFeature.newBuilder() to construct.
    private PointFeature(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private PointFeature(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final PointFeature defaultInstance;
    public static PointFeature getDefaultInstance() {
      return defaultInstance;
    }

    public PointFeature getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private PointFeature(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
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
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_PointFeature_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_PointFeature_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.VectorProtoc.PointFeature.class, com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder.class);
    }

    public static com.google.protobuf.Parser<PointFeature> PARSER =
        new com.google.protobuf.AbstractParser<PointFeature>() {
      public PointFeature parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new PointFeature(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<PointFeature> getParserForType() {
      return PARSER;
    }

    private void initFields() {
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
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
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

    public static com.fenvovel.map.proto.VectorProtoc.PointFeature parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.VectorProtoc.PointFeature prototype) {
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
        VectorProtoc$PointFeatureOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_PointFeature_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_PointFeature_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.VectorProtoc.PointFeature.class, com.fenvovel.map.proto.VectorProtoc.PointFeature.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.VectorProtoc.PointFeature.newBuilder()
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
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_PointFeature_descriptor;
      }

      public com.fenvovel.map.proto.VectorProtoc.PointFeature getDefaultInstanceForType() {
        return com.fenvovel.map.proto.VectorProtoc.PointFeature.getDefaultInstance();
      }

      public com.fenvovel.map.proto.VectorProtoc.PointFeature build() {
        com.fenvovel.map.proto.VectorProtoc.PointFeature result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.VectorProtoc.PointFeature buildPartial() {
        com.fenvovel.map.proto.VectorProtoc.PointFeature result = new com.fenvovel.map.proto.VectorProtoc.PointFeature(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.VectorProtoc.PointFeature) {
          return mergeFrom((com.fenvovel.map.proto.VectorProtoc.PointFeature)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.VectorProtoc.PointFeature other) {
        if (other == com.fenvovel.map.proto.VectorProtoc.PointFeature.getDefaultInstance()) return this;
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
        com.fenvovel.map.proto.VectorProtoc.PointFeature parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.VectorProtoc.PointFeature) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

    }

    static {
      defaultInstance = new PointFeature(true);
      defaultInstance.initFields();
    }

  }

  public static final class RoadFeature extends
      com.google.protobuf.GeneratedMessage implements
      VectorProtoc$RoadFeatureOrBuilder {
    // Use RoadFeature.newBuilder() to construct.
    private RoadFeature(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RoadFeature(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final RoadFeature defaultInstance;
    public static RoadFeature getDefaultInstance() {
      return defaultInstance;
    }

    public RoadFeature getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private RoadFeature(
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
              com.fenvovel.map.proto.MapCommonProtoc.RoadType value = com.fenvovel.map.proto.MapCommonProtoc.RoadType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(10, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                roadType_ = value;
              }
              break;
            }
            case 162: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              roadName_ = bs;
              break;
            }
            case 242: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              roadAlias_ = bs;
              break;
            }
            case 320: {
              int rawValue = input.readEnum();
              com.fenvovel.map.proto.VectorProtoc.RoadDirection value = com.fenvovel.map.proto.VectorProtoc.RoadDirection.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(40, rawValue);
              } else {
                bitField0_ |= 0x00000008;
                roadDirection_ = value;
              }
              break;
            }
            case 402: {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                lines_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.Polyline>();
                mutable_bitField0_ |= 0x00000010;
              }
              lines_.add(input.readMessage(com.fenvovel.map.proto.VectorProtoc.Polyline.PARSER, extensionRegistry));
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
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          lines_ = java.util.Collections.unmodifiableList(lines_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_RoadFeature_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_RoadFeature_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.VectorProtoc.RoadFeature.class, com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder.class);
    }

    public static com.google.protobuf.Parser<RoadFeature> PARSER =
        new com.google.protobuf.AbstractParser<RoadFeature>() {
      public RoadFeature parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RoadFeature(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RoadFeature> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.map.proto.MapCommonProtoc.RoadType roadType_;
    public boolean hasRoadType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.map.proto.MapCommonProtoc.RoadType getRoadType() {
      return roadType_;
    }

    private java.lang.Object roadName_;
    public boolean hasRoadName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getRoadName() {
      java.lang.Object ref = roadName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          roadName_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getRoadNameBytes() {
      java.lang.Object ref = roadName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        roadName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private java.lang.Object roadAlias_;
    public boolean hasRoadAlias() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getRoadAlias() {
      java.lang.Object ref = roadAlias_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          roadAlias_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getRoadAliasBytes() {
      java.lang.Object ref = roadAlias_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        roadAlias_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private com.fenvovel.map.proto.VectorProtoc.RoadDirection roadDirection_;
    public boolean hasRoadDirection() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public com.fenvovel.map.proto.VectorProtoc.RoadDirection getRoadDirection() {
      return roadDirection_;
    }

    private java.util.List<com.fenvovel.map.proto.VectorProtoc.Polyline> lines_;
    public java.util.List<com.fenvovel.map.proto.VectorProtoc.Polyline> getLinesList() {
      return lines_;
    }
    public java.util.List<? extends VectorProtoc$PolylineOrBuilder> 
        getLinesOrBuilderList() {
      return lines_;
    }
    public int getLinesCount() {
      return lines_.size();
    }
    public com.fenvovel.map.proto.VectorProtoc.Polyline getLines(int index) {
      return lines_.get(index);
    }

    private void initFields() {
      roadType_ = com.fenvovel.map.proto.MapCommonProtoc.RoadType.RT_UNKNOWN;
      roadName_ = "";
      roadAlias_ = "";
      roadDirection_ = com.fenvovel.map.proto.VectorProtoc.RoadDirection.CLOSED;
      lines_ = java.util.Collections.emptyList();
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
        output.writeEnum(10, roadType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(20, getRoadNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(30, getRoadAliasBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(40, roadDirection_.getNumber());
      }
      for (int i = 0; i < lines_.size(); i++) {
        output.writeMessage(50, lines_.get(i));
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
          .computeEnumSize(10, roadType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(20, getRoadNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(30, getRoadAliasBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(40, roadDirection_.getNumber());
      }
      for (int i = 0; i < lines_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(50, lines_.get(i));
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

    public static com.fenvovel.map.proto.VectorProtoc.RoadFeature parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.VectorProtoc.RoadFeature prototype) {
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
        VectorProtoc$RoadFeatureOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_RoadFeature_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_RoadFeature_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.VectorProtoc.RoadFeature.class, com.fenvovel.map.proto.VectorProtoc.RoadFeature.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.VectorProtoc.RoadFeature.newBuilder()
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
          getLinesFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        roadType_ = com.fenvovel.map.proto.MapCommonProtoc.RoadType.RT_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000001);
        roadName_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        roadAlias_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        roadDirection_ = com.fenvovel.map.proto.VectorProtoc.RoadDirection.CLOSED;
        bitField0_ = (bitField0_ & ~0x00000008);
        if (linesBuilder_ == null) {
          lines_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
        } else {
          linesBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_RoadFeature_descriptor;
      }

      public com.fenvovel.map.proto.VectorProtoc.RoadFeature getDefaultInstanceForType() {
        return com.fenvovel.map.proto.VectorProtoc.RoadFeature.getDefaultInstance();
      }

      public com.fenvovel.map.proto.VectorProtoc.RoadFeature build() {
        com.fenvovel.map.proto.VectorProtoc.RoadFeature result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.VectorProtoc.RoadFeature buildPartial() {
        com.fenvovel.map.proto.VectorProtoc.RoadFeature result = new com.fenvovel.map.proto.VectorProtoc.RoadFeature(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.roadType_ = roadType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.roadName_ = roadName_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.roadAlias_ = roadAlias_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.roadDirection_ = roadDirection_;
        if (linesBuilder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010)) {
            lines_ = java.util.Collections.unmodifiableList(lines_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.lines_ = lines_;
        } else {
          result.lines_ = linesBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.VectorProtoc.RoadFeature) {
          return mergeFrom((com.fenvovel.map.proto.VectorProtoc.RoadFeature)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.VectorProtoc.RoadFeature other) {
        if (other == com.fenvovel.map.proto.VectorProtoc.RoadFeature.getDefaultInstance()) return this;
        if (other.hasRoadType()) {
          setRoadType(other.getRoadType());
        }
        if (other.hasRoadName()) {
          bitField0_ |= 0x00000002;
          roadName_ = other.roadName_;
          onChanged();
        }
        if (other.hasRoadAlias()) {
          bitField0_ |= 0x00000004;
          roadAlias_ = other.roadAlias_;
          onChanged();
        }
        if (other.hasRoadDirection()) {
          setRoadDirection(other.getRoadDirection());
        }
        if (linesBuilder_ == null) {
          if (!other.lines_.isEmpty()) {
            if (lines_.isEmpty()) {
              lines_ = other.lines_;
              bitField0_ = (bitField0_ & ~0x00000010);
            } else {
              ensureLinesIsMutable();
              lines_.addAll(other.lines_);
            }
            onChanged();
          }
        } else {
          if (!other.lines_.isEmpty()) {
            if (linesBuilder_.isEmpty()) {
              linesBuilder_.dispose();
              linesBuilder_ = null;
              lines_ = other.lines_;
              bitField0_ = (bitField0_ & ~0x00000010);
              linesBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getLinesFieldBuilder() : null;
            } else {
              linesBuilder_.addAllMessages(other.lines_);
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
        com.fenvovel.map.proto.VectorProtoc.RoadFeature parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.VectorProtoc.RoadFeature) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.map.proto.MapCommonProtoc.RoadType roadType_ = com.fenvovel.map.proto.MapCommonProtoc.RoadType.RT_UNKNOWN;
      public boolean hasRoadType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.map.proto.MapCommonProtoc.RoadType getRoadType() {
        return roadType_;
      }
      public Builder setRoadType(com.fenvovel.map.proto.MapCommonProtoc.RoadType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        roadType_ = value;
        onChanged();
        return this;
      }
      public Builder clearRoadType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        roadType_ = com.fenvovel.map.proto.MapCommonProtoc.RoadType.RT_UNKNOWN;
        onChanged();
        return this;
      }

      private java.lang.Object roadName_ = "";
      public boolean hasRoadName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getRoadName() {
        java.lang.Object ref = roadName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            roadName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getRoadNameBytes() {
        java.lang.Object ref = roadName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          roadName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setRoadName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        roadName_ = value;
        onChanged();
        return this;
      }
      public Builder clearRoadName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        roadName_ = getDefaultInstance().getRoadName();
        onChanged();
        return this;
      }

      private java.lang.Object roadAlias_ = "";
      public boolean hasRoadAlias() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getRoadAlias() {
        java.lang.Object ref = roadAlias_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            roadAlias_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getRoadAliasBytes() {
        java.lang.Object ref = roadAlias_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          roadAlias_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setRoadAlias(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        roadAlias_ = value;
        onChanged();
        return this;
      }
      public Builder clearRoadAlias() {
        bitField0_ = (bitField0_ & ~0x00000004);
        roadAlias_ = getDefaultInstance().getRoadAlias();
        onChanged();
        return this;
      }

      private com.fenvovel.map.proto.VectorProtoc.RoadDirection roadDirection_ = com.fenvovel.map.proto.VectorProtoc.RoadDirection.CLOSED;
      public boolean hasRoadDirection() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public com.fenvovel.map.proto.VectorProtoc.RoadDirection getRoadDirection() {
        return roadDirection_;
      }
      public Builder setRoadDirection(com.fenvovel.map.proto.VectorProtoc.RoadDirection value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        roadDirection_ = value;
        onChanged();
        return this;
      }
      public Builder clearRoadDirection() {
        bitField0_ = (bitField0_ & ~0x00000008);
        roadDirection_ = com.fenvovel.map.proto.VectorProtoc.RoadDirection.CLOSED;
        onChanged();
        return this;
      }

      private java.util.List<com.fenvovel.map.proto.VectorProtoc.Polyline> lines_ =
        java.util.Collections.emptyList();
      private void ensureLinesIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          lines_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.Polyline>(lines_);
          bitField0_ |= 0x00000010;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.Polyline, com.fenvovel.map.proto.VectorProtoc.Polyline.Builder, VectorProtoc$PolylineOrBuilder> linesBuilder_;

      public java.util.List<com.fenvovel.map.proto.VectorProtoc.Polyline> getLinesList() {
        if (linesBuilder_ == null) {
          return java.util.Collections.unmodifiableList(lines_);
        } else {
          return linesBuilder_.getMessageList();
        }
      }
      public int getLinesCount() {
        if (linesBuilder_ == null) {
          return lines_.size();
        } else {
          return linesBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.VectorProtoc.Polyline getLines(int index) {
        if (linesBuilder_ == null) {
          return lines_.get(index);
        } else {
          return linesBuilder_.getMessage(index);
        }
      }
      public Builder setLines(
          int index, com.fenvovel.map.proto.VectorProtoc.Polyline value) {
        if (linesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLinesIsMutable();
          lines_.set(index, value);
          onChanged();
        } else {
          linesBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setLines(
          int index, com.fenvovel.map.proto.VectorProtoc.Polyline.Builder builderForValue) {
        if (linesBuilder_ == null) {
          ensureLinesIsMutable();
          lines_.set(index, builderForValue.build());
          onChanged();
        } else {
          linesBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addLines(com.fenvovel.map.proto.VectorProtoc.Polyline value) {
        if (linesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLinesIsMutable();
          lines_.add(value);
          onChanged();
        } else {
          linesBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addLines(
          int index, com.fenvovel.map.proto.VectorProtoc.Polyline value) {
        if (linesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLinesIsMutable();
          lines_.add(index, value);
          onChanged();
        } else {
          linesBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addLines(
          com.fenvovel.map.proto.VectorProtoc.Polyline.Builder builderForValue) {
        if (linesBuilder_ == null) {
          ensureLinesIsMutable();
          lines_.add(builderForValue.build());
          onChanged();
        } else {
          linesBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addLines(
          int index, com.fenvovel.map.proto.VectorProtoc.Polyline.Builder builderForValue) {
        if (linesBuilder_ == null) {
          ensureLinesIsMutable();
          lines_.add(index, builderForValue.build());
          onChanged();
        } else {
          linesBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearLines() {
        if (linesBuilder_ == null) {
          lines_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
          onChanged();
        } else {
          linesBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.VectorProtoc.Polyline.Builder getLinesBuilder(
          int index) {
        return getLinesFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends VectorProtoc$PolylineOrBuilder> 
           getLinesOrBuilderList() {
        if (linesBuilder_ != null) {
          return linesBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(lines_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.VectorProtoc.Polyline.Builder> 
           getLinesBuilderList() {
        return getLinesFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.Polyline, com.fenvovel.map.proto.VectorProtoc.Polyline.Builder, VectorProtoc$PolylineOrBuilder> 
          getLinesFieldBuilder() {
        if (linesBuilder_ == null) {
          linesBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.VectorProtoc.Polyline, com.fenvovel.map.proto.VectorProtoc.Polyline.Builder, VectorProtoc$PolylineOrBuilder>(
                  lines_,
                  ((bitField0_ & 0x00000010) == 0x00000010),
                  getParentForChildren(),
                  isClean());
          lines_ = null;
        }
        return linesBuilder_;
      }

    }

    static {
      defaultInstance = new RoadFeature(true);
      defaultInstance.initFields();
    }

  }

  public static final class Polyline extends
      com.google.protobuf.GeneratedMessage implements
      VectorProtoc$PolylineOrBuilder {
    // Use Polyline.newBuilder() to construct.
    private Polyline(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private Polyline(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Polyline defaultInstance;
    public static Polyline getDefaultInstance() {
      return defaultInstance;
    }

    public Polyline getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Polyline(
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
                latlon_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000001;
              }
              latlon_.add(input.readSInt32());
              break;
            }
            case 82: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001) && input.getBytesUntilLimit() > 0) {
                latlon_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000001;
              }
              while (input.getBytesUntilLimit() > 0) {
                latlon_.add(input.readSInt32());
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
          latlon_ = java.util.Collections.unmodifiableList(latlon_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_Polyline_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_Polyline_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.VectorProtoc.Polyline.class, com.fenvovel.map.proto.VectorProtoc.Polyline.Builder.class);
    }

    public static com.google.protobuf.Parser<Polyline> PARSER =
        new com.google.protobuf.AbstractParser<Polyline>() {
      public Polyline parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Polyline(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Polyline> getParserForType() {
      return PARSER;
    }

    private java.util.List<java.lang.Integer> latlon_;
    public java.util.List<java.lang.Integer>
        getLatlonList() {
      return latlon_;
    }
    public int getLatlonCount() {
      return latlon_.size();
    }
    public int getLatlon(int index) {
      return latlon_.get(index);
    }

    private void initFields() {
      latlon_ = java.util.Collections.emptyList();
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
      for (int i = 0; i < latlon_.size(); i++) {
        output.writeSInt32(10, latlon_.get(i));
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
        for (int i = 0; i < latlon_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeSInt32SizeNoTag(latlon_.get(i));
        }
        size += dataSize;
        size += 1 * getLatlonList().size();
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

    public static com.fenvovel.map.proto.VectorProtoc.Polyline parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.VectorProtoc.Polyline prototype) {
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
        VectorProtoc$PolylineOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_Polyline_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_Polyline_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.VectorProtoc.Polyline.class, com.fenvovel.map.proto.VectorProtoc.Polyline.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.VectorProtoc.Polyline.newBuilder()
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
        latlon_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_Polyline_descriptor;
      }

      public com.fenvovel.map.proto.VectorProtoc.Polyline getDefaultInstanceForType() {
        return com.fenvovel.map.proto.VectorProtoc.Polyline.getDefaultInstance();
      }

      public com.fenvovel.map.proto.VectorProtoc.Polyline build() {
        com.fenvovel.map.proto.VectorProtoc.Polyline result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.VectorProtoc.Polyline buildPartial() {
        com.fenvovel.map.proto.VectorProtoc.Polyline result = new com.fenvovel.map.proto.VectorProtoc.Polyline(this);
        int from_bitField0_ = bitField0_;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          latlon_ = java.util.Collections.unmodifiableList(latlon_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.latlon_ = latlon_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.VectorProtoc.Polyline) {
          return mergeFrom((com.fenvovel.map.proto.VectorProtoc.Polyline)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.VectorProtoc.Polyline other) {
        if (other == com.fenvovel.map.proto.VectorProtoc.Polyline.getDefaultInstance()) return this;
        if (!other.latlon_.isEmpty()) {
          if (latlon_.isEmpty()) {
            latlon_ = other.latlon_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureLatlonIsMutable();
            latlon_.addAll(other.latlon_);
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
        com.fenvovel.map.proto.VectorProtoc.Polyline parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.VectorProtoc.Polyline) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.util.List<java.lang.Integer> latlon_ = java.util.Collections.emptyList();
      private void ensureLatlonIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          latlon_ = new java.util.ArrayList<java.lang.Integer>(latlon_);
          bitField0_ |= 0x00000001;
         }
      }
      public java.util.List<java.lang.Integer>
          getLatlonList() {
        return java.util.Collections.unmodifiableList(latlon_);
      }
      public int getLatlonCount() {
        return latlon_.size();
      }
      public int getLatlon(int index) {
        return latlon_.get(index);
      }
      public Builder setLatlon(
          int index, int value) {
        ensureLatlonIsMutable();
        latlon_.set(index, value);
        onChanged();
        return this;
      }
      public Builder addLatlon(int value) {
        ensureLatlonIsMutable();
        latlon_.add(value);
        onChanged();
        return this;
      }
      public Builder clearLatlon() {
        latlon_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new Polyline(true);
      defaultInstance.initFields();
    }

  }

  public static final class BigTileConfig extends
      com.google.protobuf.GeneratedMessage implements
      VectorProtoc$BigTileConfigOrBuilder {
    // Use BigTileConfig.newBuilder() to construct.
    private BigTileConfig(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private BigTileConfig(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final BigTileConfig defaultInstance;
    public static BigTileConfig getDefaultInstance() {
      return defaultInstance;
    }

    public BigTileConfig getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private BigTileConfig(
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
                zoomlevel_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.ZoomLevel>();
                mutable_bitField0_ |= 0x00000001;
              }
              zoomlevel_.add(input.readMessage(com.fenvovel.map.proto.VectorProtoc.ZoomLevel.PARSER, extensionRegistry));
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
          zoomlevel_ = java.util.Collections.unmodifiableList(zoomlevel_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_BigTileConfig_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_BigTileConfig_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.VectorProtoc.BigTileConfig.class, com.fenvovel.map.proto.VectorProtoc.BigTileConfig.Builder.class);
    }

    public static com.google.protobuf.Parser<BigTileConfig> PARSER =
        new com.google.protobuf.AbstractParser<BigTileConfig>() {
      public BigTileConfig parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new BigTileConfig(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<BigTileConfig> getParserForType() {
      return PARSER;
    }

    private java.util.List<com.fenvovel.map.proto.VectorProtoc.ZoomLevel> zoomlevel_;
    public java.util.List<com.fenvovel.map.proto.VectorProtoc.ZoomLevel> getZoomlevelList() {
      return zoomlevel_;
    }
    public java.util.List<? extends VectorProtoc$ZoomLevelOrBuilder> 
        getZoomlevelOrBuilderList() {
      return zoomlevel_;
    }
    public int getZoomlevelCount() {
      return zoomlevel_.size();
    }
    public com.fenvovel.map.proto.VectorProtoc.ZoomLevel getZoomlevel(int index) {
      return zoomlevel_.get(index);
    }

    private void initFields() {
      zoomlevel_ = java.util.Collections.emptyList();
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
      for (int i = 0; i < zoomlevel_.size(); i++) {
        output.writeMessage(10, zoomlevel_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < zoomlevel_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, zoomlevel_.get(i));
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

    public static com.fenvovel.map.proto.VectorProtoc.BigTileConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.VectorProtoc.BigTileConfig prototype) {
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
        VectorProtoc$BigTileConfigOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_BigTileConfig_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_BigTileConfig_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.VectorProtoc.BigTileConfig.class, com.fenvovel.map.proto.VectorProtoc.BigTileConfig.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.VectorProtoc.BigTileConfig.newBuilder()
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
          getZoomlevelFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (zoomlevelBuilder_ == null) {
          zoomlevel_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          zoomlevelBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_BigTileConfig_descriptor;
      }

      public com.fenvovel.map.proto.VectorProtoc.BigTileConfig getDefaultInstanceForType() {
        return com.fenvovel.map.proto.VectorProtoc.BigTileConfig.getDefaultInstance();
      }

      public com.fenvovel.map.proto.VectorProtoc.BigTileConfig build() {
        com.fenvovel.map.proto.VectorProtoc.BigTileConfig result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.VectorProtoc.BigTileConfig buildPartial() {
        com.fenvovel.map.proto.VectorProtoc.BigTileConfig result = new com.fenvovel.map.proto.VectorProtoc.BigTileConfig(this);
        int from_bitField0_ = bitField0_;
        if (zoomlevelBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            zoomlevel_ = java.util.Collections.unmodifiableList(zoomlevel_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.zoomlevel_ = zoomlevel_;
        } else {
          result.zoomlevel_ = zoomlevelBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.VectorProtoc.BigTileConfig) {
          return mergeFrom((com.fenvovel.map.proto.VectorProtoc.BigTileConfig)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.VectorProtoc.BigTileConfig other) {
        if (other == com.fenvovel.map.proto.VectorProtoc.BigTileConfig.getDefaultInstance()) return this;
        if (zoomlevelBuilder_ == null) {
          if (!other.zoomlevel_.isEmpty()) {
            if (zoomlevel_.isEmpty()) {
              zoomlevel_ = other.zoomlevel_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureZoomlevelIsMutable();
              zoomlevel_.addAll(other.zoomlevel_);
            }
            onChanged();
          }
        } else {
          if (!other.zoomlevel_.isEmpty()) {
            if (zoomlevelBuilder_.isEmpty()) {
              zoomlevelBuilder_.dispose();
              zoomlevelBuilder_ = null;
              zoomlevel_ = other.zoomlevel_;
              bitField0_ = (bitField0_ & ~0x00000001);
              zoomlevelBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getZoomlevelFieldBuilder() : null;
            } else {
              zoomlevelBuilder_.addAllMessages(other.zoomlevel_);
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
        com.fenvovel.map.proto.VectorProtoc.BigTileConfig parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.VectorProtoc.BigTileConfig) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.util.List<com.fenvovel.map.proto.VectorProtoc.ZoomLevel> zoomlevel_ =
        java.util.Collections.emptyList();
      private void ensureZoomlevelIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          zoomlevel_ = new java.util.ArrayList<com.fenvovel.map.proto.VectorProtoc.ZoomLevel>(zoomlevel_);
          bitField0_ |= 0x00000001;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.ZoomLevel, com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder, VectorProtoc$ZoomLevelOrBuilder> zoomlevelBuilder_;

      public java.util.List<com.fenvovel.map.proto.VectorProtoc.ZoomLevel> getZoomlevelList() {
        if (zoomlevelBuilder_ == null) {
          return java.util.Collections.unmodifiableList(zoomlevel_);
        } else {
          return zoomlevelBuilder_.getMessageList();
        }
      }
      public int getZoomlevelCount() {
        if (zoomlevelBuilder_ == null) {
          return zoomlevel_.size();
        } else {
          return zoomlevelBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.VectorProtoc.ZoomLevel getZoomlevel(int index) {
        if (zoomlevelBuilder_ == null) {
          return zoomlevel_.get(index);
        } else {
          return zoomlevelBuilder_.getMessage(index);
        }
      }
      public Builder setZoomlevel(
          int index, com.fenvovel.map.proto.VectorProtoc.ZoomLevel value) {
        if (zoomlevelBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureZoomlevelIsMutable();
          zoomlevel_.set(index, value);
          onChanged();
        } else {
          zoomlevelBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setZoomlevel(
          int index, com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder builderForValue) {
        if (zoomlevelBuilder_ == null) {
          ensureZoomlevelIsMutable();
          zoomlevel_.set(index, builderForValue.build());
          onChanged();
        } else {
          zoomlevelBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addZoomlevel(com.fenvovel.map.proto.VectorProtoc.ZoomLevel value) {
        if (zoomlevelBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureZoomlevelIsMutable();
          zoomlevel_.add(value);
          onChanged();
        } else {
          zoomlevelBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addZoomlevel(
          int index, com.fenvovel.map.proto.VectorProtoc.ZoomLevel value) {
        if (zoomlevelBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureZoomlevelIsMutable();
          zoomlevel_.add(index, value);
          onChanged();
        } else {
          zoomlevelBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addZoomlevel(
          com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder builderForValue) {
        if (zoomlevelBuilder_ == null) {
          ensureZoomlevelIsMutable();
          zoomlevel_.add(builderForValue.build());
          onChanged();
        } else {
          zoomlevelBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addZoomlevel(
          int index, com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder builderForValue) {
        if (zoomlevelBuilder_ == null) {
          ensureZoomlevelIsMutable();
          zoomlevel_.add(index, builderForValue.build());
          onChanged();
        } else {
          zoomlevelBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearZoomlevel() {
        if (zoomlevelBuilder_ == null) {
          zoomlevel_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          zoomlevelBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder getZoomlevelBuilder(
          int index) {
        return getZoomlevelFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends VectorProtoc$ZoomLevelOrBuilder> 
           getZoomlevelOrBuilderList() {
        if (zoomlevelBuilder_ != null) {
          return zoomlevelBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(zoomlevel_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder> 
           getZoomlevelBuilderList() {
        return getZoomlevelFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.VectorProtoc.ZoomLevel, com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder, VectorProtoc$ZoomLevelOrBuilder> 
          getZoomlevelFieldBuilder() {
        if (zoomlevelBuilder_ == null) {
          zoomlevelBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.VectorProtoc.ZoomLevel, com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder, VectorProtoc$ZoomLevelOrBuilder>(
                  zoomlevel_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          zoomlevel_ = null;
        }
        return zoomlevelBuilder_;
      }

    }

    static {
      defaultInstance = new BigTileConfig(true);
      defaultInstance.initFields();
    }

  }

  public static final class ZoomLevel extends
      com.google.protobuf.GeneratedMessage implements
      VectorProtoc$ZoomLevelOrBuilder {
    // Use ZoomLevel.newBuilder() to construct.
    private ZoomLevel(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ZoomLevel(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final ZoomLevel defaultInstance;
    public static ZoomLevel getDefaultInstance() {
      return defaultInstance;
    }

    public ZoomLevel getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ZoomLevel(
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
              power_ = input.readInt32();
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
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_ZoomLevel_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_ZoomLevel_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.VectorProtoc.ZoomLevel.class, com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder.class);
    }

    public static com.google.protobuf.Parser<ZoomLevel> PARSER =
        new com.google.protobuf.AbstractParser<ZoomLevel>() {
      public ZoomLevel parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ZoomLevel(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ZoomLevel> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private int power_;
    public boolean hasPower() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getPower() {
      return power_;
    }

    private void initFields() {
      power_ = 0;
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
        output.writeInt32(10, power_);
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
          .computeInt32Size(10, power_);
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

    public static com.fenvovel.map.proto.VectorProtoc.ZoomLevel parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.VectorProtoc.ZoomLevel prototype) {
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
        VectorProtoc$ZoomLevelOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_ZoomLevel_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_ZoomLevel_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.VectorProtoc.ZoomLevel.class, com.fenvovel.map.proto.VectorProtoc.ZoomLevel.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.VectorProtoc.ZoomLevel.newBuilder()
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
        power_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.VectorProtoc.internal_static_com_fenvovel_proto_map_ZoomLevel_descriptor;
      }

      public com.fenvovel.map.proto.VectorProtoc.ZoomLevel getDefaultInstanceForType() {
        return com.fenvovel.map.proto.VectorProtoc.ZoomLevel.getDefaultInstance();
      }

      public com.fenvovel.map.proto.VectorProtoc.ZoomLevel build() {
        com.fenvovel.map.proto.VectorProtoc.ZoomLevel result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.VectorProtoc.ZoomLevel buildPartial() {
        com.fenvovel.map.proto.VectorProtoc.ZoomLevel result = new com.fenvovel.map.proto.VectorProtoc.ZoomLevel(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.power_ = power_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.VectorProtoc.ZoomLevel) {
          return mergeFrom((com.fenvovel.map.proto.VectorProtoc.ZoomLevel)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.VectorProtoc.ZoomLevel other) {
        if (other == com.fenvovel.map.proto.VectorProtoc.ZoomLevel.getDefaultInstance()) return this;
        if (other.hasPower()) {
          setPower(other.getPower());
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
        com.fenvovel.map.proto.VectorProtoc.ZoomLevel parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.VectorProtoc.ZoomLevel) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int power_ ;
      public boolean hasPower() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getPower() {
        return power_;
      }
      public Builder setPower(int value) {
        bitField0_ |= 0x00000001;
        power_ = value;
        onChanged();
        return this;
      }
      public Builder clearPower() {
        bitField0_ = (bitField0_ & ~0x00000001);
        power_ = 0;
        onChanged();
        return this;
      }

    }

    static {
      defaultInstance = new ZoomLevel(true);
      defaultInstance.initFields();
    }

  }

  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_VectorMapTile_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_VectorMapTile_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_AreaFeature_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_AreaFeature_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_LineFeature_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_LineFeature_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_PointFeature_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_PointFeature_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_RoadFeature_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_RoadFeature_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_Polyline_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_Polyline_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_BigTileConfig_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_BigTileConfig_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_ZoomLevel_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_ZoomLevel_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\014vector.proto\022\026com.fenvovel.proto.map\032\020" +
      "map.common.proto\"\324\001\n\rVectorMapTile\022/\n\002af" +
      "\030\n \003(\0132#.com.fenvovel.proto.map.AreaFeat" +
      "ure\022/\n\002lf\030\024 \003(\0132#.com.fenvovel.proto.map" +
      ".LineFeature\0220\n\002pf\030\036 \003(\0132$.com.fenvovel." +
      "proto.map.PointFeature\022/\n\002rf\030( \003(\0132#.com" +
      ".fenvovel.proto.map.RoadFeature\"\r\n\013AreaF" +
      "eature\"\r\n\013LineFeature\"\016\n\014PointFeature\"\331\001" +
      "\n\013RoadFeature\0223\n\troad_type\030\n \001(\0162 .com.f" +
      "envovel.proto.map.RoadType\022\021\n\troad_name\030",
      "\024 \001(\t\022\022\n\nroad_alias\030\036 \001(\t\022=\n\016road_direct" +
      "ion\030( \001(\0162%.com.fenvovel.proto.map.RoadD" +
      "irection\022/\n\005lines\0302 \003(\0132 .com.fenvovel.p" +
      "roto.map.Polyline\"\032\n\010Polyline\022\016\n\006latlon\030" +
      "\n \003(\021\"E\n\rBigTileConfig\0224\n\tzoomlevel\030\n \003(" +
      "\0132!.com.fenvovel.proto.map.ZoomLevel\"\032\n\t" +
      "ZoomLevel\022\r\n\005power\030\n \001(\005*Q\n\rRoadDirectio" +
      "n\022\n\n\006CLOSED\020\000\022\014\n\010POSITIVE\020\001\022\014\n\010NEGATIVE\020" +
      "\002\022\013\n\007BOTHWAY\020\003\022\013\n\007UNKONWN\020\004B(\n\026com.fenvo" +
      "vel.map.protoB\014VectorProtocH\001"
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
          com.fenvovel.map.proto.MapCommonProtoc.getDescriptor(),
        }, assigner);
    internal_static_com_fenvovel_proto_map_VectorMapTile_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_com_fenvovel_proto_map_VectorMapTile_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_VectorMapTile_descriptor,
        new java.lang.String[] { "Af", "Lf", "Pf", "Rf", });
    internal_static_com_fenvovel_proto_map_AreaFeature_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_com_fenvovel_proto_map_AreaFeature_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_AreaFeature_descriptor,
        new java.lang.String[] { });
    internal_static_com_fenvovel_proto_map_LineFeature_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_com_fenvovel_proto_map_LineFeature_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_LineFeature_descriptor,
        new java.lang.String[] { });
    internal_static_com_fenvovel_proto_map_PointFeature_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_com_fenvovel_proto_map_PointFeature_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_PointFeature_descriptor,
        new java.lang.String[] { });
    internal_static_com_fenvovel_proto_map_RoadFeature_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_com_fenvovel_proto_map_RoadFeature_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_RoadFeature_descriptor,
        new java.lang.String[] { "RoadType", "RoadName", "RoadAlias", "RoadDirection", "Lines", });
    internal_static_com_fenvovel_proto_map_Polyline_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_com_fenvovel_proto_map_Polyline_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_Polyline_descriptor,
        new java.lang.String[] { "Latlon", });
    internal_static_com_fenvovel_proto_map_BigTileConfig_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_com_fenvovel_proto_map_BigTileConfig_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_BigTileConfig_descriptor,
        new java.lang.String[] { "Zoomlevel", });
    internal_static_com_fenvovel_proto_map_ZoomLevel_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_com_fenvovel_proto_map_ZoomLevel_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_ZoomLevel_descriptor,
        new java.lang.String[] { "Power", });
    com.fenvovel.map.proto.MapCommonProtoc.getDescriptor();
  }

}
