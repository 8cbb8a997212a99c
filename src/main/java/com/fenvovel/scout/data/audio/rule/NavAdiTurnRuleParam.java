package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;

/**.
 * ADI turn: ${turndirection} and turn on/onto ${street Name}.
 * ${left}, turn onto ${streetname}.
 *
 */
public class NavAdiTurnRuleParam extends AudioRuleParam {
    
    /**
     * Selects navAdiTurn, so the factory builds a NavAdiTurnRule.
     */
    public NavAdiTurnRuleParam() {
        super(AudioRuleEnum.navAdiTurn);
    }

    public int turnTypeAudio;
    public TnAudioData streetName;
}
