/*
 * Builds the protobuf file descriptor for twelve message types once, when the class is loaded, and
 * makes it available through getDescriptor. The static initializer passes the serialized
 * descriptor text and two dependency descriptors to the protobuf runtime. The runtime parses and
 * links them, then calls back into an assigner. That callback stores the root and fills one
 * descriptor and one reflection accessor table per message type, each looked up by its position in
 * the file. Other classes here, such as EntitySearchSubStatus, reach these values through
 * getDescriptor, so nothing is usable until the initializer has finished.
 */
package com.fenvovel.entity.proto;

public final class EntityProtocol {
  /**
   * Root descriptor of the whole file; it is null until the assigner callback runs inside the
   * static initializer, and only that callback writes it.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
  /**
   * Each descriptor and accessor-table pair below belongs to one message type. The pairs are
   * declared in a different order from the one in which they are filled, so only the position
   * passed to getMessageTypes in the assigner decides which message a pair describes.
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_EntityDetailRequest_descriptor;
  /**
   * Reflection table linking this message's fields to the generated getter and setter methods; it
   * is built in the assigner and stays package-private for the message classes.
   */
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_EntityDetailRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_EntityDetailResponse_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_EntityDetailResponse_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_EntityDetail_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_EntityDetail_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_EntitySearchRequest_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_EntitySearchRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_EntitySearchResponse_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_EntitySearchResponse_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_EntitySuggestionsRequest_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_EntitySuggestionsRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_EntitySuggestionsResponse_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_EntitySuggestionsResponse_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_EntitySuggestionsResult_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_EntitySuggestionsResult_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_Entity_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_Entity_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_QueryResolution_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_QueryResolution_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_QuerySuggestion_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_QuerySuggestion_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_SearchResult_descriptor;
  static com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internal_static_com_fenvovel_proto_SearchResult_fieldAccessorTable;

  static {
    // Serialized file descriptor split across several string constants; the runtime joins the
    // pieces in order and reads each char as one byte before parsing, so the pieces must stay
    // byte-for-byte unchanged and in sequence.
    String[] descriptorData = {
      "\n\014entity.proto\022\022com.fenvovel.proto\032\014common" +
      ".proto\032\016services.proto\"\236\002\n\023EntitySearchR" +
      "equest\022\022\n\nrequest_id\030\001 \001(\t\022,\n\007context\030\002 " +
      "\002(\0132\033.com.fenvovel.proto.Context\022\r\n\005query" +
      "\030\013 \001(\t\022\030\n\020current_location\030\014 \001(\t\022/\n\013rou" +
      "te_point\030\r \003(\0132\032.com.fenvovel.proto.LatLo" +
      "n\022\020\n\010category\030\025 \003(\t\022\025\n\rentity_source\030\036 \001" +
      "(\t\022\022\n\ngeo_source\030\037 \001(\t\022\016\n\006offset\030d \001(\005\022\r" +
      "\n\005limit\030e \001(\005\022\017\n\007rank_by\030f \001(\t\"\311\002\n\024Entity" +
      "SearchResponse\0221\n\006status\030\001 \001(\0132!.com.fenvovel" +
      ".proto.ServiceStatus\022=\n\nsub_status\030\002 ",
      "\001(\0162).com.fenvovel.proto.EntitySearchSubS" +
      "tatus\022=\n\020query_resolution\030\n \001(\0132#.com.fenvove" +
      "l.proto.QueryResolution\022\025\n\rtotal_res" +
      "ults\030\024 \001(\005\0220\n\006result\030\036 \003(\0132 .com.fenvovel" +
      ".proto.SearchResult\0227\n\nsuggestion\0302 \003(\0132#" +
      ".com.fenvovel.proto.QuerySuggestion\"\241\001\n\017Q" +
      "ueryResolution\022\022\n\nquery_type\030\001 \001(\t\022\014\n\004wh" +
      "at\030\002 \001(\t\022\r\n\005where\030\003 \001(\t\022\020\n\010category\030\005 \003(\t" +
      "\022\027\n\017rewritten_query\030\n \001(\t\0222\n\016center_geoco" +
      "de\030\024 \001(\0132\032.com.fenvovel.proto.LatLon\"7\n\017Q",
      "uerySuggestion\022\025\n\rdisplay_label\030\001 \001(\t\022\r\n" +
      "\005query\030\002 \001(\t\"\205\001\n\014SearchResult\022*\n\006entity\030" +
      "\001 \002(\0132\032.com.fenvovel.proto.Entity\022\r\n\005scor" +
      "e\030\n \001(\001\022\020\n\010distance\030\013 \001(\005\022(\n\005facet\030\024 \003(\013" +
      "2\031.com.fenvovel.proto.Facet\"\361\002\n\006Entity\022\014\n" +
      "\004name\030\001 \001(\t\022\021\n\tentity_id\030\002 \001(\t\022\024\n\014phone_" +
      "number\030\003 \001(\t\022\020\n\010category\030\004 \003(\t\0224\n\017displa" +
      "y_address\030\005 \001(\0132\033.com.fenvovel.proto.Addr" +
      "ess\0223\n\017rooftop_geocode\030\006 \001(\0132\032.com.fenvovel" +
      ".proto.LatLon\0224\n\020entrance_geocode\030\007 \003(\013",
      "2\032.com.fenvovel.proto.LatLon\022\020\n\010logo_url\030" +
      "\010 \001(\t\022\017\n\007website\030\t \001(\t\022\026\n\016olson_timezone" +
      "\030\n \001(\t\022\r\n\005email\030\013 \001(\t\0223\n\013entity_type\030c \002" +
      "(\0162\036.com.fenvovel.proto.EntityType\"|\n\014Ent" +
      "ityDetail\022*\n\006entity\030\001 \002(\0132\032.com.fenvovel." +
      "proto.Entity\022\026\n\016availableFacet\030\002 \003(\t\022(\n\005" +
      "facet\030\003 \003(\0132\031.com.fenvovel.proto.Facet\"\262\001\n" +
      "\023EntityDetailRequest\022\022\n\nrequest_id\030\001 \001(\t" +
      "\022,\n\007context\030\002 \002(\0132\033.com.fenvovel.proto.Co" +
      "ntext\022\021\n\tentity_id\030\n \003(\t\022\r\n\005facet\030\013 \003(\t\022",
      "7\n\014facet_params\030\024 \003(\0132!.com.fenvovel.proto" +
      ".NameValuePair\"\202\001\n\024EntityDetailResponse\022" +
      "1\n\006status\030\001 \002(\0132!.com.fenvovel.proto.Servi" +
      "ceStatus\0227\n\rentity_detail\030\n \003(\0132 .com.fenvove" +
      "l.proto.EntityDetail\"\211\002\n\030EntitySugge" +
      "stionsRequest\022\022\n\nrequest_id\030\001 \001(\t\022,\n\007cont" +
      "ext\030\002 \002(\0132\033.com.fenvovel.proto.Context\022\017\n" +
      "\007keyword\030\n \002(\t\022\030\n\020current_location\030\013 \001(\t" +
      "\022B\n\004type\030\024 \001(\0162#.com.fenvovel.proto.Sugge" +
      "stionsType:\017ALL_SUGGESTIONS\022\022\n\ngeo_sourc",
      "e\030\036 \001(\t\022\025\n\rentity_source\030\037 \001(\t\022\021\n\005limit\030" +
      "d \001(\005:\00210\"\213\001\n\031EntitySuggestionsResponse\022" +
      "1\n\006status\030\001 \002(\0132!.com.fenvovel.proto.Servi" +
      "ceStatus\022;\n\006result\030\n \003(\0132+.com.fenvovel.p" +
      "roto.EntitySuggestionsResult\"\232\001\n\027EntityS" +
      "uggestionsResult\0227\n\nsuggestion\030\001 \002(\0132#.co" +
      "m.fenvovel.proto.QuerySuggestion\0227\n\023sugge" +
      "stion_location\030\002 \001(\0132\032.com.fenvovel.proto" +
      ".LatLon\022\r\n\005score\030\n \001(\001*-\n\nEntityType\022\013\n\007" +
      "ADDRESS\020\001\022\007\n\003POI\020\002\022\t\n\005EVENT\020\003*B\n\017Suggesti",
      "onsType\022\032\n\026CITY_STATE_SUGGESTIONS\020\001\022\023\n\017A" +
      "LL_SUGGESTIONS\020d*p\n\023EntityServiceStatus\022" +
      "\007\n\002OK\020\250_\022\021\n\014ZERO_RESULTS\020\254_\022\024\n\017INVALID_R" +
      "EQUEST\020\360`\022\023\n\016UNKNOWN_ENTITY\020\364`\022\022\n\rUNKNOW" +
      "N_ERROR\020\324a*\276\001\n\025EntitySearchSubStatus\022\022\n\r" +
      "ADDRESS_MULTI\020\274_\022\024\n\017ADDRESS_EXACTLY\020\275_\022\023" +
      "\n\016ADDRESS_LATLON\020\276_\022\027\n\022POI_BY_DEFAULT_LO" +
      "C\020\306_\022\026\n\021POI_BY_USER_INPUT\020\307_\022\021\n\014POI_LAND" +
      "MARK\020\310_\022\020\n\013POI_AIRPORT\020\313_\022\020\n\013SUGGESTIONS" +
      "\020\320_B2\n\031com.fenvovel.entity.protoB\016EntityPr",
      "otocolH\001P\001\210\001\001"
    };
    // Callback the runtime invokes after the descriptor data has been parsed and cross-linked with
    // its dependencies; it is the only place where the static fields above get their values.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // This must come first, because every lookup below goes through getDescriptor(), which
          // reads this field; moving it later would make those calls throw a NullPointerException
          // during class initialization.
          descriptor = root;
          // Position 0 is the first message declared in the serialized data. Each get(n) below
          // depends on that declaration order, so the positions, the name arrays and the
          // descriptor data must change together.
          internal_static_com_fenvovel_proto_EntitySearchRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names are the camel-case field names, in the order the fields are declared in the
          // message descriptor. The table uses them to find getter and setter methods on the
          // message and builder classes, so a missing or misspelled name fails when the table
          // resolves them: lazily, in ensureFieldAccessorsInitialized on first reflective use.
          internal_static_com_fenvovel_proto_EntitySearchRequest_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_EntitySearchRequest_descriptor,
                new java.lang.String[] { "RequestId", "Context", "Query", "CurrentLocation", "RoutePoint", "Category", "EntitySource", "GeoSource", "Offset", "Limit", "RankBy", });
          // The names must match the response message's fields one to one and in declaration
          // order; for example, the second entry, SubStatus, pairs with the message's second
          // field.
          internal_static_com_fenvovel_proto_EntitySearchResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Six names for six fields; a name with no matching getter on the message class is only
          // reported when the table is first used reflectively, not here.
          internal_static_com_fenvovel_proto_EntitySearchResponse_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_EntitySearchResponse_descriptor,
                new java.lang.String[] { "Status", "SubStatus", "QueryResolution", "TotalResults", "Result", "Suggestion", });
          internal_static_com_fenvovel_proto_QueryResolution_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_com_fenvovel_proto_QueryResolution_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_QueryResolution_descriptor,
                new java.lang.String[] { "QueryType", "What", "Where", "Category", "RewrittenQuery", "CenterGeocode", });
          // A two-field message, so its table lists exactly two names, in field order.
          internal_static_com_fenvovel_proto_QuerySuggestion_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_com_fenvovel_proto_QuerySuggestion_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_QuerySuggestion_descriptor,
                new java.lang.String[] { "DisplayLabel", "Query", });
          internal_static_com_fenvovel_proto_SearchResult_descriptor =
            getDescriptor().getMessageTypes().get(4);
          internal_static_com_fenvovel_proto_SearchResult_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_SearchResult_descriptor,
                new java.lang.String[] { "Entity", "Score", "Distance", "Facet", });
          // Position 5 holds the largest table here, twelve names, which must line up with twelve
          // declared fields in order.
          internal_static_com_fenvovel_proto_Entity_descriptor =
            getDescriptor().getMessageTypes().get(5);
          internal_static_com_fenvovel_proto_Entity_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_Entity_descriptor,
                new java.lang.String[] { "Name", "EntityId", "PhoneNumber", "Category", "DisplayAddress", "RooftopGeocode", "EntranceGeocode", "LogoUrl", "Website", "OlsonTimezone", "Email", "EntityType", });
          internal_static_com_fenvovel_proto_EntityDetail_descriptor =
            getDescriptor().getMessageTypes().get(6);
          internal_static_com_fenvovel_proto_EntityDetail_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_EntityDetail_descriptor,
                new java.lang.String[] { "Entity", "AvailableFacet", "Facet", });
          // Position 7, although this pair is the first one declared among the static fields;
          // declaration order of the fields has no effect on which message they describe.
          internal_static_com_fenvovel_proto_EntityDetailRequest_descriptor =
            getDescriptor().getMessageTypes().get(7);
          internal_static_com_fenvovel_proto_EntityDetailRequest_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_EntityDetailRequest_descriptor,
                new java.lang.String[] { "RequestId", "Context", "EntityId", "Facet", "FacetParams", });
          internal_static_com_fenvovel_proto_EntityDetailResponse_descriptor =
            getDescriptor().getMessageTypes().get(8);
          internal_static_com_fenvovel_proto_EntityDetailResponse_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_EntityDetailResponse_descriptor,
                new java.lang.String[] { "Status", "EntityDetail", });
          internal_static_com_fenvovel_proto_EntitySuggestionsRequest_descriptor =
            getDescriptor().getMessageTypes().get(9);
          internal_static_com_fenvovel_proto_EntitySuggestionsRequest_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_EntitySuggestionsRequest_descriptor,
                new java.lang.String[] { "RequestId", "Context", "Keyword", "CurrentLocation", "Type", "GeoSource", "EntitySource", "Limit", });
          // The second name, Result, must name a repeated field's accessors if the descriptor
          // declares it repeated, because the table picks list-style accessors from the field's
          // label.
          internal_static_com_fenvovel_proto_EntitySuggestionsResponse_descriptor =
            getDescriptor().getMessageTypes().get(10);
          internal_static_com_fenvovel_proto_EntitySuggestionsResponse_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_EntitySuggestionsResponse_descriptor,
                new java.lang.String[] { "Status", "Result", });
          // Position 11 is the highest used here; a position beyond the file's message count makes
          // get() throw IndexOutOfBoundsException, which surfaces as an initialization error of
          // this class.
          internal_static_com_fenvovel_proto_EntitySuggestionsResult_descriptor =
            getDescriptor().getMessageTypes().get(11);
          internal_static_com_fenvovel_proto_EntitySuggestionsResult_fieldAccessorTable =
              new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_com_fenvovel_proto_EntitySuggestionsResult_descriptor,
                new java.lang.String[] { "Suggestion", "SuggestionLocation", "Score", });
          // Returning null tells the runtime that no extension registry is needed, so the
          // descriptor is kept as parsed instead of being re-parsed with extensions.
          return null;
        }
      };
    // Calling the two getDescriptor methods initializes those classes first, so their files are
    // built before this one. The array must list the same dependencies as the serialized data, in
    // the same order; otherwise building fails and this class cannot initialize.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.fenvovel.proto.common.CommonProtoc.getDescriptor(),
          com.fenvovel.proto.services.ServiceProtocol.getDescriptor(),
        }, assigner);
  }

  /**
   * The class holds only static descriptor state and is not meant to be instantiated.
   */
  private EntityProtocol() {}

  /**
   * The first call triggers class initialization, so the value returned is the root that the
   * assigner stored.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
