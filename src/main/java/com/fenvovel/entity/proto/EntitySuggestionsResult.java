/*
 * Holds one scored suggestion result with three optional fields: a nested QuerySuggestion, a
 * LatLon location and a double score. Values are gathered in the Builder, either through setters
 * and merges or by parsing wire bytes in mergeFrom(CodedInputStream, ...), and buildPartial then
 * copies them into an immutable message. The message and its Builder share one presence-bit layout
 * (1 suggestion, 2 location, 4 score), and that layout drives has*, merging, size computation and
 * writeTo. A result counts as initialized only when the suggestion is present, so build() rejects
 * results that lack it.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.fenvovel.proto.common.LatLon;
import com.fenvovel.proto.common.LatLonOrBuilder;

import java.io.IOException;

public final class EntitySuggestionsResult extends GeneratedMessage implements EntitySuggestionsResultOrBuilder {
   private static final EntitySuggestionsResult defaultInstance;
   /**
    * Presence bits: 1 means suggestion_ is set, 2 means suggestionLocation_ is set and 4 means
    * score_ is set; only Builder.buildPartial assigns it after construction.
    */
   private int bitField0_;
   private QuerySuggestion suggestion_;
   private LatLon suggestionLocation_;
   private double score_;
   /**
    * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true;
    * the cache relies on the fields not changing after buildPartial returns.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Cached byte size; -1 means not yet computed.
    */
   private int memoizedSerializedSize = -1;

   /**
    * Field values are not taken here; buildPartial assigns them onto the new object right after
    * this constructor returns.
    */
   private EntitySuggestionsResult(EntitySuggestionsResult.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   /**
    * Used only for the default instance; its fields stay null until the static block calls
    * initFields.
    */
   private EntitySuggestionsResult(boolean noInit) {
      this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
   }

   // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
   private final com.google.protobuf.UnknownFieldSet unknownFields;

   @Override
   public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return unknownFields;
   }

   public static EntitySuggestionsResult getDefaultInstance() {
      return defaultInstance;
   }

   public EntitySuggestionsResult getDefaultInstanceForType() {
      return defaultInstance;
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return EntityProtocol.internal_static_com_fenvovel_proto_EntitySuggestionsResult_descriptor;
   }

   protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return EntityProtocol.internal_static_com_fenvovel_proto_EntitySuggestionsResult_fieldAccessorTable;
   }

   public boolean hasSuggestion() {
      return (this.bitField0_ & 1) == 1;
   }

   public QuerySuggestion getSuggestion() {
      return this.suggestion_;
   }

   public boolean hasSuggestionLocation() {
      return (this.bitField0_ & 2) == 2;
   }

   public LatLon getSuggestionLocation() {
      return this.suggestionLocation_;
   }

   public boolean hasScore() {
      return (this.bitField0_ & 4) == 4;
   }

   /**
    * Returns 0.0 when no score was set, so use hasScore to tell "absent" from a real zero.
    */
   public double getScore() {
      return this.score_;
   }

   /**
    * Sets the default instance's fields to empty values with no presence bits, so every has*
    * method on it returns false.
    */
   private void initFields() {
      this.suggestion_ = QuerySuggestion.getDefaultInstance();
      this.suggestionLocation_ = LatLon.getDefaultInstance();
      this.score_ = 0.0D;
   }

   /**
    * The suggestion must be present, but its own content is not checked here, while a location is
    * checked only when one is present; the default instance therefore yields false.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == -1) {
         if (!this.hasSuggestion()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else if (this.hasSuggestionLocation() && !this.getSuggestionLocation().isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      } else {
         return isInitialized == 1;
      }
   }

   public void writeTo(CodedOutputStream output) throws IOException {
      // Computes and caches the total size before writing; each field is written in field-number
      // order 1, 2, 10.
      this.getSerializedSize();
      if ((this.bitField0_ & 1) == 1) {
         output.writeMessage(1, this.suggestion_);
      }

      if ((this.bitField0_ & 2) == 2) {
         output.writeMessage(2, this.suggestionLocation_);
      }

      if ((this.bitField0_ & 4) == 4) {
         output.writeDouble(10, this.score_);
      }

      // Unknown fields kept from parsing are written last, so fields this class does not know
      // survive a parse-and-write round trip.
      this.getUnknownFields().writeTo(output);
   }

   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         // Sums the encoded size of each present field; for example, a message with only a score
         // takes 9 bytes, which is 1 tag byte plus 8 bytes for the double.
         size = 0;
         if ((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeMessageSize(1, this.suggestion_);
         }

         if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, this.suggestionLocation_);
         }

         if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeDoubleSize(10, this.score_);
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   public static EntitySuggestionsResult.Builder newBuilder() {
      return EntitySuggestionsResult.Builder.create();
   }

   public EntitySuggestionsResult.Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Only the fields whose presence bits are set in the prototype, plus its unknown fields, are
    * copied into the new builder.
    */
   public static EntitySuggestionsResult.Builder newBuilder(EntitySuggestionsResult prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public EntitySuggestionsResult.Builder toBuilder() {
      return newBuilder(this);
   }

   /**
    * Used when this message is built inside a parent builder, so that changes made here are
    * reported to that parent.
    */
   protected EntitySuggestionsResult.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      return new EntitySuggestionsResult.Builder(parent);
   }

   static {
      // Created with the no-init constructor and then filled with empty values; mergeFrom uses
      // this object's identity to skip empty merges.
      defaultInstance = new EntitySuggestionsResult(true);
      defaultInstance.initFields();
   }

   /**
    * Holds field values while they change; each nested field lives either in its plain field or,
    * once a field builder exists, in that SingleFieldBuilder, never in both.
    */
   public static final class Builder extends GeneratedMessage.Builder<EntitySuggestionsResult.Builder> implements EntitySuggestionsResultOrBuilder {
      private int bitField0_;
      private QuerySuggestion suggestion_;
      /**
       * While non-null, this holds the suggestion value and suggestion_ is null.
       */
      private SingleFieldBuilder<QuerySuggestion, QuerySuggestion.Builder, QuerySuggestionOrBuilder> suggestionBuilder_;
      private LatLon suggestionLocation_;
      private SingleFieldBuilder<LatLon, LatLon.Builder, LatLonOrBuilder> suggestionLocationBuilder_;
      private double score_;

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return EntityProtocol.internal_static_com_fenvovel_proto_EntitySuggestionsResult_fieldAccessorTable;
      }

      private Builder() {
         this.suggestion_ = QuerySuggestion.getDefaultInstance();
         this.suggestionLocation_ = LatLon.getDefaultInstance();
         // Nested values start as the empty default instances, so get* never returns null even
         // before anything is set.
         this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent parent) {
         super(parent);
         this.suggestion_ = QuerySuggestion.getDefaultInstance();
         this.suggestionLocation_ = LatLon.getDefaultInstance();
         this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         // The field builders are only created early when the library-wide alwaysUseFieldBuilders
         // flag is on; otherwise this builder keeps plain message values.
         if (EntitySuggestionsResult.alwaysUseFieldBuilders) {
            this.getSuggestionFieldBuilder();
            this.getSuggestionLocationFieldBuilder();
         }

      }

      private static EntitySuggestionsResult.Builder create() {
         return new EntitySuggestionsResult.Builder();
      }

      public EntitySuggestionsResult.Builder clone() {
         // Uses buildPartial, so a builder with missing required data can still be cloned.
         return create().mergeFrom(this.buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return EntitySuggestionsResult.getDescriptor();
      }

      public EntitySuggestionsResult getDefaultInstanceForType() {
         return EntitySuggestionsResult.getDefaultInstance();
      }

      /**
       * Throws when the suggestion is absent, or when a present location is not initialized.
       */
      public EntitySuggestionsResult build() {
         EntitySuggestionsResult result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      public EntitySuggestionsResult buildPartial() {
         EntitySuggestionsResult result = new EntitySuggestionsResult(this);
         int from_bitField0_ = this.bitField0_;
         int to_bitField0_ = 0;
         // Copies each presence bit one by one; the value itself is copied even when its bit is
         // clear.
         if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
         }

         // Takes the value from the field builder when one exists, because suggestion_ is null
         // then.
         if (this.suggestionBuilder_ == null) {
            result.suggestion_ = this.suggestion_;
         } else {
            result.suggestion_ = this.suggestionBuilder_.build();
         }

         if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
         }

         if (this.suggestionLocationBuilder_ == null) {
            result.suggestionLocation_ = this.suggestionLocation_;
         } else {
            result.suggestionLocation_ = this.suggestionLocationBuilder_.build();
         }

         if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
         }

         // The score is copied unconditionally; only bit 4 decides whether hasScore reports it.
         result.score_ = this.score_;
         result.bitField0_ = to_bitField0_;
         // Tells the library that a message was built from this builder.
         this.onBuilt();
         return result;
      }

      public EntitySuggestionsResult.Builder mergeFrom(Message other) {
         // Takes the field-by-field path for this type and the generic reflective merge for any
         // other message.
         if (other instanceof EntitySuggestionsResult) {
            return this.mergeFrom((EntitySuggestionsResult)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      public EntitySuggestionsResult.Builder mergeFrom(EntitySuggestionsResult other) {
         // Checks identity only: an empty message that is not the shared default instance still
         // goes through the field-by-field merges.
         if (other == EntitySuggestionsResult.getDefaultInstance()) {
            return this;
         } else {
            if (other.hasSuggestion()) {
               this.mergeSuggestion(other.getSuggestion());
            }

            if (other.hasSuggestionLocation()) {
               this.mergeSuggestionLocation(other.getSuggestionLocation());
            }

            if (other.hasScore()) {
               this.setScore(other.getScore());
            }

            // Unknown fields from the other message are combined with those already held here.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
         }
      }

      public final boolean isInitialized() {
         // Applies the same rules as the message's isInitialized, but recomputes them on each call
         // because the builder can change.
         if (!this.hasSuggestion()) {
            return false;
         } else {
            return !this.hasSuggestionLocation() || this.getSuggestionLocation().isInitialized();
         }
      }

      public EntitySuggestionsResult.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         // Starts from the unknown fields already held, so parsing adds to them instead of
         // replacing them.
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());

         while(true) {
            while(true) {
               // Each tag is the field number shifted left by 3, ORed with the wire type; 10 is
               // field 1 length-delimited (1<<3|2) and 18 is field 2 (2<<3|2).
               int tag = input.readTag();
               switch(tag) {
               // A tag of 0 means the input has ended; the collected unknown fields are stored
               // before returning.
               case 0:
                  this.setUnknownFields(unknownFields.build());
                  this.onChanged();
                  return this;
               default:
                  // The parse returns false at an end-group tag; otherwise the field is kept in
                  // unknownFields and parsing continues.
                  if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                     this.setUnknownFields(unknownFields.build());
                     this.onChanged();
                     return this;
                  }
                  break;
               case 10: {
                  // An existing suggestion is merged with the incoming bytes first, so if field 1
                  // appears twice in the input, the two copies combine rather than the second
                  // replacing the first.
                  QuerySuggestion.Builder subBuilder = QuerySuggestion.newBuilder();
                  if (this.hasSuggestion()) {
                     subBuilder.mergeFrom(this.getSuggestion());
                  }

                  input.readMessage(subBuilder, extensionRegistry);
                  this.setSuggestion(subBuilder.buildPartial());
                  break;
               }
               case 18: {
                  LatLon.Builder subBuilder = LatLon.newBuilder();
                  if (this.hasSuggestionLocation()) {
                     subBuilder.mergeFrom(this.getSuggestionLocation());
                  }

                  input.readMessage(subBuilder, extensionRegistry);
                  this.setSuggestionLocation(subBuilder.buildPartial());
                  break;
               }
               // field 10, 64-bit wire type
               case 81:
                  this.bitField0_ |= 4;
                  this.score_ = input.readDouble();
               }
            }
         }
      }

      public boolean hasSuggestion() {
         return (this.bitField0_ & 1) == 1;
      }

      public QuerySuggestion getSuggestion() {
         // Reads through the field builder once one exists.
         return this.suggestionBuilder_ == null ? this.suggestion_ : this.suggestionBuilder_.getMessage();
      }

      /**
       * Null is rejected here only on the plain-field path; on the other path the value goes
       * straight to the field builder.
       */
      public EntitySuggestionsResult.Builder setSuggestion(QuerySuggestion value) {
         if (this.suggestionBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }

            this.suggestion_ = value;
            this.onChanged();
         } else {
            this.suggestionBuilder_.setMessage(value);
         }

         this.bitField0_ |= 1;
         return this;
      }

      public EntitySuggestionsResult.Builder mergeSuggestion(QuerySuggestion value) {
         if (this.suggestionBuilder_ == null) {
            // Merges field-wise only when a non-default suggestion is already set; for example, if
            // the suggestion is unset or is the empty default instance, the incoming value simply
            // replaces it.
            if ((this.bitField0_ & 1) == 1 && this.suggestion_ != QuerySuggestion.getDefaultInstance()) {
               this.suggestion_ = QuerySuggestion.newBuilder(this.suggestion_).mergeFrom(value).buildPartial();
            } else {
               this.suggestion_ = value;
            }

            this.onChanged();
         } else {
            this.suggestionBuilder_.mergeFrom(value);
         }

         this.bitField0_ |= 1;
         return this;
      }

      /**
       * Moves the current value into a new SingleFieldBuilder and clears suggestion_; in the code
       * shown, this is only called when alwaysUseFieldBuilders is on.
       */
      private SingleFieldBuilder<QuerySuggestion, QuerySuggestion.Builder, QuerySuggestionOrBuilder> getSuggestionFieldBuilder() {
         if (this.suggestionBuilder_ == null) {
            this.suggestionBuilder_ = new SingleFieldBuilder(this.suggestion_, this.getParentForChildren(), this.isClean());
            this.suggestion_ = null;
         }

         return this.suggestionBuilder_;
      }

      public boolean hasSuggestionLocation() {
         return (this.bitField0_ & 2) == 2;
      }

      public LatLon getSuggestionLocation() {
         return this.suggestionLocationBuilder_ == null ? this.suggestionLocation_ : this.suggestionLocationBuilder_.getMessage();
      }

      public EntitySuggestionsResult.Builder setSuggestionLocation(LatLon value) {
         if (this.suggestionLocationBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }

            this.suggestionLocation_ = value;
            this.onChanged();
         } else {
            this.suggestionLocationBuilder_.setMessage(value);
         }

         this.bitField0_ |= 2;
         return this;
      }

      public EntitySuggestionsResult.Builder mergeSuggestionLocation(LatLon value) {
         if (this.suggestionLocationBuilder_ == null) {
            // Follows the same rule as mergeSuggestion: location fields are combined only when a
            // non-default location is already present.
            if ((this.bitField0_ & 2) == 2 && this.suggestionLocation_ != LatLon.getDefaultInstance()) {
               this.suggestionLocation_ = LatLon.newBuilder(this.suggestionLocation_).mergeFrom(value).buildPartial();
            } else {
               this.suggestionLocation_ = value;
            }

            this.onChanged();
         } else {
            this.suggestionLocationBuilder_.mergeFrom(value);
         }

         this.bitField0_ |= 2;
         return this;
      }

      /**
       * Hands ownership of the location to the field builder, after which suggestionLocation_
       * stays null.
       */
      private SingleFieldBuilder<LatLon, LatLon.Builder, LatLonOrBuilder> getSuggestionLocationFieldBuilder() {
         if (this.suggestionLocationBuilder_ == null) {
            this.suggestionLocationBuilder_ = new SingleFieldBuilder(this.suggestionLocation_, this.getParentForChildren(), this.isClean());
            this.suggestionLocation_ = null;
         }

         return this.suggestionLocationBuilder_;
      }

      /**
       * Any double is accepted, NaN and negative values included; no range check is made.
       */
      public EntitySuggestionsResult.Builder setScore(double value) {
         this.bitField0_ |= 4;
         this.score_ = value;
         this.onChanged();
         return this;
      }
   }
}
