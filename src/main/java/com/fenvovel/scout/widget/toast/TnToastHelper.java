package com.fenvovel.scout.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Helper for showing a full-width custom toast at the bottom of the screen.
 *
 */
public class TnToastHelper {

    /**
     * Displays a custom toast at the bottom of the screen
     * @param activity      the parent activity
     * @param message       the toast message
     */
    public static void showToast(final Activity activity, final String message) {
        // A null activity shows nothing and raises no error. The inflater, display metrics and
        // resources below all come from it.
        if (activity!=null) {
            LayoutInflater inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(2131492913, null);

            TextView text = (TextView) layout.findViewById(R.id.ShareEtaSentText);
            // A null message keeps whatever text the inflated layout already holds.
            if (message != null) {
                text.setText(message);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Setting the text view to the full display width in pixels makes the toast span the
            // screen. Its height comes from a dimension resource.
            text.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, activity.getResources().getDimensionPixelSize(2131166139)));

            Toast toast = new Toast(activity);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

}
