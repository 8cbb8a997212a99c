/*
 * Holds the values TrafficInfoRule reads: ids for the incident type and lanes closed, street and
 * cross-street audio, and the distance parameter for the sub-rule.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.foundation.util.EnumWithValue;

public class TrafficInfoRuleParam extends AudioRuleParam {
    
    /**
     * Numbers incident kinds from 1 for ACCIDENT to 6 for MISC and exposes that number through
     * value().
     */
    public static enum ruleIncidentType implements EnumWithValue {
        
        ACCIDENT(1), 
        CONGESTION(2), 
        CONSTRUCTION(3), 
        DISABLED_CAR(4), 
        EVENT(5), 
        MISC(6)
        ;
        
        @Override
        public int value() {
            return value;
        }
        ruleIncidentType(int value) {
            this.value = value;
        }
        int value;
    }
    
    public TrafficInfoRuleParam() {
        super(AudioRuleEnum.trafficIncident);
    }
    /**
     * incidentType audio id: accident...
     */
    public int incidentType;
    /**
     * Sent to the rule file as the second id, after incidentType.
     */
    public int lanesClosed;
    /**
     * middle point nearby xstreet, like traffic signal, etc. but no bucket type.
     */
    public TnAudioData streetAudioData;
    public TnAudioData xstreetAudioData;
    public DistanceRuleParam distanceRuleParam;
}
