package kr.co.voiceware;

import java.io.File;

/**
 * Stand-in for the VoiceWare embedded text-to-speech engine (native), which cannot be had here.
 * It loads when its voice data path exists and a licence is given (it cannot tell a real licence),
 * and speaks a text as 16 kHz 16-bit mono PCM: one short tone per letter or digit, whose pitch
 * follows the character, and a pause for anything else. TextToBuffer hands the sound out in
 * chunks of at most 60000 bytes.
 */
public class KATE
{
    public static final int VT_FILE_API_FMT_S16PCM = 0;

    private static final int SAMPLE_RATE = 16000;
    private static final int CHUNK = 60000;
    private static final int SAMPLES_PER_CHARACTER = SAMPLE_RATE / 12;

    private static byte[] speech;
    private static int position;

    /**
     * Returns 0 when the engine is loaded, -1 when the data path is missing, -2 without licence.
     */
    public static int LOADTTS(String dbPath, byte[] licence)
    {
        if (dbPath == null || !new File(dbPath).exists())
        {
            return -1;
        }
        if (licence == null || licence.length == 0)
        {
            return -2;
        }
        return 0;
    }

    /**
     * flag 0 starts speaking text and returns the first chunk, 1 returns the next chunk, 2 ends.
     * Returns null when no sound is left. pitch, speed and volume are in percent (volume up to
     * 500); the other arguments are not used here.
     */
    public static synchronized byte[] TextToBuffer(int format, String text, int flag, int pitch, int speed, int volume,
                    int sentenceBreak, int commaBreak, int option)
    {
        if (flag == 0)
        {
            speech = synthesize(text == null ? "" : text, pitch, speed, volume);
            position = 0;
        }
        else if (flag == 2)
        {
            speech = null;
            position = 0;
            return null;
        }
        if (speech == null || position >= speech.length)
        {
            return null;
        }
        int length = Math.min(CHUNK, speech.length - position);
        byte[] chunk = new byte[length];
        System.arraycopy(speech, position, chunk, 0, length);
        position += length;
        return chunk;
    }

    private static byte[] synthesize(String text, int pitch, int speed, int volume)
    {
        int perCharacter = SAMPLES_PER_CHARACTER * 100 / Math.max(speed, 1);
        double amplitude = Math.min(32767, 8000.0 * volume / 100);
        byte[] pcm = new byte[text.length() * perCharacter * 2];
        int offset = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = Character.toLowerCase(text.charAt(i));
            boolean voiced = Character.isLetterOrDigit(c);
            double frequency = (150 + (c % 32) * 10) * pitch / 100.0;
            for (int n = 0; n < perCharacter; n++)
            {
                short sample = 0;
                if (voiced)
                {
                    // fade in and out over the character, so characters don't click
                    double envelope = Math.sin(Math.PI * n / perCharacter);
                    sample = (short) (amplitude * envelope * Math.sin(2 * Math.PI * frequency * n / SAMPLE_RATE));
                }
                pcm[offset++] = (byte) sample;
                pcm[offset++] = (byte) (sample >> 8);
            }
        }
        return pcm;
    }
}
