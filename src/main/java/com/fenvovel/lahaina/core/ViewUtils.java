package com.fenvovel.lahaina.core;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.fenvovel.core.app.TnApplication;

/**
 * View helpers for the phone screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Height of the system status bar in pixels, 0 when the platform names none.
     */
    public static int getStatusBarHeight() {
        Resources resources = TnApplication.application.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * A copy of the drawable tinted with the colour.
     */
    public static Drawable getDrawableWithColor(int drawableRes, int colorRes) {
        Resources resources = TnApplication.application.getResources();
        Drawable drawable = resources.getDrawable(drawableRes, null).mutate();
        drawable.setColorFilter(resources.getColor(colorRes, null), PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
