/*
 * Collects a flat set of logging attributes and converts them to a JSON object with snake_case
 * keys; writeToParcel writes nothing. toJsonPacket writes every string field, turning null into
 * "", adds bucket as an array, and then merges additionalInfos in as extra top-level keys.
 * fromJSonPacket reads the same fixed keys back, but absent strings become null rather than "",
 * additionalInfos is not read, and bucket entries are appended to the existing list. No setters
 * are shown, so fields are filled only by fromJSonPacket.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogContext implements JsonPacket {
	
	/**
	 * utcTimestamp, currentLat and currentLon are primitives. They are written as numbers without
	 * any defaulting and read back as 0 when their key is missing.
	 */
	private long utcTimestamp;
	private String timeZone;
	private String appId;
	private String appVersion;
	private String buildNumber;
	private String deviceOrientation;
	private String osName;
	private String osVersion;
	private String deviceMake;
	private String deviceModel;
	private String mapSource;
	private String manufacturerId;
	private String deviceId;
	private String autoMaker;
	private String carId;
	private String regVid;
	private String visitorId;
	private String adId;
	private double currentLat;
	private double currentLon;
	private String mapVersion;
	private String connectionType;
	private String carrier;
	private String offerCode;
	private String accountType;
	private String billingId;
	private String appStatus;
	private String usageType;
	private String gpsState;
	private String logId;
	private String logVersion;
	private String loginType;
	/**
	 * Both lists start empty and are never reassigned, so they are never null. bucket keeps
	 * growing across fromJSonPacket calls.
	 */
	private ArrayList<String> bucket = new ArrayList<String>();
	private ArrayList<NameValuePair> additionalInfos = new ArrayList<NameValuePair>();

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("utc_timestamp", this.utcTimestamp);
		// defaultToEmpty keeps every string key present in the output, so a null timeZone is sent
		// as "time_zone": "" instead of being dropped.
		json.put("time_zone", defaultToEmpty(this.timeZone));
		json.put("log_id", defaultToEmpty(this.logId));
		json.put("ad_id", defaultToEmpty(this.adId));
		json.put("reg_vid", defaultToEmpty(this.regVid));
		json.put("visitor_id", defaultToEmpty(this.visitorId));
		json.put("os_version", defaultToEmpty(this.osVersion));
		json.put("os_name", defaultToEmpty(this.osName));
		json.put("connection_type", defaultToEmpty(this.connectionType));
		json.put("carrier", defaultToEmpty(this.carrier));
		json.put("app_id", defaultToEmpty(this.appId));
		json.put("app_version", defaultToEmpty(this.appVersion));
		json.put("build", defaultToEmpty(this.buildNumber));
		json.put("device_orientation", defaultToEmpty(this.deviceOrientation));
		json.put("account_type", defaultToEmpty(this.accountType));
		json.put("login_type", defaultToEmpty(this.loginType));
		json.put("device_make", defaultToEmpty(this.deviceMake));
		json.put("device_model", defaultToEmpty(this.deviceModel));
		json.put("gps_state", defaultToEmpty(this.gpsState));
		json.put("map_source", defaultToEmpty(this.mapSource));
		// A NaN or infinite coordinate makes put throw JSONException, which propagates out of
		// toJsonPacket.
		json.put("current_lat", this.currentLat);
		json.put("current_lon", this.currentLon);
		json.put("offer_code", defaultToEmpty(this.offerCode));
		json.put("billing_id", defaultToEmpty(this.billingId));
		json.put("app_status", defaultToEmpty(this.appStatus));
		json.put("usage_type", defaultToEmpty(this.usageType));
		json.put("log_version", defaultToEmpty(this.logVersion));
		json.put("manufacturer_id", defaultToEmpty(this.manufacturerId));
		json.put("car_id", defaultToEmpty(this.carId));
		json.put("auto_maker", defaultToEmpty(this.autoMaker));
		json.put("device_id", defaultToEmpty(this.deviceId));
		json.put("map_version", defaultToEmpty(this.mapVersion));
		// The "bucket" key is written only when the list has entries. An empty list leaves the key
		// out entirely.
		if(this.bucket!=null && this.bucket.size()>0){
			JSONArray buckets = new JSONArray();
			for(int index = 0; index < this.bucket.size() ; index ++ ) {
				buckets.put(this.bucket.get(index));
			}
			json.put("bucket", buckets);
		}
		
		// Pairs are written after the fixed keys, so a pair named, say, "carrier" replaces the
		// carrier value. A later pair with a repeated name replaces the earlier one.
		if(!this.additionalInfos.isEmpty()){
			// A JSONException stops the loop at the failing pair. Pairs already put stay in the
			// object, and the method still returns normally.
			try {
				for(NameValuePair pair : this.additionalInfos){
					json.put(pair.getName(), pair.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return json;
	}

	public void fromJSonPacket(JSONObject json) throws JSONException {
		// Each key is read only when present, so the packet may be partial. A string field whose
		// key is absent becomes null, and the next toJsonPacket sends it as "" again.
		this.utcTimestamp 		= json.has("utc_timestamp") ? json.getLong("utc_timestamp") : 0L;
		this.timeZone 			= json.has("time_zone") ? json.getString("time_zone") : null;
		this.logId 				= json.has("log_id") ? json.getString("log_id") : null;
		this.adId 				= json.has("ad_id") ? json.getString("ad_id") : null;
		this.regVid 			= json.has("reg_vid") ? json.getString("reg_vid") : null;
		this.visitorId 			= json.has("visitor_id") ? json.getString("visitor_id") : null;
		this.osVersion 			= json.has("os_version") ? json.getString("os_version") : null;
		this.osName 			= json.has("os_name") ? json.getString("os_name") : null;
		this.connectionType 	= json.has("connection_type") ? json.getString("connection_type") : null;
		this.carrier 			= json.has("carrier") ? json.getString("carrier") : null;
		this.appId 				= json.has("app_id") ? json.getString("app_id") : null;
		this.appVersion 		= json.has("app_version") ? json.getString("app_version") : null;
		this.buildNumber 		= json.has("build") ? json.getString("build") : null;
		this.deviceOrientation 	= json.has("device_orientation") ? json.getString("device_orientation") : null;
		this.accountType 		= json.has("account_type") ? json.getString("account_type") : null;
		this.loginType 			= json.has("login_type") ? json.getString("login_type") : null;
		this.deviceMake 		= json.has("device_make") ? json.getString("device_make") : null;
		this.deviceModel 		= json.has("device_model") ? json.getString("device_model") : null;
		this.gpsState 			= json.has("gps_state") ? json.getString("gps_state") : null;
		this.mapSource 			= json.has("map_source") ? json.getString("map_source") : null;
		this.currentLat 		= json.has("current_lat") ?	json.getDouble("current_lat") : 0D;
		this.currentLon 		= json.has("current_lon") ? json.getDouble("current_lon") : 0D;
		this.offerCode 			= json.has("offer_code") ? json.getString("offer_code") : null;
		this.billingId 			= json.has("billing_id") ? json.getString("billing_id") : null;
		this.appStatus 			= json.has("app_status") ? json.getString("app_status") : null;
		this.usageType 			= json.has("usage_type") ? json.getString("usage_type") : null;
		this.logVersion 		= json.has("log_version") ? json.getString("log_version") : null;
		this.manufacturerId 	= json.has("manufacturer_id") ? json.getString("manufacturer_id") : null;
		this.carId 				= json.has("car_id") ? json.getString("car_id") : null;
		this.autoMaker 			= json.has("auto_maker") ? json.getString("auto_maker") : null;
		this.deviceId 			= json.has("device_id") ? json.getString("device_id") : null;
		this.mapVersion 		= json.has("map_version") ? json.getString("map_version") : null;
		// Entries are added without clearing bucket, so reading the same JSON twice doubles the
		// list. The (String) cast throws ClassCastException for any non-string element, such as a
		// number.
		JSONArray bucketJsonStr = json.has("bucket") ? json.getJSONArray("bucket") : null;
		if(bucketJsonStr !=null && bucketJsonStr.length()>0){
			for(int i = 0 ; i < bucketJsonStr.length() ; i++) {
				this.bucket.add((String)bucketJsonStr.get(i));
			}
		}
	}
	
	/**
	 * Maps null to "" and returns any other string unchanged, including an empty one.
	 */
	private String defaultToEmpty(String s){
		if(s == null) return "";
		return s;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	// Log context is not written to a parcel.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
