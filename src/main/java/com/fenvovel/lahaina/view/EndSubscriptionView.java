package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenvovel.lahaina.screen.EndSubscriptionScreen;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

/**
 * The blocking page shown once the trial or subscription has ended: its layout holds the message; the HU offers no way on from it.
 */
public class EndSubscriptionView extends RelativeLayout {

    @Inject
    EndSubscriptionScreen.Presenter presenter;

    public EndSubscriptionView(Context context, AttributeSet attrs) {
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
