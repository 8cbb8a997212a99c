/*
 * Resolves card and remove/resume button dimensions for the current head unit vendor once at
 * construction and exposes them through getters. Both dimension sets are read from application
 * resources when the class is first loaded, so the application instance must already exist then.
 * The constructor picks one private setter from the vendor string; each setter writes every field.
 * Nothing else changes the fields, so an instance keeps one complete set for its whole life.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class CardsLayoutManager {

    /**
     * getDimensionPixelSize rounds to whole pixels and yields at least one pixel for any non-zero
     * dimension.
     */
    private static final int LEXUS_LAHAINA_REMOVE_RESUME_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_lahaina_remove_resume_image_height);
    private static final int LEXUS_LAHAINA_REMOVE_RESUME_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_lahaina_remove_resume_image_width);
    private static final int LEXUS_LAHAINA_REMOVE_RESUME_BTN_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_lahaina_remove_resume_btn_width);
    private static final int LEXUS_LAHAINA_REMOVE_RESUME_BTN_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_lahaina_remove_resume_btn_height);
    private static final int LEXUS_LAHAINA_CARD_TITLE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_lahaina_card_title_height);
    private static final int LEXUS_LAHAINA_CARD_TRAFFIC_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_lahaina_card_traffic_height);
    private static final int LEXUS_LAHAINA_CARD_TOP_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_lahaina_card_top_height);


    /**
     * Second set, resolved the same way; these are also the values used whenever the vendor check
     * does not match.
     */
    private static final int TOYOTA_LAHAINA_REMOVE_RESUME_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.toyota_lahaina_remove_resume_image_height);
    private static final int TOYOTA_LAHAINA_REMOVE_RESUME_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen
            .toyota_lahaina_remove_resume_image_width);
    private static final int TOYOTA_LAHAINA_REMOVE_RESUME_BTN_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.toyota_lahaina_remove_resume_btn_width);
    private static final int TOYOTA_LAHAINA_REMOVE_RESUME_BTN_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.toyota_lahaina_remove_resume_btn_height);
    private static final int TOYOTA_LAHAINA_CARD_TITLE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.toyota_lahaina_card_title_height);
    private static final int TOYOTA_LAHAINA_CARD_TRAFFIC_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.toyota_lahaina_card_traffic_height);
    private static final int TOYOTA_LAHAINA_CARD_TOP_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.toyota_lahaina_card_top_height);

    /**
     * Field defaults mirror the default-branch set; the constructor overwrites them either way.
     */
    private int removeImageHeight = TOYOTA_LAHAINA_REMOVE_RESUME_IMAGE_HEIGHT;
    private int removeImageWidth = TOYOTA_LAHAINA_REMOVE_RESUME_IMAGE_WIDTH;
    private int removeBtnHeight = TOYOTA_LAHAINA_REMOVE_RESUME_BTN_HEIGHT;
    private int removeBtnWidth = TOYOTA_LAHAINA_REMOVE_RESUME_BTN_WIDTH;

    private int cardTopHeight = TOYOTA_LAHAINA_CARD_TOP_HEIGHT;
    private int cardTrafficHeight = TOYOTA_LAHAINA_CARD_TRAFFIC_HEIGHT;
    private int cardTitleHeight = TOYOTA_LAHAINA_CARD_TITLE_HEIGHT;

    /**
     * True only for the matched vendor; the default branch leaves it false.
     */
    private boolean bottomHalfResumeCardClickable = false;

    public CardsLayoutManager(){
        // Exact, case-sensitive comparison: for example, a vendor string that differs only in
        // letter case does not match and gets the default dimensions.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusDim();
        } else {
            setToyotaDim();
        }
    }

    /**
     * Resets all seven dimensions and the clickable flag, so calling it leaves no value from the
     * other set behind.
     */
    private void setToyotaDim(){
        removeImageHeight = TOYOTA_LAHAINA_REMOVE_RESUME_IMAGE_HEIGHT;
        removeImageWidth = TOYOTA_LAHAINA_REMOVE_RESUME_IMAGE_WIDTH;
        removeBtnHeight = TOYOTA_LAHAINA_REMOVE_RESUME_BTN_HEIGHT;
        removeBtnWidth = TOYOTA_LAHAINA_REMOVE_RESUME_BTN_WIDTH;

        cardTitleHeight = TOYOTA_LAHAINA_CARD_TITLE_HEIGHT;
        cardTrafficHeight = TOYOTA_LAHAINA_CARD_TRAFFIC_HEIGHT;
        cardTopHeight = TOYOTA_LAHAINA_CARD_TOP_HEIGHT;

        bottomHalfResumeCardClickable = false;
    }

    /**
     * Writes the same seven fields as the default setter, in the same order, and also enables the
     * resume card's bottom-half click.
     */
    private void setLexusDim(){
        removeImageHeight = LEXUS_LAHAINA_REMOVE_RESUME_IMAGE_HEIGHT;
        removeImageWidth = LEXUS_LAHAINA_REMOVE_RESUME_IMAGE_WIDTH;
        removeBtnHeight = LEXUS_LAHAINA_REMOVE_RESUME_BTN_HEIGHT;
        removeBtnWidth = LEXUS_LAHAINA_REMOVE_RESUME_BTN_WIDTH;

        cardTitleHeight = LEXUS_LAHAINA_CARD_TITLE_HEIGHT;
        cardTrafficHeight = LEXUS_LAHAINA_CARD_TRAFFIC_HEIGHT;
        cardTopHeight = LEXUS_LAHAINA_CARD_TOP_HEIGHT;

        bottomHalfResumeCardClickable = true;
    }

    /**
     * Getters only read fields fixed in the constructor, so repeated calls return the same values.
     */
    public int getRemoveBtnHeight() {
        return removeBtnHeight;
    }

    public int getRemoveBtnWidth() {
        return removeBtnWidth;
    }

    public int getRemoveImageHeight() {
        return removeImageHeight;
    }

    public int getRemoveImageWidth() {
        return removeImageWidth;
    }

    public int getCardTitleHeight() {
        return cardTitleHeight;
    }

    public int getCardTopHeight() {
        return cardTopHeight;
    }

    public int getCardTrafficHeight() {
        return cardTrafficHeight;
    }

    public boolean isBottomHalfResumeCardClickable() {
        return bottomHalfResumeCardClickable;
    }
}
