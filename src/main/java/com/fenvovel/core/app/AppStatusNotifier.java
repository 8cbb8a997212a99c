/*
 * Tracks whether the app as a whole is in the foreground by watching activity lifecycle callbacks,
 * and tells listeners when that changes. A resume marks the app foreground and, if it was in the
 * background, posts onBecameForeground to the listeners. A pause builds a check runnable that is
 * posted only when an activity stops. That check reports background only if no resume has cleared
 * paused in the meantime. The foreground, paused and check fields are shared between these
 * callbacks and the handler.
 */
package com.fenvovel.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppStatusNotifier implements Application.ActivityLifecycleCallbacks {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public static final String TAG = AppStatusNotifier.class.getName();
    /**
     * Starts as not foreground and paused, so the first resume counts as coming from the
     * background and fires onBecameForeground.
     */
    private boolean foreground = false, paused = true;
    /**
     * Handler() binds to the looper of the thread that creates the notifier; both the listener
     * calls and the check run there.
     */
    private Handler handler = new Handler();
    /**
     * CopyOnWriteArrayList lets a listener be added while a notification loop is iterating.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private Runnable check;

    /**
     * addListener alone adds a listener without registering the callbacks, so nothing is reported
     * until registerNotifier has run at least once.
     */
    public void registerNotifier(Application app, Listener listener) {
        app.registerActivityLifecycleCallbacks(this);
        addListener(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        // Cancels a pending background check, so a resume that arrives after the previous activity
        // stopped still keeps the app foreground.
        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground) {
            logger.info(TAG + ": went foreground");
            // Listeners are called later on the handler, and an exception from one is logged so
            // the remaining listeners still run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AppStatusNotifier.Listener l : listeners) {
                        try {
                            l.onBecameForeground();
                        } catch (Exception e) {
                            logger.error(TAG + ": Listener threw exception!", e);
                        }
                    }
                }
            });
        } else {
            logger.info(TAG + ": still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Drops any earlier check before it is replaced below.
        if (check != null)
            handler.removeCallbacks(check);

        // Posted once the activity stops rather than run now, so the next activity's resume in the
        // same transition clears paused first.
        check = new Runnable() {
            @Override
            public void run() {
                // Example: A pauses, B resumes and sets paused to false, then A stops and posts
                // the check, which finds paused false and reports nothing. If no activity resumes,
                // foreground and paused are both true and listeners hear onBecameBackground.
                if (foreground && paused) {
                    foreground = false;
                    logger.info(TAG + ": went background");
                    for (AppStatusNotifier.Listener l : listeners) {
                        try {
                            l.onBecameBackground();
                        } catch (Exception e) {
                            logger.error(TAG + ": Listener threw exception!", e);
                        }
                    }
                } else {
                    logger.info(TAG + ": still foreground");
                }
            }
        };
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // check is null until the first pause, so a stop before any pause posts nothing.
        if (check != null)
            handler.post(check);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();
    }
}
