/*
 * Answers a profile_request from the head unit. The payload is parsed only to check it, then
 * passed as it is to the invoker's synchronous profile operation. The returned JSON is sent back
 * through ConnectorService as a profile_response message.
 */
package com.fenvovel.carconnect.impl.tnlink;

import android.util.Log;

import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.codec.DeviceProfileRequest;
import com.fenvovel.tnlink.ConnectorService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileRequestHandler extends HandlerBase {
	private static final String KEY_MAXIMUM_MAP_SIZE = "maximum_map_size";
	private static final String KEY_SUPPORT_FEATURE = "support_feature";
	private static final String KEY_DEVICE_PROFILE = "device_profile";
	private static final String TAG = "TNCarConnectSDK";
	public static final String KEY = "profile_request";
	@Override
	public void handle(String s) {
		Log.d(TAG, "got profile_request");
		
		// A payload that fails to parse ends handling before anything is invoked.
		DeviceProfileRequest request = DeviceProfileRequest.deserialize(s);
		if (request == null) {
			Log.e(TAG, "parsing DeviceProfileRequest error");
			return;
		}
		InvokeProtocol invoker = mInvoker.get();
		if (invoker == null) {
			Log.w(TAG, "invoker is null");
			return;
		}
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The raw string travels under device_profile, not the parsed request.
		list.add(new BasicNameValuePair(KEY_DEVICE_PROFILE, s));
		Result r = invoker.invokeWithOperation("profile", list, "v1");
		// A null result, null JSON or empty JSON means there is nothing to send, so no response
		// goes out.
		if (r == null || r.getJson() == null || r.getJson().length() == 0) {
			Log.e(TAG, "can not get profile response");
			return;
		}
		ConnectorService server = ConnectorService.getInstance();
		if (server == null) {
			Log.e(TAG, "ConnectorService is null");
			return;
		}
		com.fenvovel.carconnect.codec.Message m = new com.fenvovel.carconnect.codec.Message("profile_response", r.getJson());
		String ms = m.serialize();
		
		if (ms == null || ms.length() == 0) {
			Log.e(TAG, "serialize message error");
			return;
		}
		Log.d(TAG, "send profile_response : " + ms);

		// Sent without waiting, and the return value is not checked.
		server.asyncSend(ms);
	}
	@Override
	public String getKey() {
		return KEY;
	}
	

}
