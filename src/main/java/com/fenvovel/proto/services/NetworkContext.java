/*
 * Carries a required connection type and three optional strings as a protocol buffer message, with
 * a Builder that fills it from setters or from a coded input stream. Each field's set state is a
 * bit in bitField0_ (1 connection type, 2 carrier, 4 bandwidth, 8 ip). The has methods,
 * serialization, size and merging all read those bits, so a field whose bit is clear is skipped
 * even though it holds a default value. buildPartial copies the Builder's values and bits into a
 * new message, and build also requires the connection type. Each string field is held as either a
 * String or a ByteString and is converted lazily in whichever direction is asked for, with the
 * result cached.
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

public final class NetworkContext extends GeneratedMessage implements NetworkContextOrBuilder {
	private static final NetworkContext defaultInstance = new NetworkContext(true);
	private int bitField0_;
	// required .com.fenvovel.proto.InternetConnectionType connection_type = 10;
	private InternetConnectionType connectionType_;

	public boolean hasConnectionType() {
		// getConnectionType still returns the OFFLINE default when this bit is clear.
		return ((this.bitField0_ & 0x00000001) == 1);
	}

	public InternetConnectionType getConnectionType() {
		return this.connectionType_;
	}

	// optional string mobile_carrier = 20;
	private java.lang.Object mobileCarrier_;

	public boolean hasMobileCarrier() {
		return ((this.bitField0_ & 0x00000002) == 2);
	}

	/**
	 * The stored value may be a String or the raw ByteString kept by the parser. The decoded text
	 * replaces the bytes only if they are valid UTF-8, so invalid bytes are decoded again on each
	 * call and kept unchanged for serialization.
	 */
	public String getMobileCarrier() {
		java.lang.Object ref = this.mobileCarrier_;
		if (ref instanceof String) {
			return (String) ref;
		}
		else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.mobileCarrier_ = s;
			}
			return s;
		}
	}

	/**
	 * Reverse of getMobileCarrier: encodes a String as UTF-8 once and caches the ByteString for
	 * writeTo and getSerializedSize.
	 */
	private ByteString getMobileCarrierBytes() {
		java.lang.Object ref = this.mobileCarrier_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.mobileCarrier_ = b;
			return b;
		}
		else {
			return (ByteString) ref;
		}
	}

	// optional string bandwidth = 30;
	private java.lang.Object bandwidth_;

	public boolean hasBandwidth() {
		return ((this.bitField0_ & 0x00000004) == 4);
	}

	/**
	 * Uses the same lazy String and ByteString caching as getMobileCarrier, as does getIp.
	 */
	public String getBandwidth() {

		java.lang.Object ref = this.bandwidth_;
		if (ref instanceof String) {
			return (String) ref;
		}
		else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.bandwidth_ = s;
			}
			return s;
		}
	}

	private ByteString getBandwidthBytes() {
		java.lang.Object ref = this.bandwidth_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.bandwidth_ = b;
			return b;
		}
		else {
			return (ByteString) ref;
		}
	}

	// optional string ip = 40;
	private java.lang.Object ip_;

	public boolean hasIp() {
		return ((this.bitField0_ & 0x00000008) == 8);
	}

	public String getIp() {
		java.lang.Object ref = this.ip_;
		if (ref instanceof String) {
			return (String) ref;
		}
		else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.ip_ = s;
			}
			return s;
		}
	}

	private ByteString getIpBytes() {
		java.lang.Object ref = this.ip_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.ip_ = b;
			return b;
		}
		else {
			return (ByteString) ref;
		}
	}

	/**
	 * Only the default instance runs this, from the static block; built messages take every field
	 * from the Builder instead.
	 */
	private void initFields() {
		this.connectionType_ = InternetConnectionType.OFFLINE;
		this.mobileCarrier_ = "";
		this.bandwidth_ = "";
		this.ip_ = "";
	}

	/**
	 * -1 means not yet computed, 0 means false and 1 means true. The answer can be cached because
	 * nothing changes the fields after buildPartial returns.
	 */
	private byte memoizedIsInitialized = -1;

	public final boolean isInitialized() {
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1) {
			return (isInitialized == 1);
		}

		// connection_type is the only required field, so its bit alone decides the result.
		if (!hasConnectionType()) {
			this.memoizedIsInitialized = 0;
			return false;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	public void writeTo(CodedOutputStream output) throws IOException {
		// Computing the size first fills the memoized size and, through the Bytes getters,
		// converts the string fields to ByteString before they are written.
		getSerializedSize();
		if (((this.bitField0_ & 0x00000001) == 1)) {
			// Fields are written in ascending field-number order (10, 20, 30, 40), then any
			// unknown fields.
			output.writeEnum(10, this.connectionType_.getNumber());
		}
		if (((this.bitField0_ & 0x00000002) == 2)) {
			output.writeBytes(20, getMobileCarrierBytes());
		}
		if (((this.bitField0_ & 0x00000004) == 4)) {
			output.writeBytes(30, getBandwidthBytes());
		}
		if (((this.bitField0_ & 0x00000008) == 8)) {
			output.writeBytes(40, getIpBytes());
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * -1 until the first computation; after that, getSerializedSize returns the stored sum.
	 */
	private int memoizedSerializedSize = -1;

	public int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if (((this.bitField0_ & 0x00000001) == 1)) {
			size += CodedOutputStream.computeEnumSize(10, this.connectionType_.getNumber());
		}
		if (((this.bitField0_ & 0x00000002) == 2)) {
			size += CodedOutputStream.computeBytesSize(20, getMobileCarrierBytes());
		}
		if (((this.bitField0_ & 0x00000004) == 4)) {
			size += CodedOutputStream.computeBytesSize(30, getBandwidthBytes());
		}
		if (((this.bitField0_ & 0x00000008) == 8)) {
			size += CodedOutputStream.computeBytesSize(40, getIpBytes());
		}
		// Unknown fields kept from parsing count toward the size, because writeTo writes them too.
		size += getUnknownFields().getSerializedSize();
		this.memoizedSerializedSize = size;
		return size;
	}

	/**
	 * Used by buildPartial. The builder's unknown fields become this message's, and buildPartial
	 * fills in the field values afterwards.
	 */
	private NetworkContext(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Used only for the default instance. The flag is ignored, and the fields stay null until the
	 * static block calls initFields.
	 */
	private NetworkContext(boolean noInit) {
		this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();

	}

	// The protobuf 2.6 runtime keeps unknown fields in the message class, not in GeneratedMessage.
	private final com.google.protobuf.UnknownFieldSet unknownFields;

	@Override
	public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	public static NetworkContext getDefaultInstance() {
		return defaultInstance;
	}

	public NetworkContext getDefaultInstanceForType() {
		return defaultInstance;
	}

	public static final Descriptors.Descriptor getDescriptor() {
		return ServiceProtocol.internal_static_com_fenvovel_proto_NetworkContext_descriptor;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ServiceProtocol.internal_static_com_fenvovel_proto_NetworkContext_fieldAccessorTable;
	}

	public static Builder newBuilder() {
		return Builder.create();
	}

	public Builder newBuilderForType() {
		return newBuilder();
	}

	public static Builder newBuilder(NetworkContext prototype) {
		// Copies only fields whose bits are set, plus unknown fields; passing the default instance
		// yields an empty builder.
		return newBuilder().mergeFrom(prototype);
	}

	public Builder toBuilder() {
		return newBuilder(this);
	}

	@Override
	protected Builder newBuilderForType(BuilderParent parent) {
		// The parent lets onChanged report edits to an enclosing builder.
		Builder builder = new Builder(parent);
		return builder;
	}

	public static final class Builder extends GeneratedMessage.Builder<Builder> implements NetworkContextOrBuilder {
		/**
		 * Uses the same bit layout as the message's bitField0_, and buildPartial copies it bit by
		 * bit.
		 */
		private int bitField0_;
		// required .com.fenvovel.proto.InternetConnectionType connection_type = 10;
		private InternetConnectionType connectionType_ = InternetConnectionType.OFFLINE;

		// optional string mobile_carrier = 20;
		private java.lang.Object mobileCarrier_ = "";

		// optional string bandwidth = 30;
		private java.lang.Object bandwidth_ = "";

		// optional string ip = 40;
		private java.lang.Object ip_ = "";

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ServiceProtocol.internal_static_com_fenvovel_proto_NetworkContext_fieldAccessorTable;
		}

		private Builder() {
			this.maybeForceBuilderInitialization();
		}

		private Builder(BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}

		private void maybeForceBuilderInitialization() {
			// With only enum and string fields there are no nested field builders, so nothing is
			// created here.
			if (NetworkContext.alwaysUseFieldBuilders) {

			}
		}

		private static Builder create() {
			return new Builder();
		}

		public Builder clone() {
			// Goes through a partial message, so unset fields are not copied, and cloning does not
			// fail when the connection type is missing.
			return create().mergeFrom(buildPartial());
		}

		public Descriptors.Descriptor getDescriptorForType() {
			return NetworkContext.getDescriptor();
		}

		public NetworkContext getDefaultInstanceForType() {
			return NetworkContext.getDefaultInstance();
		}

		public NetworkContext build() {
			NetworkContext result = buildPartial();
			// A missing connection_type is the only failure case; buildPartial returns the message
			// without this check.
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		public NetworkContext buildPartial() {
			NetworkContext result = new NetworkContext(this);
			int from_bitField0_ = this.bitField0_;
			int to_bitField0_ = 0;
			// Values are copied unconditionally, but bits are copied only where set, so an unset
			// field carries its default yet counts as absent.
			if (((from_bitField0_ & 0x00000001) == 1)) {
				to_bitField0_ |= 0x00000001;
			}
			result.connectionType_ = this.connectionType_;
			if (((from_bitField0_ & 0x00000002) == 2)) {
				to_bitField0_ |= 0x00000002;
			}
			result.mobileCarrier_ = this.mobileCarrier_;
			if (((from_bitField0_ & 0x00000004) == 4)) {
				to_bitField0_ |= 0x00000004;
			}
			result.bandwidth_ = this.bandwidth_;
			if (((from_bitField0_ & 0x00000008) == 8)) {
				to_bitField0_ |= 0x00000008;
			}
			result.ip_ = this.ip_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(Message other) {
			// Other message types fall back to the reflective merge in GeneratedMessage.Builder.
			if (other instanceof NetworkContext) {
				return mergeFrom((NetworkContext) other);
			}
			super.mergeFrom(other);
			return this;
		}

		public Builder mergeFrom(NetworkContext other) {
			// This is an identity check; the default instance has no bits set, so merging it would
			// change nothing.
			if (other == NetworkContext.getDefaultInstance())
				return this;
			if (other.hasConnectionType()) {
				setConnectionType(other.getConnectionType());
			}
			if (other.hasMobileCarrier()) {
				setMobileCarrier(other.getMobileCarrier());
			}
			if (other.hasBandwidth()) {
				setBandwidth(other.getBandwidth());
			}
			if (other.hasIp()) {
				setIp(other.getIp());
			}
			this.mergeUnknownFields(other.getUnknownFields());
			return this;
		}

		public final boolean isInitialized() {
			// Unlike the message, the builder does not memoize this answer, because setters can
			// still change it.
			if (!hasConnectionType()) {

				return false;
			}
			return true;
		}

		public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
			// Starts from the builder's existing unknown fields, so repeated parses accumulate
			// them.
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());
			while (true) {
				// A tag is (field number << 3) | wire type, and 0 means the input has ended.
				int tag = input.readTag();
				switch (tag) {
				case 0:
					this.setUnknownFields(unknownFields.build());
					onChanged();
					return this;
				default: {
					// Unrecognized tags go into unknownFields; a false return stops parsing and
					// keeps what has been read so far.
					if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
						this.setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					}
					break;
				}
				// Field 10 as a varint: 10 << 3 | 0 = 80.
				case 80: {
					int rawValue = input.readEnum();
					InternetConnectionType value = InternetConnectionType.valueOf(rawValue);
					// A number with no constant, such as 13, is kept as an unknown varint under
					// field 10 and leaves the bit clear. build then fails unless a known value was
					// read or set earlier.
					if (value == null) {
						unknownFields.mergeVarintField(10, rawValue);
					}
					else {
						this.bitField0_ |= 0x00000001;
						this.connectionType_ = value;
					}
					break;
				}
				// Length-delimited field 20: 20 << 3 | 2 = 162. The bytes stay undecoded until the
				// built message's getter is called.
				case 162: {
					this.bitField0_ |= 0x00000002;
					this.mobileCarrier_ = input.readBytes();
					break;
				}
				// Field 30: 30 << 3 | 2 = 242.
				case 242: {
					this.bitField0_ |= 0x00000004;
					this.bandwidth_ = input.readBytes();
					break;
				}
				// Field 40: 40 << 3 | 2 = 322.
				case 322: {
					this.bitField0_ |= 0x00000008;
					this.ip_ = input.readBytes();
					break;
				}
				}
			}
		}

		public boolean hasConnectionType() {
			return ((this.bitField0_ & 0x00000001) == 1);
		}

		public Builder setConnectionType(InternetConnectionType value) {
			// Null is rejected, so a set bit always comes with a non-null value; the string
			// setters follow the same rule.
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x00000001;
			this.connectionType_ = value;
			onChanged();
			return this;
		}

		/**
		 * The value is stored as a String, and the message converts it to a ByteString on first
		 * serialization.
		 */
		public Builder setMobileCarrier(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x00000002;
			this.mobileCarrier_ = value;
			onChanged();
			return this;
		}

		public Builder setBandwidth(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x00000004;
			this.bandwidth_ = value;
			onChanged();
			return this;
		}

		public Builder setIp(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x00000008;
			this.ip_ = value;
			onChanged();
			return this;
		}
	}

	static {
		// Runs after the static defaultInstance has been constructed, so getDefaultInstance
		// returns OFFLINE and empty strings rather than nulls.
		defaultInstance.initFields();
	}
}
