/*
 * Holds the about-screen image width for the current head unit vendor, adding one value on top of
 * the settings layout configuration.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class AboutLayoutManager extends SettingsLayoutManager {

    private static final int LEXUS_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.about_image_width_lexus);
    private static final int TOYOTA_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.about_image_width_toyota);

    private int imageWidth = TOYOTA_IMAGE_WIDTH;

    public AboutLayoutManager() {
        // Exact, case-sensitive match; any other vendor string takes the default branch.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    @Override
    protected void setToyotaConfig() {
        // Each override applies the superclass settings first, then overwrites the image width.
        super.setToyotaConfig();

        imageWidth = TOYOTA_IMAGE_WIDTH;
    }

    @Override
    protected void setLexusConfig() {
        super.setLexusConfig();

        imageWidth = LEXUS_IMAGE_WIDTH;
    }

    public int getImageWidth() {
        return imageWidth;
    }
}
