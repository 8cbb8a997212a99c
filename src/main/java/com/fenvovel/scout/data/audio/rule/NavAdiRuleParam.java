package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;

/**
 * ADI turn: ${street Name} and continue.
 * Assets, adi, turn_left.
 *
 */
public class NavAdiRuleParam extends AudioRuleParam {
    

    /**
     * Selects navAdi, so the factory builds a NavAdiRule for this param.
     */
    public NavAdiRuleParam() {
        super(AudioRuleEnum.navAdi);
    }
    /**
     *  Turn left/ right.
     */
    public int headingAudio;
    /**
     * Street name. ${street name} 
     */
    public TnAudioData streetName;
}
