/*
 * Shared helpers: an emptiness test that treats null the same as an empty string, and Base64
 * conversion without line breaks, where null or empty input gives null.
 */
package com.fenvovel.carconnect.codec;

import android.util.Base64;

public class Utility 
{
	public static final String CHARSET_UTF8 = "UTF-8";

	
    public static boolean isStringEmpty(String string)
    {
        return (string == null || string.length() == 0);
    }
    
    public static String toBase64String(byte[] data)
    {
    	if (data == null || data.length == 0) return null;
		return Base64.encodeToString(data, Base64.NO_WRAP).trim();
    }
    
    public static byte[] fromBase64String(String data)
    {
    	if (isStringEmpty(data)) return null;
		return Base64.decode(data, Base64.NO_WRAP);
    }

}
