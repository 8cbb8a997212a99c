/*
 * Holds an immutable protocol buffer record of an entity's text attributes, address, geocodes and
 * type, plus the mutable Builder that creates it. Data enters through the Builder's setters, its
 * merge methods or its stream parser, and buildPartial copies the Builder's state into a new
 * Entity, translating presence bits because the two classes lay out their bit flags differently.
 * The Entity then serializes itself with writeTo, which depends on getSerializedSize covering the
 * same fields in the same order. Text fields are stored as either String or ByteString and
 * converted lazily in whichever direction a caller needs. Lists built by the Builder are frozen
 * and shared with the message, and the Builder copies them again before its next change.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;
import com.fenvovel.proto.common.Address;
import com.fenvovel.proto.common.AddressOrBuilder;
import com.fenvovel.proto.common.LatLon;
import com.fenvovel.proto.common.LatLonOrBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.fenvovel.entity.proto.Entity}
 */
public final class Entity extends
        GeneratedMessage implements EntityOrBuilder {
    /**
     * Shared empty message returned by getDefaultInstance; the static block at the end of the
     * class creates it and initFields supplies every default.
     */
    private static final Entity defaultInstance;
    /**
     * Presence flags of the built message: 0x1 name, 0x2 entity id, 0x4 phone, 0x8 display
     * address, 0x10 rooftop geocode, 0x20 logo URL, 0x40 website, 0x80 time zone, 0x100 email,
     * 0x200 entity type. The Builder uses a different layout, so buildPartial translates between
     * them.
     */
    private int bitField0_;
    /**
     * Holds either a String or a ByteString, and the getters cache whichever form they convert to;
     * the other Object-typed text fields follow the same scheme.
     */
    private Object name_;
    private Object entityId_;
    private Object phoneNumber_;
    /**
     * Repeated category strings; in a built message this is the empty list, a list shared from a
     * merged message, or an unmodifiable wrapper over the Builder's list.
     */
    private LazyStringList category_;
    private Address displayAddress_;
    private LatLon rooftopGeocode_;
    private List<LatLon> entranceGeocode_;
    private Object logoUrl_;
    private Object website_;
    private Object olsonTimezone_;
    private Object email_;
    private EntityType entityType_;
    /**
     * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true. The cache stays valid
     * because presence bits and nested messages do not change after building.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Takes only the unknown fields from the builder; every other field is assigned by
     * Builder.buildPartial right after this constructor returns.
     */
    private Entity(Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance; the flag is ignored and the fields stay null until
     * initFields runs in the static block.
     */
    private Entity(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public static Entity getDefaultInstance() {
        return defaultInstance;
    }

    public Entity getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Supplies the type descriptor that reflection-based protobuf code uses for this message,
     * taken from EntityProtocol.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return EntityProtocol.internal_static_com_fenvovel_proto_Entity_descriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return EntityProtocol.internal_static_com_fenvovel_proto_Entity_fieldAccessorTable;
    }

    /**
     * Each has-method tests one bit of bitField0_; when the bit is clear the matching getter still
     * returns a default value, not null.
     */
    public boolean hasName() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Parsed text arrives as a ByteString and is decoded to UTF-8 here. The decoded String
     * replaces the bytes only when they are valid UTF-8; otherwise decoding repeats on each call
     * and the original bytes are kept, so reserializing reproduces them exactly. The entity id,
     * phone, logo URL, website, time zone and email getters work the same way.
     */
    public String getName() {
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            name_ = s;
        }
        return s;
    }

    /**
     * Reverse conversion used by writeTo and getSerializedSize: a String is encoded once and the
     * ByteString is cached, so the size pass and the write pass share the same bytes.
     */
    private ByteString getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasEntityId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public String getEntityId() {
        Object ref = entityId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            entityId_ = s;
        }
        return s;
    }

    private ByteString getEntityIdBytes() {
        Object ref = entityId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            entityId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasPhoneNumber() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public String getPhoneNumber() {
        Object ref = phoneNumber_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            phoneNumber_ = s;
        }
        return s;
    }

    private ByteString getPhoneNumberBytes() {
        Object ref = phoneNumber_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            phoneNumber_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Returns the stored list directly, without a copy.
     */
    public List<String> getCategoryList() {
        return category_;
    }

    public int getCategoryCount() {
        return category_.size();
    }

    public boolean hasDisplayAddress() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Returns the default Address instance, not null, when no address was set.
     */
    public Address getDisplayAddress() {
        return displayAddress_;
    }

    public boolean hasRooftopGeocode() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public LatLon getRooftopGeocode() {
        return rooftopGeocode_;
    }

    /**
     * Entrance geocodes have no presence bit; an empty list means none were given.
     */
    public int getEntranceGeocodeCount() {
        return entranceGeocode_.size();
    }

    public LatLon getEntranceGeocode(int index) {
        return entranceGeocode_.get(index);
    }

    public boolean hasLogoUrl() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public String getLogoUrl() {
        Object ref = logoUrl_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            logoUrl_ = s;
        }
        return s;
    }

    private ByteString getLogoUrlBytes() {
        Object ref = logoUrl_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            logoUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasWebsite() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    public String getWebsite() {
        Object ref = website_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            website_ = s;
        }
        return s;
    }

    private ByteString getWebsiteBytes() {
        Object ref = website_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            website_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasOlsonTimezone() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    public String getOlsonTimezone() {
        Object ref = olsonTimezone_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            olsonTimezone_ = s;
        }
        return s;
    }

    private ByteString getOlsonTimezoneBytes() {
        Object ref = olsonTimezone_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            olsonTimezone_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasEmail() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    public String getEmail() {
        Object ref = email_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            email_ = s;
        }
        return s;
    }

    private ByteString getEmailBytes() {
        Object ref = email_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            email_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasEntityType() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    public EntityType getEntityType() {
        return entityType_;
    }

    /**
     * Default values for every field, applied only to the default instance, since Builder-made
     * messages receive every field from buildPartial. Entity type defaults to ADDRESS while
     * hasEntityType stays false because no bit is set.
     */
    private void initFields() {
        name_ = "";
        entityId_ = "";
        phoneNumber_ = "";
        category_ = LazyStringArrayList.EMPTY;
        displayAddress_ = Address.getDefaultInstance();
        rooftopGeocode_ = LatLon.getDefaultInstance();
        entranceGeocode_ = Collections.emptyList();
        logoUrl_ = "";
        website_ = "";
        olsonTimezone_ = "";
        email_ = "";
        entityType_ = EntityType.ADDRESS;
    }

    /**
     * A message counts as initialized only when entity type is present and every present nested
     * LatLon is initialized itself; the display address plays no part. The answer is stored in
     * memoizedIsInitialized after the first call.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        if (!hasEntityType()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasRooftopGeocode()) {
            if (!getRooftopGeocode().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < getEntranceGeocodeCount(); i++) {
            if (!getEntranceGeocode(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes present fields in ascending field number order, then unknown fields. Each branch has
     * to match one in getSerializedSize, because the totals computed there become the length
     * prefix when this message is nested in another.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computes and memoizes this message's size, and through computeMessageSize the sizes of
        // its nested messages, before any bytes are written.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getNameBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getEntityIdBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, getPhoneNumberBytes());
        }
        // Repeated fields have no presence bit; each element is written with its own tag, so an
        // empty list writes nothing.
        for (int i = 0; i < category_.size(); i++) {
            output.writeBytes(4, category_.getByteString(i));
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeMessage(5, displayAddress_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeMessage(6, rooftopGeocode_);
        }
        for (int i = 0; i < entranceGeocode_.size(); i++) {
            output.writeMessage(7, entranceGeocode_.get(i));
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeBytes(8, getLogoUrlBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeBytes(9, getWebsiteBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeBytes(10, getOlsonTimezoneBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            output.writeBytes(11, getEmailBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            // Field 99 needs a two-byte tag; the value written is the enum's wire number from
            // getNumber.
            output.writeEnum(99, entityType_.getNumber());
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; once set it is never cleared, which holds because a built
     * message's fields do not change.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Sums tag plus payload for each present field, mirroring writeTo. Example: a name of "Cafe"
     * adds 1 tag byte, 1 length byte and 4 data bytes, 6 in total.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream.computeBytesSize(1, getNameBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream.computeBytesSize(2, getEntityIdBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream.computeBytesSize(3, getPhoneNumberBytes());
        }
        {
            // Each category costs its length-prefixed payload plus a one-byte tag, since field 4
            // with wire type 2 gives tag 34, below 128. Two categories "a" and "bc" add (2 + 3) +
            // 2 = 7 bytes.
            int dataSize = 0;
            for (int i = 0; i < category_.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(category_.getByteString(i));
            }
            size += dataSize;
            size += 1 * getCategoryList().size();
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream.computeMessageSize(5, displayAddress_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream.computeMessageSize(6, rooftopGeocode_);
        }
        for (int i = 0; i < entranceGeocode_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(7, entranceGeocode_.get(i));
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream.computeBytesSize(8, getLogoUrlBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += CodedOutputStream.computeBytesSize(9, getWebsiteBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += CodedOutputStream.computeBytesSize(10, getOlsonTimezoneBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += CodedOutputStream.computeBytesSize(11, getEmailBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += CodedOutputStream.computeEnumSize(99, entityType_.getNumber());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Builders start empty; newBuilder(prototype) and toBuilder copy through mergeFrom, so only
     * fields present in the prototype become present in the new Builder.
     */
    public static Entity.Builder newBuilder() {
        return Entity.Builder.create();
    }

    public Entity.Builder newBuilderForType() {
        return newBuilder();
    }

    public static Entity.Builder newBuilder(Entity prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public Entity.Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Variant used when this message is a nested field of another builder, which then hears about
     * changes through onChanged.
     */
    protected Entity.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new Entity.Builder(parent);
    }

    /**
     * Protobuf type {@code com.fenvovel.entity.proto.Entity}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Entity.Builder> implements EntityOrBuilder {
        /**
         * Builder flags: 0x1 name, 0x2 entity id, 0x4 phone, 0x8 category list owned and mutable,
         * 0x10 display address, 0x20 rooftop geocode, 0x40 entrance list owned and mutable, 0x80
         * logo URL, 0x100 website, 0x200 time zone, 0x400 email, 0x800 entity type.
         */
        private int bitField0_;
        private Object name_ = "";
        private Object entityId_ = "";
        private Object phoneNumber_ = "";
        private LazyStringList category_ = LazyStringArrayList.EMPTY;
        /**
         * Holds the address only while displayAddressBuilder_ is null; once that field builder
         * exists this is set to null and every accessor reads through the field builder. The
         * rooftop and entrance geocodes use the same scheme.
         */
        private Address displayAddress_ = Address.getDefaultInstance();
        private SingleFieldBuilder<
                Address, Address.Builder, AddressOrBuilder> displayAddressBuilder_;
        private LatLon rooftopGeocode_ = LatLon.getDefaultInstance();
        private SingleFieldBuilder<
                LatLon, LatLon.Builder, LatLonOrBuilder> rooftopGeocodeBuilder_;
        /**
         * Starts as the shared immutable empty list; ensureEntranceGeocodeIsMutable copies it
         * before the first add.
         */
        private List<LatLon> entranceGeocode_ =
                Collections.emptyList();
        private RepeatedFieldBuilder<
                LatLon, LatLon.Builder, LatLonOrBuilder> entranceGeocodeBuilder_;
        private Object logoUrl_ = "";
        private Object website_ = "";
        private Object olsonTimezone_ = "";
        private Object email_ = "";
        private EntityType entityType_ = EntityType.ADDRESS;

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return EntityProtocol.internal_static_com_fenvovel_proto_Entity_fieldAccessorTable;
        }

        private Builder() {
            super();
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * When GeneratedMessage.alwaysUseFieldBuilders is set, all three nested field builders are
         * created up front, so the plain fields are null from the start.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessage.alwaysUseFieldBuilders) {
                getDisplayAddressFieldBuilder();
                getRooftopGeocodeFieldBuilder();
                getEntranceGeocodeFieldBuilder();
            }
        }

        private static Entity.Builder create() {
            return new Entity.Builder();
        }

        /**
         * Copies by building a partial message and merging it into a fresh Builder; buildPartial
         * also freezes this Builder's lists, so the next change here copies them first.
         */
        public Entity.Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Entity.getDescriptor();
        }

        public Entity getDefaultInstanceForType() {
            return Entity.getDefaultInstance();
        }

        /**
         * Throws an uninitialized-message exception when entity type is missing or a present
         * geocode is uninitialized; buildPartial alone skips that check.
         */
        public Entity build() {
            Entity result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies each field into a new Entity and translates bits to the message layout. Bits 0x1
         * to 0x4 keep their place, the ownership bits 0x8 and 0x40 never reach the message, and
         * the rest shift down: 0x10 becomes 0x8, 0x20 becomes 0x10, 0x400 (email) becomes 0x100.
         * Text and enum values are copied whether or not their bit is set, so unset ones carry
         * their defaults.
         */
        public Entity buildPartial() {
            Entity result = new Entity(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.name_ = name_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.entityId_ = entityId_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.phoneNumber_ = phoneNumber_;
            // Wraps the owned category list as unmodifiable and clears the ownership bit, so
            // message and Builder share one list and a later add in the Builder copies it through
            // ensureCategoryIsMutable instead of changing the message.
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                category_ = new UnmodifiableLazyStringList(
                        category_);
                bitField0_ = (bitField0_ & ~0x00000008);
            }
            result.category_ = category_;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000008;
            }
            // With a field builder active its build supplies the address; otherwise the stored
            // message is used as is.
            if (displayAddressBuilder_ == null) {
                result.displayAddress_ = displayAddress_;
            } else {
                result.displayAddress_ = displayAddressBuilder_.build();
            }
            if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                to_bitField0_ |= 0x00000010;
            }
            if (rooftopGeocodeBuilder_ == null) {
                result.rooftopGeocode_ = rooftopGeocode_;
            } else {
                result.rooftopGeocode_ = rooftopGeocodeBuilder_.build();
            }
            // Same freeze-and-share step for entrance geocodes; with a RepeatedFieldBuilder
            // active, its build supplies the list instead.
            if (entranceGeocodeBuilder_ == null) {
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    entranceGeocode_ = Collections.unmodifiableList(entranceGeocode_);
                    bitField0_ = (bitField0_ & ~0x00000040);
                }
                result.entranceGeocode_ = entranceGeocode_;
            } else {
                result.entranceGeocode_ = entranceGeocodeBuilder_.build();
            }
            if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                to_bitField0_ |= 0x00000020;
            }
            result.logoUrl_ = logoUrl_;
            if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                to_bitField0_ |= 0x00000040;
            }
            result.website_ = website_;
            if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                to_bitField0_ |= 0x00000080;
            }
            result.olsonTimezone_ = olsonTimezone_;
            if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                to_bitField0_ |= 0x00000100;
            }
            result.email_ = email_;
            if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                to_bitField0_ |= 0x00000200;
            }
            result.entityType_ = entityType_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Takes the typed path for Entity and falls back to the generic merge of
         * GeneratedMessage.Builder for any other message type.
         */
        public Entity.Builder mergeFrom(Message other) {
            if (other instanceof Entity) {
                return mergeFrom((Entity) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Text and enum values set in other overwrite this Builder's values, nested messages merge
         * field by field, and repeated fields append. Merging the default instance returns at once
         * since it has nothing set.
         */
        public Entity.Builder mergeFrom(Entity other) {
            if (other == Entity.getDefaultInstance())
                return this;
            if (other.hasName()) {
                setName(other.getName());
            }
            if (other.hasEntityId()) {
                setEntityId(other.getEntityId());
            }
            if (other.hasPhoneNumber()) {
                setPhoneNumber(other.getPhoneNumber());
            }
            // When this Builder's list is empty it shares other's list and clears the ownership
            // bit instead of copying; a later add copies it first. Example: merging categories
            // ["a"] into an empty Builder reuses that list, while merging into ["x"] gives ["x",
            // "a"].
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
            if (other.hasDisplayAddress()) {
                mergeDisplayAddress(other.getDisplayAddress());
            }
            if (other.hasRooftopGeocode()) {
                mergeRooftopGeocode(other.getRooftopGeocode());
            }
            if (entranceGeocodeBuilder_ == null) {
                if (!other.entranceGeocode_.isEmpty()) {
                    if (entranceGeocode_.isEmpty()) {
                        entranceGeocode_ = other.entranceGeocode_;
                        bitField0_ = (bitField0_ & ~0x00000040);
                    } else {
                        ensureEntranceGeocodeIsMutable();
                        entranceGeocode_.addAll(other.entranceGeocode_);
                    }
                    onChanged();
                }
            } else {
                // An empty field builder is disposed so other's list can be shared directly; it is
                // recreated only when alwaysUseFieldBuilders requires it, otherwise the plain list
                // path resumes.
                if (!other.entranceGeocode_.isEmpty()) {
                    if (entranceGeocodeBuilder_.isEmpty()) {
                        entranceGeocodeBuilder_.dispose();
                        entranceGeocodeBuilder_ = null;
                        entranceGeocode_ = other.entranceGeocode_;
                        bitField0_ = (bitField0_ & ~0x00000040);
                        entranceGeocodeBuilder_ =
                                GeneratedMessage.alwaysUseFieldBuilders ?
                                        getEntranceGeocodeFieldBuilder() : null;
                    } else {
                        entranceGeocodeBuilder_.addAllMessages(other.entranceGeocode_);
                    }
                }
            }
            if (other.hasLogoUrl()) {
                setLogoUrl(other.getLogoUrl());
            }
            if (other.hasWebsite()) {
                setWebsite(other.getWebsite());
            }
            if (other.hasOlsonTimezone()) {
                setOlsonTimezone(other.getOlsonTimezone());
            }
            if (other.hasEmail()) {
                setEmail(other.getEmail());
            }
            // Entity type is copied only when set in other, so merging a message without it leaves
            // this Builder's type and presence bit as they were.
            if (other.hasEntityType()) {
                setEntityType(other.getEntityType());
            }
            // Unknown fields from other are combined with this Builder's own.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        /**
         * Same checks as Entity.isInitialized but recomputed on each call, since Builder state can
         * change between calls.
         */
        public final boolean isInitialized() {
            if (!hasEntityType()) {

                return false;
            }
            if (hasRooftopGeocode()) {
                if (!getRooftopGeocode().isInitialized()) {

                    return false;
                }
            }
            for (int i = 0; i < getEntranceGeocodeCount(); i++) {
                if (!getEntranceGeocode(i).isInitialized()) {

                    return false;
                }
            }
            return true;
        }

        /**
         * Reads tags until end of input (tag 0) or an end-group tag, which parseUnknownField
         * reports by returning false. Unknown tags collect in a copy of the current unknown
         * fields, which replaces the Builder's set only on those two return paths.
         */
        public Entity.Builder mergeFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder(this.getUnknownFields());
            while (true) {
                int tag = input.readTag();
                // Each tag is the field number shifted left by 3 and or-ed with the wire type: 10
                // is field 1 length-delimited, 34 is field 4, 792 is field 99 varint. Java matches
                // case values regardless of their order, so listing default first does not hide
                // the later cases.
                switch (tag) {
                    case 0:
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    default: {
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Text fields are stored as raw ByteString and their bits set directly,
                        // bypassing the setters' null check and onChanged; decoding to String
                        // happens later in the message getters.
                        bitField0_ |= 0x00000001;
                        name_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        entityId_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 0x00000004;
                        phoneNumber_ = input.readBytes();
                        break;
                    }
                    case 34: {
                        ensureCategoryIsMutable();
                        category_.add(input.readBytes());
                        break;
                    }
                    // A repeated occurrence of a singular message field merges into the value
                    // already present instead of replacing it; readMessage fills the sub-builder
                    // from the length-prefixed bytes.
                    case 42: {
                        Address.Builder subBuilder = Address.newBuilder();
                        if (hasDisplayAddress()) {
                            subBuilder.mergeFrom(getDisplayAddress());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        setDisplayAddress(subBuilder.buildPartial());
                        break;
                    }
                    case 50: {
                        LatLon.Builder subBuilder = LatLon.newBuilder();
                        if (hasRooftopGeocode()) {
                            subBuilder.mergeFrom(getRooftopGeocode());
                        }
                        input.readMessage(subBuilder, extensionRegistry);
                        setRooftopGeocode(subBuilder.buildPartial());
                        break;
                    }
                    // Entrance points have nothing to merge with; each occurrence appends one new
                    // LatLon.
                    case 58: {
                        LatLon.Builder subBuilder = LatLon.newBuilder();
                        input.readMessage(subBuilder, extensionRegistry);
                        addEntranceGeocode(subBuilder.buildPartial());
                        break;
                    }
                    case 66: {
                        bitField0_ |= 0x00000080;
                        logoUrl_ = input.readBytes();
                        break;
                    }
                    case 74: {
                        bitField0_ |= 0x00000100;
                        website_ = input.readBytes();
                        break;
                    }
                    case 82: {
                        bitField0_ |= 0x00000200;
                        olsonTimezone_ = input.readBytes();
                        break;
                    }
                    case 90: {
                        bitField0_ |= 0x00000400;
                        email_ = input.readBytes();
                        break;
                    }
                    case 792: {
                        // field 99, varint enum; unknown values are kept as unknown fields
                        int rawValue = input.readEnum();
                        EntityType value = EntityType.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(99, rawValue);
                        } else {
                            bitField0_ |= 0x00000800;
                            entityType_ = value;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Setters reject null with NullPointerException, set the presence bit and call onChanged
         * so an enclosing builder, if any, is told of the change. The other text setters and
         * setEntityType work the same way.
         */
        public Entity.Builder setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            name_ = value;
             onChanged();
            return this;
        }

        public Entity.Builder setEntityId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            entityId_ = value;
             onChanged();
            return this;
        }

        public Entity.Builder setPhoneNumber(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            phoneNumber_ = value;
             onChanged();
            return this;
        }

        /**
         * Copies the current list into a fresh LazyStringArrayList once, when the Builder does not
         * own it yet, then sets 0x8 so later adds reuse that copy.
         */
        private void ensureCategoryIsMutable() {
            if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                category_ = new LazyStringArrayList((List<String>) category_);
                bitField0_ |= 0x00000008;
            }
        }

        public boolean hasDisplayAddress() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public Address getDisplayAddress() {
            if (displayAddressBuilder_ == null) {
                return displayAddress_;
            } else {
                return displayAddressBuilder_.getMessage();
            }
        }

        /**
         * Without a field builder null is rejected here; with one, the value goes to
         * SingleFieldBuilder.setMessage. Bit 0x10 is set in both cases.
         */
        public Entity.Builder setDisplayAddress(Address value) {
            if (displayAddressBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                displayAddress_ = value;
                 onChanged();
            } else {
                displayAddressBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * Merges field by field only when an address is present and is not the default instance;
         * otherwise value replaces it. Example: a present address with one field set, merged with
         * an address setting a different field, ends with both set.
         */
        public Entity.Builder mergeDisplayAddress(Address value) {
            if (displayAddressBuilder_ == null) {
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                        displayAddress_ != Address.getDefaultInstance()) {
                    displayAddress_ =
                            Address.newBuilder(displayAddress_).mergeFrom(value).buildPartial();
                } else {
                    displayAddress_ = value;
                }
                 onChanged();
            } else {
                displayAddressBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * Moves the current address into a SingleFieldBuilder on first use and nulls the plain
         * field, so the field builder is the only holder from then on; isClean passes on this
         * Builder's clean state.
         */
        private SingleFieldBuilder<
                Address, Address.Builder, AddressOrBuilder>
        getDisplayAddressFieldBuilder() {
            if (displayAddressBuilder_ == null) {
                displayAddressBuilder_ = new SingleFieldBuilder<Address, Address.Builder, AddressOrBuilder>(
                        displayAddress_,
                        getParentForChildren(),
                        isClean());
                displayAddress_ = null;
            }
            return displayAddressBuilder_;
        }

        public boolean hasRooftopGeocode() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public LatLon getRooftopGeocode() {
            if (rooftopGeocodeBuilder_ == null) {
                return rooftopGeocode_;
            } else {
                return rooftopGeocodeBuilder_.getMessage();
            }
        }

        public Entity.Builder setRooftopGeocode(LatLon value) {
            if (rooftopGeocodeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                rooftopGeocode_ = value;
                 onChanged();
            } else {
                rooftopGeocodeBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        /**
         * Mirrors mergeDisplayAddress for the rooftop geocode, using presence bit 0x20.
         */
        public Entity.Builder mergeRooftopGeocode(LatLon value) {
            if (rooftopGeocodeBuilder_ == null) {
                if (((bitField0_ & 0x00000020) == 0x00000020) &&
                        rooftopGeocode_ != LatLon.getDefaultInstance()) {
                    rooftopGeocode_ =
                            LatLon.newBuilder(rooftopGeocode_).mergeFrom(value).buildPartial();
                } else {
                    rooftopGeocode_ = value;
                }
                 onChanged();
            } else {
                rooftopGeocodeBuilder_.mergeFrom(value);
            }
            bitField0_ |= 0x00000020;
            return this;
        }

        private SingleFieldBuilder<
                LatLon, LatLon.Builder, LatLonOrBuilder>
        getRooftopGeocodeFieldBuilder() {
            if (rooftopGeocodeBuilder_ == null) {
                rooftopGeocodeBuilder_ = new SingleFieldBuilder<LatLon, LatLon.Builder, LatLonOrBuilder>(
                        rooftopGeocode_,
                        getParentForChildren(),
                        isClean());
                rooftopGeocode_ = null;
            }
            return rooftopGeocodeBuilder_;
        }

        /**
         * Copies into a fresh ArrayList once when not owned, then marks ownership with 0x40;
         * without this an add would reach the shared immutable list.
         */
        private void ensureEntranceGeocodeIsMutable() {
            if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                entranceGeocode_ = new
                        ArrayList<LatLon>(entranceGeocode_);
                bitField0_ |= 0x00000040;
            }
        }

        public int getEntranceGeocodeCount() {
            if (entranceGeocodeBuilder_ == null) {
                return entranceGeocode_.size();
            } else {
                return entranceGeocodeBuilder_.getCount();
            }
        }

        public LatLon getEntranceGeocode(int index) {
            if (entranceGeocodeBuilder_ == null) {
                return entranceGeocode_.get(index);
            } else {
                return entranceGeocodeBuilder_.getMessage(index);
            }
        }

        /**
         * Appending sets no presence bit; entrance geocodes count as present simply by being in
         * the list.
         */
        public Entity.Builder addEntranceGeocode(LatLon value) {
            if (entranceGeocodeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEntranceGeocodeIsMutable();
                entranceGeocode_.add(value);
                onChanged();
            } else {
                entranceGeocodeBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Passes the list together with whether the Builder owns it, so the RepeatedFieldBuilder
         * knows if it may change the list in place or must copy it; the plain list is then nulled.
         */
        private RepeatedFieldBuilder<
                LatLon, LatLon.Builder, LatLonOrBuilder>
        getEntranceGeocodeFieldBuilder() {
            if (entranceGeocodeBuilder_ == null) {
                entranceGeocodeBuilder_ = new RepeatedFieldBuilder<
                        LatLon, LatLon.Builder, LatLonOrBuilder>(
                        entranceGeocode_,
                        ((bitField0_ & 0x00000040) == 0x00000040),
                        getParentForChildren(),
                        isClean());
                entranceGeocode_ = null;
            }
            return entranceGeocodeBuilder_;
        }

        public Entity.Builder setLogoUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000080;
            logoUrl_ = value;
             onChanged();
            return this;
        }

        public Entity.Builder setWebsite(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000100;
            website_ = value;
             onChanged();
            return this;
        }

        public Entity.Builder setOlsonTimezone(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000200;
            olsonTimezone_ = value;
             onChanged();
            return this;
        }

        public Entity.Builder setEmail(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000400;
            email_ = value;
             onChanged();
            return this;
        }

        /**
         * Entity type uses bit 0x800 here but 0x200 in the built message.
         */
        public boolean hasEntityType() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        public Entity.Builder setEntityType(EntityType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000800;
            entityType_ = value;
             onChanged();
            return this;
        }
    }

    static {
        // Creates the default instance through the no-init constructor and then fills in defaults;
        // getDefaultInstance returns this same object on every call.
        defaultInstance = new Entity(true);
        defaultInstance.initFields();
    }
}
