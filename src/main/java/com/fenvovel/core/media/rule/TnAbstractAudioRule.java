package com.fenvovel.core.media.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the voice prompt rules. A rule file tells in which order the parts of a prompt are
 * spoken; the subclass hands the rule its ids and audio items through {@link RuleNode#eval}.
 * <p>
 * Rule file: UTF-8 text, one part per line, '#' starts a comment.
 * <pre>
 * id 0            the clip whose id is ids[0]
 * id 1 + 10000    the clip whose id is 10000 + ids[1] (a recorded number)
 * data 0          the audio item data[0]
 * clip 612        the fixed clip 612
 * clip 613 if data 1    any part may end with "if id N" or "if data N"
 * </pre>
 * An id part is left out when its id is missing or not above 0, a data part when its item is
 * missing, null or empty; a part with "if" is left out when the named id or item is.
 */
public abstract class TnAbstractAudioRule<P extends TnAudioRuleParam> {

    protected final P ruleParam;

    protected final RuleNode ruleNode;

    /**
     * A null rule file gives a rule without parts, which builds an empty prompt.
     */
    public TnAbstractAudioRule(TnAudioDataFactory audioFactory, InputStream ruleFile, P param) {
        this.ruleParam = param;
        this.ruleNode = new RuleNode(audioFactory, ruleFile);
    }

    /**
     * Builds the prompt from the rule and the rule's parameter.
     */
    public abstract TnAudioData createAudioNode();

    /**
     * The prompt as the list of items to play.
     */
    public TnAudioData[] createAudioData() {
        return new TnAudioData[] {createAudioNode()};
    }

    /**
     * The parsed rule file.
     */
    public static final class RuleNode {
        private static final int ID = 0;
        private static final int DATA = 1;
        private static final int CLIP = 2;

        private final TnAudioDataFactory audioFactory;
        // each part: {kind, index or clip id, offset, condition kind or -1, condition index}
        private final List<int[]> parts = new ArrayList<>();

        RuleNode(TnAudioDataFactory audioFactory, InputStream ruleFile) {
            this.audioFactory = audioFactory;
            if (ruleFile == null) {
                return;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(ruleFile, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int comment = line.indexOf('#');
                    String[] words = (comment >= 0 ? line.substring(0, comment) : line).trim().split("\\s+");
                    if (words[0].isEmpty()) {
                        continue;
                    }
                    parts.add(parsePart(words, line));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private static int[] parsePart(String[] words, String line) {
            int[] part = {kind(words[0], line), 0, 0, -1, 0};
            int i = 2;
            if (words.length < 2) {
                throw new IllegalArgumentException("audio rule part without a number: " + line);
            }
            part[1] = Integer.parseInt(words[1]);
            if (part[0] == ID && words.length > i + 1 && "+".equals(words[i])) {
                part[2] = Integer.parseInt(words[i + 1]);
                i += 2;
            }
            if (words.length == i + 3 && "if".equals(words[i])) {
                part[3] = kind(words[i + 1], line);
                part[4] = Integer.parseInt(words[i + 2]);
            } else if (words.length != i) {
                throw new IllegalArgumentException("bad audio rule part: " + line);
            }
            if (part[3] == CLIP) {
                throw new IllegalArgumentException("a condition names an id or a data item: " + line);
            }
            return part;
        }

        private static int kind(String word, String line) {
            switch (word) {
                case "id":
                    return ID;
                case "data":
                    return DATA;
                case "clip":
                    return CLIP;
                default:
                    throw new IllegalArgumentException("unknown audio rule part: " + line);
            }
        }

        /**
         * Builds one audio node whose children are the rule's parts, in the rule's order.
         */
        public TnAudioData eval(int[] ids, TnAudioData[] data) {
            TnAudioData node = audioFactory.createAudioData();
            for (int[] part : parts) {
                if (part[3] >= 0 && !isPresent(part[3], part[4], ids, data)) {
                    continue;
                }
                if (part[0] == CLIP) {
                    node.addChild(audioFactory.createAudioData(part[1]));
                } else if (isPresent(part[0], part[1], ids, data)) {
                    node.addChild(part[0] == ID ? audioFactory.createAudioData(part[2] + ids[part[1]]) : data[part[1]]);
                }
            }
            return node;
        }

        private static boolean isPresent(int kind, int index, int[] ids, TnAudioData[] data) {
            if (kind == ID) {
                return ids != null && index < ids.length && ids[index] > 0;
            }
            TnAudioData item = data != null && index < data.length ? data[index] : null;
            return item != null && (item.getData() != null || item.getChildrenSize() > 0);
        }
    }
}
