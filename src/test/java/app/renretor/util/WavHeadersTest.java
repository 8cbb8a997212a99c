package app.renretor.util;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** The first 1 KB of a WAV file whose metadata chunk runs past it holds no data offset. */
public class WavHeadersTest {

    @Test
    public void aMetadataChunkLongerThanTheBufferGivesNoOffset() {
        ByteBuffer bb = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes()).putInt(4000).put("WAVE".getBytes());
        bb.put("LIST".getBytes()).putInt(2000);
        bb.rewind();
        assertEquals(0, WavHeaders.findDataOffset(bb));
        assertEquals(0, bb.position());
    }
}
