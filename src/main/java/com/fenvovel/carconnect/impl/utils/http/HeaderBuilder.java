/*
 * Collects HTTP headers for the micro server's Header type. Every setter appends a new pair, so
 * calling one twice produces two headers with the same name. build returns the headers in
 * insertion order as a new array and keeps the list, so later setters still add to it.
 */
package com.fenvovel.carconnect.impl.utils.http;

import com.dalvavan.microserver.http.BasicHeader;
import com.dalvavan.microserver.http.Header;

import java.util.ArrayList;

public class HeaderBuilder {

    private ArrayList<Header> mHeaders;

    public HeaderBuilder() {
        mHeaders = new ArrayList<>();
    }

    public void setCacheControl(String value) {
        mHeaders.add(new BasicHeader("Cache-Control", value));
    }

    public void setContentLength(int value) {
        mHeaders.add(new BasicHeader("Content-Length", Integer.toString(value)));
    }

    public void setContentType(String value) {
        mHeaders.add(new BasicHeader("Content-Type", value));
    }

    public void setConnection(String value) {
        mHeaders.add(new BasicHeader("Connection", value));
    }

    public void setLastModified(String value) {
        mHeaders.add(new BasicHeader("Last-Modified", value));
    }

    public Header[] build() {
        return mHeaders.toArray(new Header[]{});
    }
}
