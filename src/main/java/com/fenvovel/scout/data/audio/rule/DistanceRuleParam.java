/*
 * Input for DistanceRule: a distance in whole meters and the unit system, where imperial selects
 * imperial wording and any other value, including null, selects metric.
 */
package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.scout.data.store.UserProfileDao;

/**
 *  In 5 meters,
 *  In 5 kilometers.
 *
 */
public class DistanceRuleParam extends AudioRuleParam {
    
    public DistanceRuleParam() {
        super(AudioRuleEnum.distance);
    }

    public UserProfileDao.UnitsType unit;
    public int distanceInMeter;
}
