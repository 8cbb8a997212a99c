/*
 * Turns the destination-side audio id and street-name audio into an arrival prompt by evaluating
 * its rule file with one id and one data item.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;

import java.io.InputStream;

class NavDestinationRule extends TnAbstractAudioRule<NavDestinationRuleParam> {
    NavDestinationRule(TnAudioDataFactory audioFactory, 
            InputStream tbnafile,  NavDestinationRuleParam param) {
        super(audioFactory, tbnafile, param);
    }
    @Override
    public TnAudioData createAudioNode() {
        int[] ids = {
                ((NavDestinationRuleParam) ruleParam).turnTypeAudio,
        };
        // NavInfoRule reaches this rule when no turn action is set, and places its result after
        // the distance phrase.
        TnAudioData[] streetNameData = {((NavDestinationRuleParam) ruleParam).streetName};
        TnAudioData temp = ruleNode.eval(ids, streetNameData);
        
        return temp;
    }
}
