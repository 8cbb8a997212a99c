package com.fenvovel.scout.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.standin.StandInBackend;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The phone-job tests' host: the stand-in backend on the port the shipped environment names, every
 * permission the manifest asks for granted, and the screens the app starts opened one after the other
 * while the app's threads and main loop run.
 */
public final class PhoneFlow {

    private PhoneFlow() {
    }

    /** Starts the stand-in backend, waiting for the port while another run still holds it. */
    public static StandInBackend startBackend() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return StandInBackend.start(StandInBackend.DEFAULT_PORT);
            } catch (BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * A fresh fix of the phone's location, as its location services hand it on: to the platform's
     * location manager and to Play services' fused provider.
     */
    public static void locate(double lat, double lon) {
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Location fused = new Location(fix);
        fused.setProvider("fused");
        ShadowFusedLocationProviderClient.deliver(fused);
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Pauses the app's screens on view, as when the phone's screen turns off: their maps stop
     * drawing. A test calls it as it ends, since map views left drawing in this process would keep
     * the GL threads of later maps waiting for the one surface lock that all maps share.
     */
    public static void pauseScreens() {
        Application app = RuntimeEnvironment.getApplication();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity screen : new ArrayList<Activity>(
                ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            if (screen.getApplication() == app) {
                instrumentation.callActivityOnPause(screen);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the app's background tasks to finish and hands their results to the main loop, so
     * that none arrives in the next test of this process.
     */
    public static void finishBackgroundTasks() throws Exception {
        // AsyncTask.execute runs the app's tasks one after another: one queued now runs after them
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A phone-job test's host as a JUnit rule: before each test the stand-in backend runs and the
     * manifest's permissions are granted; after it the app's screens pause, the app's location
     * manager drops the fixes handed to it, and the backend stops.
     */
    public static final class Host extends ExternalResource {

        private StandInBackend backend;

        @Override
        protected void before() throws Throwable {
            backend = startBackend();
            grantAll();
        }

        @Override
        protected void after() {
            pauseScreens();
            for (String delegate : new String[] {"highAccurateListenerDelegate", "lowAccurateListenerDelegate"}) {
                ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(TnLocationManager.getInstance(), delegate),
                        "setLastLocation", ReflectionHelpers.ClassParameter.from(Location.class, null));
            }
            backend.stop();
        }

        public StandInBackend backend() {
            return backend;
        }
    }

    /** Services made bindable before the app starts them, by component. */
    private static final Map<ComponentName, ServiceController<? extends Service>> prepared =
            new HashMap<ComponentName, ServiceController<? extends Service>>();

    /**
     * Lets the app bind to one of its services, as the system would whenever the app asks: the
     * binding hands over the service's binder; the service is created when the app starts it.
     */
    public static void bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, type);
        ServiceController<? extends Service> service = Robolectric.buildService(type);
        prepared.put(name, service);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(new Intent().setComponent(name)));
    }

    /** Runs the services the app has started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void serveStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            ServiceController<? extends Service> service = prepared.remove(started.getComponent());
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started);
            }
            service.create().startCommand(0, 1);
        }
    }

    /** Runs the main loop and the app's threads for a while, as a person pausing. */
    public static void runFor(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Runs the main loop and the app's threads until the condition holds (at most 15 s). */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The texts a view and its children show, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of a list's rows, as its adapter makes them. */
    public static List<String> rowTexts(AdapterView<?> list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
        }
        return texts;
    }

    /** The text of one view in each of a list's rows. */
    public static List<String> rowsOf(AdapterView<?> list, int textViewId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            TextView text = row == null ? null : (TextView) row.findViewById(textViewId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The first view under this one that shows the text. */
    public static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a list row, as a person would: the row the adapter makes, at its position. */
    public static void clickRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The next screen the activity starts, waiting for it. */
    public static Intent nextStarted(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return next[0];
    }
}
