package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;

/**
 * Item 1, last navAction
 * Item 2, next tight turn. might be null sometimes.
 */
public class NavTightTurnRuleParam extends AudioRuleParam {
    

    /**
     * Filled by NavActionRule from two already evaluated turn nodes.
     */
    public NavTightTurnRuleParam() {
        super(AudioRuleEnum.navTightTurn);
    }
    /**
     * former navAction rule, e.g. continue onto Main St.a
     */
    public TnAudioData currentTurnAudioData;
    /**
     * next navAction rule.
     */
    public TnAudioData nextTurnAudioData;
}
