/*
 * Holds the home card width, the map click flag and the ccp offsets for the current vendor, chosen
 * once in the constructor.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class DashboardHalfLayoutManager {
    private static final int LEXUS_CARD_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.home_cards_side_width_lexus);
    private static final int TOYOTA_CARD_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.home_cards_side_width_toyota);

    private int cardWidth = TOYOTA_CARD_WIDTH;
    // ccp offset when there are no cards
    private float ccpOffsetWithoutCards = -0.45f;
    // ccp offset when there are no cards and heading north in 2D
    private float ccpOffsetWithoutCards2DNorth = -0.0f;
    /**
     * Defaults equal the default-branch setter's values, which the constructor applies again
     * anyway.
     */
    private float ccpOffsetWithoutResume = 0.0f;
    private float ccpOffsetWithResume = 0.6f;
    private boolean mapClickEnabled = true;

    public DashboardHalfLayoutManager(){
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusDim();
        } else {
            setToyotaDim();
        }
    }

    private void setToyotaDim(){
        cardWidth = TOYOTA_CARD_WIDTH;
        // Example: the default branch yields offsets -0.45, 0, 0 and 0.6 with map clicks on; the
        // matched vendor yields -0.75, 0, 0.15 and 0.6 with map clicks off.
        ccpOffsetWithoutCards = -0.45f;
        // -0.0f equals 0.0f under ==, but Float.equals and Float.compare treat them as different.
        ccpOffsetWithoutCards2DNorth = -0.0f;
        ccpOffsetWithoutResume = 0.0f;
        ccpOffsetWithResume = 0.6f;

        mapClickEnabled = true;
    }

    private void setLexusDim(){
        cardWidth = LEXUS_CARD_WIDTH;
        ccpOffsetWithoutCards = -0.75f;
        ccpOffsetWithoutCards2DNorth = -0.0f;
        ccpOffsetWithoutResume = 0.15f;
        ccpOffsetWithResume = 0.6f;

        // Only the matched vendor disables map clicks; the with-resume and 2D-north offsets are
        // the same in both branches.
        mapClickEnabled = false;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public float getCcpOffsetWithoutCards() {
        return ccpOffsetWithoutCards;
    }

    public float getCcpOffsetWithoutCards2DNorth() {
        return ccpOffsetWithoutCards2DNorth;
    }

    public float getCcpOffsetWithoutResume() {
        return ccpOffsetWithoutResume;
    }

    public float getCcpOffsetWithResume() {
        return ccpOffsetWithResume;
    }

    public boolean isMapClickEnabled() {
        return mapClickEnabled;
    }
}
