package uie.renretor.widget.internal.touchkeyboard;

/**
 * One segment of a conversion: the input it came from, its candidate conversions and the text
 * shown first.
 */
public class TranslationResult {
    private final String input;
    private final String[] candidates;
    private final String text;

    public TranslationResult(String input, String[] candidates, String text) {
        this.input = input;
        this.candidates = candidates;
        this.text = text;
    }

    public String getInput() {
        return input;
    }

    public String[] getCandidates() {
        return candidates;
    }

    public String getText() {
        return text;
    }
}
