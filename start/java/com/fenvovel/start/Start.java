package com.fenvovel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: boots the app in its host the way a phone would (the manifest's Application, then the
 * launcher intent), follows each activity that the app starts, prints each screen it reaches
 * (activity and visible texts) and saves a PNG of it under target/start/. Optional steps, separated
 * by ';', in the system property "steps":
 * <pre>
 *   intent:action=A,component=pkg/.Cls,data=URI,extra.KEY=VALUE   open an intent
 *   click:TEXT_OR_ID_NAME      click a view by its text or id name
 *   tap:TEXT_OR_ID_NAME@FX,FY  tap a view at that fraction of its width and height (0..1)
 *   type:ID_OR_HINT=TEXT       type into a field
 *   enter                      press the keyboard's action key (search, go, done) in the focused field
 *   location:LAT,LON           a fresh fix of the phone's position, as its GPS hands it on
 *   back                       press back
 *   broadcast:ACTION[,extra.KEY=VALUE]
 *   service:pkg/.Cls           start a service (the services the app starts and binds run as on a phone)
 *   grant                      allow every permission that the manifest asks for, as a person would
 *   wait:SECONDS               let the app's threads and main loop run
 * </pre>
 * Not a test: it runs with {@code mvn -Pstart test -Dsteps=...}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = HuEncoder.class)
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The activities started for a result, with the intent their caller started them by. */
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();
    private int shot;

    @Test
    public void start() {
        // frames come as the clock moves (wait steps), as on a device: an animation that starts
        // itself again on its end (the companion screen's icon) would otherwise never let the main loop idle
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // the host's media player plays a WAV file for as long as it lasts, other sounds (beeps) 100 ms
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(soundMillis(source), 0));
        try {
            // the servers the app calls: the stand-in backend on loopback (see stubs/)
            com.fenvovel.standin.StandInBackend.start(
                    Integer.getInteger("standin.port", com.fenvovel.standin.StandInBackend.DEFAULT_PORT));
        } catch (java.io.IOException e) {
            System.out.println("[start] stand-in backend not started: " + e);
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            String launcherClass = found.isEmpty() ? null : found.get(0).activityInfo.name;
            System.out.println("[start] launcher: " + launcherClass);
            bindable(app);
            open(launcher.setComponent(new ComponentName(app.getPackageName(), launcherClass)));
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println("[start] step: " + step.trim());
                    run(step.trim());
                }
            }
        } catch (Throwable t) {
            System.out.println("[start] stopped: " + t);
            t.printStackTrace(System.out);
        }
        System.out.println("[start] done");
    }

    /** A WAV file's length from its header (byte rate at 28, data size at 40); 100 ms for any other sound. */
    private static int soundMillis(org.robolectric.shadows.util.DataSource source) {
        try {
            java.lang.reflect.Field name = source.getClass().getDeclaredField("dataSource");
            name.setAccessible(true);
            byte[] header = new byte[44];
            try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(Uri.parse((String) name.get(source)).getPath()))) {
                in.readFully(header);
            }
            java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            if (wav.getInt(8) == 0x45564157) { // "WAVE"
                return (int) (wav.getInt(40) * 1000L / wav.getInt(28));
            }
        } catch (Exception notAWavFile) {
            // beeps and other sounds
        }
        return 100;
    }

    private void run(String step) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "intent":
                open(intent(arg));
                return;
            case "click": {
                View view = find(arg);
                if (view == null) throw new IllegalArgumentException("no view " + arg);
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isClickable() && view.getParent() instanceof AdapterView) { // a row of a list is clicked as its item
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            }
            case "tap": { // ID_OR_TEXT@FX,FY: a tap at that fraction of the view's width and height
                String[] at = arg.split("@", 2);
                View view = find(at[0]);
                if (view == null) throw new IllegalArgumentException("no view " + at[0]);
                String[] f = at[1].split(",");
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                float x = loc[0] + Float.parseFloat(f[0]) * view.getWidth(), y = loc[1] + Float.parseFloat(f[1]) * view.getHeight();
                long now = android.os.SystemClock.uptimeMillis();
                View root = stack.peek().get().getWindow().getDecorView();
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                break;
            }
            case "type": {
                String[] kv = arg.split("=", 2);
                View view = find(kv[0]);
                if (!(view instanceof TextView)) throw new IllegalArgumentException("no field " + kv[0]);
                ((TextView) view).setText(kv[1]);
                view.requestFocus();
                shadowOf(stack.peek().get()).setCurrentFocus(view);
                break;
            }
            case "enter": {
                View focused = stack.peek().get().getCurrentFocus();
                if (!(focused instanceof TextView)) throw new IllegalArgumentException("no field has the focus");
                int action = ((TextView) focused).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                ((TextView) focused).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH : action);
                break;
            }
            case "location": {
                String[] latLon = arg.split(",");
                com.fenvovel.scout.module.PhoneFlow.locate(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
                break;
            }
            case "back":
                if (!stack.isEmpty()) stack.peek().get().onBackPressed();
                break;
            case "broadcast":
                app.sendBroadcast(intent("action=" + arg));
                break;
            case "service":
                app.startService(intent("component=" + arg));
                break;
            case "grant":
                com.fenvovel.scout.module.PhoneFlow.grantAll();
                if (!stack.isEmpty()) {
                    stack.peek().pause().resume();
                }
                break;
            case "wait":
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(arg) * 1000);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(50);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** Builds an intent from "action=A,component=pkg/.Cls,data=URI,extra.KEY=VALUE". */
    private Intent intent(String spec) {
        Intent intent = new Intent();
        for (String part : spec.split(",")) {
            String[] kv = part.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("action")) intent.setAction(kv[1]);
            else if (kv[0].equals("component")) intent.setComponent(ComponentName.unflattenFromString(kv[1]));
            else if (kv[0].equals("data")) intent.setData(Uri.parse(kv[1]));
            else if (kv[0].startsWith("extra.")) intent.putExtra(kv[0].substring(6), kv[1]);
        }
        if (intent.getComponent() == null && intent.getAction() != null && intent.getAction().contains("VIEW")) {
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        return intent;
    }

    /** Opens an activity intent as the system would, then follows what it starts. */
    private void open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalArgumentException("no activity for " + intent);
            intent.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[start] open " + cls.getName() + " " + intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // as on a phone: the old screen pauses, the new one comes up, then the old one stops
        ActivityController<? extends Activity> below =
                !stack.isEmpty() && !stack.peek().get().isFinishing() ? stack.peek().pause() : null;
        stack.push(controller);
        controller.setup();
        if (below != null) below.stop();
        settle();
    }

    /** Runs the main loop, follows started activities and drops finished ones, then shows the screen. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            serveStartedServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                boolean wantsResult = !stack.isEmpty()
                        && shadowOf(stack.peek().get()).getNextStartedActivityForResult() != null;
                open(next);
                if (wantsResult) forResult.put(stack.peek().get(), next);
                return;
            }
            if (next != null) System.out.println("[start] outside intent: " + next);
            boolean popped = false;
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                popped = true;
                ActivityController<? extends Activity> done = stack.pop();
                System.out.println("[start] finished " + done.get().getClass().getName());
                done.pause();
                Intent request = forResult.remove(done.get());
                if (!stack.isEmpty() && request != null) {
                    // the system hands the result back to the caller before it resumes
                    shadowOf(stack.peek().get()).receiveResult(request, shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                }
                if (!stack.isEmpty()) stack.peek().restart().resume();
                done.stop().destroy(); // as on a phone: the screen below is back before the finished one stops
            }
            if (next == null && !popped) break;
        }
        show();
    }

    /** The app's services, made as the system makes them: one each, bound or started. */
    private final java.util.Map<ComponentName, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private final java.util.Set<ComponentName> created = new java.util.HashSet<>();

    /** Lets the app bind to each service its manifest declares, as the system would. */
    @SuppressWarnings("unchecked")
    private void bindable(Application app) throws Exception {
        for (android.content.pm.ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES).services) {
            ComponentName name = new ComponentName(app.getPackageName(), info.name);
            try {
                ServiceController<? extends Service> service =
                        Robolectric.buildService((Class<? extends Service>) Class.forName(info.name));
                android.os.IBinder binder = service.get().onBind(new Intent().setComponent(name));
                if (binder != null) {
                    services.put(name, service);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, binder);
                }
            } catch (Throwable t) {
                System.out.println("[start] not bindable: " + info.name + " " + t);
            }
        }
    }

    /** Runs the services that the app has started, as the system would. */
    @SuppressWarnings("unchecked")
    private void serveStartedServices(Application app) throws Exception {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent() == null || !started.getComponent().getPackageName().equals(app.getPackageName())) continue;
            ServiceController<? extends Service> service = services.get(started.getComponent());
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started);
                    services.put(started.getComponent(), service);
                }
                if (created.add(started.getComponent())) {
                    service.create();
                }
                service.withIntent(started).startCommand(0, 1);
                System.out.println("[start] service " + started.getComponent().getClassName());
            } catch (Throwable t) {
                System.out.println("[start] service " + started.getComponent().getClassName() + " stopped: " + t);
            }
        }
        // as the system tells the app (ActivityManager.getRunningServices): the services it made run
        List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ComponentName name : created) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = name;
            running.add(info);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(running);
    }

    private void show() throws Exception {
        if (stack.isEmpty()) {
            System.out.println("[start] no activity is showing");
            return;
        }
        Activity activity = stack.peek().get();
        View root = activity.getWindow().getDecorView();
        // frames come as the clock moves: let the next one lay the screen out before it is read and drawn
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] screen " + activity.getClass().getName() + " " + texts);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try {
            root.draw(new Canvas(bitmap));
        } catch (RuntimeException e) { // a view that fails to draw must not stop the start
            System.out.println("[start] drawing stopped: " + e);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
            else if (view instanceof EditText && ((EditText) view).getHint() != null) texts.add("[" + ((EditText) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** A shown view whose text or id name is the given one. */
    private View find(String key) {
        View root = stack.peek().get().getWindow().getDecorView();
        return find(root, key);
    }

    private static View find(View view, String key) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof TextView && ((TextView) view).getHint() != null && key.contentEquals(((TextView) view).getHint())) return view;
        if (view.getId() != View.NO_ID) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(key)) return view;
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }
}
