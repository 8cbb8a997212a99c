package com.fenvovel.proto.services;

/**
 * Identifies one service call: its id, its name and when it was made (required fields 10, 20, 30).
 */
public final class TransactionContext extends
    com.google.protobuf.GeneratedMessage implements
    TransactionContextOrBuilder {
  // Use TransactionContext.newBuilder() to construct.
  private TransactionContext(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private TransactionContext(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

  private static final TransactionContext defaultInstance;
  public static TransactionContext getDefaultInstance() {
    return defaultInstance;
  }

  public TransactionContext getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final com.google.protobuf.UnknownFieldSet unknownFields;
  @java.lang.Override
  public final com.google.protobuf.UnknownFieldSet
      getUnknownFields() {
    return this.unknownFields;
  }
  private TransactionContext(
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
            transactionId_ = bs;
            break;
          }
          case 162: {
            com.google.protobuf.ByteString bs = input.readBytes();
            bitField0_ |= 0x00000002;
            transactionName_ = bs;
            break;
          }
          case 240: {
            bitField0_ |= 0x00000004;
            transactionTimestamp_ = input.readUInt64();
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
    return com.fenvovel.proto.services.ServiceProtocol.internal_static_com_fenvovel_proto_TransactionContext_descriptor;
  }

  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.fenvovel.proto.services.ServiceProtocol.internal_static_com_fenvovel_proto_TransactionContext_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.fenvovel.proto.services.TransactionContext.class, com.fenvovel.proto.services.TransactionContext.Builder.class);
  }

  public static com.google.protobuf.Parser<TransactionContext> PARSER =
      new com.google.protobuf.AbstractParser<TransactionContext>() {
    public TransactionContext parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return new TransactionContext(input, extensionRegistry);
    }
  };

  @java.lang.Override
  public com.google.protobuf.Parser<TransactionContext> getParserForType() {
    return PARSER;
  }

  private int bitField0_;
  private java.lang.Object transactionId_;
  public boolean hasTransactionId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public java.lang.String getTransactionId() {
    java.lang.Object ref = transactionId_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        transactionId_ = s;
      }
      return s;
    }
  }
  public com.google.protobuf.ByteString
      getTransactionIdBytes() {
    java.lang.Object ref = transactionId_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      transactionId_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  private java.lang.Object transactionName_;
  public boolean hasTransactionName() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public java.lang.String getTransactionName() {
    java.lang.Object ref = transactionName_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        transactionName_ = s;
      }
      return s;
    }
  }
  public com.google.protobuf.ByteString
      getTransactionNameBytes() {
    java.lang.Object ref = transactionName_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      transactionName_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  private long transactionTimestamp_;
  public boolean hasTransactionTimestamp() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public long getTransactionTimestamp() {
    return transactionTimestamp_;
  }

  private void initFields() {
    transactionId_ = "";
    transactionName_ = "";
    transactionTimestamp_ = 0L;
  }
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    if (!hasTransactionId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTransactionName()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTransactionTimestamp()) {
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
      output.writeBytes(10, getTransactionIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(20, getTransactionNameBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeUInt64(30, transactionTimestamp_);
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
        .computeBytesSize(10, getTransactionIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(20, getTransactionNameBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt64Size(30, transactionTimestamp_);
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

  public static com.fenvovel.proto.services.TransactionContext parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(com.fenvovel.proto.services.TransactionContext prototype) {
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
      com.fenvovel.proto.services.TransactionContextOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.fenvovel.proto.services.ServiceProtocol.internal_static_com_fenvovel_proto_TransactionContext_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.fenvovel.proto.services.ServiceProtocol.internal_static_com_fenvovel_proto_TransactionContext_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.fenvovel.proto.services.TransactionContext.class, com.fenvovel.proto.services.TransactionContext.Builder.class);
    }

    // Construct using com.fenvovel.proto.services.TransactionContext.newBuilder()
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
      transactionId_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      transactionName_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      transactionTimestamp_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }

    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.fenvovel.proto.services.ServiceProtocol.internal_static_com_fenvovel_proto_TransactionContext_descriptor;
    }

    public com.fenvovel.proto.services.TransactionContext getDefaultInstanceForType() {
      return com.fenvovel.proto.services.TransactionContext.getDefaultInstance();
    }

    public com.fenvovel.proto.services.TransactionContext build() {
      com.fenvovel.proto.services.TransactionContext result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public com.fenvovel.proto.services.TransactionContext buildPartial() {
      com.fenvovel.proto.services.TransactionContext result = new com.fenvovel.proto.services.TransactionContext(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.transactionId_ = transactionId_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.transactionName_ = transactionName_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.transactionTimestamp_ = transactionTimestamp_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof com.fenvovel.proto.services.TransactionContext) {
        return mergeFrom((com.fenvovel.proto.services.TransactionContext)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.fenvovel.proto.services.TransactionContext other) {
      if (other == com.fenvovel.proto.services.TransactionContext.getDefaultInstance()) return this;
      if (other.hasTransactionId()) {
        bitField0_ |= 0x00000001;
        transactionId_ = other.transactionId_;
        onChanged();
      }
      if (other.hasTransactionName()) {
        bitField0_ |= 0x00000002;
        transactionName_ = other.transactionName_;
        onChanged();
      }
      if (other.hasTransactionTimestamp()) {
        setTransactionTimestamp(other.getTransactionTimestamp());
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    public final boolean isInitialized() {
      if (!hasTransactionId()) {
        
        return false;
      }
      if (!hasTransactionName()) {
        
        return false;
      }
      if (!hasTransactionTimestamp()) {
        
        return false;
      }
      return true;
    }

    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.fenvovel.proto.services.TransactionContext parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (com.fenvovel.proto.services.TransactionContext) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;

    private java.lang.Object transactionId_ = "";
    public boolean hasTransactionId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getTransactionId() {
      java.lang.Object ref = transactionId_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          transactionId_ = s;
        }
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    public com.google.protobuf.ByteString
        getTransactionIdBytes() {
      java.lang.Object ref = transactionId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        transactionId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    public Builder setTransactionId(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      transactionId_ = value;
      onChanged();
      return this;
    }
    public Builder clearTransactionId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      transactionId_ = getDefaultInstance().getTransactionId();
      onChanged();
      return this;
    }

    private java.lang.Object transactionName_ = "";
    public boolean hasTransactionName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getTransactionName() {
      java.lang.Object ref = transactionName_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          transactionName_ = s;
        }
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    public com.google.protobuf.ByteString
        getTransactionNameBytes() {
      java.lang.Object ref = transactionName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        transactionName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    public Builder setTransactionName(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      transactionName_ = value;
      onChanged();
      return this;
    }
    public Builder clearTransactionName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      transactionName_ = getDefaultInstance().getTransactionName();
      onChanged();
      return this;
    }

    private long transactionTimestamp_ ;
    public boolean hasTransactionTimestamp() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public long getTransactionTimestamp() {
      return transactionTimestamp_;
    }
    public Builder setTransactionTimestamp(long value) {
      bitField0_ |= 0x00000004;
      transactionTimestamp_ = value;
      onChanged();
      return this;
    }
    public Builder clearTransactionTimestamp() {
      bitField0_ = (bitField0_ & ~0x00000004);
      transactionTimestamp_ = 0L;
      onChanged();
      return this;
    }

  }

  static {
    defaultInstance = new TransactionContext(true);
    defaultInstance.initFields();
  }

}
