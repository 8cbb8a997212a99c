package com.fenvovel.scout.data.audio.rule;

public class NavInfoRuleParam extends AudioRuleParam {
    

    public NavInfoRuleParam() {
        super(AudioRuleEnum.navInfo);
    }
    /**
     * Distance rule, e.g. In 1.5 miles
     */
    public DistanceRuleParam distanceRuleParam;
    
    /**
     * navAction rule, e.g. continue onto Main St.a
     */
    public NavActionRuleParam navActionRuleParam;
    
    /**
     * destination rule. in xxx, the destination is on ........
     */
    public NavDestinationRuleParam destinationRuleParam;
    // xx mile, xx destination on left side.
}
