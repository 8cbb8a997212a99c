/*
 * Protocol buffer message with two string fields: a secure token (field 10) that must be present
 * for the message to count as initialized, and a user id (field 20). It also holds the mutable
 * Builder that produces it. The Builder collects values through setters, merges or wire parsing,
 * and buildPartial copies them and their presence bits into a new UserContext; build also rejects
 * a message that has no secure token. Each string is stored as either a String or a ByteString and
 * is converted lazily in whichever direction a caller asks for. The message memoizes its
 * initialization check and its serialized size.
 */
package com.fenvovel.proto.services;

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
import java.util.Objects;

public final class UserContext extends GeneratedMessage implements UserContextOrBuilder {

    /**
     * Shared empty message returned by getDefaultInstance; the no-init constructor leaves its
     * fields null, and they become empty strings only when the static block at the bottom runs.
     */
    private static final UserContext defaultInstance = new UserContext(true);
    /**
     * Presence bits: 0x1 means the secure token was set and 0x2 means the user id was set;
     * buildPartial copies them from the Builder, and the has methods, writeTo and
     * getSerializedSize test them.
     */
    private int bitField0_;
    /**
     * Holds either a String or a ByteString; the getters convert on demand and may replace the
     * stored object with the converted form.
     */
    private Object secureToken_;

    private Object userId_;

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // The table is bound on first use to this class and its Builder, which gives the
        // reflective GeneratedMessage methods access to the fields.
        return ServiceProtocol.internal_static_com_fenvovel_proto_UserContext_fieldAccessorTable
                .ensureFieldAccessorsInitialized(UserContext.class, UserContext.Builder.class);
    }

    /**
     * Called only for defaultInstance; leaves both strings unset and the unknown-field set empty.
     */
    private UserContext(boolean noInit) {
        super();
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Takes only the builder's unknown fields here; buildPartial assigns field values and presence
     * bits right after construction.
     */
    private UserContext(Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();

    }

    @Override
    public UserContext getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static UserContext getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ServiceProtocol.internal_static_com_fenvovel_proto_UserContext_descriptor;
    }

    public boolean hasSecureToken() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * A stored ByteString is decoded as UTF-8, and the String is cached only when the bytes are
     * valid UTF-8, so invalid bytes are decoded again on every call.
     */
    public String getSecureToken() {
        Object tmp = secureToken_;
        if (tmp instanceof String) {
            return (String) tmp;
        } else {
            ByteString bs = (ByteString) tmp;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                secureToken_ = s;
            }
            return s;
        }

    }


    /**
     * Reverse of getSecureToken: a stored String is encoded once and the ByteString is kept, so
     * later size and write passes reuse it.
     */
    private ByteString getSecureTokenBytes() {
        Object tmp = secureToken_;
        if (tmp instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) tmp);
            secureToken_ = b;
            return b;
        } else {
            return (ByteString) tmp;
        }
    }

    public boolean hasUserId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public String getUserId() {
        Object tmp = userId_;
        if (tmp instanceof String) {
            return (String) tmp;
        } else {
            ByteString bs = (ByteString) tmp;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                userId_ = s;
            }
            return s;
        }
    }

    private ByteString getUserIdBytes() {
        Object tmp = userId_;
        if (tmp instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) tmp);
            userId_ = b;
            return b;
        } else {
            return (ByteString) tmp;
        }
    }

    /**
     * Called only from the static block, so the default instance's getters return "" instead of
     * failing on a null.
     */
    private void initFields() {
        secureToken_ = "";
        userId_ = "";
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * The only requirement checked is a present secure token; the user id may be absent.
     */
    public final boolean isInitialized() {
        byte tmp = memoizedIsInitialized;
        boolean result = false;
        if (tmp != -1) {
            result = (tmp == 1);
        } else {
            if (!hasSecureToken()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            result = true;
        }
        return result;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first fills the size cache and, through the byte getters, turns
        // String fields into cached ByteStrings before they are written.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Only fields whose presence bit is set are written, in field order 10 then 20, and
            // unknown fields follow them.
            output.writeBytes(10, getSecureTokenBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(20, getUserIdBytes());
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int tmp = memoizedSerializedSize;
        if (tmp != -1) {
            return tmp;
        }
        int tmp1 = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // computeBytesSize counts tag, length prefix and payload: a 5-byte token under field
            // 10 takes 1 + 1 + 5 = 7 bytes.
            tmp1 += CodedOutputStream
                    .computeBytesSize(10, getSecureTokenBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // Field 20 needs a two-byte tag because its tag value 162 is above 127, so a 3-byte id
            // adds 2 + 1 + 3 = 6 bytes.
            tmp1 += CodedOutputStream
                    .computeBytesSize(20, getUserIdBytes());
        }
        tmp1 += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = tmp1;
        return tmp1;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies only the fields present in prototype, plus its unknown fields, into a fresh builder.
     */
    public static Builder newBuilder(UserContext prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable accumulator for UserContext with the same bit layout and String/ByteString storage;
     * it starts with empty strings and no presence bits.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            UserContextOrBuilder {

        private int bitField0_;
        private Object secureToken_ = "";
        private Object userId_ = "";

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ServiceProtocol.internal_static_com_fenvovel_proto_UserContext_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(UserContext.class, UserContext.Builder.class);
        }

        // Construct using com.fenvovel.proto.services.UserContext.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessage.alwaysUseFieldBuilders) {
            }
        }

        private static Builder create() {
            Builder builder = new Builder();
            return builder;
        }

        @Override
        public Builder clone() {
            // Builds a partial message and merges it into a fresh builder, so only fields marked
            // present and the unknown fields carry over.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return UserContext.getDescriptor();
        }

        @Override
        public UserContext getDefaultInstanceForType() {
            return UserContext.getDefaultInstance();
        }

        @Override
        public UserContext build() {
            // buildPartial always succeeds; this then throws an UninitializedMessageException if
            // the secure token was never set.
            UserContext result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserContext buildPartial() {
            // Field values are assigned whether or not their bit is set; has methods and
            // serialization in the message go only by the copied bits.
            UserContext result = new UserContext(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.secureToken_ = secureToken_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.userId_ = userId_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Messages of other types fall back to the superclass's descriptor-driven merge.
            if (other instanceof UserContext) {
                return mergeFrom((UserContext) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(UserContext other) {
            // Merging the shared default instance would change nothing, so it returns at once.
            if (other == UserContext.getDefaultInstance()) return this;
            if (other.hasSecureToken()) {
                // Set fields in other overwrite this builder's values, and unset fields leave them
                // as they are.
                setSecureToken(other.getSecureToken());
            }
            if (other.hasUserId()) {
                setUserId(other.getUserId());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Same check as UserContext.isInitialized but not cached, because the builder can
            // still change.
            if (!hasSecureToken()) {

                return false;
            }
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Starts from the unknown fields already held, so repeated merges add to them.
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
            while (true) {
                // A tag is field number * 8 + wire type: field 10 length-delimited (type 2) gives
                // 82, and field 20 gives 162.
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input has ended.
                    case 0:
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    default: {
                        // Other tags go into the unknown set; parseUnknownField returns false on
                        // an end-group tag, which also ends this merge.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        }
                        break;
                    }
                    case 82: {
                        bitField0_ |= 0x00000001;
                        // Kept as raw bytes; decoding to a String waits until getSecureToken is
                        // called.
                        secureToken_ = input.readBytes();
                        break;
                    }
                    case 162: {
                        bitField0_ |= 0x00000002;
                        userId_ = input.readBytes();
                        break;
                    }
                }
            }
        }

        public boolean hasSecureToken() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public String getSecureToken() {
            Object tmp = secureToken_;
            if (tmp instanceof String) {
                return (String) tmp;
            }
            ByteString bs = (ByteString) tmp;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                secureToken_ = s;
            }
            return s;
        }

        /**
         * A null value throws NullPointerException before the presence bit changes.
         */
        public Builder setSecureToken(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000001;
            secureToken_ = value;
            onChanged();
            return this;
        }

        public Builder clearSecureToken() {
            // Clears the bit and resets the value to the default instance's empty string.
            bitField0_ = (bitField0_ & ~0x00000001);
            secureToken_ = getDefaultInstance().getSecureToken();
            onChanged();
            return this;
        }

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public String getUserId() {
            Object tmp = userId_;
            if (tmp instanceof String) {
                return (String) tmp;
            }
            ByteString bs = (ByteString) tmp;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                userId_ = s;
            }
            return s;
        }

        public Builder setUserId(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000002;
            userId_ = value;
            onChanged();
            return this;
        }

        public Builder clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            userId_ = getDefaultInstance().getUserId();
            onChanged();
            return this;
        }
    }

    static {
        // Gives defaultInstance its empty strings after construction; the clear methods read their
        // reset values from it.
        defaultInstance.initFields();
    }
}
