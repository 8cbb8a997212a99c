/*
 * Bundles up to seven optional sub-contexts (application, user, transaction, network, request,
 * location, device) into one value that can travel as JSON or through an Android Parcel.
 * toJsonPacket and fromJSonPacket map each non-null sub-context to a key of the same name and hand
 * the nested object to that sub-context's own converter. writeToParcel and the Parcel constructor
 * do the same through Parcelable, in a fixed field order. Any field may be null, and both forms
 * keep a null field as absent.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceContext implements JsonPacket, Parcelable {

	/**
	 * Each of these seven references may stay null. No constructor or setter fills a default, and
	 * every serializer below either tests for null or carries it through.
	 */
	private ApplicationContext applicationContext;
	private UserContext userContext;
	private TransactionContext transactionContext;
	private NetworkContext networkContext;
	private RequestContext requestContext;
	private LocationContext locationContext;
	private DeviceContext deviceContext;

	public ServiceContext() {

	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public UserContext getUserContext() {
		return userContext;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public TransactionContext getTransactionContext() {
		return transactionContext;
	}

	public void setTransactionContext(TransactionContext transactionContext) {
		this.transactionContext = transactionContext;
	}

	public NetworkContext getNetworkContext() {
		return networkContext;
	}

	public void setNetworkContext(NetworkContext networkContext) {
		this.networkContext = networkContext;
	}

	public RequestContext getRequestContext() {
		return requestContext;
	}

	public void setRequestContext(RequestContext requestContext) {
		this.requestContext = requestContext;
	}

	public LocationContext getLocationContext() {
		return locationContext;
	}

	public void setLocationContext(LocationContext locationContext) {
		this.locationContext = locationContext;
	}

	public DeviceContext getDeviceContext() {
		return deviceContext;
	}

	public void setDeviceContext(DeviceContext deviceContext) {
		this.deviceContext = deviceContext;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// toString reuses the JSON form, so the text shows exactly the keys toJsonPacket emits. A
		// JSONException falls back to the Object identity string instead of propagating.
		try {
			return toJsonPacket().toString();
		} catch (JSONException e) {
			return super.toString();
		}
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {

		JSONObject daObj = new JSONObject();

		// Null sub-contexts are skipped rather than written as JSON null, so an empty
		// ServiceContext serializes to {}.
		if (applicationContext != null) {
			daObj.put("applicationContext", applicationContext.toJsonPacket());
		}
		if (userContext != null) {
			daObj.put("userContext", userContext.toJsonPacket());
		}
		if (transactionContext != null) {
			daObj.put("transactionContext", transactionContext.toJsonPacket());
		}
		if (networkContext != null) {
			daObj.put("networkContext", networkContext.toJsonPacket());
		}
		if (requestContext != null) {
			daObj.put("requestContext", requestContext.toJsonPacket());
		}
		if (locationContext != null) {
			daObj.put("locationContext", locationContext.toJsonPacket());
		}
		if (deviceContext != null) {
			daObj.put("deviceContext", deviceContext.toJsonPacket());
		}
		return daObj;
	}

	/**
	 * Fills fields only for keys present in daObj. An absent key leaves the current field as it
	 * was rather than clearing it, so calling this on a reused instance can mix old and new
	 * sub-contexts. A present key must hold a JSON object, or getJSONObject throws JSONException.
	 */
	public void fromJSonPacket(JSONObject daObj) throws JSONException {
		if (daObj.has("applicationContext")) {
			// A new sub-context is built for each present key, replacing any earlier reference
			// before its own converter fills it.
			applicationContext = new ApplicationContext();
			applicationContext.fromJSonPacket(daObj
					.getJSONObject("applicationContext"));
		}

		if (daObj.has("userContext")) {
			userContext = new UserContext();
			userContext.fromJSonPacket(daObj.getJSONObject("userContext"));
		}
		if (daObj.has("transactionContext")) {
			transactionContext = new TransactionContext();
			transactionContext.fromJSonPacket(daObj
					.getJSONObject("transactionContext"));
		}
		if (daObj.has("networkContext")) {
			networkContext = new NetworkContext();
			networkContext
					.fromJSonPacket(daObj.getJSONObject("networkContext"));
		}
		if (daObj.has("requestContext")) {
			requestContext = new RequestContext();
			requestContext
					.fromJSonPacket(daObj.getJSONObject("requestContext"));
		}
		if (daObj.has("locationContext")) {
			locationContext = new LocationContext();
			locationContext.fromJSonPacket(daObj
					.getJSONObject("locationContext"));
		}

		if (daObj.has("deviceContext")) {
			deviceContext = new DeviceContext();
			deviceContext.fromJSonPacket(daObj.getJSONObject("deviceContext"));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These seven writes must stay in the same order as the reads in ServiceContext(Parcel).
		// writeParcelable also records a null field, which readParcelable then returns as null.
		dest.writeParcelable(this.applicationContext, flags);
		dest.writeParcelable(this.userContext, flags);
		dest.writeParcelable(this.transactionContext, flags);
		dest.writeParcelable(this.networkContext, flags);
		dest.writeParcelable(this.requestContext, flags);
		dest.writeParcelable(this.locationContext, flags);
		dest.writeParcelable(this.deviceContext, flags);
	}

	/**
	 * Each readParcelable gets the class loader of the expected type, so the Parcel can locate
	 * that type's CREATOR when unmarshalling.
	 */
	protected ServiceContext(Parcel in) {
		this.applicationContext = in
				.readParcelable(ApplicationContext.class.getClassLoader());
		this.userContext = in.readParcelable(UserContext.class.getClassLoader());
		this.transactionContext = in
				.readParcelable(TransactionContext.class.getClassLoader());
		this.networkContext = in
				.readParcelable(NetworkContext.class.getClassLoader());
		this.requestContext = in
				.readParcelable(RequestContext.class.getClassLoader());
		this.locationContext = in
				.readParcelable(LocationContext.class.getClassLoader());
		this.deviceContext = in.readParcelable(DeviceContext.class.getClassLoader());
	}

	/**
	 * Android looks up this public static CREATOR by name to rebuild a ServiceContext from a
	 * Parcel or to allocate arrays of it.
	 */
	public static final Creator<ServiceContext> CREATOR = new Creator<ServiceContext>() {
		public ServiceContext createFromParcel(Parcel source) {
			return new ServiceContext(source);
		}

		public ServiceContext[] newArray(int size) {
			return new ServiceContext[size];
		}
	};
}
