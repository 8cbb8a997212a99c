/*
 * Builds a traffic-incident prompt from a distance sub-rule, the incident type and the closed-lane
 * count as ids, and street audio as data. The cross-street is added only when it carries something
 * to play.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;

import java.io.InputStream;

/**
 * Traffic rule ,e.g. "traffic incident 5 miles ahead on two lane at Lantana blvd."
 * incidentType, nearby xstreet, NO_BUCKET xstreet,  distance.
 */
class TrafficInfoRule extends TnAbstractAudioRule<TrafficInfoRuleParam> {
    
    TrafficInfoRule(TnAudioDataFactory audioFactory, 
            InputStream ruleFile, TrafficInfoRuleParam param) {
        super(audioFactory, ruleFile, param);
    }

    @Override
    public TnAudioData createAudioNode() {
        
        TnAbstractAudioRule<?> distanceRule = AudioRuleFactory.getInstance().createAudioRule(((TrafficInfoRuleParam) ruleParam).distanceRuleParam);
        int[] ids = {
                ((TrafficInfoRuleParam) ruleParam).incidentType,
                ((TrafficInfoRuleParam) ruleParam).lanesClosed
        };
        
        // The cross-street counts only when it is non-null and has its own data or at least one
        // child, so an empty TnAudioData is dropped just like a null one.
        boolean hasxstreet = ((TrafficInfoRuleParam) ruleParam).xstreetAudioData != null && (((TrafficInfoRuleParam) ruleParam).xstreetAudioData.getData() != null 
                || ((TrafficInfoRuleParam) ruleParam).xstreetAudioData.getChildrenSize() > 0);
        // The data array grows to three only for a cross-street; without one it holds distance
        // then street, and the distance always sits first.
        TnAudioData[] dataDats = new TnAudioData[hasxstreet ? 3: 2];
        dataDats[0] = distanceRule.createAudioNode();
        dataDats[1] = ((TrafficInfoRuleParam) ruleParam).streetAudioData;
        if(hasxstreet) {
            dataDats[2] = ((TrafficInfoRuleParam) ruleParam).xstreetAudioData;
        }
        return ruleNode.eval(ids, dataDats);
    }
}
