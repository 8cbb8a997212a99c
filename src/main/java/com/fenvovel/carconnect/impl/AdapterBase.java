/*
 * Gives each car-connection adapter a common base: it keeps the application context, a weak
 * reference to the invoker, and the latest value passed to each status setter. The setters here
 * only store their argument and return 0. send and both HTTP response callbacks do nothing beyond
 * a warning log, so any real transport behavior has to come from a subclass override. State is
 * held in plain fields with no locking.
 */
package com.fenvovel.carconnect.impl;

import android.content.Context;

import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.logging.Log;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class AdapterBase implements AdapterProtocol {

	private static final String TAG = "CarConnect";

	// store last status
	protected String mAlternativeRoute = "";
	/**
	 * Each cached value starts as an empty string, so a subclass that reads one before its setter
	 * has run sees "" rather than null; mAudioPrompt alone can become null, through
	 * clearNavigationAudioPrompt.
	 */
	protected String mEntitySessionTransfer = "";
	protected String mPhoneStatus = "";
	protected String mNetworkStatus = "";
	protected String mTelephonyStatus = "";
	protected String mGpsStatus = "";
	protected String mAppStatus = "";
	protected String mDayNightStatus = "";
	protected String mPosition = "";
	protected String mEtaStatus = "";
	protected String mNavigationStatus = "";
	protected String mRouteDetail = "";
	protected String mTrafficFlow = "";
	protected String mAudioPrompt = "";
	
	// Context to use
	protected Context mContext;
	
	// Invoke interface
	protected WeakReference<InvokeProtocol> mInvoker;

	public AdapterBase(Context context) {
		// Keeping the application context rather than the caller's context means the adapter never
		// holds a shorter-lived component such as an Activity; a null context throws here.
		mContext = context.getApplicationContext();
	}

	/**
	 * A null invoker clears the existing reference but leaves mInvoker itself non-null, so users
	 * must check both mInvoker and mInvoker.get(). Because the reference is weak, the caller has
	 * to keep its own strong reference to the invoker.
	 */
	public void setInvoker(InvokeProtocol invoker) {
		if(invoker == null){
			Log.e(Constants.TAG, "InvokeProtocol is null");
			if(mInvoker != null){
				mInvoker.clear();
			}
		}else{
			mInvoker = new WeakReference<InvokeProtocol>(invoker);
		}
	}

	/**
	 * Returns 0 without sending anything unless a subclass overrides it.
	 */
	public int send(String widget, String jsonSettings) {
		return 0;
	}

	/**
	 * Like every setter below, this only records the latest value and returns 0; nothing leaves
	 * this class.
	 */
	public int setAlternativeRoute(String alternativeRoute) {
		mAlternativeRoute = alternativeRoute;
		return 0;
	}

	public int setEntitySessionTransfer(String entitySessionTransfer) {
		mEntitySessionTransfer = entitySessionTransfer;
		return 0;
	}

	public int setNetworkStatus(String networkStatus) {
		mNetworkStatus = networkStatus;
		return 0;
	}

	public int setTelephonyStatus(String telephonyStatus) {
		mTelephonyStatus = telephonyStatus;
		return 0;
	}

	public int setGpsStatus(String gpsStatus) {
		mGpsStatus = gpsStatus;
		return 0;
	}

	public int setAppStatus(String appStatus) {
		mAppStatus = appStatus;
		return 0;
	}

	public int setDayNightStatus(String dayNightStatus) {
		mDayNightStatus = dayNightStatus;
		return 0;
	}

	public int setPosition(String position) {
		mPosition = position;
		return 0;
	}

	public int setEtaStatus(String etaStatus) {
		mEtaStatus = etaStatus;
		return 0;
	}

	public int setNavigationStatus(String navigationStatus) {
		mNavigationStatus = navigationStatus;
		return 0;
	}

	public int setRouteDetail(String routeDetail) {
		mRouteDetail = routeDetail;
		return 0;
	}

	public int setTrafficFlow(String trafficFlow) {
		mTrafficFlow = trafficFlow;
		return 0;
	}

	public int setNavigationAudioPrompt(String navigationAudioPrompt) {
		mAudioPrompt = navigationAudioPrompt;
		return 0;
	}

	/**
	 * Sets the prompt to null, unlike its setter, so a reader can tell a cleared prompt from one
	 * that was set to "".
	 */
	public void clearNavigationAudioPrompt() {
		mAudioPrompt = null;
	}

	/**
	 * Both response overloads only log a warning and drop the data unless overridden.
	 */
	public void onHttpResponse(int requestId, int statusCode, List<NameValuePair> headers, byte[] body) {
		Log.w(TAG, "not supported");
	}

	public void onHttpResponse(int requestId, int statusCode, List<NameValuePair> headers, byte[] body, int totalLength, boolean isBodyEnd) {
		Log.w(TAG, "not supported");
	}

}
