package com.fenvovel.proto.common;

/**
 * The parts of a street name: body, formatted name, type and any number of directions.
 */
public final class Street extends
    com.google.protobuf.GeneratedMessage implements
    StreetOrBuilder {
  // Use Street.newBuilder() to construct.
  private Street(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private Street(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

  private static final Street defaultInstance;
  public static Street getDefaultInstance() {
    return defaultInstance;
  }

  public Street getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final com.google.protobuf.UnknownFieldSet unknownFields;
  @java.lang.Override
  public final com.google.protobuf.UnknownFieldSet
      getUnknownFields() {
    return this.unknownFields;
  }
  private Street(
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
            body_ = bs;
            break;
          }
          case 162: {
            com.google.protobuf.ByteString bs = input.readBytes();
            bitField0_ |= 0x00000002;
            formattedName_ = bs;
            break;
          }
          case 242: {
            com.google.protobuf.ByteString bs = input.readBytes();
            bitField0_ |= 0x00000004;
            type_ = bs;
            break;
          }
          case 322: {
            com.google.protobuf.ByteString bs = input.readBytes();
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              dirs_ = new com.google.protobuf.LazyStringArrayList();
              mutable_bitField0_ |= 0x00000008;
            }
            dirs_.add(bs);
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
        dirs_ = dirs_.getUnmodifiableView();
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_Street_descriptor;
  }

  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_Street_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.fenvovel.proto.common.Street.class, com.fenvovel.proto.common.Street.Builder.class);
  }

  public static com.google.protobuf.Parser<Street> PARSER =
      new com.google.protobuf.AbstractParser<Street>() {
    public Street parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return new Street(input, extensionRegistry);
    }
  };

  @java.lang.Override
  public com.google.protobuf.Parser<Street> getParserForType() {
    return PARSER;
  }

  private int bitField0_;
  private java.lang.Object body_;
  public boolean hasBody() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public java.lang.String getBody() {
    java.lang.Object ref = body_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        body_ = s;
      }
      return s;
    }
  }
  public com.google.protobuf.ByteString
      getBodyBytes() {
    java.lang.Object ref = body_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      body_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  private java.lang.Object formattedName_;
  public boolean hasFormattedName() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public java.lang.String getFormattedName() {
    java.lang.Object ref = formattedName_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        formattedName_ = s;
      }
      return s;
    }
  }
  public com.google.protobuf.ByteString
      getFormattedNameBytes() {
    java.lang.Object ref = formattedName_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      formattedName_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  private java.lang.Object type_;
  public boolean hasType() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public java.lang.String getType() {
    java.lang.Object ref = type_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        type_ = s;
      }
      return s;
    }
  }
  public com.google.protobuf.ByteString
      getTypeBytes() {
    java.lang.Object ref = type_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      type_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  private com.google.protobuf.LazyStringList dirs_;
  public com.google.protobuf.ProtocolStringList
      getDirsList() {
    return dirs_;
  }
  public int getDirsCount() {
    return dirs_.size();
  }
  public java.lang.String getDirs(int index) {
    return dirs_.get(index);
  }
  public com.google.protobuf.ByteString
      getDirsBytes(int index) {
    return dirs_.getByteString(index);
  }

  private void initFields() {
    body_ = "";
    formattedName_ = "";
    type_ = "";
    dirs_ = com.google.protobuf.LazyStringArrayList.EMPTY;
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
      output.writeBytes(10, getBodyBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(20, getFormattedNameBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBytes(30, getTypeBytes());
    }
    for (int i = 0; i < dirs_.size(); i++) {
      output.writeBytes(40, dirs_.getByteString(i));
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
        .computeBytesSize(10, getBodyBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(20, getFormattedNameBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(30, getTypeBytes());
    }
    {
      int dataSize = 0;
      for (int i = 0; i < dirs_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeBytesSizeNoTag(dirs_.getByteString(i));
      }
      size += dataSize;
      size += 2 * getDirsList().size();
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

  public static com.fenvovel.proto.common.Street parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(com.fenvovel.proto.common.Street prototype) {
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
      com.fenvovel.proto.common.StreetOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_Street_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_Street_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.proto.common.Street.class, com.fenvovel.proto.common.Street.Builder.class);
    }

    // Construct using com.fenvovel.proto.common.Street.newBuilder()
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
      body_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      formattedName_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      type_ = "";
      bitField0_ = (bitField0_ & ~0x00000004);
      dirs_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000008);
      return this;
    }

    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.fenvovel.proto.common.CommonProtoc.internal_static_com_fenvovel_proto_Street_descriptor;
    }

    public com.fenvovel.proto.common.Street getDefaultInstanceForType() {
      return com.fenvovel.proto.common.Street.getDefaultInstance();
    }

    public com.fenvovel.proto.common.Street build() {
      com.fenvovel.proto.common.Street result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public com.fenvovel.proto.common.Street buildPartial() {
      com.fenvovel.proto.common.Street result = new com.fenvovel.proto.common.Street(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.body_ = body_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.formattedName_ = formattedName_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.type_ = type_;
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        dirs_ = dirs_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000008);
      }
      result.dirs_ = dirs_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof com.fenvovel.proto.common.Street) {
        return mergeFrom((com.fenvovel.proto.common.Street)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.fenvovel.proto.common.Street other) {
      if (other == com.fenvovel.proto.common.Street.getDefaultInstance()) return this;
      if (other.hasBody()) {
        bitField0_ |= 0x00000001;
        body_ = other.body_;
        onChanged();
      }
      if (other.hasFormattedName()) {
        bitField0_ |= 0x00000002;
        formattedName_ = other.formattedName_;
        onChanged();
      }
      if (other.hasType()) {
        bitField0_ |= 0x00000004;
        type_ = other.type_;
        onChanged();
      }
      if (!other.dirs_.isEmpty()) {
        if (dirs_.isEmpty()) {
          dirs_ = other.dirs_;
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          ensureDirsIsMutable();
          dirs_.addAll(other.dirs_);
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
      com.fenvovel.proto.common.Street parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (com.fenvovel.proto.common.Street) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;

    private java.lang.Object body_ = "";
    public boolean hasBody() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getBody() {
      java.lang.Object ref = body_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          body_ = s;
        }
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    public com.google.protobuf.ByteString
        getBodyBytes() {
      java.lang.Object ref = body_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        body_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    public Builder setBody(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      body_ = value;
      onChanged();
      return this;
    }
    public Builder clearBody() {
      bitField0_ = (bitField0_ & ~0x00000001);
      body_ = getDefaultInstance().getBody();
      onChanged();
      return this;
    }

    private java.lang.Object formattedName_ = "";
    public boolean hasFormattedName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getFormattedName() {
      java.lang.Object ref = formattedName_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          formattedName_ = s;
        }
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    public com.google.protobuf.ByteString
        getFormattedNameBytes() {
      java.lang.Object ref = formattedName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        formattedName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    public Builder setFormattedName(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      formattedName_ = value;
      onChanged();
      return this;
    }
    public Builder clearFormattedName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      formattedName_ = getDefaultInstance().getFormattedName();
      onChanged();
      return this;
    }

    private java.lang.Object type_ = "";
    public boolean hasType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getType() {
      java.lang.Object ref = type_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          type_ = s;
        }
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    public com.google.protobuf.ByteString
        getTypeBytes() {
      java.lang.Object ref = type_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        type_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    public Builder setType(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      type_ = value;
      onChanged();
      return this;
    }
    public Builder clearType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      type_ = getDefaultInstance().getType();
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringList dirs_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    private void ensureDirsIsMutable() {
      if (!((bitField0_ & 0x00000008) == 0x00000008)) {
        dirs_ = new com.google.protobuf.LazyStringArrayList(dirs_);
        bitField0_ |= 0x00000008;
       }
    }
    public com.google.protobuf.ProtocolStringList
        getDirsList() {
      return dirs_.getUnmodifiableView();
    }
    public int getDirsCount() {
      return dirs_.size();
    }
    public java.lang.String getDirs(int index) {
      return dirs_.get(index);
    }
    public com.google.protobuf.ByteString
        getDirsBytes(int index) {
      return dirs_.getByteString(index);
    }
    public Builder setDirs(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureDirsIsMutable();
      dirs_.set(index, value);
      onChanged();
      return this;
    }
    public Builder addDirs(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureDirsIsMutable();
      dirs_.add(value);
      onChanged();
      return this;
    }
    public Builder addAllDirs(
        java.lang.Iterable<java.lang.String> values) {
      ensureDirsIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, dirs_);
      onChanged();
      return this;
    }
    public Builder clearDirs() {
      dirs_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000008);
      onChanged();
      return this;
    }

  }

  static {
    defaultInstance = new Street(true);
    defaultInstance.initFields();
  }

}
