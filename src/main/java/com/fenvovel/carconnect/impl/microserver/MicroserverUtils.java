/*
 * Turns an incoming microserver request into a RequestParameter and writes replies through the
 * responder, converting JSON to XML when the caller asked for xml output. Every reply path starts
 * the response with generated headers and then closes it. A body that cannot be produced becomes
 * an empty 500 reply.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import com.fenvovel.carconnect.impl.utils.JSONUtils;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSHTTPResponder;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * This contains helper methods shared by all TNSPI modules.
 */
public class MicroserverUtils {

	private static final String TAG = "TNCarConnectSDK";

	static RequestParameter getRequestParameter(MSHTTPRequest httpRequest) {
		if (httpRequest != null && httpRequest.getRequestInfo() != null
				&& httpRequest.getRequestInfo().getRequestUri() != null) {
			URI uri = null;
			try {
				// A malformed URI leaves uri null, so parseUri logs and returns null, just as for
				// a missing request.
				uri = new URI(httpRequest.getRequestInfo().getRequestUri());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			return HttpUtils.parseUri(uri);
		}

		Log.e(TAG, "bad http request.");
		return null;
	}

	static void writeResponse(MSHTTPResponder responder, int statusCode,
			String respData, String output) {
		// Any output value other than xml, null included, sends JSON.
		if (output == null) {
			output = "json";
		}

		byte[] byteArray = null;
		String contentType = "application/json";
		if (respData != null) {
			if (output.equals("xml")) {
				// If the conversion fails, respData becomes null and the reply below falls back to
				// HTTP 500 with no body.
				respData = JSONUtils.json2xml(respData);

				if (respData == null) {
					Log.e(TAG, "json to xml conversion error!");
				}

				contentType = "text/xml";
			}

			if (respData != null) {
				try {
					byteArray = respData.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		if (byteArray != null) {
			Log.d(TAG, "respData is not null!!!!. wow");
			// The header length is the UTF-8 byte count rather than the string length, so
			// multi-byte characters are counted correctly.
			responder.startResponse(statusCode,
					HttpUtils.generateHeader(contentType, byteArray.length));
			Log.d(TAG, "Call write response data. length = "
					+ byteArray.length);
			responder.writeResponseData(byteArray);
			Log.d(TAG, "writeResponseData complete");
			responder.closeResponse();
		} else {
			Log.w(TAG,
					"***** resp data is null **** : "
							+ (respData == null ? "null" : respData));
			writeResponse(responder, HttpURLConnection.HTTP_INTERNAL_ERROR);
		}
	}

	/**
	 * no content need to be response just the header for succeed
	 * 
	 * @param responder
	 * @param statusCode
	 */
	static void writeResponse(MSHTTPResponder responder, int statusCode) {
		responder.startResponse(statusCode, HttpUtils.generateHeader());
		responder.closeResponse();
	}

	static void writeResponse(MSHTTPResponder responder, String contentType,
			int statusCode, byte[] binData) {
		// Null or empty binary data still answers with the given status, only without a body.
		if (binData != null && binData.length > 0) {
			responder.startResponse(statusCode,
					HttpUtils.generateHeader(contentType, binData.length));
			responder.writeResponseData(binData);
			responder.closeResponse();
		} else {
			writeResponse(responder, statusCode);
		}
	}
}
