package com.fenvovel.scout.module.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.carconnect.impl.microserver.UIEService;
import com.fenvovel.lahaina.HUBluetoothConnectionHelper;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.dashboard.CarConnectTutorialActivity;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.CarConnectHelpActivity;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.scout.module.spi.SPICommandManager;
import com.fenvovel.scout.module.webview.WebViewActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/**
 * P15: when the head unit's app connects, the phone shows the lock-out screen over the dashboard (with the
 * sunset notice); a car joined over Bluetooth shows the guidance until it leaves; the tutorial and help screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSideScreensTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Before
    public void setUp() throws Exception {
        // The dashboard joins the car link once per process; each test here stands for a new one.
        ReflectionHelpers.setStaticField(DashboardActivity.class, "isSPICommandManagerInitialized", false);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void headUnitConnectionLocksThePhone() throws Exception {
        SignUpDialogActivity signUp = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), SignUpDialogActivity.class)
                .putExtra("type", SignUpActivity.Types.anonymousSignUp.name()));
        PhoneFlow.runUntil(signUp::isFinishing);
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        // The app has started its car-connection service; the host lists it as running, as a phone does.
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !UIEService.class.getName().equals(service.getComponent().getClassName()));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service.getComponent();
        shadowOf((ActivityManager) dashboard.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        List<NameValuePair> connected = Collections.<NameValuePair>singletonList(new BasicNameValuePair("connected", "true"));
        SPICommandManager.getInstance().invokeWithOperation("/connection_status", connected, null);
        Intent next = PhoneFlow.nextStarted(dashboard);
        assertEquals(SPIScreenLockActivity.class.getName(), next.getComponent().getClassName());

        SPIScreenLockActivity lock = PhoneFlow.open(next);
        assertFalse(lock.isFinishing());
        assertEquals("Connected to your car", ((TextView) lock.findViewById(R.id.status_text)).getText().toString());
        assertEquals("Car connection has ended. Thank you for using the app.",
                ((TextView) lock.findViewById(R.id.sunset_text)).getText().toString());

        // The head unit's app goes away: the phone is back on the dashboard.
        SPICommandManager.getInstance().invokeWithOperation("/connection_status",
                Collections.<NameValuePair>singletonList(new BasicNameValuePair("connected", "false")), null);
        PhoneFlow.runUntil(lock::isFinishing);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void carOverBluetoothShowsTheGuidanceThenTutorialAndHelp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HUBluetoothConnectionHelper.initCheck(); // as the permission screen does once Bluetooth is allowed
        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("TOYOTA Entune");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        DashboardActivity.shouldStartGuidanceActivity = true; // as the car onboarding's last screen leaves it
        DashboardActivity dashboard = PhoneFlow.open(new Intent(app, DashboardActivity.class));
        Intent next = PhoneFlow.nextStarted(dashboard);
        assertEquals(SPIScreenLockGuidanceActivity.class.getName(), next.getComponent().getClassName());
        // Not drawn, and view animations as a device runs them (only when drawn): the guidance pictures
        // fade in and out for as long as it shows, which the host's own animation runner never lets fall idle.
        ShadowView.setUseRealViewAnimations(true);
        SPIScreenLockGuidanceActivity guidance = Robolectric.buildActivity(SPIScreenLockGuidanceActivity.class, next)
                .create().start().resume().get();
        assertFalse(guidance.isFinishing());
        assertTrue(((TextView) guidance.findViewById(R.id.guidanceTextView)).getText().toString().contains("APPS"));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        PhoneFlow.runUntil(guidance::isFinishing);
        assertTrue(guidance.isFinishing());

        CarConnectTutorialActivity tutorial = PhoneFlow.open(new Intent(dashboard, CarConnectTutorialActivity.class));
        assertTrue(PhoneFlow.texts(tutorial.getWindow().getDecorView()).contains("How to connect to your car"));
        tutorial.findViewById(R.id.got_it_button_tutorial).performClick();
        assertTrue(tutorial.isFinishing());

        CarConnectHelpActivity help = PhoneFlow.open(new Intent(app, CarConnectHelpActivity.class));
        help.findViewById(R.id.toyota_setup).performClick();
        assertEquals(WebViewActivity.class.getName(), PhoneFlow.nextStarted(help).getComponent().getClassName());
    }

    @Test
    public void theThreeSecretButtonsInTurnShowTheDebugPanel() {
        SecretLayer layer = new SecretLayer(RuntimeEnvironment.getApplication(), null);
        layer.onFinishInflate(); // as inflating a layout that holds it does
        for (int id : new int[] {R.id.sec1, R.id.sec2, R.id.sec3}) {
            layer.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // a tap each, as a person taps them
        }
        assertEquals(View.VISIBLE, layer.findViewById(R.id.debugview).getVisibility());
    }
}
