package com.fenvovel.lahaina.view.partial;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvovel.lahaina.screen.partial.DataMashupHalfScreen;
import com.fenvovel.lahaina.screen.partial.POIBaseHalfScreen;

import javax.inject.Inject;

/**
 * Half-screen form of the place pushed from the HU (data mashup): the base half view with the
 * data mashup presenter.
 */
public class DataMashupHalfView extends POIBaseHalfView {

    @Inject DataMashupHalfScreen.Presenter presenter;

    public DataMashupHalfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    POIBaseHalfScreen.POIBaseHalfPresenter getPresenter() {
        return presenter;
    }
}
