/*
 * Models a postal address as a protobuf message with thirteen optional fields: ten strings, two
 * nested Street messages and one Country enum. The nested Builder converts the message to and from
 * the wire format. A Builder collects values through its setters, through merges or through
 * mergeFrom(CodedInputStream), and buildPartial then copies every value and the presence bits into
 * a new Address. Each side tracks set fields in bitField0_, one bit per field in field-number
 * order, and has*, writeTo and getSerializedSize look only at those bits. String fields are held
 * as either a String or a ByteString and converted lazily in whichever direction a caller needs,
 * with the result cached in the field. Size and initialization checks are memoized, and one
 * default instance with no field present is created when the class loads.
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Objects;

/**
 * Protobuf type {@code com.fenvovel.proto.common.Address}
 */
public final class Address extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.fenvovel.proto.common.Address)
                AddressOrBuilder {
    // Use Address.newBuilder() to construct.
    private Address(Builder builder) {
        // Field values are copied in by Builder.buildPartial after this constructor returns; only
        // base-class state and the unknown fields come from the builder here.
        super(builder);
        // Unknown fields collected by the builder while parsing or merging are carried into the
        // message, so that writeTo can emit them again after the known fields.
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Only the static initializer calls this, to make the default instance. It starts with an
     * empty unknown-field set and leaves every field slot unassigned until initFields runs.
     */
    private Address(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    /**
     * Overrides the base-class accessor so that writeTo, getSerializedSize and the builder's merge
     * all read the set held in this class's own field.
     */
    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Shared instance whose presence bits are all clear. mergeFrom(Address) compares against it by
     * identity so it can skip merging it.
     */
    private static final Address defaultInstance;

    public static Address getDefaultInstance() {
        return defaultInstance;
    }

    public Address getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Returns the descriptor held by CommonProtoc. The runtime's reflective code uses it together
     * with the accessor table below.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return CommonProtoc.internal_static_com_fenvovel_proto_Address_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return CommonProtoc.internal_static_com_fenvovel_proto_Address_fieldAccessorTable;
    }

    /**
     * Presence bits, one per field in field-number order: 0x1 for formatted_address (10), 0x2 for
     * house_number (20), and so on, doubling each time up to 0x1000 for postal_code (130). A field
     * whose bit is clear is not counted in the size and not written, even though its slot still
     * holds a default value.
     */
    private int bitField0_;
    // optional string formatted_address = 10;
    private Object formattedAddress_;

    /**
     * <pre>
     * formatted address
     * </pre>
     *
     * <code>optional string formatted_address = 10;</code>
     */
    public boolean hasFormattedAddress() {
        // True only when a builder setter, a merge or parsing supplied the field. An explicitly
        // set empty string still counts as present.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * <pre>
     * formatted address
     * </pre>
     *
     * <code>optional string formatted_address = 10;</code>
     */
    public String getFormattedAddress() {
        // The slot holds either the String passed to a builder setter or the ByteString read from
        // the wire. On the ByteString path the bytes are decoded as UTF-8, and the decoded String
        // replaces the slot only if the bytes are valid UTF-8. Malformed input therefore keeps its
        // exact bytes for re-serialization and is decoded afresh on each call.
        Object ref = formattedAddress_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                formattedAddress_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * formatted address
     * </pre>
     *
     * <code>optional string formatted_address = 10;</code>
     */
    private ByteString getFormattedAddressBytes() {
        // This is the reverse of getFormattedAddress: a String is encoded once as UTF-8 and the
        // ByteString is cached. getSerializedSize and writeTo both call this, so the encoding
        // happens only once. Caching either form causes no harm, because both forms describe the
        // same text.
        Object ref = formattedAddress_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            formattedAddress_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string house_number = 20;
    private Object houseNumber_;

    /**
     * <pre>
     * house info
     * </pre>
     *
     * <code>optional string house_number = 20;</code>
     */
    public boolean hasHouseNumber() {
        // Tests the second presence bit, 0x2, which only setHouseNumber, a merge or parsing tag
        // 162 sets.
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * <pre>
     * house info
     * </pre>
     *
     * <code>optional string house_number = 20;</code>
     */
    public String getHouseNumber() {
        // Uses the same lazy decoding as the formatted address: bytes that fail the UTF-8 check
        // stay a ByteString and are decoded again on every call.
        Object ref = houseNumber_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                houseNumber_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * house info
     * </pre>
     *
     * <code>optional string house_number = 20;</code>
     */
    private ByteString getHouseNumberBytes() {
        // Caches the UTF-8 encoding, so the size pass and the write pass share one ByteString.
        Object ref = houseNumber_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            houseNumber_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string suite = 30;
    private Object suite_;

    /**
     * <pre>
     * suite
     * </pre>
     *
     * <code>optional string suite = 30;</code>
     */
    public boolean hasSuite() {
        // Third presence bit, 0x4 (binary 100).
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * <pre>
     * suite
     * </pre>
     *
     * <code>optional string suite = 30;</code>
     */
    public String getSuite() {
        // Returns a cached String directly. Otherwise it decodes the wire bytes and keeps the
        // String only if the bytes are well-formed UTF-8.
        Object ref = suite_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                suite_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * suite
     * </pre>
     *
     * <code>optional string suite = 30;</code>
     */
    private ByteString getSuiteBytes() {
        // Swaps a String for its UTF-8 bytes the first time serialization needs them.
        Object ref = suite_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            suite_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string sub_street = 40;
    private Object subStreet_;

    /**
     * <pre>
     * sub street
     * </pre>
     *
     * <code>optional string sub_street = 40;</code>
     */
    public boolean hasSubStreet() {
        // Fourth presence bit, 0x8.
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * <pre>
     * sub street
     * </pre>
     *
     * <code>optional string sub_street = 40;</code>
     */
    public String getSubStreet() {
        // Decodes wire bytes on demand. Valid UTF-8 is cached as a String so that later calls skip
        // decoding.
        Object ref = subStreet_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                subStreet_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * sub street
     * </pre>
     *
     * <code>optional string sub_street = 40;</code>
     */
    private ByteString getSubStreetBytes() {
        // Encoded once, then reused by both getSerializedSize and writeTo.
        Object ref = subStreet_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            subStreet_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional .com.fenvovel.proto.Street street = 50;
    private Street street_;

    /**
     * <pre>
     * street info
     * </pre>
     *
     * <code>optional .com.fenvovel.proto.Street street = 50;</code>
     */
    public boolean hasStreet() {
        // Presence bit 0x10. When it is clear, getStreet still returns a Street, the default
        // instance, and never null.
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * <pre>
     * street info
     * </pre>
     *
     * <code>optional .com.fenvovel.proto.Street street = 50;</code>
     */
    public Street getStreet() {
        // Returns the stored Street without checking the presence bit. In the default instance
        // this is Street.getDefaultInstance().
        return street_;
    }

    // optional .com.fenvovel.proto.Street cross_street = 60;
    private Street crossStreet_;

    /**
     * <code>optional .com.fenvovel.proto.Street cross_street = 60;</code>
     */
    public boolean hasCrossStreet() {
        // Presence bit 0x20, set in the builder by setCrossStreet, mergeCrossStreet or parsing tag
        // 482.
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * <code>optional .com.fenvovel.proto.Street cross_street = 60;</code>
     */
    public Street getCrossStreet() {
        // Like getStreet, this never returns null: the builder starts from the default Street and
        // setCrossStreet rejects null.
        return crossStreet_;
    }

    // optional string sub_locality = 70;
    private Object subLocality_;

    /**
     * <pre>
     * subLocality
     * </pre>
     *
     * <code>optional string sub_locality = 70;</code>
     */
    public boolean hasSubLocality() {
        // Seventh presence bit, 0x40.
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * <pre>
     * subLocality
     * </pre>
     *
     * <code>optional string sub_locality = 70;</code>
     */
    public String getSubLocality() {
        // Returns the String when one is cached; otherwise it decodes, caching the decoded text
        // only when the bytes are valid UTF-8.
        Object ref = subLocality_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                subLocality_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * subLocality
     * </pre>
     *
     * <code>optional string sub_locality = 70;</code>
     */
    private ByteString getSubLocalityBytes() {
        // The first serialization pass stores the encoded bytes here for the second pass to reuse.
        Object ref = subLocality_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            subLocality_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string locality = 80;
    private Object locality_;

    /**
     * <pre>
     * locality
     * </pre>
     *
     * <code>optional string locality = 80;</code>
     */
    public boolean hasLocality() {
        // Eighth presence bit, 0x80.
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    /**
     * <pre>
     * locality
     * </pre>
     *
     * <code>optional string locality = 80;</code>
     */
    public String getLocality() {
        // Bytes read from the wire become a cached String on first access unless they are
        // malformed UTF-8.
        Object ref = locality_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                locality_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * locality
     * </pre>
     *
     * <code>optional string locality = 80;</code>
     */
    private ByteString getLocalityBytes() {
        // Encodes a setter-supplied String and keeps the ByteString for later writes.
        Object ref = locality_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            locality_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string city = 90;
    private Object city_;

    /**
     * <pre>
     * city
     * </pre>
     *
     * <code>optional string city = 90;</code>
     */
    public boolean hasCity() {
        // Ninth presence bit, 0x100 (256).
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    /**
     * <pre>
     * city
     * </pre>
     *
     * <code>optional string city = 90;</code>
     */
    public String getCity() {
        // For example, bytes parsed from tag 722 are decoded here on the first call and, if valid,
        // stored back as a String.
        Object ref = city_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                city_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * city
     * </pre>
     *
     * <code>optional string city = 90;</code>
     */
    private ByteString getCityBytes() {
        // Shares one encoding between the size computation and the write.
        Object ref = city_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            city_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string county = 100;
    private Object county_;

    /**
     * <pre>
     * county
     * </pre>
     *
     * <code>optional string county = 100;</code>
     */
    public boolean hasCounty() {
        // Tenth presence bit, 0x200.
        return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    /**
     * <pre>
     * county
     * </pre>
     *
     * <code>optional string county = 100;</code>
     */
    public String getCounty() {
        // Lazy decoding: invalid UTF-8 stays as bytes so that the message can be written back
        // unchanged.
        Object ref = county_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                county_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * county
     * </pre>
     *
     * <code>optional string county = 100;</code>
     */
    private ByteString getCountyBytes() {
        // Replaces the String with its UTF-8 encoding on first use.
        Object ref = county_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            county_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string state = 110;
    private Object state_;

    /**
     * <pre>
     * state
     * </pre>
     *
     * <code>optional string state = 110;</code>
     */
    public boolean hasState() {
        // Eleventh presence bit, 0x400.
        return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    /**
     * <pre>
     * state
     * </pre>
     *
     * <code>optional string state = 110;</code>
     */
    public String getState() {
        // Decodes stored wire bytes and caches the text when it is valid UTF-8.
        Object ref = state_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                state_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * state
     * </pre>
     *
     * <code>optional string state = 110;</code>
     */
    private ByteString getStateBytes() {
        // Caches the encoded bytes so that repeated serialization does not re-encode.
        Object ref = state_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            state_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional .com.fenvovel.proto.Country country = 120;
    private Country country_;

    /**
     * <code>optional .com.fenvovel.proto.Country country = 120;</code>
     */
    public boolean hasCountry() {
        // Twelfth presence bit, 0x800. Parsing sets it only for numbers that match a Country
        // constant.
        return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    /**
     * <code>optional .com.fenvovel.proto.Country country = 120;</code>
     */
    public Country getCountry() {
        // Never null in any instance: initFields and the builder both start from Country.AD,
        // setCountry rejects null, and parsing assigns only matched constants.
        return country_;
    }

    // optional string postal_code = 130;
    private Object postalCode_;

    /**
     * <pre>
     * postal code
     * </pre>
     *
     * <code>optional string postal_code = 130;</code>
     */
    public boolean hasPostalCode() {
        // Thirteenth and last presence bit, 0x1000.
        return ((bitField0_ & 0x00001000) == 0x00001000);
    }

    /**
     * <pre>
     * postal code
     * </pre>
     *
     * <code>optional string postal_code = 130;</code>
     */
    public String getPostalCode() {
        // On the wire path the bytes are decoded and cached as a String only if they form valid
        // UTF-8.
        Object ref = postalCode_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                postalCode_ = s;
            }
            return s;
        }
    }

    /**
     * <pre>
     * postal code
     * </pre>
     *
     * <code>optional string postal_code = 130;</code>
     */
    private ByteString getPostalCodeBytes() {
        // Encodes once for both serialization passes.
        Object ref = postalCode_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            postalCode_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Fills the default instance's slots with empty strings, the default Street and the constant
     * AD. Its getters therefore return those values, while every has* method reports false because
     * bitField0_ stays 0.
     */
    private void initFields() {
        formattedAddress_ = "";
        houseNumber_ = "";
        suite_ = "";
        subStreet_ = "";
        street_ = Street.getDefaultInstance();
        crossStreet_ = Street.getDefaultInstance();
        subLocality_ = "";
        locality_ = "";
        city_ = "";
        county_ = "";
        state_ = "";
        country_ = Country.AD;
        postalCode_ = "";
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // No field in this message is required, so the check always succeeds and is cached as 1 on
        // the first call.
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computes and caches the total size first. That pass also turns each present string into
        // its cached ByteString, and the writes below reuse those bytes.
        getSerializedSize();
        // Fields are written in ascending field-number order, and each only if its presence bit is
        // set.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(10, getFormattedAddressBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(20, getHouseNumberBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(30, getSuiteBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(40, getSubStreetBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            // Writes tag 402, then the nested Street's length prefix and bytes.
            output.writeMessage(50, street_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeMessage(60, crossStreet_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeBytes(70, getSubLocalityBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeBytes(80, getLocalityBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            output.writeBytes(90, getCityBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            output.writeBytes(100, getCountyBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            output.writeBytes(110, getStateBytes());
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            // The enum goes out as a varint of its number under tag 960, which is 120 << 3 with
            // wire type 0.
            output.writeEnum(120, country_.getNumber());
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            output.writeBytes(130, getPostalCodeBytes());
        }
        // Unknown fields kept from parsing are appended after all the known fields.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 until the first call computes the size; after that, getSerializedSize returns this value
     * unchanged.
     */
    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Each present field adds its tag, length prefix and payload. For example, with only city
        // set to "Oslo", the result is 2 bytes for tag 722 (more than 127, so two varint bytes), 1
        // length byte and 4 payload bytes, 7 in total.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(10, getFormattedAddressBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(20, getHouseNumberBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBytesSize(30, getSuiteBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBytesSize(40, getSubStreetBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeMessageSize(50, street_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream
                    .computeMessageSize(60, crossStreet_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += CodedOutputStream
                    .computeBytesSize(70, getSubLocalityBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += CodedOutputStream
                    .computeBytesSize(80, getLocalityBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += CodedOutputStream
                    .computeBytesSize(90, getCityBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += CodedOutputStream
                    .computeBytesSize(100, getCountyBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            size += CodedOutputStream
                    .computeBytesSize(110, getStateBytes());
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            size += CodedOutputStream
                    .computeEnumSize(120, country_.getNumber());
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            size += CodedOutputStream
                    .computeBytesSize(130, getPostalCodeBytes());
        }
        // Unknown fields count toward the size because writeTo writes them too.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each call returns a new builder with no field set.
     */
    public static Address.Builder newBuilder() {
        return Address.Builder.create();
    }

    public Address.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from an empty builder and copies in only the prototype's present fields plus its
     * unknown fields.
     */
    public static Address.Builder newBuilder(Address prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public Address.Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Used by the runtime when this message sits inside another message's builder. The parent
     * passed here is told about edits through onChanged.
     */
    @Override
    protected Address.Builder newBuilderForType(
            BuilderParent parent) {
        Address.Builder builder = new Address.Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.fenvovel.proto.common.Address}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Address.Builder> implements
            // @@protoc_insertion_point(builder_implements:com.fenvovel.proto.common.Address)
                    AddressOrBuilder {
        /**
         * The builder's state mirrors the message: its own bitField0_ plus one slot per field.
         * Each Street field can move into a nested SingleFieldBuilder, which then owns that value.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CommonProtoc.internal_static_com_fenvovel_proto_Address_fieldAccessorTable;
        }

        // Construct using Address.newBuilder()
        private Builder() {
            // A plain builder starts with every slot at its default and no presence bit set.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // Keeps the parent, so that changes reported by onChanged reach a containing message's
            // builder.
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // When the runtime flag alwaysUseFieldBuilders is on, both Street fields get their
            // nested builders at construction time rather than on first use.
            if (Address.alwaysUseFieldBuilders) {
                getStreetFieldBuilder();
                getCrossStreetFieldBuilder();
            }
        }

        private static Address.Builder create() {
            return new Address.Builder();
        }

        public Address.Builder clone() {
            // Copies through an intermediate Address, so only fields with presence bits set, plus
            // the unknown fields, reach the clone.
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return Address.getDescriptor();
        }

        public Address getDefaultInstanceForType() {
            return Address.getDefaultInstance();
        }

        public Address build() {
            // Address.isInitialized always returns true, so this never throws and returns the same
            // result as buildPartial.
            Address result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public Address buildPartial() {
            // The constructor takes only the unknown fields. Every value and the presence bits are
            // assigned by the steps below.
            Address result = new Address(this);
            // Each present bit maps to the same bit in the result. Values are copied whether or
            // not their bit is set, so unset slots carry their default values into the message.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.formattedAddress_ = formattedAddress_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.houseNumber_ = houseNumber_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.suite_ = suite_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.subStreet_ = subStreet_;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000010;
            }
            // Once a nested builder exists, street_ has been set to null, so the value has to come
            // from building the nested builder.
            if (streetBuilder_ == null) {
                result.street_ = street_;
            } else {
                result.street_ = streetBuilder_.build();
            }
            if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                to_bitField0_ |= 0x00000020;
            }
            // Same ownership rule as street: the nested builder, when present, is the only holder
            // of the value.
            if (crossStreetBuilder_ == null) {
                result.crossStreet_ = crossStreet_;
            } else {
                result.crossStreet_ = crossStreetBuilder_.build();
            }
            if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                to_bitField0_ |= 0x00000040;
            }
            result.subLocality_ = subLocality_;
            if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                to_bitField0_ |= 0x00000080;
            }
            result.locality_ = locality_;
            if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                to_bitField0_ |= 0x00000100;
            }
            result.city_ = city_;
            if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                to_bitField0_ |= 0x00000200;
            }
            result.county_ = county_;
            if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                to_bitField0_ |= 0x00000400;
            }
            result.state_ = state_;
            if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                to_bitField0_ |= 0x00000800;
            }
            result.country_ = country_;
            if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                to_bitField0_ |= 0x00001000;
            }
            result.postalCode_ = postalCode_;
            // Presence bits are assigned after all values, giving the result exactly the set of
            // fields present in the builder.
            result.bitField0_ = to_bitField0_;
            // Notifies the base builder that a message was produced from its current state.
            onBuilt();
            return result;
        }

        public Address.Builder mergeFrom(Message other) {
            // Another Address is merged field by field. Any other message type is passed to the
            // base class's general merge.
            if (other instanceof Address) {
                return mergeFrom((Address) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Address.Builder mergeFrom(
                Address other) {
            // Merging the shared default instance changes nothing, so it returns at once. The
            // check is by identity.
            if (other == Address.getDefaultInstance()) {
                return this;
            }
            // Present string and enum fields overwrite this builder's values and set their bits;
            // fields absent in other are left alone. For example, merging {city: "B"} into a
            // builder holding city "A" and state "S" yields city "B" and state "S".
            if (other.hasFormattedAddress()) {
                setFormattedAddress(other.getFormattedAddress());
            }
            if (other.hasHouseNumber()) {
                setHouseNumber(other.getHouseNumber());
            }
            if (other.hasSuite()) {
                setSuite(other.getSuite());
            }
            if (other.hasSubStreet()) {
                setSubStreet(other.getSubStreet());
            }
            if (other.hasStreet()) {
                // Nested Street values are merged into the existing ones rather than replacing
                // them.
                mergeStreet(other.getStreet());
            }
            if (other.hasCrossStreet()) {
                mergeCrossStreet(other.getCrossStreet());
            }
            if (other.hasSubLocality()) {
                setSubLocality(other.getSubLocality());
            }
            if (other.hasLocality()) {
                setLocality(other.getLocality());
            }
            if (other.hasCity()) {
                setCity(other.getCity());
            }
            if (other.hasCounty()) {
                setCounty(other.getCounty());
            }
            if (other.hasState()) {
                setState(other.getState());
            }
            if (other.hasCountry()) {
                // getCountry never returns null, so the null check in setCountry cannot fail here.
                setCountry(other.getCountry());
            }
            if (other.hasPostalCode()) {
                setPostalCode(other.getPostalCode());
            }
            // Adds other's unknown fields to the set this builder already holds.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * No field is required, so a builder is always ready to build.
         */
        public final boolean isInitialized() {
            return true;
        }

        public Address.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Starts from the unknown fields already held, so fields read now are added to them.
            // The set is stored back only on the two normal exits. If reading throws, unknown
            // fields gathered in this call are lost, while known fields already assigned stay in
            // the builder.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder(
                            this.getUnknownFields());
            while (true) {
                // A tag is the field number shifted left by 3, combined with the wire type. Tag 0
                // means the input has ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    default: {
                        // Unrecognized tags are kept as unknown fields. parseUnknownField returns
                        // false for a tag that ends a group, which also ends this message.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        }
                        break;
                    }
                    // 82 = 10 << 3 | 2, field 10 as length-delimited. The raw bytes are stored
                    // without a UTF-8 check; decoding waits until a getter asks for a String. A
                    // later occurrence of the same field overwrites this one.
                    case 82: {
                        bitField0_ |= 0x00000001;
                        formattedAddress_ = input.readBytes();
                        break;
                    }
                    // 162 = 20 << 3 | 2; the bytes are stored as read.
                    case 162: {
                        bitField0_ |= 0x00000002;
                        houseNumber_ = input.readBytes();
                        break;
                    }
                    // 242 = 30 << 3 | 2.
                    case 242: {
                        bitField0_ |= 0x00000004;
                        suite_ = input.readBytes();
                        break;
                    }
                    // 322 = 40 << 3 | 2.
                    case 322: {
                        bitField0_ |= 0x00000008;
                        subStreet_ = input.readBytes();
                        break;
                    }
                    // 402 = 50 << 3 | 2. Because the Street already held is copied into subBuilder
                    // first, a repeated occurrence merges into it instead of replacing it.
                    // setStreet then sets presence bit 0x10.
                    case 402: {
                        Street.Builder subBuilder = Street.newBuilder();
                        if (hasStreet()) {
                            subBuilder.mergeFrom(getStreet());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        setStreet(subBuilder.buildPartial());
                        break;
                    }
                    // 482 = 60 << 3 | 2, handled the same way as street; setCrossStreet sets bit
                    // 0x20.
                    case 482: {
                        Street.Builder subBuilder = Street.newBuilder();
                        if (hasCrossStreet()) {
                            subBuilder.mergeFrom(getCrossStreet());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        setCrossStreet(subBuilder.buildPartial());
                        break;
                    }
                    // 562 = 70 << 3 | 2.
                    case 562: {
                        bitField0_ |= 0x00000040;
                        subLocality_ = input.readBytes();
                        break;
                    }
                    // 642 = 80 << 3 | 2.
                    case 642: {
                        bitField0_ |= 0x00000080;
                        locality_ = input.readBytes();
                        break;
                    }
                    // 722 = 90 << 3 | 2.
                    case 722: {
                        bitField0_ |= 0x00000100;
                        city_ = input.readBytes();
                        break;
                    }
                    // 802 = 100 << 3 | 2.
                    case 802: {
                        bitField0_ |= 0x00000200;
                        county_ = input.readBytes();
                        break;
                    }
                    // 882 = 110 << 3 | 2.
                    case 882: {
                        bitField0_ |= 0x00000400;
                        state_ = input.readBytes();
                        break;
                    }
                    // 960 = 120 << 3 | 0, a varint. A number with no matching Country constant is
                    // kept among the unknown fields under field 120, and both country_ and its
                    // presence bit stay as they were.
                    case 960: {
                        int rawValue = input.readEnum();
                        Country value = Country.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(120, rawValue);
                        } else {
                            bitField0_ |= 0x00000800;
                            country_ = value;
                        }
                        break;
                    }
                    // 1042 = 130 << 3 | 2, the last known field.
                    case 1042: {
                        bitField0_ |= 0x00001000;
                        postalCode_ = input.readBytes();
                        break;
                    }
                }
            }
        }

        /**
         * Same bit layout as the message's bitField0_, and buildPartial copies these bits one for
         * one.
         */
        private int bitField0_;

        // optional string formatted_address = 10;
        private Object formattedAddress_ = "";

        /**
         * <pre>
         * formatted address
         * </pre>
         *
         * <code>optional string formatted_address = 10;</code>
         */
        public Address.Builder setFormattedAddress(
                String value) {
            // A null value throws NullPointerException before any state changes, so the builder
            // stays as it was.
            Objects.requireNonNull(value);
            // Marks the field present even for an empty string, so the built message will write
            // it.
            bitField0_ |= 0x00000001;
            formattedAddress_ = value;
            // Reports the change to a parent builder, if there is one.
            onChanged();
            return this;
        }

        // optional string house_number = 20;
        private Object houseNumber_ = "";

        /**
         * <pre>
         * house info
         * </pre>
         *
         * <code>optional string house_number = 20;</code>
         */
        public Address.Builder setHouseNumber(
                String value) {
            // Null is rejected before the bit or the value is touched.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000002;
            houseNumber_ = value;
            onChanged();
            return this;
        }

        // optional string suite = 30;
        private Object suite_ = "";

        /**
         * <pre>
         * suite
         * </pre>
         *
         * <code>optional string suite = 30;</code>
         */
        public Address.Builder setSuite(
                String value) {
            // Throws on null; otherwise this replaces any earlier value, whether a String or
            // parsed bytes.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000004;
            suite_ = value;
            onChanged();
            return this;
        }

        // optional string sub_street = 40;
        private Object subStreet_ = "";

        /**
         * <pre>
         * sub street
         * </pre>
         *
         * <code>optional string sub_street = 40;</code>
         */
        public Address.Builder setSubStreet(
                String value) {
            // A rejected null leaves bit 0x8 and the old value untouched.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000008;
            subStreet_ = value;
            onChanged();
            return this;
        }

        // optional .com.fenvovel.proto.Street street = 50;
        private Street street_ = Street.getDefaultInstance();
        /**
         * Null until getStreetFieldBuilder creates it. From then on this nested builder, not
         * street_, holds the street value.
         */
        private SingleFieldBuilder<
                Street, Street.Builder, StreetOrBuilder> streetBuilder_;

        /**
         * <pre>
         * street info
         * </pre>
         *
         * <code>optional .com.fenvovel.proto.Street street = 50;</code>
         */
        public boolean hasStreet() {
            // Bit 0x10 is set by setStreet and mergeStreet, including when parsing calls them.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <pre>
         * street info
         * </pre>
         *
         * <code>optional .com.fenvovel.proto.Street street = 50;</code>
         */
        public Street getStreet() {
            // Reads from whichever holder currently owns the value.
            if (streetBuilder_ == null) {
                return street_;
            } else {
                return streetBuilder_.getMessage();
            }
        }

        /**
         * <pre>
         * street info
         * </pre>
         *
         * <code>optional .com.fenvovel.proto.Street street = 50;</code>
         */
        public Address.Builder setStreet(Street value) {
            // Without a nested builder the value is stored directly after a null check; with one,
            // the nested builder takes the value. The presence bit is set in both cases.
            if (streetBuilder_ == null) {
                Objects.requireNonNull(value);
                street_ = value;
                onChanged();
            } else {
                streetBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * <pre>
         * street info
         * </pre>
         *
         * <code>optional .com.fenvovel.proto.Street street = 50;</code>
         */
        public Address.Builder mergeStreet(Street value) {
            if (streetBuilder_ == null) {
                // Merges field by field only when a non-default Street is already present;
                // otherwise the incoming value replaces it. The identity check against the default
                // instance avoids building a copy when there is nothing to merge into.
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                        street_ != Street.getDefaultInstance()) {
                    street_ = Street.newBuilder(street_).mergeFrom(value).buildPartial();
                } else {
                    street_ = value;
                }
                onChanged();
            } else {
                // The nested builder performs the merge and reports the change itself.
                streetBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * <pre>
         * street info
         * </pre>
         *
         * <code>optional .com.fenvovel.proto.Street street = 50;</code>
         */
        private SingleFieldBuilder<
                Street, Street.Builder, StreetOrBuilder>
        getStreetFieldBuilder() {
            // Moves the current value into a new nested builder, passing the parent for change
            // notices and the builder's current clean state. It then clears street_ so that only
            // the nested builder holds the value.
            if (streetBuilder_ == null) {
                streetBuilder_ = new SingleFieldBuilder<Street, Street.Builder, StreetOrBuilder>(
                        street_, getParentForChildren(), isClean());
                street_ = null;
            }
            return streetBuilder_;
        }

        // optional .com.fenvovel.proto.Street cross_street = 60;
        private Street crossStreet_ = Street.getDefaultInstance();
        private SingleFieldBuilder<
                Street, Street.Builder, StreetOrBuilder> crossStreetBuilder_;

        /**
         * <code>optional .com.fenvovel.proto.Street cross_street = 60;</code>
         */
        public boolean hasCrossStreet() {
            // Bit 0x20, set only by setCrossStreet and mergeCrossStreet.
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional .com.fenvovel.proto.Street cross_street = 60;</code>
         */
        public Street getCrossStreet() {
            // Returns crossStreet_ until a nested builder takes ownership, then that builder's
            // message.
            if (crossStreetBuilder_ == null) {
                return crossStreet_;
            } else {
                return crossStreetBuilder_.getMessage();
            }
        }

        /**
         * <code>optional .com.fenvovel.proto.Street cross_street = 60;</code>
         */
        public Address.Builder setCrossStreet(Street value) {
            // With no nested builder a null is rejected here; otherwise the nested builder
            // receives the value.
            if (crossStreetBuilder_ == null) {
                Objects.requireNonNull(value);
                crossStreet_ = value;
                onChanged();
            } else {
                crossStreetBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        /**
         * <code>optional .com.fenvovel.proto.Street cross_street = 60;</code>
         */
        public Address.Builder mergeCrossStreet(Street value) {
            if (crossStreetBuilder_ == null) {
                // Merges into an existing non-default value; otherwise the incoming Street is
                // stored as is.
                if (((bitField0_ & 0x00000020) == 0x00000020) &&
                        crossStreet_ != Street.getDefaultInstance()) {
                    crossStreet_ = Street.newBuilder(crossStreet_).mergeFrom(value).buildPartial();
                } else {
                    crossStreet_ = value;
                }
                onChanged();
            } else {
                crossStreetBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        /**
         * <code>optional .com.fenvovel.proto.Street cross_street = 60;</code>
         */
        private SingleFieldBuilder<
                Street, Street.Builder, StreetOrBuilder>
        getCrossStreetFieldBuilder() {
            // After this runs, crossStreet_ is null and every access goes through the nested
            // builder.
            if (crossStreetBuilder_ == null) {
                crossStreetBuilder_ = new SingleFieldBuilder<Street, Street.Builder, StreetOrBuilder>(
                        crossStreet_, getParentForChildren(), isClean());
                crossStreet_ = null;
            }
            return crossStreetBuilder_;
        }

        // optional string sub_locality = 70;
        private Object subLocality_ = "";

        /**
         * <pre>
         * subLocality
         * </pre>
         *
         * <code>optional string sub_locality = 70;</code>
         */
        public Address.Builder setSubLocality(
                String value) {
            // Null throws before bit 0x40 is set.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000040;
            subLocality_ = value;
            onChanged();
            return this;
        }

        // optional string locality = 80;
        private Object locality_ = "";

        /**
         * <pre>
         * locality
         * </pre>
         *
         * <code>optional string locality = 80;</code>
         */
        public Address.Builder setLocality(
                String value) {
            // Rejects null; a set empty string is still written.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000080;
            locality_ = value;
            onChanged();
            return this;
        }

        // optional string city = 90;
        private Object city_ = "";

        /**
         * <pre>
         * city
         * </pre>
         *
         * <code>optional string city = 90;</code>
         */
        public Address.Builder setCity(
                String value) {
            // Null check first, then bit 0x100 and the new value.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000100;
            city_ = value;
            onChanged();
            return this;
        }

        // optional string county = 100;
        private Object county_ = "";

        /**
         * <pre>
         * county
         * </pre>
         *
         * <code>optional string county = 100;</code>
         */
        public Address.Builder setCounty(
                String value) {
            // Fails fast on null and leaves the builder unchanged.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000200;
            county_ = value;
            onChanged();
            return this;
        }

        // optional string state = 110;
        private Object state_ = "";

        /**
         * <pre>
         * state
         * </pre>
         *
         * <code>optional string state = 110;</code>
         */
        public Address.Builder setState(
                String value) {
            // Any earlier value, parsed or set, is replaced.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000400;
            state_ = value;
            onChanged();
            return this;
        }

        // optional .com.fenvovel.proto.Country country = 120;
        private Country country_ = Country.AD;

        /**
         * <code>optional .com.fenvovel.proto.Country country = 120;</code>
         */
        public Address.Builder setCountry(Country value) {
            // Only a non-null constant is accepted. Parsing takes a separate path that routes
            // unmatched numbers to the unknown fields.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000800;
            country_ = value;
            onChanged();
            return this;
        }

        // optional string postal_code = 130;
        private Object postalCode_ = "";

        /**
         * <pre>
         * postal code
         * </pre>
         *
         * <code>optional string postal_code = 130;</code>
         */
        public Address.Builder setPostalCode(
                String value) {
            // Null throws before bit 0x1000 changes.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00001000;
            postalCode_ = value;
            onChanged();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.fenvovel.proto.common.Address)
    }

    static {
        // Runs once at class load. The default instance is the only one whose values come from
        // initFields instead of a builder.
        defaultInstance = new Address(true);
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.fenvovel.proto.common.Address)
}
