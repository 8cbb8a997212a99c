/*
 * Selects colors, list icons and row button visibility for search list rows by head unit vendor.
 * The constructor checks the vendor against "lexus-lahaina" and runs setLexusResources or
 * setToyotaResources. Each first applies the base navbar, background and zoom values, then sets
 * the remove color, the Local and Sugg text color pairs, four icons, and the visibility of the
 * more and delete buttons. The Local and Sugg pairs let rows read different primary and secondary
 * colors. Neither method sets the inherited scroll button visibility, so it stays 0.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUSearchListsResourcesManager extends HUResourcesManager {

    ////////////lexus
    // 红色
    private static final int LEXUS_LAHAINA_REMOVE_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_c65344);
    // 白
    private static final int LEXUS_LAHAINA_MAIN_TEXT_COLOR_LOCAL = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    // 灰
    private static final int LEXUS_LAHAINA_SECONDARY_TEXT_COLOR_LOCAL = TnApplication.application.getResources().getColor(R.color.hu_lexus_aaaaaa);
    /** 白色 */
    private static final int LEXUS_LAHAINA_MAIN_TEXT_COLOR_SUGG = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /** 灰色 */
    private static final int LEXUS_LAHAINA_SECONDARY_TEXT_COLOR_SUGG = TnApplication.application.getResources().getColor(R.color.hu_lexus_aaaaaa);
    /////////toyota
    /**
     * 红色
     */
    private static final int TOYOTA_LAHAINA_REMOVE_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_9f0000);
    /**
     * 黑色
     */
    private static final int TOYOTA_LAHAINA_MAIN_TEXT_COLOR_LOCAL = TnApplication.application.getResources().getColor(R.color.hu_lahaina_000000);
    /**
     * 白色
     */
    private static final int TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR_LOCAL = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /**
     * 白色
     */
    private static final int TOYOTA_LAHAINA_MAIN_TEXT_COLOR_SUGG = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /**
     * 黑色
     */
    private static final int TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR_SUGG = TnApplication.application.getResources().getColor(R.color.hu_lahaina_000000);


    /**
     * These start on the Toyota values; the constructor body overwrites them.
     */
    private int removeButtonColor = TOYOTA_LAHAINA_REMOVE_COLOR;
    private int primaryTextColorLocal = TOYOTA_LAHAINA_MAIN_TEXT_COLOR_LOCAL;
    private int secondaryTextColorLocal = TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR_LOCAL;
    /**
     * On Toyota the Sugg pair uses the Local pair's two resources in swapped places. Main Local
     * reads hu_lahaina_000000 and secondary Local reads hu_lexus_ffffff, while main Sugg reads
     * hu_lexus_ffffff and secondary Sugg reads hu_lahaina_000000. On Lexus both pairs read the
     * same resources in the same places.
     */
    private int primaryTextColorSugg = TOYOTA_LAHAINA_MAIN_TEXT_COLOR_SUGG;
    private int secondaryTextColorSugg = TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR_SUGG;

    /**
     * The Toyota icon ids are the initial values; Lexus swaps each for its _lexus variant.
     */
    private int favoriteImage = R.drawable.hu_cmm_ic_favorites;
    private int recentImage = R.drawable.hu_cmm_ic_recents;
    private int contactImage = R.drawable.hu_cmm_ic_contacts;
    private int pinImage = R.drawable.hu_cmm_ic_pinlocation;

    /**
     * The more and delete buttons always have opposite visibility: Toyota shows more and hides
     * delete, and Lexus does the reverse. No setter changes them otherwise.
     */
    private int moreButtonVisibility = View.VISIBLE;
    private int deleteButtonVisibility = View.GONE;

    /**
     * The vendor string must not be null. Every value other than the exact "lexus-lahaina" gives
     * the Toyota set.
     */
    public HUSearchListsResourcesManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals(
                "lexus-lahaina")) {
            setLexusResources();
        } else {
            setToyotaResources();
        }
    }

    /**
     * This reassigns every field this class declares, so calling it after setLexusResources
     * restores all of them. Base fields that setToyotaColors does not touch, such as the grid item
     * values, keep their previous state.
     */
    public void setToyotaResources() {
        super.setToyotaColors();
        removeButtonColor = TOYOTA_LAHAINA_REMOVE_COLOR;
        primaryTextColorLocal = TOYOTA_LAHAINA_MAIN_TEXT_COLOR_LOCAL;
        secondaryTextColorLocal = TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR_LOCAL;
        primaryTextColorSugg = TOYOTA_LAHAINA_MAIN_TEXT_COLOR_SUGG;
        secondaryTextColorSugg = TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR_SUGG;

        contactImage = R.drawable.hu_cmm_ic_contacts;
        recentImage = R.drawable.hu_cmm_ic_recents;
        favoriteImage = R.drawable.hu_cmm_ic_favorites;
        pinImage = R.drawable.hu_cmm_ic_pinlocation;

        moreButtonVisibility = View.VISIBLE;
        deleteButtonVisibility = View.GONE;
    }

    /**
     * This is the same field list as the Toyota method, with Lexus values, plus the base colors
     * through setLexusColors.
     */
    public void setLexusResources() {
        super.setLexusColors();
        removeButtonColor = LEXUS_LAHAINA_REMOVE_COLOR;
        primaryTextColorLocal = LEXUS_LAHAINA_MAIN_TEXT_COLOR_LOCAL;
        secondaryTextColorLocal = LEXUS_LAHAINA_SECONDARY_TEXT_COLOR_LOCAL;
        primaryTextColorSugg = LEXUS_LAHAINA_MAIN_TEXT_COLOR_SUGG;
        secondaryTextColorSugg = LEXUS_LAHAINA_SECONDARY_TEXT_COLOR_SUGG;
        contactImage = R.drawable.hu_cmm_ic_contacts_lexus;
        recentImage = R.drawable.hu_cmm_ic_recents_lexus;
        favoriteImage = R.drawable.hu_cmm_ic_favorites_lexus;
        pinImage = R.drawable.hu_cmm_ic_pinlocation_lexus;
        moreButtonVisibility = View.GONE;
        deleteButtonVisibility = View.VISIBLE;
    }

    /**
     * Returns View.GONE or View.VISIBLE, always the opposite of getMoreButtonVisibility.
     */
    public int getDeleteButtonVisibility() {
        return deleteButtonVisibility;
    }

    public int getMoreButtonVisibility() {
        return moreButtonVisibility;
    }


    /**
     * This is a resolved color int, not a resource id, unlike the image getters below.
     */
    public int getRemoveButtonColor() {
        return removeButtonColor;
    }

    public int getRecentImage() {
        return recentImage;
    }

    public int getContactImage() {
        return contactImage;
    }

    public int getFavoriteImage() {
        return favoriteImage;
    }

    public int getPinImage() {
        return pinImage;
    }

    public int getPrimaryTextColorLocal() {
        return primaryTextColorLocal;
    }

    public int getPrimaryTextColorSugg() {
        return primaryTextColorSugg;
    }

    public int getSecondaryTextColorLocal() {
        return secondaryTextColorLocal;
    }

    public int getSecondaryTextColorSugg() {
        return secondaryTextColorSugg;
    }
}
