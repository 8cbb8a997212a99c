/*
 * Chooses the navigation bar's exit button dimension, back button visibility and title left margin
 * from the vendor the head unit reports. The constructor makes this single choice, and the getters
 * return it unchanged.
 */
package com.fenvovel.lahaina.layoutmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class NavigationBarLayoutManager {
    // Lexus related layout params
    private static final int LEXUS_EXIT_BUTTON_DIM = TnApplication.application.getResources().getDimensionPixelSize(2131165717);
    private static final int LEXUS_TITLE_LEFT_MARGIN = TnApplication.application.getResources().getDimensionPixelSize(2131165719);

    // Toyota related layout params
    private static final int TOYOTA_EXIT_BUTTON_DIM = TnApplication.application.getResources().getDimensionPixelSize(2131165718);
    private static final int TOYOTA_TITLE_LEFT_MARGIN = TnApplication.application.getResources().getDimensionPixelSize(2131165720);

    /**
     * There are no initializers: the fields start at 0, which equals View.VISIBLE, until the
     * constructor's setter assigns all three.
     */
    private int exitButtonDim;
    private int backButtonVisibility;
    private int titleLeftMargin;

    public NavigationBarLayoutManager() {
        // The match is exact and case-sensitive, and every other vendor gets setToyotaDim.
        if( HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina"))
        {
            setLexusDim();
        }
        else {
            setToyotaDim();
        }
    }

    private void setLexusDim()
    {
        exitButtonDim = LEXUS_EXIT_BUTTON_DIM;
        // This is stored as a View visibility constant, ready for setVisibility. GONE also removes
        // the button from layout, unlike INVISIBLE.
        backButtonVisibility = View.GONE;
        titleLeftMargin = LEXUS_TITLE_LEFT_MARGIN;
    }

    private void setToyotaDim()
    {
        exitButtonDim = TOYOTA_EXIT_BUTTON_DIM;
        backButtonVisibility = View.VISIBLE;
        titleLeftMargin = TOYOTA_TITLE_LEFT_MARGIN;
    }

    public int getExitButtonDim() {
        return exitButtonDim;
    }

    public int getBackButtonVisibility() {
        return backButtonVisibility;
    }

    public int getTitleLeftMargin() {
        return titleLeftMargin;
    }
}
