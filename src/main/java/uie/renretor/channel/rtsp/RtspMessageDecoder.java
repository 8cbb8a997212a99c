/*
 * Decodes the incoming bytes of an RTSP connection step by step. input appends data to an internal
 * buffer, and decode, called repeatedly, returns either an interleaved binary frame as a
 * ByteBuffer view or a parsed request with its headers. A state field carries progress between
 * calls, so a message split over several inputs resumes where the last decode stopped;
 * headerLength and the half-built request remember the header lines already read. Once in FAILURE,
 * decode returns null until recycle resets the state and drops the buffered data.
 */
package uie.renretor.channel.rtsp;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

import app.renretor.util.AppLog;

public final class RtspMessageDecoder {
    private static Logger log = AppLog.getNamedLogger(AppLog.TAG_RTSP);
    /**
     * max_length caps the pending text while a request line or header block is incomplete, and
     * max_body_length caps the declared Content-Length.
     */
    public RtspMessageDecoder(int initBufferSize, int max_length, int max_body_length) {
        this.maxLength = max_length;
        this.maxBodyLength = max_body_length;
    }

    public RtspMessageDecoder() {
        // Both limits default to 2048.
        this(256, 2048, 2048);
    }
    /**
     * Inputs data to be decoded. Unconsumed data from earlier input is kept
     * and the new data is appended to it.
     * This method should be called before decode.
     */
    public void input(ByteBuffer bb) {
        if (bb == null) {
            return;
        }

        if (this.buffer == null || this.buffer.remaining() == 0) {
            // A copy, as the caller reuses its buffer for the next read while a message split
            // over reads must stay until decoded.
            this.buffer = ByteBuffer.allocate(bb.remaining());
            // duplicate() leaves the caller's position where it was.
            this.buffer.put(bb.duplicate());
            ((Buffer) this.buffer).flip();
        } else {
            // Otherwise the unread bytes and the new bytes are joined in a fresh buffer sized to
            // both, e.g. 10 left plus 50 new gives 60. Only unread bytes are kept, so
            // headerLength, which counts from the position, stays valid.
            ByteBuffer b = ByteBuffer.allocate(this.buffer.remaining()+bb.remaining());
            try {
                b.put(this.buffer);
                b.put(bb);
                ((Buffer) b).position(0);
            } catch (BufferOverflowException e) {
                // The buffered data is discarded, and the new data is not kept.
                log.warn("BufferOverflowException while receiving RTSP");
                this.buffer = null;
                return;
            }
            this.buffer = b;
        }
    }
    /**
     * Tries to decode an interleaved frame (returned as a ByteBuffer) or an
     * RtspRequestVolley from the input buffer. null is returned if not enough
     * data is available or if there was a parsing error.
     */
    public Object decode() {

        if (buffer == null || buffer.remaining() == 0) {
            return null;
        }

        // In INIT one byte is peeked: '$' starts an interleaved frame and is consumed; any other
        // byte is put back and parsed as a request line.
        if (state == State.INIT) {
            // if buffer start with 0x24 it is possible an interleaved frame
            ((Buffer) buffer).mark();
            if (this.buffer.get() == '$') {
                state = State.INTERLEAVED_HEADER;
            } else {
                ((Buffer) this.buffer).reset();
                state = State.REQUEST_FIRST_LINE;
            }
        }

        if (state == State.INTERLEAVED_HEADER) {
            // Needs the channel byte and the two-byte length.
            if (buffer.remaining() < 3) {
                return null;
            }
            byte[] intleField = new byte[3];
            this.buffer.get(intleField);
            // The length is big-endian from the second and third bytes, e.g. 0x01 0x2C gives 300;
            // the first byte, the channel, is read but not kept.
            interleavedLength = intleField[1]&0xFF;
            interleavedLength <<= 8;
            interleavedLength |= intleField[2]&0xFF;
            // Only a zero length gets here; the three header bytes stay consumed and the state
            // returns to INIT.
            if (interleavedLength <= 0) {
                state = State.INIT;
                return null;
            }
            state = State.INTERLEAVED_BODY;
        }

        if (state == State.INTERLEAVED_BODY) {
            // Waits for the whole body; the header is already consumed and the state kept, so the
            // next call resumes here.
            if (buffer.remaining() < interleavedLength) {
                return null;
            }
            // The returned view shares content with the buffer. Its position is at the body start
            // and its limit at the body end.
            ByteBuffer intleavedBuff = this.buffer.duplicate();
            ((Buffer) intleavedBuff).limit(intleavedBuff.position() + interleavedLength);
            ((Buffer) this.buffer).position(this.buffer.position() + interleavedLength);
            interleavedLength = 0;
            state = State.INIT;
            return intleavedBuff;
        }

        String str = null;
        // base continues a request begun in an earlier call, or is null.
        RtspRequestVolley base = this.request;
        // For request states the whole unread buffer is copied into a String and the position
        // restored, so offsets in the text equal offsets from the buffer position.
        if (state != State.INIT && state != State.INTERLEAVED_HEADER &&
                state != State.INTERLEAVED_BODY) {
            ((Buffer) this.buffer).mark();
            byte[] bytes = new byte[buffer.remaining()];
            this.buffer.get(bytes);
            ((Buffer) this.buffer).reset();

            // Decoded with the platform default charset.
            str = new String(bytes);
        }

        if (state == State.REQUEST_FIRST_LINE) {
            int index = -1;
            // Leading blank lines are consumed one CRLF at a time before the request line.
            while (true) {
                index = str.indexOf("\r\n");
                if (index == 0) {
                    ((Buffer) this.buffer).position(this.buffer.position() + 2);
                    str = str.substring(2);
                } else {
                    break;
                }
            }

            // index is -1 here when the text has no CRLF yet; text over maxLength gives FAILURE,
            // otherwise the state goes back to INIT so the next call checks for '$' again.
            if (index <= 0) {
                if (str.length() > maxLength) {
                    log.warn("request line exceeds maximum length");
                    state = State.FAILURE;
                    return null;
                }
                state = State.INIT;
                return null;
            } else {
                // The request line must have exactly three space-separated parts: method, URL and
                // version.
                String[] requestLineComps = str.substring(0, index).split(" ");
                if (requestLineComps.length != 3) {
                    log.warn("requestLineComps error");
                    state = State.FAILURE;
                } else {
                    try {
                        String[] versionComps = requestLineComps[2].split("/");
                        if (versionComps.length != 2) {
                            log.warn("versionComps error");
                            state = State.FAILURE;
                            return null;
                        }
                        // Major and minor are single digits at indices 0 and 2 of the number part,
                        // e.g. "RTSP/1.0" gives 1 and 0; a shorter or non-numeric part throws and
                        // leads to FAILURE.
                        ProtocolVersionVolley version = new ProtocolVersionVolley(versionComps[0],
                                Integer.valueOf(versionComps[1].substring(0, 1)),
                                Integer.valueOf(versionComps[1].substring(2, 3)));
                        // Kept in a field so a later call can go on adding headers to the same
                        // request.
                        base = new RtspRequestVolley(requestLineComps[0], requestLineComps[1], version);
                        this.request = base;
                        state = State.REQUEST_HEADER;
                        // headerLength now counts the request line and its CRLF, the text offset
                        // where headers begin.
                        headerLength = index + 2;
                    } catch (Exception e) {
                        log.warn(e.getMessage(), e);
                        state = State.FAILURE;
                        return null;
                    }
                }
            }
        }

        if (state == State.REQUEST_HEADER) {
            int index = -1;

            while (true) {
                // Each pass reads one header line, starting at headerLength.
                index = str.indexOf("\r\n", headerLength);
                // No full line yet: null is returned with the headers so far kept in base, unless
                // the pending text exceeds maxLength.
                if (index < 0) {
                    if (str.length() > maxLength) {
                        log.warn("request header exceeds maximum length");
                        state = State.FAILURE;
                        return null;
                    }
                    break;
                }

                // An empty line ends the headers.
                if (index == headerLength) {
                    int contentLength = 0;
                    if (base != null && base.getHeaderValue("Content-Length") != null) {
                        try {
                            contentLength = Integer.parseInt(base.getHeaderValue("Content-Length"));
                        } catch (NumberFormatException nfe) {
                            // an unparsable length is treated as no body
                        }
                    }
                    // A negative Content-Length falls through to the no-body branch.
                    if (contentLength > maxBodyLength) {
                        log.warn("request body exceeds maximum length");
                        state = State.FAILURE;
                        return null;
                    }
                    if (contentLength > 0) {
                        state = State.CONTENT;
                        this.contentLength = contentLength;
                        // headerLength now covers the whole head, including the blank line; the
                        // position still sits at the start of the message.
                        headerLength += 2;
                        break;
                    }
                    else {
                        // With no body the position skips the head, e.g. a 40-character request
                        // line plus CRLF and a blank line gives headerLength 44.
                        headerLength += 2;
                        ((Buffer) buffer).position(buffer.position() + headerLength);
                        state = State.INIT;
                        headerLength = 0;
                        this.request = null;
                        return base;
                    }
                } else {
                    // Splits on the first ": " only, so a value may contain further colons; a line
                    // without it sets FAILURE.
                    String[] headerComps = str.substring(headerLength, index).split(": ", 2);
                    if (headerComps.length != 2) {
                        state = State.FAILURE;
                        return null;
                    } else {
                        if (base != null)
                            base.addHeader(headerComps[0], headerComps[1].trim());
                        headerLength = index + 2;
                    }
                }
            }
        }

        if (state == State.CONTENT) {
            // Waits until head and body are both buffered; the body bytes are skipped and not
            // attached to the request.
            if (buffer.remaining() < headerLength + contentLength) {
                return null;
            }
            ((Buffer) buffer).position(buffer.position() + headerLength + contentLength);
            state = State.INIT;
            headerLength = 0;
            contentLength = 0;
            this.request = null;
            return base;
        }

        // Reached while waiting for more data or while in FAILURE.
        return null;
    }
    /**
     * Returns the current decode state of this message decoder.
     */
    public State getState() {
        return this.state;
    }

    /**
     * Enum to describe the decode state of the RtspMessageDecoder.
     */
    public enum State {
        /* protocol process state */
        /* init state */
        INIT,

        /**
         * Saw '$'; waiting for the channel and length bytes.
         */
        INTERLEAVED_HEADER,
        /**
         * Waiting for interleavedLength body bytes.
         */
        INTERLEAVED_BODY,

        /** read the request line up to the headers  */
        REQUEST_FIRST_LINE,

        /**
         * Request line parsed; reading header lines.
         */
        REQUEST_HEADER,
        /**
         * Head complete; waiting for contentLength body bytes.
         */
        CONTENT,

        /**
         * decode returns null until recycle.
         */
        FAILURE
    }

    /**
     * Returns true if the decoder is in an an invalid state.
     */
    public boolean isInvalid() {
        return this.state == State.FAILURE;
    };

    /**
     * Resets the decoder so that it can be used again after previously failing.
     */
    public void recycle() {
        // contentLength and interleavedLength are left as they are; each is set again before its
        // next use.
        state = State.INIT;
        buffer = null;
        headerLength = 0;
        request = null;
    };

    private State state = State.INIT;

    /**
     * Holds the unread input; its position marks the start of the message being decoded.
     */
    private ByteBuffer buffer;
    private RtspRequestVolley request;
    /**
     * Offset from the buffer position of the next unread header line, or, in CONTENT, the length
     * of the whole head.
     */
    private int headerLength = 0;
    private int contentLength = 0;

    private int interleavedLength = 0;

    private final int maxLength;
    private final int maxBodyLength;

    /**
     * Protocol name plus a one-digit major and minor, printed back in the form RTSP/1.0.
     */
    public class ProtocolVersionVolley {
        public ProtocolVersionVolley(String protocol, int major, int minor) {
            this.protocol = protocol;
            this.major = major;
            this.minor = minor;
        }
        public String getProtocol() {
            return protocol;
        }

        final public int getMajor() {
            return major;
        }

        final public int getMinor() {
            return minor;
        }

        String protocol;
        int major;
        int minor;

        @Override
        public String toString() {
            return String.format("%s/%d.%d", protocol, major, minor);
        }
    }

    public class RtspRequestVolley extends Request<String> {
        ProtocolVersionVolley version;
        String method;
        List<Header> headers;
        /**
         * Matched case-insensitively; an unknown method leaves method null while the request is
         * still built.
         */
        private final String knownMethods[] = {"OPTIONS", "DESCRIBE", "ANNOUNCE",
                "SETUP", "PLAY", "PAUSE", "TEARDOWN", "GET_PARAMETER", "SET_PARAMETER",
        "REDIRECT", "RECORD"};
        public RtspRequestVolley(String method, String url, ProtocolVersionVolley version) {
            // Passes method code 0, the request line's URL and no error listener to the Volley
            // base.
            super(0, url, null);
            this.version = version;
            for (String knownMethod: knownMethods) {
                if (knownMethod.equalsIgnoreCase(method)) {
                    this.method = method;
                    break;
                }
            }
            headers = new ArrayList<Header>();
        }

        public String getMethodString() {
            return method;
        }

        public final ProtocolVersionVolley getVersion() {
            return version;
        }

        /**
         * These hooks neither parse nor deliver a response.
         */
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return null;
        }

        @Override
        protected void deliverResponse(String response) {

        }

        @Override
        public int compareTo(Request<String> another) {
            return super.compareTo(another);
        }

        /**
         * Headers keep their arrival order, duplicates included.
         */
        public void addHeader(String name, String value) {
            headers.add(new Header(name, value));
        }

        public List<Header> getHeader() {
            return headers;
        }

        /**
         * Case-insensitive; the first matching header wins.
         */
        public String getHeaderValue(String name) {
            for (Header h: headers) {
                if (h.getName().equalsIgnoreCase(name)) {
                    return h.getValue();
                }
            }
            return null;
        }

    }
}
