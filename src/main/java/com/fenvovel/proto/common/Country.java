package com.fenvovel.proto.common;

/**
 * Country codes carried by Address; names and numbers match foundation.vo.Country.
 */
public enum Country
    implements com.google.protobuf.ProtocolMessageEnum {
  AD(0, 1),
  AE(1, 2),
  AF(2, 3),
  AG(3, 4),
  AI(4, 5),
  AL(5, 6),
  AM(6, 7),
  AN(7, 8),
  AO(8, 9),
  AQ(9, 10),
  AR(10, 11),
  AS(11, 12),
  AT(12, 13),
  AU(13, 14),
  AW(14, 15),
  AX(15, 16),
  AZ(16, 17),
  BA(17, 18),
  BB(18, 19),
  BD(19, 20),
  BE(20, 21),
  BF(21, 22),
  BG(22, 23),
  BH(23, 24),
  BI(24, 25),
  BJ(25, 26),
  BL(26, 27),
  BM(27, 28),
  BN(28, 29),
  BO(29, 30),
  BR(30, 31),
  BS(31, 32),
  BT(32, 33),
  BV(33, 34),
  BW(34, 35),
  BY(35, 36),
  BZ(36, 37),
  CA(37, 38),
  CC(38, 39),
  CD(39, 40),
  CF(40, 41),
  CG(41, 42),
  CH(42, 43),
  CI(43, 44),
  CK(44, 45),
  CL(45, 46),
  CM(46, 47),
  CN(47, 48),
  CO(48, 49),
  CR(49, 50),
  CU(50, 51),
  CV(51, 52),
  CX(52, 53),
  CY(53, 54),
  CZ(54, 55),
  DE(55, 56),
  DJ(56, 57),
  DK(57, 58),
  DM(58, 59),
  DO(59, 60),
  DZ(60, 61),
  EC(61, 62),
  EE(62, 63),
  EG(63, 64),
  EH(64, 65),
  ER(65, 66),
  ES(66, 67),
  ET(67, 68),
  FI(68, 69),
  FJ(69, 70),
  FK(70, 71),
  FM(71, 72),
  FO(72, 73),
  FR(73, 74),
  GA(74, 75),
  GB(75, 76),
  GD(76, 77),
  GE(77, 78),
  GF(78, 79),
  GG(79, 80),
  GH(80, 81),
  GI(81, 82),
  GL(82, 83),
  GM(83, 84),
  GN(84, 85),
  GP(85, 86),
  GQ(86, 87),
  GR(87, 88),
  GS(88, 89),
  GT(89, 90),
  GU(90, 91),
  GW(91, 92),
  GY(92, 93),
  HK(93, 94),
  HM(94, 95),
  HN(95, 96),
  HR(96, 97),
  HT(97, 98),
  HU(98, 99),
  ID(99, 100),
  IE(100, 101),
  IL(101, 102),
  IM(102, 103),
  IO(103, 105),
  IQ(104, 106),
  IR(105, 107),
  IS(106, 108),
  IT(107, 109),
  JE(108, 110),
  JM(109, 111),
  JO(110, 112),
  JP(111, 113),
  KE(112, 114),
  KG(113, 115),
  KH(114, 116),
  KI(115, 117),
  KM(116, 118),
  KN(117, 119),
  KP(118, 120),
  KR(119, 121),
  KW(120, 122),
  KY(121, 123),
  KZ(122, 124),
  LA(123, 125),
  LB(124, 126),
  LC(125, 127),
  LI(126, 128),
  LK(127, 129),
  LR(128, 130),
  LS(129, 131),
  LT(130, 132),
  LU(131, 133),
  LV(132, 134),
  LY(133, 135),
  MA(134, 136),
  MC(135, 137),
  MD(136, 138),
  ME(137, 139),
  MF(138, 140),
  MG(139, 141),
  MH(140, 142),
  MK(141, 143),
  ML(142, 144),
  MM(143, 145),
  MN(144, 146),
  MO(145, 147),
  MP(146, 148),
  MQ(147, 149),
  MR(148, 150),
  MS(149, 151),
  MT(150, 152),
  MU(151, 153),
  MV(152, 154),
  MW(153, 155),
  MX(154, 156),
  MY(155, 157),
  MZ(156, 158),
  NA(157, 159),
  NC(158, 160),
  NE(159, 161),
  NF(160, 162),
  NG(161, 163),
  NI(162, 164),
  NL(163, 165),
  NP(164, 167),
  NR(165, 168),
  NU(166, 169),
  NZ(167, 170),
  OM(168, 171),
  PA(169, 172),
  PE(170, 173),
  PF(171, 174),
  PG(172, 175),
  PH(173, 176),
  PK(174, 177),
  PL(175, 178),
  PM(176, 179),
  PN(177, 180),
  PR(178, 181),
  PS(179, 182),
  PT(180, 183),
  PW(181, 184),
  PY(182, 185),
  QA(183, 186),
  RE(184, 187),
  RO(185, 188),
  RS(186, 189),
  RU(187, 190),
  RW(188, 191),
  SA(189, 192),
  SB(190, 193),
  SC(191, 194),
  SD(192, 195),
  SE(193, 196),
  SG(194, 197),
  SH(195, 198),
  SI(196, 199),
  SJ(197, 200),
  SK(198, 201),
  SL(199, 202),
  SM(200, 203),
  SN(201, 204),
  SO(202, 205),
  SR(203, 206),
  ST(204, 207),
  SV(205, 208),
  SY(206, 209),
  SZ(207, 210),
  TC(208, 211),
  TD(209, 212),
  TF(210, 213),
  TG(211, 214),
  TH(212, 215),
  TJ(213, 216),
  TK(214, 217),
  TL(215, 218),
  TM(216, 219),
  TN(217, 220),
  TO(218, 221),
  TR(219, 222),
  TT(220, 223),
  TV(221, 224),
  TW(222, 225),
  TZ(223, 226),
  UA(224, 227),
  UG(225, 228),
  UM(226, 229),
  US(227, 230),
  UY(228, 231),
  UZ(229, 232),
  VA(230, 233),
  VC(231, 234),
  VE(232, 235),
  VG(233, 236),
  VI(234, 237),
  VN(235, 238),
  VU(236, 239),
  WF(237, 240),
  WS(238, 241),
  YE(239, 242),
  YT(240, 243),
  ZA(241, 244),
  ZM(242, 245),
  UNKNOWN(243, 999),
  ;

  public static final int AD_VALUE = 1;
  public static final int AE_VALUE = 2;
  public static final int AF_VALUE = 3;
  public static final int AG_VALUE = 4;
  public static final int AI_VALUE = 5;
  public static final int AL_VALUE = 6;
  public static final int AM_VALUE = 7;
  public static final int AN_VALUE = 8;
  public static final int AO_VALUE = 9;
  public static final int AQ_VALUE = 10;
  public static final int AR_VALUE = 11;
  public static final int AS_VALUE = 12;
  public static final int AT_VALUE = 13;
  public static final int AU_VALUE = 14;
  public static final int AW_VALUE = 15;
  public static final int AX_VALUE = 16;
  public static final int AZ_VALUE = 17;
  public static final int BA_VALUE = 18;
  public static final int BB_VALUE = 19;
  public static final int BD_VALUE = 20;
  public static final int BE_VALUE = 21;
  public static final int BF_VALUE = 22;
  public static final int BG_VALUE = 23;
  public static final int BH_VALUE = 24;
  public static final int BI_VALUE = 25;
  public static final int BJ_VALUE = 26;
  public static final int BL_VALUE = 27;
  public static final int BM_VALUE = 28;
  public static final int BN_VALUE = 29;
  public static final int BO_VALUE = 30;
  public static final int BR_VALUE = 31;
  public static final int BS_VALUE = 32;
  public static final int BT_VALUE = 33;
  public static final int BV_VALUE = 34;
  public static final int BW_VALUE = 35;
  public static final int BY_VALUE = 36;
  public static final int BZ_VALUE = 37;
  public static final int CA_VALUE = 38;
  public static final int CC_VALUE = 39;
  public static final int CD_VALUE = 40;
  public static final int CF_VALUE = 41;
  public static final int CG_VALUE = 42;
  public static final int CH_VALUE = 43;
  public static final int CI_VALUE = 44;
  public static final int CK_VALUE = 45;
  public static final int CL_VALUE = 46;
  public static final int CM_VALUE = 47;
  public static final int CN_VALUE = 48;
  public static final int CO_VALUE = 49;
  public static final int CR_VALUE = 50;
  public static final int CU_VALUE = 51;
  public static final int CV_VALUE = 52;
  public static final int CX_VALUE = 53;
  public static final int CY_VALUE = 54;
  public static final int CZ_VALUE = 55;
  public static final int DE_VALUE = 56;
  public static final int DJ_VALUE = 57;
  public static final int DK_VALUE = 58;
  public static final int DM_VALUE = 59;
  public static final int DO_VALUE = 60;
  public static final int DZ_VALUE = 61;
  public static final int EC_VALUE = 62;
  public static final int EE_VALUE = 63;
  public static final int EG_VALUE = 64;
  public static final int EH_VALUE = 65;
  public static final int ER_VALUE = 66;
  public static final int ES_VALUE = 67;
  public static final int ET_VALUE = 68;
  public static final int FI_VALUE = 69;
  public static final int FJ_VALUE = 70;
  public static final int FK_VALUE = 71;
  public static final int FM_VALUE = 72;
  public static final int FO_VALUE = 73;
  public static final int FR_VALUE = 74;
  public static final int GA_VALUE = 75;
  public static final int GB_VALUE = 76;
  public static final int GD_VALUE = 77;
  public static final int GE_VALUE = 78;
  public static final int GF_VALUE = 79;
  public static final int GG_VALUE = 80;
  public static final int GH_VALUE = 81;
  public static final int GI_VALUE = 82;
  public static final int GL_VALUE = 83;
  public static final int GM_VALUE = 84;
  public static final int GN_VALUE = 85;
  public static final int GP_VALUE = 86;
  public static final int GQ_VALUE = 87;
  public static final int GR_VALUE = 88;
  public static final int GS_VALUE = 89;
  public static final int GT_VALUE = 90;
  public static final int GU_VALUE = 91;
  public static final int GW_VALUE = 92;
  public static final int GY_VALUE = 93;
  public static final int HK_VALUE = 94;
  public static final int HM_VALUE = 95;
  public static final int HN_VALUE = 96;
  public static final int HR_VALUE = 97;
  public static final int HT_VALUE = 98;
  public static final int HU_VALUE = 99;
  public static final int ID_VALUE = 100;
  public static final int IE_VALUE = 101;
  public static final int IL_VALUE = 102;
  public static final int IM_VALUE = 103;
  public static final int IO_VALUE = 105;
  public static final int IQ_VALUE = 106;
  public static final int IR_VALUE = 107;
  public static final int IS_VALUE = 108;
  public static final int IT_VALUE = 109;
  public static final int JE_VALUE = 110;
  public static final int JM_VALUE = 111;
  public static final int JO_VALUE = 112;
  public static final int JP_VALUE = 113;
  public static final int KE_VALUE = 114;
  public static final int KG_VALUE = 115;
  public static final int KH_VALUE = 116;
  public static final int KI_VALUE = 117;
  public static final int KM_VALUE = 118;
  public static final int KN_VALUE = 119;
  public static final int KP_VALUE = 120;
  public static final int KR_VALUE = 121;
  public static final int KW_VALUE = 122;
  public static final int KY_VALUE = 123;
  public static final int KZ_VALUE = 124;
  public static final int LA_VALUE = 125;
  public static final int LB_VALUE = 126;
  public static final int LC_VALUE = 127;
  public static final int LI_VALUE = 128;
  public static final int LK_VALUE = 129;
  public static final int LR_VALUE = 130;
  public static final int LS_VALUE = 131;
  public static final int LT_VALUE = 132;
  public static final int LU_VALUE = 133;
  public static final int LV_VALUE = 134;
  public static final int LY_VALUE = 135;
  public static final int MA_VALUE = 136;
  public static final int MC_VALUE = 137;
  public static final int MD_VALUE = 138;
  public static final int ME_VALUE = 139;
  public static final int MF_VALUE = 140;
  public static final int MG_VALUE = 141;
  public static final int MH_VALUE = 142;
  public static final int MK_VALUE = 143;
  public static final int ML_VALUE = 144;
  public static final int MM_VALUE = 145;
  public static final int MN_VALUE = 146;
  public static final int MO_VALUE = 147;
  public static final int MP_VALUE = 148;
  public static final int MQ_VALUE = 149;
  public static final int MR_VALUE = 150;
  public static final int MS_VALUE = 151;
  public static final int MT_VALUE = 152;
  public static final int MU_VALUE = 153;
  public static final int MV_VALUE = 154;
  public static final int MW_VALUE = 155;
  public static final int MX_VALUE = 156;
  public static final int MY_VALUE = 157;
  public static final int MZ_VALUE = 158;
  public static final int NA_VALUE = 159;
  public static final int NC_VALUE = 160;
  public static final int NE_VALUE = 161;
  public static final int NF_VALUE = 162;
  public static final int NG_VALUE = 163;
  public static final int NI_VALUE = 164;
  public static final int NL_VALUE = 165;
  public static final int NP_VALUE = 167;
  public static final int NR_VALUE = 168;
  public static final int NU_VALUE = 169;
  public static final int NZ_VALUE = 170;
  public static final int OM_VALUE = 171;
  public static final int PA_VALUE = 172;
  public static final int PE_VALUE = 173;
  public static final int PF_VALUE = 174;
  public static final int PG_VALUE = 175;
  public static final int PH_VALUE = 176;
  public static final int PK_VALUE = 177;
  public static final int PL_VALUE = 178;
  public static final int PM_VALUE = 179;
  public static final int PN_VALUE = 180;
  public static final int PR_VALUE = 181;
  public static final int PS_VALUE = 182;
  public static final int PT_VALUE = 183;
  public static final int PW_VALUE = 184;
  public static final int PY_VALUE = 185;
  public static final int QA_VALUE = 186;
  public static final int RE_VALUE = 187;
  public static final int RO_VALUE = 188;
  public static final int RS_VALUE = 189;
  public static final int RU_VALUE = 190;
  public static final int RW_VALUE = 191;
  public static final int SA_VALUE = 192;
  public static final int SB_VALUE = 193;
  public static final int SC_VALUE = 194;
  public static final int SD_VALUE = 195;
  public static final int SE_VALUE = 196;
  public static final int SG_VALUE = 197;
  public static final int SH_VALUE = 198;
  public static final int SI_VALUE = 199;
  public static final int SJ_VALUE = 200;
  public static final int SK_VALUE = 201;
  public static final int SL_VALUE = 202;
  public static final int SM_VALUE = 203;
  public static final int SN_VALUE = 204;
  public static final int SO_VALUE = 205;
  public static final int SR_VALUE = 206;
  public static final int ST_VALUE = 207;
  public static final int SV_VALUE = 208;
  public static final int SY_VALUE = 209;
  public static final int SZ_VALUE = 210;
  public static final int TC_VALUE = 211;
  public static final int TD_VALUE = 212;
  public static final int TF_VALUE = 213;
  public static final int TG_VALUE = 214;
  public static final int TH_VALUE = 215;
  public static final int TJ_VALUE = 216;
  public static final int TK_VALUE = 217;
  public static final int TL_VALUE = 218;
  public static final int TM_VALUE = 219;
  public static final int TN_VALUE = 220;
  public static final int TO_VALUE = 221;
  public static final int TR_VALUE = 222;
  public static final int TT_VALUE = 223;
  public static final int TV_VALUE = 224;
  public static final int TW_VALUE = 225;
  public static final int TZ_VALUE = 226;
  public static final int UA_VALUE = 227;
  public static final int UG_VALUE = 228;
  public static final int UM_VALUE = 229;
  public static final int US_VALUE = 230;
  public static final int UY_VALUE = 231;
  public static final int UZ_VALUE = 232;
  public static final int VA_VALUE = 233;
  public static final int VC_VALUE = 234;
  public static final int VE_VALUE = 235;
  public static final int VG_VALUE = 236;
  public static final int VI_VALUE = 237;
  public static final int VN_VALUE = 238;
  public static final int VU_VALUE = 239;
  public static final int WF_VALUE = 240;
  public static final int WS_VALUE = 241;
  public static final int YE_VALUE = 242;
  public static final int YT_VALUE = 243;
  public static final int ZA_VALUE = 244;
  public static final int ZM_VALUE = 245;
  public static final int UNKNOWN_VALUE = 999;


  public final int getNumber() { return value; }

  public static Country valueOf(int value) {
    switch (value) {
      case 1: return AD;
      case 2: return AE;
      case 3: return AF;
      case 4: return AG;
      case 5: return AI;
      case 6: return AL;
      case 7: return AM;
      case 8: return AN;
      case 9: return AO;
      case 10: return AQ;
      case 11: return AR;
      case 12: return AS;
      case 13: return AT;
      case 14: return AU;
      case 15: return AW;
      case 16: return AX;
      case 17: return AZ;
      case 18: return BA;
      case 19: return BB;
      case 20: return BD;
      case 21: return BE;
      case 22: return BF;
      case 23: return BG;
      case 24: return BH;
      case 25: return BI;
      case 26: return BJ;
      case 27: return BL;
      case 28: return BM;
      case 29: return BN;
      case 30: return BO;
      case 31: return BR;
      case 32: return BS;
      case 33: return BT;
      case 34: return BV;
      case 35: return BW;
      case 36: return BY;
      case 37: return BZ;
      case 38: return CA;
      case 39: return CC;
      case 40: return CD;
      case 41: return CF;
      case 42: return CG;
      case 43: return CH;
      case 44: return CI;
      case 45: return CK;
      case 46: return CL;
      case 47: return CM;
      case 48: return CN;
      case 49: return CO;
      case 50: return CR;
      case 51: return CU;
      case 52: return CV;
      case 53: return CX;
      case 54: return CY;
      case 55: return CZ;
      case 56: return DE;
      case 57: return DJ;
      case 58: return DK;
      case 59: return DM;
      case 60: return DO;
      case 61: return DZ;
      case 62: return EC;
      case 63: return EE;
      case 64: return EG;
      case 65: return EH;
      case 66: return ER;
      case 67: return ES;
      case 68: return ET;
      case 69: return FI;
      case 70: return FJ;
      case 71: return FK;
      case 72: return FM;
      case 73: return FO;
      case 74: return FR;
      case 75: return GA;
      case 76: return GB;
      case 77: return GD;
      case 78: return GE;
      case 79: return GF;
      case 80: return GG;
      case 81: return GH;
      case 82: return GI;
      case 83: return GL;
      case 84: return GM;
      case 85: return GN;
      case 86: return GP;
      case 87: return GQ;
      case 88: return GR;
      case 89: return GS;
      case 90: return GT;
      case 91: return GU;
      case 92: return GW;
      case 93: return GY;
      case 94: return HK;
      case 95: return HM;
      case 96: return HN;
      case 97: return HR;
      case 98: return HT;
      case 99: return HU;
      case 100: return ID;
      case 101: return IE;
      case 102: return IL;
      case 103: return IM;
      case 105: return IO;
      case 106: return IQ;
      case 107: return IR;
      case 108: return IS;
      case 109: return IT;
      case 110: return JE;
      case 111: return JM;
      case 112: return JO;
      case 113: return JP;
      case 114: return KE;
      case 115: return KG;
      case 116: return KH;
      case 117: return KI;
      case 118: return KM;
      case 119: return KN;
      case 120: return KP;
      case 121: return KR;
      case 122: return KW;
      case 123: return KY;
      case 124: return KZ;
      case 125: return LA;
      case 126: return LB;
      case 127: return LC;
      case 128: return LI;
      case 129: return LK;
      case 130: return LR;
      case 131: return LS;
      case 132: return LT;
      case 133: return LU;
      case 134: return LV;
      case 135: return LY;
      case 136: return MA;
      case 137: return MC;
      case 138: return MD;
      case 139: return ME;
      case 140: return MF;
      case 141: return MG;
      case 142: return MH;
      case 143: return MK;
      case 144: return ML;
      case 145: return MM;
      case 146: return MN;
      case 147: return MO;
      case 148: return MP;
      case 149: return MQ;
      case 150: return MR;
      case 151: return MS;
      case 152: return MT;
      case 153: return MU;
      case 154: return MV;
      case 155: return MW;
      case 156: return MX;
      case 157: return MY;
      case 158: return MZ;
      case 159: return NA;
      case 160: return NC;
      case 161: return NE;
      case 162: return NF;
      case 163: return NG;
      case 164: return NI;
      case 165: return NL;
      case 167: return NP;
      case 168: return NR;
      case 169: return NU;
      case 170: return NZ;
      case 171: return OM;
      case 172: return PA;
      case 173: return PE;
      case 174: return PF;
      case 175: return PG;
      case 176: return PH;
      case 177: return PK;
      case 178: return PL;
      case 179: return PM;
      case 180: return PN;
      case 181: return PR;
      case 182: return PS;
      case 183: return PT;
      case 184: return PW;
      case 185: return PY;
      case 186: return QA;
      case 187: return RE;
      case 188: return RO;
      case 189: return RS;
      case 190: return RU;
      case 191: return RW;
      case 192: return SA;
      case 193: return SB;
      case 194: return SC;
      case 195: return SD;
      case 196: return SE;
      case 197: return SG;
      case 198: return SH;
      case 199: return SI;
      case 200: return SJ;
      case 201: return SK;
      case 202: return SL;
      case 203: return SM;
      case 204: return SN;
      case 205: return SO;
      case 206: return SR;
      case 207: return ST;
      case 208: return SV;
      case 209: return SY;
      case 210: return SZ;
      case 211: return TC;
      case 212: return TD;
      case 213: return TF;
      case 214: return TG;
      case 215: return TH;
      case 216: return TJ;
      case 217: return TK;
      case 218: return TL;
      case 219: return TM;
      case 220: return TN;
      case 221: return TO;
      case 222: return TR;
      case 223: return TT;
      case 224: return TV;
      case 225: return TW;
      case 226: return TZ;
      case 227: return UA;
      case 228: return UG;
      case 229: return UM;
      case 230: return US;
      case 231: return UY;
      case 232: return UZ;
      case 233: return VA;
      case 234: return VC;
      case 235: return VE;
      case 236: return VG;
      case 237: return VI;
      case 238: return VN;
      case 239: return VU;
      case 240: return WF;
      case 241: return WS;
      case 242: return YE;
      case 243: return YT;
      case 244: return ZA;
      case 245: return ZM;
      case 999: return UNKNOWN;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Country>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static com.google.protobuf.Internal.EnumLiteMap<Country>
      internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Country>() {
          public Country findValueByNumber(int number) {
            return Country.valueOf(number);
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
        .getEnumTypes().get(0);
  }

  private static final Country[] VALUES = values();

  public static Country valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  private Country(int index, int value) {
    this.index = index;
    this.value = value;
  }

}

