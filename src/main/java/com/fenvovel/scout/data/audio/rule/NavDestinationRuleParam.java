/*
 * Carries the destination-side audio id and the street-name audio that NavDestinationRule passes
 * to its rule file.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;

public class NavDestinationRuleParam extends AudioRuleParam {
    
    public NavDestinationRuleParam() {
        super(AudioRuleEnum.navDestination);
    }

    /**.
     * destination side.
     * e.g. 
     *left side
     *right side
     */
    public int turnTypeAudio;
    public TnAudioData streetName;
}
