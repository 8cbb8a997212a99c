package com.fenvovel.proto.common;

/**
 * Currency codes carried by Currency; AED is the default.
 */
public enum CurrencyCode
    implements com.google.protobuf.ProtocolMessageEnum {
  AED(0, 1),
  ;

  public final int getNumber() { return value; }

  public static CurrencyCode valueOf(int value) {
    switch (value) {
      case 1: return AED;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<CurrencyCode>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static com.google.protobuf.Internal.EnumLiteMap<CurrencyCode>
      internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<CurrencyCode>() {
          public CurrencyCode findValueByNumber(int number) {
            return CurrencyCode.valueOf(number);
          }
        };

  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    return getDescriptor().getValues().get(index);
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    return com.fenvovel.proto.common.CommonProtoc.getDescriptor()
        .getEnumTypes().get(1);
  }

  private static final CurrencyCode[] VALUES = values();

  public static CurrencyCode valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  private CurrencyCode(int index, int value) {
    this.index = index;
    this.value = value;
  }

}
