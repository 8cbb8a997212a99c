/*
 * Splits a byte stream into NAL units by searching for the four-byte start code 0,0,0,1, using a
 * skip table keyed by the byte just past the current window. Each call returns the unit that
 * follows the next start code. It then leaves the buffer position on the start code after that
 * unit, so calls in a row walk through the stream.
 */
package uie.renretor.channel.rtsp;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class NALUnitReader {

    private static byte[] START_CODE = { 0, 0, 0, 1 };
    /**
     * Skip distance by the byte just past the four-byte window. Any byte not in the start code
     * gives 5. Byte 0 takes the value from its last place in the code, 4-2 = 2, and byte 1 gives
     * 1.
     */
    private static int[] SKIP_TABLE = new int[256];

    static {
        final int len = START_CODE.length;
        for(int i=0; i<SKIP_TABLE.length; ++i)
            SKIP_TABLE[i] = len+1;
        for(int i=0; i<len; ++i)
            SKIP_TABLE[START_CODE[i]&0xFF] = len-i;
    }

    /**
     * Read the next NALUnit from buffer. Buffer position will point at end of returned NALUnit.
     * @return NALUnit object or null if none found
     */
    public static NALUnit nextNALUnit(ByteBuffer buffer) {

        // Needs at least the start code plus one header byte.
        if(buffer.remaining() < START_CODE.length+1)
            return null;

        // Reads the backing array directly, so the buffer must expose an array; position and limit
        // are used as indices into it.
        final byte[] data = buffer.array();
        final int limit = buffer.limit();

        int i = buffer.position();
        int start = -1;

        // Keeps the window and the byte after it inside the limit, since a skip reads data[i+4].
        while(limit-i > START_CODE.length) {
            if(    data[i] == START_CODE[0]
                    && data[i+1] == START_CODE[1]
                    && data[i+2] == START_CODE[2]
                    && data[i+3] == START_CODE[3]) {

                // The first start code marks where the unit begins; the second ends it, and the
                // position is left on that second code for the next call.
                if(start == -1)
                    start = i + START_CODE.length;
                else {
                    ((Buffer) buffer).position(i);
                    return new NALUnit(data, start, i-start);
                }
                // Resumes just after the first start code.
                i = start;
            }
            else
                i += SKIP_TABLE[data[i+START_CODE.length]&0xFF];
        }

        // return none-complete NALUnit if present
        if(start != -1) {
            ((Buffer) buffer).position(limit);
            // With no second start code, the unit runs up to the limit, and the position moves to
            // the limit.
            return new NALUnit(data, start, limit-start);
        }

        // No start code was found; the position is left unchanged.
        return null;
    }

}
