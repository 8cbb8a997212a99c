/*
 * Holds an immutable message made of four nested context messages at field numbers 10, 20, 30 and
 * 40, and a mutable Builder that assembles one. Whether each field is present is a bit in
 * bitField0_, which the has-methods, isInitialized, getSerializedSize and writeTo all read so that
 * unset fields are skipped. Instances come from a Builder, which sets, merges or parses fields and
 * then calls build(), which rejects a message without a valid application context, or
 * buildPartial(), which does not check. Because a built message never changes, it caches its size
 * and initialization result.
 */
package com.fenvovel.proto.services;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public  final class Context extends
    GeneratedMessage implements
    ContextOrBuilder {
  // Use Context.newBuilder() to construct.
  private Context(Builder builder) {
    super(builder);
    // Only unknown fields are taken here; buildPartial assigns the four nested values and
    // bitField0_ after this constructor returns.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only for the default instance: fields stay null until the static block calls initFields,
   * and bitField0_ stays 0, so every has-method on it reports false.
   */
  private Context(boolean noInit) {
    this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
  }

  // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
  private final com.google.protobuf.UnknownFieldSet unknownFields;

  @Override
  public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  private static final Context defaultInstance = new Context(true);

  static {
    // Must run after defaultInstance is assigned, so that getters on the default instance return
    // each nested type's default instance and not null.
    defaultInstance.initFields();
  }

  public static Context getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public Context getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor
  getDescriptor() {
    return ServiceProtocol.internal_static_com_fenvovel_proto_Context_descriptor;
  }

  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return ServiceProtocol.internal_static_com_fenvovel_proto_Context_fieldAccessorTable;
  }

  /**
   * Presence bits are 0x1 application, 0x2 user, 0x4 transaction and 0x8 network context. On the
   * default instance, or when a builder never set a field, the getter still returns the nested
   * default instance, so callers use the has-methods to tell an unset field from an empty one.
   */
  private int bitField0_;
  private ApplicationContext applicationContext_;
  public boolean hasApplicationContext() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public ApplicationContext getApplicationContext() {
    return applicationContext_;
  }

  private UserContext userContext_;
  public boolean hasUserContext() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public UserContext getUserContext() {
    return userContext_;
  }

  private TransactionContext transactionContext_;
  public boolean hasTransactionContext() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public TransactionContext getTransactionContext() {
    return transactionContext_;
  }

  private NetworkContext networkContext_;
  public boolean hasNetworkContext() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  public NetworkContext getNetworkContext() {
    return networkContext_;
  }

  private void initFields() {
    applicationContext_ = ApplicationContext.getDefaultInstance();
    userContext_ = UserContext.getDefaultInstance();
    transactionContext_ = TransactionContext.getDefaultInstance();
    networkContext_ = NetworkContext.getDefaultInstance();
  }
  /**
   * -1 means not computed yet, 0 means false and 1 means true; caching holds because a built
   * message does not change.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Application context is required, so without it the message fails even when every other field
    // is valid.
    if (!hasApplicationContext()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getApplicationContext().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // Optional fields are checked only when present, so an unset user context never fails this
    // check.
    if (hasUserContext()) {
      if (!getUserContext().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasTransactionContext()) {
      if (!getTransactionContext().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasNetworkContext()) {
      if (!getNetworkContext().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computes the size once up front, so the cached total is already in place before any output
    // is written.
    getSerializedSize();
    // Fields are written in ascending field-number order, followed by the unknown fields kept from
    // parsing.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(10, applicationContext_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeMessage(20, userContext_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(30, transactionContext_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeMessage(40, networkContext_);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 means not computed; the first call sums the fields and stores the total here.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // The size counts the tag, the length prefix and the nested bytes; a field whose bit is
      // clear adds 0 because this check skips it.
      size += CodedOutputStream
        .computeMessageSize(10, applicationContext_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeMessageSize(20, userContext_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(30, transactionContext_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeMessageSize(40, networkContext_);
    }
    // Unknown fields are counted so that a message which is parsed and then written keeps them.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }
  /**
   * Copies into a fresh builder only the fields of prototype whose has-bits are set, plus its
   * unknown fields.
   */
  public static Builder newBuilder(Context prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() { return newBuilder(this); }

  @Override
  protected Builder newBuilderForType(
          BuilderParent parent) {
    // The builder is tied to a parent builder, so that its onChanged calls can reach that parent.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Each nested field is held either as a plain value or, once its SingleFieldBuilder exists,
   * inside that field builder; every accessor checks which holder is in use.
   */
  public static final class Builder extends
          GeneratedMessage.Builder<Builder>
          implements
          ContextOrBuilder {
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return ServiceProtocol.internal_static_com_fenvovel_proto_Context_fieldAccessorTable;
    }

    // Construct using Context.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }
    private Builder(
            BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // Field builders are created eagerly only when the base-class flag is set; in this class the
      // four getters below are called from nowhere else, so otherwise each field stays a plain
      // value.
      if (Context.alwaysUseFieldBuilders) {
        getApplicationContextFieldBuilder();
        getUserContextFieldBuilder();
        getTransactionContextFieldBuilder();
        getNetworkContextFieldBuilder();
      }
    }
    private static Builder create() {
      return new Builder();
    }

    @Override
    public Builder clone() {
      // Takes a snapshot with buildPartial, which skips the required-field check, and merges it
      // into a new builder, so the clone keeps the same has-bits and values.
      return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return Context.getDescriptor();
    }

    @Override
    public Context getDefaultInstanceForType() {
      return Context.getDefaultInstance();
    }

    @Override
    public Context build() {
      Context result = buildPartial();
      // For example, a builder with only a user context set fails here because
      // hasApplicationContext() is false.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public Context buildPartial() {
      Context result = new Context(this);
      // Each has-bit is copied separately, while each value is copied whether or not its bit is
      // set, so an unset field still carries its default instance.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      if (applicationContextBuilder_ == null) {
        result.applicationContext_ = applicationContext_;
      } else {
        // When a field builder is active, the nested message is built from it rather than taken
        // from the plain field, which is null by then.
        result.applicationContext_ = applicationContextBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      if (userContextBuilder_ == null) {
        result.userContext_ = userContext_;
      } else {
        result.userContext_ = userContextBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      if (transactionContextBuilder_ == null) {
        result.transactionContext_ = transactionContext_;
      } else {
        result.transactionContext_ = transactionContextBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      if (networkContextBuilder_ == null) {
        result.networkContext_ = networkContext_;
      } else {
        result.networkContext_ = networkContextBuilder_.build();
      }
      // The bits are assigned only after all four values are in place.
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    @Override
    public Builder mergeFrom(Message other) {
      // Another Context takes the field-by-field path below; any other message goes through the
      // base builder's descriptor-based merge.
      if (other instanceof Context) {
        return mergeFrom((Context)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(Context other) {
      // Merging the shared default instance does nothing, which is detected by identity; any other
      // instance, even an empty one, still goes through the field checks.
      if (other == Context.getDefaultInstance()) return this;
      if (other.hasApplicationContext()) {
        // Nested values are merged into what is already set, not replaced, through the merge
        // methods below.
        mergeApplicationContext(other.getApplicationContext());
      }
      if (other.hasUserContext()) {
        mergeUserContext(other.getUserContext());
      }
      if (other.hasTransactionContext()) {
        mergeTransactionContext(other.getTransactionContext());
      }
      if (other.hasNetworkContext()) {
        mergeNetworkContext(other.getNetworkContext());
      }
      // The other message's unknown fields are merged into this builder's set.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // Same rules as the message's isInitialized, but not cached, because the builder can still
      // change.
      if (!hasApplicationContext()) {
        
        return false;
      }
      if (!getApplicationContext().isInitialized()) {
        
        return false;
      }
      if (hasUserContext()) {
        if (!getUserContext().isInitialized()) {
          
          return false;
        }
      }
      if (hasTransactionContext()) {
        if (!getTransactionContext().isInitialized()) {
          
          return false;
        }
      }
      if (hasNetworkContext()) {
        if (!getNetworkContext().isInitialized()) {
          
          return false;
        }
      }
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Starts from the builder's current unknown fields, so that parsing adds to them and does
      // not drop them.
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
              this.getUnknownFields());
      while (true) {
        int tag = input.readTag();
        // tag = (field number << 3) | wire type 2 (length-delimited)
        switch (tag) {
          // readTag returns 0 at the end of input, so the collected unknown fields are stored and
          // parsing stops.
          case 0:
            
            setUnknownFields(unknownFields.build());
            onChanged();
            return this;
          default: {
            // Unrecognized tags are kept in unknownFields; a false return, as for an end-group
            // tag, also ends parsing.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              
              setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            }
            break;
          }
          // Field 10 with wire type 2 gives (10 << 3) | 2 = 82; fields 20, 30 and 40 give 162, 242
          // and 322 in the same way.
          case 82: {
            ApplicationContext.Builder subBuilder = ApplicationContext.newBuilder();
            // If the field already appeared, the new bytes are merged over its current value, so a
            // field repeated in the input is combined and not overwritten.
            if (hasApplicationContext()) {
              subBuilder.mergeFrom(getApplicationContext());
            }
            input.readMessage(subBuilder, extensionRegistry);
            // buildPartial skips the nested required-field check, which the outer build() performs
            // later; the setter also sets bit 0x1.
            setApplicationContext(subBuilder.buildPartial());
            break;
          }
          case 162: {
            UserContext.Builder subBuilder = UserContext.newBuilder();
            if (hasUserContext()) {
              subBuilder.mergeFrom(getUserContext());
            }
            input.readMessage(subBuilder, extensionRegistry);
            setUserContext(subBuilder.buildPartial());
            break;
          }
          case 242: {
            TransactionContext.Builder subBuilder = TransactionContext.newBuilder();
            if (hasTransactionContext()) {
              subBuilder.mergeFrom(getTransactionContext());
            }
            input.readMessage(subBuilder, extensionRegistry);
            setTransactionContext(subBuilder.buildPartial());
            break;
          }
          case 322: {
            NetworkContext.Builder subBuilder = NetworkContext.newBuilder();
            if (hasNetworkContext()) {
              subBuilder.mergeFrom(getNetworkContext());
            }
            input.readMessage(subBuilder, extensionRegistry);
            setNetworkContext(subBuilder.buildPartial());
            break;
          }
        }
      }
    }

    /**
     * Uses the same bit layout as the message; buildPartial copies it over bit by bit.
     */
    private int bitField0_;

    /**
     * Starts as the default instance, so the getter returns that value, not null, before anything
     * is set.
     */
    private ApplicationContext applicationContext_ = ApplicationContext.getDefaultInstance();
    private SingleFieldBuilder<
            ApplicationContext, ApplicationContext.Builder, ApplicationContextOrBuilder> applicationContextBuilder_;
    public boolean hasApplicationContext() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ApplicationContext getApplicationContext() {
      // Reads the plain field until a field builder is created, and reads from the field builder
      // after that.
      if (applicationContextBuilder_ == null) {
        return applicationContext_;
      } else {
        return applicationContextBuilder_.getMessage();
      }
    }
    public Builder setApplicationContext(ApplicationContext value) {
      if (applicationContextBuilder_ == null) {
        // The plain-field path rejects null itself, before the value is stored.
        if (value == null) {
          throw new NullPointerException();
        }
        applicationContext_ = value;
        onChanged();
      } else {
        applicationContextBuilder_.setMessage(value);
      }
      // The bit is set even when value is an empty message, so an explicitly set empty message is
      // still counted and written.
      bitField0_ |= 0x00000001;
      return this;
    }
    public Builder setApplicationContext(
        ApplicationContext.Builder builderForValue) {
      if (applicationContextBuilder_ == null) {
        // The passed builder is built at call time, so later changes to it do not affect this
        // field.
        applicationContext_ = builderForValue.build();
        onChanged();
      } else {
        applicationContextBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    public Builder mergeApplicationContext(ApplicationContext value) {
      if (applicationContextBuilder_ == null) {
        // Merges into the existing value only when one was set and it is not the shared default
        // instance; otherwise value replaces it. For example, with bit 0x1 clear, merging X simply
        // stores X.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            applicationContext_ != ApplicationContext.getDefaultInstance()) {
          applicationContext_ =
            ApplicationContext.newBuilder(applicationContext_).mergeFrom(value).buildPartial();
        } else {
          applicationContext_ = value;
        }
        onChanged();
      } else {
        applicationContextBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    private SingleFieldBuilder<
            ApplicationContext, ApplicationContext.Builder, ApplicationContextOrBuilder>
    getApplicationContextFieldBuilder() {
      if (applicationContextBuilder_ == null) {
        // Hands the current value to the field builder and then nulls the plain field, so from
        // here on every accessor has to go through the field builder.
        applicationContextBuilder_ = new SingleFieldBuilder<
                ApplicationContext, ApplicationContext.Builder, ApplicationContextOrBuilder>(
                applicationContext_,
                getParentForChildren(),
                isClean());
        applicationContext_ = null;
      }
      return applicationContextBuilder_;
    }

    /**
     * Follows the same plain-field or field-builder pattern as the application context, using bit
     * 0x2 and field number 20.
     */
    private UserContext userContext_ = UserContext.getDefaultInstance();
    private SingleFieldBuilder<
            UserContext, UserContext.Builder, UserContextOrBuilder> userContextBuilder_;
    public boolean hasUserContext() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public UserContext getUserContext() {
      if (userContextBuilder_ == null) {
        return userContext_;
      } else {
        return userContextBuilder_.getMessage();
      }
    }
    public Builder setUserContext(UserContext value) {
      if (userContextBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        userContext_ = value;
        onChanged();
      } else {
        userContextBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000002;
      return this;
    }
    public Builder setUserContext(
        UserContext.Builder builderForValue) {
      if (userContextBuilder_ == null) {
        userContext_ = builderForValue.build();
        onChanged();
      } else {
        userContextBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * Unlike the application context, an unset user context leaves the message valid; merging sets
     * bit 0x2, so the merged value is written.
     */
    public Builder mergeUserContext(UserContext value) {
      if (userContextBuilder_ == null) {
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            userContext_ != UserContext.getDefaultInstance()) {
          userContext_ =
            UserContext.newBuilder(userContext_).mergeFrom(value).buildPartial();
        } else {
          userContext_ = value;
        }
        onChanged();
      } else {
        userContextBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000002;
      return this;
    }
    private SingleFieldBuilder<
            UserContext, UserContext.Builder, UserContextOrBuilder>
    getUserContextFieldBuilder() {
      if (userContextBuilder_ == null) {
        userContextBuilder_ = new SingleFieldBuilder<
                UserContext, UserContext.Builder, UserContextOrBuilder>(
                userContext_,
                getParentForChildren(),
                isClean());
        userContext_ = null;
      }
      return userContextBuilder_;
    }

    /**
     * Same pattern again, using bit 0x4 and field number 30.
     */
    private TransactionContext transactionContext_ = TransactionContext.getDefaultInstance();
    private SingleFieldBuilder<
            TransactionContext, TransactionContext.Builder, TransactionContextOrBuilder> transactionContextBuilder_;
    public boolean hasTransactionContext() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public TransactionContext getTransactionContext() {
      if (transactionContextBuilder_ == null) {
        return transactionContext_;
      } else {
        return transactionContextBuilder_.getMessage();
      }
    }
    public Builder setTransactionContext(TransactionContext value) {
      if (transactionContextBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        transactionContext_ = value;
        onChanged();
      } else {
        transactionContextBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    public Builder setTransactionContext(
        TransactionContext.Builder builderForValue) {
      if (transactionContextBuilder_ == null) {
        transactionContext_ = builderForValue.build();
        onChanged();
      } else {
        transactionContextBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    public Builder mergeTransactionContext(TransactionContext value) {
      if (transactionContextBuilder_ == null) {
        // Identity with the default instance decides the branch: a set field holding that instance
        // is replaced by value rather than merged.
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            transactionContext_ != TransactionContext.getDefaultInstance()) {
          transactionContext_ =
            TransactionContext.newBuilder(transactionContext_).mergeFrom(value).buildPartial();
        } else {
          transactionContext_ = value;
        }
        onChanged();
      } else {
        transactionContextBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    private SingleFieldBuilder<
            TransactionContext, TransactionContext.Builder, TransactionContextOrBuilder>
    getTransactionContextFieldBuilder() {
      if (transactionContextBuilder_ == null) {
        transactionContextBuilder_ = new SingleFieldBuilder<
                TransactionContext, TransactionContext.Builder, TransactionContextOrBuilder>(
                transactionContext_,
                getParentForChildren(),
                isClean());
        transactionContext_ = null;
      }
      return transactionContextBuilder_;
    }

    /**
     * Same pattern again, using bit 0x8 and field number 40.
     */
    private NetworkContext networkContext_ = NetworkContext.getDefaultInstance();
    private SingleFieldBuilder<
            NetworkContext, NetworkContext.Builder, NetworkContextOrBuilder> networkContextBuilder_;
    public boolean hasNetworkContext() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public NetworkContext getNetworkContext() {
      if (networkContextBuilder_ == null) {
        return networkContext_;
      } else {
        return networkContextBuilder_.getMessage();
      }
    }
    public Builder setNetworkContext(NetworkContext value) {
      if (networkContextBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        networkContext_ = value;
        onChanged();
      } else {
        networkContextBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000008;
      return this;
    }
    public Builder setNetworkContext(
        NetworkContext.Builder builderForValue) {
      if (networkContextBuilder_ == null) {
        networkContext_ = builderForValue.build();
        onChanged();
      } else {
        networkContextBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000008;
      return this;
    }
    public Builder mergeNetworkContext(NetworkContext value) {
      if (networkContextBuilder_ == null) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            networkContext_ != NetworkContext.getDefaultInstance()) {
          networkContext_ =
            NetworkContext.newBuilder(networkContext_).mergeFrom(value).buildPartial();
        } else {
          networkContext_ = value;
        }
        onChanged();
      } else {
        networkContextBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000008;
      return this;
    }
    private SingleFieldBuilder<
            NetworkContext, NetworkContext.Builder, NetworkContextOrBuilder>
    getNetworkContextFieldBuilder() {
      if (networkContextBuilder_ == null) {
        // Before this point networkContext_ holds the current value; afterwards it is null and
        // only the field builder holds the value.
        networkContextBuilder_ = new SingleFieldBuilder<
                NetworkContext, NetworkContext.Builder, NetworkContextOrBuilder>(
                networkContext_,
                getParentForChildren(),
                isClean());
        networkContext_ = null;
      }
      return networkContextBuilder_;
    }
  }

}
