package com.fenvovel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's backend hosts (the environment.json host list: USER, ENTITY, MAP, ADS,
 * SPEECH, WEATHER, SCOUTME, LOGSHED, HTMLPOI, RASTER_MAP_URL, FEATURE_CONFIG, and the tile hosts VECTORMAP and
 * TRAFFICTILE). One small HTTP server on loopback that computes each answer from the request:
 * <ul>
 * <li>USER: users are registered and log in in memory (a wrong password is refused), tokens are
 * issued and refreshed, receipts are stored as sent and listed back (unencrypted, which the app
 * takes as no paid receipt), saved items/markers/profile sync per user, feedback is kept.</li>
 * <li>ENTITY: search over the small place list below by name, category or city, nearest first (an
 * address asked for answers the address of each place there; a reverse geocode answers the nearest
 * place's address); suggestions by name prefix; details (and facets: the place list has none) by id.</li>
 * <li>MAP: a route between the given points along a grid of streets named after the places
 * nearby (see {@link #directions}), with its distance and a time at {@link #DRIVE_SPEED_MPS};
 * tiles and traffic are not served.</li>
 * <li>ADS: no ads. WEATHER: current conditions worked out from the latitude asked for.
 * SCOUTME: tiny URLs made from the request, drive updates accepted. SPEECH: cannot hear what the
 * recorded audio says, so it answers a recording with what the person at the microphone is said to
 * have spoken ({@link #hear}, or the system property {@code standin.heard} as
 * {@code COMMAND:words}), with the place its search finds for the words when the command goes to
 * a place, else recognises nothing; it speaks a name or street asked for as tones
 * ({@link #audio}). LOGSHED: log uploads accepted. RASTER_MAP_URL: a plain picture of the size asked for.
 * HTMLPOI: a page listing what it was opened with. FEATURE_CONFIG: the remote feature config,
 * with the store version that {@code standin.storeVersion} names.</li>
 * </ul>
 * The port comes from the system property {@code standin.port} (default {@link #DEFAULT_PORT}, the
 * port that the shipped environment.json names in its STANDIN host, which the other hosts refer to
 * and the "STANDIN" secret setting overrides); port 0 picks a free one.
 * Run it alone with {@code main}, or start it in a test with {@link #start(int)}.
 */
public final class StandInBackend {

    public static final int DEFAULT_PORT = 18480;

    /** Speed of the routes: 50 km/h. */
    static final double DRIVE_SPEED_MPS = 50 / 3.6;

    private static final int USER_OK = 13200, USER_INVALID = 13400, USER_NEED_AUTH = 13401, USER_FORBIDDEN = 13403,
            USER_NOT_FOUND = 13404, USER_EXISTS = 13803;
    private static final int ENTITY_OK = 12200, ENTITY_ZERO_RESULTS = 12204, ENTITY_INVALID = 12400, ENTITY_UNKNOWN = 12404;
    private static final int MAP_OK = 11200, MAP_INVALID = 11400;
    private static final int ADS_OK = 15200;

    /** id, name, category ids, street, city, state, postal code, lat, lon, phone. */
    private static final String[][] PLACES = {
            {"1001", "Blue Door Coffee", "241", "120 Market St", "San Francisco", "CA", "94105", "37.7936", "-122.3966", "4155550101"},
            {"1002", "Mission Coffee Roasters", "241", "2300 Mission St", "San Francisco", "CA", "94110", "37.7609", "-122.4190", "4155550102"},
            {"1003", "Harbor Espresso Bar", "241", "1 Ferry Building", "San Francisco", "CA", "94111", "37.7955", "-122.3937", "4155550103"},
            {"1004", "Sunset Coffee House", "241", "3901 Irving St", "San Francisco", "CA", "94122", "37.7635", "-122.5010", "4155550104"},
            {"1005", "Civic Center Fuel", "811", "250 Van Ness Ave", "San Francisco", "CA", "94102", "37.7781", "-122.4196", "4155550105"},
            {"1006", "Bayshore Gas & Go", "811", "2800 Bayshore Blvd", "Daly City", "CA", "94014", "37.7080", "-122.4040", "4155550106"},
            {"1007", "Fifth Street Garage", "600", "833 Mission St", "San Francisco", "CA", "94103", "37.7836", "-122.4053", "4155550107"},
            {"1008", "Union Square Parking", "600", "333 Post St", "San Francisco", "CA", "94108", "37.7880", "-122.4075", "4155550108"},
            {"1009", "Golden Noodle Kitchen", "248", "610 Grant Ave", "San Francisco", "CA", "94108", "37.7925", "-122.4058", "4155550109"},
            {"1010", "Pier Fish Grill", "248", "39 Pier", "San Francisco", "CA", "94133", "37.8087", "-122.4098", "4155550110"},
            {"1011", "Castro Market", "221", "4075 18th St", "San Francisco", "CA", "94114", "37.7609", "-122.4350", "4155550111"},
            {"1012", "Palo Alto Coffee Corner", "241", "450 University Ave", "Palo Alto", "CA", "94301", "37.4470", "-122.1600", "6505550112"},
            {"1013", "North Beach Tavern", "163", "1450 Stockton St", "San Francisco", "CA", "94133", "37.7990", "-122.4087", "4155550113"},
            {"1014", "Dogpatch Pub", "163", "2200 3rd St", "San Francisco", "CA", "94107", "37.7600", "-122.3885", "4155550114"},
            {"1015", "Hayes Valley Bistro", "226", "500 Hayes St", "San Francisco", "CA", "94102", "37.7765", "-122.4247", "4155550115"},
            {"1016", "Sansome Street ATM", "374", "1 Sansome St", "San Francisco", "CA", "94104", "37.7905", "-122.4012", "4155550116"},
            {"1017", "Nob Hill Inn", "595", "1000 Pine St", "San Francisco", "CA", "94109", "37.7904", "-122.4133", "4155550117"},
            {"1018", "San Francisco International Airport", "588", "780 S Airport Blvd", "San Francisco", "CA", "94128", "37.6213", "-122.3790", "6505550118"},
            {"1019", "Stonestown Shops", "4090", "3251 20th Ave", "San Francisco", "CA", "94132", "37.7281", "-122.4765", "4155550119"},
            {"1020", "Presidio Picture House", "181", "2340 Chestnut St", "San Francisco", "CA", "94123", "37.8003", "-122.4410", "4155550120"},
    };

    /** Category id and the words that find it. */
    private static final String[][] CATEGORIES = {
            {"241", "coffee cafe espresso"},
            {"811", "gas fuel petrol station"},
            {"600", "parking garage"},
            {"248", "food restaurant dining"},
            {"221", "grocery market"},
            {"163", "bar bars pub tavern"},
            {"226", "restaurant restaurants dining"},
            {"374", "atm atms cash"},
            {"595", "lodging hotel inn"},
            {"588", "airport airports"},
            {"4090", "shopping shops mall"},
            {"181", "movies cinema theater"},
    };

    private final HttpServer server;

    /** Registered users by credential key. */
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    /** User id by secure token, and by refresh token. */
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> refreshTokens = new HashMap<String, String>();
    /** Receipts as sent, by owner (user id or device uid). */
    private final Map<String, JSONArray> receipts = new HashMap<String, JSONArray>();
    /** Synced records by owner and data type, each by server sync id. */
    private final Map<String, Map<String, JSONObject>> syncStore = new HashMap<String, Map<String, JSONObject>>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> tinyUrls = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> sharedDrives = new HashMap<String, JSONObject>();
    private int logUploads;
    private long syncCounter;
    private final List<String[]> utterances = new ArrayList<String[]>();

    private StandInBackend(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on the loopback address; port 0 picks a free port.
     */
    public static StandInBackend start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StandInBackend backend = new StandInBackend(httpServer);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        StandInBackend backend = start(port);
        System.out.println("stand-in backend on " + backend.baseUrl());
    }

    /** The URL to use as every host, e.g. http://127.0.0.1:18480. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * What the person at the microphone says next: a speech command name (SEARCH, MAP, DRIVE, ...;
     * null for none) and the words naming the place. The next recording sent is answered with it.
     */
    public synchronized void hear(String command, String words) {
        utterances.add(new String[] {command, words});
    }

    /** The feedback requests received, oldest first. */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<JSONObject>(feedback);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        try {
            Reply reply = route(exchange.getRequestMethod(), path, query, body, exchange);
            send(exchange, reply.httpStatus, reply.contentType, reply.body);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Reply route(String method, String path, Map<String, String> query, byte[] body, HttpExchange exchange)
            throws JSONException {
        String text = new String(body, StandardCharsets.UTF_8);
        if (path.startsWith("/user/v6/")) {
            return Reply.json(user(method, path.substring("/user/v6/".length()), query, text, exchange));
        }
        if (path.startsWith("/entity/v1/search")) {
            return Reply.json(search(query));
        }
        if (path.startsWith("/entity/v1/suggestions")) {
            return Reply.json(suggestions(query));
        }
        if (path.startsWith("/entity/v1/entityDetail") || path.startsWith("/entity/v1/facet")) {
            return Reply.json(detail(query));
        }
        if (path.startsWith("/maps/v4/directions")) {
            return Reply.json(directions(query));
        }
        if (path.equals("/staticmapsapi") || path.equals("/maps/v4/staticmap")) {
            Map<String, String> params = new HashMap<String, String>(query);
            params.putAll(parseQuery(text));
            return new Reply(200, "image/png", staticMap(params));
        }
        if (path.startsWith("/poi/") || path.startsWith("/feedback/")) {
            return new Reply(200, "text/html; charset=utf-8", page(path, query).getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/ads/v1/")) {
            return Reply.json(new JSONObject().put("status", status(ADS_OK, null)));
        }
        if (path.equals("/xml")) {
            return new Reply(200, "text/xml", weather(query).getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/scoutme/v1/tinyurl")) {
            return Reply.json(tinyUrl(new JSONObject(text)));
        }
        if (path.equals("/scoutme/v1/eta")) {
            return Reply.json(shareEta(new JSONObject(text)));
        }
        if (path.startsWith("/speech/v1/recognition")) {
            return Reply.json(recognition(body, query));
        }
        if (path.endsWith("/LahainaFeatureConfigUSAndroid.json")) {
            return Reply.json(featureConfig());
        }
        if (path.startsWith("/speech/v1/audio")) {
            return Reply.json(audio(query));
        }
        if (path.startsWith("/logshed/")) {
            logUploads++;
            return Reply.json(new JSONObject().put("received", logUploads));
        }
        return new Reply(404, "text/plain", ("not served: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * What was said: the command and its words. A command that goes to a place (DRIVE, MAP) comes
     * with the place that a search for the words finds nearest the point sent (lat, lon), as the
     * entity's JSON; when no place is found for them the words go back without a command.
     */
    private JSONObject recognition(byte[] audio, Map<String, String> query) throws JSONException {
        String heard = System.getProperty("standin.heard", "");
        String[] utterance = audio.length == 0 ? null : !utterances.isEmpty() ? utterances.remove(0)
                : heard.contains(":") ? heard.split(":", 2) : null;
        if (utterance == null) {
            return new JSONObject().put("status", status(ENTITY_ZERO_RESULTS, "nothing recognised"));
        }
        String command = utterance[0];
        JSONObject place = null;
        if ("DRIVE".equals(command) || "MAP".equals(command)) {
            Map<String, String> search = new HashMap<String, String>();
            search.put("query", utterance[1]);
            search.put("limit", "1");
            search.put("current_location", query.get("lat") + "," + query.get("lon"));
            JSONArray found = search(search).optJSONArray("result");
            place = found == null || found.length() == 0 ? null : found.getJSONObject(0).getJSONObject("entity");
            command = place == null ? null : command;
        }
        return new JSONObject().put("status", status(ENTITY_OK, null)).putOpt("command", command)
                .put("entityName", utterance[1]).putOpt("entity", place == null ? null : place.toString());
    }

    /**
     * The remote feature config: every feature on, and the store's newest app version from the
     * system property {@code standin.storeVersion} (default 603000, the installed version).
     */
    private static JSONObject featureConfig() throws JSONException {
        int storeVersion = Integer.getInteger("standin.storeVersion", 603000);
        return new JSONObject().put("storeApplicationVersion", storeVersion)
                .put("appRating", new JSONObject().put("featureStatus", true).put("HUType", "Lahaina & Waikiki")
                        .put("succesfullNavigationsForEnjoySGL", 3).put("succesfullNavigationsForFirstRating", 5)
                        .put("successfulNavigationsForRatingAgain", 10).put("shouldTakeInAccountRerouting", false)
                        .put("shouldDisplayAtStartup", true).put("shouldDisplayAtDisconnect", false)
                        .put("successfulNavigationQuitDistanceInMeters", 200)
                        .put("successfulNavigationQuitDistanceInPercentage", 90)
                        .put("successfulNavigationWithoutArrival", false))
                .put("mixPanel", new JSONObject().put("featureStatus", false))
                .put("forceUpdate", new JSONObject().put("featureStatus", true).put("minOSVersion", 21)
                        .put("skipLimit", 3).put("upperTriggerThreshold", storeVersion)
                        .put("updateMessageEN", "Version " + storeVersion + " is in the store. Update now to keep the app working with your car.")
                        .put("updateMessageFR", "La version " + storeVersion + " est disponible. Mettez l'application à jour.")
                        .put("genericUpdateMessageEN", "An update is available in the store.")
                        .put("genericUpdateMessageFR", "Une mise à jour est disponible."))
                .put("speedLimit", new JSONObject().put("featureStatus", true))
                .put("miniNavPanel", new JSONObject().put("featureStatus", true))
                .put("RMNavTurnList", new JSONObject().put("featureStatus", true));
    }

    /**
     * The spoken name or street asked for: a WAV (16 kHz, 16-bit mono) of one short tone a letter
     * or digit, whose pitch follows the letter, and a pause for anything else; the text is the
     * WAV's title (INFO INAM).
     */
    private JSONObject audio(Map<String, String> query) throws JSONException {
        String text = query.containsKey("entity") ? query.get("entity") : query.getOrDefault("street", "");
        if (text.trim().isEmpty()) {
            return new JSONObject().put("status", status(ENTITY_INVALID, "nothing to say"));
        }
        int rate = 16000, perCharacter = rate / 12;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (char c : text.toLowerCase(Locale.US).toCharArray()) {
            double frequency = 150 + (c % 32) * 10;
            for (int n = 0; n < perCharacter; n++) {
                short sample = Character.isLetterOrDigit(c)
                        ? (short) (8000 * Math.sin(Math.PI * n / perCharacter) * Math.sin(2 * Math.PI * frequency * n / rate)) : 0;
                pcm.write(sample);
                pcm.write(sample >> 8);
            }
        }
        byte[] title = (text + (text.length() % 2 == 0 ? "\0\0" : "\0")).getBytes(StandardCharsets.UTF_8);
        ByteBuffer wav = ByteBuffer.allocate(64 + title.length + pcm.size()).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(56 + title.length + pcm.size())
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("LIST".getBytes(StandardCharsets.US_ASCII)).putInt(12 + title.length)
                .put("INFOINAM".getBytes(StandardCharsets.US_ASCII)).putInt(title.length).put(title)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.size()).put(pcm.toByteArray());
        JSONObject audio = new JSONObject().put("type", query.containsKey("entity") ? "ENTITY" : "STREET")
                .put("audio", Base64.getEncoder().encodeToString(wav.array()));
        return new JSONObject().put("status", status(ENTITY_OK, null)).put("audios", new JSONArray().put(audio));
    }

    // ---------------------------------------------------------------- user

    private JSONObject user(String method, String endpoint, Map<String, String> query, String text, HttpExchange exchange)
            throws JSONException {
        JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        switch (endpoint) {
            case "identity/register":
                return register(request);
            case "identity/login":
                return login(request);
            case "identity/logout":
                return logout(request);
            case "identity/refresh":
                return refresh(query);
            case "identity/password_reset_token":
                return users.containsKey(query.get("credentials_key"))
                        ? new JSONObject().put("status", status(USER_OK, null)).put("reset_token", UUID.randomUUID().toString())
                        : new JSONObject().put("status", status(USER_NOT_FOUND, "unknown account"));
            case "receipt":
                return "GET".equals(method) ? activeReceipts(query) : saveReceipt(request);
            case "sync":
                return sync(request, exchange.getRequestHeaders().getFirst("X-TN-UserId"));
            case "feedback":
                feedback.add(request);
                return new JSONObject().put("status", status(USER_OK, null));
            default:
                return new JSONObject().put("status", status(USER_NOT_FOUND, "not served: " + endpoint));
        }
    }

    private JSONObject register(JSONObject request) throws JSONException {
        JSONObject credentials = request.optJSONObject("credentials");
        if (credentials == null || credentials.optString("key").isEmpty() || credentials.optString("secret").isEmpty()) {
            return new JSONObject().put("status", status(USER_INVALID, "credentials with key and secret are required"));
        }
        String key = credentials.getString("key");
        if (users.containsKey(key)) {
            return new JSONObject().put("status", status(USER_EXISTS, "User Account already exist"))
                    .put("user_id", users.get(key).getString("user_id"));
        }
        JSONObject user = new JSONObject();
        user.put("user_id", UUID.randomUUID().toString());
        // the customer-service record id that support reads to the user: short, from the user id
        user.put("csr_id", user.getString("user_id").substring(0, 8).toUpperCase());
        user.put("secret", credentials.getString("secret"));
        user.put("type", credentials.optString("type", "ANONYMOUS"));
        user.put("first_name", request.optString("first_name"));
        user.put("last_name", request.optString("last_name"));
        users.put(key, user);
        return new JSONObject().put("status", status(USER_OK, null)).put("user_id", user.getString("user_id"))
                .put("key", key).put("type", user.getString("type"));
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject credentials = request.optJSONObject("credentials");
        if (credentials == null || credentials.optString("key").isEmpty()) {
            return new JSONObject().put("status", status(USER_INVALID, "credentials are required"));
        }
        JSONObject user = users.get(credentials.getString("key"));
        if (user == null || !user.getString("secret").equals(credentials.optString("secret"))) {
            return new JSONObject().put("status", status(USER_FORBIDDEN, "wrong user name or password"));
        }
        return new JSONObject().put("status", status(USER_OK, null)).put("user_id", user.getString("user_id"))
                .put("csr_id", user.getString("csr_id")).put("token_set", newTokenSet(user.getString("user_id")));
    }

    private JSONObject newTokenSet(String userId) throws JSONException {
        String secureToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        sessions.put(secureToken, userId);
        refreshTokens.put(refreshToken, secureToken);
        return new JSONObject().put("secure_token", secureToken).put("refresh_token", refreshToken).put("expires_in_seconds", 3600);
    }

    private JSONObject logout(JSONObject request) throws JSONException {
        String secureToken = request.optString("secure_token");
        if (sessions.remove(secureToken) == null) {
            return new JSONObject().put("status", status(USER_NEED_AUTH, "secureToken is invalid"));
        }
        refreshTokens.values().remove(secureToken);
        return new JSONObject().put("status", status(USER_OK, null));
    }

    private JSONObject refresh(Map<String, String> query) throws JSONException {
        String secureToken = refreshTokens.get(query.get("refresh_token"));
        if (secureToken == null || !secureToken.equals(query.get("secure_token"))) {
            return new JSONObject().put("status", status(USER_NEED_AUTH, "secureToken/refreshToken are invalid"));
        }
        refreshTokens.remove(query.get("refresh_token"));
        String userId = sessions.remove(secureToken);
        return new JSONObject().put("status", status(USER_OK, null)).put("token_set", newTokenSet(userId));
    }

    /** Receipts belong to the logged-in user, or to the device when the token is unknown. */
    private String receiptOwner(String secureToken, JSONObject deviceInfo) {
        String userId = sessions.get(secureToken);
        if (userId != null) {
            return userId;
        }
        return deviceInfo == null ? "" : "device:" + deviceInfo.optString("device_uid");
    }

    private JSONObject saveReceipt(JSONObject request) throws JSONException {
        if (!request.has("receipt")) {
            return new JSONObject().put("status", status(USER_INVALID, "receipt is required"));
        }
        String owner = receiptOwner(request.optString("secure_token"), request.optJSONObject("device_info"));
        JSONArray list = receipts.get(owner);
        if (list == null) {
            list = new JSONArray();
            receipts.put(owner, list);
        }
        list.put(request.getJSONObject("receipt"));
        return new JSONObject().put("status", status(USER_OK, null));
    }

    /** Receipts whose offer has not expired, sent unencrypted. */
    private JSONObject activeReceipts(Map<String, String> query) throws JSONException {
        String deviceInfo = query.get("device_info");
        String owner = receiptOwner(query.get("secure_token"), deviceInfo == null ? null : new JSONObject(deviceInfo));
        JSONArray active = new JSONArray();
        JSONArray stored = receipts.get(owner);
        long now = System.currentTimeMillis();
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject receipt = stored.getJSONObject(i);
            if (receipt.optLong("offer_expiry_utc_timestamp", 0) > now) {
                active.put(receipt);
            }
        }
        return new JSONObject().put("status", status(USER_OK, null)).put("active_receipts", active.length() == 0 ? "" : active.toString())
                .put("is_encrypted", false).put("system_utc_timestamp", now);
    }

    /**
     * Stores the fresh records under new server sync ids (handing back the client's id as the
     * original id) and the updated ones under their ids, and returns them with every record of the
     * user changed since the client's last sync.
     */
    private JSONObject sync(JSONObject request, String userIdHeader) throws JSONException {
        String userId = sessions.get(request.optString("secure_token"));
        if (userId == null) {
            return new JSONObject().put("status", status(USER_NEED_AUTH, "secure token is invalid"));
        }
        String type = request.optString("type");
        String storeKey = userId + "/" + type;
        Map<String, JSONObject> store = syncStore.get(storeKey);
        if (store == null) {
            store = new LinkedHashMap<String, JSONObject>();
            syncStore.put(storeKey, store);
        }
        long lastSync = request.optLong("last_sync_timestamp", 0);
        long now = Math.max(System.currentTimeMillis(), lastSync + 1);
        JSONArray inserted = new JSONArray();
        JSONArray updated = new JSONArray();
        java.util.Set<String> answered = new java.util.HashSet<String>();
        JSONArray fresh = request.optJSONArray("fresh_records");
        for (int i = 0; fresh != null && i < fresh.length(); i++) {
            JSONObject record = fresh.getJSONObject(i);
            String serverId = "s" + (++syncCounter);
            JSONObject stored = new JSONObject().put("sync_id", serverId).put("data", record.opt("data"))
                    .put("modified_utc_timestamp", now).put("checksum", record.optString("checksum"));
            store.put(serverId, stored);
            answered.add(serverId);
            inserted.put(new JSONObject(stored.toString()).put("original_id", record.optString("sync_id")));
        }
        JSONArray changed = request.optJSONArray("updated_records");
        for (int i = 0; changed != null && i < changed.length(); i++) {
            JSONObject record = changed.getJSONObject(i);
            String id = record.optString("sync_id");
            JSONObject stored = new JSONObject().put("sync_id", id).put("data", record.opt("data"))
                    .put("modified_utc_timestamp", now).put("checksum", record.optString("checksum"));
            boolean known = store.containsKey(id);
            store.put(id, stored);
            answered.add(id);
            (known ? updated : inserted).put(stored);
        }
        for (Map.Entry<String, JSONObject> entry : store.entrySet()) {
            if (!answered.contains(entry.getKey()) && entry.getValue().optLong("modified_utc_timestamp") > lastSync) {
                updated.put(entry.getValue());
            }
        }
        return new JSONObject().put("status", status(USER_OK, null)).put("type", type).put("latest_sync_timestamp", now)
                .put("inserted_records", inserted).put("updated_records", updated);
    }

    // ---------------------------------------------------------------- entity

    private JSONObject search(Map<String, String> query) throws JSONException {
        String text = query.getOrDefault("query", "").trim();
        if (text.startsWith("{!V1}")) {
            // A reverse geocode: the address of the place nearest the point asked about.
            JSONObject at = new JSONObject(text.substring(5)).getJSONObject("rgc_search_query").getJSONObject("location");
            List<String[]> nearest = new ArrayList<String[]>(Arrays.asList(PLACES));
            sortByDistance(nearest, new double[] {at.getDouble("lat"), at.getDouble("lon")});
            JSONObject address = entity(nearest.get(0)).put("entity_type", "ADDRESS");
            address.remove("name");
            return new JSONObject().put("status", status(ENTITY_OK, null)).put("total_results", 1)
                    .put("result", new JSONArray().put(new JSONObject().put("entity", address)));
        }
        List<String> categories = new ArrayList<String>();
        if (text.startsWith("{")) {
            // one category id ({"category":"811"}, as the HU asks) or a list of them
            Object asked = new JSONObject(text).opt("category");
            JSONArray ids = asked instanceof JSONArray ? (JSONArray) asked : new JSONArray().put(asked == null ? "" : asked);
            for (int i = 0; i < ids.length(); i++) {
                if (!ids.getString(i).isEmpty()) {
                    categories.add(ids.getString(i));
                }
            }
            text = "";
        }
        if (text.isEmpty() && categories.isEmpty()) {
            return new JSONObject().put("status", status(ENTITY_INVALID, "query is required"));
        }
        double[] here = parseLatLon(query.get("current_location"));
        List<String[]> found = new ArrayList<String[]>();
        for (String[] place : PLACES) {
            if (categories.isEmpty() ? matches(place, text) : categories.contains(place[2])) {
                found.add(place);
            }
        }
        // No place by that name: an address ("street, city") is geocoded to every place that stands
        // there, so an address that names no house ("Mission St, San Francisco") answers each match.
        boolean address = found.isEmpty() && categories.isEmpty();
        for (int i = 0; address && i < PLACES.length; i++) {
            if (isAt(PLACES[i], text)) {
                found.add(PLACES[i]);
            }
        }
        sortByDistance(found, here);
        int offset = parseInt(query.get("offset"), 0);
        int limit = parseInt(query.get("limit"), 10);
        JSONArray results = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JSONObject entity = entity(found.get(i));
            if (address) {
                entity.put("entity_type", "ADDRESS").remove("name");
            }
            JSONObject result = new JSONObject().put("entity", entity);
            if (here != null) {
                result.put("distance", Math.round(distanceMeters(here[0], here[1], lat(found.get(i)), lon(found.get(i)))));
            }
            results.put(result);
        }
        // How the query was read: the words asked for (or the categories), around the place asked from.
        JSONObject resolution = new JSONObject().put("query_type", categories.isEmpty() ? "keyword" : "category");
        if (!text.isEmpty()) {
            resolution.put("what", text);
        }
        if (!categories.isEmpty()) {
            resolution.put("category", new JSONArray(categories));
        }
        if (here != null) {
            resolution.put("center_geocode", new JSONObject().put("lat", here[0]).put("lon", here[1]));
        }
        return new JSONObject().put("status", status(found.isEmpty() ? ENTITY_ZERO_RESULTS : ENTITY_OK, null))
                .put("result", results).put("total_results", found.size()).put("query_resolution", resolution);
    }

    /**
     * Every word of the query is in the place's name, its category's words or where it is (city,
     * state, postal code): "coffee San Francisco" finds the coffee places in San Francisco.
     */
    private static boolean matches(String[] place, String text) {
        String haystack = (place[1] + " " + categoryWords(place[2]) + " " + place[4] + " " + place[5] + " " + place[6])
                .toLowerCase(Locale.US);
        for (String word : text.toLowerCase(Locale.US).split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Every word of the query (commas apart) is in the place's street, city, state or postal code. */
    private static boolean isAt(String[] place, String text) {
        String haystack = (" " + place[3] + " " + place[4] + " " + place[5] + " " + place[6] + " ").toLowerCase(Locale.US);
        for (String word : text.toLowerCase(Locale.US).split("[\\s,]+")) {
            if (!word.isEmpty() && !haystack.contains(" " + word + " ")) {
                return false;
            }
        }
        return true;
    }

    private static String categoryWords(String id) {
        for (String[] category : CATEGORIES) {
            if (category[0].equals(id)) {
                return category[1];
            }
        }
        return "";
    }

    private JSONObject suggestions(Map<String, String> query) throws JSONException {
        String prefix = query.getOrDefault("keyword", "").trim().toLowerCase(Locale.US);
        if (prefix.isEmpty()) {
            return new JSONObject().put("status", status(ENTITY_INVALID, "keyword is required"));
        }
        List<String[]> found = new ArrayList<String[]>();
        for (String[] place : PLACES) {
            for (String word : place[1].toLowerCase(Locale.US).split("\\s+")) {
                if (word.startsWith(prefix) || place[1].toLowerCase(Locale.US).startsWith(prefix)) {
                    found.add(place);
                    break;
                }
            }
        }
        sortByDistance(found, parseLatLon(query.get("current_location")));
        int limit = parseInt(query.get("limit"), 10);
        JSONArray results = new JSONArray();
        for (int i = 0; i < found.size() && i < limit; i++) {
            String[] place = found.get(i);
            results.put(new JSONObject()
                    .put("suggestion", new JSONObject().put("display_label", place[1] + ", " + place[4]).put("query", place[1]))
                    .put("suggestion_location", new JSONObject().put("lat", lat(place)).put("lon", lon(place))));
        }
        return new JSONObject().put("status", status(found.isEmpty() ? ENTITY_ZERO_RESULTS : ENTITY_OK, null)).put("result", results);
    }

    private JSONObject detail(Map<String, String> query) throws JSONException {
        String id = query.get("entity_id");
        for (String[] place : PLACES) {
            if (place[0].equals(id)) {
                return new JSONObject().put("status", status(ENTITY_OK, null)).put("entity_detail", new JSONArray().put(new JSONObject().put("entity", entity(place))));
            }
        }
        return new JSONObject().put("status", status(ENTITY_UNKNOWN, "unknown entity " + id));
    }

    private static JSONObject entity(String[] place) throws JSONException {
        JSONObject address = new JSONObject()
                .put("formatted_address", place[3] + ", " + place[4] + ", " + place[5] + " " + place[6])
                .put("house_number", place[3].split(" ")[0])
                .put("street", new JSONObject().put("formatted_name", place[3].substring(place[3].indexOf(' ') + 1)))
                .put("city", place[4]).put("state", place[5]).put("postal_code", place[6]).put("country", "US");
        return new JSONObject().put("entity_id", place[0]).put("name", place[1]).put("entity_type", "POI")
                .put("category", new JSONArray().put(place[2])).put("phone_number", place[9])
                .put("display_address", address)
                .put("rooftop_geocode", new JSONObject().put("lat", lat(place)).put("lon", lon(place)))
                .put("entrance_geocode", new JSONArray().put(new JSONObject().put("lat", lat(place)).put("lon", lon(place))));
    }

    private static void sortByDistance(List<String[]> places, final double[] here) {
        if (here == null) {
            return;
        }
        Collections.sort(places, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Double.compare(distanceMeters(here[0], here[1], lat(a), lon(a)), distanceMeters(here[0], here[1], lat(b), lon(b)));
            }
        });
    }

    private static double lat(String[] place) {
        return Double.parseDouble(place[7]);
    }

    private static double lon(String[] place) {
        return Double.parseDouble(place[8]);
    }

    // ---------------------------------------------------------------- map

    /**
     * One route origin, waypoints..., destination along a grid of streets: each leg runs east or
     * west along its start's latitude, turns, and runs north or south to its end (one segment when
     * the two share a latitude or longitude). A segment ends with its turn (left or right by the
     * two headings; the leg's last one "location ahead") and is named after the street of the
     * place in the list nearest its start (east-west) or its end (north-south); its edges are
     * blocks of at most {@link #BLOCK_METERS}.
     */
    private JSONObject directions(Map<String, String> query) throws JSONException {
        double[] origin = parseLatLon(query.get("origin"));
        double[] destination = parseLatLon(query.get("destination"));
        if (origin == null || destination == null) {
            return new JSONObject().put("status", status(MAP_INVALID, "origin and destination are required"));
        }
        List<double[]> points = new ArrayList<double[]>();
        points.add(origin);
        String waypoints = query.get("waypoints");
        if (waypoints != null && !waypoints.isEmpty()) {
            for (String waypoint : waypoints.split("\\|")) {
                points.add(parseLatLon(waypoint));
            }
        }
        points.add(destination);

        JSONArray segments = new JSONArray();
        JSONArray segmentIndex = new JSONArray();
        List<String> streets = new ArrayList<String>();
        double totalMeters = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] from = points.get(i);
            double[] to = points.get(i + 1);
            double[] corner = {from[0], to[1]};
            boolean eastWest = from[1] != to[1], northSouth = from[0] != to[0];
            if (eastWest) {
                // heading east then north (or west then south) turns left
                String turn = !northSouth ? "LOCATION_AHEAD" : (to[1] > from[1]) == (to[0] > from[0]) ? "TURN_LEFT" : "TURN_RIGHT";
                totalMeters += street(segments, from, corner, streetNear(from), turn);
                streets.add(streetNear(from));
                segmentIndex.put(segmentIndex.length());
            }
            if (northSouth || !eastWest) {
                totalMeters += street(segments, corner, to, streetNear(to), "LOCATION_AHEAD");
                streets.add(streetNear(to));
                segmentIndex.put(segmentIndex.length());
            }
        }
        int seconds = (int) Math.round(totalMeters / DRIVE_SPEED_MPS);
        JSONObject routeInfo = new JSONObject().put("travel_dist_in_meter", (int) Math.round(totalMeters))
                .put("travel_time_in_second", seconds).put("traffic_delay_in_second", 0)
                .put("summary", String.join(", ", new LinkedHashSet<String>(streets)));
        JSONObject route = new JSONObject().put("route_info", routeInfo).put("segment", segments)
                .put("path", new JSONArray().put(new JSONObject().put("segment_index", segmentIndex)));
        return new JSONObject().put("status", status(MAP_OK, null)).put("data_version", "standin-1")
                .put("route", new JSONArray().put(route));
    }

    /** Longest edge of a street segment: a city block. */
    static final double BLOCK_METERS = 200;

    /** Adds the segment from one point straight to the other, in blocks; returns its length. */
    private static double street(JSONArray segments, double[] from, double[] to, String name, String turn) throws JSONException {
        double meters = distanceMeters(from[0], from[1], to[0], to[1]);
        int blocks = Math.max(1, (int) Math.ceil(meters / BLOCK_METERS));
        JSONArray edges = new JSONArray();
        for (int b = 0; b < blocks; b++) {
            double[] start = {from[0] + (to[0] - from[0]) * b / blocks, from[1] + (to[1] - from[1]) * b / blocks};
            double[] end = {from[0] + (to[0] - from[0]) * (b + 1) / blocks, from[1] + (to[1] - from[1]) * (b + 1) / blocks};
            edges.put(new JSONObject().put("length_in_meter", (int) Math.round(meters / blocks))
                    .put("encoded_polyline", encodePolyline(start, end)).put("road_type", "RT_LOCAL")
                    .put("speed_limit_in_kph", 50).put("travel_speed_in_mps", DRIVE_SPEED_MPS));
        }
        JSONObject roadName = new JSONObject().put("official_name",
                new JSONArray().put(new JSONObject().put("name", new JSONObject().put("text", name))));
        segments.put(new JSONObject().put("turn_type", turn).put("road_name", roadName)
                .put("turn_info", new JSONObject().put("from_roadtype", "GRT_LOCAL").put("to_roadtype", "GRT_LOCAL"))
                .put("length_in_meter", meters).put("language", "en").put("country", "US").put("edge", edges));
        return meters;
    }

    /** The street of the listed place nearest the point: its address without the house number. */
    private static String streetNear(double[] point) {
        List<String[]> places = new ArrayList<String[]>(Arrays.asList(PLACES));
        sortByDistance(places, point);
        return places.get(0)[3].replaceFirst("^[0-9]+ ", "");
    }

    /** Encoded polyline (5 decimal places, zig-zag base-64 chunks) of two points. */
    static String encodePolyline(double[] from, double[] to) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] point : new double[][] {from, to}) {
            long lat = Math.round(point[0] * 1e5), lon = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---------------------------------------------------------------- weather, scoutme

    /**
     * Current conditions worked out from the point: the temperature (Fahrenheit) falls from 86 at
     * the equator by 0.9 a degree of latitude, and the sky follows the temperature.
     */
    private static String weather(Map<String, String> query) {
        double lat = Double.parseDouble(query.getOrDefault("latitude", "0"));
        double lon = Double.parseDouble(query.getOrDefault("longitude", "0"));
        long temperature = Math.round(86 - 0.9 * Math.abs(lat));
        String icon, iconName, description;
        if (temperature >= 70) {
            icon = "32"; iconName = "sunny"; description = "Sunny";
        } else if (temperature >= 45) {
            icon = "30"; iconName = "partly_cloudy"; description = "Partly Cloudy";
        } else if (temperature >= 32) {
            icon = "26"; iconName = "cloudy"; description = "Cloudy";
        } else {
            icon = "16"; iconName = "snow"; description = "Snow";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<current_conditions>"
                + "<observation temperature=\"" + temperature + "\" latitude=\"" + lat + "\" longitude=\"" + lon + "\" icon=\"" + icon
                + "\" icon_name=\"" + iconName + "\" description=\"" + description + "\"/>"
                + "</current_conditions>";
    }

    /** The tiny URL's key is the CRC-32 (base 36) of the data token and name. */
    private JSONObject tinyUrl(JSONObject request) throws JSONException {
        String data = request.optString("data_token");
        if (request.optString("product_token").isEmpty()) {
            return new JSONObject().put("status", status(ENTITY_INVALID, "product token is required"));
        }
        CRC32 crc = new CRC32();
        crc.update((data + "|" + request.optString("name")).getBytes(StandardCharsets.UTF_8));
        String key = Long.toString(crc.getValue(), 36);
        tinyUrls.put(key, request);
        return new JSONObject().put("status", status(ENTITY_OK, null)).put("tiny_url", baseUrl() + "/s/" + key);
    }

    private JSONObject shareEta(JSONObject request) throws JSONException {
        String session = request.optString("session");
        if (!tinyUrls.containsKey(session)) {
            return new JSONObject().put("status", status(ENTITY_UNKNOWN, "unknown share session"));
        }
        sharedDrives.put(session, request);
        return new JSONObject().put("status", status(ENTITY_OK, null));
    }

    // ---------------------------------------------------------------- raster map, pages

    /**
     * A plain map picture of the size asked for (at most 2048 a side): a light ground with the
     * centre marked.
     */
    private static byte[] staticMap(Map<String, String> params) {
        int width = Math.max(1, Math.min(2048, parseInt(params.get("width"), 256)));
        int height = Math.max(1, Math.min(2048, parseInt(params.get("height"), 256)));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new java.awt.Color(0xE8, 0xEC, 0xE0));
        graphics.fillRect(0, 0, width, height);
        int radius = Math.max(2, Math.min(width, height) / 20);
        graphics.setColor(new java.awt.Color(0x19, 0x76, 0xD2));
        graphics.fillOval(width / 2 - radius, height / 2 - radius, 2 * radius, 2 * radius);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The HTML place and feedback pages: a title and the parameters they were opened with. */
    private static String page(String path, Map<String, String> query) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        html.append(escape(path)).append("</title></head><body><h1>").append(escape(path)).append("</h1><dl>");
        for (Map.Entry<String, String> entry : query.entrySet()) {
            html.append("<dt>").append(escape(entry.getKey())).append("</dt><dd>").append(escape(entry.getValue())).append("</dd>");
        }
        return html.append("</dl></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject status(int code, String message) throws JSONException {
        JSONObject status = new JSONObject().put("status", code);
        if (message != null) {
            status.put("message", message);
        }
        return status;
    }

    /** Great-circle distance in meters. */
    static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double[] parseLatLon(String value) {
        if (value == null || value.indexOf(',') < 0) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                query.put(name, value);
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Reply {
        final int httpStatus;
        final String contentType;
        final byte[] body;

        Reply(int httpStatus, String contentType, byte[] body) {
            this.httpStatus = httpStatus;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JSONObject json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
