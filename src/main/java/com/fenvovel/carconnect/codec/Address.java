/*
 * Holds a postal address and converts it to and from JSON, using snake_case keys that match the
 * field names. serialize builds a JSONObject through serializeToJSONObject, and deserialize parses
 * a string and then calls deserializeFromJSONObject. Nested streets are delegated to Street's own
 * JSON methods, and the country is stored by its enum name. Null and empty strings are left out of
 * the output, and keys absent from the input leave fields at their defaults.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Address {
    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getSuite() {
        return suite;
    }

    public void setSuite(String suite) {
        this.suite = suite;
    }

    public String getSubStreet() {
        return subStreet;
    }

    public void setSubStreet(String subStreet) {
        this.subStreet = subStreet;
    }

    public Street getStreet() {
        return street;
    }

    public void setStreet(Street street) {
        this.street = street;
    }

    public Street getCrossStreet() {
        return crossStreet;
    }

    public void setCrossStreet(Street crossStreet) {
        this.crossStreet = crossStreet;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    private String formattedAddress;
    private String houseNumber;
    private String suite;
    private String subStreet;
    private Street street;
    private Street crossStreet;
    private String subLocality;
    private String locality;
    private String city;
    private String county;
    private String state;
    /**
     * Defaults to UNKNOWN rather than null, so serialization writes a country key unless the field
     * is explicitly set to null.
     */
    private Country country = Country.UNKNOWN;
    private String postalCode;

    /**
     * Package-private builder used by serialize; it returns null instead of throwing when a put
     * fails.
     */
    JSONObject serializeToJSONObject() {
        JSONObject ret = new JSONObject();
        try {
            // Null and empty strings are both left out, so a round trip turns an empty houseNumber
            // into null.
            if (formattedAddress != null && formattedAddress.length() > 0) ret.put("formatted_address", formattedAddress);
            if (houseNumber != null && houseNumber.length() > 0) ret.put("house_number", houseNumber);
            if (suite != null && suite.length() > 0) ret.put("suite", suite);
            if (subStreet != null && subStreet.length() > 0) ret.put("sub_street", subStreet);
            // Nested streets are written as objects by Street's own method, with no emptiness
            // check.
            if (street != null) ret.put("street", street.serializeToJSONObject());
            if (crossStreet != null) ret.put("cross_street", crossStreet.serializeToJSONObject());
            if (subLocality != null && subLocality.length() > 0) ret.put("sub_locality", subLocality);
            if (locality != null && locality.length() > 0) ret.put("locality", locality);
            if (city != null && city.length() > 0) ret.put("city", city);
            if (county != null && county.length() > 0) ret.put("county", county);
            if (state != null && state.length() > 0) ret.put("state", state);
            // name() is used here because toString is overridden to return the number. So US is
            // written as "US", not "230", and deserializeFromJSONObject reads that name back with
            // valueOf.
            if (country != null) ret.put("country", country.name());
            if (postalCode != null && postalCode.length() > 0) ret.put("postal_code", postalCode);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Returns null when serializeToJSONObject fails, otherwise the JSON text.
     */
    public String serialize() {
        String ret = null;
        JSONObject json = serializeToJSONObject();
        if (json != null) ret = json.toString();
        return ret;
    }

    /**
     * Starts from a fresh Address and sets only the keys that are present, so missing keys keep
     * the defaults: null strings and Country.UNKNOWN.
     */
    static Address deserializeFromJSONObject(JSONObject json) {
        if (json == null) return null;
        Address ret = new Address();
        try {
            if (json.has("formatted_address")) ret.setFormattedAddress(json.getString("formatted_address"));
            if (json.has("house_number")) ret.setHouseNumber(json.getString("house_number"));
            if (json.has("suite")) ret.setSuite(json.getString("suite"));
            if (json.has("sub_street")) ret.setSubStreet(json.getString("sub_street"));
            // The street value is read as a nested object, and Street builds the instance from it.
            if (json.has("street")) ret.setStreet(Street.deserializeFromJSONObject(json.getJSONObject("street")));
            if (json.has("cross_street")) ret.setCrossStreet(Street.deserializeFromJSONObject(json.getJSONObject("cross_street")));
            if (json.has("sub_locality")) ret.setSubLocality(json.getString("sub_locality"));
            if (json.has("locality")) ret.setLocality(json.getString("locality"));
            if (json.has("city")) ret.setCity(json.getString("city"));
            if (json.has("county")) ret.setCounty(json.getString("county"));
            if (json.has("state")) ret.setState(json.getString("state"));
            // Expects the enum name written by serializeToJSONObject. A name not among the
            // constants makes valueOf throw IllegalArgumentException, which is not a
            // JSONException, so it is not caught here and reaches the caller.
            if (json.has("country")) ret.setCountry(Country.valueOf(json.getString("country")));
            if (json.has("postal_code")) ret.setPostalCode(json.getString("postal_code"));
        } catch (JSONException e) {
            // Any JSONException drops the whole result rather than returning a partly filled
            // Address.
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Parses the text, then delegates; a parse failure is printed and gives null.
     */
    public static Address deserialize(String str) {
        Address ret = null;
        try {
            JSONObject json = new JSONObject(str);
            ret = deserializeFromJSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Country codes, each with a fixed int value. toString and fromValue use that value, while the
     * JSON uses the name.
     */
    public enum Country {
        AD(1),
        AE(2),
        AF(3),
        AG(4),
        AI(5),
        AL(6),
        AM(7),
        AN(8),
        AO(9),
        AQ(10),
        AR(11),
        AS(12),
        AT(13),
        AU(14),
        AW(15),
        AX(16),
        AZ(17),
        BA(18),
        BB(19),
        BD(20),
        BE(21),
        BF(22),
        BG(23),
        BH(24),
        BI(25),
        BJ(26),
        BL(27),
        BM(28),
        BN(29),
        BO(30),
        BR(31),
        BS(32),
        BT(33),
        BV(34),
        BW(35),
        BY(36),
        BZ(37),
        CA(38),
        CC(39),
        CD(40),
        CF(41),
        CG(42),
        CH(43),
        CI(44),
        CK(45),
        CL(46),
        CM(47),
        CN(48),
        CO(49),
        CR(50),
        CU(51),
        CV(52),
        CX(53),
        CY(54),
        CZ(55),
        DE(56),
        DJ(57),
        DK(58),
        DM(59),
        DO(60),
        DZ(61),
        EC(62),
        EE(63),
        EG(64),
        EH(65),
        ER(66),
        ES(67),
        ET(68),
        FI(69),
        FJ(70),
        FK(71),
        FM(72),
        FO(73),
        FR(74),
        GA(75),
        GB(76),
        GD(77),
        GE(78),
        GF(79),
        GG(80),
        GH(81),
        GI(82),
        GL(83),
        GM(84),
        GN(85),
        GP(86),
        GQ(87),
        GR(88),
        GS(89),
        GT(90),
        GU(91),
        GW(92),
        GY(93),
        HK(94),
        HM(95),
        HN(96),
        HR(97),
        HT(98),
        HU(99),
        ID(100),
        IE(101),
        IL(102),
        IM(103),
        IO(105),
        IQ(106),
        IR(107),
        IS(108),
        IT(109),
        JE(110),
        JM(111),
        JO(112),
        JP(113),
        KE(114),
        KG(115),
        KH(116),
        KI(117),
        KM(118),
        KN(119),
        KP(120),
        KR(121),
        KW(122),
        KY(123),
        KZ(124),
        LA(125),
        LB(126),
        LC(127),
        LI(128),
        LK(129),
        LR(130),
        LS(131),
        LT(132),
        LU(133),
        LV(134),
        LY(135),
        MA(136),
        MC(137),
        MD(138),
        ME(139),
        MF(140),
        MG(141),
        MH(142),
        MK(143),
        ML(144),
        MM(145),
        MN(146),
        MO(147),
        MP(148),
        MQ(149),
        MR(150),
        MS(151),
        MT(152),
        MU(153),
        MV(154),
        MW(155),
        MX(156),
        MY(157),
        MZ(158),
        NA(159),
        NC(160),
        NE(161),
        NF(162),
        NG(163),
        NI(164),
        NL(165),
        NP(167),
        NR(168),
        NU(169),
        NZ(170),
        OM(171),
        PA(172),
        PE(173),
        PF(174),
        PG(175),
        PH(176),
        PK(177),
        PL(178),
        PM(179),
        PN(180),
        PR(181),
        PS(182),
        PT(183),
        PW(184),
        PY(185),
        QA(186),
        RE(187),
        RO(188),
        RS(189),
        RU(190),
        RW(191),
        SA(192),
        SB(193),
        SC(194),
        SD(195),
        SE(196),
        SG(197),
        SH(198),
        SI(199),
        SJ(200),
        SK(201),
        SL(202),
        SM(203),
        SN(204),
        SO(205),
        SR(206),
        ST(207),
        SV(208),
        SY(209),
        SZ(210),
        TC(211),
        TD(212),
        TF(213),
        TG(214),
        TH(215),
        TJ(216),
        TK(217),
        TL(218),
        TM(219),
        TN(220),
        TO(221),
        TR(222),
        TT(223),
        TV(224),
        TW(225),
        TZ(226),
        UA(227),
        UG(228),
        UM(229),
        US(230),
        UY(231),
        UZ(232),
        VA(233),
        VC(234),
        VE(235),
        VG(236),
        VI(237),
        VN(238),
        VU(239),
        WF(240),
        WS(241),
        YE(242),
        YT(243),
        ZA(244),
        ZM(245),
        UNKNOWN(999);

        /**
         * Distinct for each constant; it keys the lookup map below.
         */
        private final int value;
        /**
         * Filled once from values() in the static block. The constructor cannot fill it because an
         * enum's constants are created before its other static fields are initialized.
         */
        private static Map<Integer, Country> constants = new HashMap<Integer, Country>();

        static {
            // Maps each int value to its constant, so fromValue is a single lookup.
            for (Country c : values()) {
                constants.put(c.value, c);
            }
        }

        Country(int value) {
            this.value = value;
        }

        /**
         * Returns the number, so string concatenation or logging shows 230 for US, not the name.
         */
        public String toString() {
            return Integer.toString(value);
        }

        /**
         * Inverse of the int value, so fromValue(999) gives UNKNOWN.
         */
        public static Country fromValue(int value) {
            Country constant = constants.get(value);
            // An int with no constant, such as 0, throws IllegalArgumentException with that number
            // as its message rather than falling back to UNKNOWN.
            if (constant == null) {
                throw new IllegalArgumentException(Integer.toString(value));
            } else {
                return constant;
            }
        }
    }
}
