package com.fenvovel.lahaina.view.partial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenvovel.lahaina.screen.partial.EndSubscriptionHalfScreen;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

/**
 * Half-screen form of {@link com.fenvovel.lahaina.view.EndSubscriptionView}.
 */
public class EndSubscriptionHalfView extends RelativeLayout {

    @Inject
    EndSubscriptionHalfScreen.Presenter presenter;

    public EndSubscriptionHalfView(Context context, AttributeSet attrs) {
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
