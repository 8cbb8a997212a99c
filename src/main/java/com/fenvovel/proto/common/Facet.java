/*
 * Immutable protobuf message pairing two required strings, type (field 10) and facetData (field
 * 20), each with a presence bit in bitField0_. The nested Builder fills these from setters or from
 * wire bytes, and buildPartial snapshots them into a new Facet. build rejects the result unless
 * both strings are present. Each string is held as either a String or a ByteString and converted
 * lazily in whichever direction the caller needs, while the encoded size and the required-field
 * check are memoized on the built message.
 */
package com.fenvovel.proto.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class Facet extends GeneratedMessage implements FacetOrBuilder {

    /**
     * Holds empty strings but no presence bits, so it fails isInitialized. Builder.mergeFrom
     * treats it as a no-op by identity.
     */
    private static final Facet defaultInstance;

    static {
        // initFields must follow the noInit constructor, otherwise both string fields would stay
        // null.
        defaultInstance = new Facet(true);
        defaultInstance.initFields();
    }

    /**
     * Called only from buildPartial. Unknown fields are taken from the builder here, and the other
     * fields are assigned afterwards.
     */
    private Facet(Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private Facet(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public static Facet getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Facet getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return CommonProtoc.internal_static_com_fenvovel_proto_Facet_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CommonProtoc.internal_static_com_fenvovel_proto_Facet_fieldAccessorTable;
    }

    /**
     * Bit 0x1 marks type_ present, 0x2 marks facetData_.
     */
    private int bitField0_;

    /**
     * Either a String or the ByteString read from the wire; getType and getTypeBytes switch and
     * cache the form.
     */
    private Object type_;

    public boolean hasType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Bytes that fail the UTF-8 check are left in place and decoded again on every call, keeping
     * the exact original bytes for writeTo.
     */
    public String getType() {
        final Object ref = type_;
        if (ref instanceof String) {
            return (String) ref;
        }
        else {
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                type_ = s;
            }
            return s;
        }
    }

    /**
     * Replaces a cached String with its UTF-8 bytes. A later getType decodes them again and,
     * because they are valid, swaps back to a String.
     */
    private ByteString getTypeBytes() {
        final Object ref = type_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String) ref);
            type_ = b;
            return b;
        }
        else {
            return (ByteString) ref;
        }
    }

    /**
     * Uses the same dual String/ByteString storage as type_.
     */
    private Object facetData_;

    public boolean hasFacetData() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public String getFacetData() {
        final Object ref = facetData_;
        if (ref instanceof String) {
            return (String) ref;
        }
        else {
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                facetData_ = s;
            }
            return s;
        }
    }

    private ByteString getFacetDataBytes() {
        final Object ref = facetData_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String) ref);
            facetData_ = b;
            return b;
        }
        else {
            return (ByteString) ref;
        }
    }

    private void initFields() {
        type_ = "";
        facetData_ = "";
    }

    /**
     * -1 means unchecked, 0 incomplete, 1 complete.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        // Both strings are required. An empty string still counts as present if its bit is set.
        if (!hasType()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasFacetData()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Computes and caches the size first, which also converts both strings to bytes once for
        // the writes below.
        getSerializedSize();
        // Only present fields are written, field 10 before field 20, with unknown fields last.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(10, getTypeBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(20, getFacetDataBytes());
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Example: type "size" costs a one-byte tag (82) + 1 length byte + 4 data bytes = 6
            // bytes.
            size += CodedOutputStream.computeBytesSize(10, getTypeBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // Field 20's tag 162 takes two varint bytes, one more than field 10's tag.
            size += CodedOutputStream.computeBytesSize(20, getFacetDataBytes());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts a fresh builder and merges in the prototype's set fields and unknown fields.
     */
    public static Builder newBuilder(final Facet prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Builder newBuilderForType(final BuilderParent parent) {
        final Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable side of Facet with its own copies of the strings and presence bits. Setters mark
     * presence and call onChanged, and parsing fills the same fields from wire bytes.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements FacetOrBuilder {

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonProtoc.internal_static_com_fenvovel_proto_Facet_fieldAccessorTable;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(final BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessage.alwaysUseFieldBuilders) {
            }
        }

        private static Builder create() {
            final Builder builder = new Builder();
            return builder;
        }

        @Override
        public Builder clone() {
            // Goes through buildPartial, so cloning works even when required fields are missing.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Facet.getDescriptor();
        }

        @Override
        public Facet getDefaultInstanceForType() {
            return Facet.getDefaultInstance();
        }

        @Override
        public Facet build() {
            // A missing type or facetData makes this throw; buildPartial returns the incomplete
            // message instead.
            final Facet result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Facet buildPartial() {
            final Facet result = new Facet(this);
            // Presence bits move one by one, while the string objects are shared as they are,
            // whether String or ByteString.
            int to_bitField0_ = 0;
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.type_ = type_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.facetData_ = facetData_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(final Message other) {
            // A Facet merges field by field below; other message types use the superclass's
            // generic merge.
            if (other instanceof Facet) {
                return mergeFrom((Facet) other);
            }
            else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(final Facet other) {
            // The default instance has no fields set, so merging it is skipped.
            if (other == Facet.getDefaultInstance()) {
                return this;
            }
            // Present fields in other overwrite this builder's values; absent ones are left alone.
            if (other.hasType()) {
                setType(other.getType());
            }
            if (other.hasFacetData()) {
                setFacetData(other.getFacetData());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Recomputed on every call, since the builder is still mutable.
            if (!hasType()) {
                return false;
            }
            if (!hasFacetData()) {
                return false;
            }
            return true;
        }

        @Override
        public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite ier) throws IOException {
            // Starts from the unknown fields already held, so earlier ones survive this parse.
            final UnknownFieldSet.Builder unknownFieldBuilder = UnknownFieldSet.newBuilder(getUnknownFields());
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    // Tag 0 signals end of input; the unknown fields gathered so far are kept
                    // before returning.
                    case 0:
                        this.setUnknownFields(unknownFieldBuilder.build());
                        onChanged();
                        return this;
                    default:
                        // Unknown tags are preserved. A false return, which happens on an
                        // end-group tag, stops parsing this message.
                        if (!parseUnknownField(input, unknownFieldBuilder, ier, tag)) {
                            this.setUnknownFields(unknownFieldBuilder.build());
                            onChanged();
                            return this;
                        }
                        break;
                    // 10 << 3 | 2 = 82: field 10, length-delimited.
                    case 82:
                        bitField0_ |= 0x00000001;
                        // Kept as raw bytes; no UTF-8 check happens while parsing.
                        type_ = input.readBytes();
                        break;
                    // 20 << 3 | 2 = 162: field 20, length-delimited.
                    case 162:
                        bitField0_ |= 0x00000002;
                        facetData_ = input.readBytes();
                        break;
                }
            }
        }

        private int bitField0_;

        /**
         * Starts as an empty String, so buildPartial never copies null even when type is unset.
         */
        private Object type_ = "";

        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Null is refused; any String, including an empty one, sets the presence bit.
         */
        public Builder setType(final String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            type_ = value;
            onChanged();
            return this;
        }

        private Object facetData_ = "";

        public boolean hasFacetData() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Same rule as setType: non-null only, and the bit is set even for an empty string.
         */
        public Builder setFacetData(final String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            facetData_ = value;
            onChanged();
            return this;
        }
    }
}
