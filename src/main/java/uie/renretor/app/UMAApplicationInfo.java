package uie.renretor.app;

import android.util.SparseArray;

/**
 * The Class UMAApplicationInfo contains profile information for an app
 * available over the projection service.
 * 
 */
public class UMAApplicationInfo {
	public static final int PROP_APP_ID = 1;
	public static final int PROP_APP_NAME = 2;
	public static final int PROP_APP_VENDOR = 3;
	public static final int PROP_APP_DESCRIPTION = 4;
	public static final int PROP_APP_CATEGORY = 5;
	public static final int PROP_APP_URL = 6;
	public static final int PROP_APP_ICON_URL = 8;
	public static final int PROP_APP_NEW = 9;
	public static final int PROP_APP_PACKAGE = 10;
	public static final int PROP_APP_ACTIVITY = 11;
	public static final int PROP_APP_DEV2 = 12;
	public static final int PROP_APP_RECMD = 13;
	public static final int PROP_APP_DATE = 14;
	public static final int PROP_APP_DRIVE = 15;

	/**
	 * Values of any type are stored under PROP_* keys. The typed getters return the default when a
	 * value is missing or of another type.
	 */
	private SparseArray<Object> properties = new SparseArray<Object>();

	/**
	 * Instantiates a new uMA application info.
	 */
	public UMAApplicationInfo() {
	}

	/**
	 * Gets the string property.
	 * 
	 * @param key
	 *            the key
	 * @param defVal
	 *            the def val
	 * @return the string property
	 */
	public String getStringProperty(int key, String defVal) {
		// Any non-null value is turned into text, so an Integer 5 is returned as "5".
		Object val = properties.get(key);
		if (val != null)
			return val.toString();
		return defVal;
	}

	/**
	 * Gets the integer property.
	 * 
	 * @param key
	 *            the key
	 * @param defVal
	 *            the def val
	 * @return the integer property
	 */
	public Integer getIntegerProperty(int key, int defVal) {
		// A value stored as a String, such as "5", does not count and yields defVal.
		Object val = properties.get(key);
		if (val != null && val instanceof Integer)
			return (Integer) val;
		return defVal;
	}

	/**
	 * Gets the bool property.
	 * 
	 * @param key
	 *            the key
	 * @param defVal
	 *            the def val
	 * @return the bool property
	 */
	public boolean getBoolProperty(int key, boolean defVal) {
		Object val = properties.get(key);
		if (val != null && val instanceof Boolean)
			return (Boolean) val;
		return defVal;
	}

	/**
	 * Sets the property.
	 * 
	 * @param key
	 *            the key
	 * @param val
	 *            the val
	 * @return the uMA application info
	 */
	public UMAApplicationInfo setProperty(int key, Object val) {
		// Replaces any earlier value for the key. Storing null makes every getter return its
		// default. Returns this so calls can be chained.
		properties.put(key, val);
		return this;
	}
}
