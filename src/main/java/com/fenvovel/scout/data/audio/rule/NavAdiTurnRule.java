/*
 * Evaluates its rule file with the turn-type audio id as the only id and the street-name audio as
 * the only data item, giving a turn direction followed by the street.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;

import java.io.InputStream;

/**
 * Navaction-audio rule, e.g.${turnDirection}, ${street_name} .
 *  .....
 */
class NavAdiTurnRule extends TnAbstractAudioRule<NavAdiTurnRuleParam> {
    
    NavAdiTurnRule(TnAudioDataFactory audioFactory, 
                InputStream tbnafile, NavAdiTurnRuleParam param) {
        super(audioFactory, tbnafile, param);
    }
    @Override
    public TnAudioData createAudioNode() {
        // Same shape as NavAdiRule; only the parameter field that supplies the id differs.
        int[] ids = {
                ((NavAdiTurnRuleParam) ruleParam).turnTypeAudio,
        };
        TnAudioData[] streetNameData = {((NavAdiTurnRuleParam) ruleParam).streetName};
        TnAudioData temp = ruleNode.eval(ids, streetNameData);
        
        return temp;
    }
}
