package com.fenvovel.scout.module.screenlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The memory page of the debug panel (DebugView); DebugView only shows and hides it.
 */
public class DebugMemoryView extends View {

    public DebugMemoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
