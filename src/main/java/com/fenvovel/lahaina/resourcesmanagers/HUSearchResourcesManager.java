/*
 * Supplies the search bar's colors, drawable IDs and search-icon visibility for one of two visual
 * themes. The theme is picked once in the constructor from the head unit's vendor string and read
 * back through plain getters. Colors are resolved into static fields once per class load and
 * copied into instance fields, so an instance holds resolved color values alongside drawable
 * resource IDs. Either public setter overwrites every field except searchImageDistractionMode and
 * also calls the base class's color and scroll-button setters, so a later call switches the whole
 * theme.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUSearchResourcesManager extends HUResourcesManager {
    /**
     * Static colors are looked up when the class is first initialized, so
     * TnApplication.application must already be non-null by then; otherwise getResources throws
     * and class initialization fails.
     */
    private static final int LEXUS_LAHAINA_SEARCHBAR_COLOR = TnApplication.application.getResources()
                                                                                     .getColor(R.color.dark_gray);
    private static final int LEXUS_LAHAINA_SEARCHBAR_INNER_COLOR = TnApplication.application.getResources()
                                                                                           .getColor(R.color.white);
    private static final int LEXUS_LAHAINA_SEARCHBAR_INNER_DRIVING_DISTRACTION_COLOR =
            TnApplication.application.getResources().getColor(R.color.dark_gray);
    private static final int LEXUS_LAHAINA_SEARCHBAR_TEXT_COLOR = TnApplication.application.getResources()
                                                                                           .getColor(R.color.black);
    private static final int LEXUS_LAHAINA_CLEAR_TEXT_COLOR = TnApplication.application.getResources()
                                                                                         .getColor(R.color.clear_text_color);
    private static final int TOYOTA_LAHAINA_SEARCHBAR_COLOR = TnApplication.application.getResources()
                                                                                          .getColor(R.color.light_gray);
    private static final int TOYOTA_LAHAINA_SEARCHBAR_INNER_COLOR = TnApplication.application.getResources()
                                                                                            .getColor(R.color.black_full_alpha);
    private static final int TOYOTA_LAHAINA_SEARCHBAR_INNER_DRIVING_DISTRACTION_COLOR =
            TnApplication.application.getResources().getColor(R.color.black_full_alpha);
    private static final int TOYOTA_LAHAINA_SEARCHBAR_TEXT_COLOR = TnApplication.application.getResources()
                                                                                            .getColor(R.color.searchbar_text_toyota);
    private static final int TOYOTA_LAHAINA_CLEAR_TEXT_COLOR = TnApplication.application.getResources()
                                                                                          .getColor(R.color.clear_text_color_toyota);

    /**
     * Initial values match setToyotaResources, so the fields already hold usable values before the
     * constructor's branch runs.
     */
    private int searchbarColor = TOYOTA_LAHAINA_SEARCHBAR_COLOR;
    private int searchbarInnerColor = TOYOTA_LAHAINA_SEARCHBAR_INNER_COLOR;
    private int searchbarTextColor = TOYOTA_LAHAINA_SEARCHBAR_TEXT_COLOR;
    private int clearColor = TOYOTA_LAHAINA_CLEAR_TEXT_COLOR;
    private int innerLayoutDistractionModeColor = TOYOTA_LAHAINA_SEARCHBAR_INNER_DRIVING_DISTRACTION_COLOR;
    private int searchImage = R.drawable.hu_icon_searchbox_carousel;
    private int exitBtn = R.drawable.hu_exit_btn_carousel;
    /**
     * Neither setter changes this drawable, so both themes share the same distraction-mode search
     * icon.
     */
    private int searchImageDistractionMode = R.drawable.hu_search_icon_driving_distraction_mode;

    /**
     * Holds a View visibility constant that a caller can pass straight to setVisibility.
     */
    private int searchImageVisibility = View.VISIBLE;


    public HUSearchResourcesManager() {
        // getVendor must return non-null because equals is called on it. The comparison is exact
        // and case-sensitive, so any other value takes the default branch, including one that
        // differs only in letter case.
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();

        if (vendor.equals("lexus-lahaina")) {
            setLexusResources();
        } else {
            setToyotaResources();
        }
    }


    /**
     * In the default theme the search image is shown and the base class gets View.GONE for scroll
     * buttons, the inverse of setLexusResources. The inner color and the driving-distraction inner
     * color come from one resource here, so the two states look alike.
     */
    public void setToyotaResources() {
        super.setToyotaColors();
        searchbarColor = TOYOTA_LAHAINA_SEARCHBAR_COLOR;
        searchbarInnerColor = TOYOTA_LAHAINA_SEARCHBAR_INNER_COLOR;
        searchbarTextColor = TOYOTA_LAHAINA_SEARCHBAR_TEXT_COLOR;
        clearColor = TOYOTA_LAHAINA_CLEAR_TEXT_COLOR;
        innerLayoutDistractionModeColor = TOYOTA_LAHAINA_SEARCHBAR_INNER_DRIVING_DISTRACTION_COLOR;
        searchImage = R.drawable.hu_icon_searchbox_carousel;
        exitBtn = R.drawable.hu_exit_btn_carousel;
        searchImageVisibility = View.VISIBLE;
        super.setScrollButtonsVisibility(View.GONE);
    }

    /**
     * The base color setter is called through super, so a subclass override of setLexusColors is
     * bypassed here. In this theme the inner and driving-distraction inner colors come from
     * different resources, so the two states differ.
     */
    public void setLexusResources() {
        super.setLexusColors();
        searchbarColor = LEXUS_LAHAINA_SEARCHBAR_COLOR;
        searchbarInnerColor = LEXUS_LAHAINA_SEARCHBAR_INNER_COLOR;
        searchbarTextColor = LEXUS_LAHAINA_SEARCHBAR_TEXT_COLOR;
        clearColor = LEXUS_LAHAINA_CLEAR_TEXT_COLOR;
        innerLayoutDistractionModeColor = LEXUS_LAHAINA_SEARCHBAR_INNER_DRIVING_DISTRACTION_COLOR;
        searchImage = R.drawable.hu_icon_search_white;
        exitBtn = R.drawable.hu_clear_normal;
        searchImageVisibility = View.GONE;
        super.setScrollButtonsVisibility(View.VISIBLE);
    }

    public int getSearchbarTextColor() {
        return searchbarTextColor;
    }

    public int getExitBtn() {
        return exitBtn;
    }

    public int getSearchImage() {
        return searchImage;
    }

    public int getSearchbarInnerColor() {
        return searchbarInnerColor;
    }

    public int getSearchbarColor() {
        return searchbarColor;
    }

    public int getClearColor() {
        return clearColor;
    }

    public int getSearchImageVisibility() {
        return searchImageVisibility;
    }

    public int getInnerLayoutDistractionModeColor() {
        return innerLayoutDistractionModeColor;
    }

    public int getSearchImageDistractionMode() {
        return searchImageDistractionMode;
    }
}
