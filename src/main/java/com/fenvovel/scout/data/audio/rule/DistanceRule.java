package com.fenvovel.scout.data.audio.rule;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.util.DistanceUtil;

import java.io.InputStream;

/**
 * Distance rule: e.g. in 6.5 miles, in 500 yards;
 * Input parameter:
 *        distance  unit(miles, km)
 * */
class DistanceRule extends TnAbstractAudioRule<DistanceRuleParam> {
    
    DistanceRule(TnAudioDataFactory audioFactory, 
            InputStream ruleFile, DistanceRuleParam param) {
        super(audioFactory, ruleFile, param);
    }
    /*
     * Converts the distance to audio ids: the formatted distance times ten,
     * followed by the unit audio id.
     */
    @Override
    public TnAudioData createAudioNode() {
        // Any unit other than imperial, null included, is spoken as metric.
        boolean isImperial = ((DistanceRuleParam) ruleParam).unit == UserProfileDao.UnitsType.imperial;
         
        double dupVal = 0;
        boolean isLongDistance = false;
        // Index into the unit arrays: 0 for metric, 1 for imperial.
        int unitId = isImperial?1:0;
        if(unitId == 1) {
            dupVal = DistanceUtil.getFormattedImperialDistance(((DistanceRuleParam) ruleParam).distanceInMeter);
            // Imperial switches to the long unit from 0.2 mile, metric from 1000 m.
            isLongDistance = DistanceUtil.convertMeter2Mile(((DistanceRuleParam) ruleParam).distanceInMeter) >= 0.2;
        } else {
            dupVal = DistanceUtil.getFormattedMetricDistance(((DistanceRuleParam) ruleParam).distanceInMeter);
            isLongDistance = ((DistanceRuleParam) ruleParam).distanceInMeter/1000d >= 1;
        }
        
        // Formatted value times ten, truncated by the cast: 6.5 becomes 65, so one decimal place
        // survives.
        int distIds = (int) (dupVal * 10);
        
        // The rule file expects the number first, then the unit.
        int[] ids = {
             distIds,   
             isLongDistance? LONG_UNIT_AUDIO[unitId]: SHORT_UNIT_AUDIO[unitId]
        };
        return ruleNode.eval(ids, null);
    }

    // short-distance unit audio ids, indexed metric then imperial
    protected static final int[] SHORT_UNIT_AUDIO = {411, 409};
    // long-distance unit audio ids, indexed metric then imperial
    protected static final int[] LONG_UNIT_AUDIO = {407, 405};
}
