/*
 * Holds an immutable protobuf message with three string fields (application id, signature and
 * name), each tracked by one bit of bitField0_ and written as length-delimited fields 10, 20 and
 * 30. Values come in through the nested Builder, by setters or by parsing a CodedInputStream, and
 * buildPartial copies the builder's values and presence bits into a new message. Each string field
 * holds either a String or a ByteString, and the getters convert it lazily, caching the converted
 * form back into the same field. A message counts as initialized only when all three fields are
 * present, and both that check and the serialized size are memoized per instance.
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

public final class ApplicationContext extends GeneratedMessage implements ApplicationContextOrBuilder {

    /**
     * Shared empty instance: its bitField0_ stays 0, so every has* method returns false, every
     * getter returns "", and isInitialized returns false.
     */
    private static final ApplicationContext defaultInstance;

    static {
        defaultInstance = new ApplicationContext(true);
        // initFields must run before first use so the getters find "" rather than null.
        defaultInstance.initFields();
    }

    /**
     * Holds either a String or a ByteString; the getters below swap it between the two, so code
     * reading it directly must handle both types.
     */
    private Object applicationId_;
    private Object applicationSignature_;
    private Object applicationName_;
    /**
     * Presence bits: 1 is applicationId, 2 is applicationSignature, 4 is applicationName. Only
     * buildPartial sets it on a message.
     */
    private int bitField0_;
    /**
     * -1 means not yet computed, 0 false, 1 true. Caching is sound because fields do not change
     * after buildPartial returns.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 until the first getSerializedSize call computes and stores the byte count.
     */
    private int memoizedSerializedSize = -1;

    private ApplicationContext(Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance; fields stay null until initFields assigns them.
     */
    private ApplicationContext(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }


    public static ApplicationContext getDefaultInstance() {
        return defaultInstance;
    }

    public ApplicationContext getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ServiceProtocol.internal_static_com_fenvovel_proto_ApplicationContext_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ServiceProtocol.internal_static_com_fenvovel_proto_ApplicationContext_fieldAccessorTable;
    }

    
    public boolean hasApplicationId() {
        return (this.bitField0_ & 1) == 1;
    }

    
    /**
     * A parsed value arrives as a ByteString. It is decoded here, and the String replaces it only
     * when the bytes are valid UTF-8, so invalid input is decoded again on every call.
     */
    public String getApplicationId() {
        Object ref = this.applicationId_;
        String s;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.applicationId_ = s;
            }
        }

        return s;
    }

    /**
     * Reverse of the getter: caches the UTF-8 encoding so repeated serialization does not
     * re-encode the String.
     */
    private ByteString getApplicationIdBytes() {
        Object ref = this.applicationId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.applicationId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    
    public boolean hasApplicationSignature() {
        return (this.bitField0_ & 2) == 2;
    }

    
    public String getApplicationSignature() {
        Object ref = this.applicationSignature_;
        String s;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.applicationSignature_ = s;
            }
        }

        return s;
    }

    private ByteString getApplicationSignatureBytes() {
        Object ref = this.applicationSignature_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.applicationSignature_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    
    public boolean hasApplicationName() {
        return (this.bitField0_ & 4) == 4;
    }

    
    public String getApplicationName() {
        Object ref = this.applicationName_;
        String s;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.applicationName_ = s;
            }
        }

        return s;
    }

    private ByteString getApplicationNameBytes() {
        Object ref = this.applicationName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.applicationName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Values only, not presence bits; the empty strings are what getters return for absent fields.
     */
    private void initFields() {
        this.applicationId_ = "";
        this.applicationSignature_ = "";
        this.applicationName_ = "";
    }

    /**
     * Checks presence only; an empty string that was explicitly set still counts as present.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        } else if (!this.hasApplicationId()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasApplicationSignature()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasApplicationName()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Computes and memoizes the size first, which also turns stored Strings into cached
        // ByteStrings that the writes below reuse.
        this.getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(10, this.getApplicationIdBytes());
        }

        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(20, this.getApplicationSignatureBytes());
        }

        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(30, this.getApplicationNameBytes());
        }

        this.getUnknownFields().writeTo(output);
    }

    /**
     * Only fields whose bit is set are counted; an absent field adds 0 bytes even though its
     * getter returns "".
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeBytesSize(10, this.getApplicationIdBytes());
            }

            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(20, this.getApplicationSignatureBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(30, this.getApplicationNameBytes());
            }

            // Unknown fields kept from parsing are counted and later written back, so they survive
            // a parse, serialize round trip.
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(ApplicationContext prototype) {
        // Merging copies only present fields, so passing the default instance yields an empty
        // builder.
        return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        return newBuilder(this);
    }

    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    
    /**
     * Mutable counterpart with the same field layout and presence bits; values stay in the builder
     * until buildPartial copies them.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ApplicationContextOrBuilder {
        private int bitField0_;
        private Object applicationId_;
        private Object applicationSignature_;
        private Object applicationName_;

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ServiceProtocol.internal_static_com_fenvovel_proto_ApplicationContext_fieldAccessorTable;
        }

        private Builder() {
            this.applicationId_ = "";
            this.applicationSignature_ = "";
            this.applicationName_ = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.applicationId_ = "";
            this.applicationSignature_ = "";
            this.applicationName_ = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean always = ApplicationContext.alwaysUseFieldBuilders;
        }

        private static Builder create() {
            return new Builder();
        }

        
        /**
         * Round-trips through buildPartial and mergeFrom, so only fields whose bit is set carry
         * over to the copy.
         */
        public Builder clone() {
            return create().mergeFrom(this.buildPartial());
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return ApplicationContext.getDescriptor();
        }

        public ApplicationContext getDefaultInstanceForType() {
            return ApplicationContext.getDefaultInstance();
        }

        /**
         * Throws when any of the three fields is missing; buildPartial returns the incomplete
         * message instead.
         */
        public ApplicationContext build() {
            ApplicationContext result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Raw String or ByteString references are copied whatever the bits say. For example,
         * builder bits 5 (id and name) give result bits 5, so the message reports no signature.
         */
        public ApplicationContext buildPartial() {
            ApplicationContext result = new ApplicationContext(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }

            result.applicationId_ = this.applicationId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }

            result.applicationSignature_ = this.applicationSignature_;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }

            result.applicationName_ = this.applicationName_;
            // Set last, after every field value is in place.
            result.bitField0_ = to_bitField0_;
            this.onBuilt();
            return result;
        }

        public Builder mergeFrom(Message other) {
            if (other instanceof ApplicationContext) {
                return this.mergeFrom((ApplicationContext) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ApplicationContext other) {
            // Identity check against the shared empty instance skips a merge that would change
            // nothing.
            if (other == ApplicationContext.getDefaultInstance()) {
                return this;
            } else {
                if (other.hasApplicationId()) {
                    // Going through the getter decodes any ByteString to String before the setter
                    // stores it.
                    this.setApplicationId(other.getApplicationId());
                }

                if (other.hasApplicationSignature()) {
                    this.setApplicationSignature(other.getApplicationSignature());
                }

                if (other.hasApplicationName()) {
                    this.setApplicationName(other.getApplicationName());
                }

                // Unknown fields from other are combined with this builder's rather than replacing
                // them.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }
        }

        public final boolean isInitialized() {
            // Same rule as the message's isInitialized, but recomputed on each call rather than
            // memoized.
            return !this.hasApplicationId() ? false : (!this.hasApplicationSignature() ? false : this.hasApplicationName());
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Seeded with unknown fields already held, so parsing more input adds to them.
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());

            while (true) {
                int tag = input.readTag();
                // Tag 0 marks the end of input; the gathered unknown fields are stored before
                // returning.
                if (tag == 0) {
                    this.setUnknownFields(unknownFields.build());
                    this.onChanged();
                    return this;
                }

                // Tags are (field number << 3) | wire type 2 for fields 10, 20 and 30
                switch (tag) {
                    case 82:
                        this.bitField0_ |= 1;
                        // Bytes are stored without UTF-8 checking, and decoding waits for the
                        // getter. A field that appears twice keeps its last value.
                        this.applicationId_ = input.readBytes();
                        break;
                    case 162:
                        this.bitField0_ |= 2;
                        this.applicationSignature_ = input.readBytes();
                        break;
                    case 242:
                        this.bitField0_ |= 4;
                        this.applicationName_ = input.readBytes();
                        break;
                    default:
                        // Unrecognized tags are kept in unknownFields. A false result ends the
                        // message, for example at an end-group tag, so parsing stops there.
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields.build());
                            this.onChanged();
                            return this;
                        }
                }
            }
        }

        
        public boolean hasApplicationId() {
            return (this.bitField0_ & 1) == 1;
        }

        
        /**
         * Null is rejected before the bit is set, so a failed call leaves the builder unchanged;
         * onChanged notifies any parent builder.
         */
        public Builder setApplicationId(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 1;
                this.applicationId_ = value;
                this.onChanged();
                return this;
            }
        }

        
        public boolean hasApplicationSignature() {
            return (this.bitField0_ & 2) == 2;
        }

        
        public Builder setApplicationSignature(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 2;
                this.applicationSignature_ = value;
                this.onChanged();
                return this;
            }
        }

        
        public boolean hasApplicationName() {
            return (this.bitField0_ & 4) == 4;
        }

        
        public Builder setApplicationName(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 4;
                this.applicationName_ = value;
                this.onChanged();
                return this;
            }
        }
    }
}
