/*
 * Evaluates its rule file with one id, the heading audio, and one data item, the street-name
 * audio, giving a prompt such as the street name followed by continue.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;

import java.io.InputStream;

/**
 * Navaction-audio rule, e.g.${street}, continue, Bear right on ${street_name} .
 *  .....
 */
class NavAdiRule extends TnAbstractAudioRule<NavAdiRuleParam> {
    
    NavAdiRule(TnAudioDataFactory audioFactory, 
                InputStream tbnafile, NavAdiRuleParam param) {
        super(audioFactory, tbnafile, param);
    }
    

    @Override
    public TnAudioData createAudioNode() {
        int[] ids = {
                ((NavAdiRuleParam) ruleParam).headingAudio,
        };
        // The street name goes in as data rather than as an id because it is already audio, not an
        // audio id.
        TnAudioData[] streetNameData = {((NavAdiRuleParam) ruleParam).streetName};
        TnAudioData temp = ruleNode.eval(ids, streetNameData);
        
        return temp;
    }
}
