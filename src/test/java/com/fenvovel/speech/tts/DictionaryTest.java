package com.fenvovel.speech.tts;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvovel.speech.SpeechServiceConfig;
import com.fenvovel.speech.SpeechServiceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The TTS pronunciation dictionary: whole words are replaced ignoring case, and a dictionary type
 * without its own file uses the base one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DictionaryTest {

    @Test
    public void wordsArePronouncedFromTheBaseDictionary() throws Exception {
        File file = File.createTempFile("dict", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "# street names\nGough\tGoff\nSt\tStreet\n".getBytes(StandardCharsets.UTF_8));
        SpeechServiceConfig config = new SpeechServiceConfig();
        config.setTtsDictionaryPath(file.getAbsolutePath());
        SpeechServiceManager.getInstance().init(config);

        assertEquals("Turn onto Goff Street, then gough2", Dictionary.getInstance().convert("Turn onto GOUGH st, then gough2", DictionaryType.STREET));
    }
}
