/*
 * Supplies the sizes of a search bar, its text box, its search and exit images, its text and its
 * list margin, choosing LEXUS_ or TOYOTA_ values by the head unit's vendor string. The constructor
 * assigns defaults and then calls one of two public config methods. Those methods stay callable
 * afterwards, so a caller can switch an existing instance to the other value set at any time.
 * Unlike the other managers here, it extends no class.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class SearchLayoutManager {

    /**
     * Every constant uses getDimensionPixelSize and is read through TnApplication.application
     * during class loading, so that field must be available before this class is first used.
     */
    private static final int LEXUS_LAHAINA_SEARCHBAR_HIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165939);
    private static final int LEXUS_LAHAINA_TEXTBOX_HIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165943);
    private static final int LEXUS_LAHAINA_TEXTBOX_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165947);
    private static final int LEXUS_LAHAINA_SEARCH_IMAGE_DIM = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165935);
    private static final int LEXUS_LAHAINA_EXIT_IMAGE_DIM = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165931);

    private static final int LEXUS_LAHAINA_TEXTBOX_MARGIN_LEFT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165945);
    private static final int LEXUS_LAHAINA_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165941);
    private static final int LEXUS_LAHAINA_LIST_LAYOUT_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165933);

    private static final int TOYOTA_LAHAINA_SEARCHBAR_HIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165938);
    private static final int TOYOTA_LAHAINA_TEXTBOX_HIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165942);
    private static final int TOYOTA_LAHAINA_TEXTBOX_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165946);
    private static final int TOYOTA_LAHAINA_SEARCH_IMAGE_DIM = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165934);
    private static final int TOYOTA_LAHAINA_EXIT_IMAGE_DIM = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165930);

    private static final int TOYOTA_LAHAINA_TEXTBOX_MARGIN_LEFT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165944);
    private static final int TOYOTA_LAHAINA_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165940);
    private static final int TOYOTA_LAHAINA_LIST_LAYOUT_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165932);

    //values by vendor
    private int searchbarHight ;
    private int textboxHight ;
    private int textboxWidth ;
    private int searchImageDim ;
    private int exitImageDim ;
    private int searchbarTextLeftMargin;
    private int textSize;
    private int listLayoutMargin;

    public SearchLayoutManager () {
        // Every field gets a starting value here, and both branches below overwrite all eight, so
        // the vendor branch alone decides what the getters return.
        searchbarHight = TOYOTA_LAHAINA_SEARCHBAR_HIGHT ;
        textboxHight = TOYOTA_LAHAINA_TEXTBOX_HIGHT ;
        textboxWidth = TOYOTA_LAHAINA_TEXTBOX_WIDTH ;
        searchImageDim = TOYOTA_LAHAINA_SEARCH_IMAGE_DIM ;
        exitImageDim = TOYOTA_LAHAINA_EXIT_IMAGE_DIM ;
        searchbarTextLeftMargin= LEXUS_LAHAINA_TEXTBOX_MARGIN_LEFT;
        textSize= TOYOTA_LAHAINA_TEXT_SIZE;
        listLayoutMargin= TOYOTA_LAHAINA_LIST_LAYOUT_MARGIN;

        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();
        // Exact, case-sensitive match on the vendor string, which must be non-null; anything else,
        // including an empty string, selects setToyotaConfigs.
        if (vendor.equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfigs();
        }
    }
    /**
     * Public, unlike the config methods of the other managers, so calling it on an existing
     * instance replaces all eight values. This class keeps no reference to views, so anything
     * already laid out keeps the old sizes until it reads the getters again.
     */
    public void setToyotaConfigs(){
        searchbarHight = TOYOTA_LAHAINA_SEARCHBAR_HIGHT ;
        textboxHight = TOYOTA_LAHAINA_TEXTBOX_HIGHT ;
        textboxWidth = TOYOTA_LAHAINA_TEXTBOX_WIDTH ;
        searchImageDim = TOYOTA_LAHAINA_SEARCH_IMAGE_DIM ;
        exitImageDim = TOYOTA_LAHAINA_EXIT_IMAGE_DIM ;
        searchbarTextLeftMargin= TOYOTA_LAHAINA_TEXTBOX_MARGIN_LEFT;
        textSize= TOYOTA_LAHAINA_TEXT_SIZE;
        listLayoutMargin= TOYOTA_LAHAINA_LIST_LAYOUT_MARGIN;
    }
    /**
     * Mirror of setToyotaConfigs with the LEXUS_ constants; if both are called in turn, the values
     * of whichever ran last remain.
     */
    public void setLexusConfig(){
        searchbarHight = LEXUS_LAHAINA_SEARCHBAR_HIGHT ;
        textboxHight = LEXUS_LAHAINA_TEXTBOX_HIGHT ;
        textboxWidth = LEXUS_LAHAINA_TEXTBOX_WIDTH ;
        searchImageDim = LEXUS_LAHAINA_SEARCH_IMAGE_DIM ;
        exitImageDim = LEXUS_LAHAINA_EXIT_IMAGE_DIM ;
        searchbarTextLeftMargin= LEXUS_LAHAINA_TEXTBOX_MARGIN_LEFT;
        textSize= LEXUS_LAHAINA_TEXT_SIZE;
        listLayoutMargin = LEXUS_LAHAINA_LIST_LAYOUT_MARGIN;
    }

    /**
     * Returns the text box left margin stored under the searchbarTextLeftMargin name, taken from
     * the TEXTBOX_MARGIN_LEFT constant of the last config method run.
     */
    public int getSearchbarTextLeftMargin() {
        return searchbarTextLeftMargin;
    }

    public int getExitImageDim() {
        return exitImageDim;
    }

    public int getSearchImageDim() {
        return searchImageDim;
    }

    public int getTextboxHight() {
        return textboxHight;
    }

    public int getSearchbarHight() {
        return searchbarHight;
    }

    public int getTextboxWidth() {
        return textboxWidth;
    }

    public int getListLayoutMargin() {
        return listLayoutMargin;
    }

    /**
     * Like every getter here, it returns the value written by the most recent config method and
     * does no resource lookup itself.
     */
    public int getTextSize() {
        return textSize;
    }
}
