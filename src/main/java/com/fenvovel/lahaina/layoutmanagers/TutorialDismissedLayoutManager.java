/*
 * Holds the pixel sizes for the dashboard tutorial-dismissed view: root layout width and height,
 * button height and message text size. The constructor picks either the Lexus or the Toyota set.
 * Every value comes from a static constant read from application resources at class
 * initialization. The getters only return what the constructor stored, so an instance never
 * changes after it is built.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class TutorialDismissedLayoutManager {
    /**
     * These constants load when the class initializes, which requires TnApplication.application to
     * be set first. Each is a resource dimension converted to whole pixels.
     */
    private static final int LEXUS_ROOT_LAYOUT_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.dashboard_tutorial_dismissed_root_layout_width_lexus);
    private static final int LEXUS_ROOT_LAYOUT_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.dashboard_tutorial_dismissed_root_layout_height_lexus);
    private static final int LEXUS_BUTTON_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.dashboard_tutorial_dismissed_button_height_lexus);
    private static final int LEXUS_MESSAGE_TEXT_SIZE = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.dashboard_tutorial_dismissed_message_text_size_lexus);

    private static final int TOYOTA_ROOT_LAYOUT_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.dashboard_tutorial_dismissed_root_layout_width_toyota);
    private static final int TOYOTA_ROOT_LAYOUT_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.dashboard_tutorial_dismissed_root_layout_height_toyota);
    private static final int TOYOTA_BUTTON_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.dashboard_tutorial_dismissed_button_height_toyota);
    private static final int TOYOTA_MESSAGE_TEXT_SIZE = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.dashboard_tutorial_dismissed_message_text_size_toyota);

    private int rootLayoutWidth;
    private int rootLayoutHeight;
    private int buttonLayoutHeight;
    private int messageTextSize;

    /**
     * The fields start with the Toyota set, then the vendor check overwrites all four with one
     * complete set. A vendor of exactly "lexus-lahaina" gets Lexus values, and any other string
     * gets Toyota values.
     */
    public TutorialDismissedLayoutManager() {
        rootLayoutWidth = TOYOTA_ROOT_LAYOUT_WIDTH;
        rootLayoutHeight = TOYOTA_ROOT_LAYOUT_HEIGHT;
        buttonLayoutHeight = TOYOTA_BUTTON_HEIGHT;
        messageTextSize = TOYOTA_MESSAGE_TEXT_SIZE;

        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusDim();
        } else {
            setToyotaDim();
        }
    }

    /**
     * Each setter writes all four fields, so sizes from the two vendors are never mixed.
     */
    private void setToyotaDim() {
        this.rootLayoutWidth = TOYOTA_ROOT_LAYOUT_WIDTH;
        this.rootLayoutHeight = TOYOTA_ROOT_LAYOUT_HEIGHT;
        this.buttonLayoutHeight = TOYOTA_BUTTON_HEIGHT;
        this.messageTextSize = TOYOTA_MESSAGE_TEXT_SIZE;
    }

    private void setLexusDim() {
        this.rootLayoutWidth = LEXUS_ROOT_LAYOUT_WIDTH;
        this.rootLayoutHeight = LEXUS_ROOT_LAYOUT_HEIGHT;
        this.buttonLayoutHeight = LEXUS_BUTTON_HEIGHT;
        this.messageTextSize = LEXUS_MESSAGE_TEXT_SIZE;
    }

    public int getRootLayoutWidth() {
        return rootLayoutWidth;
    }

    public int getRootLayoutHeight() {
        return rootLayoutHeight;
    }

    public int getButtonLayoutHeight() {
        return buttonLayoutHeight;
    }

    /**
     * A pixel count from getDimensionPixelSize, not a scaled-pixel value.
     */
    public int getMessageTextSize() {
        return messageTextSize;
    }

}
