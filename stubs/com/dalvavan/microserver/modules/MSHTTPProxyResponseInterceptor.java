package com.dalvavan.microserver.modules;

import com.dalvavan.microserver.http.Header;
import com.dalvavan.microserver.http.HttpRequestBase;
import com.dalvavan.microserver.http.StatusLine;

/**
 * Stand-in for the microserver SDK's proxy hook on responses: start() says whether it takes the
 * response; then status line, headers and each body chunk pass through it, and end() may add a
 * last chunk.
 */
public interface MSHTTPProxyResponseInterceptor {

    /** A slice of a body. */
    class BytePack {
        public byte[] buffer;
        public int offset;
        public int length;

        public BytePack(byte[] buffer, int offset, int length) {
            this.buffer = buffer;
            this.offset = offset;
            this.length = length;
        }
    }

    boolean start(HttpRequestBase request, StatusLine status, Header[] headers);

    StatusLine doIntercept(StatusLine status);

    Header[] doIntercept(Header[] headers);

    BytePack doIntercept(BytePack pack);

    BytePack end(BytePack pack);
}
