/*
 * Screen annotation that shows a given bitmap at a given location, in the first user-defined layer
 * with the flag style; it never asks for a refresh and ignores touches.
 */
package com.fenvovel.map.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenvovel.foundation.vo.LatLon;

public class GLMapImageAnnotation extends GLMapAnnotation {

    private Bitmap bitmap;

    public GLMapImageAnnotation(Activity activity, int annotationId, Bitmap bitmap, LatLon latLon) {
        super(activity, annotationId);
        this.bitmap = bitmap;
        setLocation(latLon);
    }

    /**
     * Scales the reported width and height by the display's dpi divided by 240, truncating, and
     * returns the stored bitmap unscaled; at 480 dpi a 100 × 50 bitmap reports 200 × 100.
     * toAnnotationData recycles this bitmap after reading it.
     */
    @Override
    protected Bitmap toAnnotationBitmap() {

        WindowManager windowMgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        int defaultDensity = 240;
        float density = (float) densityDpi / defaultDensity;

        setWidth((int) (bitmap.getWidth() * density));
        setHeight((int) (bitmap.getHeight() * density));

        return bitmap;
    }

    @Override
    public AnnotationType getAnnotationType() {
        return AnnotationType.screen;
    }

    @Override
    public boolean needRefresh() {
        return false;
    }

    @Override
    public boolean onTouch(int x, int y, TouchType touchType) {
        return false;
    }

    @Override
    public AnnotationLayer getAnnotationLayer() {
        return AnnotationLayer.userDefinedFirst;
    }

    @Override
    public AnnotationStyle getAnnotationStyle() {
        return AnnotationStyle.screenAnnotationFlag;
    }
}
