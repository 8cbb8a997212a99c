/*
 * Fans one Protocol call out to every enabled car-connection adapter and sits between those
 * adapters and a single registered invoker. The first non-null setInvoker builds the adapter list
 * from Config and starts each connection. After that, every set* call, send and HTTP response is
 * forwarded to each adapter in list order. Adapters never see the outside invoker directly: they
 * get the inner mAdapter proxy, which filters connection_status through ConnectStatus, answers
 * check_spi_status itself and passes everything else on. ConnectStatus keeps the last accepted
 * connection state so it can be replayed to a later invoker and can trigger a full reconnect.
 */
package com.fenvovel.carconnect.impl;

import android.content.Context;

import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.Protocol;
import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.impl.microserver.UIEAdapter;
import com.fenvovel.carconnect.impl.tnlink.TnlinkAdapter;
import com.fenvovel.carconnect.impl.utils.LogcatRecorder;
import com.fenvovel.carconnect.logging.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AdapterManager implements Protocol {

	private final static String TAG = Constants.TAG + "-UIEAdapter";

	Context mContext;
	/**
	 * Created only by initAdapters, so it stays null until setInvoker first receives a non-null
	 * invoker; the broadcast methods below need that call to have happened.
	 */
	List<AdapterProtocol> mAdapters;
	WeakReference<InvokeProtocol> mInvoke;

	// used to ensure the adapters are initialized only once
	volatile boolean mIsInit = false;

	/**
	 * Last accepted connection_status, replayed by setInvoker to an invoker registered after the
	 * connection came up.
	 */
	ConnectStatus mCurrentConnectStatus = new ConnectStatus();

	// invoker handed to the adapters; forwards their calls to the registered invoker
	private InvokeProtocol mAdapter = new InvokeProtocol() {
		// connection_status is forwarded only when updateConnectStatus accepts it; otherwise the
		// adapter gets null back. check_spi_status never reaches the invoker. Every other
		// operation goes straight through, or yields the shared 503 result when no live invoker
		// exists.
		@Override
		public Result invokeWithOperation(String operation, List<NameValuePair> parameters, String version) {
			if (operation.equals(Constants.OP_CONNECTION_STATUS)) {
				Log.d(Constants.TAG, "am got connection_status. " + parameters);
				if (!mCurrentConnectStatus.updateConnectStatus(parameters, version)) {
					return null;
				}
			} else if (operation.equals(Constants.OP_CHECK_SPI_STATUS)) {
				// Reports inited only while the weak reference still resolves, so after
				// setInvoker(null) or garbage collection this answers not inited.
				return ((mInvoke != null) && (mInvoke.get() != null)) ? new Result(Constants.VAL_SPI_INITED) : new Result(Constants.VAL_SPI_NOT_INITED);
			}

			if (mInvoke == null) {
				Log.w(TAG, "service unavailable");
				return Constants.RESULT_SERVICE_UNAVAILABLE;
			} else {
				InvokeProtocol invoke = mInvoke.get();
				if (invoke == null) {
					Log.w(TAG, "service unavailable");
					return Constants.RESULT_SERVICE_UNAVAILABLE;
				} else {
					return invoke.invokeWithOperation(operation, parameters, version);
				}
			}
		}

		// With no live invoker the request is dropped silently and no response callback will
		// arrive.
		@Override
		public void asyncHttpRequest(int httpID, String uri, String httpVerb, List<NameValuePair> headers, byte[] body) {
			if (mInvoke == null) {
				return;
			} else {
				InvokeProtocol invoke = mInvoke.get();
				if (invoke == null) {
					return;
				} else {
					invoke.asyncHttpRequest(httpID, uri, httpVerb, headers, body);
				}
			}
		}

		@Override
		public void asyncHttpRequest(int httpID, String uri, String httpVerb, List<NameValuePair> headers, byte[] body, int responseTimeoutInSec, boolean useTcpKeepAlive) {
			if (mInvoke == null) {
				return;
			} else {
				InvokeProtocol invoke = mInvoke.get();
				if (invoke == null) {
					return;
				} else {
					invoke.asyncHttpRequest(httpID, uri, httpVerb, headers, body, responseTimeoutInSec, useTcpKeepAlive);
				}
			}
		}
	};

	/**
	 * Config.setContext must run before isLogcatRecording is read, because only a Context lets
	 * Config fall back to the assets copy of its file.
	 */
	public AdapterManager(Context context) {
		mContext = context.getApplicationContext();

		GlobalContext.setContext(context.getApplicationContext());
		Config.getInstance().setContext(mContext);
		if (Config.getInstance().isLogcatRecording()) {
			Log.i(TAG, "call LogcatRecorder.getInstance().record()");
			LogcatRecorder.getInstance().record();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// LogcatRecorder is a shared instance, so this stops recording for the whole process
		// whenever the JVM finalizes this manager.
		LogcatRecorder.getInstance().stop();
		super.finalize();
	}

	/**
	 * A null invoker only clears the reference; adapters keep running and the proxy starts
	 * returning service-unavailable results.
	 */
	public void setInvoker(InvokeProtocol invoker) {
		if (invoker == null) {
			if (mInvoke != null) {
				mInvoke.clear();
			}
		} else {
			mInvoke = new WeakReference<InvokeProtocol>(invoker);
			if (isConnected()) {
				// when connected before set invoker, send connection_status
				// again
				if (mCurrentConnectStatus.getParameters() != null && mCurrentConnectStatus.getVersion() != null) {
					invoker.invokeWithOperation("connection_status", mCurrentConnectStatus.getParameters(), mCurrentConnectStatus.getVersion());
				} else {
					Log.d(TAG, "invalid parameters and version while connected");
				}

			}
			// Only the first non-null invoker builds and connects the adapters; later calls just
			// swap the reference. initAdapters must come before connect because connect iterates
			// mAdapters.
			if (!mIsInit) {
				mIsInit = true;
				initAdapters();
				connect();
			}
		}
	}

	/**
	 * Like every broadcast below, each adapter's return value is ignored and 0 is always returned.
	 */
	public int send(String widget, String jsonSettings) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.send(widget, jsonSettings);
		}
		return 0;
	}

	public int setAlternativeRoute(String alternativeRoute) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setAlternativeRoute(alternativeRoute);
		}
		return 0;
	}

	public int setNetworkStatus(String networkStatus) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setNetworkStatus(networkStatus);
		}
		return 0;
	}

	public int setTelephonyStatus(String telephonyStatus) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setTelephonyStatus(telephonyStatus);
		}
		return 0;
	}

	public int setGpsStatus(String gpsStatus) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setGpsStatus(gpsStatus);
		}
		return 0;
	}

	public int setAppStatus(String appStatus) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setAppStatus(appStatus);
		}
		return 0;
	}

	public int setDayNightStatus(String dayNightStatus) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setDayNightStatus(dayNightStatus);
		}
		return 0;
	}

	public int setPosition(String position) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setPosition(position);
		}
		return 0;
	}

	public int setNavigationStatus(String navigationStatus) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setNavigationStatus(navigationStatus);
		}
		return 0;
	}

	public int setEntitySessionTransfer(String entitySessionTransfer) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setEntitySessionTransfer(entitySessionTransfer);
		}
		return 0;
	}

	public int setIntentToTransfer(String intentToTransfer) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setIntentToTransfer(intentToTransfer);
		}
		return 0;
	}

	public int setEtaStatus(String etaStatus) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setEtaStatus(etaStatus);
		}
		return 0;
	}

	public int setRouteDetail(String routeDetail) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setRouteDetail(routeDetail);
		}
		return 0;
	}

	public int setTrafficFlow(String trafficFlow) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setTrafficFlow(trafficFlow);
		}
		return 0;
	}

	public int setNavigationAudioPrompt(String navigationAudioPrompt) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.setNavigationAudioPrompt(navigationAudioPrompt);
		}
		return 0;
	}

	public void clearNavigationAudioPrompt() {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.clearNavigationAudioPrompt();
		}
	}

	public void onHttpResponse(int requestId, int statusCode, List<NameValuePair> headers, byte[] body) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.onHttpResponse(requestId, statusCode, headers, body);
		}
	}

	public void onHttpResponse(int requestId, int statusCode, List<NameValuePair> headers, byte[] body, int offset, boolean isEod) {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.onHttpResponse(requestId, statusCode, headers, body, offset, isEod);
		}
	}

	/**
	 * UIEAdapter comes from its getInstance factory while TnlinkAdapter is newly constructed. If
	 * both flags are false the list is empty and every broadcast does nothing. Each adapter
	 * receives the proxy rather than mInvoke, so its connection_status reports are filtered.
	 */
	private void initAdapters() {
		mAdapters = new ArrayList<AdapterProtocol>();
		if (Config.getInstance().isMicroserverEnabled()) {
			Log.v(TAG, "create UIEAdapter");
			AdapterProtocol uieAdapter = UIEAdapter.getInstance(mContext);
			mAdapters.add(uieAdapter);
		}

		if (Config.getInstance().isTnlinkEnabled()) {
			Log.v(TAG, "create TnlinkAdapter");
			AdapterProtocol tnlinkAdapter = new TnlinkAdapter(mContext);
			mAdapters.add(tnlinkAdapter);
		}

		for (AdapterProtocol adapter : mAdapters) {
			adapter.setInvoker(mAdapter);
		}
	}

	/**
	 * Stops every adapter and then restarts every adapter, including the one whose report caused
	 * the call, all within that report's callback.
	 */
	private void reconnect() {
		close();
		connect();
	}

	private void close() {
		for (AdapterProtocol adapter : mAdapters) {
			adapter.stopConnection();
		}
	}

	private void connect() {
		Log.d(TAG, "@connect");
		for (AdapterProtocol adapter : mAdapters) {
			Log.d(TAG, "AdapterManager call adapter.startConnection()");
			adapter.startConnection();
		}
	}

	private boolean isConnected() {
		return mCurrentConnectStatus.isAppConnected();
	}

	/**
	 * Inner, non-static class, so updateConnectStatus can call the manager's reconnect directly.
	 */
	class ConnectStatus {
		private String appConnectionStatus = Constants.VAL_CONNECTED_FALSE;

		private String huConnectionStatus = Constants.VAL_CONNECTED_FALSE;

		private String adapterVendor = null;

		private List<NameValuePair> parameters;

		private String version;

		public final List<NameValuePair> getParameters() {
			return parameters;
		}

		public final String getVersion() {
			return version;
		}

		public boolean isAppConnected() {
			return appConnectionStatus.equals(Constants.VAL_CONNECTED_TRUE);
		}

		// return true if status changed, other wise false
		public boolean updateConnectStatus(List<NameValuePair> parametersIn, String versionIn) {
			String vendor = null;
			String appConnected = null;
			String huConnected = null;

			// On a duplicate name the last value wins; a null list throws here.
			for (NameValuePair param : parametersIn) {
				if (param.getName().equals(Constants.KEY_CONNECTED)) {
					appConnected = param.getValue();
				} else if (param.getName().equals(Constants.KEY_VENDOR)) {
					vendor = param.getValue();
				} else if (param.getName().equals(Constants.KEY_HU_CONNECTED)) {
					huConnected = param.getValue();
				}
			}

			boolean statusChanged = false;
			// hu_connected is considered only while the app is not connected; once the app is
			// connected, head-unit changes arrive through the connected key instead.
			if (huConnected != null) {
				if (!isAppConnected()) {
					if (Constants.VAL_CONNECTED_TRUE.equals(huConnected)) {
						if (!Constants.VAL_CONNECTED_TRUE.equals(huConnectionStatus)) {
							huConnectionStatus = huConnected;
							adapterVendor = vendor;
							statusChanged = true;
							Log.d(TAG, "hu connected, app not connected now");
						}
					} else {
						// hu disconnected now
						if (Constants.VAL_CONNECTED_TRUE.equals(huConnectionStatus)) {
							huConnectionStatus = huConnected;
							Log.d(TAG, "hu disconnected now");
							statusChanged = true;
						}
					}
				}
			}

			// Example: with the app disconnected, {connected=true, vendor=A} sets both states true
			// and adapterVendor to A. A later {connected=false, vendor=B} returns false and is
			// ignored, while {connected=false, vendor=A} resets everything and reconnects.
			if ((appConnected != null) && (!appConnectionStatus.equals(appConnected))) {
				statusChanged = true;

				if (Constants.VAL_CONNECTED_FALSE.equals(appConnected)) {
					// only a disconnect from the connected adapter's vendor counts
					if ((vendor != null) && vendor.equals(adapterVendor)) {
						// same app disconnected
						huConnectionStatus = Constants.VAL_CONNECTED_FALSE;
						// State is reset before reconnect so that restarted adapters begin from a
						// disconnected record.
						appConnectionStatus = Constants.VAL_CONNECTED_FALSE;
						adapterVendor = null;
						Log.d(TAG, "AdapterManager: disconnect trigger reconnect");
						reconnect();
					} else {
						Log.i(TAG, "adapter [" + vendor + "] disconnect. ignore it");
						return false;
					}
				} else {
					// Any value other than the false string, such as "yes", is treated as
					// connected.
					appConnectionStatus = Constants.VAL_CONNECTED_TRUE;
					huConnectionStatus = Constants.VAL_CONNECTED_TRUE;
					adapterVendor = vendor;
				}
			}
			if (statusChanged) {
				// Stored only on acceptance, so setInvoker always replays the last change that
				// passed this filter.
				parameters = parametersIn;
				version = versionIn;
				return true;
			} else {
				Log.i(TAG, "status not change. ignore it");
				return false;
			}
		}
	}
}
