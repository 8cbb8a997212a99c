package com.fenvovel.scout.forceupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.data.store.UserProfileDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P19: the update prompt follows the remote feature config and the skip count. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateFeatureManagerTest {

    private static ForceUpdateFeature feature(int upperTriggerThreshold) throws Exception {
        return new ForceUpdateFeatureFactory().parseFeature(new JSONObject()
                .put("featureStatus", true).put("minOSVersion", 21).put("skipLimit", 2)
                .put("upperTriggerThreshold", upperTriggerThreshold)
                .put("updateMessageEN", "Update now").put("updateMessageFR", "Mettez à jour")
                .put("genericUpdateMessageEN", "An update is out").put("genericUpdateMessageFR", "Une mise à jour"));
    }

    @Test
    public void updateIsOfferedOnlyForANewerStoreVersionInTheTriggerRange() throws Exception {
        assertTrue(new ForceUpdateFeatureManager(feature(603000), 603005).isForceUpdateAvailable());
        assertFalse(new ForceUpdateFeatureManager(feature(603000), 603000).isForceUpdateAvailable());
        assertFalse(new ForceUpdateFeatureManager(feature(602999), 603005).isForceUpdateAvailable());
        assertEquals("Update now", new ForceUpdateFeatureManager(feature(603000), 603005).getMessageEn());
        assertEquals("An update is out", new ForceUpdateFeatureManager(feature(603000), 603001).getMessageEn());
    }

    @Test
    public void notNowRunsOutAtTheSkipLimit() throws Exception {
        UserProfileDao.getInstance().setSkipCount(0);
        ForceUpdateFeatureManager manager = new ForceUpdateFeatureManager(feature(603000), 603005);
        assertTrue(manager.canSkip());
        manager.increaseSkipCount();
        assertFalse(manager.isForceUpdateAvailable());
        manager.increaseSkipCount();
        assertFalse(manager.canSkip());
    }
}
