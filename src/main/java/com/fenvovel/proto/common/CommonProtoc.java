package com.fenvovel.proto.common;

/**
 * Holds the common.proto file descriptor plus each message's descriptor and accessor table. It
 * cannot be instantiated.
 */
public final class CommonProtoc {
  private CommonProtoc() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_LatLon_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_LatLon_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_NameValuePair_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_NameValuePair_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_Street_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_Street_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_Address_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_Address_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_Currency_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_Currency_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_fenvovel_proto_Facet_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_fenvovel_proto_Facet_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\014common.proto\022\022com.fenvovel.proto\"\"\n\006La" +
      "tLon\022\013\n\003lat\030\n \002(\001\022\013\n\003lon\030\024 \002(\001\",\n\rNameVa" +
      "luePair\022\014\n\004name\030\n \002(\t\022\r\n\005value\030\024 \002(\t\"J\n\006" +
      "Street\022\014\n\004body\030\n \001(\t\022\026\n\016formatted_name\030\024" +
      " \001(\t\022\014\n\004type\030\036 \001(\t\022\014\n\004dirs\030( \003(\t\"\324\002\n\007Add" +
      "ress\022\031\n\021formatted_address\030\n \001(\t\022\024\n\014house" +
      "_number\030\024 \001(\t\022\r\n\005suite\030\036 \001(\t\022\022\n\nsub_stre" +
      "et\030( \001(\t\022*\n\006street\0302 \001(\0132\032.com.fenvovel." +
      "proto.Street\0220\n\014cross_street\030< \001(\0132\032.com" +
      ".fenvovel.proto.Street\022\024\n\014sub_locality\030F",
      " \001(\t\022\020\n\010locality\030P \001(\t\022\014\n\004city\030Z \001(\t\022\016\n\006" +
      "county\030d \001(\t\022\r\n\005state\030n \001(\t\022,\n\007country\030x" +
      " \001(\0162\033.com.fenvovel.proto.Country\022\024\n\013pos" +
      "tal_code\030\202\001 \001(\t\"M\n\010Currency\022\r\n\005value\030\n \002" +
      "(\002\0222\n\010iso_code\030\024 \002(\0162 .com.fenvovel.prot" +
      "o.CurrencyCode\")\n\005Facet\022\014\n\004type\030\n \002(\t\022\022\n" +
      "\nfacet_data\030\024 \002(\t*\244\020\n\007Country\022\006\n\002AD\020\001\022\006\n" +
      "\002AE\020\002\022\006\n\002AF\020\003\022\006\n\002AG\020\004\022\006\n\002AI\020\005\022\006\n\002AL\020\006\022\006\n" +
      "\002AM\020\007\022\006\n\002AN\020\010\022\006\n\002AO\020\t\022\006\n\002AQ\020\n\022\006\n\002AR\020\013\022\006\n" +
      "\002AS\020\014\022\006\n\002AT\020\r\022\006\n\002AU\020\016\022\006\n\002AW\020\017\022\006\n\002AX\020\020\022\006\n",
      "\002AZ\020\021\022\006\n\002BA\020\022\022\006\n\002BB\020\023\022\006\n\002BD\020\024\022\006\n\002BE\020\025\022\006\n" +
      "\002BF\020\026\022\006\n\002BG\020\027\022\006\n\002BH\020\030\022\006\n\002BI\020\031\022\006\n\002BJ\020\032\022\006\n" +
      "\002BL\020\033\022\006\n\002BM\020\034\022\006\n\002BN\020\035\022\006\n\002BO\020\036\022\006\n\002BR\020\037\022\006\n" +
      "\002BS\020 \022\006\n\002BT\020!\022\006\n\002BV\020\"\022\006\n\002BW\020#\022\006\n\002BY\020$\022\006\n" +
      "\002BZ\020%\022\006\n\002CA\020&\022\006\n\002CC\020\'\022\006\n\002CD\020(\022\006\n\002CF\020)\022\006\n" +
      "\002CG\020*\022\006\n\002CH\020+\022\006\n\002CI\020,\022\006\n\002CK\020-\022\006\n\002CL\020.\022\006\n" +
      "\002CM\020/\022\006\n\002CN\0200\022\006\n\002CO\0201\022\006\n\002CR\0202\022\006\n\002CU\0203\022\006\n" +
      "\002CV\0204\022\006\n\002CX\0205\022\006\n\002CY\0206\022\006\n\002CZ\0207\022\006\n\002DE\0208\022\006\n" +
      "\002DJ\0209\022\006\n\002DK\020:\022\006\n\002DM\020;\022\006\n\002DO\020<\022\006\n\002DZ\020=\022\006\n" +
      "\002EC\020>\022\006\n\002EE\020?\022\006\n\002EG\020@\022\006\n\002EH\020A\022\006\n\002ER\020B\022\006\n",
      "\002ES\020C\022\006\n\002ET\020D\022\006\n\002FI\020E\022\006\n\002FJ\020F\022\006\n\002FK\020G\022\006\n" +
      "\002FM\020H\022\006\n\002FO\020I\022\006\n\002FR\020J\022\006\n\002GA\020K\022\006\n\002GB\020L\022\006\n" +
      "\002GD\020M\022\006\n\002GE\020N\022\006\n\002GF\020O\022\006\n\002GG\020P\022\006\n\002GH\020Q\022\006\n" +
      "\002GI\020R\022\006\n\002GL\020S\022\006\n\002GM\020T\022\006\n\002GN\020U\022\006\n\002GP\020V\022\006\n" +
      "\002GQ\020W\022\006\n\002GR\020X\022\006\n\002GS\020Y\022\006\n\002GT\020Z\022\006\n\002GU\020[\022\006\n" +
      "\002GW\020\\\022\006\n\002GY\020]\022\006\n\002HK\020^\022\006\n\002HM\020_\022\006\n\002HN\020`\022\006\n" +
      "\002HR\020a\022\006\n\002HT\020b\022\006\n\002HU\020c\022\006\n\002ID\020d\022\006\n\002IE\020e\022\006\n" +
      "\002IL\020f\022\006\n\002IM\020g\022\006\n\002IO\020i\022\006\n\002IQ\020j\022\006\n\002IR\020k\022\006\n" +
      "\002IS\020l\022\006\n\002IT\020m\022\006\n\002JE\020n\022\006\n\002JM\020o\022\006\n\002JO\020p\022\006\n" +
      "\002JP\020q\022\006\n\002KE\020r\022\006\n\002KG\020s\022\006\n\002KH\020t\022\006\n\002KI\020u\022\006\n",
      "\002KM\020v\022\006\n\002KN\020w\022\006\n\002KP\020x\022\006\n\002KR\020y\022\006\n\002KW\020z\022\006\n" +
      "\002KY\020{\022\006\n\002KZ\020|\022\006\n\002LA\020}\022\006\n\002LB\020~\022\006\n\002LC\020\177\022\007\n" +
      "\002LI\020\200\001\022\007\n\002LK\020\201\001\022\007\n\002LR\020\202\001\022\007\n\002LS\020\203\001\022\007\n\002LT\020" +
      "\204\001\022\007\n\002LU\020\205\001\022\007\n\002LV\020\206\001\022\007\n\002LY\020\207\001\022\007\n\002MA\020\210\001\022\007" +
      "\n\002MC\020\211\001\022\007\n\002MD\020\212\001\022\007\n\002ME\020\213\001\022\007\n\002MF\020\214\001\022\007\n\002MG" +
      "\020\215\001\022\007\n\002MH\020\216\001\022\007\n\002MK\020\217\001\022\007\n\002ML\020\220\001\022\007\n\002MM\020\221\001\022" +
      "\007\n\002MN\020\222\001\022\007\n\002MO\020\223\001\022\007\n\002MP\020\224\001\022\007\n\002MQ\020\225\001\022\007\n\002M" +
      "R\020\226\001\022\007\n\002MS\020\227\001\022\007\n\002MT\020\230\001\022\007\n\002MU\020\231\001\022\007\n\002MV\020\232\001" +
      "\022\007\n\002MW\020\233\001\022\007\n\002MX\020\234\001\022\007\n\002MY\020\235\001\022\007\n\002MZ\020\236\001\022\007\n\002" +
      "NA\020\237\001\022\007\n\002NC\020\240\001\022\007\n\002NE\020\241\001\022\007\n\002NF\020\242\001\022\007\n\002NG\020\243",
      "\001\022\007\n\002NI\020\244\001\022\007\n\002NL\020\245\001\022\007\n\002NP\020\247\001\022\007\n\002NR\020\250\001\022\007\n" +
      "\002NU\020\251\001\022\007\n\002NZ\020\252\001\022\007\n\002OM\020\253\001\022\007\n\002PA\020\254\001\022\007\n\002PE\020" +
      "\255\001\022\007\n\002PF\020\256\001\022\007\n\002PG\020\257\001\022\007\n\002PH\020\260\001\022\007\n\002PK\020\261\001\022\007" +
      "\n\002PL\020\262\001\022\007\n\002PM\020\263\001\022\007\n\002PN\020\264\001\022\007\n\002PR\020\265\001\022\007\n\002PS" +
      "\020\266\001\022\007\n\002PT\020\267\001\022\007\n\002PW\020\270\001\022\007\n\002PY\020\271\001\022\007\n\002QA\020\272\001\022" +
      "\007\n\002RE\020\273\001\022\007\n\002RO\020\274\001\022\007\n\002RS\020\275\001\022\007\n\002RU\020\276\001\022\007\n\002R" +
      "W\020\277\001\022\007\n\002SA\020\300\001\022\007\n\002SB\020\301\001\022\007\n\002SC\020\302\001\022\007\n\002SD\020\303\001" +
      "\022\007\n\002SE\020\304\001\022\007\n\002SG\020\305\001\022\007\n\002SH\020\306\001\022\007\n\002SI\020\307\001\022\007\n\002" +
      "SJ\020\310\001\022\007\n\002SK\020\311\001\022\007\n\002SL\020\312\001\022\007\n\002SM\020\313\001\022\007\n\002SN\020\314" +
      "\001\022\007\n\002SO\020\315\001\022\007\n\002SR\020\316\001\022\007\n\002ST\020\317\001\022\007\n\002SV\020\320\001\022\007\n",
      "\002SY\020\321\001\022\007\n\002SZ\020\322\001\022\007\n\002TC\020\323\001\022\007\n\002TD\020\324\001\022\007\n\002TF\020" +
      "\325\001\022\007\n\002TG\020\326\001\022\007\n\002TH\020\327\001\022\007\n\002TJ\020\330\001\022\007\n\002TK\020\331\001\022\007" +
      "\n\002TL\020\332\001\022\007\n\002TM\020\333\001\022\007\n\002TN\020\334\001\022\007\n\002TO\020\335\001\022\007\n\002TR" +
      "\020\336\001\022\007\n\002TT\020\337\001\022\007\n\002TV\020\340\001\022\007\n\002TW\020\341\001\022\007\n\002TZ\020\342\001\022" +
      "\007\n\002UA\020\343\001\022\007\n\002UG\020\344\001\022\007\n\002UM\020\345\001\022\007\n\002US\020\346\001\022\007\n\002U" +
      "Y\020\347\001\022\007\n\002UZ\020\350\001\022\007\n\002VA\020\351\001\022\007\n\002VC\020\352\001\022\007\n\002VE\020\353\001" +
      "\022\007\n\002VG\020\354\001\022\007\n\002VI\020\355\001\022\007\n\002VN\020\356\001\022\007\n\002VU\020\357\001\022\007\n\002" +
      "WF\020\360\001\022\007\n\002WS\020\361\001\022\007\n\002YE\020\362\001\022\007\n\002YT\020\363\001\022\007\n\002ZA\020\364" +
      "\001\022\007\n\002ZM\020\365\001\022\014\n\007UNKNOWN\020\347\007*\027\n\014CurrencyCode" +
      "\022\007\n\003AED\020\001B-\n\031com.fenvovel.proto.commonB\014",
      "CommonProtocH\001P\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    internal_static_com_fenvovel_proto_LatLon_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_com_fenvovel_proto_LatLon_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_LatLon_descriptor,
        new java.lang.String[] { "Lat", "Lon", });
    internal_static_com_fenvovel_proto_NameValuePair_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_com_fenvovel_proto_NameValuePair_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_NameValuePair_descriptor,
        new java.lang.String[] { "Name", "Value", });
    internal_static_com_fenvovel_proto_Street_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_com_fenvovel_proto_Street_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_Street_descriptor,
        new java.lang.String[] { "Body", "FormattedName", "Type", "Dirs", });
    internal_static_com_fenvovel_proto_Address_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_com_fenvovel_proto_Address_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_Address_descriptor,
        new java.lang.String[] { "FormattedAddress", "HouseNumber", "Suite", "SubStreet", "Street", "CrossStreet", "SubLocality", "Locality", "City", "County", "State", "Country", "PostalCode", });
    internal_static_com_fenvovel_proto_Currency_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_com_fenvovel_proto_Currency_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_Currency_descriptor,
        new java.lang.String[] { "Value", "IsoCode", });
    internal_static_com_fenvovel_proto_Facet_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_com_fenvovel_proto_Facet_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_fenvovel_proto_Facet_descriptor,
        new java.lang.String[] { "Type", "FacetData", });
  }

}
