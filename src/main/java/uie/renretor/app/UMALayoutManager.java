/*
 * Collects the screen rectangles of touchable views, builds a JSON layout message from them and
 * publishes it over MQTT. updateLayoutWithRoot walks the view tree for touchables inside the
 * root's screen rectangle. updateLayoutWithViews turns each view into an absolute screen
 * rectangle. updateLayoutWithFrames adds the cdRatio and cursorControl codes, and sendLayout
 * connects when needed and publishes. One shared instance holds the connection, a connected flag
 * and the last sent JSON, which resendLayout repeats. Calls made on the main thread are moved to a
 * single-thread executor before any blocking connect wait.
 */
package uie.renretor.app;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

import app.renretor.util.AppLog;

public class UMALayoutManager {
    private static final Logger log = AppLog.getNamedLogger("UMA/RTI");

    /**
     * Defaults for the two layout patterns; every instance starts from these, and
     * getCursorControlPattern falls back to the cursor default before any instance exists.
     */
    private static final UMARTILayoutCDRatioPattern cdRatioPattern = UMARTILayoutCDRatioPattern.PATTERN_2;
    private static final UMARTILayoutCursorControlPattern cursorControlPattern = UMARTILayoutCursorControlPattern.PATTERN_B;

    /**
     * Created by the first getInstance call and then kept; later calls with another service rebind
     * its connection instead of replacing the object.
     */
    private static UMALayoutManager instance;

    /** Weak reference to the service so it isn't kept from being garbage collected. */
    private static WeakReference<UMAProjectorService> serviceRef;
    /**
     * Replaced by bindConnection whenever the service changes; connected only says whether this
     * connection's connect succeeded, and this connection's listener clears it on disconnect.
     */
    private CallbackConnection connection;
    private boolean connected = false;
    /**
     * A single worker thread runs main-thread send requests in order, so the connect wait in
     * sendLayout never blocks the UI thread.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    private UMARTILayoutCDRatioPattern cdRatio = cdRatioPattern;
    private UMARTILayoutCursorControlPattern cursorControl = cursorControlPattern;

    /**
     * Set only after a publish has been queued while connected, so resendLayout repeats the most
     * recent layout that got that far.
     */
    private JSONObject lastLayoutData;

    /**
     * Keyed by the id that clearRtiLayout returns; dispatchSuccess removes each entry when that id
     * is reported.
     */
    private SparseArray<LayoutNotificationListener> listeners;

    /**
     * Returns the shared instance, binding a new MQTT connection when the service has changed.
     *
     * @param service projector service whose MQTT client is used
     *
     * @return {@link UMALayoutManager} instance
     */
    static UMALayoutManager getInstance(final UMAProjectorService service) {
        synchronized (UMALayoutManager.class) {
            synchronized (UMALayoutManager.class) {
                if (instance == null) {
                    instance = new UMALayoutManager(service.obtainMQTT());
                    serviceRef = new WeakReference<>(service);
                }
                else if (serviceRef == null || serviceRef.get() == null || !service.equals(serviceRef.get())) {
                    serviceRef = new WeakReference<>(service);
                    final CallbackConnection oldConnection = instance.connection;

                    if (oldConnection != null) {
                        oldConnection.getDispatchQueue().execute(new Runnable() {
                            @Override
                            public void run() {
                                oldConnection.disconnect(new Callback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        log.trace("disconnected MQTT client");
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        log.trace("failed to disconnect MQTT client");
                                    }
                                });
                            }
                        });
                    }

                    // Cleared before rebinding, so the next sendLayout sees an unconnected
                    // connection and connects it first.
                    instance.connection = null;
                    instance.connected = false;
                    instance.bindConnection(service.obtainMQTT());
                }

                return instance;
            }
        }
    }

    /**
     * Static so callers can read the pattern without a service; before the first getInstance it
     * returns the PATTERN_B default.
     */
    static UMARTILayoutCursorControlPattern getCursorControlPattern() {
        return instance != null ? instance.cursorControl : cursorControlPattern;
    }

    private UMALayoutManager(final MQTT mqtt) {
        listeners = new SparseArray<LayoutNotificationListener>();
        bindConnection(mqtt);
    }

    /**
     * Only wraps the client in a callback connection and does not connect; connecting happens
     * lazily in sendLayout. A null client throws IllegalArgumentException.
     */
    private void bindConnection(final MQTT mqtt) {
        if (mqtt == null)
            throw new IllegalArgumentException("MQTT client parameter is required");

        final CallbackConnection boundConnection = mqtt.callbackConnection();
        this.connection = boundConnection;

        this.connection.listener(new Listener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
                // After a rebind, a late disconnect event from the old connection must not clear
                // the flag that belongs to the new one.
                if (UMALayoutManager.this.connection == boundConnection)
                    connected = false;
            }

            @Override
            public void onPublish(UTF8Buffer topic, Buffer payload, Runnable ack) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Fluent setters; the value is only read when the next layout JSON is built, so setting it
     * sends nothing by itself.
     */
    public UMALayoutManager setCDRatio(UMARTILayoutCDRatioPattern pattern) {
        cdRatio = pattern;

        return this;
    }

    public UMALayoutManager setCursorControl(UMARTILayoutCursorControlPattern pattern) {
        cursorControl = pattern;

        return this;
    }

    public void updateLayoutWithRoot(ViewGroup root) {
        log.trace("updateLayoutWithRoot({})", root != null ? root.getId() : null);

        // only HMI variant 1 takes layout data
        if (serviceRef.get() == null || serviceRef.get().getHmiVariant() != 1)
            return;

        // A null root still goes on with an empty list, which publishes a layout with no display
        // elements.
        ArrayList<View> viewList = new ArrayList<>();

        if (root != null) {
            ArrayList<View> touchables = new ArrayList<>();
            // The root's own screen rectangle is the clip area; a touchable not wholly inside it
            // is left out.
            Rect drawRect = getViewRect(root);

            root.addTouchables(touchables);

            collectTouchables(root, touchables, drawRect, viewList);
        }

        updateLayoutWithViews(viewList);
    }

    /**
     * Decides per view. A leaf is kept only if it is among the root's touchables and fully inside
     * drawRect. A ScrollView is checked against its own visible bounds. A touchable group is kept
     * as one element without descending, and any other group is walked child by child.
     */
    private void collectTouchables(View view, ArrayList<View> touchables, Rect drawRect, ArrayList<View> viewList)
    {
        if (!(view instanceof ViewGroup)) {

            if (touchables.contains(view)) {
                if (!isViewInside(view, drawRect)) {
                    Rect vRect = getViewRect(view);
                    log.debug(String.format("visitAllChildren: OutOfRange(%s), drawRect=(%s)",
                            view.getClass().toString() + vRect.toString(), drawRect.toString()));
                } else {
                    viewList.add(view);
                }
            } else {
                log.debug(view.getClass().toString());
            }
        } else if (view instanceof ScrollView) {
            // Scroll content can reach past the viewport, so its children are checked against the
            // scroll view's visible rectangle rather than drawRect.
            collectScrollViewTouchables((ScrollView) view, viewList);
        }else if (touchables.contains(view)) {
            if (isViewInside(view, drawRect)) {
                viewList.add(view);
            }
        } else {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                collectTouchables(vg.getChildAt(i), touchables, drawRect, viewList);
            }
        }
    }

    /**
     * Keeps the scroll view's touchables that are shown at full height and lie inside its global
     * visible rectangle; a nested ScrollView recurses with its own bounds instead of being added.
     */
    private void collectScrollViewTouchables(ScrollView view, ArrayList<View> viewList)
    {
        if (view == null) return;

        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);

        log.debug("getTouchablesInScrollView: scrollBounds=" + bounds.toString());

        for (View scrollChild : view.getTouchables()) {
            if (scrollChild instanceof  ScrollView) {
                collectScrollViewTouchables((ScrollView)scrollChild, viewList);
                continue;
            }
            Rect childBounds = new Rect();
            scrollChild.getGlobalVisibleRect(childBounds);
            // A visible height below the view's height means it is partly scrolled out; a 100 px
            // button showing only rows 40 to 100 gives 60 < 100 and is skipped.
            if ((childBounds.bottom - childBounds.top) < scrollChild.getHeight()) {
                log.debug(String.format("getTouchablesInScrollView: clipped(%s)=(%d,%d)", scrollChild.getClass().getName(), childBounds.top, childBounds.bottom));
                continue;
            }
            // The one-pixel inset on each side lets a child that overhangs the bounds by one pixel
            // still pass; a child top of 99 against a bounds top of 100 becomes 100 and is
            // accepted.
            childBounds.top++;
            childBounds.bottom--;
            childBounds.left++;
            childBounds.right--;
            if (bounds.contains(childBounds)) {
                viewList.add(scrollChild);
                log.debug(String.format("getTouchablesInScrollView: %s (%d,%d)", scrollChild.getClass().getName(), childBounds.top, childBounds.bottom));
            } else {
                log.debug(String.format("getTouchablesInScrollView: outOfSc(%s)=(%d,%d)", scrollChild.getClass().getName(), childBounds.top, childBounds.bottom));
            }
        }
    }

    /**
     * Each view's rectangle is its location on screen plus its current size; a 200 x 80 view at
     * (40, 300) gives Rect(40, 300, 240, 380). A null list publishes an empty layout.
     */
    public void updateLayoutWithViews(List<View> viewList) {
        log.trace("updateLayoutWithViews({})", viewList != null ? viewList.size() : null);

        if (serviceRef.get() == null || serviceRef.get().getHmiVariant() != 1)
            return;

        // Reused for every view, since getLocationOnScreen overwrites both slots each time.
        final int[] locOnScreen = new int[2];
        final List<Rect> frames = new ArrayList<>();

        if (viewList != null) {
            for (View view : viewList) {
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                view.getLocationOnScreen(locOnScreen);

                frames.add(new Rect(locOnScreen[0], locOnScreen[1],
                        locOnScreen[0] + viewWidth, locOnScreen[1] + viewHeight));

                log.trace("    view {}: ({}, {}) - {} x {}", view.getClass().getSimpleName(),
                        locOnScreen[0], locOnScreen[1], viewWidth, viewHeight);
            }
        }

        updateLayoutWithFrames(frames);
    }

    /**
     * Builds cdRatio, cursorControl and a displayElements array of x, y, width and height objects.
     * Unlike the two methods above it has no HMI variant check. On JSONException it logs and still
     * sends whatever was put so far.
     */
    public void updateLayoutWithFrames(List<Rect> frames) {
        log.trace("updateLayoutWithFrames({})", frames != null ? frames.size() : "null");

        final JSONObject layout = new JSONObject();

        try {
            putCdRatio(layout);
            putCursorControl(layout);

            final JSONArray displayElements = new JSONArray();

            if (frames != null) {
                for (Rect frame : frames) {
                    JSONObject frameJson = new JSONObject();

                    frameJson.put("x", frame.left);
                    frameJson.put("y", frame.top);
                    // Width and height come from the edges: Rect(40, 300, 240, 380) gives x 40, y
                    // 300, width 200, height 80.
                    frameJson.put("width", frame.right - frame.left);
                    frameJson.put("height", frame.bottom - frame.top);

                    displayElements.put(frameJson);
                }
            }

            layout.put("displayElements", displayElements);
        } catch (JSONException e) {
            log.warn("couldn't build JSON data", e);
        }

        sendLayout(layout);
    }

    /**
     * With no live service it publishes an empty layout itself and calls the listener at once. For
     * variant 1 the service does the clear, and the listener waits under the returned id for
     * dispatchSuccess. For any other variant nothing is sent and the listener is called at once.
     */
    public void clearLayout(LayoutNotificationListener listener) {
        log.trace("clearLayout()");
        UMAProjectorService service = serviceRef.get();

        if (service == null) {
            updateLayoutWithFrames(new ArrayList<Rect>());

            if (listener != null)
                listener.onSuccess();

            return;
        }

        if (service.getHmiVariant() == 1) {
            int id = service.clearRtiLayout();

            // SparseArray.put replaces any listener already stored under the same id.
            if (listener != null)
                listeners.put(id, listener);
        }
        else if (listener != null)
            listener.onSuccess();
    }

    /**
     * Ids that are unknown or already dispatched are ignored; the callback is always posted to the
     * main thread, whatever thread calls this.
     */
    void dispatchSuccess(int id) {
        final LayoutNotificationListener listener = listeners.get(id);

        if (listener != null) {
            listeners.remove(id);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }

    /**
     * PATTERN_1 to PATTERN_3 become the codes 1 to 3; 0 stays only if no case matches.
     */
    private void putCdRatio(JSONObject layout) throws JSONException {
        int value = 0;

        switch (cdRatio) {
            case PATTERN_1:
                value = 1;
                break;
            case PATTERN_2:
                value = 2;
                break;
            case PATTERN_3:
                value = 3;
        }

        layout.put("cdRatio", value);
    }

    /**
     * PATTERN_A to PATTERN_C become 1 to 3, so the PATTERN_B default goes out as 2.
     */
    private void putCursorControl(JSONObject layout) throws JSONException {
        int value = 0;

        switch (cursorControl) {
            case PATTERN_A:
                value = 1;
                break;
            case PATTERN_B:
                value = 2;
                break;
            case PATTERN_C:
                value = 3;
        }

        layout.put("cursorControl", value);
    }

    /**
     * Nothing is sent until at least one layout has been published while connected.
     */
    void resendLayout() {
        log.trace("tryResend()");

        if (lastLayoutData != null)
            sendLayout(lastLayoutData);
    }

    /**
     * Off the main thread it connects if needed, blocking up to 50 seconds for the result, then
     * queues a QoS 1 non-retained publish on the connection's dispatch queue. When still not
     * connected the data is dropped with a warning and lastLayoutData keeps its old value.
     */
    private void sendLayout(final JSONObject data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    sendLayout(data);
                }
            });

            return;
        }

        log.debug("Layout JSON data: {}", data.toString());
        // Uses the platform default charset, which is UTF-8 on Android.
        final byte[] payload = data.toString().getBytes();

        if (!connected && connection != null) {
            // Both callbacks count down, so the wait ends as soon as connect reports either way;
            // after a timeout connected stays false and the publish below is skipped.
            final CountDownLatch latch = new CountDownLatch(1);

            // Like the disconnect and publish calls, connect is issued on the connection's own
            // dispatch queue.
            connection.getDispatchQueue().execute(new Runnable() {
                @Override
                public void run() {
                    connection.connect(new Callback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            connected = true;
                            latch.countDown();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            log.warn("failed to connect MQTT client", throwable);
                            latch.countDown();
                        }
                    });
                }
            });

            try {
                latch.await(50000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the method then carries on to the connected check.
                Thread.currentThread().interrupt();
                log.debug("waiting for MQTT connection", e);
            }
        }

        if (connected) {
            connection.getDispatchQueue().execute(new Runnable() {
                @Override
                public void run() {
                    connection.publish("uma/narwhal/rti/layout", payload, QoS.AT_LEAST_ONCE, false, new Callback<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            log.debug("succeeded in sending layout data");
                        }

                        @Override
                        public void onFailure(Throwable value) {
                            log.error("failed to send layout data", value);
                        }
                    });
                }
            });

            // Stored once the publish is queued, before its callback reports success or failure.
            lastLayoutData = data;
        }
        else {
            log.warn("Could not send layout data, no connection");
        }
    }

    public enum UMARTILayoutCDRatioPattern {
        PATTERN_1,
        PATTERN_2,
        PATTERN_3
    }

    public enum UMARTILayoutCursorControlPattern {
        PATTERN_A,
        PATTERN_B,
        PATTERN_C
    }

    /**
     * Runs on the main thread when it arrives through dispatchSuccess, or on the caller's thread
     * when clearLayout calls it directly.
     */
    public interface LayoutNotificationListener {
        void onSuccess();
    }

    /**
     * Screen-absolute rectangle from location plus size; a null view gives an empty rectangle at
     * the origin.
     */
    private Rect getViewRect(View view)
    {
        if (view == null) return new Rect(0,0,0,0);

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        int[] locOnScreen = new int[2];
        view.getLocationOnScreen(locOnScreen);

        return new Rect(locOnScreen[0], locOnScreen[1],
                locOnScreen[0] + viewWidth, locOnScreen[1] + viewHeight);
    }

    /**
     * Rect.contains also returns false when drawRect is empty, so a zero-sized root keeps no
     * views.
     */
    private boolean isViewInside(View view, Rect drawRect)
    {
        Rect viewRect = getViewRect(view);

        return drawRect.contains(viewRect);
    }
}
