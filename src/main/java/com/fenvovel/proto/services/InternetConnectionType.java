/*
 * Maps connection kinds between Java constants and protocol buffer wire numbers, and links each
 * constant to its value descriptor in the schema that ServiceProtocol builds. Each constant holds
 * two numbers: a declaration index, used for descriptor lookups and for VALUES, and a separate
 * wire number.
 */
package com.fenvovel.proto.services;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum InternetConnectionType implements ProtocolMessageEnum {
	/**
	 * The index comes first and the wire number second; for example, CELLULAR is index 1 and
	 * serializes as 11.
	 */
	OFFLINE(0, 10), CELLULAR(1, 11), WIFI(2, 12);

	private final int index;
	private final int value;

	@Override
	public final int getNumber() {
		return this.value;
	}

	public static final int OFFLINE_VALUE = 10;
	public static final int CELLULAR_VALUE = 11;
	public static final int WIFI_VALUE = 12;
	private static Internal.EnumLiteMap<InternetConnectionType> internalValueMap = new Internal.EnumLiteMap<InternetConnectionType>() {
		public InternetConnectionType findValueByNumber(int number) {
			return InternetConnectionType.valueOf(number);
		}
	};
	private static final InternetConnectionType[] VALUES = {
		OFFLINE,
		CELLULAR,
		WIFI,
	};

	/**
	 * Unknown numbers return null instead of throwing, and NetworkContext's parser keeps such
	 * numbers as unknown fields.
	 */
	public static InternetConnectionType valueOf(int value) {
		switch (value) {
		case OFFLINE_VALUE:
			return OFFLINE;
		case CELLULAR_VALUE:
			return CELLULAR;
		case WIFI_VALUE:
			return WIFI;
		default:
			return null;
		}
	}

	public static Internal.EnumLiteMap<InternetConnectionType> internalGetValueMap() {
		return internalValueMap;
	}

	public final Descriptors.EnumValueDescriptor getValueDescriptor() {
		// Looks up by index, not by wire number: WIFI has index 2, so it gets the third value
		// descriptor.
		return getDescriptor().getValues().get(this.index);
	}

	public final Descriptors.EnumDescriptor getDescriptorForType() {
		return getDescriptor();
	}

	public static final Descriptors.EnumDescriptor getDescriptor() {
		// Position 1 assumes this is the second enum in ServiceProtocol's descriptor data.
		return ServiceProtocol.getDescriptor().getEnumTypes().get(1);
	}

	public static InternetConnectionType valueOf(Descriptors.EnumValueDescriptor desc) {
		if (desc.getType() != getDescriptor()) {
			throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
		}
		return VALUES[desc.getIndex()];
	}

	private InternetConnectionType(int index, int value) {
		this.index = index;
		this.value = value;
	}

}
