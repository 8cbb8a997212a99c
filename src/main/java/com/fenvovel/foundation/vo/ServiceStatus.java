/*
 * Holds the outcome of a service call (a status code, message, info link, network-level status,
 * error body text and response headers) and moves it between a NetworkResponse, JSON and an
 * Android Parcel. fromNetworkResponse fills only the network fields, while the JSON and Parcel
 * paths carry all six fields.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.network.NetworkResponse;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStatus implements JsonPacket, Parcelable{

	private int statusCode;
	private String message;
	private String infoLink;
	/**
	 * -1 marks a network status that was never set. fromJSonPacket uses the same -1 when the key
	 * is missing.
	 */
	private int networkStatus = -1;	
	private String errorData;
	private HashMap<String, String> headers = new HashMap<String, String>();

	public ServiceStatus() {
	}
	
	protected ServiceStatus(Parcel in) {
		this.statusCode = in.readInt();
		this.message = in.readString();
		this.infoLink = in.readString();
		this.networkStatus = in.readInt();
		this.errorData = in.readString();
		this.headers = (HashMap<String, String>) in.readSerializable();
	}
	
	/**
	 * Copies the response status and takes its headers map by reference, so later changes to that
	 * map show in both objects. statusCode, message and infoLink are left untouched, and errorData
	 * keeps its old value when the response has none.
	 */
	public void fromNetworkResponse(NetworkResponse networkResponse){
		this.networkStatus = networkResponse.status;
		this.headers = networkResponse.headers;
		if(networkResponse.errorData!=null){
			this.errorData = new String(networkResponse.errorData);
		}
	}

	
	public String getErrorData() {
		return errorData;
	}

	public void setErrorData(String errorData) {
		this.errorData = errorData;
	}
	

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public int getNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(int networkStatus) {
		this.networkStatus = networkStatus;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try {
			return toJsonPacket().toString();
		} catch (JSONException e) {
			return super.toString();
		}
	}
	
	@Override
	public JSONObject toJsonPacket() throws JSONException {

		JSONObject daObj = new JSONObject();

		// org.json drops a key whose value is null, so a null message, info link or error text is
		// left out of the output rather than written as JSON null.
		daObj.put("status", this.statusCode);
		daObj.put("message", this.message);
		daObj.put("info_link", this.infoLink);
		daObj.put("network_status", this.networkStatus);
		daObj.put("error_data", this.errorData);
		daObj.put("headers", new JSONObject(headers));
		return daObj;
	}

	public void fromJSonPacket(JSONObject daObj) throws JSONException {

		// Missing numeric keys become -1 and missing text keys become null. So statusCode reads -1
		// here, even though a new instance starts at 0.
		this.statusCode = daObj.has("status") ? daObj.getInt("status") : -1;
		this.message = daObj.has("message") ? daObj.getString("message") : null;
		this.infoLink = daObj.has("info_link") ? daObj.getString("info_link")
				: null;
		
		this.networkStatus  = daObj.has("network_status") ? daObj.getInt("network_status") : -1;
		this.errorData  = daObj.has("error_data") ? daObj.getString("error_data") : null;
		// Headers are rebuilt from scratch, so a packet without a headers key yields an empty map
		// rather than the previous one. Each header value is cast to String, so a non-string value
		// throws ClassCastException.
		this.headers = new HashMap<String, String>();
		
		if(daObj.has("headers")){
			JSONObject headerObj = daObj.getJSONObject("headers");
			Iterator<String> keys = headerObj.keys();
			while(keys.hasNext()){
				String key = keys.next();
				String value = (String) headerObj.get(key);
				headers.put(key, value);
			}
		}
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the reads in ServiceStatus(Parcel). Headers go through
		// Serializable and come back cast to HashMap.
		dest.writeInt(this.statusCode);
		dest.writeString(this.message);
		dest.writeString(this.infoLink);
		dest.writeInt(this.networkStatus);
		dest.writeString(this.errorData);
		dest.writeSerializable(this.headers);
	}
	
	public static final Creator<ServiceStatus> CREATOR = new Creator<ServiceStatus>() {
		public ServiceStatus createFromParcel(Parcel source) {
			return new ServiceStatus(source);
		}

		public ServiceStatus[] newArray(int size) {
			return new ServiceStatus[size];
		}
	};
}
