package com.fenvovel.speech.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvovel.speech.SpeechServiceConfig;
import com.fenvovel.speech.SpeechServiceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The embedded TTS speaks a text as a WAV file, and only with a licence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TtsManagerTest {

    @Rule
    public TemporaryFolder ttsData = new TemporaryFolder();

    @Test
    public void speaksTheTextOnlyWithALicence() throws Exception {
        SpeechServiceConfig config = new SpeechServiceConfig();
        config.setTtsDbPath(ttsData.getRoot().getAbsolutePath());
        SpeechServiceManager.getInstance().init(config);

        assertNull(TtsManager.getInstance().toSpeech("Turn left", DictionaryType.BASE));

        config.setTtsLicense(new byte[] { 1, 2, 3 });
        byte[] wav = TtsManager.getInstance().toSpeech("Turn left", DictionaryType.BASE);

        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(wav, 8, 4, "US-ASCII"));
        int loud = 0;
        for (int i = 44; i + 1 < wav.length; i += 2) {
            if (Math.abs((short) ((wav[i] & 0xff) | (wav[i + 1] << 8))) > 1000) {
                loud++;
            }
        }
        assertTrue(loud > 1000);
    }
}
