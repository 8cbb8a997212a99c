package com.fenvovel.map.proto;

/**
 * Messages of a traffic tile (traffic.proto): the response with its status, flows and incidents.
 * A static holder only, never instantiated.
 */
public final class TrafficProtoc {
  private TrafficProtoc() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  public static final class TrafficResponse extends
      com.google.protobuf.GeneratedMessage implements
      TrafficProtoc$TrafficResponseOrBuilder {
    // Use TrafficResponse.newBuilder() to construct.
    private TrafficResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private TrafficResponse(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final TrafficResponse defaultInstance;
    public static TrafficResponse getDefaultInstance() {
      return defaultInstance;
    }

    public TrafficResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private TrafficResponse(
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
              com.fenvovel.proto.services.ServiceStatus.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = status_.toBuilder();
              }
              status_ = input.readMessage(com.fenvovel.proto.services.ServiceStatus.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(status_);
                status_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 162: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                trafficFlow_ = new java.util.ArrayList<com.fenvovel.map.proto.TrafficProtoc.TrafficFlow>();
                mutable_bitField0_ |= 0x00000002;
              }
              trafficFlow_.add(input.readMessage(com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.PARSER, extensionRegistry));
              break;
            }
            case 242: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                trafficIncident_ = new java.util.ArrayList<com.fenvovel.map.proto.TrafficProtoc.TrafficIncident>();
                mutable_bitField0_ |= 0x00000004;
              }
              trafficIncident_.add(input.readMessage(com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.PARSER, extensionRegistry));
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
          trafficFlow_ = java.util.Collections.unmodifiableList(trafficFlow_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          trafficIncident_ = java.util.Collections.unmodifiableList(trafficIncident_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficResponse_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.TrafficProtoc.TrafficResponse.class, com.fenvovel.map.proto.TrafficProtoc.TrafficResponse.Builder.class);
    }

    public static com.google.protobuf.Parser<TrafficResponse> PARSER =
        new com.google.protobuf.AbstractParser<TrafficResponse>() {
      public TrafficResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new TrafficResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<TrafficResponse> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    private com.fenvovel.proto.services.ServiceStatus status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.fenvovel.proto.services.ServiceStatus getStatus() {
      return status_;
    }

    private java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficFlow> trafficFlow_;
    public java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficFlow> getTrafficFlowList() {
      return trafficFlow_;
    }
    public java.util.List<? extends TrafficProtoc$TrafficFlowOrBuilder> 
        getTrafficFlowOrBuilderList() {
      return trafficFlow_;
    }
    public int getTrafficFlowCount() {
      return trafficFlow_.size();
    }
    public com.fenvovel.map.proto.TrafficProtoc.TrafficFlow getTrafficFlow(int index) {
      return trafficFlow_.get(index);
    }

    private java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficIncident> trafficIncident_;
    public java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficIncident> getTrafficIncidentList() {
      return trafficIncident_;
    }
    public java.util.List<? extends TrafficProtoc$TrafficIncidentOrBuilder> 
        getTrafficIncidentOrBuilderList() {
      return trafficIncident_;
    }
    public int getTrafficIncidentCount() {
      return trafficIncident_.size();
    }
    public com.fenvovel.map.proto.TrafficProtoc.TrafficIncident getTrafficIncident(int index) {
      return trafficIncident_.get(index);
    }

    private void initFields() {
      status_ = com.fenvovel.proto.services.ServiceStatus.getDefaultInstance();
      trafficFlow_ = java.util.Collections.emptyList();
      trafficIncident_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (hasStatus()) {
        if (!getStatus().isInitialized()) {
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
        output.writeMessage(10, status_);
      }
      for (int i = 0; i < trafficFlow_.size(); i++) {
        output.writeMessage(20, trafficFlow_.get(i));
      }
      for (int i = 0; i < trafficIncident_.size(); i++) {
        output.writeMessage(30, trafficIncident_.get(i));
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
          .computeMessageSize(10, status_);
      }
      for (int i = 0; i < trafficFlow_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, trafficFlow_.get(i));
      }
      for (int i = 0; i < trafficIncident_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(30, trafficIncident_.get(i));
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

    public static com.fenvovel.map.proto.TrafficProtoc.TrafficResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.TrafficProtoc.TrafficResponse prototype) {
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
        TrafficProtoc$TrafficResponseOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficResponse_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficResponse_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.TrafficProtoc.TrafficResponse.class, com.fenvovel.map.proto.TrafficProtoc.TrafficResponse.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.TrafficProtoc.TrafficResponse.newBuilder()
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
          getStatusFieldBuilder();
          getTrafficFlowFieldBuilder();
          getTrafficIncidentFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (statusBuilder_ == null) {
          status_ = com.fenvovel.proto.services.ServiceStatus.getDefaultInstance();
        } else {
          statusBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        if (trafficFlowBuilder_ == null) {
          trafficFlow_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          trafficFlowBuilder_.clear();
        }
        if (trafficIncidentBuilder_ == null) {
          trafficIncident_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          trafficIncidentBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficResponse_descriptor;
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficResponse getDefaultInstanceForType() {
        return com.fenvovel.map.proto.TrafficProtoc.TrafficResponse.getDefaultInstance();
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficResponse build() {
        com.fenvovel.map.proto.TrafficProtoc.TrafficResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficResponse buildPartial() {
        com.fenvovel.map.proto.TrafficProtoc.TrafficResponse result = new com.fenvovel.map.proto.TrafficProtoc.TrafficResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (statusBuilder_ == null) {
          result.status_ = status_;
        } else {
          result.status_ = statusBuilder_.build();
        }
        if (trafficFlowBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            trafficFlow_ = java.util.Collections.unmodifiableList(trafficFlow_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.trafficFlow_ = trafficFlow_;
        } else {
          result.trafficFlow_ = trafficFlowBuilder_.build();
        }
        if (trafficIncidentBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            trafficIncident_ = java.util.Collections.unmodifiableList(trafficIncident_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.trafficIncident_ = trafficIncident_;
        } else {
          result.trafficIncident_ = trafficIncidentBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.TrafficProtoc.TrafficResponse) {
          return mergeFrom((com.fenvovel.map.proto.TrafficProtoc.TrafficResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.TrafficProtoc.TrafficResponse other) {
        if (other == com.fenvovel.map.proto.TrafficProtoc.TrafficResponse.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          mergeStatus(other.getStatus());
        }
        if (trafficFlowBuilder_ == null) {
          if (!other.trafficFlow_.isEmpty()) {
            if (trafficFlow_.isEmpty()) {
              trafficFlow_ = other.trafficFlow_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureTrafficFlowIsMutable();
              trafficFlow_.addAll(other.trafficFlow_);
            }
            onChanged();
          }
        } else {
          if (!other.trafficFlow_.isEmpty()) {
            if (trafficFlowBuilder_.isEmpty()) {
              trafficFlowBuilder_.dispose();
              trafficFlowBuilder_ = null;
              trafficFlow_ = other.trafficFlow_;
              bitField0_ = (bitField0_ & ~0x00000002);
              trafficFlowBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getTrafficFlowFieldBuilder() : null;
            } else {
              trafficFlowBuilder_.addAllMessages(other.trafficFlow_);
            }
          }
        }
        if (trafficIncidentBuilder_ == null) {
          if (!other.trafficIncident_.isEmpty()) {
            if (trafficIncident_.isEmpty()) {
              trafficIncident_ = other.trafficIncident_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureTrafficIncidentIsMutable();
              trafficIncident_.addAll(other.trafficIncident_);
            }
            onChanged();
          }
        } else {
          if (!other.trafficIncident_.isEmpty()) {
            if (trafficIncidentBuilder_.isEmpty()) {
              trafficIncidentBuilder_.dispose();
              trafficIncidentBuilder_ = null;
              trafficIncident_ = other.trafficIncident_;
              bitField0_ = (bitField0_ & ~0x00000004);
              trafficIncidentBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getTrafficIncidentFieldBuilder() : null;
            } else {
              trafficIncidentBuilder_.addAllMessages(other.trafficIncident_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (hasStatus()) {
          if (!getStatus().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.fenvovel.map.proto.TrafficProtoc.TrafficResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.TrafficProtoc.TrafficResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.fenvovel.proto.services.ServiceStatus status_ = com.fenvovel.proto.services.ServiceStatus.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.proto.services.ServiceStatus, com.fenvovel.proto.services.ServiceStatus.Builder, com.fenvovel.proto.services.ServiceStatusOrBuilder> statusBuilder_;
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.fenvovel.proto.services.ServiceStatus getStatus() {
        if (statusBuilder_ == null) {
          return status_;
        } else {
          return statusBuilder_.getMessage();
        }
      }
      public Builder setStatus(com.fenvovel.proto.services.ServiceStatus value) {
        if (statusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          status_ = value;
          onChanged();
        } else {
          statusBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setStatus(
          com.fenvovel.proto.services.ServiceStatus.Builder builderForValue) {
        if (statusBuilder_ == null) {
          status_ = builderForValue.build();
          onChanged();
        } else {
          statusBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeStatus(com.fenvovel.proto.services.ServiceStatus value) {
        if (statusBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              status_ != com.fenvovel.proto.services.ServiceStatus.getDefaultInstance()) {
            status_ =
              com.fenvovel.proto.services.ServiceStatus.newBuilder(status_).mergeFrom(value).buildPartial();
          } else {
            status_ = value;
          }
          onChanged();
        } else {
          statusBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearStatus() {
        if (statusBuilder_ == null) {
          status_ = com.fenvovel.proto.services.ServiceStatus.getDefaultInstance();
          onChanged();
        } else {
          statusBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public com.fenvovel.proto.services.ServiceStatus.Builder getStatusBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getStatusFieldBuilder().getBuilder();
      }
      private com.google.protobuf.SingleFieldBuilder<
          com.fenvovel.proto.services.ServiceStatus, com.fenvovel.proto.services.ServiceStatus.Builder, com.fenvovel.proto.services.ServiceStatusOrBuilder> 
          getStatusFieldBuilder() {
        if (statusBuilder_ == null) {
          statusBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.fenvovel.proto.services.ServiceStatus, com.fenvovel.proto.services.ServiceStatus.Builder, com.fenvovel.proto.services.ServiceStatusOrBuilder>(
                  getStatus(),
                  getParentForChildren(),
                  isClean());
          status_ = null;
        }
        return statusBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficFlow> trafficFlow_ =
        java.util.Collections.emptyList();
      private void ensureTrafficFlowIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          trafficFlow_ = new java.util.ArrayList<com.fenvovel.map.proto.TrafficProtoc.TrafficFlow>(trafficFlow_);
          bitField0_ |= 0x00000002;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.TrafficProtoc.TrafficFlow, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder, TrafficProtoc$TrafficFlowOrBuilder> trafficFlowBuilder_;

      public java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficFlow> getTrafficFlowList() {
        if (trafficFlowBuilder_ == null) {
          return java.util.Collections.unmodifiableList(trafficFlow_);
        } else {
          return trafficFlowBuilder_.getMessageList();
        }
      }
      public int getTrafficFlowCount() {
        if (trafficFlowBuilder_ == null) {
          return trafficFlow_.size();
        } else {
          return trafficFlowBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.TrafficProtoc.TrafficFlow getTrafficFlow(int index) {
        if (trafficFlowBuilder_ == null) {
          return trafficFlow_.get(index);
        } else {
          return trafficFlowBuilder_.getMessage(index);
        }
      }
      public Builder setTrafficFlow(
          int index, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow value) {
        if (trafficFlowBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTrafficFlowIsMutable();
          trafficFlow_.set(index, value);
          onChanged();
        } else {
          trafficFlowBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setTrafficFlow(
          int index, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder builderForValue) {
        if (trafficFlowBuilder_ == null) {
          ensureTrafficFlowIsMutable();
          trafficFlow_.set(index, builderForValue.build());
          onChanged();
        } else {
          trafficFlowBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addTrafficFlow(com.fenvovel.map.proto.TrafficProtoc.TrafficFlow value) {
        if (trafficFlowBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTrafficFlowIsMutable();
          trafficFlow_.add(value);
          onChanged();
        } else {
          trafficFlowBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addTrafficFlow(
          int index, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow value) {
        if (trafficFlowBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTrafficFlowIsMutable();
          trafficFlow_.add(index, value);
          onChanged();
        } else {
          trafficFlowBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addTrafficFlow(
          com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder builderForValue) {
        if (trafficFlowBuilder_ == null) {
          ensureTrafficFlowIsMutable();
          trafficFlow_.add(builderForValue.build());
          onChanged();
        } else {
          trafficFlowBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addTrafficFlow(
          int index, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder builderForValue) {
        if (trafficFlowBuilder_ == null) {
          ensureTrafficFlowIsMutable();
          trafficFlow_.add(index, builderForValue.build());
          onChanged();
        } else {
          trafficFlowBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearTrafficFlow() {
        if (trafficFlowBuilder_ == null) {
          trafficFlow_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          trafficFlowBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder getTrafficFlowBuilder(
          int index) {
        return getTrafficFlowFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends TrafficProtoc$TrafficFlowOrBuilder> 
           getTrafficFlowOrBuilderList() {
        if (trafficFlowBuilder_ != null) {
          return trafficFlowBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(trafficFlow_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder> 
           getTrafficFlowBuilderList() {
        return getTrafficFlowFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.TrafficProtoc.TrafficFlow, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder, TrafficProtoc$TrafficFlowOrBuilder> 
          getTrafficFlowFieldBuilder() {
        if (trafficFlowBuilder_ == null) {
          trafficFlowBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.TrafficProtoc.TrafficFlow, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder, TrafficProtoc$TrafficFlowOrBuilder>(
                  trafficFlow_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          trafficFlow_ = null;
        }
        return trafficFlowBuilder_;
      }

      private java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficIncident> trafficIncident_ =
        java.util.Collections.emptyList();
      private void ensureTrafficIncidentIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          trafficIncident_ = new java.util.ArrayList<com.fenvovel.map.proto.TrafficProtoc.TrafficIncident>(trafficIncident_);
          bitField0_ |= 0x00000004;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.TrafficProtoc.TrafficIncident, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder, TrafficProtoc$TrafficIncidentOrBuilder> trafficIncidentBuilder_;

      public java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficIncident> getTrafficIncidentList() {
        if (trafficIncidentBuilder_ == null) {
          return java.util.Collections.unmodifiableList(trafficIncident_);
        } else {
          return trafficIncidentBuilder_.getMessageList();
        }
      }
      public int getTrafficIncidentCount() {
        if (trafficIncidentBuilder_ == null) {
          return trafficIncident_.size();
        } else {
          return trafficIncidentBuilder_.getCount();
        }
      }
      public com.fenvovel.map.proto.TrafficProtoc.TrafficIncident getTrafficIncident(int index) {
        if (trafficIncidentBuilder_ == null) {
          return trafficIncident_.get(index);
        } else {
          return trafficIncidentBuilder_.getMessage(index);
        }
      }
      public Builder setTrafficIncident(
          int index, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident value) {
        if (trafficIncidentBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTrafficIncidentIsMutable();
          trafficIncident_.set(index, value);
          onChanged();
        } else {
          trafficIncidentBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setTrafficIncident(
          int index, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder builderForValue) {
        if (trafficIncidentBuilder_ == null) {
          ensureTrafficIncidentIsMutable();
          trafficIncident_.set(index, builderForValue.build());
          onChanged();
        } else {
          trafficIncidentBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addTrafficIncident(com.fenvovel.map.proto.TrafficProtoc.TrafficIncident value) {
        if (trafficIncidentBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTrafficIncidentIsMutable();
          trafficIncident_.add(value);
          onChanged();
        } else {
          trafficIncidentBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addTrafficIncident(
          int index, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident value) {
        if (trafficIncidentBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTrafficIncidentIsMutable();
          trafficIncident_.add(index, value);
          onChanged();
        } else {
          trafficIncidentBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addTrafficIncident(
          com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder builderForValue) {
        if (trafficIncidentBuilder_ == null) {
          ensureTrafficIncidentIsMutable();
          trafficIncident_.add(builderForValue.build());
          onChanged();
        } else {
          trafficIncidentBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addTrafficIncident(
          int index, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder builderForValue) {
        if (trafficIncidentBuilder_ == null) {
          ensureTrafficIncidentIsMutable();
          trafficIncident_.add(index, builderForValue.build());
          onChanged();
        } else {
          trafficIncidentBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder clearTrafficIncident() {
        if (trafficIncidentBuilder_ == null) {
          trafficIncident_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          trafficIncidentBuilder_.clear();
        }
        return this;
      }
      public com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder getTrafficIncidentBuilder(
          int index) {
        return getTrafficIncidentFieldBuilder().getBuilder(index);
      }
      public java.util.List<? extends TrafficProtoc$TrafficIncidentOrBuilder> 
           getTrafficIncidentOrBuilderList() {
        if (trafficIncidentBuilder_ != null) {
          return trafficIncidentBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(trafficIncident_);
        }
      }
      public java.util.List<com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder> 
           getTrafficIncidentBuilderList() {
        return getTrafficIncidentFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          com.fenvovel.map.proto.TrafficProtoc.TrafficIncident, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder, TrafficProtoc$TrafficIncidentOrBuilder> 
          getTrafficIncidentFieldBuilder() {
        if (trafficIncidentBuilder_ == null) {
          trafficIncidentBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.fenvovel.map.proto.TrafficProtoc.TrafficIncident, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder, TrafficProtoc$TrafficIncidentOrBuilder>(
                  trafficIncident_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          trafficIncident_ = null;
        }
        return trafficIncidentBuilder_;
      }

    }

    static {
      defaultInstance = new TrafficResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class TrafficFlow extends
      com.google.protobuf.GeneratedMessage implements
      TrafficProtoc$TrafficFlowOrBuilder {
    // Use TrafficFlow.newBuilder() to construct.
    private TrafficFlow(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private TrafficFlow(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final TrafficFlow defaultInstance;
    public static TrafficFlow getDefaultInstance() {
      return defaultInstance;
    }

    public TrafficFlow getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private TrafficFlow(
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
      return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficFlow_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficFlow_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.class, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder.class);
    }

    public static com.google.protobuf.Parser<TrafficFlow> PARSER =
        new com.google.protobuf.AbstractParser<TrafficFlow>() {
      public TrafficFlow parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new TrafficFlow(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<TrafficFlow> getParserForType() {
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

    public static com.fenvovel.map.proto.TrafficProtoc.TrafficFlow parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.TrafficProtoc.TrafficFlow prototype) {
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
        TrafficProtoc$TrafficFlowOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficFlow_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficFlow_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.class, com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.newBuilder()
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
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficFlow_descriptor;
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficFlow getDefaultInstanceForType() {
        return com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.getDefaultInstance();
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficFlow build() {
        com.fenvovel.map.proto.TrafficProtoc.TrafficFlow result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficFlow buildPartial() {
        com.fenvovel.map.proto.TrafficProtoc.TrafficFlow result = new com.fenvovel.map.proto.TrafficProtoc.TrafficFlow(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.TrafficProtoc.TrafficFlow) {
          return mergeFrom((com.fenvovel.map.proto.TrafficProtoc.TrafficFlow)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.TrafficProtoc.TrafficFlow other) {
        if (other == com.fenvovel.map.proto.TrafficProtoc.TrafficFlow.getDefaultInstance()) return this;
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
        com.fenvovel.map.proto.TrafficProtoc.TrafficFlow parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.TrafficProtoc.TrafficFlow) e.getUnfinishedMessage();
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
      defaultInstance = new TrafficFlow(true);
      defaultInstance.initFields();
    }

  }

  public static final class TrafficIncident extends
      com.google.protobuf.GeneratedMessage implements
      TrafficProtoc$TrafficIncidentOrBuilder {
    // Use TrafficIncident.newBuilder() to construct.
    private TrafficIncident(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private TrafficIncident(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final TrafficIncident defaultInstance;
    public static TrafficIncident getDefaultInstance() {
      return defaultInstance;
    }

    public TrafficIncident getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private TrafficIncident(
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
      return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficIncident_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficIncident_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.class, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder.class);
    }

    public static com.google.protobuf.Parser<TrafficIncident> PARSER =
        new com.google.protobuf.AbstractParser<TrafficIncident>() {
      public TrafficIncident parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new TrafficIncident(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<TrafficIncident> getParserForType() {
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

    public static com.fenvovel.map.proto.TrafficProtoc.TrafficIncident parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.fenvovel.map.proto.TrafficProtoc.TrafficIncident prototype) {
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
        TrafficProtoc$TrafficIncidentOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficIncident_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficIncident_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.class, com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.Builder.class);
      }

      // Construct using com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.newBuilder()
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
        return com.fenvovel.map.proto.TrafficProtoc.internal_static_com_fenvovel_proto_map_TrafficIncident_descriptor;
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficIncident getDefaultInstanceForType() {
        return com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.getDefaultInstance();
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficIncident build() {
        com.fenvovel.map.proto.TrafficProtoc.TrafficIncident result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public com.fenvovel.map.proto.TrafficProtoc.TrafficIncident buildPartial() {
        com.fenvovel.map.proto.TrafficProtoc.TrafficIncident result = new com.fenvovel.map.proto.TrafficProtoc.TrafficIncident(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.fenvovel.map.proto.TrafficProtoc.TrafficIncident) {
          return mergeFrom((com.fenvovel.map.proto.TrafficProtoc.TrafficIncident)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.fenvovel.map.proto.TrafficProtoc.TrafficIncident other) {
        if (other == com.fenvovel.map.proto.TrafficProtoc.TrafficIncident.getDefaultInstance()) return this;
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
        com.fenvovel.map.proto.TrafficProtoc.TrafficIncident parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.fenvovel.map.proto.TrafficProtoc.TrafficIncident) e.getUnfinishedMessage();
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
      defaultInstance = new TrafficIncident(true);
      defaultInstance.initFields();
    }

  }

  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_TrafficResponse_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_TrafficResponse_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_TrafficFlow_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_TrafficFlow_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_map_TrafficIncident_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_map_TrafficIncident_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\rtraffic.proto\022\026com.fenvovel.proto.map\032" +
      "\016services.proto\"\302\001\n\017TrafficResponse\0221\n\006s" +
      "tatus\030\n \001(\0132!.com.fenvovel.proto.Service" +
      "Status\0229\n\014traffic_flow\030\024 \003(\0132#.com.fenvo" +
      "vel.proto.map.TrafficFlow\022A\n\020traffic_inc" +
      "ident\030\036 \003(\0132\'.com.fenvovel.proto.map.Tra" +
      "fficIncident\"\r\n\013TrafficFlow\"\021\n\017TrafficIn" +
      "cidentB)\n\026com.fenvovel.map.protoB\rTraffi" +
      "cProtocH\001"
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
          com.fenvovel.proto.services.ServiceProtocol.getDescriptor(),
        }, assigner);
    internal_static_com_fenvovel_proto_map_TrafficResponse_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_com_fenvovel_proto_map_TrafficResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_TrafficResponse_descriptor,
        new java.lang.String[] { "Status", "TrafficFlow", "TrafficIncident", });
    internal_static_com_fenvovel_proto_map_TrafficFlow_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_com_fenvovel_proto_map_TrafficFlow_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_TrafficFlow_descriptor,
        new java.lang.String[] { });
    internal_static_com_fenvovel_proto_map_TrafficIncident_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_com_fenvovel_proto_map_TrafficIncident_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_map_TrafficIncident_descriptor,
        new java.lang.String[] { });
    com.fenvovel.proto.services.ServiceProtocol.getDescriptor();
  }

}
