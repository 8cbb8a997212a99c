/*
 * Holds an immutable entity-detail request with a request id, a required Context, repeated entity
 * id and facet strings, and repeated NameValuePair facet parameters, together with its mutable
 * Builder. Data enters the Builder through setters, through merging another message, or by parsing
 * a CodedInputStream. buildPartial then hands the Builder's fields to a new message, and
 * getSerializedSize and writeTo encode that message. Presence of the two singular fields is
 * tracked in bitField0_. In the Builder, bits 0x4 to 0x10 instead mark lists the Builder owns and
 * may change in place. The message caches both its initialization check and its encoded size.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;
import com.fenvovel.proto.common.NameValuePair;
import com.fenvovel.proto.common.NameValuePairOrBuilder;
import com.fenvovel.proto.services.Context;
import com.fenvovel.proto.services.ContextOrBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.fenvovel.entity.proto.EntityDetailRequest}
 */
public  final class EntityDetailRequest extends
        GeneratedMessage implements
        EntityDetailRequestOrBuilder {
    // Use EntityDetailRequest.newBuilder() to construct.
    private EntityDetailRequest(EntityDetailRequest.Builder builder) {
        super(builder);
        // Takes the Builder's unknown fields, so fields that parsing read but did not recognize
        // are written back out by writeTo.
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only by the static initializer to make the default instance; every field stays null
     * until initFields runs.
     */
    private EntityDetailRequest(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Shared empty message: bitField0_ is zero, so hasRequestId and hasContext return false, and
     * all three lists are empty.
     */
    private static final EntityDetailRequest defaultInstance;
    public static EntityDetailRequest getDefaultInstance() {
        return defaultInstance;
    }

    public EntityDetailRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return EntityProtocol.internal_static_com_fenvovel_proto_EntityDetailRequest_descriptor;
    }

    protected GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return EntityProtocol.internal_static_com_fenvovel_proto_EntityDetailRequest_fieldAccessorTable;
    }

    /**
     * Bit 0x1 marks requestId as set and 0x2 marks context as set; buildPartial copies only these
     * two bits from the Builder.
     */
    private int bitField0_;

    /**
     * Holds either a String or a ByteString; each getter converts on demand and stores the
     * converted form back into this field.
     */
    private Object requestId_;
    public boolean hasRequestId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public String getRequestId() {
        Object ref = requestId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            // Keeps the String only when the bytes are valid UTF-8, so malformed input keeps its
            // original bytes and is re-encoded unchanged.
            if (Internal.isValidUtf8(bs)) {
                requestId_ = s;
            }
            return s;
        }
    }
    /**
     * Used for encoding; storing the UTF-8 bytes means repeated getSerializedSize and writeTo
     * calls convert the String only once.
     */
    private com.google.protobuf.ByteString
    getRequestIdBytes() {
        Object ref = requestId_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            requestId_ = b;
            return  b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    private Context context_;
    public boolean hasContext() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public Context getContext() {
        return context_;
    }

    /**
     * Set from the Builder's list in buildPartial, wrapped as unmodifiable when the Builder owned
     * it.
     */
    private com.google.protobuf.LazyStringList entityId_;
    public List<String>
    getEntityIdList() {
        return entityId_;
    }

    private com.google.protobuf.LazyStringList facet_;
    public List<String>
    getFacetList() {
        return facet_;
    }

    private List<NameValuePair> facetParams_;
    public int getFacetParamsCount() {
        return facetParams_.size();
    }
    public NameValuePair getFacetParams(int index) {
        return facetParams_.get(index);
    }

    /**
     * Called only on the default instance; built messages get every field from buildPartial
     * instead.
     */
    private void initFields() {
        requestId_ = "";
        context_ = Context.getDefaultInstance();
        entityId_ = LazyStringArrayList.EMPTY;
        facet_ = LazyStringArrayList.EMPTY;
        facetParams_ = Collections.emptyList();
    }
    /**
     * -1 means not yet computed, 0 means false and 1 means true, so the check runs once per
     * message.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // Context is the only required field: a missing context, or one that is itself incomplete,
        // makes the message uninitialized; requestId and the string lists are never checked.
        if (!hasContext()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getContext().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Each facet parameter must also be initialized, so one incomplete NameValuePair fails the
        // whole message.
        for (int i = 0; i < getFacetParamsCount(); i++) {
            if (!getFacetParams(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Computes and caches the sizes first, including the nested messages' sizes that
        // writeMessage needs for their length prefixes.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getRequestIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeMessage(2, context_);
        }
        // Each element is written as its own field-10 record, so an empty list writes nothing.
        for (int i = 0; i < entityId_.size(); i++) {
            output.writeBytes(10, entityId_.getByteString(i));
        }
        for (int i = 0; i < facet_.size(); i++) {
            output.writeBytes(11, facet_.getByteString(i));
        }
        for (int i = 0; i < facetParams_.size(); i++) {
            output.writeMessage(20, facetParams_.get(i));
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not computed; any other value is the cached byte count.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getRequestIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeMessageSize(2, context_);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < entityId_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(entityId_.getByteString(i));
            }
            size += dataSize;
            // Fields 10 and 11 have one-byte tags (82 and 90), so each element adds one byte. For
            // entityId ["ab","c"], dataSize is (1+2)+(1+1)=5, and the total added is 5+2=7.
            size += 1 * getEntityIdList().size();
        }
        {
            int dataSize = 0;
            for (int i = 0; i < facet_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(facet_.getByteString(i));
            }
            size += dataSize;
            size += 1 * getFacetList().size();
        }
        // Field 20's tag 162 takes two bytes; computeMessageSize counts the tag, the length prefix
        // and the body for each entry.
        for (int i = 0; i < facetParams_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(20, facetParams_.get(i));
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static EntityDetailRequest.Builder newBuilder() {
        return EntityDetailRequest.Builder.create();
    }

    public EntityDetailRequest.Builder newBuilderForType() {
        return newBuilder();
    }

    public static EntityDetailRequest.Builder newBuilder(
            EntityDetailRequest prototype) {
        // Copies the prototype's fields into a fresh Builder by merging into its empty state.
        return newBuilder().mergeFrom(prototype);
    }

    public EntityDetailRequest.Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected EntityDetailRequest.Builder newBuilderForType(
            GeneratedMessage.BuilderParent parent) {
        // Used when this message is edited as a nested field, so that changes can be reported to
        // the enclosing builder through parent.
        EntityDetailRequest.Builder builder =
                new EntityDetailRequest.Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.fenvovel.entity.proto.EntityDetailRequest}
     */
    public  static final class Builder extends
            GeneratedMessage.Builder<
                    EntityDetailRequest.Builder> implements
            EntityDetailRequestOrBuilder  {
        @Override
        protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return EntityProtocol.internal_static_com_fenvovel_proto_EntityDetailRequest_fieldAccessorTable;
        }

        // Construct using EntityDetailRequest.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessage.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        /**
         * When the library's alwaysUseFieldBuilders flag is on, this switches context and
         * facetParams to field builders at once instead of on first use.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessage.alwaysUseFieldBuilders) {
                getContextFieldBuilder();
                getFacetParamsFieldBuilder();
            }
        }
        private static EntityDetailRequest.Builder create() {
            return new EntityDetailRequest.Builder();
        }

        public EntityDetailRequest.Builder clone() {
            // Snapshots the current state through buildPartial. buildPartial clears the ownership
            // bits, so the next edit on either Builder copies the shared list first.
            return create().mergeFrom(buildPartial());
        }

        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return EntityDetailRequest.getDescriptor();
        }

        public EntityDetailRequest getDefaultInstanceForType() {
            return EntityDetailRequest.getDefaultInstance();
        }

        public EntityDetailRequest build() {
            EntityDetailRequest result = buildPartial();
            // Throws when context is missing or any required part is incomplete; buildPartial
            // skips this check.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public EntityDetailRequest buildPartial() {
            EntityDetailRequest result = new EntityDetailRequest(this);
            // The message needs only the two presence bits; the Builder's ownership bits 0x4, 0x8
            // and 0x10 stay behind.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            // requestId_ is copied even when unset, so the message then holds the Builder's
            // empty-string default.
            result.requestId_ = requestId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            if (contextBuilder_ == null) {
                result.context_ = context_;
            } else {
                result.context_ = contextBuilder_.build();
            }
            // Hands the list to the message as unmodifiable and clears the ownership bit, so a
            // later add on this Builder copies the list first instead of changing the built
            // message's list.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                entityId_ = new UnmodifiableLazyStringList(
                        entityId_);
                bitField0_ = (bitField0_ & ~0x00000004);
            }
            result.entityId_ = entityId_;
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                facet_ = new UnmodifiableLazyStringList(
                        facet_);
                bitField0_ = (bitField0_ & ~0x00000008);
            }
            result.facet_ = facet_;
            // Without a field builder, the plain list is shared the same way as the string lists;
            // with one, the field builder produces the list.
            if (facetParamsBuilder_ == null) {
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    facetParams_ = Collections.unmodifiableList(facetParams_);
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.facetParams_ = facetParams_;
            } else {
                result.facetParams_ = facetParamsBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public EntityDetailRequest.Builder mergeFrom(
                Message other) {
            if (other instanceof EntityDetailRequest) {
                return mergeFrom((EntityDetailRequest)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public EntityDetailRequest.Builder mergeFrom(EntityDetailRequest other) {
            // Merging the default instance changes nothing, so it returns early.
            if (other == EntityDetailRequest.getDefaultInstance()) return this;
            // A set requestId replaces this Builder's value, while a set context is merged field
            // by field through mergeContext.
            if (other.hasRequestId()) {
                setRequestId(other.getRequestId());
            }
            if (other.hasContext()) {
                mergeContext(other.getContext());
            }
            // Repeated fields are appended. When this list is empty, the other message's
            // unmodifiable list is shared and the ownership bit is cleared, so the first later
            // edit copies it.
            if (!other.entityId_.isEmpty()) {
                if (entityId_.isEmpty()) {
                    entityId_ = other.entityId_;
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    ensureEntityIdIsMutable();
                    entityId_.addAll(other.entityId_);
                }
                onChanged();
            }
            if (!other.facet_.isEmpty()) {
                if (facet_.isEmpty()) {
                    facet_ = other.facet_;
                    bitField0_ = (bitField0_ & ~0x00000008);
                } else {
                    ensureFacetIsMutable();
                    facet_.addAll(other.facet_);
                }
                onChanged();
            }
            if (facetParamsBuilder_ == null) {
                if (!other.facetParams_.isEmpty()) {
                    if (facetParams_.isEmpty()) {
                        facetParams_ = other.facetParams_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        ensureFacetParamsIsMutable();
                        facetParams_.addAll(other.facetParams_);
                    }
                    onChanged();
                }
            } else {
                if (!other.facetParams_.isEmpty()) {
                    // An empty field builder is dropped and the other list is adopted directly;
                    // the field builder is recreated only when alwaysUseFieldBuilders is set.
                    if (facetParamsBuilder_.isEmpty()) {
                        facetParamsBuilder_.dispose();
                        facetParamsBuilder_ = null;
                        facetParams_ = other.facetParams_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                        facetParamsBuilder_ =
                                GeneratedMessage.alwaysUseFieldBuilders ?
                                        getFacetParamsFieldBuilder() : null;
                    } else {
                        facetParamsBuilder_.addAllMessages(other.facetParams_);
                    }
                }
            }
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * Applies the same required-field rule as the message's isInitialized, but without
         * caching, since the Builder's state can still change.
         */
        public final boolean isInitialized() {
            if (!hasContext()) {

                return false;
            }
            if (!getContext().isInitialized()) {

                return false;
            }
            for (int i = 0; i < getFacetParamsCount(); i++) {
                if (!getFacetParams(i).isInitialized()) {

                    return false;
                }
            }
            return true;
        }

        /**
         * Reads tag/value pairs until tag 0 marks the end of input. Each tag is the field number
         * shifted left by three plus wire type 2, so field 10 gives 82 and field 20 gives 162.
         */
        public EntityDetailRequest.Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Starts from the unknown fields already present, so repeated merges keep the earlier
            // ones.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder(getUnknownFields());
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    default: {
                        // Unknown tags are stored for re-encoding; a false return, such as on an
                        // end-group tag, stops the parse just like end of input.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        // Stores the raw bytes; conversion to String is deferred to getRequestId.
                        requestId_ = input.readBytes();
                        break;
                    }
                    // A repeated occurrence of field 2 merges into the context already held
                    // instead of replacing it.
                    case 18: {
                        Context.Builder subBuilder = Context.newBuilder();
                        if (hasContext()) {
                            subBuilder.mergeFrom(getContext());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        // buildPartial lets an incomplete Context through; the required check
                        // happens later, in build.
                        setContext(subBuilder.buildPartial());
                        break;
                    }
                    case 82: {
                        // Each occurrence appends one element, after making sure the Builder owns
                        // a mutable copy of the list.
                        ensureEntityIdIsMutable();
                        entityId_.add(input.readBytes());
                        break;
                    }
                    case 90: {
                        ensureFacetIsMutable();
                        facet_.add(input.readBytes());
                        break;
                    }
                    case 162: {
                        NameValuePair.Builder subBuilder = NameValuePair.newBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        addFacetParams(subBuilder.buildPartial());
                        break;
                    }
                }
            }
        }
        private int bitField0_;

        /**
         * Starts as the empty string, matching the default instance.
         */
        private Object requestId_ = "";
        public EntityDetailRequest.Builder setRequestId(
                String value) {
            // Null is rejected because getRequestId and the encoding code expect a String or a
            // ByteString.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            requestId_ = value;
            onChanged();
            return this;
        }

        private Context context_ = Context.getDefaultInstance();
        private SingleFieldBuilder<
                Context, Context.Builder, ContextOrBuilder> contextBuilder_;
        public boolean hasContext() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public Context getContext() {
            if (contextBuilder_ == null) {
                return context_;
            } else {
                return contextBuilder_.getMessage();
            }
        }
        /**
         * With a field builder active, the value goes to it instead, and context_ is left
         * untouched.
         */
        public EntityDetailRequest.Builder setContext(Context value) {
            if (contextBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                context_ = value;
                onChanged();
            } else {
                contextBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000002;
            return this;
        }
        public EntityDetailRequest.Builder mergeContext(Context value) {
            if (contextBuilder_ == null) {
                // Merges only when a non-default context is already set; otherwise the value is
                // stored as it is. For example, merging into an unset context simply stores value.
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        context_ != Context.getDefaultInstance()) {
                    context_ =
                            Context.newBuilder(context_).mergeFrom(value).buildPartial();
                } else {
                    context_ = value;
                }
                onChanged();
            } else {
                contextBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000002;
            return this;
        }
        private SingleFieldBuilder<
                Context, Context.Builder, ContextOrBuilder>
        getContextFieldBuilder() {
            // Moves the current context into the field builder and nulls context_, so from then on
            // getContext and buildPartial read through contextBuilder_.
            if (contextBuilder_ == null) {
                contextBuilder_ = new SingleFieldBuilder<
                        Context, Context.Builder, ContextOrBuilder>(
                        getContext(),
                        getParentForChildren(),
                        isClean());
                context_ = null;
            }
            return contextBuilder_;
        }

        private com.google.protobuf.LazyStringList entityId_ = LazyStringArrayList.EMPTY;
        /**
         * Bit 0x4 marks entityId_ as this Builder's own mutable copy. Without that bit, the list
         * may be EMPTY or shared with a built message, so it is copied before any add.
         */
        private void ensureEntityIdIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                entityId_ = new LazyStringArrayList(entityId_);
                bitField0_ |= 0x00000004;
            }
        }

        private com.google.protobuf.LazyStringList facet_ = LazyStringArrayList.EMPTY;
        /**
         * Same copy-before-write rule as for entityId_, guarded by bit 0x8.
         */
        private void ensureFacetIsMutable() {
            if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                facet_ = new LazyStringArrayList(facet_);
                bitField0_ |= 0x00000008;
            }
        }

        private List<NameValuePair> facetParams_ =
                Collections.emptyList();
        /**
         * Same copy-before-write rule for facetParams_, guarded by bit 0x10.
         */
        private void ensureFacetParamsIsMutable() {
            if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                facetParams_ = new ArrayList<NameValuePair>(facetParams_);
                bitField0_ |= 0x00000010;
            }
        }

        /**
         * When non-null, this replaces facetParams_ as the storage, and each accessor below checks
         * which of the two is active.
         */
        private RepeatedFieldBuilder<
                NameValuePair, NameValuePair.Builder, NameValuePairOrBuilder> facetParamsBuilder_;
        public int getFacetParamsCount() {
            if (facetParamsBuilder_ == null) {
                return facetParams_.size();
            } else {
                return facetParamsBuilder_.getCount();
            }
        }
        public NameValuePair getFacetParams(int index) {
            if (facetParamsBuilder_ == null) {
                return facetParams_.get(index);
            } else {
                return facetParamsBuilder_.getMessage(index);
            }
        }
        public EntityDetailRequest.Builder addFacetParams(
                NameValuePair value) {
            if (facetParamsBuilder_ == null) {
                // On the plain-list path, null is rejected before the list is copied or changed.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureFacetParamsIsMutable();
                facetParams_.add(value);
                onChanged();
            } else {
                facetParamsBuilder_.addMessage(value);
            }
            return this;
        }
        private RepeatedFieldBuilder<
                NameValuePair, NameValuePair.Builder, NameValuePairOrBuilder>
        getFacetParamsFieldBuilder() {
            // Passes whether the list is owned, so the field builder knows if it may modify the
            // list in place. It then nulls facetParams_, and from then on all facet parameter
            // access goes through facetParamsBuilder_.
            if (facetParamsBuilder_ == null) {
                facetParamsBuilder_ = new RepeatedFieldBuilder<
                        NameValuePair, NameValuePair.Builder, NameValuePairOrBuilder>(
                        facetParams_,
                        ((bitField0_ & 0x00000010) == 0x00000010),
                        getParentForChildren(),
                        isClean());
                facetParams_ = null;
            }
            return facetParamsBuilder_;
        }
    }

    static {
        // Built with the no-init constructor and then given empty defaults; bitField0_ stays zero.
        defaultInstance = new EntityDetailRequest(true);
        defaultInstance.initFields();
    }
}
