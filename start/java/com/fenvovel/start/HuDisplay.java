package com.fenvovel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Presentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The car's side of the start. What the app shows on the HU display (HUActivity, the Presentation
 * that the projector service puts on the video link's display once the HU's setup asks for
 * projection) is printed as a "[start] hu screen" line with its on-screen texts and saved (by the start) as a PNG
 * under target/start/; a view on it can be tapped ({@code huclick:ID_OR_TEXT}); and a HU stand-in
 * command (stubs/standin/hu/HeadUnitStandIn) runs beside the app ({@code hu:COMMAND ARGS...}) while
 * the app's main loop goes on.
 */
final class HuDisplay {

    private HuDisplay() {
    }

    /** The presentation shown last on a HU display, or null while none shows. */
    static Presentation shown() {
        Presentation top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof Presentation && dialog.isShowing()) {
                top = (Presentation) dialog;
            }
        }
        return top;
    }

    /** Prints the HU display's page and on-screen texts if one shows; returns its root view (null if none). */
    static View show() {
        Presentation hu = shown();
        if (hu == null) {
            return null;
        }
        View root = hu.getWindow().getDecorView();
        // frames come as the clock moves: let the next one lay the display out before it is read and drawn
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        System.out.println("[start] hu screen " + hu.getClass().getName() + " " + page(root) + " " + Screen.texts(root));
        return root;
    }

    /** The page on the HU display: the view that the app put in its page container. */
    static String page(View root) {
        View container = root.findViewById(root.getResources().getIdentifier("hu_container", "id", root.getContext().getPackageName()));
        if (container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0) {
            return ((ViewGroup) container).getChildAt(0).getClass().getSimpleName();
        }
        return "none";
    }

    /** Taps the view of that text or id name on the HU display, as a touch on the car's screen would. */
    static void click(String key) {
        Presentation hu = shown();
        View view = hu == null ? null : Screen.find(hu.getWindow().getDecorView(), key);
        if (view == null) {
            throw new IllegalArgumentException("no view on the HU display " + key);
        }
        Screen.click(view);
    }

    /**
     * Runs a HU stand-in command (its words separated by spaces) on a thread of its own, as the car
     * would beside the phone, and lets the app's threads and main loop run until it ends (at most a
     * minute more than it listens).
     */
    static void standIn(String command) throws InterruptedException {
        final String[] args = command.trim().split("\\s+");
        Thread hu = new Thread(() -> {
            try {
                standin.hu.HeadUnitStandIn.main(args);
            } catch (Exception e) {
                System.out.println("[start] hu stand-in stopped: " + e);
            }
        }, "hu-standin");
        hu.start();
        long end = System.currentTimeMillis() + 60_000;
        while (hu.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
