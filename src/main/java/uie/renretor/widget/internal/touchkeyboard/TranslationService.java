package uie.renretor.widget.internal.touchkeyboard;

/**
 * Converts composed input (kana, pinyin) into candidates, one result per segment; null when it
 * has none.
 */
public interface TranslationService {
    TranslationResult[] translate(String input, KeyboardLanguage language, String context);
}
