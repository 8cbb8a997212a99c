package uie.renretor.widget.internal.touchkeyboard;

import android.content.Context;

/**
 * Picks the conversion service for the keyboards. No conversion dictionary ships with the app,
 * so it is the one that offers none.
 */
public class TranslationServiceFactory {
    public static TranslationService createTranslationService(Context context) {
        return new NoOpTranslationService();
    }
}
