/*
 * Speaks a speed-trap warning whose only variable part is the distance to it.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;

import java.io.InputStream;

/**
 * Speed trap rule: announces the distance to a speed trap.
 */
class TrafficSpeedTrapRule extends TnAbstractAudioRule<TrafficSpeedTrapRuleParam> {
    
    TrafficSpeedTrapRule(TnAudioDataFactory audioFactory, 
            InputStream ruleFile, TrafficSpeedTrapRuleParam param) {
        super(audioFactory, ruleFile, param);
    }

    @Override
    public TnAudioData createAudioNode() {
        
        // The distance sub-rule is built and evaluated on each call, then passed as the single
        // data item, with no ids, to this rule's own file.
        TnAbstractAudioRule<?> distanceRule = AudioRuleFactory.getInstance().createAudioRule(((TrafficSpeedTrapRuleParam) ruleParam).distanceRuleParam);

        TnAudioData[] dataDats = new TnAudioData[1];
        dataDats[0] = distanceRule.createAudioNode();
        return ruleNode.eval(null, dataDats);
    }
}
