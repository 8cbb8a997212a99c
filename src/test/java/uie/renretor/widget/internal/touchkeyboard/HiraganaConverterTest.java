package uie.renretor.widget.internal.touchkeyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** H4: the HU keyboards turn typed romaji into kana with the conversion tables the app ships. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HiraganaConverterTest {

    @Test
    public void romajiBecomesHiragana() {
        HiraganaConverter converter = HiraganaConverter.getInstance(RuntimeEnvironment.getApplication().getResources());
        assertEquals("こんにちは", converter.convert("konnnichiha"));
        assertEquals("きって", converter.convert("kitte"));
        assertEquals("しゃしん", converter.convert("shashinn"));
        assertEquals("とうきょう", converter.convert("toukyou"));
    }
}
