/*
 * Wraps an RtpServer that streams audio to a client over RTP and supplies its port, client address
 * and transport flag. start() creates the server and registers a receiver for the pipe-disconnect
 * broadcast. rtpStartSession resolves port and address and opens a session whose id the send and
 * interrupt methods take, and stop() tears both down. The client address is cleared on disconnect,
 * so the next session reads it from shared preferences again. Methods that use rtpServer need
 * start() to have run and stop() not yet.
 */
package uie.renretor.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.renretor.channel.mqtt.MqttBroker;
import uie.renretor.channel.rtp.RtpServer;
import app.renretor.util.AppLog;

public class UMARTPAudioStreamManager {	
	/**
	 * Declaration order matters: callers compare states with compareTo and treat DATA_TRANSFER_END
	 * and everything after it as a session's end.
	 */
	public enum UMARTPAudioSenderState {
		NONE,
		DATA_TRANSFER_BEGIN,
		DATA_TRANSFERRING,
		DATA_TRANSFER_END,
		DATA_TRANSFER_INTERRUPTED,
		DATA_TRANSPORT_RESET,
		ERROR, 
		IO_ERROR
	}
	public interface UMARTPAudioSenderStatusListener {
		public void statusUpdate(int id, UMARTPAudioSenderState state);
	}

	public enum ErrorReasonCode {
		SENDER_STOPPED,
		FILE_STREAM_NOT_APPENDABLE,
		STREAM_FINISHED,
		IO_ERROR
	}
	
	public static final String AUDIO_STREAMER_PROPERTIES = "uma_streamer";
	public static final String AUDIO_STREAMER_CLIENT_ADDR = "client.address";
	public static final String AUDIO_STREAMER_DEFAULT_CLIENT_ADDR = "127.0.0.1";
	public static final String AUDIO_STREAMER_CONNECTION_LWIP = "LwIPConnection";
	private int port;
	private RtpServer rtpServer;
	private Context context;
	private PipeDisconnectReceiver disconnectReceiver;
	/**
	 * Four address bytes, or null until the next rtpStartSession resolves them from preferences.
	 */
	private byte[] clientAddress;
	private boolean lwIpConnection;
	/**
	 * Four dot-separated groups of one to three digits; each group is later cast to a byte, which
	 * keeps only its low eight bits.
	 */
	private final static Pattern IP_ADDRESS_PATTERN = Pattern
			.compile("([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})");

	private class PipeDisconnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dropping the address makes rtpStartSession read it again, and the server is reset.
			if (intent.getAction() == "uie.renretor.PRIMARY_MESSAGE_PIPE_DISCONNECTED") {
				clientAddress = null;
				if (rtpServer != null) {
					rtpServer.reset();
				}
			}
		}
	}
	
	/**
	 * Rejects a null context with IllegalArgumentException, since sessions and sends read
	 * resources and preferences through it.
	 */
	private UMARTPAudioStreamManager(Context context) {
		port = -1;
		clientAddress = null;
		lwIpConnection = false;
		if (context != null) {
			this.context = context;			
		} else {
			throw new IllegalArgumentException("context parameter can not be null");
		}
	}
	
	public static UMARTPAudioStreamManager createInstance(Context context) {
		return new UMARTPAudioStreamManager(context);
	}
	
	/**
	 * Returns the id from rtpServer.open, or -1 when opening fails, which is logged.
	 */
	public int rtpStartSession(final UMARTPAudioSenderStatusListener listener) {
		int id = -1;
		// The port is read once from manifest meta-data, with 6980 when the key or all meta-data
		// is missing.
		if (port == -1) {
			ApplicationInfo ai = null;
			try {
				ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
			}

			if (ai != null && ai.metaData != null) {
				port = ai.metaData.getInt("uie.renretor.rtp.receiver.PORT", 6980);
			} else {
				port = 6980;
			}
		}
		if (clientAddress == null) {
			SharedPreferences prefs = context.getSharedPreferences(AUDIO_STREAMER_PROPERTIES, 0);
			String clientAddressStr = prefs.getString(AUDIO_STREAMER_CLIENT_ADDR, null);
			if (clientAddressStr == null) {
				MqttBroker.saveClientAddress(prefs);
				clientAddressStr = prefs.getString(AUDIO_STREAMER_CLIENT_ADDR, AUDIO_STREAMER_DEFAULT_CLIENT_ADDR);
			}
			lwIpConnection = prefs.getBoolean(AUDIO_STREAMER_CONNECTION_LWIP, false);
			Matcher mtch = IP_ADDRESS_PATTERN.matcher(clientAddressStr);
			if (mtch.matches() && mtch.groupCount() == 4) {
				clientAddress = new byte[4];
				byte [] addr = clientAddress;
				for (int i = 0; i < 4; i++) {
					addr[i] = (byte) Integer.parseInt(mtch.group(i+1));
				}
			} else {
				// An address not matching the pattern falls back to loopback.
				clientAddress = new byte[] {127, 0, 0, 1};
			}
		}
		InetAddress ia;
		try {
			ia = InetAddress.getByAddress(clientAddress);
			id = rtpServer.open(ia, port, lwIpConnection, listener);
		} catch (UnknownHostException e) {
			AppLog.debugThrowable(e);
		} catch (UMARTPAudioSenderException e) {
			AppLog.getLogger().error("RTPServer error: " + e.getReasonCode(), e);
		}
			
		return id;
	}
	
	public UMARTPAudioStreamManager.UMARTPAudioSenderState getRtpSessionState(int id) {
		return rtpServer.getState(id);
	}
	
	public void rtpSend(int id, ByteBuffer byteBuffer, int bytesRead, boolean isLast) throws UMARTPAudioSenderException {
		rtpServer.sendBuffer(id, byteBuffer, bytesRead, isLast);
	}
	
	/**
	 * frequencyHz is handed to the server unchanged together with the app's assets.
	 */
	public void rtpSendAsset(int id, String assetName, int frequencyHz) throws UMARTPAudioSenderException {
		AssetManager assets = context.getResources().getAssets();
		rtpServer.sendAssetData(id, assetName, frequencyHz, assets);
	}

	public void rtpSendRawResource(int id, int resId, int frequencyHz) throws UMARTPAudioSenderException {
		Resources res = context.getResources();
		rtpServer.sendResourceById(id, resId, frequencyHz, res);
	}
	
	public void rtpSendRawResource(int id, String filename, int frequencyHz) throws UMARTPAudioSenderException  {
		Resources res = context.getResources();
		String packageName = context.getPackageName();
		rtpServer.sendResourceByName(id, filename, frequencyHz, res, packageName);
	}

	public void rtpSendURI(int id, String fname, int frequencyHz) throws UMARTPAudioSenderException {
		rtpServer.sendFile(id, fname, frequencyHz);
	}

	public void rtpInterruptSession(int id) {
		rtpServer.interrupt(id);
	}
	
	/**
	 * Repeated calls keep the existing server and receiver.
	 */
	public void start() {
		if (rtpServer == null) {
			rtpServer = new RtpServer();
		}
		if (context != null && disconnectReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("uie.renretor.PRIMARY_MESSAGE_PIPE_DISCONNECTED");
			disconnectReceiver = new PipeDisconnectReceiver();
			context.registerReceiver(disconnectReceiver, intentFilter);
		}
	}
	
	/**
	 * After this a new start() builds a fresh server and registers the receiver again.
	 */
	public void stop() {
		if (rtpServer != null) {
			rtpServer.stop();
			rtpServer = null;
		}
		if (context != null && disconnectReceiver != null) {
			context.unregisterReceiver(disconnectReceiver);
			disconnectReceiver = null;
		}
	}
}
