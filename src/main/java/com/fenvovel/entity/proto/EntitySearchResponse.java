/*
 * Holds an entity search response as a read-only protobuf message: a service status, a sub-status
 * enum, a query resolution, a total result count, and repeated search results and query
 * suggestions. Builder collects values, either in plain fields or in nested field builders, and
 * buildPartial copies them into a new message. Parsing reads CodedInputStream tags and routes each
 * one into the same builder setters and adders. Each singular field's presence is one bit of
 * bitField0_, and writeTo and getSerializedSize emit only fields whose bit is set, followed by any
 * retained unknown fields.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.fenvovel.proto.services.ServiceStatus;
import com.fenvovel.proto.services.ServiceStatusOrBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields of a built message are not modified after construction; they are assigned either by
 * Builder.buildPartial or, for the shared default instance, by initFields in the static block.
 */
public final class EntitySearchResponse extends GeneratedMessage implements EntitySearchResponseOrBuilder {
  /**
   * Only unknown fields are taken here; buildPartial assigns every known field and the presence
   * bits right after this constructor returns.
   */
  private EntitySearchResponse(Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Leaves every known field null; it is used only for the default instance, which relies on the
   * static block's initFields call to get usable values.
   */
  private EntitySearchResponse(boolean noInit) {
    this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
  }

  // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
  private final com.google.protobuf.UnknownFieldSet unknownFields;

  @Override
  public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }
  
  /**
   * Shared empty message; mergeFrom compares against it by identity to return early without
   * touching the builder.
   */
  private static final EntitySearchResponse defaultInstance =
    new EntitySearchResponse(true);
  public static EntitySearchResponse getDefaultInstance() {
    return defaultInstance;
  }
  
  public EntitySearchResponse getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  public static final Descriptors.Descriptor
      getDescriptor() {
    return EntityProtocol.internal_static_com_fenvovel_proto_EntitySearchResponse_descriptor;
  }
  
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return EntityProtocol.internal_static_com_fenvovel_proto_EntitySearchResponse_fieldAccessorTable;
  }
  
  /**
   * Each singular message field and each repeated field is held either as a plain value or, once
   * its field builder accessor has run, inside that field builder, but not both, because the
   * accessor nulls the plain field; every getter checks the builder first.
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      EntitySearchResponseOrBuilder {
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return EntityProtocol.internal_static_com_fenvovel_proto_EntitySearchResponse_fieldAccessorTable;
    }
    
    
    private Builder() {
      maybeForceBuilderInitialization();
    }
    
    private Builder(BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * With alwaysUseFieldBuilders set, all four field builders are created up front, so later
     * reads and writes go through them instead of the plain fields.
     */
    private void maybeForceBuilderInitialization() {
      if (EntitySearchResponse.alwaysUseFieldBuilders) {
        getStatusFieldBuilder();
        getQueryResolutionFieldBuilder();
        getResultFieldBuilder();
        getSuggestionFieldBuilder();
      }
    }
    private static Builder create() {
      return new Builder();
    }
    
    /**
     * Goes through buildPartial, so cloning a builder with uninitialized nested messages does not
     * throw.
     */
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }
    
    public Descriptors.Descriptor
        getDescriptorForType() {
      return EntitySearchResponse.getDescriptor();
    }
    
    public EntitySearchResponse getDefaultInstanceForType() {
      return EntitySearchResponse.getDefaultInstance();
    }
    
    /**
     * Throws if status, query resolution or any result reports itself uninitialized; use
     * buildPartial to skip that check.
     */
    public EntitySearchResponse build() {
      EntitySearchResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    
    /**
     * Same check as build, but the failure surfaces as InvalidProtocolBufferException so parseFrom
     * callers see a parse error.
     */
    private EntitySearchResponse buildParsed()
        throws InvalidProtocolBufferException {
      EntitySearchResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(
          result).asInvalidProtocolBufferException();
      }
      return result;
    }
    
    /**
     * Bits 0x01 to 0x08 mark set singular fields and are copied to the message; bits 0x10 and 0x20
     * only record that the builder owns a mutable result or suggestion list and are never copied.
     * Example: status set and two results added gives bitField0_ 0x11, and the message gets 0x01.
     */
    public EntitySearchResponse buildPartial() {
      EntitySearchResponse result = new EntitySearchResponse(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      if (statusBuilder_ == null) {
        result.status_ = status_;
      } else {
        result.status_ = statusBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      // Copied whether or not the bit is set, so an unset sub-status arrives as the default
      // ADDRESS_MULTI and hasSubStatus alone tells the caller it was absent.
      result.subStatus_ = subStatus_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      if (queryResolutionBuilder_ == null) {
        result.queryResolution_ = queryResolution_;
      } else {
        result.queryResolution_ = queryResolutionBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.totalResults_ = totalResults_;
      if (resultBuilder_ == null) {
        // The list is frozen and shared with the message, then the ownership bit is cleared so the
        // next addResult copies it instead of altering the built message's list.
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          result_ = java.util.Collections.unmodifiableList(result_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.result_ = result_;
      } else {
        result.result_ = resultBuilder_.build();
      }
      if (suggestionBuilder_ == null) {
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          suggestion_ = java.util.Collections.unmodifiableList(suggestion_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.suggestion_ = suggestion_;
      } else {
        result.suggestion_ = suggestionBuilder_.build();
      }
      // Assigned last because the repeated-field steps above also change the builder's own
      // bitField0_.
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }
    
    /**
     * Other message types go through the reflective merge in GeneratedMessage.Builder.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof EntitySearchResponse) {
        return mergeFrom((EntitySearchResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }
    
    public Builder mergeFrom(EntitySearchResponse other) {
      // Singular fields merge as set-wins for scalars and enums and as field-by-field merge for
      // nested messages; repeated fields are appended.
      if (other == EntitySearchResponse.getDefaultInstance()) return this;
      if (other.hasStatus()) {
        mergeStatus(other.getStatus());
      }
      if (other.hasSubStatus()) {
        setSubStatus(other.getSubStatus());
      }
      if (other.hasQueryResolution()) {
        mergeQueryResolution(other.getQueryResolution());
      }
      if (other.hasTotalResults()) {
        setTotalResults(other.getTotalResults());
      }
      // In plain mode an empty local list adopts the other message's list outright and clears the
      // ownership bit, so a later add copies before writing; a non-empty local list gets a private
      // copy and then the other's entries.
      if (resultBuilder_ == null) {
        if (!other.result_.isEmpty()) {
          if (result_.isEmpty()) {
            result_ = other.result_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureResultIsMutable();
            result_.addAll(other.result_);
          }
          onChanged();
        }
      } else {
        if (!other.result_.isEmpty()) {
          // An empty field builder is discarded and replaced by the other's list, recreated only
          // when alwaysUseFieldBuilders demands it; otherwise the messages are appended through
          // the builder.
          if (resultBuilder_.isEmpty()) {
            resultBuilder_.dispose();
            resultBuilder_ = null;
            result_ = other.result_;
            bitField0_ = (bitField0_ & ~0x00000010);
            resultBuilder_ = 
              EntitySearchResponse.alwaysUseFieldBuilders ? getResultFieldBuilder() : null;
          } else {
            resultBuilder_.addAllMessages(other.result_);
          }
        }
      }
      if (suggestionBuilder_ == null) {
        if (!other.suggestion_.isEmpty()) {
          if (suggestion_.isEmpty()) {
            suggestion_ = other.suggestion_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureSuggestionIsMutable();
            suggestion_.addAll(other.suggestion_);
          }
          onChanged();
        }
      } else {
        if (!other.suggestion_.isEmpty()) {
          if (suggestionBuilder_.isEmpty()) {
            suggestionBuilder_.dispose();
            suggestionBuilder_ = null;
            suggestion_ = other.suggestion_;
            bitField0_ = (bitField0_ & ~0x00000020);
            suggestionBuilder_ = 
              EntitySearchResponse.alwaysUseFieldBuilders ? getSuggestionFieldBuilder() : null;
          } else {
            suggestionBuilder_.addAllMessages(other.suggestion_);
          }
        }
      }
      // Unknown fields of the other message are merged too, so data from unrecognised tags carries
      // through.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }
    
    /**
     * Checks status, query resolution and every result; nothing is memoized here because the
     * builder's fields can still change.
     */
    public final boolean isInitialized() {
      if (hasStatus()) {
        if (!getStatus().isInitialized()) {
          
          return false;
        }
      }
      if (hasQueryResolution()) {
        if (!getQueryResolution().isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getResultCount(); i++) {
        if (!getResult(i).isInitialized()) {
          
          return false;
        }
      }
      return true;
    }
    
    /**
     * Existing unknown fields seed the set, so newly skipped tags are added to them rather than
     * replacing them.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder(
          this.getUnknownFields());
      // The loop ends only at tag 0 or when parseUnknownField reports an end-group tag; every
      // other tag is consumed and parsing continues.
      while (true) {
        // tag = (field number << 3) | wire type
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at end of input, the normal end of a message.
          case 0:
            
            this.setUnknownFields(unknownFields.build());
            onChanged();
            return this;
          default: {
            // Tags with no case here, including known field numbers sent with an unexpected wire
            // type, are stored in unknownFields.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            }
            break;
          }
          // Field 1, length-delimited: (1 << 3) | 2 = 10. A repeated occurrence merges into the
          // status already held instead of replacing it.
          case 10: {
            ServiceStatus.Builder subBuilder = ServiceStatus.newBuilder();
            if (hasStatus()) {
              subBuilder.mergeFrom(getStatus());
            }
            input.readMessage(subBuilder, extensionRegistry);
            setStatus(subBuilder.buildPartial());
            break;
          }
          // Field 2 as varint: (2 << 3) | 0 = 16. A number with no matching enum constant is kept
          // as unknown varint field 2 and leaves the sub-status bit unset.
          case 16: {
            int rawValue = input.readEnum();
            EntitySearchSubStatus value = EntitySearchSubStatus.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(2, rawValue);
            } else {
              bitField0_ |= 0x00000002;
              subStatus_ = value;
            }
            break;
          }
          // Field 10, length-delimited: (10 << 3) | 2 = 82; merged into any existing query
          // resolution, like status.
          case 82: {
            QueryResolution.Builder subBuilder = QueryResolution.newBuilder();
            if (hasQueryResolution()) {
              subBuilder.mergeFrom(getQueryResolution());
            }
            input.readMessage(subBuilder, extensionRegistry);
            setQueryResolution(subBuilder.buildPartial());
            break;
          }
          // Field 20 as varint: (20 << 3) | 0 = 160; a later occurrence overwrites the earlier
          // value.
          case 160: {
            bitField0_ |= 0x00000008;
            totalResults_ = input.readInt32();
            break;
          }
          // Field 30, length-delimited: (30 << 3) | 2 = 242; each occurrence appends one new
          // result, with no merging between entries.
          case 242: {
            SearchResult.Builder subBuilder = SearchResult.newBuilder();
            input.readMessage(subBuilder, extensionRegistry);
            addResult(subBuilder.buildPartial());
            break;
          }
          // Field 50, length-delimited: (50 << 3) | 2 = 402; each occurrence appends one
          // suggestion.
          case 402: {
            QuerySuggestion.Builder subBuilder = QuerySuggestion.newBuilder();
            input.readMessage(subBuilder, extensionRegistry);
            addSuggestion(subBuilder.buildPartial());
            break;
          }
        }
      }
    }
    
    /**
     * Presence bits 0x01 status, 0x02 sub-status, 0x04 query resolution, 0x08 total results; 0x10
     * and 0x20 mark owned mutable result and suggestion lists.
     */
    private int bitField0_;
    
    /**
     * Becomes null once getStatusFieldBuilder runs; from then on statusBuilder_ holds the value.
     */
    private ServiceStatus status_ = ServiceStatus.getDefaultInstance();
    private SingleFieldBuilder<
        ServiceStatus, ServiceStatus.Builder, ServiceStatusOrBuilder> statusBuilder_;
    
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    
    public ServiceStatus getStatus() {
      if (statusBuilder_ == null) {
        return status_;
      } else {
        return statusBuilder_.getMessage();
      }
    }
    
    /**
     * In plain mode null throws NullPointerException before any state changes; the presence bit is
     * set in both modes.
     */
    public Builder setStatus(ServiceStatus value) {
      if (statusBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        status_ = value;
        onChanged();
      } else {
        statusBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    
    /**
     * Merges only when status is already set and not the default instance; otherwise value is
     * stored as is. Example: with no status set, mergeStatus(s) keeps s itself, not a copy.
     */
    public Builder mergeStatus(ServiceStatus value) {
      if (statusBuilder_ == null) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            status_ != ServiceStatus.getDefaultInstance()) {
          status_ =
            ServiceStatus.newBuilder(status_).mergeFrom(value).buildPartial();
        } else {
          status_ = value;
        }
        onChanged();
      } else {
        statusBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    
    /**
     * Hands the current status_ to a new field builder with this builder as parent, then nulls
     * status_ so there is a single holder of the value.
     */
    private SingleFieldBuilder<
        ServiceStatus, ServiceStatus.Builder, ServiceStatusOrBuilder>
        getStatusFieldBuilder() {
      if (statusBuilder_ == null) {
        statusBuilder_ = new SingleFieldBuilder<
            ServiceStatus, ServiceStatus.Builder, ServiceStatusOrBuilder>(
                status_,
                getParentForChildren(),
                isClean());
        
        status_ = null;
      }
      return statusBuilder_;
    }
    
    
    /**
     * Matches the message default in initFields, so an unset sub-status reads the same on builder
     * and message.
     */
    private EntitySearchSubStatus subStatus_ = EntitySearchSubStatus.ADDRESS_MULTI;
    
    public Builder setSubStatus(EntitySearchSubStatus value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      subStatus_ = value;
      onChanged();
      return this;
    }
    
    /**
     * Nulled by getQueryResolutionFieldBuilder, after which queryResolutionBuilder_ is the holder.
     */
    private QueryResolution queryResolution_ = QueryResolution.getDefaultInstance();
    private SingleFieldBuilder<
        QueryResolution, QueryResolution.Builder, QueryResolutionOrBuilder> queryResolutionBuilder_;
    
    public boolean hasQueryResolution() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    
    public QueryResolution getQueryResolution() {
      if (queryResolutionBuilder_ == null) {
        return queryResolution_;
      } else {
        return queryResolutionBuilder_.getMessage();
      }
    }
    
    public Builder setQueryResolution(QueryResolution value) {
      if (queryResolutionBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        queryResolution_ = value;
        onChanged();
      } else {
        queryResolutionBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    
    /**
     * Same rule as mergeStatus: field-by-field merge only over an already set, non-default value.
     */
    public Builder mergeQueryResolution(QueryResolution value) {
      if (queryResolutionBuilder_ == null) {
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            queryResolution_ != QueryResolution.getDefaultInstance()) {
          queryResolution_ =
            QueryResolution.newBuilder(queryResolution_).mergeFrom(value).buildPartial();
        } else {
          queryResolution_ = value;
        }
        onChanged();
      } else {
        queryResolutionBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    
    private SingleFieldBuilder<
        QueryResolution, QueryResolution.Builder, QueryResolutionOrBuilder>
        getQueryResolutionFieldBuilder() {
      if (queryResolutionBuilder_ == null) {
        queryResolutionBuilder_ = new SingleFieldBuilder<
            QueryResolution, QueryResolution.Builder, QueryResolutionOrBuilder>(
                queryResolution_,
                getParentForChildren(),
                isClean());
        
        queryResolution_ = null;
      }
      return queryResolutionBuilder_;
    }
    
    
    /**
     * Defaults to 0; only bit 0x08 separates an explicit 0 from an unset count.
     */
    private int totalResults_ ;
    
    public Builder setTotalResults(int value) {
      bitField0_ |= 0x00000008;
      totalResults_ = value;
      onChanged();
      return this;
    }
    
    /**
     * Starts as the shared immutable empty list; bit 0x10 tells whether it has been replaced by a
     * private ArrayList that may be changed in place.
     */
    private List<SearchResult> result_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: the first add after a share or a build copies the list into a new ArrayList
     * and sets bit 0x10, so later adds reuse it.
     */
    private void ensureResultIsMutable() {
      if (!((bitField0_ & 0x00000010) == 0x00000010)) {
        result_ = new ArrayList<SearchResult>(result_);
        bitField0_ |= 0x00000010;
       }
    }
    
    private RepeatedFieldBuilder<
        SearchResult, SearchResult.Builder, SearchResultOrBuilder> resultBuilder_;
    
    public int getResultCount() {
      if (resultBuilder_ == null) {
        return result_.size();
      } else {
        return resultBuilder_.getCount();
      }
    }
    
    public SearchResult getResult(int index) {
      if (resultBuilder_ == null) {
        return result_.get(index);
      } else {
        return resultBuilder_.getMessage(index);
      }
    }
    
    /**
     * In plain mode null throws before the list is touched.
     */
    public Builder addResult(SearchResult value) {
      if (resultBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureResultIsMutable();
        result_.add(value);
        onChanged();
      } else {
        resultBuilder_.addMessage(value);
      }
      return this;
    }
    
    /**
     * The ownership bit tells the field builder whether the passed list may be changed in place;
     * result_ is then nulled so the field builder is its only holder.
     */
    private RepeatedFieldBuilder<
        SearchResult, SearchResult.Builder, SearchResultOrBuilder>
        getResultFieldBuilder() {
      if (resultBuilder_ == null) {
        resultBuilder_ = new RepeatedFieldBuilder<
            SearchResult, SearchResult.Builder, SearchResultOrBuilder>(
                result_,
                ((bitField0_ & 0x00000010) == 0x00000010),
                getParentForChildren(),
                isClean());
        result_ = null;
      }
      return resultBuilder_;
    }
    
    
    private List<QuerySuggestion> suggestion_ =
      java.util.Collections.emptyList();
    /**
     * Same copy-on-write rule as ensureResultIsMutable, using bit 0x20.
     */
    private void ensureSuggestionIsMutable() {
      if (!((bitField0_ & 0x00000020) == 0x00000020)) {
        suggestion_ = new ArrayList<QuerySuggestion>(suggestion_);
        bitField0_ |= 0x00000020;
       }
    }
    
    private RepeatedFieldBuilder<
        QuerySuggestion, QuerySuggestion.Builder, QuerySuggestionOrBuilder> suggestionBuilder_;
    
    public Builder addSuggestion(QuerySuggestion value) {
      if (suggestionBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSuggestionIsMutable();
        suggestion_.add(value);
        onChanged();
      } else {
        suggestionBuilder_.addMessage(value);
      }
      return this;
    }
    
    /**
     * Mirrors getResultFieldBuilder for suggestions, nulling suggestion_ after the handoff.
     */
    private RepeatedFieldBuilder<
        QuerySuggestion, QuerySuggestion.Builder, QuerySuggestionOrBuilder>
        getSuggestionFieldBuilder() {
      if (suggestionBuilder_ == null) {
        suggestionBuilder_ = new RepeatedFieldBuilder<
            QuerySuggestion, QuerySuggestion.Builder, QuerySuggestionOrBuilder>(
                suggestion_,
                ((bitField0_ & 0x00000020) == 0x00000020),
                getParentForChildren(),
                isClean());
        suggestion_ = null;
      }
      return suggestionBuilder_;
    }
  }
  
  static {
    // Runs after defaultInstance is assigned, filling the fields that the no-init constructor left
    // null.
    defaultInstance.initFields();
  }
  
  /**
   * Message presence bits use the same values as the builder's 0x01 to 0x08; the list bits are
   * never set here.
   */
  private int bitField0_;
  private ServiceStatus status_;
  public boolean hasStatus() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  
  public ServiceStatus getStatus() {
    return status_;
  }
  
  private EntitySearchSubStatus subStatus_;
  public boolean hasSubStatus() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  
  public EntitySearchSubStatus getSubStatus() {
    return subStatus_;
  }
  
  private QueryResolution queryResolution_;
  public boolean hasQueryResolution() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  
  public QueryResolution getQueryResolution() {
    return queryResolution_;
  }
  
  private int totalResults_;
  public boolean hasTotalResults() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  
  public int getTotalResults() {
    return totalResults_;
  }
  
  private List<SearchResult> result_;
  public List<SearchResult> getResultList() {
    return result_;
  }
  
  public int getResultCount() {
    return result_.size();
  }
  
  public SearchResult getResult(int index) {
    return result_.get(index);
  }
  
  private List<QuerySuggestion> suggestion_;
  public List<QuerySuggestion> getSuggestionList() {
    return suggestion_;
  }
  
  public int getSuggestionCount() {
    return suggestion_.size();
  }
  
  private void initFields() {
    status_ = ServiceStatus.getDefaultInstance();
    subStatus_ = EntitySearchSubStatus.ADDRESS_MULTI;
    queryResolution_ = QueryResolution.getDefaultInstance();
    totalResults_ = 0;
    result_ = java.util.Collections.emptyList();
    suggestion_ = java.util.Collections.emptyList();
  }
  /**
   * Cache of isInitialized: -1 not yet computed, 0 false, 1 true; safe to cache since the
   * message's fields do not change.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    if (hasStatus()) {
      if (!getStatus().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasQueryResolution()) {
      if (!getQueryResolution().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getResultCount(); i++) {
      if (!getResult(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  /**
   * Field order on the wire is by field number: 1, 2, 10, 20, then all results as 30, then all
   * suggestions as 50.
   */
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Fills the memoized sizes before writing; the result is discarded.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, status_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeEnum(2, subStatus_.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(10, queryResolution_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeInt32(20, totalResults_);
    }
    for (int i = 0; i < result_.size(); i++) {
      output.writeMessage(30, result_.get(i));
    }
    for (int i = 0; i < suggestion_.size(); i++) {
      output.writeMessage(50, suggestion_.get(i));
    }
    // Unknown fields go last, so data from unrecognised tags survives a parse and write round
    // trip.
    getUnknownFields().writeTo(output);
  }
  
  /**
   * -1 means not yet computed; the message's fields do not change, so the first computed value
   * stays valid.
   */
  private int memoizedSerializedSize = -1;
  /**
   * Each term counts tag, length prefix where one applies, and payload, matching exactly what
   * writeTo emits.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeMessageSize(1, status_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeEnumSize(2, subStatus_.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(10, queryResolution_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeInt32Size(20, totalResults_);
    }
    for (int i = 0; i < result_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(30, result_.get(i));
    }
    for (int i = 0; i < suggestion_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(50, suggestion_.get(i));
    }
    // Includes retained unknown fields so the total matches writeTo's output byte for byte.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }
  
  /**
   * Parses through a fresh builder and fails with InvalidProtocolBufferException if the bytes are
   * malformed or leave a checked nested message uninitialized.
   */
  public static EntitySearchResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return newBuilder().mergeFrom(data).buildParsed();
  }

  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from an empty builder and merges prototype in, so the new builder shares prototype's
   * lists until its first add.
   */
  public static Builder newBuilder(EntitySearchResponse prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }
  
  /**
   * The parent is notified through onChanged when this nested builder changes.
   */
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  
  
}
