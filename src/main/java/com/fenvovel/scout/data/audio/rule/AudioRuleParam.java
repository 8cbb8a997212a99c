/*
 * Base parameter recording which AudioRuleEnum entry AudioRuleFactory uses to pick the rule class
 * and its rule file.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.rule.TnAudioRuleParam;

public class AudioRuleParam extends TnAudioRuleParam {
    
    public AudioRuleParam(AudioRuleEnum rule) {
        audioRule = rule;
    }
    
    public AudioRuleEnum audioRule;
}
