/*
 * Runs a small RTSP server that streams H.264 video to clients over one or more attached
 * transports. Accepted client connections wait in a pending list until encoder parameters arrive,
 * and are then wrapped as connections that receive parsed requests through onMessageReceived.
 * Requests are dispatched by method name to handlers that reply with status codes and headers and
 * move each connection through SETUP, PLAY, PAUSE, STOP and TEARDOWN. sendVideoData pushes frames
 * to every playing connection. A flag tracks whether any connection uses a TcpTransport, and while
 * it is set each frame waits on the SLIP channel.
 */
package uie.renretor.channel.rtsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.Header;
import com.android.volley.toolbox.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

import uie.renretor.channel.rtsp.RtspMessageDecoder.ProtocolVersionVolley;
import uie.renretor.channel.rtsp.RtspMessageDecoder.RtspRequestVolley;
import app.renretor.channel.transport.Transport;
import app.renretor.channel.transport.TransportConnection;
import app.renretor.channel.transport.TcpipConnection;
import app.renretor.channel.transport.TcpTransport;
import app.renretor.channel.transport.WifiTransport;
import app.renretor.util.AppLog;

/**
 * Serves as the handler for its connections' parsed requests and disconnects, and as the listener
 * for every attached transport's accept events.
 */
public class RtspServer implements RtspServerConnection.Handler,
		Transport.ServerTransportListener {

	/**
	 * Receives a callback when a client starts playing (a PLAY is accepted from SETUP) and when a
	 * client that had reached PLAY or a later state goes away.
	 */
	public static interface EventListener {
		public void onClientConnected(RtspServerConnection conn);

		public void onClientDisconnected(RtspServerConnection conn);
	}

	/**
	 * Called once from start, right after the server switches to LISTENING.
	 */
	public static interface ReadyHandler {
		public void onReady();
	}

	private static Logger log = AppLog.getNamedLogger(AppLog.TAG_RTSP);

	private Context context;
	/**
	 * Shared by every instance and opened only by the first constructor call; it keeps the last
	 * client address and whether it came over a TCP/IP-style transport.
	 */
	private static SharedPreferences preferences = null;

	/**
	 * True while at least one registered connection uses a TcpTransport; updateLwipFlag maintains
	 * it and sendVideoData reads it.
	 */
	private boolean lwipActive;

	private List<Transport> transports = new ArrayList<Transport>();

	/**
	 * Only IDLE and LISTENING are used here; start and stop check it so each acts only from the
	 * opposite state.
	 */
	private Transport.State state = Transport.State.IDLE;

	private EventListener eventListener;

	private ReadyHandler readyHandler;

	/**
	 * Guards pendingTransports and encoderParams together, so an accepted client is either queued
	 * before the parameters are set or registered directly after.
	 */
	private final Object pendingLock = new Object();
	private final List<TransportConnection> pendingTransports = new ArrayList<TransportConnection>();
	/**
	 * Guarded by its own monitor; every add, remove and iteration happens inside synchronized
	 * (connections).
	 */
	private final List<RtspServerConnection> connections = new ArrayList<RtspServerConnection>();

	private EncoderParams encoderParams;

	public RtspServer(final Context context, EventListener eventListener,
			ReadyHandler readyHandler) {
		this.context = context;
		this.eventListener = eventListener;
		this.readyHandler = readyHandler;
		// The preferences are opened once, with the first context passed in, and later instances
		// reuse them.
		if (preferences == null)
			preferences = context
					.getSharedPreferences("uma_streamer", Context.MODE_PRIVATE);
	}

	/**
	 * Returns false without doing anything unless the server is IDLE. A transport that fails to
	 * start is only logged, and the server still becomes LISTENING.
	 */
	public boolean start() throws IOException {
		log.trace("RTSP server in state {} staring", state);

		if (state == Transport.State.IDLE) {

			for (Transport transport : transports) {
				boolean result = transport.startService();
				if (!result)
					log.debug("cannot start RTSP server");
			}

			// Set before onReady so the ready handler and any transport attached from it see the
			// server as listening.
			state = Transport.State.LISTENING;

			if (readyHandler != null)
				readyHandler.onReady();

			return true;
		}

		return false;
	}

	/**
	 * Returns false unless LISTENING. Tears down in this order: active connections, then pending
	 * transports and encoder parameters, then the transports themselves.
	 */
	public boolean stop() {
		log.trace("RTSP server in state {} stopping", state);

		if (state == Transport.State.LISTENING) {

			synchronized (connections) {
				// Iterates over a copy because onDisconnect removes each entry from connections.
				// Re-entering the same monitor is allowed since Java locks are reentrant.
				RtspServerConnection[] copyOfConns = new RtspServerConnection[connections
						.size()];
				connections.toArray(copyOfConns);
				for (int i = 0; i < copyOfConns.length; i++) {
					// clean up references
					onDisconnect(copyOfConns[i]);
				}
			}

			synchronized (pendingLock) {
				for (TransportConnection pendingTransport : pendingTransports)
					try {
						pendingTransport.close();
					} catch (IOException e) {
						log.warn("Failed to close pending transport: {}",
								e.getMessage());
					}

				pendingTransports.clear();

				// Clearing the parameters means clients accepted after a restart are queued again
				// until setEncoderParams is called.
				encoderParams = null;
			}

			for (Transport transport : transports) {
				boolean ok = transport.stopService();
				if (!ok)
					log.error("cannot stop the transport");
			}

			state = Transport.State.IDLE;
			return true;
		}

		return false;
	}

	/**
	 * Closes all RTSP connections and pending transports whose local address
	 * is the specified one.
	 * 
	 * @param addr
	 *            the local address
	 */
	public void closeConnections(String addr) {
		synchronized (connections) {
		    // The SLIP channel is released before any matching connection is closed.
		    uie.renretor.channel.slip.SlipChannel.getInstance().release();

			for (RtspServerConnection conn : connections) {
				if (((InetSocketAddress) conn.transport()
						.getLocalSocketAddress()).getAddress()
						.getHostAddress().equals(addr))
					conn.close();
			}
		}

		synchronized (pendingLock) {
			// An explicit iterator is used so matching entries can be removed while the loop runs.
			for (Iterator<TransportConnection> it = pendingTransports.iterator(); it.hasNext();) {
				TransportConnection pendingTransport = it.next();
				if (((InetSocketAddress) pendingTransport
						.getLocalSocketAddress()).getAddress()
						.getHostAddress().equals(addr)) {
					it.remove();
					try {
						pendingTransport.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Passing null only clears the parameters and keeps the queue. A non-null value registers
	 * every queued client and empties the queue while still under the lock.
	 */
	public void setEncoderParams(EncoderParams encoderParams) {
		synchronized (pendingLock) {
			this.encoderParams = encoderParams;
			if (encoderParams != null) {
				log.debug("encoder param is set");
				for (TransportConnection pendingTransport : pendingTransports)
					registerClient(pendingTransport);
				pendingTransports.clear();
			}
		}
	}

	/**
	 * Only connections in PLAY get the frame, so SETUP, PAUSE and STOP connections are skipped.
	 * The SLIP wait happens after all sends and outside the connections lock.
	 */
	public void sendVideoData(List<NALUnit> nalUnits, double presentationTime) {
		synchronized (connections) {
			for (RtspServerConnection conn : connections) {
				if (conn.getState() == RtspServerConnection.State.PLAY) {
					conn.sendVideoFrame(nalUnits, presentationTime);
				}
			}
		}

		// wait on the SLIP channel while an lwIP connection is active
		if (lwipActive) {
			try {
			    uie.renretor.channel.slip.SlipChannel.getInstance().waitForCompletion();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can still see the interruption.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Wraps the accepted transport with this server as its handler and records the lwIP state. For
	 * an inet remote address it also stores the client's address in preferences.
	 */
	private void registerClient(TransportConnection transport) {
		RtspServerConnection conn = new RtspServerConnection(context,
				transport, this);

		synchronized (connections) {
			connections.add(conn);
			updateLwipFlag();
		}

		SocketAddress remote = transport.getRemoteSocketAddress();
		if (remote instanceof InetSocketAddress) {
			/* store the most recently connected client's address */
			String address = ((InetSocketAddress) remote).getAddress()
					.getHostAddress();
			String lastAddress = preferences.getString("client.address", null);
			// Writes only when the address differs from the stored one, so a client that
			// reconnects from the same address leaves the stored LwIPConnection flag unchanged.
			if (lastAddress == null || !lastAddress.equals(address)) {
				Editor editor = preferences.edit();
				editor.putString("client.address", address);
				editor.putBoolean(
						"LwIPConnection",
						TcpTransport.class.isInstance(transport)
								|| TcpipConnection.class.isInstance(transport));
				// commit writes synchronously on the calling thread.
				editor.commit();
			}
		}
	}

	private int generateSessionId() {
		return Math.abs(new Random().nextInt());
	}

	/**
	 * Builds the session description returned by DESCRIBE. It throws if no encoder parameters are
	 * set, and uses the connection's local address for the origin and connection lines.
	 */
	private String buildSdp(RtspServerConnection conn) {
		if (encoderParams == null) {
			throw new IllegalStateException("setEncoderParams must be called first");
		}

		/*
		 * Upper bound of the packet rate: the bitrate divided by the bits of
		 * one MTU-sized packet, plus one. It does not take multiple clients
		 * into account and assumes a uniform and constant bitrate.
		 */
		int mtu = conn.getMTU();
		// Example: bitrate 2,000,000 and MTU 1400 give 2,000,000 / 11,200 = 178 in integer
		// division, plus one, so the SDP carries a=maxprate:179.0.
		int numPaks = encoderParams.bitrate / (8 * mtu) + 1;
		final int width = encoderParams.videoWidth;
		final int height = encoderParams.videoHeight;

		// The same random value is used as both session id and session version in the o= line.
		final int session_id = Math.abs(new Random().nextInt());

		// The SPS and PPS are Base64-encoded without line breaks and joined by a comma, as
		// sprop-parameter-sets expects.
		String headerParamSpropParamterSets = Base64.encodeToString(
				encoderParams.sps, Base64.NO_WRAP)
				+ ","
				+ Base64.encodeToString(encoderParams.pps, Base64.NO_WRAP);

		// Each value becomes two lowercase hex digits; profile 66, compat 0 and level 31 give
		// 42001f.
		String headerParamProfileLevelID = String.format("%02x%02x%02x",
				encoderParams.profile, encoderParams.compat, encoderParams.level);

		String localAddr = ((InetSocketAddress) conn.transport()
				.getLocalSocketAddress()).getAddress().getHostAddress();

		String sdp = "v=0\r\n" + "o=- " + session_id + " " + session_id
				+ " IN IP4 " + localAddr + "\r\n" + "s=ExampleStream\r\n"
				+ "c=IN IP4 " + localAddr + "\r\n" + "t=0 0\r\n"
				+ "a=control:*\r\n" + "m=video 0 RTP/AVP 96\r\n"
				+ "b=TIAS:" + encoderParams.bitrate + "\r\n"
				+ "a=maxprate:" + numPaks + ".0\r\n"
				+ "a=control:streamid=1\r\n" + "a=rtpmap:96 H264/90000\r\n"
				+ "a=mimetype:string;\"video/H264\"\r\n"
				+ "a=framesize:96 " + width + "-" + height + "\r\n"
				+ "a=Width:integer;" + width + "\r\n" + "a=Height:integer;"
				+ height + "\r\n"
				+ "a=fmtp:96 packetization-mode=1;"
				+ "profile-level-id=" + headerParamProfileLevelID
				+ ";sprop-parameter-sets="
				+ headerParamSpropParamterSets + "\r\n";

		return sdp;
	}

	/**
	 * Builds a response from the header map and optional body and sends it. If sending throws, the
	 * error is logged and the connection is closed instead of being rethrown to the handler.
	 */
	private void sendResponse(RtspServerConnection conn, int code,
			Map<String, String> headers, byte[] content) {
		HttpResponse response = null;
		List<Header> headerItems = new ArrayList<Header>();

		if (headers != null) {
			for (Entry<String, String> entry : headers.entrySet()) {
				headerItems.add(new Header(entry.getKey(), entry.getValue()));
			}
		}

		if (content != null) {
			ByteArrayInputStream inStream = new ByteArrayInputStream(content);
			response = new HttpResponse(code, headerItems, content.length,
					inStream);
		} else {
			// With no body the length is zero and no stream is attached.
			response = new HttpResponse(code, headerItems, 0, null);
		}

		try {
			conn.sendResponse(response);
		} catch (Exception e) {
			log.error("", e);
			conn.close();
		}

	}

	@Override
	public void onAccept(Transport server, TransportConnection client) {

		// The same lock as setEncoderParams, so a client is never queued after the queue has
		// already been drained.
		synchronized (pendingLock) {
			if (encoderParams == null) {
				log.debug("RTSP connection accepted, now waiting for encoder param");
				pendingTransports.add(client);
			} else {
				registerClient(client);
			}
		}
	}

	@Override
	public void onFailure(Throwable e) {

	}

	/**
	 * Registers this server as the transport's listener before adding it. If the server is already
	 * listening, the transport is started at once. On a start failure it returns false, but the
	 * transport stays attached.
	 */
	public boolean attachTransport(Transport transport) {
		if (transport == null)
			throw new InvalidParameterException("transport must not be null");
		transport.setServerTransportEventListener(this);
		transports.add(transport);
		if (state == Transport.State.LISTENING) {
			if (!transport.startService()) {
				log.error("cannot start server on the transport");
				return false;
			}
		}
		return true;
	}

	/**
	 * Stops the transport and clears its listener only when it was attached; otherwise it returns
	 * false and leaves the transport untouched.
	 */
	public boolean detachTransport(Transport transport) {
		if (transport == null)
			throw new InvalidParameterException("transport must not be null");
		if (transports.remove(transport)) {
			transport.stopService();
			transport.setServerTransportEventListener(null);
			return true;
		}
		return false;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Transport> transports() {
		return transports;
	}

	/**
	 * Checks requests in this order: a missing CSeq gets 400 with no headers, a null method gets
	 * 400 echoing CSeq, and a version other than 1.0 gets 505. A request with no version is
	 * accepted.
	 */
	@Override
	public void onMessageReceived(RtspServerConnection connection,
			RtspRequestVolley message) {
		final RtspServerConnection conn = connection;
		Map<String, String> headers = new HashMap<String, String>();
		String cseq = message.getHeaderValue("CSeq");

		if (cseq == null) {
			// all requests should have a sequence number
			sendResponse(conn, 400, null, null);
			return;
		}

		final String method = message.getMethodString();
		if (method == null) {
			// not a valid request
			headers.put("CSeq", cseq);
			sendResponse(conn, 400, headers, null);
			return;
		}

		final ProtocolVersionVolley version = message.getVersion();
		if (version != null) {
			if (version.getMajor() != 1 || version.getMinor() != 0) {
				headers.clear();
				headers.put("CSeq", cseq);
				sendResponse(conn, 505, headers, null);
				return;
			}
		}

		if (log.isDebugEnabled()) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(message.getMethodString());
			buffer.append(" " + message.getUrl());
			buffer.append(" " + version);
			for (Header h : message.getHeader()) {
				buffer.append(h.getName());
				buffer.append(": ");
				buffer.append(h.getValue());
				buffer.append("\n");
			}
			log.debug("{}", buffer.toString());
		}

		/*
		 * Dispatch on the first character of the method name, then compare
		 * the remaining characters.
		 */
		final char[] methodChars = method.toCharArray();

		try {

			switch (methodChars[0]) {
			case 'O'/* 'O'PTIONS */:
				if (methodChars[1] == 'P' && methodChars[2] == 'T'
						&& methodChars[3] == 'I' && methodChars[4] == 'O'
						&& methodChars[5] == 'N' && methodChars[6] == 'S') {
					handleOptions(conn, message);
					return;
				}
				break;
			case 'A'/* 'A'NNOUNCE */:
				if (methodChars[1] == 'N' && methodChars[2] == 'N'
						&& methodChars[3] == 'O' && methodChars[4] == 'U'
						&& methodChars[5] == 'N' && methodChars[6] == 'C'
						&& methodChars[7] == 'E') {
					handleAnnounce(conn, message);
					return;
				}
				// falls through to the 'S' methods
			case 'S'/* 'S'ETUP, 'S'ET_PARAMETER, 'S'TOP */:
				if (methodChars[1] == 'T' && methodChars[2] == 'O'
						&& methodChars[3] == 'P') {
					handleStop(conn, message);
					return;
				}
				if (methodChars[1] == 'E' && methodChars[2] == 'T') {
					if (methodChars[3] == 'U' && methodChars[4] == 'P') {
						handleSetup(conn, message);
						return;
					}

					if (methodChars[3] == '_' && methodChars[4] == 'P'
							&& methodChars[5] == 'A' && methodChars[6] == 'R'
							&& methodChars[7] == 'A' && methodChars[8] == 'M'
							&& methodChars[9] == 'E' && methodChars[10] == 'T'
							&& methodChars[11] == 'E' && methodChars[12] == 'R') {
						handleSetParameter(conn, message);
						return;
					}
				}

				break;

			case 'D'/* 'D'ESCRIBE */:
				if (methodChars[1] == 'E' && methodChars[2] == 'S'
						&& methodChars[3] == 'C' && methodChars[4] == 'R'
						&& methodChars[5] == 'I' && methodChars[6] == 'B'
						&& methodChars[7] == 'E') {
					handleDescribe(conn, message);
					return;
				}

				break;
			case 'T'/* 'T'EARDOWN */:
				if (methodChars[1] == 'E' && methodChars[2] == 'A'
						&& methodChars[3] == 'R' && methodChars[4] == 'D'
						&& methodChars[5] == 'O' && methodChars[6] == 'W'
						&& methodChars[7] == 'N') {

					// over a WiFi transport the connection is removed after a delay
					if (WifiTransport.class.isInstance(conn.transport())) {
						// Over a WiFi transport the 200 is sent at once and the connection is
						// removed 500 ms later; other transports remove it immediately.
						closeAfterDelay(conn, message, 500);
					} else {
						handleTeardown(conn, message);
					}

					return;
				}
				break;
			case 'G'/* 'G'ET_PARAMETER */:
				if (methodChars[1] == 'E' && methodChars[2] == 'T'
						&& methodChars[3] == '_' && methodChars[4] == 'P'
						&& methodChars[5] == 'A' && methodChars[6] == 'R'
						&& methodChars[7] == 'A' && methodChars[8] == 'M'
						&& methodChars[9] == 'E' && methodChars[10] == 'T'
						&& methodChars[11] == 'E' && methodChars[12] == 'R') {
					handleGetParameter(conn, message);
					return;
				}

				break;
			case 'P'/* 'P'AUSE, 'P'LAY */:
				if (methodChars[1] == 'L' && methodChars[2] == 'A'
						&& methodChars[3] == 'Y') {
					handlePlay(conn, message);
					return;
				}

				if (methodChars[1] == 'A' && methodChars[2] == 'U'
						&& methodChars[3] == 'S' && methodChars[4] == 'E') {
					handlePause(conn, message);
					return;
				}

				break;

			default:
				break;
			}

			// an unknown method is answered with 405 Method Not Allowed
			headers.put("CSeq", cseq);
			sendResponse(conn, 405, headers, null);
		} catch (IndexOutOfBoundsException e) {
			// the method is too short and does not match any of the known
			// methods
			headers.put("CSeq", cseq);
			sendResponse(conn, 405, headers, null);
		}
	}

	@Override
	public void onDisconnect(RtspServerConnection connection) {

		synchronized (connections) {
			connections.remove(connection);
			// Recomputed while still holding the lock so the flag matches the list it was derived
			// from.
			updateLwipFlag();

			if (connection.getState().ordinal() >= RtspServerConnection.State.PLAY.ordinal()
					&& eventListener != null) {
				eventListener.onClientDisconnected(connection);
			}

			connection.close();
		}
	}

	/**
	 * Replies 200 with the Public header listing the methods the server advertises.
	 */
	private void handleOptions(RtspServerConnection conn,
			RtspRequestVolley message) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Public", "DESCRIBE, SETUP, PLAY, TEARDOWN, OPTIONS");
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		sendResponse(conn, 200, headers, null);
	}

	private void handleDescribe(RtspServerConnection conn,
			RtspRequestVolley message) {
		// buildSdp throws IllegalStateException when no encoder parameters are set, and this
		// happens before any response is sent.
		final String sdp = buildSdp(conn);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		headers.put("Content-Type", "application/sdp");
		headers.put("Content-Base", message.getUrl());
		// The length is taken from the string's character count, and the body is sent as the
		// platform-default encoding of the same string.
		headers.put("Content-Length", String.valueOf(sdp.length()));
		sendResponse(conn, 200, headers, sdp.getBytes());
	}

	/**
	 * ANNOUNCE is recognised but always refused with 405.
	 */
	private void handleAnnounce(RtspServerConnection conn,
			RtspRequestVolley message) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		sendResponse(conn, 405, headers, null);
	}

	/**
	 * Accepts only a UDP unicast Transport header with a client_port range. Other cases get an
	 * error, and the connection is closed for a missing header, interleaved TCP, a missing port
	 * range and a port-opening failure.
	 */
	private void handleSetup(RtspServerConnection conn,
			RtspRequestVolley message) {
		String transport = message.getHeaderValue("Transport");
		Map<String, String> headers = null;

		if (transport == null) {
			headers = new HashMap<String, String>();
			headers.put("CSeq", message.getHeaderValue("CSeq"));
			sendResponse(conn, 400, headers, null);
			conn.close();
			return;
		}
		// Example: Transport RTP/AVP;unicast;client_port=5000-5001 gives RTP port 5000 and RTCP
		// port 5001.
		Pattern pattern = Pattern.compile("client_port=(\\d+)-(\\d+)");
		Matcher matcher = pattern.matcher(transport);

		if (matcher.find()) {
			// if its a legal unicast mode request then
			// open the ports on the client for rtp/rtcp
			headers = new HashMap<String, String>();
			headers.put("CSeq", message.getHeaderValue("CSeq"));

			final int clientRtpPort = Integer.valueOf(matcher.group(1));
			final int clientRtcpPort = Integer.valueOf(matcher.group(2));
			// A port-opening failure gets 500 and the connection is closed before any session is
			// assigned.
			if (!conn.openPorts(clientRtpPort, clientRtcpPort)) {
				sendErrorAndClose(conn, 500,
						Integer.valueOf(message.getHeaderValue("CSeq")));
				return;
			}

			int serverRtpPort = conn.getRtpPort();
			int serverRtcpPort = conn.getRtcpPort();

			headers.put("Transport", "RTP/AVP;unicast;client_port="
					+ clientRtpPort + "-" + clientRtcpPort + ";server_port="
					+ serverRtpPort + "-" + serverRtcpPort);

			final int sessionId = generateSessionId();

			headers.put("Session", String.valueOf(sessionId));

			sendResponse(conn, 200, headers, null);
			// The session id and SETUP state are stored only after the 200 has been sent, so the
			// state changes only for a successful setup.
			conn.setSession(sessionId);
			conn.setState(RtspServerConnection.State.SETUP);
		} else if (transport.contains("RTP/AVP/TCP")) {
			log.warn("Interleaved mode is not supported");
			// 461 is Unsupported Transport; the connection is closed inside sendErrorAndClose and
			// again just after.
			sendErrorAndClose(conn, 461,
					Integer.valueOf(message.getHeaderValue("CSeq")));
			conn.close();
		} else
			sendErrorAndClose(conn, 400,
					Integer.valueOf(message.getHeaderValue("CSeq")));

	}

	/**
	 * PLAY is accepted only from SETUP, so a PLAY in any other state, including after PAUSE, gets
	 * 455 Method Not Valid in This State and the connection is closed.
	 */
	private void handlePlay(RtspServerConnection conn, RtspRequestVolley message) {
		Map<String, String> headers = null;
		if (conn.getState() == RtspServerConnection.State.SETUP) {
			headers = new HashMap<String, String>();
			headers.put("CSeq", message.getHeaderValue("CSeq"));
			headers.put("Session", String.valueOf(conn.getSession()));

			sendResponse(conn, 200, headers, null);
			// Set before onClientConnected so the listener, and sendVideoData, see the connection
			// as playing.
			conn.setState(RtspServerConnection.State.PLAY);

			if (eventListener != null)
				eventListener.onClientConnected(conn);
		} else {
			headers = new HashMap<String, String>();
			headers.put("CSeq", message.getHeaderValue("CSeq"));
			sendResponse(conn, 455, headers, null);
			conn.close();
		}
	}

	/**
	 * Replies 200 whatever the current state. PAUSE stops frame delivery because sendVideoData
	 * sends only to PLAY connections.
	 */
	private void handlePause(RtspServerConnection conn,
			RtspRequestVolley message) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		headers.put("Session", String.valueOf(conn.getSession()));
		sendResponse(conn, 200, headers, null);
		conn.setState(RtspServerConnection.State.PAUSE);
	}

	/**
	 * Replies 200 whatever the current state and moves the connection to STOP, which also ends
	 * frame delivery.
	 */
	private void handleStop(RtspServerConnection conn, RtspRequestVolley message) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		headers.put("Session", String.valueOf(conn.getSession()));
		sendResponse(conn, 200, headers, null);
		conn.setState(RtspServerConnection.State.STOP);
	}

	/**
	 * Runs the delayed removal on the main looper. The contains check skips it when the connection
	 * was already removed in the meantime, for example by onDisconnect or stop.
	 */
	private void closeAfterDelay(final RtspServerConnection conn,
			RtspRequestVolley message, int delay) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		headers.put("Session", String.valueOf(conn.getSession()));
		sendResponse(conn, 200, headers, null);

		Handler timer = new Handler(Looper.getMainLooper());
		timer.postDelayed(new Runnable() {

			@Override
			public void run() {
				synchronized (connections) {
					if (connections.contains(conn)) {
						removeConnection(conn);
					}
				}
			}
		}, delay);
	}

	private void handleTeardown(RtspServerConnection conn,
			RtspRequestVolley message) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		headers.put("Session", String.valueOf(conn.getSession()));
		sendResponse(conn, 200, headers, null);
		removeConnection(conn);
	}

	/**
	 * Closes the connection outside the lock. The listener check reads the state before TEARDOWN
	 * is set, so a connection that was playing is reported as disconnected.
	 */
	private void removeConnection(RtspServerConnection conn) {
		synchronized (connections) {
			connections.remove(conn);
			updateLwipFlag();
		}
		conn.close();
		if (conn.getState().ordinal() >= RtspServerConnection.State.PLAY.ordinal()
				&& eventListener != null)
			eventListener.onClientDisconnected(conn);
		conn.setState(RtspServerConnection.State.TEARDOWN);
	}

	/**
	 * GET_PARAMETER is recognised but answered with 405.
	 */
	private void handleGetParameter(RtspServerConnection conn,
			RtspRequestVolley message) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		sendResponse(conn, 405, headers, null);
	}

	/**
	 * SET_PARAMETER is recognised but answered with 405.
	 */
	private void handleSetParameter(RtspServerConnection conn,
			RtspRequestVolley message) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", message.getHeaderValue("CSeq"));
		sendResponse(conn, 405, headers, null);
	}

	/**
	 * Sends an error carrying the given CSeq and then closes the connection, even if sending
	 * failed and sendResponse already closed it.
	 */
	private void sendErrorAndClose(RtspServerConnection conn, int code,
			int cseq) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("CSeq", String.valueOf(cseq));
		sendResponse(conn, code, headers, null);
		conn.close();
	}

	/**
	 * Callers hold the connections lock. Only TcpTransport connections set the flag. The SLIP
	 * channel is released only on the change from true to false, not on every pass that finds
	 * none.
	 */
	private void updateLwipFlag() {
		boolean wasLwip = lwipActive;

		for (RtspServerConnection conn : connections) {
			if (TcpTransport.class.isInstance(conn.transport())) {
				lwipActive = true;
				return;
			}
		}

		lwipActive = false;
		if (wasLwip) {
		    uie.renretor.channel.slip.SlipChannel.getInstance().release();
		}
	}
}
