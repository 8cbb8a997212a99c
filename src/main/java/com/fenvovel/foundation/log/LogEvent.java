/*
 * Holds one log record in one of two shapes, chosen by logProduct. A Scout event has service
 * context fields, domain, component and an attribute map nested in the output. A Carrier event has
 * an event name, schema definition, log context and body keys merged at the top level. The
 * five-argument constructor always yields a Scout event; a no-arg instance gets its product, body
 * and fields only from fromJSonPacket. getPayload renders JSON text with full or shortened keys,
 * while toJsonPacket and fromJSonPacket convert the event itself to and from a JSONObject.
 */
package com.fenvovel.foundation.log;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LogContext;
import com.fenvovel.foundation.vo.RequestContext;
import com.fenvovel.foundation.vo.ServiceContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent implements JsonPacket {
    /**
     * Either "Product_Scout" or "Product_Carrier", matched case-insensitively. Any other value, or
     * null, makes every product branch below be skipped.
     */
    private String logProduct;
    private LogEnum.LogType type;
    private LogEnum.LogPriority priority;
    private ServiceContext context;
    private LogEnum.FunctionalDomain domain;
    private String component;
    private Throwable throwable;
    /**
     * The attribute map. The no-arg constructor leaves it null, so setAttribute on such an
     * instance needs fromJSonPacket to run first.
     */
    private Map<String, Object> logBody;
    //Whether to optimize payload or not
    private boolean optimizePayload;
    //Variables only used by Product_Carrier
    private String eventName;
    /**
     * These Carrier-only fields are assigned solely in fromJSonPacket, as is optimizePayload.
     */
    private LogContext logContext;
    private String schemaDefinition;


    public LogEvent() {
    }

    /**
     * Always marks the event as Scout and starts it with an empty attribute map; when context is
     * null, no context keys are written to payloads.
     */
    public LogEvent(LogEnum.FunctionalDomain domain, LogEnum.LogType type, LogEnum.LogPriority priority, ServiceContext context, String component) {
        this.logProduct = "Product_Scout";
        this.domain = domain;
        this.type = type;
        this.priority = priority;
        this.context = context;
        this.component = component;

        this.logBody = new HashMap<String, Object>();
    }

    /**
     * @return log type
     */
    public LogEnum.LogType getType() {
        return type;
    }

    /**
     * @return log priority level
     */
    public LogEnum.LogPriority getPriority() {
        return priority;
    }

    /**
     * @return component name
     */
    public String getComponent() {
        return component;
    }

    /**
     * @return service context
     */
    public ServiceContext getContext() {
        return context;
    }

    /**
     * Set custom attributes for this log event
     *
     * @param key   key
     * @param value value
     */
    public void setAttribute(String key, Object value) {
        // Null values are stored as an empty string. A String cannot be null once past the
        // instanceof test, and defaultToEmptyObject maps any other null to "". For example,
        // setAttribute("reason", null) stores "", so the key still appears in the payload.
        if (value instanceof String) {
            this.logBody.put(key, defaultToEmpty(value.toString()));
        } else {
            this.logBody.put(key, defaultToEmptyObject(value));
        }
    }

    /**
     * @param key key
     * @return attribute
     */
    public Object getAttribute(String key) {
        // For keys set through setAttribute the result is never null, because null values were
        // stored as ""; a key never set returns null.
        return this.logBody.get(key);
    }

    /**
     * @return true if the log belongs to Product_Scout
     */
    public boolean isScoutLog() {
        return !TextUtils.isEmpty(logProduct) && logProduct.equalsIgnoreCase("Product_Scout");
    }

    /**
     * @return true if the log belongs to Product_Carrier
     */
    public boolean isCarrierLog() {
        return !TextUtils.isEmpty(logProduct) && logProduct.equalsIgnoreCase("Product_Carrier");
    }

    /**
     * Will return either a full Json payload or an optimized Json payload
     *
     * @return Depending on the optimizePayload flag, will return full/optimized payload
     */
    public String getPayload() {
        // optimizePayload is false unless fromJSonPacket read a true optimizePayLoad flag, so
        // events built with the constructor always get the full payload.
        return optimizePayload ? optimizedPayload() : fullPayload();
    }

    /**
     * Return full Json payload
     *
     * @return payload object
     */
    public String fullPayload() {
        JSONObject jsonObject = new JSONObject();

        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // pattern gives local time to the second with a numeric zone offset such as +0100.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            // Only Scout events get a timestamp here; an event of neither product yields the text
            // {}.
            if (isScoutLog()) {
                //Mandatory attributes
                jsonObject.put("timestamp", simpleDateFormat.format(new Date()));
                if (context != null) {
                    if (context.getTransactionContext() != null)
                        jsonObject.put("txn_id", defaultToEmpty(context.getTransactionContext().getTransactionId()));
                    if (context.getRequestContext() != null) {
                        jsonObject.put("request_id", defaultToEmpty(context.getRequestContext().getRequestId()));
                        jsonObject.put("request_name", defaultToEmpty(context.getRequestContext().getRequestName()));
                        // The request timestamp is treated as epoch milliseconds and formatted
                        // with the same pattern as the event timestamp.
                        jsonObject.put("request_timestamp", simpleDateFormat.format(new Date(context.getRequestContext().getRequestTimestamp())));
                    }
                    if (context.getUserContext() != null) {
                        jsonObject.put("user_id", defaultToEmpty(context.getUserContext().getUserId()));
                    }
                    if (context.getDeviceContext() != null) {
                        jsonObject.put("device_uid", defaultToEmpty(context.getDeviceContext().getDeviceUid()));
                        jsonObject.put("instance_id", defaultToEmpty(context.getDeviceContext().getInstanceId()));
                    }
                    if (context.getApplicationContext() != null) {
                        jsonObject.put("app_id", defaultToEmpty(context.getApplicationContext().getApplicationId()));
                    }
                    if (context.getNetworkContext() != null) {
                        jsonObject.put("data_channel", defaultToEmpty(context.getNetworkContext().getConnectionType().name()));
                        jsonObject.put("mobile_carrier", defaultToEmpty(context.getNetworkContext().getMobileCarrier()));
                    }
                }

                if (domain != null) {
                    jsonObject.put("domain", domain.toString());
                }

                if (component != null && !component.isEmpty()) {
                    jsonObject.put("component", defaultToEmpty(component));
                }

                //Custom log body
                JSONObject jsonBody = new JSONObject(this.logBody);
                jsonObject.put("attributes", jsonBody);
            } else if (isCarrierLog()) {
                //Optional attributes (keys of the log body are not fixed for Product_Carrier)
                if (eventName != null && !eventName.isEmpty()) {
                    jsonObject.put("event_name", eventName);
                }

                if (schemaDefinition != null && !schemaDefinition.isEmpty()) {
                    jsonObject.put("schema_definition", schemaDefinition);
                }

                if (logContext != null) {
                    jsonObject.put("log_context", logContext.toJsonPacket());
                }

                //Custom log body
                JSONObject jsonBody = new JSONObject(logBody);
                Iterator<String> iterator = jsonBody.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonObject.put(key,jsonBody.get(key));
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the keys added so far are still returned.
            Log.w(LogEvent.class.getName(), e);
        }
        return jsonObject.toString();
    }

    /**
     * Return an optimized json payload where keys are shortened
     *
     * @return payload object
     */
    public String optimizedPayload() {
        // Mirrors fullPayload with shortened keys: for example, txn_id becomes tid, request_name
        // becomes r, attributes becomes a and event_name becomes ev. No instance_id key is
        // written.
        JSONObject jsonObject = new JSONObject();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            //Mandatory attributes
            jsonObject.put("timestamp", simpleDateFormat.format(new Date()));

            if (isScoutLog()) {
                if (context != null) {
                    if (context.getTransactionContext() != null) {
                        jsonObject.put("tid", defaultToEmpty(context.getTransactionContext().getTransactionId()));
                    }
                    if (context.getRequestContext() != null) {
                        jsonObject.put("rid", defaultToEmpty(context.getRequestContext().getRequestId()));
                        jsonObject.put("r", defaultToEmpty(context.getRequestContext().getRequestName()));
                        jsonObject.put("rts", simpleDateFormat.format(new Date(context.getRequestContext().getRequestTimestamp())));
                    }
                    if (context.getUserContext() != null) {
                        jsonObject.put("uid", defaultToEmpty(context.getUserContext().getUserId()));
                    }
                    if (context.getDeviceContext() != null) {
                        jsonObject.put("did", defaultToEmpty(context.getDeviceContext().getDeviceUid()));
                    }
                    if (context.getApplicationContext() != null) {
                        jsonObject.put("aid", defaultToEmpty(context.getApplicationContext().getApplicationId()));
                    }
                    if (context.getNetworkContext() != null) {
                        jsonObject.put("dcn", defaultToEmpty(context.getNetworkContext().getConnectionType().name()));
                        jsonObject.put("mca", defaultToEmpty(context.getNetworkContext().getMobileCarrier()));
                    }
                }

                if (domain != null) {
                    jsonObject.put("do", domain.toString());
                }

                if (component != null && !component.isEmpty()) {
                    jsonObject.put("com", defaultToEmpty(component));
                }

                //Custom log body
                JSONObject jsonBody = new JSONObject(this.logBody);
                jsonObject.put("a", jsonBody);

            } else if (isCarrierLog()) {
                //Optional attributes
                if (eventName != null && !eventName.isEmpty()) {
                    jsonObject.put("ev", eventName);
                }

                if (schemaDefinition != null && !schemaDefinition.isEmpty()) {
                    jsonObject.put("sd", schemaDefinition);
                }

                if (logContext != null) {
                    jsonObject.put("lc", logContext.toJsonPacket());
                }

                //Custom log body
                JSONObject jsonBody = new JSONObject(this.logBody);
                Iterator<String> iterator = jsonBody.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonObject.put(key,jsonBody.get(key));
                }
            }
        } catch (JSONException e) {
            Log.w(LogEvent.class.getName(), e);
        }
        return jsonObject.toString();
    }

    public Throwable getException() {
        return throwable;
    }

    /**
     * A non-null throwable also renames the request context to "exception" and stamps it with the
     * current time. The context object is changed in place, so other events sharing it see the
     * change. It then adds description, reason and name attributes, where a null message becomes
     * "". A null throwable only clears the field. Any failure is logged, not thrown.
     */
    public void setException(Throwable throwable) {
        this.throwable = throwable;

        if (throwable != null) {
            try {
                if (context != null) {
                    RequestContext requestContext = context.getRequestContext();
                    if (requestContext != null) {
                        requestContext.setRequestName("exception");
                        requestContext.setRequestTimestamp(System.currentTimeMillis());
                    }
                }

                setAttribute("description", throwable.toString());
                setAttribute("reason", throwable.getMessage());
                setAttribute("name", throwable.getClass().getName());
            } catch (Exception e) {
                Log.w("com.fenvovel.scout", "log exception failed.", e);
            }
        }
    }

    /**
     * Serializes the event itself rather than its payload. For Scout it writes the context, the
     * enum names and the optimizePayLoad flag, whose exact spelling fromJSonPacket reads back; for
     * Carrier it writes the same keys that fullPayload writes. logProduct is not written, so
     * fromJSonPacket has to infer it.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (isScoutLog()) {
            if (context != null) {
                jsonObject.put("context", context.toJsonPacket());
            }

            jsonObject.put("component", component);
            jsonObject.put("type", type.name());
            jsonObject.put("priority", priority.name());
            jsonObject.put("domain", domain.name());
            jsonObject.put("optimizePayLoad", optimizePayload);
        } else if (isCarrierLog()) {
            //Optional attributes (keys of the log body are not fixed for Product_Carrier)
            if (eventName != null && !eventName.isEmpty()) {
                jsonObject.put("event_name", eventName);
            }

            if (schemaDefinition != null && !schemaDefinition.isEmpty()) {
                jsonObject.put("schema_definition", schemaDefinition);
            }

            if (logContext != null) {
                jsonObject.put("log_context", logContext.toJsonPacket());
            }

            //Custom log body
            JSONObject jsonBody = new JSONObject(logBody);
            Iterator<String> iterator = jsonBody.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                jsonObject.put(key,jsonBody.get(key));
            }
        }

        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // The product is inferred only when still unset, so an event built with the constructor
        // stays Scout whatever the JSON holds. Carrier is recognised solely by an event_name key,
        // so a Carrier event written without an event name comes back as Scout.
        if (TextUtils.isEmpty(logProduct)) {
            if (jsonObject.has("event_name")) {                 // Check for custom LogEvent
                logProduct = "Product_Carrier";
            } else {
                logProduct = "Product_Scout";                   // Assume normal LogEvent
            }
        }

        if (isScoutLog()) {
            // Keeps any existing map, so attributes set before this call remain.
            if (logBody == null) {
                logBody = new HashMap<>();
            }
            if (jsonObject.has("context")) {
                context = new ServiceContext();
                context.fromJSonPacket(jsonObject.getJSONObject("context"));
            }

            // Absent keys reset the field to null. An unknown enum name makes valueOf throw
            // IllegalArgumentException, which is not caught here.
            component = jsonObject.has("component") ? jsonObject.getString("component") : null;
            type = jsonObject.has("type") ? LogEnum.LogType.valueOf(jsonObject.getString("type")) : null;
            priority = jsonObject.has("priority") ? LogEnum.LogPriority.valueOf(jsonObject.getString("priority")) : null;
            domain = jsonObject.has("domain") ? LogEnum.FunctionalDomain.valueOf(jsonObject.getString("domain")) : null;
        } else if (isCarrierLog()) {
            // The body is replaced, not merged. Every key other than the three reserved ones,
            // matched case-insensitively, lands in it; empty keys are skipped.
            logBody = new HashMap<>();

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    if (key.equalsIgnoreCase("event_name")) {
                        eventName = jsonObject.getString("event_name");
                    } else if (key.equalsIgnoreCase("schema_definition")) {
                        schemaDefinition = jsonObject.getString("schema_definition");
                    } else if (key.equalsIgnoreCase("log_context")) {
                        logContext = new LogContext();
                        logContext.fromJSonPacket(jsonObject.getJSONObject("log_context"));
                    } else {
                        Object value = jsonObject.get(key);
                        if (value != null) {
                            logBody.put(key, value);
                        }
                    }
                }
            }
        }

        // Read for both products; false when the key is absent.
        optimizePayload = jsonObject.has("optimizePayLoad") && jsonObject.getBoolean("optimizePayLoad");
    }

    /**
     * Parcelling is not supported: writing this event to a Parcel always throws
     * UnsupportedOperationException.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * JSONObject.put with a null value removes the key, so this keeps context and component keys
     * present with an empty string instead.
     */
    private String defaultToEmpty(String source) {
        return source == null ? "" : source;
    }

    private Object defaultToEmptyObject(Object source) {
        return source == null ? "" : source;
    }
}
