package com.fenvovel.entity.proto;

/**
 * Answer to an EntityDetailRequest: the required status and one EntityDetail per entity found.
 */
public final class EntityDetailResponse extends
    com.google.protobuf.GeneratedMessage implements
    EntityDetailResponseOrBuilder {
  // Use EntityDetailResponse.newBuilder() to construct.
  private EntityDetailResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private EntityDetailResponse(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

  private static final EntityDetailResponse defaultInstance;
  public static EntityDetailResponse getDefaultInstance() {
    return defaultInstance;
  }

  public EntityDetailResponse getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final com.google.protobuf.UnknownFieldSet unknownFields;
  @java.lang.Override
  public final com.google.protobuf.UnknownFieldSet
      getUnknownFields() {
    return this.unknownFields;
  }
  private EntityDetailResponse(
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
          case 10: {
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
          case 82: {
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              entityDetail_ = new java.util.ArrayList<com.fenvovel.entity.proto.EntityDetail>();
              mutable_bitField0_ |= 0x00000002;
            }
            entityDetail_.add(com.fenvovel.entity.proto.EntityDetail.newBuilder().mergeFrom(input.readBytes(), extensionRegistry).buildPartial());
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
        entityDetail_ = java.util.Collections.unmodifiableList(entityDetail_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return com.fenvovel.entity.proto.EntityProtocol.internal_static_com_fenvovel_proto_EntityDetailResponse_descriptor;
  }

  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.fenvovel.entity.proto.EntityProtocol.internal_static_com_fenvovel_proto_EntityDetailResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.fenvovel.entity.proto.EntityDetailResponse.class, com.fenvovel.entity.proto.EntityDetailResponse.Builder.class);
  }

  public static com.google.protobuf.Parser<EntityDetailResponse> PARSER =
      new com.google.protobuf.AbstractParser<EntityDetailResponse>() {
    public EntityDetailResponse parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return new EntityDetailResponse(input, extensionRegistry);
    }
  };

  @java.lang.Override
  public com.google.protobuf.Parser<EntityDetailResponse> getParserForType() {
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

  private java.util.List<com.fenvovel.entity.proto.EntityDetail> entityDetail_;
  public java.util.List<com.fenvovel.entity.proto.EntityDetail> getEntityDetailList() {
    return entityDetail_;
  }
  public java.util.List<? extends com.fenvovel.entity.proto.EntityDetailOrBuilder> 
      getEntityDetailOrBuilderList() {
    return entityDetail_;
  }
  public int getEntityDetailCount() {
    return entityDetail_.size();
  }
  public com.fenvovel.entity.proto.EntityDetail getEntityDetail(int index) {
    return entityDetail_.get(index);
  }

  private void initFields() {
    status_ = com.fenvovel.proto.services.ServiceStatus.getDefaultInstance();
    entityDetail_ = java.util.Collections.emptyList();
  }
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    if (!hasStatus()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getStatus().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    for (int i = 0; i < getEntityDetailCount(); i++) {
      if (!getEntityDetail(i).isInitialized()) {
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
      output.writeMessage(1, status_);
    }
    for (int i = 0; i < entityDetail_.size(); i++) {
      output.writeMessage(10, entityDetail_.get(i));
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
        .computeMessageSize(1, status_);
    }
    for (int i = 0; i < entityDetail_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(10, entityDetail_.get(i));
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

  public static com.fenvovel.entity.proto.EntityDetailResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(com.fenvovel.entity.proto.EntityDetailResponse prototype) {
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
      com.fenvovel.entity.proto.EntityDetailResponseOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.entity.proto.EntityProtocol.internal_static_com_fenvovel_proto_EntityDetailResponse_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.entity.proto.EntityProtocol.internal_static_com_fenvovel_proto_EntityDetailResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.entity.proto.EntityDetailResponse.class, com.fenvovel.entity.proto.EntityDetailResponse.Builder.class);
    }

    // Construct using com.fenvovel.entity.proto.EntityDetailResponse.newBuilder()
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
        getEntityDetailFieldBuilder();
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
      if (entityDetailBuilder_ == null) {
        entityDetail_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        entityDetailBuilder_.clear();
      }
      return this;
    }

    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.fenvovel.entity.proto.EntityProtocol.internal_static_com_fenvovel_proto_EntityDetailResponse_descriptor;
    }

    public com.fenvovel.entity.proto.EntityDetailResponse getDefaultInstanceForType() {
      return com.fenvovel.entity.proto.EntityDetailResponse.getDefaultInstance();
    }

    public com.fenvovel.entity.proto.EntityDetailResponse build() {
      com.fenvovel.entity.proto.EntityDetailResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public com.fenvovel.entity.proto.EntityDetailResponse buildPartial() {
      com.fenvovel.entity.proto.EntityDetailResponse result = new com.fenvovel.entity.proto.EntityDetailResponse(this);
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
      if (entityDetailBuilder_ == null) {
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          entityDetail_ = java.util.Collections.unmodifiableList(entityDetail_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.entityDetail_ = entityDetail_;
      } else {
        result.entityDetail_ = entityDetailBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof com.fenvovel.entity.proto.EntityDetailResponse) {
        return mergeFrom((com.fenvovel.entity.proto.EntityDetailResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.fenvovel.entity.proto.EntityDetailResponse other) {
      if (other == com.fenvovel.entity.proto.EntityDetailResponse.getDefaultInstance()) return this;
      if (other.hasStatus()) {
        mergeStatus(other.getStatus());
      }
      if (entityDetailBuilder_ == null) {
        if (!other.entityDetail_.isEmpty()) {
          if (entityDetail_.isEmpty()) {
            entityDetail_ = other.entityDetail_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureEntityDetailIsMutable();
            entityDetail_.addAll(other.entityDetail_);
          }
          onChanged();
        }
      } else {
        if (!other.entityDetail_.isEmpty()) {
          if (entityDetailBuilder_.isEmpty()) {
            entityDetailBuilder_.dispose();
            entityDetailBuilder_ = null;
            entityDetail_ = other.entityDetail_;
            bitField0_ = (bitField0_ & ~0x00000002);
            entityDetailBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 getEntityDetailFieldBuilder() : null;
          } else {
            entityDetailBuilder_.addAllMessages(other.entityDetail_);
          }
        }
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    public final boolean isInitialized() {
      if (!hasStatus()) {
        
        return false;
      }
      if (!getStatus().isInitialized()) {
        
        return false;
      }
      for (int i = 0; i < getEntityDetailCount(); i++) {
        if (!getEntityDetail(i).isInitialized()) {
          
          return false;
        }
      }
      return true;
    }

    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.fenvovel.entity.proto.EntityDetailResponse parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (com.fenvovel.entity.proto.EntityDetailResponse) e.getUnfinishedMessage();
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

    private java.util.List<com.fenvovel.entity.proto.EntityDetail> entityDetail_ =
      java.util.Collections.emptyList();
    private void ensureEntityDetailIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        entityDetail_ = new java.util.ArrayList<com.fenvovel.entity.proto.EntityDetail>(entityDetail_);
        bitField0_ |= 0x00000002;
       }
    }

    private com.google.protobuf.RepeatedFieldBuilder<
        com.fenvovel.entity.proto.EntityDetail, com.fenvovel.entity.proto.EntityDetail.Builder, com.fenvovel.entity.proto.EntityDetailOrBuilder> entityDetailBuilder_;

    public java.util.List<com.fenvovel.entity.proto.EntityDetail> getEntityDetailList() {
      if (entityDetailBuilder_ == null) {
        return java.util.Collections.unmodifiableList(entityDetail_);
      } else {
        return entityDetailBuilder_.getMessageList();
      }
    }
    public int getEntityDetailCount() {
      if (entityDetailBuilder_ == null) {
        return entityDetail_.size();
      } else {
        return entityDetailBuilder_.getCount();
      }
    }
    public com.fenvovel.entity.proto.EntityDetail getEntityDetail(int index) {
      if (entityDetailBuilder_ == null) {
        return entityDetail_.get(index);
      } else {
        return entityDetailBuilder_.getMessage(index);
      }
    }
    public Builder setEntityDetail(
        int index, com.fenvovel.entity.proto.EntityDetail value) {
      if (entityDetailBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureEntityDetailIsMutable();
        entityDetail_.set(index, value);
        onChanged();
      } else {
        entityDetailBuilder_.setMessage(index, value);
      }
      return this;
    }
    public Builder setEntityDetail(
        int index, com.fenvovel.entity.proto.EntityDetail.Builder builderForValue) {
      if (entityDetailBuilder_ == null) {
        ensureEntityDetailIsMutable();
        entityDetail_.set(index, builderForValue.build());
        onChanged();
      } else {
        entityDetailBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    public Builder addEntityDetail(com.fenvovel.entity.proto.EntityDetail value) {
      if (entityDetailBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureEntityDetailIsMutable();
        entityDetail_.add(value);
        onChanged();
      } else {
        entityDetailBuilder_.addMessage(value);
      }
      return this;
    }
    public Builder addEntityDetail(
        int index, com.fenvovel.entity.proto.EntityDetail value) {
      if (entityDetailBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureEntityDetailIsMutable();
        entityDetail_.add(index, value);
        onChanged();
      } else {
        entityDetailBuilder_.addMessage(index, value);
      }
      return this;
    }
    public Builder addEntityDetail(
        com.fenvovel.entity.proto.EntityDetail.Builder builderForValue) {
      if (entityDetailBuilder_ == null) {
        ensureEntityDetailIsMutable();
        entityDetail_.add(builderForValue.build());
        onChanged();
      } else {
        entityDetailBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public Builder addEntityDetail(
        int index, com.fenvovel.entity.proto.EntityDetail.Builder builderForValue) {
      if (entityDetailBuilder_ == null) {
        ensureEntityDetailIsMutable();
        entityDetail_.add(index, builderForValue.build());
        onChanged();
      } else {
        entityDetailBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    public Builder clearEntityDetail() {
      if (entityDetailBuilder_ == null) {
        entityDetail_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        entityDetailBuilder_.clear();
      }
      return this;
    }
    public com.fenvovel.entity.proto.EntityDetail.Builder getEntityDetailBuilder(
        int index) {
      return getEntityDetailFieldBuilder().getBuilder(index);
    }
    public java.util.List<? extends com.fenvovel.entity.proto.EntityDetailOrBuilder> 
         getEntityDetailOrBuilderList() {
      if (entityDetailBuilder_ != null) {
        return entityDetailBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(entityDetail_);
      }
    }
    public java.util.List<com.fenvovel.entity.proto.EntityDetail.Builder> 
         getEntityDetailBuilderList() {
      return getEntityDetailFieldBuilder().getBuilderList();
    }
    private com.google.protobuf.RepeatedFieldBuilder<
        com.fenvovel.entity.proto.EntityDetail, com.fenvovel.entity.proto.EntityDetail.Builder, com.fenvovel.entity.proto.EntityDetailOrBuilder> 
        getEntityDetailFieldBuilder() {
      if (entityDetailBuilder_ == null) {
        entityDetailBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.fenvovel.entity.proto.EntityDetail, com.fenvovel.entity.proto.EntityDetail.Builder, com.fenvovel.entity.proto.EntityDetailOrBuilder>(
                entityDetail_,
                ((bitField0_ & 0x00000002) == 0x00000002),
                getParentForChildren(),
                isClean());
        entityDetail_ = null;
      }
      return entityDetailBuilder_;
    }

  }

  static {
    defaultInstance = new EntityDetailResponse(true);
    defaultInstance.initFields();
  }

}
