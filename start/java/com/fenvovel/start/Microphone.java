package com.fenvovel.start;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;

/**
 * The start's microphone: the host's AudioRecord reads nothing and returns at once, a phone's
 * blocks until the buffer is full. This one hands each recording silence at the recording's own
 * rate (sample rate x channels x sample size), so a recording lasts as long as on a phone; what
 * was said is the stand-in speech server's to decide ({@code -Dstandin.heard}).
 */
final class Microphone {

    private Microphone() {
    }

    /** Plugs the microphone in: every AudioRecord made from now on records through it. */
    static void plugIn() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int bytesPerSample = record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1
                        : record.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
                long bytesPerSecond = (long) record.getSampleRate() * record.getChannelCount() * bytesPerSample;
                try {
                    Thread.sleep(sizeInBytes * 1000L / bytesPerSecond);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                return sizeInBytes;
            }
        });
    }
}
