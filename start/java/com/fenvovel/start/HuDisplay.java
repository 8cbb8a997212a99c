package com.fenvovel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Presentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The car's side of the start. What the app shows on the HU display (HUActivity, the Presentation
 * that the projector service puts on the video link's display once the HU's setup asks for
 * projection) is printed as a "[start] hu screen" line with its on-screen texts and saved as a PNG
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

    /** Prints and saves the HU display if one shows; returns the shot number used. */
    static int show(int shot) throws IOException {
        Presentation hu = shown();
        if (hu == null) {
            return shot;
        }
        View root = hu.getWindow().getDecorView();
        // frames come as the clock moves: let the next one lay the display out before it is read and drawn
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        String page = page(root);
        System.out.println("[start] hu screen " + hu.getClass().getName() + " " + page + " " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        try {
            root.draw(new Canvas(bitmap));
        } catch (RuntimeException e) { // a view that fails to draw must not stop the start
            System.out.println("[start] drawing stopped: " + e);
        }
        File png = new File("target/start", String.format("%02d-hu-%s.png", ++shot, page));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + png.getPath());
        return shot;
    }

    /** The page on the HU display: the view that the app put in its page container. */
    private static String page(View root) {
        View container = find(root, "hu_container");
        if (container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0) {
            return ((ViewGroup) container).getChildAt(0).getClass().getSimpleName();
        }
        return "none";
    }

    /** Taps the view of that text or id name on the HU display, as a touch on the car's screen would. */
    static void click(String key) {
        Presentation hu = shown();
        View view = hu == null ? null : find(hu.getWindow().getDecorView(), key);
        if (view == null) {
            throw new IllegalArgumentException("no view on the HU display " + key);
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) { // a row of a list is tapped as its item
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The texts of the views that show on the HU display (not those laid out beside it). */
    private static void texts(View view, List<String> out) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** A view that shows on the HU display, of that text or id name. */
    private static View find(View view, String key) {
        if (!onScreen(view)) {
            return null;
        }
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view.getId() > 0 && key.equals(idName(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null; // an id made in code has no name
        }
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
