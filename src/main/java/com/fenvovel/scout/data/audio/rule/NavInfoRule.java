/*
 * Combines a distance phrase with either a turn instruction or a destination phrase into one
 * prompt, such as in 1.6 miles merge to the left. Both parts come from sub-rules built through
 * AudioRuleFactory. They are passed as data, distance first, to this rule's own file with no ids.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;

import java.io.InputStream;

/**
 * NavInfo rule, e.g. "In 1.6 miles merge to the left at Hume Center"; or "In 1 mile enter the roundabout".
 * 
 */
public class NavInfoRule extends TnAbstractAudioRule<NavInfoRuleParam> {

    NavInfoRule(TnAudioDataFactory audioFactory, 
            InputStream tbnafile, NavInfoRuleParam param) {
        super(audioFactory, tbnafile, param);
    }
    @Override
    public TnAudioData createAudioNode() {
                
        TnAbstractAudioRule<?> distanceRule = AudioRuleFactory.getInstance().createAudioRule(((NavInfoRuleParam) ruleParam).distanceRuleParam);
        TnAbstractAudioRule<?> navDestinationRule = null;
        TnAudioData temp = null;
        
        // A set navActionRuleParam wins over destinationRuleParam. If neither is set, the factory
        // returns null for the destination param and an empty TnAudioData is used as the second
        // part.
        if(((NavInfoRuleParam) ruleParam).navActionRuleParam!= null) {
            navDestinationRule = AudioRuleFactory.getInstance().createAudioRule(((NavInfoRuleParam) ruleParam).navActionRuleParam);
            temp = navDestinationRule.createAudioNode();
        } else {
            navDestinationRule = AudioRuleFactory.getInstance().createAudioRule(((NavInfoRuleParam) ruleParam).destinationRuleParam);
            temp = navDestinationRule != null ? (navDestinationRule.createAudioNode()): (new TnAudioData());
        }
        
        
        
        TnAudioData[] dataDats = {
                distanceRule.createAudioNode(), 
                temp
        };
        temp = ruleNode.eval(null, dataDats);
        
        return temp;
    }

}
