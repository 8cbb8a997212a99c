package uie.renretor.input;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one button between its HID reports: the time it was first pressed, its press state
 * (0 released, 1 pressed, 2 long press notified, 3 double-clicked) and the delayed events still
 * pending for it, which cancel() drops.
 */
class ButtonPressTracker {
    int pressState;
    final long lastPressTime = System.currentTimeMillis();

    private final Handler handler;
    private final List<Runnable> pending = new ArrayList<>();

    ButtonPressTracker(Handler handler) {
        this.handler = handler;
    }

    void schedule(final Runnable r, long delayMillis) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(this);
                }
                r.run();
            }
        };
        synchronized (pending) {
            pending.add(wrapper);
        }
        handler.postDelayed(wrapper, delayMillis);
    }

    void cancel() {
        synchronized (pending) {
            for (Runnable r : pending) {
                handler.removeCallbacks(r);
            }
            pending.clear();
        }
    }
}
