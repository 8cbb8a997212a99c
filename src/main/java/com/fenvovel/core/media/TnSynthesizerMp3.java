package com.fenvovel.core.media;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Joins MP3 clips into one clip that a single player plays through: the frames of each clip are
 * concatenated, without the ID3 tags that may lead or trail each clip. Also holds a short silent
 * clip.
 */
public class TnSynthesizerMp3 {

    /** The frame count of {@link #silenceData}: 14 frames of 36 ms, about half a second. */
    private static final int SILENCE_FRAMES = 14;

    /**
     * About half a second of silence: MPEG-2 Layer III frames, 16 kHz mono at 8 kbit/s (36 bytes a
     * frame), whose side information is all zero, so every sample decodes to 0.
     */
    public static final byte[] silenceData = createSilence();

    private TnSynthesizerMp3() {
    }

    private static byte[] createSilence() {
        final int frameLength = 36;
        byte[] data = new byte[frameLength * SILENCE_FRAMES];
        for (int offset = 0; offset < data.length; offset += frameLength) {
            // sync, MPEG-2, Layer III, no CRC; 8 kbit/s, 16 kHz, no padding; mono
            data[offset] = (byte) 0xFF;
            data[offset + 1] = (byte) 0xF3;
            data[offset + 2] = (byte) 0x18;
            data[offset + 3] = (byte) 0xC0;
        }
        return data;
    }

    /**
     * Joins the clips in order; null clips are skipped.
     */
    public static byte[] synthesize(List<byte[]> mp3Datas) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] data : mp3Datas) {
            if (data == null) {
                continue;
            }
            int start = id3v2Length(data);
            int end = data.length;
            // An ID3v1 tag is the last 128 bytes, starting with "TAG".
            if (end - start >= 128 && data[end - 128] == 'T' && data[end - 127] == 'A' && data[end - 126] == 'G') {
                end -= 128;
            }
            if (end > start) {
                out.write(data, start, end - start);
            }
        }
        return out.toByteArray();
    }

    /**
     * @return the length of the ID3v2 tag at the start of the clip, 0 when there is none
     */
    private static int id3v2Length(byte[] data) {
        if (data.length < 10 || data[0] != 'I' || data[1] != 'D' || data[2] != '3') {
            return 0;
        }
        // The size is four 7-bit bytes; a footer (flag 0x10) adds 10 more bytes.
        int size = (data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F);
        int length = 10 + size + ((data[5] & 0x10) != 0 ? 10 : 0);
        return Math.min(length, data.length);
    }
}
