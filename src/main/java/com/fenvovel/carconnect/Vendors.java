package com.fenvovel.carconnect;

/**
 * Vendor ids compared as plain strings. VENDOR_UNKNOWN and VENDOR_NULL are distinct values.
 */
public class Vendors {
	/**
	 * Lexus waikiki vendor id.
	 */
	public static final String VENDOR_LEXUS_WAIKIKI = "lexus-waikiki";
	/**
	 * Toyota waikiki vendor id.
	 */
	public static final String VENDOR_TOYOTA_WAIKIKI = "toyota-waikiki";
	/**
	 * Fenvovel tnlink vendor id.
	 */
	public static final String VENDOR_FENVOVEL_TNLINK = "fenvovel-tnlink";
	/**
	 * Unknown vendor id.
	 */
	public static final String VENDOR_UNKNOWN = "vendor-unknown";
	/**
	 * Null vendor id.
	 */
	public static final String VENDOR_NULL = "vendor-null";
}
