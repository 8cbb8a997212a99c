/*
 * A frame layer that adds a debug view from a layout resource, keeps it hidden, and shows it once
 * three hidden targets are tapped in the order 1, 2, 3. While the debug view is visible, the layer
 * consumes touches that reach it.
 */
package com.fenvovel.scout.module.screenlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvovel.app.android.scout4cars.R;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SecretLayer extends FrameLayout {
    @BindView(R.id.debugview)
    DebugView dbgView;

    private int stage;
    /**
     * Required tap order; stage is the index of the next expected button.
     */
    private int[] waits = {1, 2, 3};

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated after the layer's own XML children and attached to this view, so the bind that
        // follows can find the debug view and the three targets.
        inflater.inflate(2131492948, this, true);
        ButterKnife.bind(this);
        dbgView.setVisibility(GONE);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // return true if an event should be consumed
                return dbgView.getVisibility() == VISIBLE;
            }
        });
    }

    @OnClick
    void onClick(){
        click(1);
    }

    @OnClick
    void onClick2(){
        click(2);
    }

    @OnClick
    void onClick3(){
        click(3);
    }

    private void click(int buttonId){
        // A wrong tap resets to the start without counting as a first tap. The sequence 1, 1, 2, 3
        // never fires, while 1, 2, 3 moves stage to 1, 2, 3 and then fires.
        if (buttonId == waits[stage]){
            stage++;
            if (stage >= waits.length){
                stage = 0;
                fireEvent();
            }
        } else {
            stage = 0;
        }
    }

    private void fireEvent(){
        // Nothing in this class hides the debug view again.
        dbgView.setVisibility(VISIBLE);
    }

    public SecretLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
