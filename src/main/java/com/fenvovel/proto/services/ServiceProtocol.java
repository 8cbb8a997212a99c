/*
 * Builds the schema for the services messages and enums once, at class load, from serialized
 * descriptor data. It exposes a descriptor and a reflective field accessor table for each message
 * to the message classes of this package. The static block hands the string parts to the protobuf
 * runtime, which builds a FileDescriptor and then calls the assigner. The assigner stores the root
 * and looks up each message type by position. Classes such as NetworkContext and
 * InternetConnectionType read these fields and getDescriptor, so touching them first triggers this
 * class's initialization.
 */
package com.fenvovel.proto.services;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ServiceProtocol {
	/**
	 * No instances are made; all state is static.
	 */
	private ServiceProtocol() {}

	/**
	 * Returns a value only after the static block has run. InternetConnectionType.getDescriptor
	 * indexes into the enum types of the result.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Assigned inside the assigner callback, because the runtime creates the FileDescriptor.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	/**
	 * These fields are package-private so message classes here can read them directly. Each
	 * descriptor and table pair is filled in by the assigner and stays null until then.
	 */
	static com.google.protobuf.Descriptors.Descriptor internal_static_com_fenvovel_proto_Context_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_com_fenvovel_proto_Context_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_fenvovel_proto_ApplicationContext_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_fenvovel_proto_ApplicationContext_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_fenvovel_proto_UserContext_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_fenvovel_proto_UserContext_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_fenvovel_proto_TransactionContext_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_fenvovel_proto_TransactionContext_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_fenvovel_proto_NetworkContext_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_fenvovel_proto_NetworkContext_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_fenvovel_proto_ServiceStatus_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_fenvovel_proto_ServiceStatus_fieldAccessorTable;

	static {
		// Serialized file descriptor of services.proto
		String[] descriptorData = {
			"\n\016services.proto\022\022com.fenvovel.proto\"\207\002\n\007"
				+"Context\022C\n\023application_context\030\n"
				+" \002(\0132&.com.fenvovel.proto.ApplicationCon"
				+"text\0225\n\014user_context\030\024 \001(\0132\037.com.fenvovel"
				+".proto.UserContext\022C\n\023transaction_co"
				+"ntext\030\036 \001(\0132&.com.fenvovel.proto.Transac"
				+"tionContext\022;\n\017network_context\030( \001(\0132\"."
				+"com.fenvovel.proto.NetworkContext\"e\n\022App"
				+"licationContext\022\026\n\016application_id\030\n \002(\t"
				+"\022\035\n\025application_signature\030\024 \002(\t\022\030\n\020appl"
				+"ication_name\030\036 \002(\t\"4\n\013UserContext\022\024\n\014se"
				+"cure_token\030\n \002(\t\022\017\n\007user_id\030\024 \001(\t\"e\n\022T"
				+"ransactionContext\022\026\n\016transaction_id\030\n \002"
				+"(\t\022\030\n\020transaction_name\030\024 \002(\t\022\035\n\025transact"
				+"ion_timestamp\030\036 \002(\004\"\214\001\n\016NetworkContext\022C"
				+"\n\017connection_type\030\n \002(\0162*.com.fenvovel.p"
				+"roto.InternetConnectionType\022\026\n\016mobile_ca"
				+"rrier\030\024 \001(\t\022\021\n\tbandwidth\030\036 \001(\t\022\n\n\002ip\030( \001"
				+"(\t\"C\n\rServiceStatus\022\016\n\006status\030\n \002(\005\022\017\n\007m"
				+"essage\030\024 \001(\t\022\021\n\tinfo_link\030\036 \001(\t*>\n\016Respon"
				+"seFormat\022\010\n\004html\020d\022\t\n\004json\020\310\001\022\r\n\010protobu"
				+"f\020\254\002\022\010\n\003xml\020\220\003*=\n\026InternetConnectionType\022\013"
				+"\n\007OFFLINE\020\n\022\f\n\010CELLULAR\020\013\022\010\n\004WIFI\020\014B5\n\033co"
				+"m.fenvovel.proto.servicesB\017ServiceProtoco"
				+"lH\001P\001\210\001\001"
		};
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				// Must be set first, because the lookups below go through getDescriptor, which
				// reads this field.
				descriptor = root;
				// Positions 0 to 5 follow the message order in the descriptor data. Reordering the
				// messages there shifts every index and pairs each table with the wrong message.
				internal_static_com_fenvovel_proto_Context_descriptor = getDescriptor().getMessageTypes()
					.get(0);
				// Names map to generated accessors, e.g. "ApplicationContext" to
				// getApplicationContext and hasApplicationContext. They are listed in field order
				// and must match the message's fields. The tables resolve them lazily, in
				// ensureFieldAccessorsInitialized on first reflective use.
				internal_static_com_fenvovel_proto_Context_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
					internal_static_com_fenvovel_proto_Context_descriptor, new String[] {
						"ApplicationContext", "UserContext", "TransactionContext", "NetworkContext"
					});
				internal_static_com_fenvovel_proto_ApplicationContext_descriptor = getDescriptor().getMessageTypes()
					.get(1);
				internal_static_com_fenvovel_proto_ApplicationContext_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
					internal_static_com_fenvovel_proto_ApplicationContext_descriptor, new String[] {
						"ApplicationId", "ApplicationSignature", "ApplicationName"
					});
				internal_static_com_fenvovel_proto_UserContext_descriptor = getDescriptor().getMessageTypes()
					.get(2);
				internal_static_com_fenvovel_proto_UserContext_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
					internal_static_com_fenvovel_proto_UserContext_descriptor, new String[] {
						"SecureToken", "UserId"
					});
				internal_static_com_fenvovel_proto_TransactionContext_descriptor = getDescriptor().getMessageTypes()
					.get(3);
				internal_static_com_fenvovel_proto_TransactionContext_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
					internal_static_com_fenvovel_proto_TransactionContext_descriptor, new String[] {
						"TransactionId", "TransactionName", "TransactionTimestamp"
					});
				// NetworkContext's getDescriptor and internalGetFieldAccessorTable return this
				// pair; the names follow that message's field order 10, 20, 30, 40.
				internal_static_com_fenvovel_proto_NetworkContext_descriptor = getDescriptor().getMessageTypes()
					.get(4);
				internal_static_com_fenvovel_proto_NetworkContext_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
					internal_static_com_fenvovel_proto_NetworkContext_descriptor, new String[] {
						"ConnectionType", "MobileCarrier", "Bandwidth", "Ip"
					});
				internal_static_com_fenvovel_proto_ServiceStatus_descriptor = getDescriptor().getMessageTypes()
					.get(5);
				internal_static_com_fenvovel_proto_ServiceStatus_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
					internal_static_com_fenvovel_proto_ServiceStatus_descriptor, new String[] {
						"Status", "Message", "InfoLink"
					});
				// No extensions are registered here, so there is no registry for the runtime to
				// fill in.
				return null;
			}
		};
		// The empty array means the file depends on no other descriptors; the runtime joins the
		// string parts before parsing them.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
			new com.google.protobuf.Descriptors.FileDescriptor[] {}, assigner);
	}

}
