package com.fenvovel.lahaina.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel grey line under every row of an HU list except the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(0xFF454545);
        paint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawLine(left, y, right, y, paint);
        }
    }
}
