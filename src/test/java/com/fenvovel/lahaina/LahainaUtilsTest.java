package com.fenvovel.lahaina;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Names sent to the HU keep their letters, punctuation and emoji. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LahainaUtilsTest {

    @Test
    public void keepsAnEmojiInAName() {
        assertEquals("Tony's Pizza \uD83C\uDF55", LahainaUtils.filterAllNonEmojiCharacters("Tony's Pizza \uD83C\uDF55"));
    }
}
