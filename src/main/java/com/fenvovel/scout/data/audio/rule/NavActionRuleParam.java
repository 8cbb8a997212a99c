package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;

/**
 * turnTypeAudio: int        {Audio Id = ${turnType}
 * exitNumber: int           {exit number
 * streetName: TnAudioData   {street name
 */
public class NavActionRuleParam extends AudioRuleParam {
    
    public NavActionRuleParam() {
        super(AudioRuleEnum.navAction);
    }

    public int turnTypeAudio;
    public int exitNumber;
    public TnAudioData streetName;
    /**
     * The next* fields are read only when this is true.
     */
    public boolean isTightTurn;
    public int nextTurnTypeAudio;
    public int nextExitNumber;
    public TnAudioData nextStreetName;
}
