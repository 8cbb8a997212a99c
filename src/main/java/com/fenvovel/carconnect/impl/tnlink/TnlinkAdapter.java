/*
 * Bridges the head-unit link and the SDK's InvokeProtocol. The constructor builds a Connector with
 * Bluetooth, Wi-Fi and AppLink linkers as Config enables them, registers it with the shared
 * ConnectorService, wires three handlers into a Dispatcher and starts watching phone connectivity.
 * Incoming bytes are decoded into Messages and dispatched by key. Outgoing state is wrapped in
 * Messages keyed by topic and sent asynchronously through ConnectorService. Link changes reach the
 * invoker as a connection_status operation, and the phone's network state is pushed to the head
 * unit on connect and on each change.
 */
package com.fenvovel.carconnect.impl.tnlink;

import android.content.Context;
import android.util.Log;

import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.codec.HttpProxyResponse;
import com.fenvovel.carconnect.codec.Message;
import com.fenvovel.carconnect.codec.NetworkConnectionStatus;
import com.fenvovel.carconnect.impl.AdapterBase;
import com.fenvovel.carconnect.impl.Config;
import com.fenvovel.tnlink.Connector;
import com.fenvovel.tnlink.ConnectorListener;
import com.fenvovel.tnlink.ConnectorService;
import com.fenvovel.tnlink.Dispatcher;
import com.fenvovel.tnlink.applink.AppLinkAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TnlinkAdapter extends AdapterBase implements ConnectorListener {
	/**
	 * Link state, plus the vendor, media and version from the last connect or disconnect callback;
	 * the strings stay empty until then.
	 */
	private boolean mIsConnected = false;
	private String mConnectVendor = "";
	private String mConnectMedia = "";
	private String mConnectVersion = "";
	private Connector mConnector;
	private static final String TAG = "TNCarConnectSDK";
	private Dispatcher mDispatcher;
	private Vector<HandlerBase> mHandlers;
	private NetworkMonitor mNetworkMonitor;
	/**
	 * Looked up once when the adapter is created; if it is null, every send through
	 * asyncSendString returns failure.
	 */
	ConnectorService cs = ConnectorService.getInstance();

	private NetworkMonitor.NetworkStatusListener mNetworkStatusListener = new NetworkMonitor.NetworkStatusListener() {
		
		public void onNetworkStatusChanged(boolean connected) {
			asyncSendNetworkStatus(connected);
		}
	};
	
	public TnlinkAdapter(Context context) {
		super(context);
		Log.d(TAG, "create connector");
		mConnector = new Connector(this, false, false);
		if (Config.getInstance().isTnlinkBluetoothEnabled()) {
			mConnector.addLinker(new com.fenvovel.tnlink.bluetooth.Linker());
		}
		if (Config.getInstance().isTnlinkWifiEnabled()) {
			mConnector.addLinker(new com.fenvovel.tnlink.wifi.Linker());
		}
		
        if (Config.getInstance().isApplinkEnabled()) {
			mConnector.addLinker(new AppLinkAdapter());
		}

		// Adds this adapter's connector to the same shared ConnectorService that cs uses for every
		// outgoing send.
		cs.addConnector(mConnector);
		mDispatcher = new Dispatcher(1);
		initHandler();
		mNetworkMonitor = new NetworkMonitor(context);
		// mNetworkStatusListener is a field initializer, so it already exists here. From now on
		// each connectivity flip sends a NetworkConnectionStatus message.
		mNetworkMonitor.registerListener(mNetworkStatusListener);
	}
	
	@Override
	protected void finalize() throws Throwable {
		mConnector.setEnabled(false);
		destroyHandler();
		mNetworkMonitor.unregisterListener(mNetworkStatusListener);
		super.finalize();
	}

	private void initHandler() {
		mHandlers = new Vector<HandlerBase>();
		
		HttpProxyRequestHandler h = new HttpProxyRequestHandler();
		mHandlers.add(h);
		
		ProfileRequestHandler h2 = new ProfileRequestHandler();
		mHandlers.add(h2);
		
		IntentToTransferHandler h3 = new IntentToTransferHandler();
		mHandlers.add(h3);
		
		// Each handler is registered under its own KEY, so the incoming Message keys
		// http_proxy_request, profile_request and intent_to_transfer reach them.
		for (HandlerBase handler : mHandlers) {
			mDispatcher.registerHandler(handler.getKey(), handler);
		}
	}
	
	private void destroyHandler() {
		for (HandlerBase handler : mHandlers) {
			mDispatcher.unregisterHandler(handler.getKey(), handler);
		}
		mHandlers.clear();
		mHandlers = null;
	}
	
	@Override
	public void startConnection() {
		mConnector.setEnabled(true);
	}

	@Override
	public void stopConnection() {
		mConnector.setEnabled(false);
	}

	/**
	 * Records the peer details and tells the invoker, then sends the current phone network flag so
	 * the head unit learns it without waiting for a change.
	 */
	public void onConnected(String vendor, String media, String version) {
		mConnectVendor = vendor;
		mConnectMedia = media;
		mConnectVersion = version;
		mIsConnected = true;
		Log.d(TAG, "tnlink adapter connected to hu");
		notifyConnectionStatus();
		asyncSendNetworkStatus(mNetworkMonitor.isNetworkConnected());
	}

	public void onDisconnected(String vendor, String media, String version) {
		mConnectVendor = vendor;
		mConnectMedia = media;
		mConnectVersion = version;
		mIsConnected = false;
		Log.d(TAG, "tnlink adapter disconnect from hu");
		notifyConnectionStatus();
	}
	
	/**
	 * Bytes are read as UTF-8 and parsed as a Message. Its key and payload are handed to the
	 * Dispatcher, which routes by the keys registered in initHandler.
	 */
	public void onReceive(byte[] byteArray) {
		String s;
		try {
			Log.d(TAG, "TnlinkAdapter receive " + byteArray.length + " bytes");
			s = new String(byteArray, "UTF-8");
			com.fenvovel.carconnect.codec.Message m = com.fenvovel.carconnect.codec.Message.deserialize(s);
			if (m == null) {
				Log.e(TAG, "deserialize Message error. s = " + s);				
				return;
			}
			Log.d(TAG, "TnlinkAdapter: m [ " + m.getKey() + " : " + m.getPayload() + " ]");
			mDispatcher.addData(m.getKey(), m.getPayload());
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "TnlinkAdapter: unsupported encoding exception on deserialize message");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports connected as the text true or false, along with vendor and media. The recorded
	 * version is used as the operation version, not as a parameter. A missing or cleared invoker
	 * is only logged.
	 */
	private void notifyConnectionStatus() {
		if (mInvoker == null) {
			Log.e(TAG, "TnlinkAdapter invoke connection status changed fail due to invalid invoker");
			return;
		}
		InvokeProtocol invoker = mInvoker.get();
		if (invoker == null) {
			Log.e(TAG, "TnlinkAdapter invoke connection status changed fail due to invalid invoker");
			return;
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("connected", mIsConnected ? "true" : "false"));
		list.add(new BasicNameValuePair("vendor", mConnectVendor));
		list.add(new BasicNameValuePair("media", mConnectMedia));
		invoker.invokeWithOperation("connection_status", list, mConnectVersion);
	}

	/**
	 * After storing the invoker, replays the current status if the link is already up, so a late
	 * invoker still learns of a live link. It then passes the same invoker to every handler, and a
	 * null invoker makes them clear their reference.
	 */
	@Override
	public void setInvoker(InvokeProtocol invoker) {
		super.setInvoker(invoker);
		if (mIsConnected) {
			notifyConnectionStatus();
		}
		for (HandlerBase handler : mHandlers) {
			handler.setInvoker(invoker);
		}
	}

	/**
	 * Returns 0 once asyncSend accepts the message. Returns -1 if cs is null, serialization yields
	 * nothing, or asyncSend returns false.
	 */
	@Override
	public int send(String key, String json) {
		if (!asyncSendString(key, json)) {
			return -1;
		}
		return 0;
	}

	/**
	 * The setters below follow one pattern: the JSON goes to the head unit under a fixed key, a
	 * failed send returns -1 at once, and only a successful send reaches the base class, whose
	 * result is returned. For example, setGpsStatus sends under gps_status.
	 */
	@Override
	public int setAlternativeRoute(String json) {
		if (!asyncSendString("alternative_route", json)) {
			return -1;
		}
		return super.setAlternativeRoute(json);
	}

	@Override
	public int setNetworkStatus(String json) {
		if (!asyncSendString("network_status", json)) {
			return -1;
		}
		return super.setNetworkStatus(json);
	}
	@Override
	public int setTelephonyStatus(String json) {
		if (!asyncSendString("telephony_status", json)) {
			return -1;
		}
		return super.setTelephonyStatus(json);
	}

	@Override
	public int setGpsStatus(String json) {
		if (!asyncSendString("gps_status", json)) {
			return -1;
		}
		return super.setGpsStatus(json);
	}

	@Override
	public int setAppStatus(String json) {
		if (!asyncSendString("app_status", json)) {
			return -1;
		}
		return super.setAppStatus(json);
	}

	@Override
	public int setDayNightStatus(String json) {
		if (!asyncSendString("day_night_status", json)) {
			return -1;
		}
		return super.setDayNightStatus(json);
	}

	@Override
	public int setPosition(String json) {
		if (!asyncSendString("position", json)) {
			return -1;
		}
		return super.setPosition(json);
	}

	@Override
	public int setEntitySessionTransfer(String json) {
		if (!asyncSendString("entity_session_transfer", json)) {
			return -1;
		}
		return super.setEntitySessionTransfer(json);
	}
	
	@Override
	public int setIntentToTransfer(String data) {
		if (!asyncSendString("intent_to_transfer", data)) {
			return -1;
		}
		return super.setEntitySessionTransfer(data);
	}
	

	@Override
	public int setEtaStatus(String json) {
		if (!asyncSendString("eta_status", json)) {
			return -1;
		}
		return super.setEtaStatus(json);
	}

	@Override
	public int setNavigationStatus(String json) {
		if (!asyncSendString("navigation_status", json)) {
			return -1;
		}
		return super.setNavigationStatus(json);
	}

	@Override
	public int setRouteDetail(String json) {
		if (!asyncSendString("route_detail", json)) {
			return -1;
		}
		return super.setRouteDetail(json);
	}

	@Override
	public int setTrafficFlow(String json) {
		if (!asyncSendString("traffic_flow", json)) {
			return -1;
		}
		return super.setTrafficFlow(json);
	}

	/**
	 * The key here is audio_guidance, which differs from the method name.
	 */
	@Override
	public int setNavigationAudioPrompt(String json) {
		if (!asyncSendString("audio_guidance", json)) {
			return -1;
		}
		return super.setNavigationAudioPrompt(json);
	}

	/**
	 * Non-chunked response: the status, headers and payload go out as one http_proxy_response
	 * message.
	 */
	public void onHttpResponse(int requestId, int statusCode, List<NameValuePair> headers,
			byte[] payload) {
		HttpProxyResponse hp = generateHttpProxyResponse(requestId, statusCode, headers, payload);
		asyncSendHttpProxyResponse(hp);
	}
	/**
	 * Chunked variant: the same response plus the chunk id, the chunked flag and the last-chunk
	 * marker, so each part goes out as its own message.
	 */
	public void onHttpResponse(int requestId, int statusCode, List<NameValuePair> headers,
			byte[] payload, int chunkId, boolean lastChunk) {
		HttpProxyResponse hp = generateHttpProxyResponse(requestId, statusCode, headers, payload);
		hp.setChunkId(chunkId);
		hp.setChunkedTransferCodeing(true);
		hp.setLastChunk(lastChunk);
		asyncSendHttpProxyResponse(hp);
	}
	
	private HttpProxyResponse generateHttpProxyResponse(int requestId, int statusCode,
			List<NameValuePair> headers, byte[] payload) {
		HttpProxyResponse hp = new HttpProxyResponse(requestId);
		hp.setStatusCode(statusCode);
		if (headers != null) {
			for (NameValuePair pair : headers) {
				hp.setHeader(pair.getName(), pair.getValue());
			}
		}
		// An empty payload is left unset, the same as a null one.
		if (payload != null && payload.length > 0) {
			hp.setPayload(payload);
		}
		return hp;		
	}
	
	private void asyncSendHttpProxyResponse(HttpProxyResponse hp) {
		String message = hp.serialize();
		// A serialization failure is only logged; callers of onHttpResponse get no result either
		// way.
		if (message == null || message.length() == 0) {
			Log.e(TAG, "serialize http response error");
		}
		else {
			Log.d(TAG, "send http response : " + message);
			asyncSendString("http_proxy_response", message);			
		}
	}

	/**
	 * Wraps json in a Message under key and hands it to ConnectorService. Returns false when cs is
	 * null, serialization produces nothing, or asyncSend refuses it.
	 */
	private boolean asyncSendString(String key, String json) {
		if (cs == null) {
			Log.e(TAG, "CarconnectService is invalid");
			return false;
		}
		String message = new com.fenvovel.carconnect.codec.Message(key, json).serialize();
		if (message == null || message.length() == 0) {
			Log.e(TAG, "serialize Message error");
			return false;
		}
		return cs.asyncSend(message);
	}
	
	private void asyncSendNetworkStatus(boolean connected) {
		// The status is serialized first, then nested as the payload of a Message keyed
		// NetworkConnectionStatus. Unlike asyncSendString, this ignores the send result.
		String networkConnectionStatusString = new NetworkConnectionStatus(
				NetworkConnectionStatus.NetworkMedia.PHONE_PROXY, connected).serialize();
		if (networkConnectionStatusString == null
				|| networkConnectionStatusString.length() <= 0) {
			Log.e(TAG, "serialize NetworkConnectionStatus error!");
			return;
		}
		String message = new Message("NetworkConnectionStatus",
				networkConnectionStatusString).serialize();
		if (message != null && message.length() > 0 && cs != null) {
			Log.d(TAG, "async send NetworkConnectionStatus : " + message
					+ " , " + networkConnectionStatusString);
			cs.asyncSend(message);
		} else {
			Log.e(TAG, "serialize Message error");
		}
	}

}
