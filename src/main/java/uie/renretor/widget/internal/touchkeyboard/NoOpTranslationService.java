package uie.renretor.widget.internal.touchkeyboard;

/**
 * Offers no conversions: the composed text stays as typed.
 */
public class NoOpTranslationService implements TranslationService {
    @Override
    public TranslationResult[] translate(String input, KeyboardLanguage language, String context) {
        return null;
    }
}
