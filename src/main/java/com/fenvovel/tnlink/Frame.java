/*
 * Wire frame for the link: a 5-byte header of one type byte and a 4-byte big-endian payload
 * length, followed by the payload. serialize builds that layout, and deserialize checks that the
 * stated length matches the bytes received, turning any mismatch into an invalid-type frame that
 * isValid reports as false.
 */
package com.fenvovel.tnlink;

import com.fenvovel.carconnect.logging.Log;

import java.nio.ByteBuffer;

public class Frame {
    public static byte E_FT_INVALID_PACKET = (byte)0xFF;

    public static byte E_FT_DISCOVERY_REQUEST = (byte)0x01;
    public static byte E_FT_DISCOVERY_RESPONSE = (byte)0x02;
    public static byte E_FT_HEARTBEAT_IS_ALIVE = (byte)0x03;
    public static byte E_FT_HEARTBEAT_ALIVE = (byte)0x04;
    public static byte E_FT_DATA_PACKET = (byte)0x00;

    public Frame(byte[] data) {
        header = new FrameHeader(E_FT_DATA_PACKET, data.length);
        this.data = data;
    }

    /**
     * Header-only frame such as a heartbeat; serialize writes just the 5 header bytes.
     */
    public Frame(byte type) {
        this.header = new FrameHeader(type, 0);
        this.data = null;
    }

    public Frame(byte type, byte[] data) {
        this.header = new FrameHeader(type, data.length);
        this.data = data;
    }

    public boolean isValid() {
        return !(header.type == E_FT_INVALID_PACKET);
    }

    public boolean isDataPacket() {
        return header.type == E_FT_DATA_PACKET;
    }

    public boolean isAlive() {
        return header.type == E_FT_HEARTBEAT_ALIVE;
    }

    public boolean isIsAlive() {
        return header.type == E_FT_HEARTBEAT_IS_ALIVE;
    }

    public byte[] serialize() {
        int sz = HEADER_SERIALIZE_LENGTH + header.length;
        ByteBuffer buf = ByteBuffer.allocate(sz);
        buf.put(header.type);
        buf.putInt(header.length);
        if (data != null) {
            buf.put(data);
        }
        return buf.array();
    }

    /**
     * Example: 7 bytes with a length field of 2 give a 2-byte payload frame, while 8 bytes with
     * length 2 give an invalid frame; input under five bytes throws BufferUnderflowException from
     * the header reads.
     */
    public static Frame deserialize(byte[] byteArray) {
        ByteBuffer buf = ByteBuffer.wrap(byteArray);
        byte _type = buf.get();
        int _length = buf.getInt();
        if (_length == byteArray.length - HEADER_SERIALIZE_LENGTH) {
            byte[] _data = new byte[_length];
            buf.get(_data);
            return new Frame(_type, _data);
        } else {
            Log.e("tnlink", "invalid packet");
            return new Frame(E_FT_INVALID_PACKET);
        }
    }

    public byte[] getData() { return data;}

    /**
     * Must equal the bytes serialize puts before the payload: one type byte plus a four-byte int.
     */
    public static int HEADER_SERIALIZE_LENGTH = 5;
    private FrameHeader header;
    private byte[] data;

    class FrameHeader {
        public FrameHeader(byte type, int length) {
            this.type = type;
            this.length = length;
        }

        public byte type;
        public int length;
    }
}
