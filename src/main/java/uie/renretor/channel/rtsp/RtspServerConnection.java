/*
 * Serves one RTSP client over a transport and streams H.264 video to it as RTP. Incoming transport
 * bytes go to an RtspMessageDecoder; decoded requests are passed to the Handler, and binary
 * interleaved data is parsed as RTCP once playback has started. The owner sets the session (which
 * becomes the RTP SSRC), calls openPorts for UDP delivery or setInterleaved for in-band delivery,
 * then calls sendVideoFrame once per frame. Each call packs NAL units into single-NAL or FU-A RTP
 * packets, sends them, and may add an RTCP sender report. Counters in the shared RtpContext feed
 * those reports, the endpoint sockets are guarded by rtpLock and rtcpLock, and a background thread
 * reads RTCP from the UDP port until closeSockets stops it.
 */
package uie.renretor.channel.rtsp;

import android.content.Context;
import android.os.ConditionVariable;

import com.android.volley.Header;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;

import uie.renretor.R;
import uie.renretor.app.AppMetadata;
import app.renretor.channel.transport.NetconnSocket;
import app.renretor.channel.transport.TcpTransport;
import app.renretor.channel.transport.TransportConnection;
import app.renretor.channel.transport.UdpSocket;
import app.renretor.channel.transport.WifiTransport;
import app.renretor.util.AppLog;

/**
 * Transport is the concrete connection type; WifiTransport and TcpTransport instances change how
 * RTP is sent and how large packets may be.
 */
public class RtspServerConnection<Transport extends TransportConnection> implements TransportConnection.TransportListener {
	// 1460 as default is UDP/IP/PPPoE/Ethernet-802.1q (1450 for PPPoE only)
	// 4056 (that's 0xFD8) as default is TCP
	// but in the aspects of performance may be needed to tune both parameters
	// according to the actual data channels bandwidth, system overhead and
	// packet loss rate
	public static final int RTP_PACKET_SIZE_WIFI = 1460;
	public static final int RTP_PACKET_SIZE_USB = 4056;
	//RTP Payload Format for H.264 Video (RFC 3984)
	//
	//   The RTP header has the following default extended header values for
	//   this payload format:
	//   o  The marker bit (M) of the RTP header is set to 1 on the last
	//      packet of the access unit indicated by the RTP timestamp, to allow
	//      an efficient playout buffer handling.  For aggregation packets
	//      (STAP-A and STAP-B), the marker bit MUST be set according to the
	//      last NAL unit included in the packet.  For FU-A and FU-B packets,
	//      the marker bit MUST be set to the value that the marker bit of the
	//      NAL unit contained in the fragment would have if the NAL unit was
	//      not fragmented.
	//   o  The RTP timestamp is set to the sampling timestamp of the content.
	//      A 90 kHz clock rate MUST be used.
	//   o  The payload type in each RTP packet is chosen locally as the
	//      packetization format does not specify the payload type.  However,
	//      within SDP, the payload type numbers are further restricted, as
	//      described in Section 8.1.
	//
	//See 5.3. NAL Unit Octet Usage
	//   The NAL unit type octet (see section 1.3) has the following general
	//   structure:
	//      +---------------+
	//      |0|1|2|3|4|5|6|7|
	//      +-+-+-+-+-+-+-+-+
	//      |F|NRI|  Type   |
	//      +---------------+
	//
	//See 1.3. Overview of the NAL Unit Syntax Structure
	//   The first byte of each NAL unit is a header byte containing the type
	//   of the data as well as the NAL reference ID. The remaining bytes
	//   contain payload data.
	//      0                   1                   2                   3
	//        0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
	//       +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
	//       |F|NRI|  Type   |                                               |
	//       +-+-+-+-+-+-+-+-+                                               |
	//       |                                                               |
	//       |               Bytes of Payload                                |
	//       |                                                               |
	//       |                               +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
	//       |                               :...OPTIONAL RTP padding        |
	//       +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+

	private static Logger log = AppLog.getNamedLogger(AppLog.TAG_RTSP);
	/**
	 * True for WifiTransport: each UDP packet is then sent with the stored remote address and port
	 * instead of through a connected socket.
	 */
	private boolean packetTransport;
	/**
	 * Read from app metadata and defaulting to true; when false, sendVideoFrame never emits sender
	 * reports.
	 */
	private boolean sendSenderReports;
	/**
	 * Compared by enum order in onDataReceived, so PLAY and every later state allow interleaved
	 * RTCP to be parsed.
	 */
	private State state = State.IDLE;
	private int session;
	/**
	 * When true, RTP and RTCP go through the RTSP transport itself, framed by the 4-byte '$'
	 * header, and the UDP sockets are bypassed.
	 */
	private boolean interleaved = false;
	private RtpContext rtpContext;
	private Transport transport;
	private Handler handler;
	private RtspMessageDecoder messageDecoder;
	private ExecutorService executor;
	/**
	 * Both endpoints are null until bindPortPair succeeds and again after closeSockets; read and
	 * written only under rtpLock and rtcpLock.
	 */
	private UdpSocket rtpEndpoint;
	private UdpSocket rtcpEndpoint;
	private final Object rtpLock = new Object();
	private final Object rtcpLock = new Object();
	/**
	 * Used only when packetTransport is true; otherwise the sockets are connected to the peer in
	 * openPorts.
	 */
	private InetAddress remoteAddress;
	private int remoteRtpPort;
	private int remoteRtcpPort;
	/**
	 * Opened by the RTCP receiver thread when it exits, so closeSockets can wait for it.
	 */
	private ConditionVariable receiverDone = new ConditionVariable();
	private int mtu;
	/**
	 * Largest FU-A fragment payload; an interleaved fragment of this size fills exactly mtu bytes.
	 */
	private int maxPayloadSize;
	/**
	 * One buffer is reused for every outgoing RTP packet; each packet is fully built and sent
	 * before the next overwrites it.
	 */
	private byte[] packetBuffer;

    private Context context;	

	/**
	 * Throws InvalidParameterException for a null transport or handler; context may be null here
	 * but openPorts reads resources from it.
	 */
	public RtspServerConnection(Context context, Transport transport, Handler handler) {
		if (transport == null || handler == null) {
			throw new InvalidParameterException("both parameter must not be null");
		}

    	this.context = context;
		rtpContext = new RtpContext();
		this.transport = transport;
		this.handler = handler;
		this.messageDecoder = new RtspMessageDecoder();
		sendSenderReports = AppMetadata.getInstance().getMetaBoolean("uie.renretor.rtcp.SEND_SR", true);
		// Transport type fixes both the delivery style and the packet size for the life of the
		// connection.
		packetTransport = transport instanceof WifiTransport;
		if (transport instanceof TcpTransport) {
			mtu = RTP_PACKET_SIZE_USB;
		} else {
			mtu = RTP_PACKET_SIZE_WIFI;
		}
		// Worked numbers: the Wi-Fi size gives 1460 - 18 = 1442 payload bytes per fragment, the
		// TCP size gives 4056 - 18 = 4038.
		maxPayloadSize = mtu - 4 /* interleave header */ - 12 /* rtp header */ - 2 /* fu-a indicator and header */;
		packetBuffer = new byte[mtu];
		// The listener is installed before start so that data arriving as soon as the transport
		// runs reaches onDataReceived.
		transport.setTransportListener(this);
		transport.start();
	}

	public Transport transport() {
		return transport;
	}

	public void setState(State state) {
		this.state = state;
	}

	public State getState() {
		return state;
	}

	public int getMTU() {
		return mtu;
	}

	/**
	 * Builds the status line, one line per header and a blank line, writes them in one call, then
	 * writes the body separately.
	 */
	public void sendResponse(HttpResponse response) throws IOException {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("RTSP/1.0 ").append(response.getStatusCode());
		// Only 200 gets a reason phrase; any other code is sent with no text after the number.
		if (response.getStatusCode() == 200) {
			stringBuilder.append(" OK");
		}
		stringBuilder.append("\r\n");

		List<Header> headers = response.getHeaders();
		for (Header header : headers) {
			stringBuilder.append(header.getName())
					.append(": ")
					.append(header.getValue())
					.append("\r\n");
		}
		stringBuilder.append("\r\n");

		transport.write(stringBuilder.toString().getBytes());

		// A body is written only when the declared content length is positive; the whole array of
		// that length is written.
		if (response.getContentLength() > 0) {
			ByteBuffer content = ByteBuffer.allocate(response.getContentLength());
			response.getContent().read(content.array());
			((Buffer) content).flip();
			// The body is added to the logged text only at trace level, after the headers were
			// already sent.
			if (log.isTraceEnabled()) {
				stringBuilder.append(new String(content.array()));
			}
			transport.write(content.array());
		}

		log.debug("{}", stringBuilder.toString());
	}

	/**
	 * The UDP sockets and receiver thread are released even when closing the transport throws.
	 */
	public void close() {
		try {
			transport.close();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} finally {
			closeSockets();
		}
	}

	/**
	 * Returns false when the peer address is unknown or no port pair binds; on success the RTCP
	 * receiver thread is running.
	 */
	boolean openPorts(int remoteRtpPort, int remoteRtcpPort) {
		SocketAddress remoteSocketAddress = transport.getRemoteSocketAddress();
		if (remoteSocketAddress == null) {
			log.error("cannot get IP address for the remote host");
			return false;
		}

		InetAddress remoteAddress = ((InetSocketAddress)remoteSocketAddress).getAddress();

    	// Metadata values win; the integer resources supply the defaults for the port range.
    	int rangeFirstPort = AppMetadata.getInstance()
    			.getMetaInt("uie.renretor.rtsp.RTP_RTCP_PORTS_BEGIN",
    					context.getApplicationContext().getResources().getInteger(R.integer.RTP_RTCP_PORTS_BEGIN));
    	int rangeLastPort = AppMetadata.getInstance()
    			.getMetaInt("uie.renretor.rtsp.RTP_RTCP_PORTS_END",
    					context.getApplicationContext().getResources().getInteger(R.integer.RTP_RTCP_PORTS_END));

		if (!bindPortPair(rangeFirstPort, rangeLastPort)) {
			log.warn("Failed to create RTP and RTCP ports (tried {}-{})", rangeFirstPort, rangeLastPort);
			closeSockets();
			return false;
		}

		// Without packetTransport the sockets are connected so later sends need no address; a
		// failed connect is only logged and the method still succeeds.
		if (!packetTransport) {
			try {
				rtpEndpoint.connect(remoteAddress, remoteRtpPort);
			} catch (IOException e) {
				log.error("", e);
			}
		} else {
			this.remoteAddress = remoteAddress;
			this.remoteRtpPort = remoteRtpPort;
		}

		if (!packetTransport) {
			try {
				rtcpEndpoint.connect(remoteAddress, remoteRtcpPort);
			} catch (IOException e) {
					log.error("", e);
			}
		} else {
			this.remoteRtcpPort = remoteRtcpPort;
		}

		// start rtcp receiver
		receiverDone.close();
		// receiverDone was closed just above, so closeSockets blocks until this new thread
		// finishes and opens it again.
		executor = Executors.newCachedThreadPool();
		executor.submit(new Runnable() {

			@Override
			public void run() {
				ByteBuffer rtcpPacket = ByteBuffer.allocate(512);
				DatagramPacket packet = new DatagramPacket(rtcpPacket.array(),512);

				while (!Thread.currentThread().isInterrupted()) {
					try {
						// receive may shrink the packet length to the last datagram's size, so it
						// is reset to the full 512 bytes before each read.
						packet.setLength(512);
						rtcpEndpoint.receive(packet);
						// Empty datagrams are skipped without parsing.
						if (packet.getLength() == 0)
							continue;

						// expose only the bytes of the received datagram
						((Buffer) rtcpPacket).clear();
						((Buffer) rtcpPacket).limit(packet.getLength());
						// The receiver thread and onDataReceived both feed processRtcp; it keeps
						// no state of its own besides logging.
						processRtcp(rtcpPacket);
					} catch (IOException e) {
						// Any IOException ends the loop so the thread can signal receiverDone and
						// exit.
						log.debug("", e);
						break;
					}
				}

				receiverDone.open();
			}
		});
		return true;
	}
	
	/**
	 * Each endpoint is closed and nulled under its own lock, so senders holding the lock see
	 * either a live socket or null.
	 */
	void closeSockets() {
		synchronized (rtpLock) {
			if (rtpEndpoint != null) {
				try {
					rtpEndpoint.close();
				} catch (IOException e) {
				}
				rtpEndpoint = null;
			}
		}
		
		synchronized (rtcpLock) {
			if (rtcpEndpoint != null) {
				try {
					rtcpEndpoint.close();
				} catch (IOException e) {
				}
				
				if (executor != null) {
					// shutdownNow interrupts the receiver; the RTCP socket was closed first so a
					// blocked receive can end.
					executor.shutdownNow();

					// wait till receiver dies
					receiverDone.block(2000);
					executor = null;
				}
				
				rtcpEndpoint = null;
			}
		}
	}

	public int getRtpPort() {
		synchronized (rtpLock) {
			// 0 means no port is bound, either before openPorts or after closeSockets.
			return rtpEndpoint != null ? rtpEndpoint.getLocalPort() : 0;
		}
	}

	public int getRtcpPort() {
		synchronized (rtcpLock) {
			return rtcpEndpoint != null ? rtcpEndpoint.getLocalPort() : 0;
		}
	}

	public void setSession(int session) {
		this.session = session;
		// The session id doubles as the SSRC written into every RTP header and sender report.
		rtpContext.ssrc = session;
	}

	public int getSession() {
		return session;
	}

	public void setInterleaved(boolean interleaved) {
		this.interleaved = interleaved;
	}

	public void sendVideoFrame(List<NALUnit> nalUnits, double pts) {

		try {
			for (int i = 0; i < nalUnits.size(); i++) {
				NALUnit nalUnit = nalUnits.get(i);
				// The marker bit goes only on the last NAL unit of the list; for a fragmented unit
				// it lands only on its last fragment.
				boolean marker = i == nalUnits.size() - 1;

				// Until an IDR unit (type 5) has been sent, all other units are dropped, even ones
				// in the same list ahead of it.
				if (!rtpContext.sentIDR) {
					// do not start video with p-slice
					if (nalUnit.type == 5) {
						rtpContext.sentIDR = true;
						log.debug("Start video with IDR frame");
					} else {
						// skip data until IDR frame
						continue;
					}
				}

				int offset = 0;
				// Single NAL mode when the unit plus headers is under mtu; e.g. Wi-Fi
				// non-interleaved: 1447 + 12 = 1459 fits, 1448 + 12 = 1460 does not and is
				// fragmented.
				if (nalUnit.length + 12 + (interleaved ? 4 : 0) < mtu) {
					// rtp header size + nal unit size
					int length = 12 + nalUnit.length;
					if (interleaved) {
						offset = 4;
						// The interleave length counts RTP header plus NAL bytes but not the
						// 4-byte interleave header itself.
						writeInterleavedHeader(packetBuffer, (byte) 0, length);
					}

					writeRtpHeader(packetBuffer, offset, marker, pts);
					offset += 12;
					// single NAL unit
					System.arraycopy(nalUnit.data, nalUnit.offset, packetBuffer, offset, nalUnit.length);
					if (interleaved) {
						transport.write(packetBuffer, 0, offset + nalUnit.length);
					} else {
						synchronized (rtpLock) {
							if (rtpEndpoint != null) {
								if (packetTransport) {
									DatagramPacket packet = new DatagramPacket(packetBuffer, 0, offset + nalUnit.length, remoteAddress, remoteRtpPort);
									rtpEndpoint.send(packet);
								} else {
				            	    rtpEndpoint.sendBytes(packetBuffer, 0, offset + nalUnit.length);
								}
							}
						}
					}
					// byteCount grows by the full NAL length in both modes, not by bytes put on
					// the wire.
					rtpContext.byteCount += nalUnit.length;
				} else {
					// In FU-A the original header byte is not sent; its bits are split into the FU
					// indicator and FU header below.
					int declaredFullLength = nalUnit.length - 1; // exclude header
					byte nalHeader = nalUnit.data[nalUnit.offset];
					boolean first = true;
					// fragmented unit
					while (declaredFullLength > 0) {
						// Example on Wi-Fi: a 3000-byte unit leaves 2999 bytes, sent as fragments
						// of 1442, 1442 and 115.
						int maxLen = Math.min(maxPayloadSize, declaredFullLength);
						int length = 14  + maxLen; // rtp header size + fu indicator + fu header + real data
						// The final fragment is the one that takes all remaining bytes.
						boolean last = maxLen == declaredFullLength;
						offset = 0;
						if (interleaved) {
							offset = 4;
							writeInterleavedHeader(packetBuffer, (byte) 0, length);
						}
						writeRtpHeader(packetBuffer, offset, marker && last, pts);
						offset += 12;
						// FU indicator: the F and NRI bits of the original header with type 28
						// (0x1C).
						packetBuffer[offset++] = (byte) ((nalHeader & 0xE0) | 0x1C);
						// FU header: start bit 0x80 on the first fragment, end bit 0x40 on the
						// last, plus the original 5-bit type.
						packetBuffer[offset++] = (byte) ((nalHeader & 0x1F) | (first ? 0x80 : last ? 0x40 : 0x00));
						// The source position skips the header byte and all bytes already sent,
						// starting at offset + 1.
						System.arraycopy(nalUnit.data, nalUnit.offset + (nalUnit.length - declaredFullLength), packetBuffer, offset, maxLen);
						if (interleaved) {
							transport.write(packetBuffer, 0, offset + maxLen);
						} else {
							synchronized (rtpLock) {
								if (rtpEndpoint != null) {
									if (packetTransport) {
										DatagramPacket packet = new DatagramPacket(packetBuffer, 0, offset + maxLen, remoteAddress, remoteRtpPort);
										rtpEndpoint.send(packet);
									} else {
										rtpEndpoint.sendBytes(packetBuffer, 0, offset + maxLen);
									}
								}
							}
						}
						first = false;
						declaredFullLength -= maxLen;
					}
					rtpContext.byteCount += nalUnit.length;
				}
			}

			// Called after every frame; sendSenderReport itself limits the rate.
			if (sendSenderReports) {
				sendSenderReport();
			}
		} catch (IOException e) {
			log.info("", e);
			close();
			handler.onDisconnect(this);
		}
	}

	/**
	 * Binds an even RTP port and the next odd RTCP port in the range, starting at a random pair
	 * and trying each pair once.
	 */
	private boolean bindPortPair(int rangeFirstPort, int rangeLastPort) {
    	// First must lie in 0..65534 and last in 1..65535, otherwise nothing is tried.
    	if (!((0 <= rangeFirstPort && rangeFirstPort <= 65534) &&
    			(1 <= rangeLastPort && rangeLastPort <= 65535))) {
    		return false;
    	}
    	
    	// Let's zero be the smallest even port
    	// Both values should be possitive
    	// rangeFirstPort should be even and rangeLastPort 
    	// should be odd (guarantees valid unbalanced ranges)
    	if (rangeFirstPort == 0) {
    		rangeFirstPort += 2;
    	}
    	// Example: 4999..5010 becomes 5000..5009, and 0 becomes 2.
    	if (rangeFirstPort % 2 != 0) {
    		rangeFirstPort += 1;
    	}
    	if (rangeLastPort % 2 != 1) {
    		rangeLastPort -= 1;
    	}
    	// A range left without a whole pair, e.g. 6000..6000 turning into 6000..5999, is rejected.
    	if (rangeFirstPort >= rangeLastPort) {
    		return false;
    	}
    	
    	// Any earlier pair is released first so its ports can be reused.
    	closeSockets(); //should be already closed, otherwise bind will not work
    	
    	// Example: 5000..5009 gives (9 / 2) + 1 = 5 pairs, so the start is one of 5000, 5002, ...,
    	// 5008.
    	int number_of_pairs = ( (rangeLastPort - rangeFirstPort) / 2 + 1 );
    	int randomPort = rangeFirstPort + 2 *
    		((int)(Math.random() * (double)number_of_pairs));
    	
    	// Remembered start; coming back to it means every pair has failed.
    	int prevRandomPort = randomPort;
    	do {
    		int rtcpPort = randomPort + 1;
    		UdpSocket rtpSocket = null;
    		UdpSocket rtcpSocket = null;
    		try {
    			// If the RTCP bind fails, the RTP socket made just before is closed in the catch
    			// block.
    			rtpSocket = createSocket(randomPort);
    			rtcpSocket = createSocket(rtcpPort);
    			
    			// Endpoints are published only after both sockets have been created.
    			synchronized (rtpLock) {
    				rtpEndpoint = rtpSocket;
    			}
    			
    			synchronized (rtcpLock) {
    				rtcpEndpoint = rtcpSocket;	
    			}

    			log.debug("RTP local port: {}, RTCP local port: {}", randomPort, rtcpPort);    			
    			return true;
    		} catch (SocketException e) {
    			if (rtpSocket != null) {
    				try {
    					rtpSocket.close();
    				} catch (IOException e1) {
    				}
    			}
    			// next even port, wrapping around to the start of the range
    			randomPort = (rtcpPort == rangeLastPort) ?
    					rangeFirstPort : randomPort + 2;
    			// Wrapping from the last pair back to the first, reaching the start pair ends the
    			// search with false.
    			if (randomPort == prevRandomPort) {
					return false;
				}
    		}
    	} while (true);
	}

	private UdpSocket createSocket(int port) throws SocketException {

		// For a TcpTransport the UDP sockets are NetconnSocket instances, bound to the wildcard
		// address only for a non-zero port.
		if (transport instanceof TcpTransport) {
			NetconnSocket socket = new NetconnSocket(NetconnSocket.Protocol.UDP);
			if (port != 0) {
				socket.bind(new InetSocketAddress("0.0.0.0", port).getAddress(), port);
			}
			return new UdpSocket(socket);
		}
				
		// Port 0 creates a DatagramSocket on any free local port.
		return port != 0 ? new UdpSocket(new DatagramSocket(port)) : new UdpSocket(new DatagramSocket());
	}

	/**
	 * Always writes at buffer index 0; channel 0 carries RTP and 1 carries RTCP here. Example:
	 * length 1456 (0x05B0) gives bytes 0x05 and 0xB0.
	 */
	private void writeInterleavedHeader(byte[] buffer, byte channel, int length) {
		// magic
		buffer[0] = '$';
		// channel
		buffer[1] = channel;
		// length 16b
		buffer[2] = (byte)(((length) >> 8) & 0xff);
		buffer[3] = (byte)((length) & 0xff);
	}

	/**
	 * Writes a 12-byte RTP header: version 2 with no padding, extension or CSRCs, then payload
	 * type 96 (0x60) with the marker in bit 0x80.
	 */
	private void writeRtpHeader(byte[] buffer, int offset, boolean marker, double pts) {
		// A ptsBase of zero means the base is not set yet. The wall clock taken here is matched
		// to RTP time zero in every sender report.
		if (rtpContext.ptsBase == 0) {
			// pts is taken in seconds: the header timestamp is (pts - ptsBase) * 90000, so 0.5 s
			// after the base gives 45000.
			rtpContext.ptsBase = pts;
			rtpContext.ntpBase = System.currentTimeMillis();
		}

		// 90kHz
		long ts = (long)((pts - rtpContext.ptsBase) * 90000);

		// version, 2b
		buffer[offset++] = (byte)(0x80);
		// marker flag and payload type
		buffer[offset++] = (byte)(0x60 | (marker ? 0x80 : 0x00));
		// sequence #
		buffer[offset++] = (byte)((rtpContext.seq >> 8) & 0xFF);
		// Only the low 16 bits of seq are written, so on the wire the number wraps to 0 after
		// 65535.
		buffer[offset++] = (byte)((rtpContext.seq) & 0xFF);
		// timestamp
		buffer[offset++] = (byte)((ts >> 24) & 0xFF);
		// Only the low 32 bits of the timestamp are sent, so it wraps like any RTP timestamp.
		buffer[offset++] = (byte)((ts >> 16) & 0xFF);
		buffer[offset++] = (byte)((ts >> 8) & 0xFF);
		buffer[offset++] = (byte)(ts & 0xFFL);
		// ssrc
		buffer[offset++] = (byte) ((rtpContext.ssrc >> 24) & 0xFF);
		buffer[offset++] = (byte) ((rtpContext.ssrc >> 16) & 0xFF);
		buffer[offset++] = (byte) ((rtpContext.ssrc >> 8) & 0xFF);
		buffer[offset++] = (byte) (rtpContext.ssrc & 0xFF);

		// Sequence and packet count advance once per header, so every FU-A fragment counts as its
		// own packet.
		rtpContext.seq++;
		rtpContext.packetCount++;
	}

	// From RFC3550(RTP):
//	0                   1                   2                   3
//	0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
//	+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//  |V=2|P|    RC   |       PT      |            Length             |
//	+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//  |                              SSRC                             |
//	+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
	private void sendSenderReport() throws IOException {
		// Seven 32-bit words (28 bytes): header, SSRC, two NTP words, RTP timestamp, packet count
		// and octet count; there are no report blocks.
		final int packetCount = 7;
		final int packetSize = packetCount * 4;
		long now = System.currentTimeMillis();
		// Sends at most one report per 4500 ms; lastRtcpTime starts at 0, so the first call always
		// sends.
		if (now - rtpContext.lastRtcpTime < 4500) {
			return;
		}

		int idx = 0;
		byte[] msg;
		if (interleaved) {
			msg = new byte[4 + packetSize];
			// The interleave length is the 28-byte report, excluding the 4-byte framing.
			writeInterleavedHeader(msg, (byte) 0x01, packetSize);
			idx = 4;
		} else {
			msg = new byte[packetSize];
		}

		// version, padding, report blocks count
		msg[idx++] = (byte) ( (2 << 6) + 0);
		// packet type
		msg[idx++] = (byte) 200; // sender report type is 200
		// length in 32-bit words - 1
		msg[idx++] = (byte) 0;
		// RTCP length is words minus one: 7 - 1 = 6.
		msg[idx++] = (byte) ((packetCount - 1) & 0xff);
		// ssrc
		msg[idx++] = (byte) ( (rtpContext.ssrc >> 24) & 0xff);
		msg[idx++] = (byte) ( (rtpContext.ssrc >> 16) & 0xff);
		msg[idx++] = (byte) ( (rtpContext.ssrc >> 8) & 0xff);
		msg[idx++] = (byte) ((rtpContext.ssrc) & 0xff);
		// ntp timestamp, in seconds since 1900
		long msw = now / 1000 + 2208988800L;
		// Milliseconds are split into whole seconds and a 32-bit binary fraction. Example: 1500 ms
		// gives lsw 0x80000000.
		long lsw = (long)(4294967296.0 * ((double )(now % 1000) / 1000.0));
		// 2208988800 is the number of seconds from the 1900 NTP epoch to the 1970 Unix epoch.
		msg[idx++] = (byte) ((msw >> 24) & 0xffL);
		msg[idx++] = (byte) ((msw >> 16) & 0xffL);
		msg[idx++] = (byte) ((msw >> 8) & 0xffL);
		msg[idx++] = (byte) (msw & 0xffL);
		msg[idx++] = (byte) ((lsw >> 24) & 0xffL);
		msg[idx++] = (byte) ((lsw >> 16) & 0xffL);
		msg[idx++] = (byte) ((lsw >> 8) & 0xffL);
		msg[idx++] = (byte) (lsw & 0xffL);
		// rtp timestamp
		rtpContext.rtpBase = (int) ((now - rtpContext.ntpBase) * 90);
		msg[idx++] = (byte) ( (rtpContext.rtpBase >> 24) & 0xff);
		msg[idx++] = (byte) ( (rtpContext.rtpBase >> 16) & 0xff);
		msg[idx++] = (byte) ( (rtpContext.rtpBase >> 8) & 0xff);
		msg[idx++] = (byte) ( (rtpContext.rtpBase) & 0xff);
		// senders packet count
		msg[idx++] = (byte) ((rtpContext.packetCount >> 24) & 0xffL);
		msg[idx++] = (byte) ((rtpContext.packetCount >> 16) & 0xffL);
		msg[idx++] = (byte) ((rtpContext.packetCount >> 8) & 0xffL);
		msg[idx++] = (byte) (rtpContext.packetCount & 0xffL);
		// senders octet count
		msg[idx++] = (byte) ((rtpContext.byteCount >> 24) & 0xffL);
		msg[idx++] = (byte) ((rtpContext.byteCount >> 16) & 0xffL);
		msg[idx++] = (byte) ((rtpContext.byteCount >> 8) & 0xffL);
		msg[idx++] = (byte) (rtpContext.byteCount & 0xffL);

		traceSenderReport(msg);

		if (interleaved) {
			// The whole array, interleave header included, goes in one write.
			transport.write(msg);
		} else {
			synchronized (rtcpLock) {
				if (rtcpEndpoint != null) {
					if (packetTransport) {
		        	    // idx is 28 here, the full report length.
		        	    DatagramPacket packet = new DatagramPacket(msg, 0, idx, remoteAddress, remoteRtcpPort);
						rtcpEndpoint.send(packet);
					} else {
		        	    rtcpEndpoint.sendBytes(msg, 0, idx);
					}
				}
			}
		}

		// Set only after a send attempt finished without an exception.
		rtpContext.lastRtcpTime = now;
	}

	/**
	 * Decodes version, padding, count and length from the built bytes; the other printed values
	 * come from rtpContext, so the NTP line shows ntpBase, not the packet's NTP time.
	 */
	private void traceSenderReport(byte[] packet) {
		if (log.isTraceEnabled()) {
			int idx = 0;

			if (interleaved) {
				log.trace("Sending SR RTCP message");
				idx = 4;
			}
			int version = (packet[idx] & 0xC0) >> 6;
			int padding = (packet[idx] & 0x20) >> 5;
			int reportCount = packet[idx] & 0x1F;
			int length = ((packet[idx + 2] & 0xFF) << 8) | (packet[idx + 3] & 0xFF);

			if (log.isTraceEnabled()) {
				String msg = "";
				msg += String.format("\nSender Report [v=%d, p=%d, l=%d] from: 0x%X\n", version,
						padding, length, rtpContext.ssrc);
				msg += String.format("    Report blocks: %d\n" , reportCount);
				msg += String.format("        NTP: %d [0x%X]\n", rtpContext.ntpBase, rtpContext.ntpBase);
				msg += String.format("        RTP: %d\n", rtpContext.rtpBase);
				msg += String.format("        Sent packets: %d\n", rtpContext.packetCount);
				msg += String.format("        Sent octets: %d\n", rtpContext.byteCount);
				msg += String.format("*       ptsBase: %f\n", rtpContext.ptsBase);

				log.trace(msg);
			}
		}
	}
	
	/**
	 * Feeds new bytes to the decoder and keeps decoding until it returns null, since one buffer
	 * may hold several messages or partial data.
	 */
	@Override
	public void onDataReceived(TransportConnection transport, ByteBuffer buffer) {
		// store position before message parsing
		((Buffer) buffer).mark();

		messageDecoder.input(buffer);
		Object message;
		do {
			message = messageDecoder.decode();
			
			if (message instanceof RtspMessageDecoder.RtspRequestVolley) {
				handler.onMessageReceived(this, (RtspMessageDecoder.RtspRequestVolley) message);
			} else if (message instanceof ByteBuffer) {
				// Binary data counts as RTCP only in interleaved mode and from PLAY onward by enum
				// order; otherwise it is discarded.
				if (interleaved && state.compareTo(State.PLAY) >= 0) {
					processRtcp((ByteBuffer) message);
				}
			}
		} while (message != null);

		// A decoder that found malformed input is reset so later data starts cleanly.
		if (messageDecoder.isInvalid()) {
			messageDecoder.recycle();
		}
	}

	@Override
    public void onDisconnect(TransportConnection transport, int reason) {
		handler.onDisconnect(this);
	}

	/**
	 * Walks a compound RTCP packet one subpacket at a time, using a shared cursor that the parsers
	 * advance.
	 */
	private void processRtcp(ByteBuffer buffer) {
		int len = buffer.remaining();
		byte[] packet = new byte[len];
		buffer.get(packet);

		log.trace("Recieved RTCP data:");
		IntWrapper offset = new IntWrapper();
		offset.mInt = 0;		// packet itself
		// Only a buffer of exactly four bytes is treated as a bare interleave header and skipped.
		if (interleaved && len == 4) {
			logPacketDump(packet, offset.mInt, 4, "  Interleave header:");
			offset.mInt += 4;
		}
		
		// Needs more than a 4-byte header left to read another subpacket.
		while (offset.mInt + 4 < len) {
			int version = (packet[offset.mInt] & 0xC0) >> 6;
			// A version other than 2 stops processing of the rest of the buffer.
			if (version != 2) {
				// unknown message
				return;
			}
			// The RTCP length field counts 32-bit words minus one.
			int packetLength = (((packet[offset.mInt + 2] & 0xFF) << 8) | (packet[offset.mInt + 3] & 0xFF));
			int packetType = packet[offset.mInt + 1] & 0xFF;
			
			switch (packetType) {
			case 201: //F_RECEIVER_REPORT:
				parseReceiverReport(packet, offset);
				break;
			case 202: //SOURCE_DESCRIPTION:
				parseSdes(packet, offset);
				break;
			case 203: //GOODBYE:
				log.trace("Got BYE packet");
				// Skips header plus body: a BYE with length 1 advances 4 + 4 = 8 bytes.
				offset.mInt += 4 + packetLength * 4;
				break;
			case 204: //APP_DEFINED:
				log.trace("Got APP packet");
				offset.mInt += 4 + packetLength * 4;
				break;
			default:
				log.trace("Got unknown or unhandled type packet: {}", packetType);
				offset.mInt += 4 + packetLength * 4;
			}
		}
	}
	
	/**
	 * Advances the cursor by 8 bytes plus 24 per report block, following the report count and not
	 * the length field; results are only logged.
	 */
	private void parseReceiverReport(byte[] packet, IntWrapper offset) {
		int padding = (packet[offset.mInt] & 0x20) >> 5;
		int version = (packet[offset.mInt] & 0xC0) >> 6;
		int length = (((packet[offset.mInt + 2] & 0xFF) << 8) | (packet[offset.mInt + 3] & 0xFF));
		// Post-increment: the count is read from the first byte, then the cursor steps past it.
		int reportCount = packet[offset.mInt++] & 0x1F;
		offset.mInt++;	// packet type
		offset.mInt += 2;	// length

		RTCPReceiverReport report = new RTCPReceiverReport();
		report.mSSrc = readUnsigned(packet, offset, 4);
		
		report.mReports = new RTCPReportBlock[reportCount];
		for (int i = 0; i < reportCount; ++i) {
			RTCPReportBlock reportBlock = new RTCPReportBlock();
			reportBlock.mSSrc = readUnsigned(packet, offset, 4);
			reportBlock.mFractionPacketLoss = readUnsigned(packet, offset, 1);
			reportBlock.mCountPacketLoss = readUnsigned(packet, offset, 3);
			// The 32-bit extended highest sequence number is read as two 16-bit halves: cycles
			// first, then sequence.
			reportBlock.mLastSeqCycle = readUnsigned(packet, offset, 2);
			reportBlock.mLastSeqNum = readUnsigned(packet, offset, 2);
			reportBlock.mJitter = readUnsigned(packet, offset, 4);
			reportBlock.mLastSR = readUnsigned(packet, offset, 4);
			reportBlock.mDelaySR = readUnsigned(packet, offset, 4);
			report.mReports[i] = reportBlock;
		}
		
		logReceiverReport(report, version, padding, length);
	}
	
	/**
	 * Reads length bytes big-endian, e.g. 0x01 0x02 gives 258. When the bytes run past the array
	 * it returns 0 and leaves the cursor where it was.
	 */
	private static int readUnsigned(byte[] packet, IntWrapper offset, int length) {
		int val = 0;

		if ((offset.mInt + length - 1) < packet.length) {
			for (int i = 0; i < length; ++i) {
				val <<= 8;
				val |= packet[offset.mInt + i] & 0xFF;
			}
			offset.mInt += length;
		}
		
		return val;
	}

	/**
	 * Logs only at debug level.
	 */
	private void logReceiverReport(RTCPReceiverReport report, int version, int padding, int length) {
		if (log.isDebugEnabled()) {
			StringBuilder builder = new StringBuilder(String.format("\nReceiver Report [v=%d, p=%d, l=%d] from: 0x%X\n",
							version, padding, length, report.mSSrc));

			RTCPReportBlock[] reports = report.mReports;
			if (reports != null) {
				builder.append(String.format("    Report blocks: %d\n", reports.length));
				for (RTCPReportBlock reportBlock : reports) {
					builder.append(String.format("      Source: 0x%X\n", reportBlock.mSSrc));
					builder.append(String.format("        Fraction lost: %d\n", reportBlock.mFractionPacketLoss));
					builder.append(String.format("        Cumulative lost: %d\n", reportBlock.mCountPacketLoss));
					builder.append(String.format("        Highest sequence number recvd: %d\n",
							reportBlock.mLastSeqNum));
					builder.append(String.format("        Sequence number cycle: %d\n",
							reportBlock.mLastSeqCycle));
					builder.append(String.format("        Jitter: %d\n", reportBlock.mJitter));
					// A 4-byte field read into an int is negative from 2^31 upward; masking to
					// long prints it unsigned.
					long lsr = reportBlock.mLastSR & 0xFFFFFFFFL;
					builder.append(String.format("        Last SR timestamp: %d [0x%X]\n",
							lsr, lsr));
					builder.append(String.format("        Delay since last: %d\n", reportBlock.mDelaySR));
				}
			} else {
				builder.append("    Report blocks: <null>\n");
			}

			log.debug(builder.toString());
		}
	}

	/**
	 * Parses each chunk's SSRC and items until END or an unknown type, then skips zero padding;
	 * results are only logged.
	 */
	private void parseSdes(byte[] packet, IntWrapper offset) {
		int padding = (packet[offset.mInt] & 0x20) >> 5;
		int version = (packet[offset.mInt] & 0xC0) >> 6;
		int length = (((packet[offset.mInt + 2] & 0xFF) << 8) | (packet[offset.mInt + 3] & 0xFF));
		int chunksCount = packet[offset.mInt++] & 0x1F;
		offset.mInt++;	// packet type
		offset.mInt += 2;	// length

		RTCPSDes[] rtcpSdes = new RTCPSDes[chunksCount];
		for (int chunk = 0; chunk < chunksCount; ++chunk) {
			RTCPSDes sdes = new RTCPSDes();
			sdes.mSSrc = readUnsigned(packet, offset, 4);
			sdes.mItems = new ArrayList<RTCPSDesItem>();
			boolean done = false;
			do {
				// A truncated packet ends the chunk early instead of throwing.
				if (offset.mInt >= packet.length) {
					break;
				}
				RTCPSDesItem sdesItem = new RTCPSDesItem();
				SDesType type = SDesType.fromCode(packet[offset.mInt++] & 0xFF);
				// PRIV and the other known types are stored as plain text items; END and any
				// unknown code end the chunk.
				done = type == SDesType.END || type == SDesType.UNKNOWN;
				if (!done) {
					if (offset.mInt >= packet.length) {
						break;
					}
					sdesItem.mLength = packet[offset.mInt++] & 0xFF;
					// An item longer than the remaining bytes moves the cursor to the end, which
					// also ends every later chunk.
					if (offset.mInt + sdesItem.mLength > packet.length) {
						offset.mInt = packet.length;
						break;
					}
					try {
						// Item text is decoded as UTF-8.
						sdesItem.mData = new String(packet, offset.mInt, sdesItem.mLength, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						sdesItem.mData = new String(packet, offset.mInt, sdesItem.mLength);
					}
					sdesItem.mType = type;
					offset.mInt += sdesItem.mLength;
					sdes.mItems.add(sdesItem);
				} else if (type == SDesType.UNKNOWN) {
					// An unknown type byte is put back so the next chunk begins reading at it.
					--offset.mInt;
				}
			} while (!done);

			// Skips the zero END bytes that pad a chunk; an unknown byte is not skipped.
			while (offset.mInt < packet.length && SDesType.fromCode(packet[offset.mInt] & 0xFF) == SDesType.END) {
				++offset.mInt;
			}
			
			rtcpSdes[chunk] = sdes;
		}
		
		logSdes(rtcpSdes, version, padding, length);
	}
	
	/**
	 * Logs at info level, unlike receiver reports, which log at debug.
	 */
	private void logSdes(RTCPSDes[] sdes, int version, int padding, int length) {
		if (log.isInfoEnabled()) {
			StringBuilder builder = new StringBuilder(String.format("\nSDes Packet [v=%d, p=%d, l=%d]\n",
					version, padding, length));
			for (RTCPSDes rtcpSDes : sdes) {
				builder.append(String.format("  SDes SSrc/CSrc: 0x%X\n", rtcpSDes.mSSrc));
				for (RTCPSDesItem item : rtcpSDes.mItems) {
					builder.append(String.format("    %s [%d]: %s\n", item.mType, item.mLength, item.mData));
				}
			}
			
			log.info(builder.toString());
		}		
	}

	/**
	 * Prints bytes as bit strings in rows of four; a range that runs past the array prints "no
	 * data" instead.
	 */
	private static void logPacketDump(byte[] data, int offset, int length, String header) {
		if (log.isTraceEnabled()) {
			StringBuilder builder = new StringBuilder(header).append('\n');
			if (offset + length <= data.length) {
				for (int i = 0; i < length; ++i) {
					int index = i + offset;
					if (index >= data.length)
						break;
					
					if (i % 4 == 0) {
						builder.append("   ");
					}
					
					builder.append(' ');
					builder.append(toBitString(data[index]));
					if (i % 4 == 3) {
						builder.append('\n');
					}
				}
				if (length % 4 != 0) {
					builder.append("*   ");
					for (int i = length - (length % 4), index = offset + i; index < data.length && i < length; ++i, ++index) {
						builder.append(toBitString(data[index]));
						builder.append(' ');
					}
					builder.append('\n');
				}
			} else {
				builder.append("no data\n");
			}
			log.trace(builder.toString());			
		}
	}

	/**
	 * Most significant bit first, e.g. 0x05 gives "00000101".
	 */
	private static String toBitString(byte b) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0, mask = 0x80; i < 8; ++i, mask >>= 1) {
			if ((b & mask) == 0)
				builder.append('0');
			else
				builder.append('1');
		}
		return builder.toString();
	}
	
	/**
	 * Codes 0 to 8 are the RTCP SDES item types; UNKNOWN(-1) marks any other byte and never
	 * appears on the wire.
	 */
	public enum SDesType {
		END(0),
		CNAME(1),
		NAME(2),
		EMAIL(3),
		PHONE(4),
		LOC(5),
		TOOL(6),
		NOTE(7),
		PRIV(8),
		UNKNOWN(-1);

		private int code;

		SDesType(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}

		/**
		 * Every code outside 0..8 maps to UNKNOWN, which ends the current chunk in parseSdes.
		 */
		public static SDesType fromCode(int code) {
			switch (code) {
			default: return SDesType.UNKNOWN ;
			case 0: return SDesType.END;
			case 1: return SDesType.CNAME ;
			case 2: return SDesType.NAME ;
			case 3: return SDesType.EMAIL ;
			case 4: return SDesType.PHONE ;
			case 5: return SDesType.LOC ;
			case 6: return SDesType.TOOL ;
			case 7: return SDesType.NOTE ;
			case 8: return SDesType.PRIV ;
			}
		}
	}
	
	/**
	 * Session Description Items
	 */
	public static class RTCPSDesItem {
		public SDesType mType;
		/**
		 * Byte count from the wire, 0 to 255.
		 */
		public int mLength;
		/**
		 * Text decoded from the item bytes.
		 */
		public String mData;
	}

	/**
	 * Session Description
	 */
	public static class RTCPSDes {
		public int mSSrc;	// synchronization source or contributing source identifier
		
		/**
		 * Items in wire order, END excluded.
		 */
		public List<RTCPSDesItem> mItems;
	}
	
	/**
	 * Report block
	 */
	public static class RTCPReportBlock {
		public int mSSrc;	// data source being reported
		public int mFractionPacketLoss;	// fraction lost
		public int mCountPacketLoss;	// cumulative number of packets lost
		/**
		 * Filled from the low 16 bits of the extended sequence only.
		 */
		public int mLastSeqNum;	// extended highest sequence number received
		public int mLastSeqCycle;	// sequence number cycles
		public int mJitter;	// interarrival jitter
		public int mLastSR;	// last SR timestamp
		public int mDelaySR;	// delay since last SR timestamp
	}

	/**
	 * Receiver report packet
	 */
	public static class RTCPReceiverReport {
		public int mSSrc;	// packet sender ssrc

		/**
		 * One entry per report block, as many as the report count field.
		 */
		public RTCPReportBlock[] mReports;
	}

	/**
	 * Callbacks to the owner; onDisconnect is also called after a failed send in sendVideoFrame,
	 * not only on transport loss.
	 */
	public interface Handler {

		void onMessageReceived(RtspServerConnection connection, RtspMessageDecoder.RtspRequestVolley message);

		void onDisconnect(RtspServerConnection connection);
	}

	/**
	 * Declaration order matters: onDataReceived treats PLAY and every later constant as playing.
	 */
	enum State {
		IDLE,
		SETUP,
		PLAY,
		PAUSE,
		STOP,
		TEARDOWN
	}

	/**
	 * Mutable cursor shared by processRtcp and the parse helpers so each can advance the same
	 * position.
	 */
	private static class IntWrapper {
		public int mInt;
	}

	/**
	 * Per-connection RTP and RTCP state, written by sendVideoFrame and its helpers and read by
	 * sender reports.
	 */
	private static class RtpContext {
		/**
		 * Set from the session id by setSession; 0 until then.
		 */
		public int ssrc;
		public int timestamp;
		public short channel;
		
		/**
		 * Grows by one per RTP packet; only its low 16 bits reach the wire.
		 */
		public int seq;
		public boolean firstPacket;
		/**
		 * Time of the last sender report in milliseconds; 0 lets the first report go out at once.
		 */
		public long lastRtcpTime;
		/**
		 * Wall-clock milliseconds taken when the first RTP header was written.
		 */
		public long ntpBase;
		/**
		 * RTP time of the latest sender report, 90 ticks per millisecond since ntpBase.
		 */
		public int rtpBase;
		public long packetCount;
		/**
		 * Sum of NAL unit lengths sent.
		 */
		public long byteCount;
		/**
		 * Presentation time of the first RTP packet; the RTP timestamp is measured from it.
		 */
		double ptsBase;
		/**
		 * Set by the first IDR unit; until then sendVideoFrame drops every other unit.
		 */
		public boolean sentIDR;
	}
}
