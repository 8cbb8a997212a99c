/*
 * Picks a delete button's pixel width and height for one of two vendor layouts and returns them
 * through getters. The constructor reads the head unit's vendor once: exactly "lexus-lahaina"
 * selects the Lexus sizes, and any other vendor selects the Toyota ones. Each override calls the
 * base class first, so the base vendor settings are applied before this class's own fields are
 * set.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class SetupHomeWorkLayoutManager extends SettingsLayoutManager {

    /**
     * Resolved once, from application resources, when the class initializes.
     * TnApplication.application must therefore already be set before this class is first used.
     * getDimensionPixelSize rounds to whole pixels.
     */
    private static final int LEXUS_DELETE_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.settings_all_fragment_delete_button_width_lexus);
    private static final int LEXUS_DELETE_BUTTON_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.settings_all_fragment_delete_button_height_lexus);

    private static final int TOYOTA_DELETE_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.settings_all_fragment_delete_button_width_toyota);
    private static final int TOYOTA_DELETE_BUTTON_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.settings_all_fragment_delete_button_height_toyota);

    private int deleteButtonWidth = TOYOTA_DELETE_BUTTON_WIDTH;
    private int deleteButtonHeight = TOYOTA_DELETE_BUTTON_HEIGHT;

    public SetupHomeWorkLayoutManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    @Override
    protected void setToyotaConfig() {
        super.setToyotaConfig();
        this.deleteButtonWidth = TOYOTA_DELETE_BUTTON_WIDTH;
        this.deleteButtonHeight = TOYOTA_DELETE_BUTTON_HEIGHT;
    }

    @Override
    protected void setLexusConfig() {
        super.setLexusConfig();
        this.deleteButtonWidth = LEXUS_DELETE_BUTTON_WIDTH;
        this.deleteButtonHeight = LEXUS_DELETE_BUTTON_HEIGHT;
    }

    public int getDeleteButtonWidth() {
        return deleteButtonWidth;
    }

    public int getDeleteButtonHeight() {
        return deleteButtonHeight;
    }

}
