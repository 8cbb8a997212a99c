/*
 * Encodes and decodes JSON-RPC 2.0 messages with Gson and its JSON tree types. Outgoing requests,
 * notifications and responses are built by chaining setters that write into a params or result
 * JsonObject, then serialized whole by toJson. Getters read the same object back and fall back to
 * a default when a key is absent. parseMessage is the inbound entry point: it checks the version,
 * matches a reply to a prototype stored by registerResponse under the request id, or dispatches on
 * the method name to a typed fromJson, and reports parse failures as a JsonRpcError instead of
 * throwing. Request ids come from one static counter shared by every BaseRequest.
 */
package uie.renretor.channel.message;

import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import uie.renretor.app.util.HUKeyboardUtil;

/**
 * Only the pending-reply table is per instance; every message type is a static nested class, so a
 * processor instance is needed only to pair incoming replies with requests registered on it.
 */
public class UMAMessageProcessor {
    public static String VERSION_1_0 = "1.0";

    private static String JSONRPC_VERSION = "2.0";
    /**
     * Shared by all BaseRequest objects in the process, across every processor instance. Each
     * construction takes the current value and advances it, so the first request gets id 1 and the
     * next gets 2. Gson builds these classes through their no-argument constructors, so decoding a
     * request also consumes an id before the field is overwritten with the id from the JSON.
     */
    private static AtomicInteger requestIdCounter = new AtomicInteger(1);

    /**
     * Maps an outgoing request id to the JsonMessage prototype whose fromJson decodes the reply;
     * an entry is removed as soon as a reply carrying its id is seen.
     */
    private SparseArray<JsonMessage> pendingResponses = new SparseArray<>();

    /**
     * Must run before the reply is parsed, otherwise parseMessage finds no prototype and reports
     * the reply as a missing-method error. A null message is ignored, and registering the same id
     * again replaces the earlier prototype.
     */
    public void registerResponse(int responseId, JsonMessage message) {
        if (null != message) {
            pendingResponses.put(responseId, message);
        }
    }

    /**
     * Returns either a decoded message object or a JsonRpcError, so callers must test the result
     * with instanceof. Null input is the one case that throws; any exception while parsing or
     * decoding, including one raised inside a fromJson, is caught and reported as code -32700.
     */
    public Object parseMessage(String json) {

        if (null == json) {
            throw new InvalidParameterException("json must not be null");
        }
        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(json);
            // Input that is valid JSON but not an object, such as an array, throws here and ends
            // as -32700.
            JsonObject jo = je.getAsJsonObject();

            // Sanity check for the json-rpc version (mandatory by the json-rpc spec)
            String version = jo.get("jsonrpc").getAsString();
            // A missing jsonrpc key makes get return null and the line above throw, so that case
            // lands in the catch as -32700; only a present but different version, such as 1.0,
            // reaches this -32600 branch, and it carries no id.
            if (!JSONRPC_VERSION.equals(version)) {
                // We only support json-rpc version 2.0
                JsonRpcError error = new JsonRpcError();
                error.setCode(-32600);
                error.setMessage("not found jsonrpc field");
                return error;
            }
            // Without a method key the message is treated as a reply to one of this processor's
            // requests.
            if (!jo.has("method")) {
                // It's a json-rpc response
                if (jo.has("id")) {
                    // A non-numeric id throws here and ends as -32700.
                    int responseId = jo.get("id").getAsInt();
                    JsonMessage pendingMessage = pendingResponses.get(responseId);
                    if (null != pendingMessage) {
                        // The entry is dropped before the body is inspected, so each id is matched
                        // at most once. A second reply with the same id, or a matched reply
                        // holding neither result nor error, falls through to the -32600 error
                        // below.
                        pendingResponses.delete(responseId);
                        if (jo.has("result")) {
                            // The prototype receives the whole message text rather than only the
                            // result member, so its type has to model the top-level jsonrpc, id
                            // and result keys.
                            return pendingMessage.fromJson(json);
                        } else if (jo.has("error")) {
                            // It's an error in a response
                            JsonObject eo = jo.get("error").getAsJsonObject();

                            // A missing code or message in the error object throws on get and
                            // becomes -32700, after the pending entry has already been removed.
                            JsonRpcError error = new JsonRpcError();
                            error.setCode(eo.get("code").getAsInt()).setId(responseId); // We're using the request id
                            error.setMessage(eo.get("message").getAsString());
                            if (eo.has("data")) {
                                // data is kept as the raw JsonElement; JsonRpcError.getData
                                // unwraps it on read.
                                error.setData(eo.get("data"));
                            }
                            return error;
                        }
                    }
                }
                // Reached for a reply whose id has no registered prototype, a reply without an id,
                // or a matched reply with neither result nor error; all get -32600, with the id
                // attached when one was sent.
                JsonRpcError error = new JsonRpcError();
                error.setCode(-32600);
                error.setMessage("not found method field");
                if (jo.has("id")) {
                    error.setId(jo.get("id").getAsInt());
                }
                return error;
            }
            String method = jo.get("method").getAsString();
            // Method names match ignoring case, so the Setup written by SetupRequest and a
            // lower-case setup both land here. Each branch builds a fresh instance only to call
            // its fromJson, which returns a separate Gson-decoded object; building the throwaway
            // request types also advances the shared id counter.
            if (method.compareToIgnoreCase("setup") == 0) {
                return new SetupRequest().fromJson(json);
            } else if (method.compareToIgnoreCase("DrivingRestriction") == 0) {
                return new DrivingRestrictionNotification().fromJson(json);
            } else if (method.compareToIgnoreCase("HistoryBack") == 0) {
                return new HistoryBackRequest().fromJson(json);
            } else if (method.compareToIgnoreCase("ScreenLockout") == 0) {
                return new ScreenLockoutNotification().fromJson(json);
            } else if (method.compareToIgnoreCase("PRNDL") == 0) {
                return new PRNDLNotification().fromJson(json);
            } else if (method.compareToIgnoreCase("NightMode") == 0) {
                return new NightModeNotification().fromJson(json);
            } else if (method.compareToIgnoreCase("HUAppState") == 0) {
                return new HUAppStateNotification().fromJson(json);
            } else if (method.compareToIgnoreCase("ChangeModes") == 0) {
                return new ChangeModesNotification().fromJson(json);
            } else if (method.compareToIgnoreCase("AudioControl") == 0) {
                return new AudioControlRequest().fromJson(json);
            } else if (method.compareToIgnoreCase("DuckAudio") == 0) {
                return new DuckAudioRequest().fromJson(json);
            } else if (method.compareToIgnoreCase("UnDuckAudio") == 0) {
                return new UnDuckAudioRequest().fromJson(json);
            } else if (method.compareToIgnoreCase("SystemData") == 0) {
                return new SystemDataNotification().fromJson(json);
            } else if (method.compareToIgnoreCase("localeIdentifier") == 0) {
                return new LocaleIdentifier().fromJson(json);
            } else if (method.compareToIgnoreCase("HUUSBState") == 0) {
                return new HUUSBStateNotification().fromJson(json);
            } else {
                // -32601 echoes the unknown method name but not the request id.
                JsonRpcError error = new JsonRpcError();
                error.setCode(-32601);
                error.setMessage("unknown method: " + method);
                return error;
            }
        } catch (Exception e) {
            // No id is attached because the failure may have happened before the id could be read.
            JsonRpcError error = new JsonRpcError();
            error.setCode(-32700);
            error.setMessage("invalid JSON message");
            return error;
        }
    }

    /**
     * Laid out as a JSON-RPC error message: code, message and optional data live inside the error
     * object rather than as fields, and a null id is left out when Gson serializes it with default
     * settings.
     */
    public static class JsonRpcError {
        public String jsonrpc = JSONRPC_VERSION;
        public JsonElement id = null;
        public JsonObject error = new JsonObject();

        /**
         * Each setter returns this, which allows the setCode(...).setId(...) chain used by
         * parseMessage.
         */
        public JsonRpcError setCode(int code) {
            error.addProperty("code", code);
            return this;
        }

        /**
         * Returns 0 when no code was set; none of the codes parseMessage assigns itself is 0.
         */
        public int getCode() {
            return error.has("code") ? error.get("code").getAsInt() : 0;
        }

        public JsonRpcError setId(int id) {
            this.id = new JsonPrimitive(id);
            return this;
        }

        public int getId() {
            // Returns 0 when no id was set, as for -32700, -32601 and the version-mismatch error.
            return id == null ? 0 : id.getAsInt();
        }

        public JsonRpcError setMessage(String message) {
            error.addProperty("message", message);
            return this;
        }

        public String getMessage() {
            return error.has("message") ? error.get("message").getAsString() : null;
        }

        /**
         * Gson's JsonObject.add stores a null argument as JSON null, and getData then reads that
         * back as null.
         */
        public JsonRpcError setData(JsonElement data) {
            error.add("data", data);
            return this;
        }

        /**
         * Unwraps a primitive to a Boolean, String or Number and returns arrays and objects as the
         * JsonElement itself. Absent data and JSON null both give null. For example data 3 yields
         * a Number whose intValue is 3, and data "x" yields the String x.
         */
        public Object getData() {
            if (error.has("data")) {
                JsonElement e = error.get("data");
                if (e.isJsonPrimitive()) {
                    JsonPrimitive jp = (JsonPrimitive) e;
                    if (jp.isBoolean()) {
                        return jp.getAsBoolean();
                    } else if (jp.isString()) {
                        return jp.getAsString();
                    } else if (jp.isNumber()) {
                        return jp.getAsNumber();
                    }
                } else if (e.isJsonArray() || e.isJsonObject()) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Carries no id. toJson writes method, jsonrpc and params; Gson skips a null method under
     * default settings and never writes the static constants of subclasses.
     */
    public static class BaseNotification {
        public String method;
        public String jsonrpc = JSONRPC_VERSION;
        public JsonObject params = new JsonObject();

        public String toJson() {
            Gson g = new Gson();
            return g.toJson(this);
        }
    }

    public static class BaseRequest {
        public String method;
        public String jsonrpc = JSONRPC_VERSION;
        /**
         * Assigned once at construction from the shared counter; fromJson overwrites it with the
         * id in the decoded message.
         */
        public int id = requestIdCounter.getAndIncrement();
        public JsonObject params = new JsonObject();

        public String toJson() {
            Gson g = new Gson();
            return g.toJson(this);
        }
    }

    /**
     * parseMessage calls fromJson on a registered instance with the full JSON text of a reply and
     * returns whatever it produces.
     */
    public interface JsonMessage {
        JsonMessage fromJson(String json);
    }

    /**
     * Replies echo the request id set through id(int). result is protected so subclasses expose
     * typed accessors over it, and Gson still serializes it because only static and transient
     * fields are excluded by default.
     */
    public static class BaseResponse {
        public int id;
        public String jsonrpc = JSONRPC_VERSION;

        protected JsonObject result = new JsonObject();

        public BaseResponse id(int id) {
            this.id = id;
            return this;
        }

        public int id() {
            return this.id;
        }

        public String toJson() {
            Gson g = new Gson();
            return g.toJson(this);
        }
    }

    /**
     * parseMessage has no AppMode branch, so an incoming AppMode message is reported as an unknown
     * method there.
     */
    public static class AppModeNotification extends BaseNotification {
        public static final int CAP_UNKNOWN = 0;
        public static final int CAP_REDUCE = 1;
        public static final int CAP_PROJECTION = 2;
        public static final int CAP_SHUTDOWN = 3;

        public AppModeNotification() {
            this.method = "AppMode";
        }

        public AppModeNotification cap(int cap) {
            this.params.addProperty("cap", cap);
            return this;
        }

        /**
         * Only 1, 2 and 3 pass through; an absent cap, 0 or any other number reads as CAP_UNKNOWN.
         * For example cap 7 returns 0.
         */
        public int cap() {
            if (this.params.has("cap")) {
                int cap = this.params.get("cap").getAsInt();
                switch (cap) {
                    case CAP_REDUCE:
                    case CAP_PROJECTION:
                    case CAP_SHUTDOWN:
                        return cap;
                }
            }
            return CAP_UNKNOWN;
        }

        public AppModeNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, AppModeNotification.class);
        }
    }

    public static class ChangeModesNotification extends BaseNotification {
        public static final int RESOURCE_SCREEN = 1;
        public static final int RESOURCE_CONTROL = 2;
        public static final int RESOURCE_AUDIO = 3;
        public static final int RESOURCE_NAVIGATION_VOICE = 4;

        public static final int OWNER_HEADUNIT = 1;
        public static final int OWNER_HANDSET = 2;

        public static final int APP_MODE_PROJECTION = 1;
        public static final int APP_MODE_REDUCED = 2;

        public static class ResourceOwner {
            public int resourceId;
            public int owner;
        }

        public ChangeModesNotification() {
            this.method = "ChangeModes";
        }

        /**
         * Builds a new list on each call, empty when resources is absent. Entries that are not
         * objects or lack resourceID or owner are skipped; a non-numeric value in either key
         * throws. Note the JSON key is resourceID while the Java field is resourceId.
         */
        public List<ResourceOwner> resources() {
            List<ResourceOwner> res = new ArrayList<>();
            if (this.params.has("resources")) {
                JsonArray a = this.params.get("resources").getAsJsonArray();
                for (int i = 0; i < a.size(); i++) {
                    JsonElement e = a.get(i);
                    if (e.isJsonObject() && e.getAsJsonObject().has("resourceID") && e.getAsJsonObject().has("owner")) {
                        ResourceOwner ro = new ResourceOwner();
                        ro.owner = e.getAsJsonObject().get("owner").getAsInt();
                        ro.resourceId = e.getAsJsonObject().get("resourceID").getAsInt();
                        res.add(ro);
                    }
                }
            }
            return res;
        }

        /**
         * Creates the array on first use and appends, so entries keep insertion order and the same
         * resource can appear more than once.
         */
        public ChangeModesNotification addResourceOwner(int resourceId, int owner) {
            // resourceID (mandatory)
            // owner = 1 or 2 (mandatory)
            if (!this.params.has("resources")) {
                this.params.add("resources", new JsonArray());
            }
            JsonArray a = this.params.getAsJsonArray("resources");
            JsonObject ro = new JsonObject();
            ro.addProperty("resourceID", resourceId);
            ro.addProperty("owner", owner);
            a.add(ro);
            return this;
        }

        public ChangeModesNotification mode(int mode) {
            this.params.addProperty("mode", mode);
            return this;
        }

        public int mode() {
            return this.params.has("mode") ? this.params.get("mode").getAsInt() : 0;
        }

        public ChangeModesNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, ChangeModesNotification.class);
        }

        /**
         * Lets callers tell an absent key apart from the 0 or false that the typed getters return
         * for it.
         */
        public boolean has(String value) {
            return this.params.has(value);
        }

        public ChangeModesNotification appMode(int value) {
            this.params.addProperty("appMode", value);
            return this;
        }

        public int appMode() {
            return this.params.has("appMode") ? this.params.get("appMode").getAsInt() : 0;
        }

        public ChangeModesNotification screenLock(boolean value) {
            this.params.addProperty("screenLock", value);
            return this;
        }

        public boolean screenLock() {
            return this.params.has("screenLock") ? this.params.get("screenLock").getAsBoolean() : false;
        }
    }

    public static class HUAppStateNotification extends BaseNotification {
        public static final int STATE_CLOSING = 1;
        public static final int STATE_TERMINATE = 2;
        public static final int STATE_ABRUPT_TERMINATE = 3;

        public HUAppStateNotification state(int state) {
            this.params.addProperty("state", state);
            return this;
        }

        /**
         * Returns 0 when absent, which matches none of the STATE constants.
         */
        public int state() {
            return this.params.has("state") ? this.params.get("state").getAsInt() : 0;
        }

        public HUAppStateNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, HUAppStateNotification.class);
        }
    }

    /**
     * parseMessage has no AppState branch; incoming messages with that method are reported as
     * unknown.
     */
    public static class HSAppStateNotification extends BaseNotification {
        public static final int STATE_ACTIVE = 1;
        public static final int STATE_INACTIVE = 2;
        public static final int STATE_BACKGROUND = 3;

        public HSAppStateNotification() {
            this.method = "AppState";
        }

        public HSAppStateNotification state(int state) {
            this.params.addProperty("state", state);
            return this;
        }

        public int state() {
            return this.params.has("state") ? this.params.get("state").getAsInt() : 0;
        }

        public HSAppStateNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, HSAppStateNotification.class);
        }
    }

    public static class NightModeNotification extends BaseNotification {
        public NightModeNotification() {
            this.method = "NightMode";
        }

        public NightModeNotification on(boolean on) {
            this.params.addProperty("on", on);
            return this;
        }

        public boolean on() {
            // Absent on reads as false, the same as an explicit false.
            return this.params.has("on") ? this.params.get("on").getAsBoolean() : false;
        }

        public NightModeNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, NightModeNotification.class);
        }
    }

    public static class DuckAudioRequest extends BaseRequest {
        public DuckAudioRequest() {
            this.method = "DuckAudio";
        }

        public int id() {
            // Exposes the id assigned at construction or decoded by fromJson, so a reply can echo
            // it.
            return this.id;
        }

        public DuckAudioRequest fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, DuckAudioRequest.class);
        }
    }

    public static class UnDuckAudioRequest extends BaseRequest {
        public UnDuckAudioRequest() {
            this.method = "UnDuckAudio";
        }

        public int id() {
            return this.id;
        }

        public UnDuckAudioRequest fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, UnDuckAudioRequest.class);
        }
    }

    public static class DrivingRestrictionNotification extends BaseNotification {
        public static final int LEVEL_CANCEL = 0;
        public static final int LEVEL_DEFAULT = 1;
        public static final int LEVEL_STRICT = 2;

        public DrivingRestrictionNotification() {
            this.method = "DrivingRestriction";
        }

        public DrivingRestrictionNotification level(int level) {
            this.params.addProperty("level", level);
            return this;
        }

        public int level() {
            // Unlike most getters here, level has no default: without a level key get returns null
            // and the call throws NullPointerException. LEVEL_CANCEL is 0, so an explicit 0 is a
            // real value.
            return this.params.get("level").getAsInt();
        }

        public DrivingRestrictionNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, DrivingRestrictionNotification.class);
        }
    }

    public static class ScreenLockoutNotification extends BaseNotification {
        public ScreenLockoutNotification lock(boolean lock) {
            this.params.addProperty("lock", lock);
            return this;
        }

        public boolean lock() {
            // Reads without a has check, so a notification lacking lock throws rather than
            // returning false.
            return this.params.get("lock").getAsBoolean();
        }

        public ScreenLockoutNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, ScreenLockoutNotification.class);
        }
    }

    public static class LocaleIdentifier extends BaseNotification {
        public LocaleIdentifier() {
            this.method = "LocaleIdentifier";
        }

        public LocaleIdentifier locale (String locale) {
            this.params.addProperty("locale", locale);
            return this;
        }

        public String locale() {
            // Both locale getters read without a has check and throw when their key is absent,
            // unlike the matching getters on SetupRequest that return null.
            return this.params.get("locale").getAsString();
        }

        public LocaleIdentifier displayLocale (String displayLocale) {
            this.params.addProperty("displayLocale", displayLocale);
            return this;
        }

        public String displayLocale() {
            return this.params.get("displayLocale").getAsString();
        }

        public LocaleIdentifier fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, LocaleIdentifier.class);
        }
    }

    public static class AudioControlRequest extends BaseRequest {
        public static final int COMMAND_START = 1;
        public static final int COMMAND_PAUSE = 2;
        public static final int COMMAND_STOP = 3;
        public static final int COMMAND_RESUME = 4;

        public AudioControlRequest() {
            this.method = "AudioControl";
        }

        public int command() {
            // Returns 0 when absent, which is none of the COMMAND constants.
            return this.params.has("command") ? this.params.get("command").getAsInt() : 0;
        }

        public AudioControlRequest command(int command) {
            this.params.addProperty("command", command);
            return this;
        }

        public AudioControlRequest fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, AudioControlRequest.class);
        }
    }

    public static class HUUSBStateNotification extends BaseNotification {
        public static final int STATE_DISCONNECTED = 1;
        public static final int STATE_CONNECTED = 2;

        public HUUSBStateNotification state(int state) {
            this.params.addProperty("state", state);
            return this;
        }

        public int state() {
            // Returns 0 when absent, which is neither DISCONNECTED nor CONNECTED.
            return this.params.has("state") ? this.params.get("state").getAsInt() : 0;
        }

        public HUUSBStateNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, HUUSBStateNotification.class);
        }
    }

    /**
     * Adds nothing to BaseResponse; its result stays an empty object unless filled through a
     * subclass.
     */
    public static class AudioControlResponse extends BaseResponse {}

    public static class PRNDLNotification extends BaseNotification {
        public static final int LEVER_STATUS_UNKNOWN = 0;
        public static final int LEVER_STATUS_PARKING = 1;
        public static final int LEVER_STATUS_REVERSE = 2;
        public static final int LEVER_STATUS_NEUTRAL = 3;
        public static final int LEVER_STATUS_DRIVE = 4;
        public static final int LEVER_STATUS_LOW = 5;

        /**
         * Reads the lever as a one-letter string and compares case-sensitively. For example D
         * gives 4, while d or an absent status gives LEVER_STATUS_UNKNOWN.
         */
        public int status() {
            if (this.params.has("status")) {
                String v = this.params.get("status").getAsString();
                if (v.contentEquals("P")) {
                    return LEVER_STATUS_PARKING;
                } else if (v.contentEquals("R")) {
                    return LEVER_STATUS_REVERSE;
                } else if (v.contentEquals("N")) {
                    return LEVER_STATUS_NEUTRAL;
                } else if (v.contentEquals("D")) {
                    return LEVER_STATUS_DRIVE;
                } else if (v.contentEquals("L")) {
                    return LEVER_STATUS_LOW;
                }
            }
            return LEVER_STATUS_UNKNOWN;
        }

        /**
         * Reads the lever as a number and accepts only 1 to 5. For example 6 or an absent lever
         * gives 0.
         */
        public int lever() {
            if (this.params.has("lever")) {
                int lever = this.params.get("lever").getAsInt();
                switch (lever) {
                    case LEVER_STATUS_PARKING:
                    case LEVER_STATUS_REVERSE:
                    case LEVER_STATUS_NEUTRAL:
                    case LEVER_STATUS_DRIVE:
                    case LEVER_STATUS_LOW:
                        return lever;
                }
            }
            return LEVER_STATUS_UNKNOWN;
        }

        public PRNDLNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, PRNDLNotification.class);
        }
    }

    public static class VideoPlaybackRequest extends BaseRequest {
        public static final int COMMAND_PLAY = 1;
        public static final int COMMAND_PAUSE = 2;
        public static final int COMMAND_STOP = 3;

        public VideoPlaybackRequest() {
            this.method = "VideoPlayback";
        }

        public String url() {
            // Returns null when no url key is present.
            return this.params.has("url") ? this.params.get("url").getAsString() : null;
        }

        /**
         * The w and h keys hold right and bottom coordinates, so after the subtraction x + w gives
         * back the original w value. For example x 10, y 20, w 110, h 70 yield Rect(10, 20, 110,
         * 70), 100 by 50 pixels. Each of the four keys must be present or get returns null and the
         * call throws.
         */
        public Rect window() {
            if (this.params.has("window")) {
                int x,y,w,h;
                JsonObject window = this.params.get("window").getAsJsonObject();
                x = window.get("x").getAsInt();
                y = window.get("y").getAsInt();
                w = window.get("w").getAsInt() - x; // width is actually x2 minus x1
                h = window.get("h").getAsInt() - y; // height is actually y2 minus y1
                return new Rect(x, y, x + w, y + h);
            }
            return null;
        }

        public int command() {
            return this.params.has("command") ? this.params.get("command").getAsInt() : 0;
        }

        public VideoPlaybackRequest fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, VideoPlaybackRequest.class);
        }
    }

    public static class VideoPlaybackResponse extends BaseResponse {
        public int code() {
            // Returns 0 when the reply carries no code.
            return this.result.has("code") ? this.result.get("code").getAsInt() : 0;
        }

        public VideoPlaybackResponse fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, VideoPlaybackResponse.class);
        }
    }

    public static class HistoryBackRequest extends BaseRequest {
        public HistoryBackRequest() {
            this.method = "HistoryBack";
        }

        public HistoryBackRequest fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, HistoryBackRequest.class);
        }
    }

    /**
     * Has no no-argument constructor and no fromJson, so it is built locally with the request id
     * and sent.
     */
    public static class HistoryBackResponse extends BaseResponse {
        public static final int RESPONSE_CODE_SUCCESS = 0;
        public static final int RESPONSE_CODE_NO_HISTORY = 1;

        public HistoryBackResponse(int id) {
            this.id = id;
        }

        public HistoryBackResponse code(int code) {
            this.result.addProperty("code", code);
            return this;
        }

        public int code() {
            // An absent code reads as 0, the same as RESPONSE_CODE_SUCCESS.
            return this.result.has("code") ? this.result.get("code").getAsInt() : 0;
        }
    }

    /**
     * The reply to this request is decoded as a ReadSystemDataResponse when one is registered
     * under this request's id.
     */
    public static class ReadSystemDataRequest extends BaseRequest {
        public ReadSystemDataRequest() {
            this.method = "ReadSystemData";
        }

        public int id() {
            return this.id;
        }

        public ReadSystemDataRequest type(int type) {
            this.params.addProperty("type", type);
            return this;
        }
    }

    public static class ReadSystemDataResponse extends BaseResponse implements JsonMessage {
        /**
         * Applies the same range check as SystemDataNotification.type to the type inside result.
         */
        public int type() {
            if (this.result.has("type")) {
                int type = this.result.get("type").getAsInt();
                if (type >= SystemDataNotification.TYPE_FIRST_USED && type < SystemDataNotification.TYPE_NEXT_AVAILABLE) {
                    return type;
                }
            }
            return SystemDataNotification.TYPE_UNKNOWN;
        }

        public Object data() {
            // Shares the decoding of SystemDataNotification.getData but applies it to result
            // instead of params.
            return SystemDataNotification.getData(this.result);
        }

        @Override
        public JsonMessage fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, ReadSystemDataResponse.class);
        }
    }

    /**
     * Carries one typed value per message: type selects how data is decoded by getData.
     */
    public static class SystemDataNotification extends BaseNotification {
        public static final int TYPE_UNKNOWN = 0;
        private static final int TYPE_FIRST_USED = 0x1001;
        public static final int TYPE_GPS = TYPE_FIRST_USED;
        public static final int TYPE_E_CODE = 0x1002;
        public static final int TYPE_TOTAL_MILLAGE = 0x1003;
        public static final int TYPE_VEHICLE_SPEED = 0x1004;
        public static final int TYPE_DRIVING_RESTRICTION= 0x1005;
        public static final int TYPE_PRNDL = 0x1006;
        public static final int TYPE_NIGHT_MODE = 0x1007;
        public static final int TYPE_BLUETOOTH_DEVICE_ADDRESS = 0x1009;
        public static final int TYPE_APP_VERSION = 0x100A;
        public static final int TYPE_APP_MESSAGE_VERSION = 0x100B;
        /**
         * One past the last defined type, 0x100C. 0x1008 lies inside the range without a named
         * constant, so type() returns it as it is.
         */
        private static final int TYPE_NEXT_AVAILABLE = TYPE_APP_MESSAGE_VERSION + 1;

        public int type() {
            if (this.params.has("type")) {
                int type = this.params.get("type").getAsInt();
                // Only types in [0x1001, 0x100C) are reported as they are. Anything else,
                // including an absent type, reads as TYPE_UNKNOWN.
                if (type >= TYPE_FIRST_USED && type < TYPE_NEXT_AVAILABLE) {
                    return type;
                }
            }
            return TYPE_UNKNOWN;
        }

        public Object data() {
            return getData(this.params);
        }

        /**
         * Package-private static so ReadSystemDataResponse can decode its result with the same
         * rules. It switches on the raw type, not on the range-checked value from type(). Returns
         * null when data is absent.
         */
        static Object getData(JsonObject jo) {
            Object data = null;
            if (jo.has("data")) {
                // Without a type key the value stays 0 and data falls to the string branch.
                int type = 0;
                if (jo.has("type")) {
                    type = jo.get("type").getAsInt();
                }
                switch (type) {
                    case TYPE_VEHICLE_SPEED:
                        // getAsDouble also parses a numeric string, so data "12.5" and data 12.5
                        // both give the Double 12.5.
                        data = jo.get("data").getAsDouble();
                        break;
                    case TYPE_E_CODE:
                    case TYPE_TOTAL_MILLAGE:
                        data = jo.get("data").getAsString();
                        break;
                    case TYPE_GPS:
                        try {
                            data = jo.get("data").getAsJsonArray();
                        }
                        catch (IllegalStateException ise) {
                            // Not a JSON array: fall back to the string value
                            data = jo.get("data").getAsString();
                        }
                        break;
                    case TYPE_UNKNOWN:
                    default:
                        // Any type without a case, including 0x1008 and the night mode and version
                        // types, is returned as a String.
                        data = jo.get("data").getAsString();
                        break;
                }
            }
            return data;
        }

        public SystemDataNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, SystemDataNotification.class);
        }
    }

    /**
     * The codes are static, so Gson does not write them into the serialized reply.
     */
    public static class SetupResponse extends BaseResponse {
        public static int CODE_CANNOT_START_VIDEO_LINK = -1;
        public static int CODE_SUCCESS = 0;

        @Override
        public SetupResponse id(int id) {
            this.id = id;
            return this;
        }

        @Override
        public int id() {
            return id;
        }

        public SetupResponse code(int code) {
            this.result.addProperty("code", code);
            return this;
        }

        public int code() {
            // An absent code reads as 0, the same as CODE_SUCCESS.
            return this.result.has("code") ? this.result.get("code").getAsInt() : 0;
        }

        public SetupResponse videoAddress(String videoAddress) {
            this.result.addProperty("videoAddress", videoAddress);
            return this;
        }

        public String videoAddress() {
            return this.result.has("videoAddress") ? this.result.get("videoAddress").getAsString() : null;
        }

        public SetupResponse videoPort(int videoPort) {
            this.result.addProperty("videoPort", videoPort);
            return this;
        }

        public int videoPort() {
            return this.result.has("videoPort") ? this.result.get("videoPort").getAsInt() : 0;
        }


        public SetupResponse fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, SetupResponse.class);
        }

        /**
         * Stamps os, osVersion and the local time into result each time it is called; addProperty
         * replaces the previous values, so repeated calls leave one time, the latest. Locale.US
         * keeps the digits in ASCII whatever the device locale.
         */
        public String toJson() {
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String time = dateFormat.format(date);
            this.result.addProperty("os", "Android");
            this.result.addProperty("osVersion", Build.VERSION.RELEASE);
            this.result.addProperty("time", time);
            Gson g = new Gson();
            return g.toJson(this);
        }
    }

    /**
     * parseMessage routes an incoming Setup message here; the values below are read from its
     * params with null or 0 when a key is absent.
     */
    public static class SetupRequest extends BaseRequest {
        public static final int CHANNEL_BLUETOOTH = 1;
        public static final int CHANNEL_USB = 2;

        public SetupRequest() {
            this.method="Setup";
        }

        public int id() {
            return this.id;
        }

        public SetupRequest model(String model) {
            this.params.addProperty("model", model);
            return this;
        }

        public String model() {
            return this.params.has("model") ? this.params.get("model").getAsString() : null;
        }

        public SetupRequest protocolVersion(String protocolVersion) {
            this.params.addProperty("protocolVersion", protocolVersion);
            return this;
        }

        public String protocolVersion() {
            return this.params.has("protocolVersion") ? this.params.get("protocolVersion").getAsString() : null;
        }

        public SetupRequest widthPixels(int width) {
            this.params.addProperty("widthPixels", width);
            return this;
        }

        public int widthPixels() {
            return this.params.has("widthPixels") ? this.params.get("widthPixels").getAsInt() : 0;
        }

        public SetupRequest heightPixels(int value) {
            this.params.addProperty("heightPixels", value);
            return this;
        }

        public int heightPixels() {
            return this.params.has("heightPixels") ? this.params.get("heightPixels").getAsInt() : 0;
        }

        public SetupRequest maxFps(int value) {
            this.params.addProperty("maxFps", value);
            return this;
        }

        public int maxFps() {
            return this.params.has("maxFps") ? this.params.get("maxFps").getAsInt() : 0;
        }

        public enum Channel {
            UNKNOWN,
            BLUETOOTH,
            USB
        }

        /**
         * UNKNOWN writes nothing, so any channel already in params stays as it was. A null
         * argument throws on the switch.
         */
        public SetupRequest channel(Channel c) {
            switch(c) {
                case BLUETOOTH:
                    this.params.addProperty("channel", 1);
                    break;
                case USB:
                    this.params.addProperty("channel", 2);
                    break;
            }
            // We don't support the UNKNOWN value
            return this;
        }

        public Channel channel() {
            // Absent or unrecognized values map to UNKNOWN. For example channel 3 returns UNKNOWN.
            int c = this.params.has("channel") ? this.params.get("channel").getAsInt() : 0;
            switch (c) {
                case CHANNEL_BLUETOOTH:
                    return Channel.BLUETOOTH;
                case CHANNEL_USB:
                    return Channel.USB;
            }
            return Channel.UNKNOWN;
        }

        public String locale() {
            return this.params.has("locale") ? this.params.get("locale").getAsString() : null;
        }

        public SetupRequest locale(String locale) {
            this.params.addProperty("locale", locale);
            return this;
        }

        public String displayLocale() {
            return this.params.has("displayLocale") ? this.params.get("displayLocale").getAsString() : null;
        }

        public SetupRequest displayLocale(String displayLocale) {
            this.params.addProperty("displayLocale", displayLocale);
            return this;
        }

        public SetupRequest avgBps(int avgBps) {
            this.params.addProperty("avgBps", avgBps);
            return this;
        }

        public int avgBps() {
            return this.params.has("avgBps") ? this.params.get("avgBps").getAsInt() : 0;
        }

        /**
         * bdaddr, appVersion and appMessageVersion have getters only; they are read from an
         * incoming request.
         */
        public String bdaddr() {
            return this.params.has("bdaddr") ? this.params.get("bdaddr").getAsString() : null;
        }

        public String appVersion() {
            return this.params.has("appVersion") ? this.params.get("appVersion").getAsString() : null;
        }

        public String appMessageVersion() {
            return this.params.has("appMessageVersion") ? this.params.get("appMessageVersion").getAsString() : null;
        }

        public SetupRequest fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, SetupRequest.class);
        }

    }

    /**
     * Decodes a reply whose result is a single primitive, by hand rather than by field mapping.
     */
    public static class ParsedResponse implements JsonMessage {
        public String jsonrpc = JSONRPC_VERSION;
        protected JsonPrimitive id;

        protected JsonPrimitive result;

        public int getId() {
            // Both getters return 1 when their field is null, so an unset id or result reads as 1,
            // not 0.
            return id != null ? id.getAsInt() : 1;
        }
        public int getResult() {
            return result != null ? result.getAsInt() : 1;
        }

        /**
         * Builds and returns a new instance instead of filling this one. jsonrpc, id and result
         * must all be present and primitive: a missing key throws NullPointerException and an
         * object or array throws IllegalStateException, which parseMessage reports as -32700.
         */
        public ParsedResponse parse (String str) {
            Gson gson= new Gson();
            JsonObject jobj = gson.fromJson(str, JsonObject.class);
            ParsedResponse jrpcresponse =new ParsedResponse();
            jrpcresponse.jsonrpc = jobj.get("jsonrpc").getAsString(); //mandatory
            jrpcresponse.id = jobj.get("id").getAsJsonPrimitive();
            jrpcresponse.result = jobj.get("result").getAsJsonPrimitive(); //mandatory
            return jrpcresponse;
        }

        @Override
        public JsonMessage fromJson(String json) {
            return parse(json);
        }
    }

    /**
     * Same decoding as ParsedResponse, with its own type so the two can be registered and told
     * apart with instanceof.
     */
    public static class ParsedResponseAlt implements JsonMessage {
        public String jsonrpc = JSONRPC_VERSION;
        protected JsonPrimitive id;
        protected JsonPrimitive result;

        public int getId() {
            return id != null ? id.getAsInt() : 1;
        }
        public int getResult() {
            return result != null? result.getAsInt() : 1;
        }

        public ParsedResponseAlt parse (String str) {
            Gson gson= new Gson();
            JsonObject jobj = gson.fromJson(str, JsonObject.class);
            ParsedResponseAlt pr2 =new ParsedResponseAlt();
            pr2.jsonrpc = jobj.get("jsonrpc").getAsString();
            pr2.id = jobj.get("id").getAsJsonPrimitive(); // same as the id in the request
            pr2.result = jobj.get("result").getAsJsonPrimitive();
            return pr2;
        }

        public JsonMessage fromJson(String json) {
            return parse(json);
        }
    }


    /**
     * The reply is decoded as an HUKeyboardResponse when one is registered under this request's
     * id.
     */
    public static class HUKeyboardRequest extends BaseRequest {
        public HUKeyboardRequest() {
            this.method = "HUNativeKeyboard";
        }

        public int id() {
            return this.id;
        }

        public HUKeyboardRequest initial(String initial) {
            this.params.addProperty("initial", initial);
            return this;
        }

        public HUKeyboardRequest title(String title) {
            this.params.addProperty("title", title);
            return this;
        }

        /**
         * TEXT, NUMERIC and PHONE map to 0, 1 and 2; every other constant also writes 0. A null
         * argument throws on the switch.
         */
        public HUKeyboardRequest type(HUKeyboardUtil.KeyboardType t) {
            switch (t) {
                case TEXT:
                    this.params.addProperty("type", 0);
                    break;
                case NUMERIC:
                    this.params.addProperty("type", 1);
                    break;
                case PHONE:
                    this.params.addProperty("type", 2);
                    break;
                default:
                    this.params.addProperty("type", 0);
                    break;
            }
            return this;
        }

        /**
         * ORs the values of all flags into one int, so an empty array writes 0 and a repeated flag
         * changes nothing. A null array throws.
         */
        public HUKeyboardRequest flags(HUKeyboardUtil.KeyboardFlag[] flags) {
            int value = 0 ;
            for (HUKeyboardUtil.KeyboardFlag f: flags) {
                value |= f.getValue();
            }
            this.params.addProperty("flags", value);
            return this;
        }
    }

    public static class HUKeyboardResponse extends BaseResponse implements JsonMessage {
        public HUKeyboardResponse id(int id) {
            this.id = id;
            return this;
        }

        /**
         * Replaces the whole result object rather than merging keys, and accepts null, which
         * getResult guards against.
         */
        public HUKeyboardResponse result(JsonObject result) {
            this.result = result;
            return this;
        }

        /**
         * Returns the entered text, or an empty string when result is null or has no text key.
         */
        public String getResult() {
            if (this.result != null && this.result.has("text")) {
                return this.result.get("text").getAsString();
            }
            return "";
        }

        public JsonMessage fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, HUKeyboardResponse.class);
        }
    }

    public static final class ShowErrorRequest extends BaseRequest {
        public ShowErrorRequest() {
            this.method = "ShowError";
        }

        public ShowErrorRequest message(String message) {
            this.params.addProperty("message", message);
            return this;
        }

        public int id() {
            return this.id;
        }
    }

    /**
     * Only the code accessor is typed; it returns 0 when the reply has none.
     */
    public static final class ShowErrorResponse extends BaseResponse implements JsonMessage {
        public JsonMessage fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, ShowErrorResponse.class);
        }

        public int code() {
            return this.result.has("code") ? this.result.get("code").getAsInt() : 0;
        }
    }

    /**
     * Carries no params; only the method name and id are sent.
     */
    public static final class RTIClearLayoutRequest extends BaseRequest {
        public RTIClearLayoutRequest() {
            this.method = "ClearLayout";
        }

        public int id() {
            return this.id;
        }
    }

    /**
     * Has no typed accessors; it serves as the prototype that marks the reply as received.
     */
    public static final class RTIClearLayoutResponse extends BaseResponse implements JsonMessage {
        public JsonMessage fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, RTIClearLayoutResponse.class);
        }
    }

    public static class InteractionEventNotification extends BaseNotification {
        public static final int TYPE_UNKNOWN = 0;
        public static final int TYPE_SHORT_BEEP = 1;
        public static final int TYPE_LONG_BEEP = 2;

        public InteractionEventNotification() {
            this.method = "InteractionEvent";
        }

        public int type() {
            // Returns the stored number without validation, so a decoded message can yield values
            // other than 0, 1 or 2.
            return  this.params.has("type") ? this.params.get("type").getAsInt() : TYPE_UNKNOWN;
        }

        /**
         * Anything other than 1 or 2 is stored as 0. For example type(5) writes type 0.
         */
        public InteractionEventNotification type(int type) {
            if (type == TYPE_SHORT_BEEP || type == TYPE_LONG_BEEP) {
                this.params.addProperty("type", type);
            } else {
                this.params.addProperty("type", TYPE_UNKNOWN);
            }
            return this;
        }

        public InteractionEventNotification fromJson(String json) {
            Gson g = new Gson();
            return g.fromJson(json, InteractionEventNotification.class);
        }
    }
}
