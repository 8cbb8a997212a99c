/*
 * MIME type strings for Content-Type header values.
 */
package com.fenvovel.carconnect.impl.utils.http;

public class MediaTypes {
    public static final String XML = "text/xml";
    public static final String JSON = "application/json";
    public static final String PNG = "image/png";
}
