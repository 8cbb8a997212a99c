/*
 * Speaks a single turn instruction from a turn-type audio id, an exit number and street-name
 * audio, and for a tight turn chains the following instruction after it. Each turn is evaluated
 * separately through the same rule file. When isTightTurn is set, both results are handed to a
 * tight-turn rule built by AudioRuleFactory, whose output replaces the single-turn result.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;

import java.io.InputStream;

/**
 * NavAction rule, e.g. "Merge to the left in 1.6 miles";
 * parameters: turn type audio id, exit number, street name;
 * for a tight turn also those of the next turn.
 */
class NavActionRule extends TnAbstractAudioRule<NavActionRuleParam> {
    
    NavActionRule(TnAudioDataFactory audioFactory, 
                InputStream tbnafile, NavActionRuleParam param) {
        super(audioFactory, tbnafile, param);
    }
    

    /**
     * Evaluates one turn with ids ordered turn type then exit number, and the street name as the
     * only data item; used for both the current and the next turn.
     */
    private TnAudioData createTurnAudioNode(int turnDirDataId, int expectDataId, TnAudioData streetName) {
        int[] ids = {
                turnDirDataId,
                expectDataId,
        };
        
        TnAudioData[] streetNameData = {streetName};
        TnAudioData temp = ruleNode.eval(ids, 
                streetNameData);
        return temp;
    }
    @Override
    public TnAudioData createAudioNode() {
        TnAudioData temp = createTurnAudioNode(((NavActionRuleParam) ruleParam).turnTypeAudio, 
                ((NavActionRuleParam) ruleParam).exitNumber, ((NavActionRuleParam) ruleParam).streetName);
        TnAudioData nextTemp = null;
        // The next* fields are read only in this branch, so they are ignored unless isTightTurn is
        // true.
        if(((NavActionRuleParam) ruleParam).isTightTurn) {
            nextTemp = createTurnAudioNode(((NavActionRuleParam) ruleParam).nextTurnTypeAudio, 
                    ((NavActionRuleParam) ruleParam).nextExitNumber, ((NavActionRuleParam) ruleParam).nextStreetName);
            
            NavTightTurnRuleParam param = new NavTightTurnRuleParam();
            param.currentTurnAudioData = temp;
            param.nextTurnAudioData = nextTemp;
            TnAbstractAudioRule<?> tightTurnRule = AudioRuleFactory.getInstance().createAudioRule(param);
            temp = tightTurnRule.createAudioNode();
        }
        
        return temp;
    }
}
