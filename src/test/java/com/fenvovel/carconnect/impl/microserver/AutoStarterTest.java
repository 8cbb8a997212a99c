package com.fenvovel.carconnect.impl.microserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** H6: the manifest's AutoStarter starts the microserver service when the HU's Bluetooth link comes up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoStarterTest {

    @Test
    public void linkUpStartsMicroserverService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.fenvovel.carconnect.EV_TN_MOCK_BT_CONNECTED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", started);
        assertEquals(UIEService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startedServiceWithoutActionKeepsRunning() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.fenvovel.carconnect.EV_TN_MOCK_BT_CONNECTED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        // AutoStarter's intent carries no "uieserviceaction": the service starts, it does not stop
        UIEService service = Robolectric.buildService(UIEService.class, started).startCommand(0, 1).get();
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
