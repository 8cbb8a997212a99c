package com.fenvovel.scout.data.audio.rule;

/**
 * Speed trap rule parameter: distance to the speed trap.
 */
public class TrafficSpeedTrapRuleParam extends AudioRuleParam {
    
    
    public TrafficSpeedTrapRuleParam() {
        super(AudioRuleEnum.speedTrap);
    }
    /**
     * distance to the speed trap.
     */
    public DistanceRuleParam distanceRuleParam;
}
