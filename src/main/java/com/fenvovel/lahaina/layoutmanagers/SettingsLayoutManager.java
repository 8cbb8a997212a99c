/*
 * Provides settings-row and toggle dimensions for one of two resource sets, chosen at construction
 * from the head unit's vendor. The static constants are read from the application's resources when
 * the class initializes. The constructor checks the vendor held by the HeadUnitStatusModel
 * singleton and applies either the LEXUS_ or the TOYOTA_ values to the instance fields. Getters
 * expose them, and no public setter exists.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class SettingsLayoutManager {
    /**
     * All constants load from TnApplication.application at class initialization, so that field
     * must be set before this class is used. The toggle and item sizes go through
     * getDimensionPixelSize, which rounds and returns at least 1 for any non-zero value.
     */
    private static final int LEXUS_TOGGLE_LEFT_MARGIN = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_toggle_left_margin);
    private static final int LEXUS_TOGGLE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.settings_toggle_container_width_lexus);
    private static final int LEXUS_TOGGLE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.settings_toggle_container_height_lexus);
    private static final int LEXUS_TOGGLE_MARGIN_RIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.settings_toggle_container_margin_right_lexus);
    private static final int LEXUS_ITEM_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.settings_for_lahaina_container_height_lexus);
    /**
     * The left padding uses getDimensionPixelOffset instead, which truncates: 12.7px yields 12
     * here where getDimensionPixelSize would yield 13.
     */
    private static final int LEXUS_LEFT_PADDING = TnApplication.application.getResources().getDimensionPixelOffset(R.dimen.settings_item_left_padding_lexus);

    private static final int TOYOTA_TOGGLE_LEFT_MARGIN = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.toyota_toggle_left_margin);
    private static final int TOYOTA_TOGGLE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.settings_toggle_container_width);
    private static final int TOYOTA_TOGGLE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.settings_toggle_container_height);
    private static final int TOYOTA_ITEM_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.settings_for_lahaina_container_height);
    private static final int TOYOTA_TOGGLE_MARGIN_RIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.settings_toggle_container_margin_right);
    private static final int TOYOTA_LEFT_PADDING = TnApplication.application.getResources().getDimensionPixelOffset(R.dimen.settings_item_left_padding_toyota);

    /**
     * The defaults equal the TOYOTA_ set, which the constructor also applies for every vendor
     * other than "lexus-lahaina".
     */
    private int toggleLeftMargin = TOYOTA_TOGGLE_LEFT_MARGIN;
    private int toggleWidth = TOYOTA_TOGGLE_WIDTH;
    private int toggleHeight = TOYOTA_TOGGLE_HEIGHT;
    private int itemHeight = TOYOTA_ITEM_HEIGHT;
    private int toggleMarginRight = TOYOTA_TOGGLE_MARGIN_RIGHT;
    private int leftPadding = TOYOTA_LEFT_PADDING;

    public SettingsLayoutManager() {
        // The vendor must be non-null because equals is called on it. The comparison is exact and
        // case-sensitive.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    /**
     * Both config methods are protected and run from the constructor. A subclass override
     * therefore executes before that subclass's own field initializers, and it sees them at their
     * default values.
     */
    protected void setToyotaConfig() {
        toggleLeftMargin = TOYOTA_TOGGLE_LEFT_MARGIN;
        toggleWidth = TOYOTA_TOGGLE_WIDTH;
        toggleHeight = TOYOTA_TOGGLE_HEIGHT;
        itemHeight = TOYOTA_ITEM_HEIGHT;
        toggleMarginRight = TOYOTA_TOGGLE_MARGIN_RIGHT;
        leftPadding = TOYOTA_LEFT_PADDING;
    }

    protected void setLexusConfig() {
        toggleLeftMargin = LEXUS_TOGGLE_LEFT_MARGIN;
        toggleWidth = LEXUS_TOGGLE_WIDTH;
        toggleHeight = LEXUS_TOGGLE_HEIGHT;
        itemHeight = LEXUS_ITEM_HEIGHT;
        toggleMarginRight = LEXUS_TOGGLE_MARGIN_RIGHT;
        leftPadding = LEXUS_LEFT_PADDING;
    }

    public int getToggleWidth() {
        return toggleWidth;
    }

    public int getToggleHeight() {
        return toggleHeight;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getToggleMarginRight() {
        return toggleMarginRight;
    }

    public int getLeftPadding() {
        return leftPadding;
    }
}
