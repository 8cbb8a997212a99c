package com.fenvovel.scout.data.audio.rule;

import static org.junit.Assert.assertEquals;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRuleTest;
import com.fenvovel.scout.data.store.UserProfileDao;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** P11/P23: the navigation rules build their voice prompts from the rule files in the assets. */
public class AudioRuleTest {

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

    @Test
    public void distanceIsSpokenAsNumberAndUnit() throws IOException {
        DistanceRuleParam metric = new DistanceRuleParam();
        metric.distanceInMeter = 500;
        metric.unit = UserProfileDao.UnitsType.metric;
        // "in" + 500.0 (tenths: 5000) + meters
        assertEquals(List.of("601", "15000", "411"), TnAbstractAudioRuleTest.clips(new DistanceRule(CLIPS, TnAbstractAudioRuleTest.asset("distance"), metric).createAudioNode()));

        DistanceRuleParam imperial = new DistanceRuleParam();
        imperial.distanceInMeter = 2575;
        imperial.unit = UserProfileDao.UnitsType.imperial;
        // "in" + 1.6 (tenths: 16) + miles
        assertEquals(List.of("601", "10016", "405"), TnAbstractAudioRuleTest.clips(new DistanceRule(CLIPS, TnAbstractAudioRuleTest.asset("distance"), imperial).createAudioNode()));
    }

    @Test
    public void metricDistanceIsRoundedToTheNearestHundredMeters() throws IOException {
        DistanceRuleParam metric = new DistanceRuleParam();
        metric.distanceInMeter = 370;
        metric.unit = UserProfileDao.UnitsType.metric;
        // "in" + 400.0 (tenths: 4000) + meters
        assertEquals(List.of("601", "14000", "411"), TnAbstractAudioRuleTest.clips(new DistanceRule(CLIPS, TnAbstractAudioRuleTest.asset("distance"), metric).createAudioNode()));
    }

    @Test
    public void turnLeavesOutTheMissingExit() throws IOException {
        NavActionRuleParam turn = new NavActionRuleParam();
        turn.turnTypeAudio = 3;
        turn.streetName = CLIPS.createAudioData(9001);
        // turn + "onto" + street; no exit number, so no "exit"
        assertEquals(List.of("3", "603", "9001"), TnAbstractAudioRuleTest.clips(new NavActionRule(CLIPS, TnAbstractAudioRuleTest.asset("nav_action"), turn).createAudioNode()));

        turn.exitNumber = 12;
        assertEquals(List.of("3", "602", "20012", "603", "9001"), TnAbstractAudioRuleTest.clips(new NavActionRule(CLIPS, TnAbstractAudioRuleTest.asset("nav_action"), turn).createAudioNode()));
    }
}
