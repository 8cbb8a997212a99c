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
import android.widget.AdapterView;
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
 *   intent:action=A,component=pkg/.Cls,data=URI,extra.KEY=VALUE   open an intent; an extra may be typed:
 *                              int:15, long:7, boolean:true, ints:1,2 (else it is text)
 *   click:TEXT_OR_ID_NAME      click a view by its text or id name (on screen, on top: dialogs and menus too)
 *   longclick:TEXT_OR_ID_NAME  press a view long (a list row's menu)
 *   scroll:TEXT_OR_ID_NAME     scroll the list on screen until that view shows
 *   tap:TEXT_OR_ID_NAME@FX,FY  tap a view at that fraction of its width and height (0..1)
 *   type:ID_OR_HINT=TEXT       type into a field
 *   enter                      press the keyboard's action key (search, go, done) in the focused field
 *   location:LAT,LON           a fresh fix of the phone's position, as its GPS hands it on
 *   back                       press back (a dialog or menu on top closes)
 *   broadcast:ACTION[,extra.KEY=VALUE]
 *   service:pkg/.Cls           start a service (the services the app starts and binds run as on a phone)
 *   grant                      allow every permission that the manifest asks for and turn location on, as a person would
 *   launch                     tap the app's icon again
 *   widget:pkg/.Cls            place the app's home-screen widget (its texts then show after each step)
 *   widgetclick:TEXT_OR_ID_NAME  tap a view of the placed widget
 *   event:MINUTES,TITLE,PLACE  a calendar event that starts in so many minutes
 *   contact:NAME,PHONE,STREET,CITY,REGION  a contact with a postal address
 *   hu:COMMAND ARGS            run a HU stand-in command beside the app (see HuDisplay)
 *   huclick:TEXT_OR_ID_NAME    tap a view on the HU display
 *   wait:SECONDS               let the app's threads and main loop run
 * </pre>
 * Not a test: it runs with {@code mvn -Pstart test -Dsteps=...}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {StartBinding.class, HuEncoder.class})
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The activities started for a result, with the intent their caller started them by. */
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();
    /** The activity intents that the app has started so far. */
    private final java.util.Set<Intent> startedActivities = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private int shot;
    private final StatusBar statusBar = new StatusBar();
    /** The texts each placed widget showed last: its PNG is saved when they change. */
    private final java.util.Map<Integer, List<String>> widgets = new java.util.HashMap<>();

    @Test
    public void start() {
        // frames come as the clock moves (wait steps), as on a device: an animation that starts
        // itself again on its end (the companion screen's icon) would otherwise never let the main loop idle
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Microphone.plugIn(); // the host has none: recordings get silence at their own rate
        try {
            // the servers the app calls: the stand-in backend on loopback (see stubs/)
            com.fenvovel.standin.StandInBackend.start(
                    Integer.getInteger("standin.port", com.fenvovel.standin.StandInBackend.DEFAULT_PORT));
        } catch (java.io.IOException e) {
            System.out.println("[start] stand-in backend not started: " + e);
        }
        Application app = RuntimeEnvironment.getApplication();
        Speaker.listen(app);
        System.out.println("[start] application: " + app.getClass().getName());
        try {
            Agenda.install();
            File[] old = new File("target/start").listFiles(); // this run's screens only
            for (int i = 0; old != null && i < old.length; i++) old[i].delete();
            Intent launcher = launcher(app);
            System.out.println("[start] launcher: " + launcher.getComponent().getClassName());
            bindable(app);
            open(launcher);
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

    /** The intent a tap on the app's icon sends. */
    private static Intent launcher(Application app) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        return launcher.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
    }

    private void run(String step) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "intent":
                open(intent(arg));
                return;
            case "launch":
                open(launcher(app));
                return;
            case "click":
                Screen.click(find(arg));
                break;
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
            case "longclick": {
                View view = find(arg);
                while (!view.isLongClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                view.performLongClick(); // a list row not pressable itself is pressed as its item (its menu or listener)
                break;
            }
            case "scroll":
                if (!Screen.scrollTo(Screen.touchable(stack.peek().get()).get(0), arg,
                        () -> shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS))) {
                    throw new IllegalArgumentException("no view " + arg + " in the list");
                }
                break;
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
            case "back": {
                List<View> windows = stack.isEmpty() ? List.of() : Screen.windows(stack.peek().get());
                if (windows.size() > 1) { // a dialog or menu on top takes the key: it closes
                    View top = windows.get(windows.size() - 1);
                    top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else if (!stack.isEmpty()) {
                    stack.peek().get().onBackPressed();
                }
                break;
            }
            case "broadcast":
                app.sendBroadcast(intent("action=" + arg));
                break;
            case "service":
                app.startService(intent("component=" + arg));
                break;
            case "grant":
                com.fenvovel.scout.module.PhoneFlow.grantAll();
                // location on as in the system's settings: GPS and the network provider
                org.robolectric.shadows.ShadowLocationManager location =
                        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
                location.setLocationEnabled(true);
                location.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
                location.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
                if (!stack.isEmpty()) {
                    stack.peek().pause().resume();
                }
                break;
            case "hu":
                HuDisplay.standIn(arg);
                break;
            case "huclick":
                HuDisplay.click(arg);
                break;
            case "widget":
                Launcher.place(app, arg);
                break;
            case "widgetclick": {
                View view = null;
                for (int id : Launcher.placed()) {
                    View widget = Launcher.view(app, id);
                    if (view == null && widget != null) view = Screen.find(widget, arg);
                }
                if (view == null) throw new IllegalArgumentException("no widget view " + arg);
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                break;
            }
            case "event":
                Agenda.event(app, arg);
                break;
            case "contact":
                Agenda.contact(app, arg);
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
        java.util.Map<String, String> parts = new java.util.LinkedHashMap<>();
        String key = null;
        for (String part : spec.split(",")) {
            String[] kv = part.split("=", 2);
            if (kv.length == 2) parts.put(key = kv[0], kv[1]);
            else if (key != null) parts.put(key, parts.get(key) + "," + part); // a value with a comma: geo:37.38,-121.98
        }
        for (java.util.Map.Entry<String, String> kv : parts.entrySet()) {
            String value = kv.getValue(), type = value.contains(":") ? value.substring(0, value.indexOf(':')) : "";
            String typed = value.substring(value.indexOf(':') + 1);
            if (kv.getKey().equals("action")) intent.setAction(value);
            else if (kv.getKey().equals("component")) intent.setComponent(ComponentName.unflattenFromString(value));
            else if (kv.getKey().equals("data")) intent.setData(Uri.parse(value));
            else if (!kv.getKey().startsWith("extra.")) continue;
            else if (type.equals("int")) intent.putExtra(kv.getKey().substring(6), Integer.parseInt(typed));
            else if (type.equals("long")) intent.putExtra(kv.getKey().substring(6), Long.parseLong(typed));
            else if (type.equals("boolean")) intent.putExtra(kv.getKey().substring(6), Boolean.parseBoolean(typed));
            else if (type.equals("ints")) intent.putExtra(kv.getKey().substring(6), java.util.Arrays.stream(typed.split(",")).mapToInt(Integer::parseInt).toArray());
            else intent.putExtra(kv.getKey().substring(6), value);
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
            if (next != null) startedActivities.add(next);
            Intent target = next == null || next.getComponent() != null ? next
                    : resolve(app, next, app.getPackageManager().queryIntentActivities(next, 0));
            if (target != null && target.getComponent() != null
                    && target.getComponent().getPackageName().equals(app.getPackageName())) {
                boolean wantsResult = false; // started for a result: the requests up to it are for screens met before
                for (org.robolectric.shadows.ShadowActivity.IntentForResult asked; !wantsResult && !stack.isEmpty()
                        && (asked = shadowOf(stack.peek().get()).peekNextStartedActivityForResult()) != null
                        && startedActivities.contains(asked.intent); ) {
                    wantsResult = shadowOf(stack.peek().get()).getNextStartedActivityForResult().intent == next;
                }
                open(target);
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
                else shadowOf(Looper.getMainLooper()).idle(); // the last screen closed: the app hears it is in the background
                done.stop().destroy(); // as on a phone: the screen below is back before the finished one stops
            }
            if (next == null && !popped) break;
        }
        show();
        View hu = HuDisplay.show();
        if (hu != null) save(hu, List.of(hu), "hu-" + HuDisplay.page(hu));
    }

    /** The app's services, made as the system makes them: one each, bound or started. */
    private final java.util.Map<ComponentName, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private final java.util.Set<ComponentName> created = new java.util.HashSet<>();

    /**
     * Lets the app bind to the services of its package, as the system would: a service is created
     * before its first binding (BIND_AUTO_CREATE), then its binder goes to the app's connection.
     */
    @SuppressWarnings("unchecked")
    private void bindable(Application app) {
        java.util.Set<Intent.FilterComparison> bound = new java.util.HashSet<>();
        StartBinding.beforeBind = (intent, flags) -> {
            ComponentName name = intent.getComponent();
            if (name == null || !name.getPackageName().equals(app.getPackageName())) return;
            try {
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent);
                    services.put(name, service);
                }
                if ((flags & android.content.Context.BIND_AUTO_CREATE) != 0 && created.add(name)) {
                    service.create();
                }
                if (created.contains(name) && bound.add(new Intent.FilterComparison(intent))) {
                    android.os.IBinder binder = service.get().onBind(intent);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
                }
            } catch (Throwable t) {
                System.out.println("[start] not bindable: " + name.getClassName() + " " + t);
            }
        };
    }

    /** Runs the services that the app has started, as the system would. */
    @SuppressWarnings("unchecked")
    private void serveStartedServices(Application app) throws Exception {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent() == null) started = resolve(app, started, app.getPackageManager().queryIntentServices(started, 0));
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

    /** The intent, naming the app's own component that it reaches without one, as the system resolves it. */
    private static Intent resolve(Application app, Intent intent, List<ResolveInfo> found) {
        for (ResolveInfo info : found) {
            android.content.pm.ComponentInfo component = info.activityInfo != null ? info.activityInfo : info.serviceInfo;
            if (component.packageName.equals(app.getPackageName())) {
                return new Intent(intent).setComponent(new ComponentName(component.packageName, component.name));
            }
        }
        return intent;
    }

    private void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (stack.isEmpty()) {
            System.out.println("[start] no activity is showing");
        } else {
            Activity activity = stack.peek().get();
            View root = activity.getWindow().getDecorView();
            // frames come as the clock moves: let the next one lay the screen out before it is read and drawn
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            System.out.println("[start] screen " + activity.getClass().getName() + " " + Screen.texts(root));
            List<View> windows = Screen.windows(activity);
            for (View window : windows.subList(1, windows.size())) System.out.println("[start] " + Screen.kind(window) + " " + Screen.texts(window));
            save(root, windows, activity.getClass().getSimpleName());
        }
        // the toasts, the notifications and the widget on the home screen
        for (String news : statusBar.news(app, app.getResources().getDisplayMetrics().widthPixels)) System.out.println("[start] " + news);
        for (int id : Launcher.placed()) {
            View widget = Launcher.view(app, id);
            List<String> shown = widget == null ? new ArrayList<>() : Screen.texts(widget);
            System.out.println("[start] widget " + id + " " + shown);
            if (widget != null && !shown.equals(widgets.put(id, shown))) save(widget, List.of(widget), "widget" + id);
        }
    }

    /** Draws the windows, each where it shows (and the dim behind a dialog), into the next PNG. */
    private void save(View root, List<View> windows, String name) throws Exception {
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            android.graphics.Rect at = new android.graphics.Rect(0, 0, w, h);
            if (window != root) { // placed by its gravity, as the window manager does
                android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
                android.view.Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0, w, h), params.x, params.y, at);
                if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(android.graphics.Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
                }
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            try {
                window.draw(canvas);
            } catch (RuntimeException e) { // a view that fails to draw must not stop the start
                System.out.println("[start] drawing stopped: " + e);
            }
            canvas.restore();
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + png.getPath());
    }

    /** A view on top whose text or id name is the given one: in a dialog or menu that shows, else on the screen. */
    private View find(String key) {
        for (View window : Screen.touchable(stack.peek().get())) {
            View found = Screen.find(window, key);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view " + key);
    }
}
