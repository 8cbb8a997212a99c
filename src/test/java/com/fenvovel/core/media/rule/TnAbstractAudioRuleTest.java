package com.fenvovel.core.media.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** P23: voice prompts are built from the rule files in the assets. */
public class TnAbstractAudioRuleTest {

    /** Each clip holds its audio id as text, so a prompt reads back as its clip ids. */
    private static final TnAudioDataFactory CLIPS = new TnAudioDataFactory() {
        @Override
        public TnAudioData createAudioData() {
            return new TnAudioData();
        }

        @Override
        public TnAudioData createAudioData(int audioId) {
            TnAudioData data = new TnAudioData();
            data.setData(String.valueOf(audioId).getBytes(StandardCharsets.UTF_8));
            return data;
        }
    };

    /** A rule whose prompt is its rule file applied to the given ids and items. */
    private static final class Rule extends TnAbstractAudioRule<TnAudioRuleParam> {
        private final int[] ids;
        private final TnAudioData[] items;

        Rule(InputStream ruleFile, int[] ids, TnAudioData... items) {
            super(CLIPS, ruleFile, null);
            this.ids = ids;
            this.items = items;
        }

        @Override
        public TnAudioData createAudioNode() {
            return ruleNode.eval(ids, items);
        }
    }

    /** A rule file of the shipped English voice. */
    public static InputStream asset(String name) throws IOException {
        return new FileInputStream("src/main/assets/app/audio/en_US/rules/" + name + ".rbn");
    }

    /** The clips a prompt plays, in order. */
    public static List<String> clips(TnAudioData node) {
        List<String> out = new ArrayList<>();
        if (node.getData() != null) {
            out.add(new String(node.getData(), StandardCharsets.UTF_8));
        }
        for (int i = 0; i < node.getChildrenSize(); i++) {
            out.addAll(clips(node.getChild(i)));
        }
        return out;
    }

    @Test
    public void speedTrapPromptIsBuiltFromTheDistanceAndSpeedTrapRules() throws IOException {
        // 500 m: tenths 5000, short metric unit 411
        TnAudioData distance = new Rule(asset("distance"), new int[] {5000, 411}).createAudioNode();
        TnAudioData[] prompt = new Rule(asset("traffic_speed_trap"), null, distance).createAudioData();

        assertEquals(1, prompt.length);
        assertEquals(List.of("608", "601", "15000", "411"), clips(prompt[0]));
    }

    @Test
    public void aMissingRuleFileGivesAnEmptyPromptAndABadOneFails() {
        assertEquals(List.of(), clips(new Rule(null, new int[] {3}).createAudioNode()));
        assertThrows(IllegalArgumentException.class,
                () -> new Rule(new ByteArrayInputStream("say 3\n".getBytes(StandardCharsets.UTF_8)), null));
    }
}
