/*
 * Finds where sample data starts in a RIFF/WAVE header and moves a file channel or markable stream
 * to that point. Each skipHeader reads up to 1024 leading bytes and passes them to findDataOffset.
 * It repositions only when that method returns a positive offset.
 */
package app.renretor.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Contains utility methods to get to the wave data, both as file and as stream
 */
public class WavHeaders {

    /**
     * The stream and its channel share one position, so setting the channel position decides where
     * the stream reads next.
     */
    public static void skipHeader(FileInputStream stream) {
        FileChannel channel = stream.getChannel();
        ByteBuffer bb = ByteBuffer.allocate(1024); //that's 1 K
        try {
            channel.read(bb);
            ((Buffer) bb).rewind();
            int offset = findDataOffset(bb);
            if (offset > 0)
                channel.position(offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void skipHeader(InputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            // Marking with the buffer size lets reset() return to the start whatever offset is
            // found; the stream must support mark for this to work.
            stream.mark(1024);
            ByteBuffer bb = ByteBuffer.wrap(buffer, 0, stream.read(buffer));
            int offset = findDataOffset(bb);
            if (offset > 0) {
                stream.reset();
                stream.skip(offset);
            } else {
                stream.reset();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index just past the data chunk's size field, or 0 for a short buffer, a missing
     * RIFF tag or an oversized chunk, and puts the buffer back at its marked position. For a
     * canonical 44-byte header, fmt sits at 12 with size 16, so the walk jumps from 20 to 36,
     * reads the data id and size there, and returns 44.
     */
    public static int findDataOffset(ByteBuffer bb) {
        ((Buffer) bb).mark();
        boolean found = false;
        int dataOffset = 0;
        if (bb.remaining() <= 16)
            return 0;

        //***************CHUNK DESCRIPTOR
        //ChunkID = "RIFF"
        byte[] temp = new byte[4];
        bb.get(temp, 0, 4);
        if ((new String(temp)).compareTo("RIFF") != 0) {
            ((Buffer) bb).reset();
            return 0;
        }

        //********ignore ChunkSize, at position 4 - 4
        ((Buffer) bb).position(12);

        //***********SUBCHUNK1-FORMAT OPTIONS
        bb.get(temp, 0, 4);

        //******************SUBCHUNK2-DATA
        byte[] sizeBytes = new byte[4];
        while (bb.remaining() > 0) {
            if ((new String(temp)).compareTo("data") == 0) {
                found = true;
                bb.get(sizeBytes, 0, 4);
                dataOffset = bb.position();
                break;
            } else {
                bb.get(sizeBytes, 0, 4);
                final ByteBuffer tempbb = ByteBuffer.wrap(sizeBytes);
                tempbb.order(ByteOrder.LITTLE_ENDIAN);
                int chunkSize = tempbb.getInt();
                // A chunk is accepted only if 8 bytes remain after the skip for the next chunk id
                // and size field.
                if (chunkSize < 0 || chunkSize > bb.limit() - bb.position() - 8) {
                    ((Buffer) bb).reset();
                    return 0;
                }
                int nextOffset = bb.position() + chunkSize;
                ((Buffer) bb).position(nextOffset);
                bb.get(temp, 0, 4);
            }
        }
        if (found)
            dataOffset = bb.position();
        ((Buffer) bb).reset();
        return dataOffset;
    }
}
