package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;

import java.io.InputStream;

/**
 * NavAction-tight rule, e.g. "NO_BUCKET turn left 1 mile turn left"
 * parameter:
 * Item 1, last navAction
 * Item 2, next tight turn. might be null sometimes.
 */
class NavTightTurnRule extends TnAbstractAudioRule<NavTightTurnRuleParam> {
    
    NavTightTurnRule(TnAudioDataFactory audioFactory, 
                InputStream tbnafile, NavTightTurnRuleParam param) {
        super(audioFactory, tbnafile, param);
    }

    @Override
    public TnAudioData createAudioNode() {
        TnAudioData temp = null;
        
        // No ids, and exactly two items: current turn first, next turn second. A null next item is
        // passed through unchanged.
        temp = ruleNode.eval(null, 
                new TnAudioData[] {((NavTightTurnRuleParam) ruleParam).currentTurnAudioData,
                ((NavTightTurnRuleParam) ruleParam).nextTurnAudioData
        });
        
        return temp;
    }
}
