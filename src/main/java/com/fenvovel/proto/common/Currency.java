/*
 * Immutable protobuf message carrying a float amount, a CurrencyCode enum and a symbol string,
 * each with its own presence bit in bitField0_. Values are gathered in the nested Builder, either
 * through setters or by parsing wire bytes in mergeFrom, and buildPartial copies them and their
 * presence bits into a new message. build also requires both the amount and the code to be
 * present, which isInitialized checks and then memoizes. The message serializes itself as fields
 * 10, 20 and 30, followed by any unknown fields kept from parsing, and caches its encoded size.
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

public final class Currency extends GeneratedMessage implements CurrencyOrBuilder {

    /**
     * Shared instance with every field at its default and no presence bit set, so it fails
     * isInitialized. Builder.mergeFrom recognises it by identity.
     */
    private static final Currency defaultInstance;

    static {
        // The noInit constructor leaves the fields unset, so initFields must run right after it to
        // give the singleton its defaults.
        defaultInstance = new Currency(true);
        defaultInstance.initFields();
    }

    /**
     * Called only from buildPartial. Unknown fields come from the builder here, while values and
     * presence bits are assigned afterwards.
     */
    private Currency(Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private Currency(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public static Currency getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Currency getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return CommonProtoc.internal_static_com_fenvovel_proto_Currency_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CommonProtoc.internal_static_com_fenvovel_proto_Currency_fieldAccessorTable;
    }

    /**
     * Presence flags: 0x1 for value_, 0x2 for isoCode_, 0x4 for symbol_. A field whose bit is
     * clear is neither written nor counted by isInitialized, even though it still holds a default
     * value.
     */
    private int bitField0_;

    private float value_;

    public boolean hasValue() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public float getValue() {
        return value_;
    }

    private CurrencyCode isoCode_;

    public boolean hasIsoCode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public CurrencyCode getIsoCode() {
        return isoCode_;
    }

    /**
     * Holds either a String or the raw ByteString read from the wire. The two accessors below
     * convert between the forms and cache whichever they produce.
     */
    private Object symbol_;

    public boolean hasSymbol() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Decodes bytes lazily as UTF-8. The decoded String replaces the bytes only when they are
     * valid UTF-8, so invalid input keeps its original bytes for re-serialization and is decoded
     * again on each call.
     */
    public String getSymbol() {
        final Object ref = symbol_;
        if (ref instanceof String) {
            return (String) ref;
        }
        else {
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                symbol_ = s;
            }
            return s;
        }
    }

    /**
     * Encodes a String once and caches the bytes in its place, so size computation and writing
     * reuse the same ByteString.
     */
    private ByteString getSymbolBytes() {
        final Object ref = symbol_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String) ref);
            symbol_ = b;
            return b;
        }
        else {
            return (ByteString) ref;
        }
    }

    /**
     * These defaults match the builder's, so getIsoCode returns AED and getSymbol an empty string
     * whenever those fields were never set.
     */
    private void initFields() {
        value_ = 0F;
        isoCode_ = CurrencyCode.AED;
        symbol_ = "";
    }

    /**
     * -1 means not yet checked, 0 means a required field is missing, and 1 means complete. Caching
     * holds because presence bits never change after the message is built.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        // value and isoCode are required; symbol is optional.
        if (!hasValue()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasIsoCode()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Called for its side effects: it fills memoizedSerializedSize and, through
        // getSymbolBytes, turns a String symbol into cached bytes before any writing starts.
        getSerializedSize();
        // Fields go out in ascending field-number order and only when their bit is set, with
        // preserved unknown fields last.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeFloat(10, value_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeEnum(20, isoCode_.getNumber());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(30, getSymbolBytes());
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks a size not yet computed. Once set, the size is returned unchanged.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // A float always costs five bytes here: a one-byte tag (85) and four fixed bytes.
            size += CodedOutputStream.computeFloatSize(10, value_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream.computeEnumSize(20, isoCode_.getNumber());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            // Field 30's tag 242 needs two varint bytes, so a symbol "$" costs 2 tag bytes + 1
            // length byte + 1 data byte = 4.
            size += CodedOutputStream.computeBytesSize(30, getSymbolBytes());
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
     * Copies only the fields whose presence bit is set in prototype, plus its unknown fields.
     */
    public static Builder newBuilder(final Currency prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder attached to a parent builder, for when this message is edited as a nested
     * field.
     */
    @Override
    protected Builder newBuilderForType(final BuilderParent parent) {
        final Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart with its own presence bits and field copies. Setters mark presence and
     * call onChanged, and build or buildPartial snapshot the current state into a new Currency.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements CurrencyOrBuilder {

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonProtoc.internal_static_com_fenvovel_proto_Currency_fieldAccessorTable;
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
            // Goes through buildPartial, so the clone gets exactly the set fields and unknown
            // fields, with no required-field check.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Currency.getDescriptor();
        }

        @Override
        public Currency getDefaultInstanceForType() {
            return Currency.getDefaultInstance();
        }

        @Override
        public Currency build() {
            // Throws the library's uninitialized-message exception when value or isoCode was never
            // set.
            final Currency result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Currency buildPartial() {
            final Currency result = new Currency(this);
            // Values are copied unconditionally but presence bits only where set, so an unset
            // field carries the builder default (0, AED or an empty string) without being reported
            // or serialized.
            int to_bitField0_ = 0;
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.value_ = value_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.isoCode_ = isoCode_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            // The String or ByteString reference is shared rather than copied; both types are
            // immutable.
            result.symbol_ = symbol_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(final Message other) {
            // Same-type messages take the field-by-field path below; any other Message goes
            // through the generic merge in the superclass.
            if (other instanceof Currency) {
                return mergeFrom((Currency) other);
            }
            else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(final Currency other) {
            // Identity check: the default instance has no fields set, so merging it would change
            // nothing.
            if (other == Currency.getDefaultInstance()) {
                return this;
            }
            // Each field present in other overwrites this builder's value; absent ones leave it
            // untouched.
            if (other.hasValue()) {
                setValue(other.getValue());
            }
            if (other.hasIsoCode()) {
                setIsoCode(other.getIsoCode());
            }
            if (other.hasSymbol()) {
                setSymbol(other.getSymbol());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Not memoized, because the builder can still change.
            if (!hasValue()) {
                return false;
            }
            if (!hasIsoCode()) {
                return false;
            }
            return true;
        }

        @Override
        public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite ier) throws IOException {
            // Seeded with the unknown fields already held, so repeated parses add to them rather
            // than replace them.
            final UnknownFieldSet.Builder unknownFieldBuilder = UnknownFieldSet.newBuilder(getUnknownFields());
            while (true) {
                // Each tag packs field number and wire type as number << 3 | type.
                final int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input is exhausted; the collected unknown fields are stored
                    // before returning.
                    case 0:
                        this.setUnknownFields(unknownFieldBuilder.build());
                        onChanged();
                        return this;
                    default:
                        // Unrecognised tags are kept as unknown fields. parseUnknownField returns
                        // false on an end-group tag, which also ends this message.
                        if (!parseUnknownField(input, unknownFieldBuilder, ier, tag)) {
                            this.setUnknownFields(unknownFieldBuilder.build());
                            onChanged();
                            return this;
                        }
                        break;
                    // 10 << 3 | 5 = 85: field 10 as a fixed 32-bit float.
                    case 85:
                        bitField0_ |= 0x00000001;
                        value_ = input.readFloat();
                        break;
                    // 20 << 3 | 0 = 160: field 20 as a varint enum.
                    case 160:
                        final int rawValue = input.readEnum();
                        final CurrencyCode value = CurrencyCode.valueOf(rawValue);
                        // A number with no CurrencyCode constant is kept as unknown varint field
                        // 20 and leaves isoCode unset, so writeTo still emits it through the
                        // unknown fields.
                        if (value == null) {
                            unknownFieldBuilder.mergeVarintField(20, rawValue);
                        }
                        else {
                            bitField0_ |= 0x00000002;
                            isoCode_ = value;
                        }
                        break;
                    // 30 << 3 | 2 = 242: field 30 as length-delimited bytes, stored raw and
                    // decoded only later by the built message's getSymbol.
                    case 242:
                        bitField0_ |= 0x00000004;
                        symbol_ = input.readBytes();
                        break;
                }
            }
        }

        private int bitField0_;

        private float value_;

        public boolean hasValue() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public Builder setValue(final float value) {
            bitField0_ |= 0x00000001;
            value_ = value;
            onChanged();
            return this;
        }

        /**
         * The AED default means buildPartial copies a non-null code even when none was set.
         */
        private CurrencyCode isoCode_ = CurrencyCode.AED;

        public boolean hasIsoCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Null is rejected so that a set presence bit always pairs with a real constant.
         */
        public Builder setIsoCode(final CurrencyCode value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            isoCode_ = value;
            onChanged();
            return this;
        }

        private Object symbol_ = "";

        /**
         * Stores the String as given; the built message encodes it to bytes only when sizing or
         * writing.
         */
        public Builder setSymbol(final String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            symbol_ = value;
            onChanged();
            return this;
        }
    }
}
