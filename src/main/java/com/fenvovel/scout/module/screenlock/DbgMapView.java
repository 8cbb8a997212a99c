package com.fenvovel.scout.module.screenlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The map page of the debug panel (DebugView); DebugView only shows and hides it.
 */
public class DbgMapView extends View {

    public DbgMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
