/*
 * Forwards a non-empty intent_to_transfer payload unchanged to the invoker's intent_to_transfer
 * operation at version v1, as a single parameter with that same name.
 */
package com.fenvovel.carconnect.impl.tnlink;

import android.util.Log;

import com.fenvovel.carconnect.InvokeProtocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntentToTransferHandler extends HandlerBase {
	private static final String TAG = "TNCarConnectSDK";

	public static final String KEY = "intent_to_transfer";
	
	@Override
	public void handle(String data) {
		// Null or empty data is dropped with a warning before the invoker is looked up.
		if (data == null || data.length() == 0) {
			Log.w(TAG, "invalid data");
			return;
		}
		InvokeProtocol invoker = mInvoker.get();
		if (invoker == null) {
			Log.w(TAG, "invoker is null");
			return;
		}
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("intent_to_transfer", data));
		invoker.invokeWithOperation("intent_to_transfer", list, "v1");
	}

	@Override
	public String getKey() {
		return KEY;
	}

}
