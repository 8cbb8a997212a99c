/*
 * Holds a query suggestion with two optional string fields, a display label (field 1) and a query
 * (field 2), and converts it to and from the protobuf wire format. A Builder collects values
 * through setters or by parsing a CodedInputStream. buildPartial then copies its values and
 * presence bits into a new message. Each string is held either as a String or as UTF-8 bytes and
 * is converted lazily when read, while bitField0_ records which fields were set. The serialized
 * size is computed once and cached, and writeTo fills that cache before writing.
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
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code com.fenvovel.entity.proto.QuerySuggestion}
 */
public final class QuerySuggestion extends
    GeneratedMessage implements QuerySuggestionOrBuilder {
  // Use QuerySuggestion.newBuilder() to construct.
  private QuerySuggestion(Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only by the static initializer to make the default instance; this constructor leaves both
   * string fields null until initFields fills them.
   */
  private QuerySuggestion(boolean noInit) {
    this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
  }

  // The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
  private final com.google.protobuf.UnknownFieldSet unknownFields;

  @Override
  public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  /**
   * Shared empty message; mergeFrom compares against it by identity to skip a merge that would
   * change nothing.
   */
  private static final QuerySuggestion defaultInstance;
  public static QuerySuggestion getDefaultInstance() {
    return defaultInstance;
  }

  public QuerySuggestion getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return EntityProtocol.internal_static_com_fenvovel_proto_QuerySuggestion_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return EntityProtocol.internal_static_com_fenvovel_proto_QuerySuggestion_fieldAccessorTable;
  }

  /**
   * Presence bits: 0x1 means displayLabel was set and 0x2 means query was set. A field read while
   * its bit is clear still returns its empty-string default.
   */
  private int bitField0_;
  // optional string displayLabel = 1;
  private Object displayLabel_;
  public boolean hasDisplayLabel() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Decodes parsed bytes to a String on first read. The String replaces the bytes only when they
   * are valid UTF-8. Otherwise the original bytes are kept, so a later writeTo sends them
   * unchanged, and each call decodes them again.
   */
  public String getDisplayLabel() {
    Object ref = displayLabel_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        displayLabel_ = s;
      }
      return s;
    }
  }
  /**
   * The reverse conversion, used for serialization. A String is encoded to UTF-8 once and the
   * bytes replace it, so repeated size and write calls reuse them.
   */
  private ByteString getDisplayLabelBytes() {
    Object ref = displayLabel_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      displayLabel_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string query = 2;
  private Object query_;
  public boolean hasQuery() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * Same lazy String/bytes handling as getDisplayLabel, applied to the query field.
   */
  public String getQuery() {
    Object ref = query_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        query_ = s;
      }
      return s;
    }
  }
  private ByteString getQueryBytes() {
    Object ref = query_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      query_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Gives the default instance empty strings; its presence bits stay clear, so hasDisplayLabel and
   * hasQuery report false.
   */
  private void initFields() {
    displayLabel_ = "";
    query_ = "";
  }
  /**
   * Cache for isInitialized: -1 means not yet checked and 1 means complete. There are no required
   * fields, so the check always ends at 1.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Called for its side effect of filling memoizedSerializedSize before any bytes are written;
    // the returned value is not needed here.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getDisplayLabelBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getQueryBytes());
    }
    // Unknown fields collected while parsing are written after the known ones, so they survive a
    // read followed by a rewrite.
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 means not computed yet. The cache holds because a built message's fields only switch
   * between a String and its equivalent bytes.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Example: a label "ab" costs one tag byte, one length byte and two data bytes, four bytes
      // in all.
      size += CodedOutputStream
        .computeBytesSize(1, getDisplayLabelBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getQueryBytes());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static QuerySuggestion.Builder newBuilder() { return QuerySuggestion.Builder.create(); }
  public QuerySuggestion.Builder newBuilderForType() { return newBuilder(); }
  /**
   * Copies a message into a new builder through mergeFrom, which leaves unset fields unset.
   */
  public static QuerySuggestion.Builder newBuilder(QuerySuggestion prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public QuerySuggestion.Builder toBuilder() { return newBuilder(this); }

  protected QuerySuggestion.Builder newBuilderForType(
      BuilderParent parent) {
    QuerySuggestion.Builder builder = new QuerySuggestion.Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.fenvovel.entity.proto.QuerySuggestion}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<QuerySuggestion.Builder>
     implements QuerySuggestionOrBuilder {
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return EntityProtocol.internal_static_com_fenvovel_proto_QuerySuggestion_fieldAccessorTable;
    }

    // Construct using com.fenvovel.entity.proto.QuerySuggestion.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (QuerySuggestion.alwaysUseFieldBuilders) {
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Builds the current values into a message and merges that into a fresh builder; presence
     * carries across through the has checks in mergeFrom.
     */
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return QuerySuggestion.getDescriptor();
    }

    public QuerySuggestion getDefaultInstanceForType() {
      return QuerySuggestion.getDefaultInstance();
    }

    /**
     * isInitialized always returns true here, so this check never throws and build behaves like
     * buildPartial.
     */
    public QuerySuggestion build() {
      QuerySuggestion result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies both strings whatever the bits say, so an unset field carries the builder's empty
     * default. Only bits 0x1 and 0x2 move across, through to_bitField0_.
     */
    public QuerySuggestion buildPartial() {
      QuerySuggestion result = new QuerySuggestion(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.displayLabel_ = displayLabel_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.query_ = query_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(Message other) {
      if (other instanceof QuerySuggestion) {
        return mergeFrom((QuerySuggestion)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(QuerySuggestion other) {
      // Identity check against the shared default, which has nothing set.
      if (other == QuerySuggestion.getDefaultInstance()) return this;
      // Only fields set on the other message overwrite this builder. For example, merging a
      // message with only query "x" into a builder holding label "L" keeps "L" and sets query to
      // "x".
      if (other.hasDisplayLabel()) {
        setDisplayLabel(other.getDisplayLabel());
      }
      if (other.hasQuery()) {
        setQuery(other.getQuery());
      }
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Reads tags until the input ends. A tag is the field number times 8 plus the wire type, so
     * field 1 as length-delimited is 1*8+2 = 10 and field 2 is 2*8+2 = 18. Values are stored as
     * raw bytes, and UTF-8 decoding waits for the getters. A field that appears twice keeps its
     * last value.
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
          // Tag 0 marks the end of input; the collected unknown fields are stored before
          // returning.
          case 0:
            this.setUnknownFields(unknownFields.build());
            onChanged();
            return this;
          default: {
            // Unrecognized tags are kept in unknownFields. parseUnknownField returns false on an
            // end-group tag, which also ends this message.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            }
            break;
          }
          case 10: {
            bitField0_ |= 0x00000001;
            displayLabel_ = input.readBytes();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            query_ = input.readBytes();
            break;
          }
        }
      }
    }

    private int bitField0_;

    // optional string displayLabel = 1;
    private Object displayLabel_ = "";
    /**
     * Rejects null so the field never holds null. The presence bit is set even for an empty
     * string, so hasDisplayLabel then reports true.
     */
    public Builder setDisplayLabel(String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      displayLabel_ = value;
      onChanged();
      return this;
    }

    // optional string query = 2;
    private Object query_ = "";
    /**
     * Same null rule and presence handling as setDisplayLabel, for the query field.
     */
    public Builder setQuery(String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      query_ = value;
      onChanged();
      return this;
    }
  }

  static {
    // Created once at class load; initFields replaces the nulls left by the noInit constructor
    // with empty strings.
    defaultInstance = new QuerySuggestion(true);
    defaultInstance.initFields();
  }
}
