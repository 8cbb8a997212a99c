package com.fenvovel.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.view.Display;

import com.fenvovel.core.connectivity.BluetoothConnectivityManager;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.device.DeviceStateManager;
import com.fenvovel.LocaleHelper;
import com.fenvovel.lahaina.HUBluetoothConnectionHelper;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.accessoryconnected.HuBluetoothConnectionEvent;
import com.fenvovel.scout.module.accessoryconnected.UsbAccessoryEvent;
import com.fenvovel.scout.module.spi.SPIDefinitions;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import com.fenvovel.core.calendar.CalendarManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * P21: the app's background receivers. The calendar receiver turns calendar events into reminders
 * on the dashboard; the other receivers react to their broadcasts as the code says.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        try {
            backend = StandInBackend.start(StandInBackend.DEFAULT_PORT);
        } catch (java.net.BindException e) {
            // Another run's stand-in backend already answers on the app's port.
        }
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** The phone's calendar: events as rows, filtered by the start window the query asks for. */
    public static class Calendar extends ContentProvider {
        static final long NOW = System.currentTimeMillis();
        static final Object[][] EVENTS = {
                {1L, NOW + TimeUnit.MINUTES.toMillis(60), "Golden Noodle Kitchen", "Lunch"},
                {2L, NOW + TimeUnit.HOURS.toMillis(3), "Blue Door Coffee", "Coffee"},
                {3L, NOW + TimeUnit.HOURS.toMillis(2), "coffee", "Somewhere"},
                {4L, NOW + TimeUnit.DAYS.toMillis(3), "Golden Noodle Kitchen", "Too late"},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            for (Object[] event : EVENTS) {
                long start = (Long) event[1];
                if (start >= Long.parseLong(args[0]) && start <= Long.parseLong(args[1])) {
                    rows.addRow(new Object[] {event[0], String.valueOf(start), event[2], event[3]});
                }
            }
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
    }

    @Test
    public void calendarEventsBecomeReminders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.fenvovel.scout.module.PhoneFlow.grantAll();
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.scout_general_showCalendarNotification, "true");

        Robolectric.buildActivity(DashboardActivity.class).setup();

        // The lunch is due within the 90 minutes' lead: its reminder shows as soon as the sync ends.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(1) == null; i++) {
            Thread.sleep(50);
        }
        Notification lunch = shadowOf(notifications).getNotification(1);
        assertNotNull(lunch);
        // A phone refuses a notification without a small icon.
        assertNotNull(lunch.getSmallIcon());
        assertEquals("calendarChannelId", lunch.getChannelId());
        Intent route = shadowOf(lunch.contentIntent).getSavedIntent();
        assertEquals(RoutePlanningActivity.class.getName(), route.getComponent().getClassName());
        Entity destination = route.getParcelableExtra(RoutePlanningActivity.Keys.dest.name());
        assertEquals("Golden Noodle Kitchen", destination.getName());

        // The coffee at 3 h is reminded 90 minutes before; a place that is not one result and an
        // event after the day's window get none.
        assertNull(shadowOf(notifications).getNotification(2));
        assertEquals(2, CalendarManager.getInstance().getCalendarEvents().size());
        shadowOf(Looper.getMainLooper()).idleFor(91, TimeUnit.MINUTES);
        assertNotNull(shadowOf(notifications).getNotification(2));
        assertNull(shadowOf(notifications).getNotification(3));
        assertNull(shadowOf(notifications).getNotification(4));

        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.scout_general_showCalendarNotification, "false");
        CalendarManager.getInstance().unregisterCalendar();
    }

    /** Collects what the app posts on its event bus. */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }
    }

    /**
     * Sets process state that the host gives no other way to: Robolectric makes a new Application
     * for each test while the process-wide managers stay (so a registration that an earlier test
     * made on its own Application is forgotten), and a head-unit connection needs a car.
     */
    private static void set(Class<?> type, Object owner, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiversReactToTheirBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.fenvovel.scout.module.PhoneFlow.grantAll();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Connectivity (started with the app's lifecycle): Wi-Fi counts only when it is on.
            set(TnConnectivityManager.class, TnConnectivityManager.getInstance(), "isStarted", false);
            TnConnectivityManager.getInstance().start();
            List<String> connectivity = new ArrayList<>();
            TnConnectivityManager.getInstance().addListener((net, wifi) -> connectivity.add(net + "/" + wifi));
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals(List.of("false/false", "true/false"), connectivity);

            // Bluetooth, as the app checks for a head unit at start: switching on listens for
            // devices, a Toyota or Lexus device is the head unit, switching off loses it.
            set(BluetoothConnectivityManager.class, null, "instance", null);
            HUBluetoothConnectionHelper.initCheck();
            send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
            assertTrue(BluetoothConnectivityManager.getInstance().isBluetoothOn());
            BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
            shadowOf(phone).setName("Pixel Buds");
            send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
            assertFalse(HUBluetoothConnectionHelper.isHuConnectedViaBt());
            BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
            shadowOf(car).setName("TOYOTA Camry");
            send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
            assertTrue(HUBluetoothConnectionHelper.isHuConnectedViaBt());
            assertEquals(SPIDefinitions.CarBrand.Toyota, HUBluetoothConnectionHelper.getCarBrand());
            assertTrue(events.posted.contains(new HuBluetoothConnectionEvent("HU_BT_DEVICE_CONNECTED")));
            send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            assertFalse(BluetoothConnectivityManager.getInstance().isBluetoothOn());
            assertFalse(HUBluetoothConnectionHelper.isHuConnectedViaBt());
            assertTrue(events.posted.contains(new HuBluetoothConnectionEvent("HU_BT_DEVICE_DISCONNECTED")));

            // Screen and power, as the screen lock registers them: screen changes count only while
            // the battery saver is on.
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> power = new ArrayList<>();
            new DeviceStateManager(screen).startReceiver((saver, locked) -> power.add(saver + "/" + locked));
            send(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
            send(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
            shadowOf(screen.getWindowManager().getDefaultDisplay()).setState(Display.STATE_OFF);
            send(new Intent(Intent.ACTION_SCREEN_OFF));
            assertEquals(List.of("false/false", "true/false", "true/true"), power);

            // Battery: the head unit hears "battery low" once, when the level falls to 15 %.
            List<String> toHeadUnit = new ArrayList<>();
            ((MqttMessenger) app.getSystemService(MqttMessenger.SERVICE_NAME)).setReceivedMessageListener(new MqttMessenger.ReceivedMessageListener() {
                public void onMethod(String time, String method, String name, String content) { }
                public void onSend(String time, String method, String name, String content) { toHeadUnit.add(method + content.replaceAll("\\s", "").replaceAll(".*\"code\":(\\d+).*", " $1")); }
            });
            for (int level : new int[] {16, 15, 14, 15}) {
                send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
            }
            assertEquals(List.of("ShowError 17"), toHeadUnit);

            // USB accessory detached (manifest receiver): the stored head-unit maker is cleared
            // only for the same maker; the event goes out for each detach.
            TnApplication tn = (TnApplication) app;
            tn.setUsbAccessoryManufacturer("Toyota");
            send(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY,
                    new UsbAccessory("Lexus", "HU", "", "1", "", "1")));
            assertEquals("Toyota", tn.getUsbAccessoryManufacturer());
            send(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY,
                    new UsbAccessory("Toyota", "HU", "", "1", "", "1")));
            assertNull(tn.getUsbAccessoryManufacturer());
            assertEquals(2, events.posted.stream().filter(e -> e.equals(new UsbAccessoryEvent(UsbManager.ACTION_USB_ACCESSORY_DETACHED))).count());

            // Locale (manifest receiver): while a head unit is connected, a change of the phone's
            // language puts back the head unit's language for screens and voice.
            java.util.Locale phoneLocale = java.util.Locale.getDefault();
            SPIService.getSPIService().setLanguage("fr");
            set(SPIStatusAdapter.class, null, "isHUConnected", true);
            try {
                send(new Intent(Intent.ACTION_LOCALE_CHANGED));
                assertEquals("fr_CA", LocaleHelper.getLocaleLanguageIdentifier());
                assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
            } finally {
                set(SPIStatusAdapter.class, null, "isHUConnected", false);
                SPIService.getSPIService().setLanguage("");
                LocaleHelper.setLocaleAndAudio(app.getResources(), phoneLocale.getLanguage());
                java.util.Locale.setDefault(phoneLocale);
            }
        } finally {
            EventBus.getDefault().unregister(events);
            // the Bluetooth manager made here listens on this test's application: later tests make their own
            set(BluetoothConnectivityManager.class, null, "instance", null);
        }
    }
}
