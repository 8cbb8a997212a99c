package uie.renretor.widget.internal.touchkeyboard;

/**
 * Languages the keyboards enter, with their ISO 639-1 codes.
 */
public enum KeyboardLanguage {
    ENGLISH("en"),
    JAPANESE("ja"),
    CHINESE("zh"),
    THAI("th");

    private final String code;

    KeyboardLanguage(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
