/*
 * Represents one search result: a required Entity (field 1), an optional double score (field 10),
 * an optional int32 distance (field 11) and a list of Facet messages (field 20), with conversion
 * to and from the protobuf wire format. The Builder gathers values through setters, by merging
 * another message or by parsing a stream, and buildPartial hands them to a new message. bitField0_
 * tracks the presence of the three singular fields. In the builder, a fourth bit records whether
 * the facet list is its own mutable copy. Entity and facets can also live in field builders, which
 * are used when alwaysUseFieldBuilders is set. A result with no entity, or with an incomplete
 * entity or facet, fails isInitialized, so build throws.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.fenvovel.proto.common.Facet;
import com.fenvovel.proto.common.FacetOrBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.fenvovel.entity.proto.SearchResult}
 */
public final class SearchResult extends
    GeneratedMessage implements SearchResultOrBuilder {
  // Use SearchResult.newBuilder() to construct.
  private SearchResult(Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only by the static initializer for the default instance; fields stay unset until
   * initFields runs.
   */
  private SearchResult(boolean noInit) {
    this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
  }

  // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
  private final com.google.protobuf.UnknownFieldSet unknownFields;

  @Override
  public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  private static final SearchResult defaultInstance;
  public static SearchResult getDefaultInstance() {
    return defaultInstance;
  }

  public SearchResult getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return EntityProtocol.internal_static_com_fenvovel_proto_SearchResult_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return EntityProtocol.internal_static_com_fenvovel_proto_SearchResult_fieldAccessorTable;
  }

  /**
   * Bits 0x1, 0x2 and 0x4 mark entity, score and distance as set. Facets have no presence bit;
   * their count is the list size.
   */
  private int bitField0_;
  // required Entity entity = 1;
  private Entity entity_;
  public boolean hasEntity() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * When no entity was set this still returns a value, so use hasEntity to tell a missing entity
   * from an empty one.
   */
  public Entity getEntity() {
    return entity_;
  }

  // optional double score = 10;
  private double score_;
  public boolean hasScore() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public double getScore() {
    return score_;
  }

  // optional int32 distance = 11;
  private int distance_;
  public boolean hasDistance() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public int getDistance() {
    return distance_;
  }

  // repeated Facet facet = 20;
  private List<Facet> facet_;
  public int getFacetCount() {
    return facet_.size();
  }
  public Facet getFacet(int index) {
    return facet_.get(index);
  }

  private void initFields() {
    entity_ = Entity.getDefaultInstance();
    score_ = 0D;
    distance_ = 0;
    facet_ = Collections.emptyList();
  }
  /**
   * Cache: -1 unchecked, 0 incomplete, 1 complete. The checks run in order: entity present, entity
   * complete, then each facet complete. The first failure stores 0.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasEntity()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getEntity().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    for (int i = 0; i < getFacetCount(); i++) {
      if (!getFacet(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Fills the size cache before writing, since each writeMessage below writes a nested message's
    // length ahead of its bytes.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, entity_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeDouble(10, score_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeInt32(11, distance_);
    }
    // Facets are written in list order, each as its own field-20 record, so their order survives a
    // round trip.
    for (int i = 0; i < facet_.size(); i++) {
      output.writeMessage(20, facet_.get(i));
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 means not computed yet.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeMessageSize(1, entity_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // A set score always costs 9 bytes: tag 81 takes one byte and the double takes a fixed
      // eight.
      size += CodedOutputStream
        .computeDoubleSize(10, score_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      // int32 is written as a varint. A distance of 5 takes one byte plus the one-byte tag 88,
      // while a negative distance is sign-extended to 10 bytes.
      size += CodedOutputStream
        .computeInt32Size(11, distance_);
    }
    for (int i = 0; i < facet_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(20, facet_.get(i));
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static SearchResult.Builder newBuilder() { return SearchResult.Builder.create(); }
  public SearchResult.Builder newBuilderForType() { return newBuilder(); }
  public static SearchResult.Builder newBuilder(SearchResult prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public SearchResult.Builder toBuilder() { return newBuilder(this); }

  protected SearchResult.Builder newBuilderForType(
      BuilderParent parent) {
    SearchResult.Builder builder = new SearchResult.Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.fenvovel.entity.proto.SearchResult}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<SearchResult.Builder>
     implements SearchResultOrBuilder {
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return EntityProtocol.internal_static_com_fenvovel_proto_SearchResult_fieldAccessorTable;
    }

    // Construct using com.fenvovel.entity.proto.SearchResult.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * With alwaysUseFieldBuilders on, the entity and facets move into field builders at once, so
     * the builder works in field-builder mode from the start.
     */
    private void maybeForceBuilderInitialization() {
      if (SearchResult.alwaysUseFieldBuilders) {
        getEntityFieldBuilder();
        getFacetFieldBuilder();
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Builds the current values and merges them into a fresh builder.
     */
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return SearchResult.getDescriptor();
    }

    public SearchResult getDefaultInstanceForType() {
      return SearchResult.getDefaultInstance();
    }

    /**
     * Throws when hasEntity is false or when the entity or any facet is incomplete; buildPartial
     * skips this check.
     */
    public SearchResult build() {
      SearchResult result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies the singular values whatever their bits say, so an unset score reads 0. In list mode
     * the facet list is wrapped as unmodifiable and bit 0x8 is cleared. The message and builder
     * can then share the list, and the next addFacet copies it before changing anything. Bit 0x8
     * belongs to the builder only and is not moved to the result.
     */
    public SearchResult buildPartial() {
      SearchResult result = new SearchResult(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      // In field-builder mode entity_ is null and the value lives in entityBuilder_.
      if (entityBuilder_ == null) {
        result.entity_ = entity_;
      } else {
        result.entity_ = entityBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.score_ = score_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.distance_ = distance_;
      if (facetBuilder_ == null) {
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          facet_ = Collections.unmodifiableList(facet_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.facet_ = facet_;
      } else {
        result.facet_ = facetBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(Message other) {
      if (other instanceof SearchResult) {
        return mergeFrom((SearchResult)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Set scalars overwrite, the entity is merged through mergeEntity, and facets are appended
     * after the existing ones. Example: builder facets [A] merged with other facets [B, C] give
     * [A, B, C].
     */
    public Builder mergeFrom(SearchResult other) {
      if (other == SearchResult.getDefaultInstance()) return this;
      if (other.hasEntity()) {
        mergeEntity(other.getEntity());
      }
      if (other.hasScore()) {
        setScore(other.getScore());
      }
      if (other.hasDistance()) {
        setDistance(other.getDistance());
      }
      if (facetBuilder_ == null) {
        if (!other.facet_.isEmpty()) {
          // An empty builder list adopts the other message's list by reference instead of copying
          // it. Clearing 0x8 marks it as shared, so ensureFacetIsMutable copies it before any
          // later add.
          if (facet_.isEmpty()) {
            facet_ = other.facet_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureFacetIsMutable();
            facet_.addAll(other.facet_);
          }
          onChanged();
        }
      } else {
        if (!other.facet_.isEmpty()) {
          // An empty field builder is dropped so the other list can be adopted without copying. It
          // is recreated only if alwaysUseFieldBuilders calls for field builders.
          if (facetBuilder_.isEmpty()) {
            facetBuilder_.dispose();
            facetBuilder_ = null;
            facet_ = other.facet_;
            bitField0_ = (bitField0_ & ~0x00000008);
            facetBuilder_ = 
              SearchResult.alwaysUseFieldBuilders ? getFacetFieldBuilder() : null;
          } else {
            facetBuilder_.addAllMessages(other.facet_);
          }
        }
      }
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * Same checks as the message's isInitialized, but not cached, because builder fields can still
     * change.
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

    /**
     * A tag is the field number times 8 plus the wire type: entity 1*8+2 = 10, score 10*8+1 = 81
     * (fixed 64-bit), distance 11*8+0 = 88 (varint) and facet 20*8+2 = 162. Unknown tags are saved
     * in unknownFields and written back by writeTo.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder(
          this.getUnknownFields());
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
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
            // A repeated entity record is merged into the one already read instead of replacing
            // it. buildPartial lets an incomplete entity through and leaves the check to build.
            Entity.Builder subBuilder = Entity.newBuilder();
            if (hasEntity()) {
              subBuilder.mergeFrom(getEntity());
            }
            input.readMessage(subBuilder, extensionRegistry);
            setEntity(subBuilder.buildPartial());
            break;
          }
          case 81: {
            bitField0_ |= 0x00000002;
            score_ = input.readDouble();
            break;
          }
          case 88: {
            bitField0_ |= 0x00000004;
            distance_ = input.readInt32();
            break;
          }
          case 162: {
            // Each facet record is parsed into a fresh builder and appended, so N records give N
            // list entries in read order.
            Facet.Builder subBuilder = Facet.newBuilder();
            input.readMessage(subBuilder, extensionRegistry);
            addFacet(subBuilder.buildPartial());
            break;
          }
        }
      }
    }

    private int bitField0_;

    // required Entity entity = 1;
    private Entity entity_ = Entity.getDefaultInstance();
    private SingleFieldBuilder<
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
     * Replaces the entity outright, unlike mergeEntity. The null check here covers only the
     * plain-field mode.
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

    /**
     * Merges only when an entity is already set and is not Entity's shared default; otherwise the
     * value is taken as it is. For example, a set entity with one field filled, merged with a
     * value that fills another field, ends with both filled.
     */
    public Builder mergeEntity(Entity value) {
      if (entityBuilder_ == null) {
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

    /**
     * Switches the entity to field-builder mode once. The current value moves into the
     * SingleFieldBuilder and entity_ is nulled, so all later access goes through entityBuilder_.
     */
    private SingleFieldBuilder<
        Entity, Entity.Builder, EntityOrBuilder>
        getEntityFieldBuilder() {
      if (entityBuilder_ == null) {
        entityBuilder_ = new SingleFieldBuilder<
            Entity, Entity.Builder, EntityOrBuilder>(
                entity_,
                getParentForChildren(),
                isClean());
        entity_ = null;
      }
      return entityBuilder_;
    }

    // optional double score = 10;
    private double score_;
    public Builder setScore(double value) {
      bitField0_ |= 0x00000002;
      score_ = value;
      onChanged();
      return this;
    }

    // optional int32 distance = 11;
    private int distance_ ;
    public Builder setDistance(int value) {
      bitField0_ |= 0x00000004;
      distance_ = value;
      onChanged();
      return this;
    }

    // repeated Facet facet = 20;
    private List<Facet> facet_ =
      Collections.emptyList();
    /**
     * Copy-on-write: copies facet_ into a new ArrayList the first time the builder writes after
     * adopting a shared or unmodifiable list, then sets 0x8 so later writes reuse that copy.
     */
    private void ensureFacetIsMutable() {
      if (!((bitField0_ & 0x00000008) == 0x00000008)) {
        facet_ = new ArrayList<Facet>(facet_);
        bitField0_ |= 0x00000008;
       }
    }

    private RepeatedFieldBuilder<
        Facet, Facet.Builder, FacetOrBuilder> facetBuilder_;

    /**
     * Reads from whichever store is active: facet_ in list mode, or facetBuilder_ once
     * getFacetFieldBuilder has run.
     */
    public int getFacetCount() {
      if (facetBuilder_ == null) {
        return facet_.size();
      } else {
        return facetBuilder_.getCount();
      }
    }
    public Facet getFacet(int index) {
      if (facetBuilder_ == null) {
        return facet_.get(index);
      } else {
        return facetBuilder_.getMessage(index);
      }
    }
    /**
     * Appends one facet. In list mode a null value throws before the list is copied or changed.
     */
    public Builder addFacet(Facet value) {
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
    /**
     * Moves the facet list into a RepeatedFieldBuilder and nulls facet_. The 0x8 bit tells the
     * field builder whether that list is already this builder's own mutable copy.
     */
    private RepeatedFieldBuilder<
        Facet, Facet.Builder, FacetOrBuilder>
        getFacetFieldBuilder() {
      if (facetBuilder_ == null) {
        facetBuilder_ = new RepeatedFieldBuilder<
            Facet, Facet.Builder, FacetOrBuilder>(
                facet_,
                ((bitField0_ & 0x00000008) == 0x00000008),
                getParentForChildren(),
                isClean());
        facet_ = null;
      }
      return facetBuilder_;
    }
  }

  static {
    // Created once at class load; initFields gives it the default Entity, zero scalars and an
    // empty facet list.
    defaultInstance = new SearchResult(true);
    defaultInstance.initFields();
  }
}
