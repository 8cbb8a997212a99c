/*
 * Detail variant of the half-screen view. The constructor only defers to POIBaseHalfView, and
 * getPresenter returns the injected POIDetailsHalfScreen.Presenter to the base class.
 */
package com.fenvovel.lahaina.view.partial;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvovel.lahaina.screen.partial.POIBaseHalfScreen;
import com.fenvovel.lahaina.screen.partial.POIDetailsHalfScreen;

import javax.inject.Inject;

public class POIDetailsHalfView extends POIBaseHalfView {

    public POIDetailsHalfView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    POIBaseHalfScreen.POIBaseHalfPresenter getPresenter() {
        return presenter;
    }

    @Inject POIDetailsHalfScreen.Presenter presenter;

}
