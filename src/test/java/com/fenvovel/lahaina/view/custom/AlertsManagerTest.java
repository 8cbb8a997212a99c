package com.fenvovel.lahaina.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** H9: the HU alert banner; the hard back button dismisses only the weak GPS alert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertsManagerTest {

    @Test
    public void weakGpsAlertStaysDismissedUntilTheSignalRecoversAndGpsOffOutranksIt() {
        AlertsManager alerts = new AlertsManager();
        int[] told = {0};
        alerts.setAlertStatusChangedListener(() -> told[0]++);

        alerts.handleGPSWeakStatusChange(true);
        assertEquals(AlertsManager.ALERT_WEAK_GPS, alerts.getAlertType());
        alerts.handleWeakGPSAlertDismissedStatusChange(true);
        assertFalse(alerts.isAlertShown());

        alerts.handleGPSStatusChange(false);
        assertEquals(AlertsManager.ALERT_GPS_OFF, alerts.getAlertType());
        alerts.handleGPSStatusChange(true);
        alerts.handleGPSWeakStatusChange(false);
        alerts.handleGPSWeakStatusChange(true);
        assertTrue(alerts.isAlertShown());
        assertEquals(6, told[0]);
    }
}
