/*
 * Holds sizes, margins and one view id for a favorites list, choosing between a LEXUS_ set and a
 * TOYOTA_ set of constants read from app resources when the class loads. The constructor checks
 * the head unit vendor once and calls setLexusConfig or setToyotaConfigs. Those methods are public
 * and can be called again later to switch sets, and the getters return the current fields.
 * TnApplication.application must be ready before first use, because every constant reads its
 * resources in a static initializer.
 */
package com.fenvovel.lahaina.layoutmanagers;

import android.view.ViewGroup;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class FavoritesLayoutManager {

    /**
     * Sizes are converted with getDimensionPixelSize, which rounds to whole pixels and keeps any
     * non-zero value at least one pixel.
     */
    private static final int LEXUS_LIST_ITEM_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_favlist_h);

    private static final int LEXUS_DISTANCE_TEXT_TOP_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lexus_favlist_distance_margintop);

    private static final int LEXUS_GO_IMAGE_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_favlist_drivebutton_icon_w);

    private static final int LEXUS_GO_IMAGE_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_favlist_drivebutton_icon_h);

    private static final int LEXUS_FAV_NAME_TOP_MARGIN_WITH_EXTERNAL_PROVIDER = TnApplication
            .application
            .getResources()
            .getDimensionPixelSize(R.dimen.lexus_favlist_name_margintop_external);

    /**
     * Only the LEXUS_ set has a delete button width constant; the TOYOTA_ set uses the
     * WRAP_CONTENT flag instead.
     */
    private static final int LEXUS_DELETE_BUTTON_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_favlist_deletebutton_w);

    private static final int LEXUS_DRIVE_BUTTON_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_favlist_drivebutton_w);

    private static final int LEXUS_FAV_NAME_TOP_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_favlist_name_margintop);

    private static final int LEXUS_FAV_IMAGE_TOP_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_favlist_image_margintop);

    /**
     * Uses getDimensionPixelOffset, which truncates instead of rounding. A value resolving to 10.6
     * pixels gives 10 here, where getDimensionPixelSize would give 11.
     */
    private static final int LEXUS_NO_SAVED_PLACES_TEXT_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelOffset(R.dimen.lexus_poiplace_noSavedplace_Marginleftright);


    private static final int TOYOTA_LIST_ITEM_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.favlist_h);

    private static final int TOYOTA_DISTANCE_TEXT_TOP_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.favlist_distance_margintop);

    private static final int TOYOTA_GO_IMAGE_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.favlist_drivebutton_icon_w);

    private static final int TOYOTA_GO_IMAGE_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.favlist_drivebutton_icon_h);

    private static final int TOYOTA_DRIVE_BUTTON_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.favlist_drivebutton_w);

    private static final int TOYOTA_FAV_NAME_TOP_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.favlist_name_margintop);

    private static final int TOYOTA_FAV_IMAGE_TOP_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.favlist_image_margintop);


    private static final int TOYOTA_FAV_NAME_TOP_MARGIN_WITH_EXTERNAL_PROVIDER = TnApplication
            .application.getResources()
            .getDimensionPixelSize(R.dimen.favlist_name_margintop_external);

    private static final int TOYOTA_NO_SAVED_PLACES_TEXT_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelOffset(R.dimen.poiplace_noSavedplace_Marginleftright);

    private int listItemHeight = TOYOTA_LIST_ITEM_HEIGHT;
    private int distanceTextTopMargin = TOYOTA_DISTANCE_TEXT_TOP_MARGIN;
    private int imageWidth = TOYOTA_GO_IMAGE_WIDTH;
    private int imageHeight = TOYOTA_GO_IMAGE_HEIGHT;
    /**
     * WRAP_CONTENT is a negative layout flag (-2), not a width. Code using getDeleteButtonWidth
     * must hand the value to LayoutParams rather than add it into pixel sums.
     */
    private int deleteButtonWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int driveButtonWidth = TOYOTA_DRIVE_BUTTON_WIDTH;
    private int imageTopMargin = TOYOTA_FAV_IMAGE_TOP_MARGIN;
    private int nameTopMargin = TOYOTA_FAV_NAME_TOP_MARGIN;
    private int nameTopMarginWithExternalProvider = TOYOTA_FAV_NAME_TOP_MARGIN_WITH_EXTERNAL_PROVIDER;
    /**
     * Holds a view id, not a size. The TOYOTA_ set targets R.id.listitem_dots and the LEXUS_ set
     * targets R.id.listitem_unfavorite, so a lookup through getDeleteFavId finds a different view
     * for each set.
     */
    private int deleteFavId = R.id.listitem_dots;
    private int noSavedPlacesTextWidth = TOYOTA_NO_SAVED_PLACES_TEXT_WIDTH;

    /**
     * Unlike DashboardLayoutManager, there is no parent to update. The field initializers already
     * hold the TOYOTA_ values, so the branch only changes them on an exact, case-sensitive vendor
     * match. The vendor must be non-null, since equals is called on it.
     */
    public FavoritesLayoutManager() {
        String vender = HeadUnitStatusModel.getInstance().getInfo().getVendor();
        if (vender.equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfigs();
        }
    }

    /**
     * Each config setter writes all eleven fields, so calling one after the other replaces every
     * value, including the view id and the delete width flag.
     */
    public void setToyotaConfigs() {
        listItemHeight = TOYOTA_LIST_ITEM_HEIGHT;
        distanceTextTopMargin = TOYOTA_DISTANCE_TEXT_TOP_MARGIN;
        imageWidth = TOYOTA_GO_IMAGE_WIDTH;
        imageHeight = TOYOTA_GO_IMAGE_HEIGHT;
        deleteButtonWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        driveButtonWidth = TOYOTA_DRIVE_BUTTON_WIDTH;
        nameTopMargin = TOYOTA_FAV_NAME_TOP_MARGIN;
        deleteFavId = R.id.listitem_dots;
        imageTopMargin = TOYOTA_FAV_IMAGE_TOP_MARGIN;
        nameTopMarginWithExternalProvider = TOYOTA_FAV_NAME_TOP_MARGIN_WITH_EXTERNAL_PROVIDER;
        noSavedPlacesTextWidth = TOYOTA_NO_SAVED_PLACES_TEXT_WIDTH;
    }

    public void setLexusConfig() {
        listItemHeight = LEXUS_LIST_ITEM_HEIGHT;
        distanceTextTopMargin = LEXUS_DISTANCE_TEXT_TOP_MARGIN;
        imageWidth = LEXUS_GO_IMAGE_WIDTH;
        imageHeight = LEXUS_GO_IMAGE_HEIGHT;
        deleteButtonWidth = LEXUS_DELETE_BUTTON_WIDTH;
        driveButtonWidth = LEXUS_DRIVE_BUTTON_WIDTH;
        nameTopMargin = LEXUS_FAV_NAME_TOP_MARGIN;
        deleteFavId = R.id.listitem_unfavorite;
        imageTopMargin = LEXUS_FAV_IMAGE_TOP_MARGIN;
        nameTopMarginWithExternalProvider = LEXUS_FAV_NAME_TOP_MARGIN_WITH_EXTERNAL_PROVIDER;
        noSavedPlacesTextWidth = LEXUS_NO_SAVED_PLACES_TEXT_WIDTH;
    }

    public int getListItemHeight() {
        return listItemHeight;
    }

    public int getDistanceTextTopMargin() {
        return distanceTextTopMargin;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Returns a pixel width for the LEXUS_ set but the WRAP_CONTENT flag for the TOYOTA_ set.
     */
    public int getDeleteButtonWidth() {
        return deleteButtonWidth;
    }

    public int getDriveButtonWidth() {
        return driveButtonWidth;
    }

    public int getNameTopMargin() {
        return nameTopMargin;
    }

    public int getNameTopMarginWithExternalProvider() {
        return nameTopMarginWithExternalProvider;
    }

    public int getImageTopMargin() {
        return imageTopMargin;
    }

    public int getDeleteFavId() {
        return deleteFavId;
    }

    public int getNoSavedPlacesTextWidth() {
        return noSavedPlacesTextWidth;
    }
}
