/*
 * Describes an HTTP request carried as JSON: an integer id, a URI, a GET or POST method, headers,
 * optional chunking details and a binary payload. Headers are kept in a map keyed by field name,
 * and each is converted through Header; the payload is converted with Utility's base64 helpers.
 * serializeToJSONObject and deserializeFromJSONObject do the field work, and the string-level
 * serialize and deserialize wrap them, returning null after a JSONException.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpProxyRequest {
	private int requestId;
	private String uri;
	private Method method;
	/**
	 * Keyed by the Header's field name with exact, case-sensitive String keys: setting "Accept"
	 * twice keeps only the later header, while "accept" would be a separate entry.
	 */
	private HashMap<String, Header> headers = new HashMap<String,Header>();
	private boolean chunkedTransferCodeing; // chunkId and lastChunk are only used when set
	private int chunkId;
	private boolean lastChunk;
	private byte[] payload; // sent base64-encoded
	
	public HttpProxyRequest(int id, String uri, Method method){
		this.requestId   = id;
		this.uri         = uri;
		this.method      = method;
	}
	
	/**
	 * Defaults the method to GET; deserializeFromJSONObject builds through this constructor, so
	 * JSON without a method key yields GET.
	 */
	public HttpProxyRequest(int id, String uri){
		this(id,uri,Method.GET);
	}
	
	public int getRequestId(){
		return this.requestId;
	}
	
	public void setRequestId(int id){
		this.requestId = id;
	}
	
	public String getUri(){
		return this.uri;
	}
	
	public void setUri(String uri){
		this.uri = uri;
	}
	
	public Method getMethod(){
		return this.method;
	}
	
	public void setMethod(Method method){
		this.method = method;
	}
	
	public HashMap<String, Header> getHeaders(){
		return this.headers;
	}
	
	public void setHeaders(HashMap<String, Header> headers){
		this.headers = headers;
	}
	
	public boolean getChunkedTransferCodeing(){
		return this.chunkedTransferCodeing;
	}
	
	/**
	 * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setChunkedTransferCodeing(Boolean state){
		this.chunkedTransferCodeing = state;
	}
	
	public int getChunkId(){
		return this.chunkId;
	}
	
	/**
	 * The same unboxing applies here and in setLastChunk, so null throws NullPointerException.
	 */
	public void setChunkId(Integer chunkId){
		this.chunkId = chunkId;
	}
	
	public boolean getLastChunk(){
		return this.lastChunk;
	}
	
	public void setLastChunk(Boolean lastChunk){
		this.lastChunk = lastChunk;
	}
	
	public byte[] getPayload(){
		return this.payload;
	}
	
	public void setPayload(byte[] payload){
		this.payload = payload;
	}
	
	public void setHeader(String field, String value){
	    this.setHeader(new Header(field, value));
	}
	
	/**
	 * Replaces any header already stored under the same field name; the header must be non-null
	 * because its field is read first.
	 */
	public void setHeader(Header header){
	    headers.put(header.getField(), header);
	}
	
	public Header getHeader(String field){
	    return headers.get(field);
	}
	
	/* serialize */
	// serialize to json object
    JSONObject serializeToJSONObject(){
        // put values to json object
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("requestId", this.requestId);
            jsonObj.put("uri", this.uri);
            // The method must be non-null here; its string form, "GET" or "POST", is exactly what
            // Method.fromValue accepts when reading back.
            jsonObj.put("method", this.method.toString());
            
            if(null != headers && !headers.isEmpty()){
                JSONArray arr = new JSONArray();
                // Walks the map's keys, so headers are written in HashMap order rather than the
                // order they were set.
                Iterator<String> iter = headers.keySet().iterator();
                while(iter.hasNext()){
                    Header value = headers.get(iter.next());
                    arr.put(value.serializeToJSONObject());
                }
                
                jsonObj.put("headers", arr);
            }
            
            // The flag is always written; chunkId and lastChunk follow only when it is true, which
            // matches when the reader expects them.
            jsonObj.put("chunkedTransferCodeing", chunkedTransferCodeing);
            if(chunkedTransferCodeing){
                jsonObj.put("chunkId", chunkId);
                jsonObj.put("lastChunk", lastChunk);
            }
            
            // The payload key is left out when Utility.isStringEmpty judges the encoded text
            // empty, and the reader then leaves payload unset.
            String p = Utility.toBase64String(payload);
            if(!Utility.isStringEmpty(p)){
                jsonObj.put("payload", p);
            }
            
            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    // serialize to json string
    public String serialize(){
        JSONObject jsonObj = serializeToJSONObject();
        if(null != jsonObj){
            return jsonObj.toString();
        }
        
        return null;
    }
    
    /* deserialize */
    // deserialize from json object
    static HttpProxyRequest deserializeFromJSONObject(
            JSONObject jsonObj) {
        if (null == jsonObj) {
            return null;
        }
        
        // read values from json object
        try {
            // requestId and uri are read without has() checks, so they are treated as required.
            int requestId = jsonObj.getInt("requestId");
            String uri = jsonObj.getString("uri");
            
            HttpProxyRequest obj = new HttpProxyRequest(requestId, uri);
            
            if(jsonObj.has("method")){
                obj.setMethod(Method.fromValue(jsonObj.getString("method")));
            }
            
            if(jsonObj.has("headers")){
                JSONArray arr = jsonObj.getJSONArray("headers");
                for(int i = 0; i < arr.length(); i++){
                    JSONObject temp = arr.getJSONObject(i);
                    Header header = Header.deserializeFromJSONObject(temp);
                    // A header entry that fails to parse comes back null and is skipped, so one
                    // bad entry does not discard the whole request.
                    if(null != header){
                        obj.setHeader(header);
                    }
                }
            }
            
            if(jsonObj.has("chunkedTransferCodeing")){
                obj.setChunkedTransferCodeing(jsonObj.getBoolean("chunkedTransferCodeing"));
            }
            
            // Checked after the flag is read, so a message with chunkedTransferCodeing true must
            // also carry chunkId and lastChunk, which are read here without has() checks.
            if(obj.getChunkedTransferCodeing()){
                obj.setChunkId(jsonObj.getInt("chunkId"));
                obj.setLastChunk(jsonObj.getBoolean("lastChunk"));
            }
            
            if(jsonObj.has("payload")){
                obj.setPayload(Utility.fromBase64String(jsonObj.getString("payload")));
            }

            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    // deserialize from json string
    public static HttpProxyRequest deserialize(String json) {
        HttpProxyRequest obj = null;
        
        try {
            JSONObject jsonObj = new JSONObject(json);
            obj = HttpProxyRequest.deserializeFromJSONObject(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return obj;
    }

    /* embedded enumeration definition 1 */
    public enum Method {	
    	/* Enumeration items */
    	GET("GET"),

    	POST("POST");

        private final String value;

        /**
         * Declared before the static block, so the map exists when the block fills it after all
         * enum constants have been created.
         */
        private static Map<String, Method> constants = new HashMap<String, Method>();

        static /* Initialization */ {
            for (Method c: values()) {
                constants.put(c.value, c);
            }
        }

        private Method(String value) /* Constructor */ {
            this.value = value;
        }

        public String toString() /* For converting to JSON */ {
            return this.value;
        }

        /**
         * Exact, case-sensitive lookup: "POST" resolves, but "post" throws
         * IllegalArgumentException, which deserializeFromJSONObject does not catch.
         */
        public static Method fromValue(String value) /* For converting from JSON */ {
            Method constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            else {
                return constant;
            }
        }
    }
}
