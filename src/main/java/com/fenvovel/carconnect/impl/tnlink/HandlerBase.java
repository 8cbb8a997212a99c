/*
 * Base for the handlers that the adapter registers under getKey. Each handler holds the
 * InvokeProtocol only weakly; passing null clears any held reference, so later messages are
 * dropped.
 */
package com.fenvovel.carconnect.impl.tnlink;

import android.util.Log;

import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.tnlink.Handler;

import java.lang.ref.WeakReference;

public abstract class HandlerBase implements Handler {	
	public abstract String getKey();
	WeakReference<InvokeProtocol> mInvoker;
	
	public void setInvoker(InvokeProtocol invoker) {
		if (invoker == null) {
			Log.w("TNCarConnectSDK", "InvokeProtocol is null");
			if (mInvoker != null) {
				mInvoker.clear();				
			}
			return;
		}
		mInvoker = new WeakReference<InvokeProtocol>(invoker);
	}
	
}
