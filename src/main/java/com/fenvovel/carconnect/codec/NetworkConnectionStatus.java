/*
 * Records which NetworkMedia constant a connection uses, whether the internet is reachable, and an
 * optional timestamp, and converts that state to and from JSON. The nested enum pairs each
 * constant with the wire string it serializes as. fromValue maps that string back through a lookup
 * table filled once when the enum loads. serialize and deserialize are the text entry points; both
 * delegate to the JSONObject helpers and return null on a JSON error. toString returns the
 * serialized text, and equals and hashCode compare all three fields.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class NetworkConnectionStatus {
	
	public static final String KEY = "NetworkConnectionStatus";

	public enum NetworkMedia {
        DIRECT("DIRECT"),
        PHONE_PROXY("PHONE-PROXY");

        private final String value;
        /**
         * Filled by the static block below, so every constant is registered under its wire string
         * before fromValue can run.
         */
        private static Map<String, NetworkMedia> constants = new HashMap<String, NetworkMedia>();

        static {
            for (NetworkMedia c: values()) {
                constants.put(c.value, c);
            }
        }

        private NetworkMedia(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        public static NetworkMedia fromValue(String value) {
            NetworkMedia constant = constants.get(value);
            if (constant == null) {
                // An unknown or null string is rejected with IllegalArgumentException. This is not
                // a JSONException, so deserializeFromJSONObject does not catch it and it reaches
                // the caller.
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }

    private long timestamp;
    private NetworkMedia networkMedia;
    private boolean internetConnected;
    
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_NETWORK_MEDIA = "networkMedia";
    private static final String KEY_INTERNET_CONNECTED = "internetConnected";

    public NetworkConnectionStatus(NetworkMedia networkMedia, boolean internetConnected)
    {
    	this.networkMedia = networkMedia;
    	this.internetConnected = internetConnected;
    }
    
    /**
     * Used only by deserializeFromJSONObject, which fills the fields one at a time; timestamp
     * stays 0 when the JSON omits it.
     */
    private NetworkConnectionStatus()
    {
    	
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public NetworkMedia getNetworkMedia() {
        return networkMedia;
    }

    public void setNetworkMedia(NetworkMedia value) {
        this.networkMedia = value;
    }

    public boolean isInternetConnected() {
        return internetConnected;
    }

    public void setInternetConnected(boolean value) {
        this.internetConnected = value;
    }
    
    @Override
    public String toString()
    {
    	return serialize();
    }
    
    @Override
    public boolean equals(Object obj)
    {
    	if(obj instanceof NetworkConnectionStatus)
    	{
    		NetworkConnectionStatus status = (NetworkConnectionStatus)obj;
    		if(status.timestamp != timestamp)
    			return false;
    		if(!status.networkMedia.equals(networkMedia))
    			return false;
    		if(status.internetConnected != internetConnected)
    			return false;
    		
    		return true;
    	}
    	
    	return false;
    }
    
    @Override
    public int hashCode()
    {
    	// Folds the 64-bit timestamp into an int by XORing its high half into its low half. For
    	// example, 0x100000001 becomes 0x100000000 after the XOR and 0 after the cast.
    	int result = (int)(timestamp ^ (timestamp >>> 32));
    	result = 31 * result + (networkMedia != null ? networkMedia.hashCode() : 0);
    	result = 31 * result + (internetConnected ? 1 : 0);
    	return result;
    }
    
    static NetworkConnectionStatus deserializeFromJSONObject(JSONObject json)
    {
    	if (json == null) return null;
        
        try {
        	NetworkConnectionStatus networkConnectionStatus = new NetworkConnectionStatus();
        	// The timestamp is optional. serializeToJSONObject leaves it out when it is 0, and an
        	// absent key here keeps the default 0, so a zero timestamp survives a round trip.
        	if(json.has(KEY_TIMESTAMP))
        		networkConnectionStatus.setTimestamp(json.getLong(KEY_TIMESTAMP));
        	networkConnectionStatus.setNetworkMedia(NetworkMedia.fromValue(json.getString(KEY_NETWORK_MEDIA)));
        	networkConnectionStatus.setInternetConnected(json.getBoolean(KEY_INTERNET_CONNECTED));
        	
        	return networkConnectionStatus;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static NetworkConnectionStatus deserialize(String json)
    {
    	// Null and empty input return null before any parsing, whereas the other codec classes
    	// here hand the string straight to JSONObject.
    	if(Utility.isStringEmpty(json))
    		return null;
    	
		try {
			return deserializeFromJSONObject(new JSONObject(json));
		}
		catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
    }
    
    JSONObject serializeToJSONObject()
    {
        JSONObject json = new JSONObject();
        try {
        	if(timestamp != 0)
        		json.put(KEY_TIMESTAMP, timestamp);
        	json.put(KEY_NETWORK_MEDIA, networkMedia);
        	json.put(KEY_INTERNET_CONNECTED,  internetConnected);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String serialize()
    {
        JSONObject json = serializeToJSONObject();
        return json != null ? json.toString() : null;
    }
}
