/*
 * Holds vendor-specific colors, icons and visibilities for a favorites list and its dialogs.
 * Colors are resolved once into static finals when the class loads, and instance fields start at
 * the values that setToyotaResources assigns. The constructor calls one of two public setters.
 * Each setter calls an inherited color setter, reassigns the fields and finally sets scroll-button
 * visibility on HUResourcesManager. Because the setters are public, a caller can switch an
 * existing instance between the two configurations, and the getters then return whatever the last
 * setter stored.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUFavoritesResourcesManager  extends HUResourcesManager{
    
    /**
     * Loading these requires TnApplication.application to be ready when the class is first
     * touched. A failure here aborts class initialization, and every later use of the class then
     * fails too.
     */
    private static final int LEXUS_FAVORITE_TEXT_COLOR = TnApplication.application.getResources().getColor(2131099940);
    private static final int LEXUS_ADDRESS_TEXT_COLOR = TnApplication.application.getResources().getColor(2131099858);
    private static final int LEXUS_EMPTY_FAVORITE_TEXT_COLOR = TnApplication.application.getResources().getColor(2131099863);
    private static final int LEXUS_DIVIDER_COLOR = TnApplication.application.getResources().getColor(2131099861);
    private static final int LEXUS_DIALOG_BUTTONS_TEXT_COLOR= TnApplication.application.getResources().getColor(2131099857);
    /**
     * Both entity-name constants load the same id, so that color stays the same whichever vendor
     * is configured.
     */
    private static final int LEXUS_DIALOG_ENTITY_NAME_TEXT_COLOR= TnApplication.application.getResources().getColor(2131099865);
    private static final int TOYOTA_REMOVE_COLOR = TnApplication.application.getResources().getColor(2131099906);
    private static final int TOYOTA_FAVORITE_TEXT_COLOR = TnApplication.application.getResources().getColor(2131099898);
    /**
     * Uses the same id as LEXUS_FAVORITE_TEXT_COLOR, so one vendor's address text matches the
     * other vendor's favorite-name text.
     */
    private static final int TOYOTA_ADDRESS_TEXT_COLOR = TnApplication.application.getResources().getColor(2131099940);
    private static final int TOYOTA_EMPTY_FAVORITE_TEXT_COLOR = TnApplication.application.getResources().getColor(2131099864);
    private static final int TOYOTA_DIVIDER_COLOR = TnApplication.application.getResources().getColor(2131099862);
    private static final int TOYOTA_DIALOG_BUTTONS_TEXT_COLOR= TnApplication.application.getResources().getColor(2131099856);
    private static final int TOYOTA_DIALOG_ENTITY_NAME_TEXT_COLOR= TnApplication.application.getResources().getColor(2131099865);
    private int removeButtonColor = TOYOTA_REMOVE_COLOR;
    private int favoriteTextColor = TOYOTA_FAVORITE_TEXT_COLOR;
    private int addressTextColor = TOYOTA_ADDRESS_TEXT_COLOR;
    /**
     * View.VISIBLE and View.GONE are stored as plain ints that can be passed straight to
     * View.setVisibility. The two setters swap more and delete, so on either path exactly one of
     * the two is visible.
     */
    private int moreButtonVisibility = View.VISIBLE;
    private int deleteButtonVisibility = View.GONE;
    private int favoriteIcon = 2131231130;
    private int nofavoriteIcon = 2131231139;
    private int driveIcon = 2131231146;
    private int noFavoriteTextColor = TOYOTA_EMPTY_FAVORITE_TEXT_COLOR;
    private int dividerColor = TOYOTA_DIVIDER_COLOR;
    private int removeButtonDisabledImg = 2131231997;
    private int removeButtonImg = 2131231996;
    private int dialogButtonsTextColor = TOYOTA_DIALOG_BUTTONS_TEXT_COLOR;
    private int dialogEntityNameTextColor = TOYOTA_DIALOG_ENTITY_NAME_TEXT_COLOR;
    
    public HUFavoritesResourcesManager(){
        if(HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")){
            setLexusResources();
        }else{
            setToyotaResources();
        }
    }
    /**
     * Every field this assigns gets the same value as its initializer, so calling it after
     * setLexusResources returns those fields to their starting state.
     */
    public void setToyotaResources(){
        super.setToyotaColors();
        
        favoriteTextColor = TOYOTA_FAVORITE_TEXT_COLOR;
        addressTextColor = TOYOTA_ADDRESS_TEXT_COLOR;
        moreButtonVisibility = View.VISIBLE;
        deleteButtonVisibility = View.GONE;
        favoriteIcon = 2131231130;
        nofavoriteIcon = 2131231139;
        driveIcon = 2131231146;
        noFavoriteTextColor = TOYOTA_EMPTY_FAVORITE_TEXT_COLOR;
        dividerColor = TOYOTA_DIVIDER_COLOR;
        removeButtonDisabledImg = 2131231997;
        removeButtonImg = 2131231996;
        dialogButtonsTextColor = TOYOTA_DIALOG_BUTTONS_TEXT_COLOR;
        dialogEntityNameTextColor = TOYOTA_DIALOG_ENTITY_NAME_TEXT_COLOR;
        
        super.setScrollButtonsVisibility(View.GONE);
    }
    
    /**
     * Hides the more button and shows the delete button, the reverse of setToyotaResources, and
     * turns the inherited scroll buttons on.
     */
    public void setLexusResources(){
        super.setLexusColors();
        
        favoriteTextColor = LEXUS_FAVORITE_TEXT_COLOR;
        addressTextColor = LEXUS_ADDRESS_TEXT_COLOR;
        moreButtonVisibility = View.GONE;
        deleteButtonVisibility = View.VISIBLE;
        favoriteIcon = 2131231131;
        nofavoriteIcon = 2131231140;
        driveIcon = 2131231174;
        noFavoriteTextColor = LEXUS_EMPTY_FAVORITE_TEXT_COLOR;
        dividerColor = LEXUS_DIVIDER_COLOR;
        removeButtonDisabledImg = 2131231127;
        removeButtonImg = 2131231128;
        dialogButtonsTextColor = LEXUS_DIALOG_BUTTONS_TEXT_COLOR;
        dialogEntityNameTextColor = LEXUS_DIALOG_ENTITY_NAME_TEXT_COLOR;
        
        super.setScrollButtonsVisibility(View.VISIBLE);
    }

    /**
     * Returns a resolved color int from getColor, not a resource id, so callers can pass it
     * directly to text-color setters.
     */
    public int getDialogButtonsTextColor() {
        return dialogButtonsTextColor;
    }
    public int getDialogEntityNameTextColor() {
        return dialogEntityNameTextColor;
    }
    public int getFavoriteTextColor() {
        return favoriteTextColor;
    }
    public int getRemoveButtonColor() {
        return removeButtonColor;
    }
    public int getAddressTextColor() {
        return addressTextColor;
    }
    public int getMoreButtonVisibility() {
        return moreButtonVisibility;
    }
    public int getDeleteButtonVisibility() {
        return deleteButtonVisibility;
    }
    public int getFavoriteIcon() {
        return favoriteIcon;
    }
    public int getNofavoriteIcon() {
        return nofavoriteIcon;
    }
    public int getDriveIcon() {
        return driveIcon;
    }
    public int getNoFavoriteTextColor() {
        return noFavoriteTextColor;
    }
    public int getDividerColor() {
        return dividerColor;
    }
    public int getRemoveButtonDisabledImg() {
        return removeButtonDisabledImg;
    }
    public int getRemoveButtonImg() {
        return removeButtonImg;
    }
    
    
}
