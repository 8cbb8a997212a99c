/*
 * Works as an open-ended enumeration of credential kinds: a fixed set of shared named instances,
 * plus any further names met at runtime. valueOf turns a name into upper case and looks it up in a
 * shared map, so the same name always yields the same instance and instances can be compared by
 * reference. A name that is not yet known is created once and added to the map, and later lookups
 * then return that instance.
 */
package com.fenvovel.user.vo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CredentialType {

    /**
     * Each constant here must also be put in the map by the static block. Otherwise the first
     * valueOf of its name would create a second, distinct instance.
     */
    public static CredentialType EMAIL_PASSWORD = new CredentialType("EMAIL_PASSWORD");
    public static CredentialType EXTERNAL_ACCESS_TOKEN = new CredentialType(
            "EXTERNAL_ACCESS_TOKEN");
    public static CredentialType SCOUT_PTN = new CredentialType("SCOUT_PTN");
    public static CredentialType ANONYMOUS = new CredentialType("ANONYMOUS");
    public static CredentialType FENVOVEL_SSO_TOKEN = new CredentialType("FENVOVEL_SSO_TOKEN");
    public static CredentialType FACEBOOK_ACCESS_TOKEN = new CredentialType("FACEBOOK_ACCESS_TOKEN");
    public static CredentialType GOOGLEPLUS_ACCESS_TOKEN = new CredentialType("GOOGLEPLUS_ACCESS_TOKEN");
    public static CredentialType ATT_PTN = new CredentialType("ATT_PTN");
    public static CredentialType USCC_PTN = new CredentialType("USCC_PTN");
    public static CredentialType SGL_EMAIL_PASSWORD = new CredentialType("SGL_EMAIL_PASSWORD");
    public static CredentialType SGL_FACEBOOK_ACCESS_TOKEN = new CredentialType("SGL_FACEBOOK_ACCESS_TOKEN");
    public static CredentialType SGL_GOOGLEPLUS_ACCESS_TOKEN = new CredentialType("SGL_GOOGLEPLUS_ACCESS_TOKEN");
    public static CredentialType ARP_PTN = new CredentialType("ARP_PTN");
    public static CredentialType GM_USERID_PASSWORD = new CredentialType("GM_USERID_PASSWORD");
    public static CredentialType OV_USERID_PASSWORD = new CredentialType("OV_USERID_PASSWORD");
    public static CredentialType FD_USERID_PASSWORD = new CredentialType("FD_USERID_PASSWORD");
    public static CredentialType MKPLC_PTN = new CredentialType("MKPLC_PTN");
    public static CredentialType MKPLC_EMAIL_PASSWORD = new CredentialType("MKPLC_EMAIL_PASSWORD");
    public static CredentialType SUBARU_PTN= new CredentialType("SUBARU_PTN");
    public static CredentialType SUBARU_EMAIL_PASSWORD = new CredentialType("SUBARU_EMAIL_PASSWORD");
    public static CredentialType VIVID_USERID_PASSWORD= new CredentialType("VIVID_USERID_PASSWORD");
    public static CredentialType AP_USERID_PASSWORD = new CredentialType("AP_USERID_PASSWORD");

    private final String value;
    /**
     * Keyed by the upper-case name. It is static, shared across threads and grown by valueOf,
     * which is why it uses a concurrent map.
     */
    private static Map<String, CredentialType> typeMap = new ConcurrentHashMap<String, CredentialType>();
    static {
        typeMap.put("EMAIL_PASSWORD", CredentialType.EMAIL_PASSWORD);
        typeMap.put("EXTERNAL_ACCESS_TOKEN", CredentialType.EXTERNAL_ACCESS_TOKEN);
        typeMap.put("SCOUT_PTN", CredentialType.SCOUT_PTN);
        typeMap.put("ANONYMOUS", CredentialType.ANONYMOUS);
        typeMap.put("FENVOVEL_SSO_TOKEN", CredentialType.FENVOVEL_SSO_TOKEN);
        typeMap.put("FACEBOOK_ACCESS_TOKEN", CredentialType.FACEBOOK_ACCESS_TOKEN);
        typeMap.put("GOOGLEPLUS_ACCESS_TOKEN", CredentialType.GOOGLEPLUS_ACCESS_TOKEN);
        typeMap.put("ATT_PTN", CredentialType.ATT_PTN);
        typeMap.put("USCC_PTN", CredentialType.USCC_PTN);
        typeMap.put("SGL_EMAIL_PASSWORD", CredentialType.SGL_EMAIL_PASSWORD);
        typeMap.put("SGL_FACEBOOK_ACCESS_TOKEN", CredentialType.SGL_FACEBOOK_ACCESS_TOKEN);
        typeMap.put("SGL_GOOGLEPLUS_ACCESS_TOKEN", CredentialType.SGL_GOOGLEPLUS_ACCESS_TOKEN);
        typeMap.put("ARP_PTN", CredentialType.ARP_PTN);
        typeMap.put("GM_USERID_PASSWORD", CredentialType.GM_USERID_PASSWORD);
        typeMap.put("OV_USERID_PASSWORD", CredentialType.OV_USERID_PASSWORD);
        typeMap.put("FD_USERID_PASSWORD", CredentialType.FD_USERID_PASSWORD);
        typeMap.put("MKPLC_PTN", CredentialType.MKPLC_PTN);
        typeMap.put("MKPLC_EMAIL_PASSWORD", CredentialType.MKPLC_EMAIL_PASSWORD);
        typeMap.put("SUBARU_PTN", CredentialType.SUBARU_PTN);
        typeMap.put("SUBARU_EMAIL_PASSWORD", CredentialType.SUBARU_EMAIL_PASSWORD);
        typeMap.put("VIVID_USERID_PASSWORD", CredentialType.VIVID_USERID_PASSWORD);
        typeMap.put("AP_USERID_PASSWORD", CredentialType.AP_USERID_PASSWORD);
    }

    /**
     * Private, and it does not register the instance, so new instances come only from the
     * constants above or from valueOf.
     */
    private CredentialType(String value) {
        this.value = value;
    }

    /**
     * Returns the stored name, which is always upper case for instances made by valueOf.
     */
    public String name() {
        return this.value;
    }

    /**
     * For example, valueOf("email_password") becomes "EMAIL_PASSWORD" and returns the shared
     * EMAIL_PASSWORD constant. valueOf("xyz") finds no entry, so it creates a type named "XYZ",
     * stores it, and returns that same instance on every later call. A null value fails at
     * toUpperCase with a NullPointerException.
     */
    public static CredentialType valueOf(String value) {
        String keyValue = value.toUpperCase();
        CredentialType type = typeMap.get(keyValue);
        if (type == null) {
            type = new CredentialType(keyValue);
            typeMap.put(keyValue, type);
        }
        return type;
    }
}
