/*
 * Immutable protobuf message for a resolved query: three optional strings, a repeated category
 * list, a rewritten query string and an optional LatLon centre. Builder collects values through
 * setters, merges or wire parsing. buildPartial copies them into a new message and translates the
 * builder's presence bits to the message's layout. String fields hold either a String or a
 * ByteString and switch form lazily in the getters. The message memoizes its initialization check
 * and serialized size, and writeTo calls getSerializedSize before writing anything.
 */
package com.fenvovel.entity.proto;

import com.fenvovel.proto.common.LatLon;
import com.fenvovel.proto.common.LatLonOrBuilder;

public final class QueryResolution extends
        com.google.protobuf.GeneratedMessage
        implements QueryResolutionOrBuilder {
    // Use QueryResolution.newBuilder() to construct.
    private QueryResolution(QueryResolution.Builder builder) {
        // Only the unknown fields come from the builder here; Builder.buildPartial assigns every
        // other field directly after construction.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only by the static initializer to create the default instance; the flag is ignored, and
     * initFields fills the fields afterwards.
     */
    private QueryResolution(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Its bitField0_ is 0, so every has* method returns false and getters return the initFields
     * defaults; mergeFrom compares against it by identity.
     */
    private static final QueryResolution defaultInstance;

    public static QueryResolution getDefaultInstance() {
        return defaultInstance;
    }

    public QueryResolution getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return EntityProtocol.internal_static_com_fenvovel_proto_QueryResolution_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return EntityProtocol.internal_static_com_fenvovel_proto_QueryResolution_fieldAccessorTable;
    }

    /**
     * Message presence bits: 0x01 query_type, 0x02 what, 0x04 where, 0x08 rewritten_query, 0x10
     * center_geocode. This layout differs from the Builder's, and buildPartial converts between
     * them.
     */
    private int bitField0_;
    // optional string query_type = 1;
    private Object queryType_;

    public boolean hasQueryType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Returns the String form. If the field holds a ByteString, as after parsing, it is decoded
     * and cached back as a String only when the bytes are valid UTF-8. Invalid input is therefore
     * decoded again on every call.
     */
    public String getQueryType() {
        Object ref = queryType_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                queryType_ = s;
            }
            return s;
        }
    }

    /**
     * Inverse of getQueryType: it encodes a String to UTF-8 and caches the ByteString, so the
     * field's form follows whichever getter ran last; writeTo and getSerializedSize use this form.
     */
    private com.google.protobuf.ByteString getQueryTypeBytes() {
        Object ref = queryType_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8((String) ref);
            queryType_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    // optional string what = 2;
    private Object what_;

    public boolean hasWhat() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Same lazy String/ByteString caching as getQueryType.
     */
    public String getWhat() {
        Object ref = what_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                what_ = s;
            }
            return s;
        }
    }

    /**
     * Same UTF-8 encoding and caching as getQueryTypeBytes.
     */
    private com.google.protobuf.ByteString getWhatBytes() {
        Object ref = what_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8((String) ref);
            what_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    // optional string where = 3;
    private Object where_;

    public boolean hasWhere() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Same lazy String/ByteString caching as getQueryType.
     */
    public String getWhere() {
        Object ref = where_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                where_ = s;
            }
            return s;
        }
    }

    private com.google.protobuf.ByteString getWhereBytes() {
        Object ref = where_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8((String) ref);
            where_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    // repeated string category = 5;
    private com.google.protobuf.LazyStringList category_;

    /**
     * Returns the internal list itself. In a built message this is either the shared empty list or
     * the unmodifiable wrapper set by buildPartial.
     */
    public java.util.List<String>
    getCategoryList() {
        return category_;
    }

    public int getCategoryCount() {
        return category_.size();
    }

    // optional string rewritten_query = 10;
    private Object rewrittenQuery_;

    public boolean hasRewrittenQuery() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Same lazy String/ByteString caching as getQueryType.
     */
    public String getRewrittenQuery() {
        Object ref = rewrittenQuery_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                rewrittenQuery_ = s;
            }
            return s;
        }
    }

    private com.google.protobuf.ByteString getRewrittenQueryBytes() {
        Object ref = rewrittenQuery_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8((String) ref);
            rewrittenQuery_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    // optional LatLon center_geocode = 20;
    private LatLon centerGeocode_;

    /**
     * Message bit 0x10 corresponds to the Builder's bit 0x20 for this field.
     */
    public boolean hasCenterGeocode() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public LatLon getCenterGeocode() {
        return centerGeocode_;
    }

    /**
     * Sets defaults only for the static default instance; messages from buildPartial have every
     * field assigned directly.
     */
    private void initFields() {
        queryType_ = "";
        what_ = "";
        where_ = "";
        category_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        rewrittenQuery_ = "";
        centerGeocode_ = LatLon.getDefaultInstance();
    }
    /**
     * Tri-state cache: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // The only check is the nested LatLon's own initialization, and only when center_geocode
        // is present.
        if (hasCenterGeocode()) {
            if (!getCenterGeocode().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Computes and memoizes sizes first, so the nested LatLon's size is already cached when
        // writeMessage writes its length prefix.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getQueryTypeBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getWhatBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, getWhereBytes());
        }
        // Each category entry is written as its own field-5 record, with no presence check; an
        // empty list writes nothing.
        for (int i = 0; i < category_.size(); i++) {
            output.writeBytes(5, category_.getByteString(i));
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(10, getRewrittenQueryBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeMessage(20, centerGeocode_);
        }
        // Unknown fields kept from parsing are written after all known fields.
        getUnknownFields().writeTo(output);
    }

    /**
     * Cached because the fields do not change after build; -1 means not yet computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // computeBytesSize counts tag, length prefix and data, so a 3-byte query_type costs 1 + 1
        // + 3 = 5 bytes.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(1, getQueryTypeBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(2, getWhatBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(3, getWhereBytes());
        }
        {
            // Each entry costs its varint length prefix plus its bytes, and tag 42 fits in one
            // byte. For ["ab","c"], dataSize is (1+2)+(1+1) = 5, and the 2 tag bytes give 7.
            int dataSize = 0;
            for (int i = 0; i < category_.size(); i++) {
                dataSize += com.google.protobuf.CodedOutputStream
                        .computeBytesSizeNoTag(category_.getByteString(i));
            }
            size += dataSize;
            // one tag byte per category entry
            size += 1 * getCategoryList().size();
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(10, getRewrittenQueryBytes());
        }
        // Field 20's tag is 162, which needs two varint bytes; computeMessageSize covers that
        // together with the nested length prefix.
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(20, centerGeocode_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static QueryResolution.Builder newBuilder() {
        return QueryResolution.Builder.create();
    }

    public QueryResolution.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies the prototype's present fields and categories into a fresh builder via mergeFrom.
     */
    public static QueryResolution.Builder newBuilder(QueryResolution prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public QueryResolution.Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder attached to parent, so its onChanged calls are reported to that parent.
     */
    @Override
    protected QueryResolution.Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Builder bits: 0x01 to 0x04 for the first three strings, 0x08 marking category_ as a private
     * mutable copy, 0x10 for rewritten_query and 0x20 for center_geocode.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessage.Builder<QueryResolution.Builder>
            implements QueryResolutionOrBuilder {
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return EntityProtocol.internal_static_com_fenvovel_proto_QueryResolution_fieldAccessorTable;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        /**
         * When the runtime's alwaysUseFieldBuilders flag is set, the center_geocode field builder
         * is created eagerly rather than on first use.
         */
        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                getCenterGeocodeFieldBuilder();
            }
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Snapshots through buildPartial, then merges into a new builder; both builders then share
         * the frozen category list until one of them mutates it.
         */
        public QueryResolution.Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return QueryResolution.getDescriptor();
        }

        public QueryResolution getDefaultInstanceForType() {
            return QueryResolution.getDefaultInstance();
        }

        /**
         * Rejects a result whose present center_geocode is uninitialized by throwing the runtime's
         * uninitialized-message exception; buildPartial skips this check.
         */
        public QueryResolution build() {
            QueryResolution result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies every field whether present or not, then rebuilds the presence bits in the
         * message's layout.
         */
        public QueryResolution buildPartial() {
            QueryResolution result = new QueryResolution(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.queryType_ = queryType_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.what_ = what_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.where_ = where_;
            // Freezes the list and clears the mutable flag. The built message and this builder
            // then share it, and a later add in the builder copies it first through
            // ensureCategoryIsMutable.
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                category_ = new com.google.protobuf.UnmodifiableLazyStringList(
                        category_);
                bitField0_ = (bitField0_ & ~0x00000008);
            }
            result.category_ = category_;
            // Builder bit 0x10 becomes message bit 0x08, and 0x20 becomes 0x10, because the
            // message has no category flag. For example, builder bits 0x31 map to 0x01|0x08|0x10 =
            // 0x19.
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000008;
            }
            result.rewrittenQuery_ = rewrittenQuery_;
            if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                to_bitField0_ |= 0x00000010;
            }
            // When a field builder exists it owns the value and centerGeocode_ is null, so the
            // message is built from the field builder.
            if (centerGeocodeBuilder_ == null) {
                result.centerGeocode_ = centerGeocode_;
            } else {
                result.centerGeocode_ = centerGeocodeBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * QueryResolution arguments go to the typed merge; any other message type falls back to
         * the runtime's reflective merge.
         */
        public QueryResolution.Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof QueryResolution) {
                return mergeFrom((QueryResolution)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public QueryResolution.Builder mergeFrom(QueryResolution other) {
            // The default instance has no present fields, so merging it changes nothing.
            if (other == QueryResolution.getDefaultInstance()) return this;
            // Present scalar fields overwrite this builder's values through the setters, which
            // also set the presence bits.
            if (other.hasQueryType()) {
                setQueryType(other.getQueryType());
            }
            if (other.hasWhat()) {
                setWhat(other.getWhat());
            }
            if (other.hasWhere()) {
                setWhere(other.getWhere());
            }
            // Categories are appended. If ours is empty, the other list is adopted as is and the
            // mutable flag cleared, so the next change copies it: merging ["a"] into empty shares
            // ["a"], and merging ["b"] later copies it to ["a","b"].
            if (!other.category_.isEmpty()) {
                if (category_.isEmpty()) {
                    category_ = other.category_;
                    bitField0_ = (bitField0_ & ~0x00000008);
                } else {
                    ensureCategoryIsMutable();
                    category_.addAll(other.category_);
                }
                onChanged();
            }
            if (other.hasRewrittenQuery()) {
                setRewrittenQuery(other.getRewrittenQuery());
            }
            // center_geocode is merged field by field through mergeCenterGeocode rather than
            // replaced.
            if (other.hasCenterGeocode()) {
                mergeCenterGeocode(other.getCenterGeocode());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * Same rule as the message's isInitialized, but recomputed on every call without caching.
         */
        public final boolean isInitialized() {
            if (hasCenterGeocode()) {
                if (!getCenterGeocode().isInitialized()) {

                    return false;
                }
            }
            return true;
        }

        public QueryResolution.Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Starts from the builder's existing unknown fields, so unrecognized data from several
            // parses accumulates.
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder(
                            this.getUnknownFields());
            while (true) {
                // Each tag is field number times 8 plus wire type 2 (length-delimited): 10 is
                // field 1, 18 field 2, 26 field 3, 42 field 5, 82 field 10 and 162 field 20. A tag
                // of 0 means end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    default: {
                        // parseUnknownField keeps unrecognized fields and returns false on an
                        // end-group tag, which also ends this message.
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
                        // Raw bytes are stored and UTF-8 decoding is left to the message's
                        // getters. A repeated occurrence of the field overwrites the earlier
                        // value.
                        queryType_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        what_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 0x00000004;
                        where_ = input.readBytes();
                        break;
                    }
                    case 42: {
                        // Each field-5 record appends one entry, first copying the list if it may
                        // be shared.
                        ensureCategoryIsMutable();
                        category_.add(input.readBytes());
                        break;
                    }
                    case 82: {
                        bitField0_ |= 0x00000010;
                        rewrittenQuery_ = input.readBytes();
                        break;
                    }
                    case 162: {
                        // A second field-20 record merges into the value already read instead of
                        // replacing it.
                        LatLon.Builder subBuilder = LatLon.newBuilder();
                        if (hasCenterGeocode()) {
                            subBuilder.mergeFrom(getCenterGeocode());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        setCenterGeocode(subBuilder.buildPartial());
                        break;
                    }
                }
            }
        }
        private int bitField0_;

        // optional string query_type = 1;
        private Object queryType_ = "";

        public QueryResolution.Builder setQueryType(
                String value) {
            // Null is rejected before the presence bit is set, so a failed call leaves the builder
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            queryType_ = value;
            onChanged();
            return this;
        }

        // optional string what = 2;
        private Object what_ = "";

        public QueryResolution.Builder setWhat(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            what_ = value;
            onChanged();
            return this;
        }

        // optional string where = 3;
        private Object where_ = "";

        public QueryResolution.Builder setWhere(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            where_ = value;
            onChanged();
            return this;
        }

        // repeated string category = 5;
        private com.google.protobuf.LazyStringList category_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        /**
         * Copies the list once when it may be shared (the empty constant, another message's list,
         * or one frozen by buildPartial), then marks it private with bit 0x08.
         */
        private void ensureCategoryIsMutable() {
            if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                category_ = new com.google.protobuf.LazyStringArrayList((java.util.List) category_);
                bitField0_ |= 0x00000008;
            }
        }

        // optional string rewritten_query = 10;
        private Object rewrittenQuery_ = "";

        public QueryResolution.Builder setRewrittenQuery(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            rewrittenQuery_ = value;
            onChanged();
            return this;
        }

        // optional LatLon center_geocode = 20;
        private LatLon centerGeocode_ = LatLon.getDefaultInstance();
        private com.google.protobuf.SingleFieldBuilder<
                LatLon, LatLon.Builder, LatLonOrBuilder> centerGeocodeBuilder_;

        /**
         * The Builder tracks center_geocode with bit 0x20, not the message's 0x10.
         */
        public boolean hasCenterGeocode() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Reads from the field builder when one exists, because centerGeocode_ is null then.
         */
        public LatLon getCenterGeocode() {
            if (centerGeocodeBuilder_ == null) {
                return centerGeocode_;
            } else {
                return centerGeocodeBuilder_.getMessage();
            }
        }

        /**
         * With a field builder, null handling is left to setMessage; in both branches the presence
         * bit is set.
         */
        public QueryResolution.Builder setCenterGeocode(LatLon value) {
            if (centerGeocodeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                centerGeocode_ = value;
                onChanged();
            } else {
                centerGeocodeBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        public QueryResolution.Builder mergeCenterGeocode(LatLon value) {
            if (centerGeocodeBuilder_ == null) {
                // Merges into the current value only when it is present and not the shared default
                // instance, so fields set in value override and the others are kept; otherwise
                // value replaces it outright.
                if (((bitField0_ & 0x00000020) == 0x00000020) &&
                        centerGeocode_ != LatLon.getDefaultInstance()) {
                    centerGeocode_ =
                            LatLon.newBuilder(centerGeocode_).mergeFrom(value).buildPartial();
                } else {
                    centerGeocode_ = value;
                }
                onChanged();
            } else {
                centerGeocodeBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        /**
         * Lazily creates a SingleFieldBuilder seeded with the current value, then nulls
         * centerGeocode_, so all later reads and writes go through the field builder.
         */
        private com.google.protobuf.SingleFieldBuilder<
                LatLon, LatLon.Builder, LatLonOrBuilder>
        getCenterGeocodeFieldBuilder() {
            if (centerGeocodeBuilder_ == null) {
                centerGeocodeBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                        LatLon, LatLon.Builder, LatLonOrBuilder>(
                        centerGeocode_,
                        getParentForChildren(),
                        isClean());
                centerGeocode_ = null;
            }
            return centerGeocodeBuilder_;
        }
    }

    static {
        // The default instance is built with the no-init constructor and filled by initFields; its
        // bitField0_ stays 0.
        defaultInstance = new QueryResolution(true);
        defaultInstance.initFields();
    }
}
