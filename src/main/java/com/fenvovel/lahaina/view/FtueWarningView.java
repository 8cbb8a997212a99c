package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenvovel.lahaina.screen.FtueWarningScreen;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

/**
 * The blocking page shown while the phone's first-time set-up is not done: its layout holds the message asking to finish it on the phone.
 */
public class FtueWarningView extends RelativeLayout {

    @Inject
    FtueWarningScreen.Presenter presenter;

    public FtueWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ObjectGraphService.inject(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }
}
