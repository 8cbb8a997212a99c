/*
 * Holder for one HTTP reply: status, declared length, gzip flag, headers, and the success or error
 * body bytes.
 */
package com.fenvovel.foundation.network;

import java.util.HashMap;

public class NetworkResponse {
    public long contentLength;
    public int status;
    public boolean isGZip;
    public HashMap<String, String> headers = new HashMap<String, String>();
    public byte[] data;
    public byte[] errorData;
}
