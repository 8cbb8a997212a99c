/*
 * Turns an http_proxy_request payload from the head unit into an asynchronous HTTP call on the
 * InvokeProtocol. The request's chunked flag chooses between the chunked overload and the plain
 * one.
 */
package com.fenvovel.carconnect.impl.tnlink;

import android.util.Log;

import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.codec.Header;
import com.fenvovel.carconnect.codec.HttpProxyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpProxyRequestHandler extends HandlerBase {
	private static final String TAG = "TNCarConnectSDK";

	@Override
	public void handle(String s) {
		
		HttpProxyRequest request = HttpProxyRequest.deserialize(s);
		if (request == null) {
			Log.e(TAG, "parse http proxy request failure");
			return;
		}
		InvokeProtocol invoker = mInvoker.get();
		if (invoker == null) {
			Log.w(TAG, "invoker is null");
			return;
		}
		String method = "GET";
		// Only POST is kept; any other method, or a missing one, is sent as GET.
		if (request.getMethod() != null && request.getMethod() == HttpProxyRequest.Method.POST) {
			method = "POST";
		}
		
		List<NameValuePair> headers = null;
		// An absent or empty header map yields a null list rather than an empty one. The map keys
		// are ignored, and each Header supplies its own field and value.
		if (request.getHeaders() != null && request.getHeaders().size() > 0) {
			headers = new ArrayList<NameValuePair>();
			for (Map.Entry<String, Header> pair : request.getHeaders().entrySet()) {
				headers.add(new BasicNameValuePair(pair.getValue().getField(), pair.getValue().getValue()));
			}
		}
		
		byte[] payload = request.getPayload();
		Log.d(TAG, "got http request : " + s);
		// Only chunked requests carry the chunk id and last-chunk flag through to the invoker.
		if (request.getChunkedTransferCodeing()) {
			invoker.asyncHttpRequest(request.getRequestId(), request.getUri(), method, headers,
					payload, request.getChunkId(), request.getLastChunk());
		}
		else {
			invoker.asyncHttpRequest(request.getRequestId(), request.getUri(), method, headers, payload);
		}
		
		
	}

	public static final String KEY = "http_proxy_request";
	
	@Override
	public String getKey() {
		return KEY;
	}

}
