package com.fenvovel.app.android.scout4cars;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host reads the manifest and the resource table that aapt builds. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appNameResolvesFromTheResourceTable() {
        assertEquals("Scout for Cars", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
