/*
 * Holds an immutable search request with an identifier, a required context, query text, a location
 * string, route points, categories, two source strings, paging values and a ranking key, plus a
 * mutable Builder that assembles it. Callers fill a Builder through setters or by parsing a
 * CodedInputStream, then call build or buildPartial, which copy the builder's fields into a new
 * message and translate the builder's presence bits into the message's own bit layout. The message
 * decodes string fields lazily from UTF-8 bytes and writes itself with writeTo after
 * getSerializedSize has memoized its length. Repeated lists are shared between builder and message
 * and guarded by copy-on-write ownership bits in the builder.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;
import com.fenvovel.proto.common.LatLon;
import com.fenvovel.proto.common.LatLonOrBuilder;
import com.fenvovel.proto.services.Context;
import com.fenvovel.proto.services.ContextOrBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Field values are assigned only by the Builder's buildPartial, or by initFields for the default
 * instance; getters may swap a string field between its String and ByteString forms without
 * changing its value.
 */
public final class EntitySearchRequest extends GeneratedMessage implements EntitySearchRequestOrBuilder {

    /**
     * Used only by buildPartial: it takes the builder's unknown fields here, and buildPartial
     * fills in every known field and the presence bits afterwards.
     */
    private EntitySearchRequest(Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance; its fields stay null until the static block runs
     * initFields.
     */
    private EntitySearchRequest(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Shared empty message whose bitField0_ stays 0, so every has method returns false;
     * Builder.mergeFrom recognises it by identity and merges nothing.
     */
    private static final EntitySearchRequest defaultInstance = new EntitySearchRequest(true);

    static {
        // Must run right after construction, or getters on the default instance would return null.
        defaultInstance.initFields();
    }

    public static EntitySearchRequest getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public EntitySearchRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Descriptor from EntityProtocol; the reflection-based field access in GeneratedMessage uses
     * it and the accessor table below.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return com.fenvovel.entity.proto.EntityProtocol.internal_static_com_fenvovel_proto_EntitySearchRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return com.fenvovel.entity.proto.EntityProtocol.internal_static_com_fenvovel_proto_EntitySearchRequest_fieldAccessorTable;
    }

    /**
     * Message-layout presence bits: 0x1 requestId, 0x2 context, 0x4 query, 0x8 currentLocation,
     * 0x10 entitySource, 0x20 geoSource, 0x40 offset, 0x80 limit, 0x100 rankBy. Repeated fields
     * have no bit; their presence is their size.
     */
    private int bitField0_;
    /**
     * Holds either a String or the raw ByteString read from the wire; the two accessors below
     * convert on demand and cache the converted form.
     */
    private java.lang.Object requestId_;

    public boolean hasRequestId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Decodes the bytes as UTF-8 on first call and caches the String only when the bytes are valid
     * UTF-8, so malformed bytes are kept intact for re-serialization and are decoded again on each
     * call.
     */
    public String getRequestId() {
        final java.lang.Object ref = requestId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString byteString = (ByteString) ref;
            String s = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                requestId_ = s;
            }
            return s;
        }
    }

    /**
     * Encodes a String once and caches the ByteString so getSerializedSize and writeTo do not
     * re-encode it; the field then holds bytes until the getter caches a String again.
     */
    private com.google.protobuf.ByteString getRequestIdBytes() {
        final java.lang.Object ref = requestId_;
        if (ref instanceof String) {
            ByteString byteString = com.google.protobuf.ByteString
                    .copyFromUtf8((String) ref);
            requestId_ = byteString;
            return byteString;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Never null: initFields and buildPartial both assign a Context, the default instance when
     * none was set.
     */
    private Context context_;

    public boolean hasContext() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public Context getContext() {
        return context_;
    }

    private java.lang.Object query_;

    public boolean hasQuery() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Same lazy decoding and caching rule as getRequestId; the other string fields below follow it
     * too.
     */
    public String getQuery() {
        final java.lang.Object ref = query_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString byteString = (ByteString) ref;
            String s = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                query_ = s;
            }
            return s;
        }
    }

    private com.google.protobuf.ByteString getQueryBytes() {
        final java.lang.Object ref = query_;
        if (ref instanceof String) {
            ByteString byteString = com.google.protobuf.ByteString
                    .copyFromUtf8((String) ref);
            query_ = byteString;
            return byteString;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    private java.lang.Object currentLocation_;

    public boolean hasCurrentLocation() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public String getCurrentLocation() {
        final java.lang.Object ref = currentLocation_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString byteString = (ByteString) ref;
            String s = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                currentLocation_ = s;
            }
            return s;
        }
    }

    private com.google.protobuf.ByteString getCurrentLocationBytes() {
        final java.lang.Object ref = currentLocation_;
        if (ref instanceof String) {
            ByteString byteString = com.google.protobuf.ByteString
                    .copyFromUtf8((String) ref);
            currentLocation_ = byteString;
            return byteString;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Either the shared empty list or a list handed over by buildPartial or taken from another
     * message; the message itself never modifies it.
     */
    private List<LatLon> routePoint_;

    public int getRoutePointCount() {
        return routePoint_.size();
    }

    public LatLon getRoutePoint(int index) {
        return routePoint_.get(index);
    }

    /**
     * Returned directly by getCategoryList; buildPartial supplies it either wrapped as
     * unmodifiable or as a list the builder does not own.
     */
    private LazyStringList category_;

    public List<String> getCategoryList() {
        return category_;
    }

    private java.lang.Object entitySource_;

    public boolean hasEntitySource() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public String getEntitySource() {
        final java.lang.Object ref = entitySource_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString byteString = (ByteString) ref;
            String s = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                entitySource_ = s;
            }
            return s;
        }
    }

    private com.google.protobuf.ByteString getEntitySourceBytes() {
        final java.lang.Object ref = entitySource_;
        if (ref instanceof String) {
            ByteString byteString = com.google.protobuf.ByteString
                    .copyFromUtf8((String) ref);
            entitySource_ = byteString;
            return byteString;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    private java.lang.Object geoSource_;

    public boolean hasGeoSource() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public String getGeoSource() {
        final java.lang.Object ref = geoSource_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString byteString = (ByteString) ref;
            String s = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                geoSource_ = s;
            }
            return s;
        }
    }

    private com.google.protobuf.ByteString getGeoSourceBytes() {
        final java.lang.Object ref = geoSource_;
        if (ref instanceof String) {
            ByteString byteString = com.google.protobuf.ByteString
                    .copyFromUtf8((String) ref);
            geoSource_ = byteString;
            return byteString;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Reads 0 both when unset and when explicitly set to 0; hasOffset is the only way to tell them
     * apart. limit_ below works the same way.
     */
    private int offset_;

    public boolean hasOffset() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    public int getOffset() {
        return offset_;
    }

    private int limit_;

    public boolean hasLimit() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    public int getLimit() {
        return limit_;
    }

    private java.lang.Object rankBy_;

    public boolean hasRankBy() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    public String getRankBy() {
        final java.lang.Object ref = rankBy_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString byteString = (ByteString) ref;
            String s = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                rankBy_ = s;
            }
            return s;
        }
    }

    private com.google.protobuf.ByteString getRankByBytes() {
        final java.lang.Object ref = rankBy_;
        if (ref instanceof String) {
            ByteString byteString = com.google.protobuf.ByteString
                    .copyFromUtf8((String) ref);
            rankBy_ = byteString;
            return byteString;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Sets every field to its empty value; only the default instance needs it, because
     * buildPartial overwrites every field of other instances.
     */
    private void initFields() {
        requestId_ = "";
        context_ = Context.getDefaultInstance();
        query_ = "";
        currentLocation_ = "";
        routePoint_ = Collections.emptyList();
        category_ = LazyStringArrayList.EMPTY;
        entitySource_ = "";
        geoSource_ = "";
        offset_ = 0;
        limit_ = 0;
        rankBy_ = "";
    }

    /**
     * -1 means not yet computed, 0 false, 1 true; caching is sound because a built message does
     * not change.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Complete only when context is present and initialized and every route point is initialized;
     * all other fields are optional. A request with a query but no context returns false, so build
     * on such a builder throws.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;
        if (!hasContext()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getContext().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < getRoutePointCount(); i++) {
            if (!getRoutePoint(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes set fields in ascending field-number order, repeated entries in list order, and
     * finally any unknown fields kept from parsing.
     */
    public void writeTo(CodedOutputStream output) throws java.io.IOException {
        // Called for its side effect: it memoizes this message's size and, through
        // computeMessageSize, the sizes of nested messages whose lengths writeMessage must write
        // as prefixes.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getRequestIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeMessage(2, context_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(11, getQueryBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(12, getCurrentLocationBytes());
        }
        for (int i = 0; i < routePoint_.size(); i++) {
            output.writeMessage(13, routePoint_.get(i));
        }
        for (int i = 0; i < category_.size(); i++) {
            // getByteString encodes entries added as String and returns entries read from the wire
            // unchanged, so parsed categories are written back byte for byte.
            output.writeBytes(21, category_.getByteString(i));
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeBytes(30, getEntitySourceBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeBytes(31, getGeoSourceBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeInt32(100, offset_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeInt32(101, limit_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            output.writeBytes(102, getRankByBytes());
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Sums tag, length prefix and payload for each set field and each repeated entry plus the
     * unknown fields, then caches the total; it must count exactly what writeTo emits, because a
     * parent writes this number as the length prefix.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(
                    1, getRequestIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(
                    2, context_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(
                    11, getQueryBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(
                    12, getCurrentLocationBytes());
        }
        for (int i = 0; i < routePoint_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(13, routePoint_.get(i));
        }
        {
            // Category payloads are sized without tags first, then all tags are added at once
            // below.
            int dataSize = 0;
            for (int i = 0; i < category_.size(); i++) {
                dataSize += com.google.protobuf.CodedOutputStream
                        .computeBytesSizeNoTag(category_.getByteString(i));
            }
            size += dataSize;
            // Field 21 with length-delimited wire type has tag (21 << 3) | 2 = 170, which exceeds
            // 127 and so takes two varint bytes; three categories add 6 tag bytes.
            size += 2 * getCategoryList().size();
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(
                    30, getEntitySourceBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(
                    31, getGeoSourceBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(100, offset_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(101, limit_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(
                    102, getRankByBytes());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Creates a builder attached to a parent so nested field builders can report changes upward.
     */
    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Merging into an empty builder copies every set field and every list, so the new builder
     * starts out equal to prototype.
     */
    public static Builder newBuilder(EntitySearchRequest prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Mutable counterpart of the message. Its bitField0_ uses its own layout: 0x1 to 0x8 as in the
     * message, 0x10 and 0x20 mean routePoint_ and category_ are privately owned mutable lists, and
     * 0x40 to 0x400 mark entitySource, geoSource, offset, limit and rankBy.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder>
            implements EntitySearchRequestOrBuilder {

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return com.fenvovel.entity.proto.EntityProtocol.internal_static_com_fenvovel_proto_EntitySearchRequest_fieldAccessorTable;
        }

        private Builder() {
            super();
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * When GeneratedMessage.alwaysUseFieldBuilders is set, switches context and route points
         * to field builders at once, so later calls take the field-builder branches.
         */
        private void maybeForceBuilderInitialization() {
            if (EntitySearchRequest.alwaysUseFieldBuilders) {
                getContextFieldBuilder();
                getRoutePointFieldBuilder();
            }
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Snapshots this builder with buildPartial and merges the snapshot into a fresh builder;
         * as a side effect this builder's lists are frozen and are copied on its next addition.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return com.fenvovel.entity.proto.EntitySearchRequest.getDescriptor();
        }

        public EntitySearchRequest getDefaultInstanceForType() {
            return com.fenvovel.entity.proto.EntitySearchRequest.getDefaultInstance();
        }

        /**
         * Same as buildPartial, but throws the uninitialized-message exception when context is
         * missing or any nested message is incomplete.
         */
        public EntitySearchRequest build() {
            EntitySearchRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies each field into a new message and remaps presence bits from the builder layout to
         * the message layout. For example, a builder with offset and limit set holds 0x100 |
         * 0x200, which becomes 0x40 | 0x80 in the message. String and ByteString objects are
         * shared, not copied.
         */
        public EntitySearchRequest buildPartial() {
            EntitySearchRequest result = new EntitySearchRequest(this);
            int from_bitField0_ = bitField0_;
            // Starts from zero so only bits of set fields are carried over; the builder's
            // list-ownership bits have no place in the message layout.
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            // Copied even when unset, so the message holds either the builder's default empty
            // string or the last value assigned.
            result.requestId_ = requestId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            // While a field builder owns the context, context_ is null and the current nested
            // message must come from the field builder.
            if (contextBuilder_ == null) {
                result.context_ = context_;
            } else {
                result.context_ = contextBuilder_.build();
            }
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.query_ = query_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.currentLocation_ = currentLocation_;
            if (routePointBuilder_ == null) {
                // Freezes the list and drops ownership before sharing it with the message, so a
                // later addRoutePoint on this builder copies the list instead of altering the
                // built message.
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    routePoint_ = Collections.unmodifiableList(routePoint_);
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.routePoint_ = routePoint_;
            } else {
                result.routePoint_ = routePointBuilder_.build();
            }
            // Same freeze and ownership drop for categories, using an unmodifiable lazy string
            // list.
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                category_ = new UnmodifiableLazyStringList(category_);
                bitField0_ = (bitField0_ & ~0x00000020);
            }
            result.category_ = category_;
            // Builder bit 0x40 becomes message bit 0x10; the remaining scalar fields below shift
            // down the same way.
            if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                to_bitField0_ |= 0x00000010;
            }
            result.entitySource_ = entitySource_;
            if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                to_bitField0_ |= 0x00000020;
            }
            result.geoSource_ = geoSource_;
            if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                to_bitField0_ |= 0x00000040;
            }
            result.offset_ = offset_;
            if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                to_bitField0_ |= 0x00000080;
            }
            result.limit_ = limit_;
            if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                to_bitField0_ |= 0x00000100;
            }
            result.rankBy_ = rankBy_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Same-type messages take the typed merge below; other messages go through the
         * reflection-based merge of the base class.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof EntitySearchRequest) {
                return mergeFrom((EntitySearchRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Set fields in other replace this builder's values, context is merged field by field, and
         * route points and categories are appended after the existing entries; unset fields in
         * other leave this builder unchanged.
         */
        public Builder mergeFrom(EntitySearchRequest other) {
            // The default instance has nothing set, so merging it would change nothing.
            if (other == com.fenvovel.entity.proto.EntitySearchRequest.getDefaultInstance()) return this;
            if (other.hasRequestId()) {
                setRequestId(other.getRequestId());
            }
            if (other.hasContext()) {
                mergeContext(other.getContext());
            }
            if (other.hasQuery()) {
                setQuery(other.getQuery());
            }
            if (other.hasCurrentLocation()) {
                setCurrentLocation(other.getCurrentLocation());
            }
            if (routePointBuilder_ == null) {
                if (!other.routePoint_.isEmpty()) {
                    // With no route points of its own, the builder adopts other's list without
                    // copying and clears the ownership bit, so the next addition copies it first.
                    if (routePoint_.isEmpty()) {
                        routePoint_ = other.routePoint_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        ensureRoutePointIsMutable();
                        routePoint_.addAll(other.routePoint_);
                    }
                    onChanged();
                }
            } else {
                if (!other.routePoint_.isEmpty()) {
                    // An empty field builder is discarded and replaced by other's list; it is
                    // recreated only if field builders are forced.
                    if (routePointBuilder_.isEmpty()) {
                        routePointBuilder_.dispose();
                        routePointBuilder_ = null;
                        routePoint_ = other.routePoint_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                        routePointBuilder_ =
                                EntitySearchRequest.alwaysUseFieldBuilders ?
                                        getRoutePointFieldBuilder() : null;
                    } else {
                        routePointBuilder_.addAllMessages(other.routePoint_);
                    }
                }
            }
            // Categories follow the same adopt-or-append rule as route points.
            if (!other.category_.isEmpty()) {
                if (category_.isEmpty()) {
                    category_ = other.category_;
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    ensureCategoryIsMutable();
                    category_.addAll(other.category_);
                }
                onChanged();
            }
            if (other.hasEntitySource()) {
                setEntitySource(other.getEntitySource());
            }
            if (other.hasGeoSource()) {
                setGeoSource(other.getGeoSource());
            }
            if (other.hasOffset()) {
                setOffset(other.getOffset());
            }
            if (other.hasLimit()) {
                setLimit(other.getLimit());
            }
            if (other.hasRankBy()) {
                setRankBy(other.getRankBy());
            }
            // Unknown fields from other are merged in, so they are written again when the result
            // is serialized.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * Same completeness rule as the message, but not memoized, because the builder can still
         * change.
         */
        public final boolean isInitialized() {
            if (!hasContext()) {
                return false;
            }
            if (!getContext().isInitialized()) {
                return false;
            }
            for (int i = 0; i < getRoutePointCount(); i++) {
                if (!getRoutePoint(i).isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Reads tag and value pairs until the end of input (tag 0) or until parseUnknownField
         * returns false. Each tag is the field number shifted left 3 and ORed with the wire type;
         * rankBy, field 102 length-delimited, gives 102 * 8 + 2 = 818. Strings are stored as raw
         * bytes and decoded later by the getters, and unrecognised tags are kept in unknownFields.
         */
        public Builder mergeFrom(
                CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Starts from the existing unknown fields so those from earlier merges are kept.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder(this.getUnknownFields());
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        // Both exit paths store the collected unknown fields before returning;
                        // returning without this would drop them.
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        requestId_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        // A repeated occurrence of field 2 merges into the context already present
                        // instead of replacing it; setContext then sets the presence bit.
                        Context.Builder subBuilder = Context.newBuilder();
                        if (hasContext()) {
                            subBuilder.mergeFrom(getContext());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        setContext(subBuilder.buildPartial());
                        break;
                    }
                    case 90: {
                        bitField0_ |= 0x00000004;
                        query_ = input.readBytes();
                        break;
                    }
                    case 98: {
                        bitField0_ |= 0x00000008;
                        currentLocation_ = input.readBytes();
                        break;
                    }
                    case 106: {
                        LatLon.Builder subBuilder = LatLon.newBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        // Each occurrence of field 13 appends one route point.
                        addRoutePoint(subBuilder.buildPartial());
                        break;
                    }
                    case 170: {
                        // Category bytes are appended as read, without a UTF-8 check.
                        ensureCategoryIsMutable();
                        category_.add(input.readBytes());
                        break;
                    }
                    case 242: {
                        // Builder-layout bit 0x40, which buildPartial maps to message bit 0x10;
                        // the parser cases below likewise set builder-layout bits.
                        bitField0_ |= 0x00000040;
                        entitySource_ = input.readBytes();
                        break;
                    }
                    case 250: {
                        bitField0_ |= 0x00000080;
                        geoSource_ = input.readBytes();
                        break;
                    }
                    case 800: {
                        bitField0_ |= 0x00000100;
                        offset_ = input.readInt32();
                        break;
                    }
                    case 808: {
                        bitField0_ |= 0x00000200;
                        limit_ = input.readInt32();
                        break;
                    }
                    case 818: {
                        bitField0_ |= 0x00000400;
                        rankBy_ = input.readBytes();
                        break;
                    }
                }
            }
        }

        /**
         * Presence and list-ownership bits in the builder layout described on the class.
         */
        private int bitField0_;
        /**
         * Starts as an empty string so buildPartial never copies null into the message.
         */
        private java.lang.Object requestId_ = "";

        /**
         * Rejects null; an empty string is accepted and counts as set.
         */
        public Builder setRequestId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            requestId_ = value;
            onChanged();
            return this;
        }

        /**
         * Once created, the field builder owns the context and context_ becomes null; every
         * context accessor checks which of the two is active.
         */
        private SingleFieldBuilder<
                Context, Context.Builder, ContextOrBuilder> contextBuilder_;
        private Context context_ = Context.getDefaultInstance();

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
         * Replaces any previous context; while a field builder is active, the value goes to it
         * instead of context_.
         */
        public Builder setContext(Context value) {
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

        /**
         * Builds builderForValue immediately, so changes made to that builder afterwards do not
         * reach this one.
         */
        public Builder setContext(
                Context.Builder builderForValue) {
            if (contextBuilder_ == null) {
                context_ = builderForValue.build();
                onChanged();
            } else {
                contextBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000002;
            return this;
        }

        /**
         * Merges value into an existing non-default context, so fields set in value override and
         * fields unset in value are kept; when no context is set, or it is the default instance,
         * value is taken as is.
         */
        public Builder mergeContext(Context value) {
            if (contextBuilder_ == null) {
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
            // Moves the current context into a new field builder and nulls context_, so all later
            // reads and writes go through the field builder.
            if (contextBuilder_ == null) {
                contextBuilder_ = new SingleFieldBuilder<
                        Context, Context.Builder, ContextOrBuilder>(
                        context_,
                        getParentForChildren(),
                        isClean());
                context_ = null;
            }
            return contextBuilder_;
        }

        private java.lang.Object query_ = "";

        public Builder setQuery(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            query_ = value;
            onChanged();
            return this;
        }

        private java.lang.Object currentLocation_ = "";

        public Builder setCurrentLocation(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            currentLocation_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared immutable empty list; ensureRoutePointIsMutable copies it into a
         * private ArrayList before the first addition.
         */
        private List<LatLon> routePoint_ =
                Collections.emptyList();

        /**
         * Bit 0x10 set means the list is this builder's own ArrayList; otherwise it may be the
         * empty list, a frozen list or another message's list, none of which may be changed.
         */
        private void ensureRoutePointIsMutable() {
            if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                routePoint_ = new ArrayList<>(routePoint_);
                bitField0_ |= 0x00000010;
            }
        }

        private RepeatedFieldBuilder<
                LatLon, LatLon.Builder, LatLonOrBuilder> routePointBuilder_;

        /**
         * Counts from whichever store is active, the plain list or the field builder.
         */
        public int getRoutePointCount() {
            if (routePointBuilder_ == null) {
                return routePoint_.size();
            } else {
                return routePointBuilder_.getCount();
            }
        }

        public LatLon getRoutePoint(int index) {
            if (routePointBuilder_ == null) {
                return routePoint_.get(index);
            } else {
                return routePointBuilder_.getMessage(index);
            }
        }

        public Builder addRoutePoint(LatLon value) {
            if (routePointBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRoutePointIsMutable();
                routePoint_.add(value);
                onChanged();
            } else {
                routePointBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Hands the current list to a RepeatedFieldBuilder together with whether this builder owns
         * it, then nulls routePoint_ so all later access goes through the field builder.
         */
        private RepeatedFieldBuilder<
                LatLon, LatLon.Builder, LatLonOrBuilder>
                getRoutePointFieldBuilder() {
            if (routePointBuilder_ == null) {
                routePointBuilder_ = new RepeatedFieldBuilder<
                        LatLon, LatLon.Builder, LatLonOrBuilder>(
                        routePoint_,
                        ((bitField0_ & 0x00000010) == 0x00000010),
                        getParentForChildren(),
                        isClean());
                routePoint_ = null;
            }
            return routePointBuilder_;
        }

        /**
         * Shared empty list; ensureCategoryIsMutable replaces it with a private copy before any
         * addition.
         */
        private LazyStringList category_ = LazyStringArrayList.EMPTY;

        /**
         * Copies the current entries into a new LazyStringArrayList and marks it owned, so later
         * additions leave shared lists unchanged.
         */
        private void ensureCategoryIsMutable() {
            if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                category_ = new LazyStringArrayList((List<String>) category_);
                bitField0_ |= 0x00000020;
            }
        }

        /**
         * Rejects null; duplicates and empty strings are appended as given.
         */
        public Builder addCategory(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureCategoryIsMutable();
            category_.add(value);
            onChanged();
            return this;
        }

        private java.lang.Object entitySource_ = "";

        public Builder setEntitySource(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000040;
            entitySource_ = value;
            onChanged();
            return this;
        }

        private java.lang.Object geoSource_ = "";

        public Builder setGeoSource(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000080;
            geoSource_ = value;
            onChanged();
            return this;
        }

        private int offset_;

        /**
         * Accepts any int, including negatives; builder bit 0x100 becomes message bit 0x40 in
         * buildPartial.
         */
        public Builder setOffset(int value) {
            bitField0_ |= 0x00000100;
            offset_ = value;
            onChanged();
            return this;
        }

        private int limit_;

        /**
         * Builder bit 0x200 becomes message bit 0x80 in buildPartial; 0 still counts as set.
         */
        public Builder setLimit(int value) {
            bitField0_ |= 0x00000200;
            limit_ = value;
            onChanged();
            return this;
        }

        private java.lang.Object rankBy_ = "";

        /**
         * Rejects null; builder bit 0x400 becomes message bit 0x100 in buildPartial.
         */
        public Builder setRankBy(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000400;
            rankBy_ = value;
            onChanged();
            return this;
        }

    }
}
