/*
 * Maps two suggestion kinds between Java constants, their protocol wire numbers and their protobuf
 * descriptors. Each constant holds two separate values: a position index into the descriptor's
 * value list and a wire number. Lookups by number go through valueOf(int). Lookups by descriptor
 * go through getDescriptor and the VALUES table, so the order of VALUES must match the index
 * fields.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum SuggestionsType
    implements ProtocolMessageEnum {
  /**
   * <code>CITY_STATE_SUGGESTIONS = 1;</code>
   */
  CITY_STATE_SUGGESTIONS(0, 1),
  /**
   * <code>ALL_SUGGESTIONS = 100;</code>
   */
  ALL_SUGGESTIONS(1, 100),
  ;

  /**
   * <code>CITY_STATE_SUGGESTIONS = 1;</code>
   */
  public static final int CITY_STATE_SUGGESTIONS_VALUE = 1;
  /**
   * <code>ALL_SUGGESTIONS = 100;</code>
   */
  public static final int ALL_SUGGESTIONS_VALUE = 100;


  public final int getNumber() { return value; }

  /**
   * Looks up by wire number, not by ordinal: 100 gives ALL_SUGGESTIONS, while 0 or 2 gives null,
   * so callers must handle null for numbers this enum does not declare.
   */
  public static SuggestionsType valueOf(int value) {
    switch (value) {
      case 1: return CITY_STATE_SUGGESTIONS;
      case 100: return ALL_SUGGESTIONS;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<SuggestionsType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static Internal.EnumLiteMap<SuggestionsType>
      internalValueMap =
        new Internal.EnumLiteMap<SuggestionsType>() {
          public SuggestionsType findValueByNumber(int number) {
            return SuggestionsType.valueOf(number);
          }
        };

  public final Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    return getDescriptor().getValues().get(index);
  }
  public final Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final Descriptors.EnumDescriptor
      getDescriptor() {
    // Takes the second enum type declared in EntityProtocol's file descriptor, so that order must
    // stay fixed.
    return EntityProtocol.getDescriptor().getEnumTypes().get(1);
  }

  private static final SuggestionsType[] VALUES = {
    CITY_STATE_SUGGESTIONS, ALL_SUGGESTIONS, 
  };

  public static SuggestionsType valueOf(
      Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // The descriptor's index selects from VALUES; for example, index 1 yields ALL_SUGGESTIONS.
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  private SuggestionsType(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
