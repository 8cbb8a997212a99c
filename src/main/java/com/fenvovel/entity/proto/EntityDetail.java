/*
 * Holds one message made of a required entity, a repeated list of available facet names and a
 * repeated list of facet messages, along with the protocol buffer runtime hooks that build, check,
 * size, write and read it. Instances come from the nested Builder, which keeps its own copies of
 * the fields plus a bitmask of presence and ownership flags. buildPartial hands those values to a
 * new immutable message and freezes the lists. Serialization writes field 1, then each string of
 * field 2, then each message of field 3, then any unknown fields, and the Builder's stream parser
 * reads the same tags back. The shared default instance is set up once in the static block.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.util.ArrayList;
import java.util.List;

public final class EntityDetail extends GeneratedMessage
    implements EntityDetailOrBuilder {
  // Use EntityDetail.newBuilder() to construct.
  private EntityDetail(Builder builder) {
    super(builder);
    // Keeps the unknown fields collected by the builder so that writeTo writes them out again.
    this.unknownFields = builder.getUnknownFields();
  }
  private EntityDetail(boolean noInit) {
    // Only the default instance takes this path; its fields are filled in by initFields in the
    // static block.
    this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
  }

  // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
  private final com.google.protobuf.UnknownFieldSet unknownFields;

  @Override
  public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  private static final EntityDetail defaultInstance;
  public static EntityDetail getDefaultInstance() {
    return defaultInstance;
  }

  public EntityDetail getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Reflection-based calls use the descriptor held by EntityProtocol together with the accessor
   * table below.
   */
  public static final Descriptors.Descriptor
      getDescriptor() {
    return EntityProtocol.internal_static_com_fenvovel_proto_EntityDetail_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return EntityProtocol.internal_static_com_fenvovel_proto_EntityDetail_fieldAccessorTable;
  }

  /**
   * Bit 0x1 records whether entity was set; the repeated fields need no presence bit.
   */
  private int bitField0_;
  private Entity entity_;
  public boolean hasEntity() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public Entity getEntity() {
    return entity_;
  }

  /**
   * A LazyStringList lets each entry be read either as a String or as the raw ByteString used on
   * the wire.
   */
  private LazyStringList availableFacet_;
  public List<String>
      getAvailableFacetList() {
    return availableFacet_;
  }

  private List<com.fenvovel.proto.common.Facet> facet_;
  public int getFacetCount() {
    return facet_.size();
  }
  public com.fenvovel.proto.common.Facet getFacet(int index) {
    return facet_.get(index);
  }

  /**
   * Sets every field to its empty value; only the default instance needs this, since built
   * messages receive their fields from buildPartial.
   */
  private void initFields() {
    entity_ = Entity.getDefaultInstance();
    availableFacet_ = LazyStringArrayList.EMPTY;
    facet_ = java.util.Collections.emptyList();
  }
  /**
   * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true;
   * caching holds because a built message does not change.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // entity is required, so a message without it is incomplete even when every facet is complete.
    if (!hasEntity()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getEntity().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // Each nested facet is checked too, so a missing required field in any Facet fails the whole
    // message.
    for (int i = 0; i < getFacetCount(); i++) {
      if (!getFacet(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Computes and caches the sizes first, including those of nested messages, so the length
    // prefixes written by writeMessage come from memoized values.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, entity_);
    }
    // Each name is written as its own length-delimited field 2 entry, not packed together.
    for (int i = 0; i < availableFacet_.size(); i++) {
      output.writeBytes(2, availableFacet_.getByteString(i));
    }
    for (int i = 0; i < facet_.size(); i++) {
      output.writeMessage(3, facet_.get(i));
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 marks the size as not yet computed.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, entity_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < availableFacet_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeBytesSizeNoTag(availableFacet_.getByteString(i));
      }
      size += dataSize;
      // Each field 2 entry carries a one-byte tag, because tag 18 fits in a single varint byte;
      // for entries "ab" and "c" the data size is (1+2)+(1+1)=5 and the total for the field is 7.
      size += 1 * getAvailableFacetList().size();
    }
    for (int i = 0; i < facet_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, facet_.get(i));
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(EntityDetail prototype) {
    // Copies every set field of prototype into a fresh builder.
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Used when this message is edited as a nested field of another builder, so that changes are
   * reported to that parent.
   */
  @java.lang.Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * In the builder, bitField0_ uses 0x1 for entity being set, 0x2 for availableFacet_ being a list
   * this builder owns and may change, and 0x4 for the same about facet_. When entityBuilder_ or
   * facetBuilder_ exists, it takes the place of the matching plain field, which is then null.
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements EntityDetailOrBuilder {
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return EntityProtocol.internal_static_com_fenvovel_proto_EntityDetail_fieldAccessorTable;
    }

    // Construct using com.fenvovel.entity.proto.EntityDetail.newBuilder()
    private Builder() {
      super();
      maybeForceBuilderInitialization();
    }

    private Builder(BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the runtime flag is on, the nested field builders are created eagerly, so all reads and
     * writes go through them from the start.
     */
    private void maybeForceBuilderInitialization() {
      if (EntityDetail.alwaysUseFieldBuilders) {
        getEntityFieldBuilder();
        getFacetFieldBuilder();
      }
    }
    private static Builder create() {
      return new Builder();
    }

    public Builder clone() {
      // Builds a partial message and merges it into a new builder, so the clone shares only frozen
      // lists with this one.
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return EntityDetail.getDescriptor();
    }

    public EntityDetail getDefaultInstanceForType() {
      return EntityDetail.getDefaultInstance();
    }

    /**
     * Unlike buildPartial, this refuses a message that lacks entity or contains an incomplete
     * nested message.
     */
    public EntityDetail build() {
      EntityDetail result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public EntityDetail buildPartial() {
      EntityDetail result = new EntityDetail(this);
      // Only the entity presence bit carries over to the message; the ownership bits 0x2 and 0x4
      // apply to the builder alone.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      if (entityBuilder_ == null) {
        result.entity_ = entity_;
      } else {
        result.entity_ = entityBuilder_.build();
      }
      // Freezing the list and clearing the ownership bit makes the next add in this builder copy
      // the list first, so the built message never sees later changes.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        availableFacet_ = new UnmodifiableLazyStringList(
            availableFacet_);
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      result.availableFacet_ = availableFacet_;
      if (facetBuilder_ == null) {
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          facet_ = java.util.Collections.unmodifiableList(facet_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.facet_ = facet_;
      } else {
        result.facet_ = facetBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    /**
     * Takes the typed path when other is an EntityDetail; any other message type falls back to the
     * base class's reflective merge.
     */
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof EntityDetail) {
        return mergeFrom((EntityDetail)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(EntityDetail other) {
      // Merging the default instance would change nothing, so the method returns at once; the
      // check compares identity.
      if (other == EntityDetail.getDefaultInstance()) return this;
      if (other.hasEntity()) {
        mergeEntity(other.getEntity());
      }
      // Field 2 entries from other are appended after the existing ones.
      if (!other.availableFacet_.isEmpty()) {
        if (availableFacet_.isEmpty()) {
          // When this list is empty, other's list is shared rather than copied, and clearing bit
          // 0x2 marks it as not owned, so any later add copies it first.
          availableFacet_ = other.availableFacet_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          ensureAvailableFacetIsMutable();
          availableFacet_.addAll(other.availableFacet_);
        }
        onChanged();
      }
      // Facets are appended the same way, either into facet_ or through the field builder when one
      // exists.
      if (facetBuilder_ == null) {
        if (!other.facet_.isEmpty()) {
          if (facet_.isEmpty()) {
            facet_ = other.facet_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureFacetIsMutable();
            facet_.addAll(other.facet_);
          }
          onChanged();
        }
      } else {
        if (!other.facet_.isEmpty()) {
          // An empty field builder is thrown away and rebuilt around other's list, so the list is
          // still shared instead of copied.
          if (facetBuilder_.isEmpty()) {
            facetBuilder_.dispose();
            facetBuilder_ = null;
            facet_ = other.facet_;
            bitField0_ = (bitField0_ & ~0x00000004);
            facetBuilder_ = 
              EntityDetail.alwaysUseFieldBuilders ? getFacetFieldBuilder() : null;
          } else {
            facetBuilder_.addAllMessages(other.facet_);
          }
        }
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Runs the same checks as the message's isInitialized, but without caching, since builder
     * fields may still change.
     */
    public final boolean isInitialized() {
      if (!hasEntity()) {
        
        return false;
      }
      if (!getEntity().isInitialized()) {
        
        return false;
      }
      for (int i = 0; i < getFacetCount(); i++) {
        if (!getFacet(i).isInitialized()) {
          
          return false;
        }
      }
      return true;
    }

    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // Starts from the unknown fields already held, so parsing adds to them instead of dropping
      // them.
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.google.protobuf.UnknownFieldSet.newBuilder(
          this.getUnknownFields());
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 means the input has ended, so the collected unknown fields are stored and
          // parsing stops.
          case 0:
            this.setUnknownFields(unknownFields.build());
            onChanged();
            return this;
          default: {
            // parseUnknownField returns false on an end-group tag, which ends this message when it
            // is nested in a group.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (1<<3|2); a second occurrence is merged into the
          // entity already read rather than replacing it.
          case 10: {
            Entity.Builder subBuilder = Entity.newBuilder();
            if (hasEntity()) {
              subBuilder.mergeFrom(getEntity());
            }
            input.readMessage(subBuilder, extensionRegistry);
            setEntity(subBuilder.buildPartial());
            break;
          }
          // Tag 18 is field 2 (2<<3|2); each occurrence adds one name, kept as raw bytes.
          case 18: {
            ensureAvailableFacetIsMutable();
            availableFacet_.add(input.readBytes());
            break;
          }
          // Tag 26 is field 3 (3<<3|2); each occurrence appends a new facet, built partially so
          // that parsing does not fail on missing required fields.
          case 26: {
            com.fenvovel.proto.common.Facet.Builder subBuilder = com.fenvovel.proto.common.Facet.newBuilder();
            input.readMessage(subBuilder, extensionRegistry);
            addFacet(subBuilder.buildPartial());
            break;
          }
        }
      }
    }

    private int bitField0_;

    /**
     * Starts out as the default Entity; the presence bit, not this value, tells whether entity was
     * set.
     */
    private Entity entity_ = Entity.getDefaultInstance();
    private com.google.protobuf.SingleFieldBuilder<
        Entity, Entity.Builder, EntityOrBuilder> entityBuilder_;
    public boolean hasEntity() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public Entity getEntity() {
      if (entityBuilder_ == null) {
        return entity_;
      } else {
        return entityBuilder_.getMessage();
      }
    }
    /**
     * Setting the value also marks the field present; a null value throws when no field builder
     * exists.
     */
    public Builder setEntity(Entity value) {
      if (entityBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        entity_ = value;
        onChanged();
      } else {
        entityBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    public Builder mergeEntity(Entity value) {
      if (entityBuilder_ == null) {
        // Merges field by field only when a non-default entity is already set; otherwise value
        // simply replaces it, as on the first merge after construction.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            entity_ != Entity.getDefaultInstance()) {
          entity_ =
            Entity.newBuilder(entity_).mergeFrom(value).buildPartial();
        } else {
          entity_ = value;
        }
        onChanged();
      } else {
        entityBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    private com.google.protobuf.SingleFieldBuilder<
        Entity, Entity.Builder, EntityOrBuilder> 
        getEntityFieldBuilder() {
      if (entityBuilder_ == null) {
        // Moves the current entity into the field builder and nulls entity_, so from then on every
        // read and write goes through entityBuilder_.
        entityBuilder_ = new com.google.protobuf.SingleFieldBuilder<
            Entity, Entity.Builder, EntityOrBuilder>(
                entity_,
                getParentForChildren(),
                isClean());
        entity_ = null;
      }
      return entityBuilder_;
    }

    private LazyStringList availableFacet_ = LazyStringArrayList.EMPTY;
    /**
     * Copies the list on its first change, so a list shared with a built message or with another
     * builder is never changed in place.
     */
    private void ensureAvailableFacetIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        availableFacet_ = new LazyStringArrayList((List<String>) availableFacet_);
        bitField0_ |= 0x00000002;
       }
    }

    private List<com.fenvovel.proto.common.Facet> facet_ =
      java.util.Collections.emptyList();
    /**
     * Follows the same copy-on-first-change rule for facets, guarded by bit 0x4.
     */
    private void ensureFacetIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        facet_ = new ArrayList<com.fenvovel.proto.common.Facet>(facet_);
        bitField0_ |= 0x00000004;
       }
    }

    private com.google.protobuf.RepeatedFieldBuilder<
        com.fenvovel.proto.common.Facet, com.fenvovel.proto.common.Facet.Builder, com.fenvovel.proto.common.FacetOrBuilder> facetBuilder_;

    public int getFacetCount() {
      if (facetBuilder_ == null) {
        return facet_.size();
      } else {
        return facetBuilder_.getCount();
      }
    }
    public com.fenvovel.proto.common.Facet getFacet(int index) {
      if (facetBuilder_ == null) {
        return facet_.get(index);
      } else {
        return facetBuilder_.getMessage(index);
      }
    }
    /**
     * Null facets are rejected on the plain-list path; otherwise the field builder takes the
     * value.
     */
    public Builder addFacet(com.fenvovel.proto.common.Facet value) {
      if (facetBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFacetIsMutable();
        facet_.add(value);
        onChanged();
      } else {
        facetBuilder_.addMessage(value);
      }
      return this;
    }
    private com.google.protobuf.RepeatedFieldBuilder<
        com.fenvovel.proto.common.Facet, com.fenvovel.proto.common.Facet.Builder, com.fenvovel.proto.common.FacetOrBuilder> 
        getFacetFieldBuilder() {
      if (facetBuilder_ == null) {
        // Passes on whether facet_ is owned (bit 0x4), so the field builder knows if it may change
        // that list or must copy it, then nulls facet_ so only the builder holds the facets.
        facetBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.fenvovel.proto.common.Facet, com.fenvovel.proto.common.Facet.Builder, com.fenvovel.proto.common.FacetOrBuilder>(
                facet_,
                ((bitField0_ & 0x00000004) == 0x00000004),
                getParentForChildren(),
                isClean());
        facet_ = null;
      }
      return facetBuilder_;
    }
  }

  static {
    // Created without a builder and then filled with empty values; getDefaultInstance returns this
    // one object everywhere.
    defaultInstance = new EntityDetail(true);
    defaultInstance.initFields();
  }
}
