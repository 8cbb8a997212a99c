/*
 * Holds a read-only request for entity suggestions: a request id, a nested Context, a keyword, the
 * current location, the suggestion type, geo and entity source strings and a result limit. It also
 * converts that request to and from the protocol buffer wire format. The Builder collects values
 * and marks each field it sets with a bit in bitField0_, and buildPartial copies the values and
 * those bits into a new message. build also rejects a message that lacks context or keyword.
 * Parsing goes through Builder.mergeFrom(CodedInputStream), which dispatches on wire tags, while
 * the message caches its size and initialization result because it never changes after build.
 */
package com.fenvovel.entity.proto;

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
import com.fenvovel.proto.services.Context;
import com.fenvovel.proto.services.ContextOrBuilder;

import java.io.IOException;

public final class EntitySuggestionsRequest extends GeneratedMessage implements EntitySuggestionsRequestOrBuilder {
    private static final EntitySuggestionsRequest defaultInstance;
    /**
     * Presence bits, one per field: 1 requestId, 2 context, 4 keyword, 8 currentLocation, 16 type,
     * 32 geoSource, 64 entitySource, 128 limit. A field whose bit is clear is skipped when writing
     * and reports false from its has method, even though its getter still returns a default value.
     */
    private int bitField0_;
    /**
     * Each string field holds either a String or a ByteString. Getters and the private byte
     * accessors swap the stored form, so the same field may change type between calls without its
     * value changing.
     */
    private Object requestId_;
    private Context context_;
    private Object keyword_;
    private Object currentLocation_;
    private SuggestionsType type_;
    private Object geoSource_;
    private Object entitySource_;
    private int limit_;
    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Cached wire size, with -1 meaning not yet computed; caching is sound only because the
     * message has no setters.
     */
    private int memoizedSerializedSize;

    /**
     * Takes the builder's unknown fields; buildPartial assigns every other field right after this
     * constructor returns.
     */
    private EntitySuggestionsRequest(EntitySuggestionsRequest.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    /**
     * Used only for the default instance, whose fields are filled afterwards by initFields in the
     * static block.
     */
    private EntitySuggestionsRequest(boolean noInit) {
        this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
    private final com.google.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public static EntitySuggestionsRequest getDefaultInstance() {
        return defaultInstance;
    }

    public EntitySuggestionsRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return EntityProtocol.internal_static_com_fenvovel_proto_EntitySuggestionsRequest_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return EntityProtocol.internal_static_com_fenvovel_proto_EntitySuggestionsRequest_fieldAccessorTable;
    }

    public boolean hasRequestId() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * Decodes lazily. Bytes read from the wire are turned into a String, and that String replaces
     * the bytes only if they are valid UTF-8; otherwise the original bytes are kept so that
     * reserializing writes them back unchanged, and every call decodes them again.
     */
    public String getRequestId() {
        Object ref = this.requestId_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.requestId_ = s;
            }

            return s;
        }
    }

    /**
     * Encodes a String to UTF-8 once and stores the result, so repeated getSerializedSize and
     * writeTo calls reuse the same bytes.
     */
    private ByteString getRequestIdBytes() {
        Object ref = this.requestId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.requestId_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public boolean hasContext() {
        return (this.bitField0_ & 2) == 2;
    }

    public Context getContext() {
        return this.context_;
    }

    public boolean hasKeyword() {
        return (this.bitField0_ & 4) == 4;
    }

    public String getKeyword() {
        Object ref = this.keyword_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.keyword_ = s;
            }

            return s;
        }
    }

    private ByteString getKeywordBytes() {
        Object ref = this.keyword_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.keyword_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public boolean hasCurrentLocation() {
        return (this.bitField0_ & 8) == 8;
    }

    public String getCurrentLocation() {
        Object ref = this.currentLocation_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.currentLocation_ = s;
            }

            return s;
        }
    }

    private ByteString getCurrentLocationBytes() {
        Object ref = this.currentLocation_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.currentLocation_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public boolean hasType() {
        return (this.bitField0_ & 16) == 16;
    }

    public SuggestionsType getType() {
        return this.type_;
    }

    public boolean hasGeoSource() {
        return (this.bitField0_ & 32) == 32;
    }

    public String getGeoSource() {
        Object ref = this.geoSource_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.geoSource_ = s;
            }

            return s;
        }
    }

    private ByteString getGeoSourceBytes() {
        Object ref = this.geoSource_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.geoSource_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public boolean hasEntitySource() {
        return (this.bitField0_ & 64) == 64;
    }

    public String getEntitySource() {
        Object ref = this.entitySource_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.entitySource_ = s;
            }

            return s;
        }
    }

    private ByteString getEntitySourceBytes() {
        Object ref = this.entitySource_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.entitySource_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public boolean hasLimit() {
        return (this.bitField0_ & 128) == 128;
    }

    public int getLimit() {
        return this.limit_;
    }

    /**
     * These defaults apply when a field is unset: empty strings, the default Context,
     * ALL_SUGGESTIONS and a limit of 10. Only the default instance calls this method.
     */
    private void initFields() {
        this.requestId_ = "";
        this.context_ = Context.getDefaultInstance();
        this.keyword_ = "";
        this.currentLocation_ = "";
        this.type_ = SuggestionsType.ALL_SUGGESTIONS;
        this.geoSource_ = "";
        this.entitySource_ = "";
        this.limit_ = 10;
    }

    /**
     * A message counts as initialized only when context and keyword are both present and the
     * nested Context is itself initialized. The first answer is stored so later calls skip the
     * checks.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        } else if (!this.hasContext()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasKeyword()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.getContext().isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the sizes first, including the nested Context's size that
        // writeMessage needs for its length prefix.
        this.getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            // Fields are written in ascending field-number order (1, 2, 10, 11, 20, 30, 31, 100),
            // and each only when its presence bit is set.
            output.writeBytes(1, this.getRequestIdBytes());
        }

        if ((this.bitField0_ & 2) == 2) {
            output.writeMessage(2, this.context_);
        }

        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(10, this.getKeywordBytes());
        }

        if ((this.bitField0_ & 8) == 8) {
            output.writeBytes(11, this.getCurrentLocationBytes());
        }

        if ((this.bitField0_ & 16) == 16) {
            output.writeEnum(20, this.type_.getNumber());
        }

        if ((this.bitField0_ & 32) == 32) {
            output.writeBytes(30, this.getGeoSourceBytes());
        }

        if ((this.bitField0_ & 64) == 64) {
            output.writeBytes(31, this.getEntitySourceBytes());
        }

        if ((this.bitField0_ & 128) == 128) {
            output.writeInt32(100, this.limit_);
        }

        // Unknown fields kept from parsing are written last, so data this class does not model
        // survives a parse and write round trip.
        this.getUnknownFields().writeTo(output);
    }

    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Each string costs tag plus length prefix plus bytes; for example, a request id
                // of "abc" takes 1 + 1 + 3 = 5 bytes.
                size += CodedOutputStream.computeBytesSize(1, this.getRequestIdBytes());
            }

            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeMessageSize(2, this.context_);
            }

            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(10, this.getKeywordBytes());
            }

            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(11, this.getCurrentLocationBytes());
            }

            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeEnumSize(20, this.type_.getNumber());
            }

            if ((this.bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeBytesSize(30, this.getGeoSourceBytes());
            }

            if ((this.bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeBytesSize(31, this.getEntitySourceBytes());
            }

            if ((this.bitField0_ & 128) == 128) {
                // Field 100 needs a two-byte tag, so a limit of 10 costs 2 + 1 = 3 bytes. A
                // negative limit is sign-extended to a ten-byte varint.
                size += CodedOutputStream.computeInt32Size(100, this.limit_);
            }

            // Adds the unknown fields because writeTo emits them too; leaving them out would make
            // the cached size disagree with the bytes written.
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static EntitySuggestionsRequest.Builder newBuilder() {
        return EntitySuggestionsRequest.Builder.create();
    }

    public EntitySuggestionsRequest.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from an empty builder and copies only the fields the prototype has set, plus its
     * unknown fields.
     */
    public static EntitySuggestionsRequest.Builder newBuilder(EntitySuggestionsRequest prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public EntitySuggestionsRequest.Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder tied to a parent builder, so changes made here are reported up to the
     * enclosing builder.
     */
    protected EntitySuggestionsRequest.Builder newBuilderForType(BuilderParent parent) {
        EntitySuggestionsRequest.Builder builder = new EntitySuggestionsRequest.Builder(parent);
        return builder;
    }

    static {
        // The default instance has no presence bits set, so every has method on it returns false
        // while the getters return the initFields defaults.
        defaultInstance = new EntitySuggestionsRequest(true);
        defaultInstance.initFields();
    }

    /**
     * Mutable counterpart of the message. The Context is held either directly in context_ or
     * inside contextBuilder_; once the field builder exists, context_ is null and all Context
     * access goes through the builder.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements EntitySuggestionsRequestOrBuilder {
        private int bitField0_;
        private Object requestId_;
        private Context context_;
        private SingleFieldBuilder<Context, Context.Builder, ContextOrBuilder> contextBuilder_;
        private Object keyword_;
        private Object currentLocation_;
        private SuggestionsType type_;
        private Object geoSource_;
        private Object entitySource_;
        private int limit_;

        private Builder() {
            this.requestId_ = "";
            this.context_ = Context.getDefaultInstance();
            this.keyword_ = "";
            this.currentLocation_ = "";
            this.type_ = SuggestionsType.ALL_SUGGESTIONS;
            this.geoSource_ = "";
            this.entitySource_ = "";
            this.limit_ = 10;
            // Uses the same defaults as initFields, so an untouched builder builds a message equal
            // to the default instance.
            this.maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.requestId_ = "";
            this.context_ = Context.getDefaultInstance();
            this.keyword_ = "";
            this.currentLocation_ = "";
            this.type_ = SuggestionsType.ALL_SUGGESTIONS;
            this.geoSource_ = "";
            this.entitySource_ = "";
            this.limit_ = 10;
            this.maybeForceBuilderInitialization();
        }

        /**
         * Creates the Context field builder up front only when the library's
         * alwaysUseFieldBuilders flag is on; otherwise context_ stays a plain message.
         */
        private void maybeForceBuilderInitialization() {
            if (EntitySuggestionsRequest.alwaysUseFieldBuilders) {
                this.getContextFieldBuilder();
            }

        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return EntityProtocol.internal_static_com_fenvovel_proto_EntitySuggestionsRequest_fieldAccessorTable;
        }

        private static EntitySuggestionsRequest.Builder create() {
            return new EntitySuggestionsRequest.Builder();
        }

        /**
         * Copies by building a partial message and merging it into a fresh builder, which carries
         * over set fields and unknown fields without checking required ones.
         */
        public EntitySuggestionsRequest.Builder clone() {
            return create().mergeFrom(this.buildPartial());
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return EntitySuggestionsRequest.getDescriptor();
        }

        public EntitySuggestionsRequest getDefaultInstanceForType() {
            return EntitySuggestionsRequest.getDefaultInstance();
        }

        /**
         * Fails with an uninitialized message exception when context or keyword was never set, or
         * when the Context is incomplete; buildPartial skips this check.
         */
        public EntitySuggestionsRequest build() {
            EntitySuggestionsRequest result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Copies every value, set or not, but carries over only the presence bits that are set.
         * The bits are rebuilt one at a time instead of copying the whole int, so only the eight
         * known bits reach the message.
         */
        public EntitySuggestionsRequest buildPartial() {
            EntitySuggestionsRequest result = new EntitySuggestionsRequest(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }

            result.requestId_ = this.requestId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }

            // When a field builder exists, the Context is built from it, since context_ is null in
            // that state.
            if (this.contextBuilder_ == null) {
                result.context_ = this.context_;
            } else {
                result.context_ = this.contextBuilder_.build();
            }

            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }

            result.keyword_ = this.keyword_;
            if ((from_bitField0_ & 8) == 8) {
                to_bitField0_ |= 8;
            }

            result.currentLocation_ = this.currentLocation_;
            if ((from_bitField0_ & 16) == 16) {
                to_bitField0_ |= 16;
            }

            result.type_ = this.type_;
            if ((from_bitField0_ & 32) == 32) {
                to_bitField0_ |= 32;
            }

            result.geoSource_ = this.geoSource_;
            if ((from_bitField0_ & 64) == 64) {
                to_bitField0_ |= 64;
            }

            result.entitySource_ = this.entitySource_;
            if ((from_bitField0_ & 128) == 128) {
                to_bitField0_ |= 128;
            }

            result.limit_ = this.limit_;
            result.bitField0_ = to_bitField0_;
            // Lets the library mark this builder as built, so later changes are reported to a
            // parent builder, if there is one.
            this.onBuilt();
            return result;
        }

        /**
         * Uses the typed merge for messages of this class and the library's field-by-field
         * reflective merge for any other message type.
         */
        public EntitySuggestionsRequest.Builder mergeFrom(Message other) {
            if (other instanceof EntitySuggestionsRequest) {
                return this.mergeFrom((EntitySuggestionsRequest)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public EntitySuggestionsRequest.Builder mergeFrom(EntitySuggestionsRequest other) {
            // Compares by identity: merging the default instance changes nothing, while any other
            // instance merges the fields it has set, with set scalar fields overwriting this
            // builder's values.
            if (other == EntitySuggestionsRequest.getDefaultInstance()) {
                return this;
            } else {
                if (other.hasRequestId()) {
                    this.setRequestId(other.getRequestId());
                }

                if (other.hasContext()) {
                    // Merges rather than replaces, so Context fields already set here survive
                    // unless the other request sets them too.
                    this.mergeContext(other.getContext());
                }

                if (other.hasKeyword()) {
                    this.setKeyword(other.getKeyword());
                }

                if (other.hasCurrentLocation()) {
                    this.setCurrentLocation(other.getCurrentLocation());
                }

                if (other.hasType()) {
                    this.setType(other.getType());
                }

                if (other.hasGeoSource()) {
                    this.setGeoSource(other.getGeoSource());
                }

                if (other.hasEntitySource()) {
                    this.setEntitySource(other.getEntitySource());
                }

                if (other.hasLimit()) {
                    this.setLimit(other.getLimit());
                }

                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }
        }

        /**
         * Uses the same rule as the message's isInitialized but computes it every time, because
         * builder state can still change.
         */
        public final boolean isInitialized() {
            if (!this.hasContext()) {
                return false;
            } else if (!this.hasKeyword()) {
                return false;
            } else {
                return this.getContext().isInitialized();
            }
        }

        /**
         * Reads tags until the stream ends (tag 0) or an end-group tag is found. Each tag is the
         * field number shifted left by three, OR'd with the wire type. Scalars read later
         * overwrite earlier values, and a repeated Context is merged into the one already held.
         */
        public EntitySuggestionsRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());

            while(true) {
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        this.setUnknownFields(unknownFields.build());
                        this.onChanged();
                        return this;
                    // Tag 10 is field 1 with wire type 2 (length-delimited). The raw bytes are
                    // stored and decoded only when getRequestId is first called.
                    case 10:
                        this.bitField0_ |= 1;
                        this.requestId_ = input.readBytes();
                        break;
                    case 18:
                        // Builds the Context in a separate builder seeded with any existing value,
                        // so a second Context on the wire merges into the first instead of
                        // replacing it.
                        com.fenvovel.proto.services.Context.Builder subBuilder = Context.newBuilder();
                        if (this.hasContext()) {
                            subBuilder.mergeFrom(this.getContext());
                        }

                        input.readMessage(subBuilder, extensionRegistry);
                        this.setContext(subBuilder.buildPartial());
                        break;
                    case 82:
                        this.bitField0_ |= 4;
                        this.keyword_ = input.readBytes();
                        break;
                    case 90:
                        this.bitField0_ |= 8;
                        this.currentLocation_ = input.readBytes();
                        break;
                    // Tag 160 is field 20 with wire type 0 (varint).
                    case 160:
                        int rawValue = input.readEnum();
                        SuggestionsType value = SuggestionsType.valueOf(rawValue);
                        // unrecognised enum numbers are kept as unknown fields
                        if (value == null) {
                            unknownFields.mergeVarintField(20, rawValue);
                        } else {
                            this.bitField0_ |= 16;
                            this.type_ = value;
                        }
                        break;
                    case 242:
                        this.bitField0_ |= 32;
                        this.geoSource_ = input.readBytes();
                        break;
                    case 250:
                        this.bitField0_ |= 64;
                        this.entitySource_ = input.readBytes();
                        break;
                    // Tag 800 is field 100 with wire type 0 (varint).
                    case 800:
                        this.bitField0_ |= 128;
                        this.limit_ = input.readInt32();
                        break;
                    default:
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message just as tag 0 does. Any other tag is kept in unknownFields.
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            this.setUnknownFields(unknownFields.build());
                            this.onChanged();
                            return this;
                        }
                        break;
                }
            }
        }

        public EntitySuggestionsRequest.Builder setRequestId(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 1;
                this.requestId_ = value;
                this.onChanged();
                return this;
            }
        }

        public boolean hasContext() {
            return (this.bitField0_ & 2) == 2;
        }

        public Context getContext() {
            // Reads from whichever of the two Context holders is active.
            return this.contextBuilder_ == null ? this.context_ : this.contextBuilder_.getMessage();
        }

        /**
         * Setting a Context also marks it present, even when it equals the default Context.
         */
        public EntitySuggestionsRequest.Builder setContext(Context value) {
            if (this.contextBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.context_ = value;
                this.onChanged();
            } else {
                this.contextBuilder_.setMessage(value);
            }

            this.bitField0_ |= 2;
            return this;
        }

        /**
         * Builds the given Context builder right away, so later changes to that builder do not
         * reach this request.
         */
        public EntitySuggestionsRequest.Builder setContext(com.fenvovel.proto.services.Context.Builder builderForValue) {
            if (this.contextBuilder_ == null) {
                this.context_ = builderForValue.build();
                this.onChanged();
            } else {
                this.contextBuilder_.setMessage(builderForValue.build());
            }

            this.bitField0_ |= 2;
            return this;
        }

        /**
         * Merges only when a Context is already present and is not the default instance (checked
         * by identity); otherwise the given value simply replaces the current one. For example,
         * merging into a freshly created builder just stores the value.
         */
        public EntitySuggestionsRequest.Builder mergeContext(Context value) {
            if (this.contextBuilder_ == null) {
                if ((this.bitField0_ & 2) == 2 && this.context_ != Context.getDefaultInstance()) {
                    this.context_ = Context.newBuilder(this.context_).mergeFrom(value).buildPartial();
                } else {
                    this.context_ = value;
                }

                this.onChanged();
            } else {
                this.contextBuilder_.mergeFrom(value);
            }

            this.bitField0_ |= 2;
            return this;
        }

        /**
         * Moves the current Context into a field builder once, then clears context_ so that there
         * is only one holder.
         */
        private SingleFieldBuilder<Context, com.fenvovel.proto.services.Context.Builder, ContextOrBuilder> getContextFieldBuilder() {
            if (this.contextBuilder_ == null) {
                this.contextBuilder_ = new SingleFieldBuilder<>(this.context_, this.getParentForChildren(), this.isClean());
                this.context_ = null;
            }

            return this.contextBuilder_;
        }

        public boolean hasKeyword() {
            return (this.bitField0_ & 4) == 4;
        }

        public EntitySuggestionsRequest.Builder setKeyword(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 4;
                this.keyword_ = value;
                this.onChanged();
                return this;
            }
        }

        public EntitySuggestionsRequest.Builder setCurrentLocation(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 8;
                this.currentLocation_ = value;
                this.onChanged();
                return this;
            }
        }

        public EntitySuggestionsRequest.Builder setType(SuggestionsType value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 16;
                this.type_ = value;
                this.onChanged();
                return this;
            }
        }

        public EntitySuggestionsRequest.Builder setGeoSource(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 32;
                this.geoSource_ = value;
                this.onChanged();
                return this;
            }
        }

        public EntitySuggestionsRequest.Builder setEntitySource(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 64;
                this.entitySource_ = value;
                this.onChanged();
                return this;
            }
        }

        /**
         * Accepts any int, including zero and negative values, without checks; the value 10 is
         * only the default used when no limit is set.
         */
        public EntitySuggestionsRequest.Builder setLimit(int value) {
            this.bitField0_ |= 128;
            this.limit_ = value;
            this.onChanged();
            return this;
        }
    }
}
