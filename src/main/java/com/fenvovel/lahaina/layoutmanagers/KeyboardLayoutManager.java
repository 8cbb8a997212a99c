/*
 * Supplies keyboard views with button sizes, spacing, indents, text size and icon sizes, taken
 * from one of two preset sets. Every preset dimension is read from the app's resources when the
 * class initializes. The constructor then asks HeadUnitStatusModel for the vendor and copies one
 * set into the instance fields, and the getters return those fields unchanged. There is no setter,
 * so the set is fixed for the life of an instance, and a different vendor takes effect only in a
 * newly built instance.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class KeyboardLayoutManager {
    // Lexus related layout params
    private static final int LEXUS_LINE_RIGHT_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165695);
    private static final int LEXUS_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165862);
    private static final int LEXUS_BUTTON_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165860);
    private static final int LEXUS_SPACE_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165876);
    private static final int LEXUS_DIGITAL_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165866);
    private static final int LEXUS_SEARCH_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165874);
    private static final int LEXUS_DELETE_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165864);
    private static final int LEXUS_HIDE_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165868);
    private static final int LEXUS_INDENT = TnApplication.application.getResources().getDimensionPixelSize(2131165693);
    /**
     * Text size here goes through getDimensionPixelOffset, which truncates, while
     * TOYOTA_KEYBOARD_TEXT_SIZE uses getDimensionPixelSize, which rounds; a 15.5px dimension
     * yields 15 here and 16 there.
     */
    private static final int LEXUS_KEYBOARD_TEXT_SIZE = TnApplication.application.getResources().getDimensionPixelOffset(2131165701);
    private static final int LEXUS_KEYBOARD_SPACE_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165697);
    /**
     * In this set the icon widths are truncated by getDimensionPixelOffset while the icon heights
     * are rounded by getDimensionPixelSize, so a width and height from equal dimensions can differ
     * by one pixel.
     */
    private static final int LEXUS_KEYBOARD_SPACE_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelOffset(2131165699);
    private static final int LEXUS_KEYBOARD_HIDE_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165689);
    private static final int LEXUS_KEYBOARD_HIDE_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelOffset(2131165691);
    private static final int LEXUS_KEYBOARD_DELETE_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165685);
    private static final int LEXUS_KEYBOARD_DELETE_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelOffset(2131165687);

    // Toyota related layout params
    private static final int TOYOTA_LINE_RIGHT_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165695);
    private static final int TOYOTA_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165863);
    private static final int TOYOTA_BUTTON_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165861);
    private static final int TOYOTA_SPACE_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165877);
    private static final int TOYOTA_DIGITAL_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165867);
    private static final int TOYOTA_SEARCH_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165875);
    private static final int TOYOTA_DELETE_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165865);
    private static final int TOYOTA_HIDE_BUTTON_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165869);
    private static final int TOYOTA_INDENT = TnApplication.application.getResources().getDimensionPixelSize(2131165694);
    private static final int TOYOTA_BIGGER_INDENT = TnApplication.application.getResources().getDimensionPixelSize(2131165684);
    private static final int TOYOTA_KEYBOARD_TEXT_SIZE = TnApplication.application.getResources().getDimensionPixelSize(2131165702);
    private static final int TOYOTA_KEYBOARD_SPACE_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165698);
    private static final int TOYOTA_KEYBOARD_SPACE_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165700);
    private static final int TOYOTA_KEYBOARD_HIDE_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165690);
    private static final int TOYOTA_KEYBOARD_HIDE_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165692);
    private static final int TOYOTA_KEYBOARD_DELETE_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165686);
    private static final int TOYOTA_KEYBOARD_DELETE_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165688);

    /**
     * These are placeholders: the constructor always runs a setter, and both setters assign these
     * four fields, so the literal 4 never reaches a getter.
     */
    private int horizontalInterval = 4;
    private int verticalInterval = 4;
    private int buttonHeight = 4;
    private int buttonWidth = 4;
    /**
     * Apart from biggerIndent, every field from here down is reassigned by whichever setter the
     * constructor runs.
     */
    private int spaceButtonWidth = TOYOTA_SPACE_BUTTON_WIDTH;
    private int digitalButtonWidth = TOYOTA_DIGITAL_BUTTON_WIDTH;
    private int searchButtonWidth = TOYOTA_SEARCH_BUTTON_WIDTH;
    private int deleteButtonWidth = TOYOTA_DELETE_BUTTON_WIDTH;
    private int hideButtonWidth = TOYOTA_HIDE_BUTTON_WIDTH;
    private int indent = TOYOTA_INDENT;
    private int biggerIndent = TOYOTA_BIGGER_INDENT;
    private int lineRightMargin = TOYOTA_LINE_RIGHT_MARGIN;
    private int keyboardTextSize = TOYOTA_KEYBOARD_TEXT_SIZE;
    private int spaceImageHeight = TOYOTA_KEYBOARD_SPACE_IMAGE_HEIGHT;
    private int spaceImageWidth = TOYOTA_KEYBOARD_SPACE_IMAGE_WIDTH;
    private int hideImageHeight = TOYOTA_KEYBOARD_HIDE_IMAGE_HEIGHT;
    private int hideImageWidth = TOYOTA_KEYBOARD_HIDE_IMAGE_WIDTH;
    private int deleteImageHeight = TOYOTA_KEYBOARD_DELETE_IMAGE_HEIGHT;
    private int deleteImageWidth = TOYOTA_KEYBOARD_DELETE_IMAGE_WIDTH;

    public KeyboardLayoutManager() {
        // The vendor comparison is exact and case-sensitive, and any other vendor string selects
        // setToyotaDim. getVendor() is dereferenced directly, so HeadUnitStatusModel must already
        // hold its info when a keyboard manager is built.
        if( HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina"))
        {
            setLexusDim();
        }
        else {
            setToyotaDim();
        }

    }

    private void setLexusDim()
    {
        // Spacing is a fixed literal rather than a resource dimension: 2 in this set against 4 in
        // setToyotaDim.
        horizontalInterval  = 2;
        verticalInterval = 2;
        buttonHeight = LEXUS_BUTTON_HEIGHT;
        buttonWidth = LEXUS_BUTTON_WIDTH;
        spaceButtonWidth = LEXUS_SPACE_BUTTON_WIDTH;
        digitalButtonWidth = LEXUS_DIGITAL_BUTTON_WIDTH;
        searchButtonWidth = LEXUS_SEARCH_BUTTON_WIDTH;
        deleteButtonWidth = LEXUS_DELETE_BUTTON_WIDTH;
        hideButtonWidth = LEXUS_HIDE_BUTTON_WIDTH;
        indent = LEXUS_INDENT;
        lineRightMargin = LEXUS_LINE_RIGHT_MARGIN;
        keyboardTextSize = LEXUS_KEYBOARD_TEXT_SIZE;
        spaceImageHeight = LEXUS_KEYBOARD_SPACE_IMAGE_HEIGHT;
        spaceImageWidth = LEXUS_KEYBOARD_SPACE_IMAGE_WIDTH;
        hideImageHeight = LEXUS_KEYBOARD_HIDE_IMAGE_HEIGHT;
        hideImageWidth = LEXUS_KEYBOARD_HIDE_IMAGE_WIDTH;
        deleteImageHeight = LEXUS_KEYBOARD_DELETE_IMAGE_HEIGHT;
        deleteImageWidth = LEXUS_KEYBOARD_DELETE_IMAGE_WIDTH;
    }

    private void setToyotaDim()
    {
        // This repeats the field initializers so that both setters cover the same fields. When
        // adding a dimension, update both setters, or the new field keeps its initializer value
        // under one vendor.
        horizontalInterval  = 4;
        verticalInterval = 4;
        buttonHeight = TOYOTA_BUTTON_HEIGHT;
        buttonWidth = TOYOTA_BUTTON_WIDTH;
        spaceButtonWidth = TOYOTA_SPACE_BUTTON_WIDTH;
        digitalButtonWidth = TOYOTA_DIGITAL_BUTTON_WIDTH;
        searchButtonWidth = TOYOTA_SEARCH_BUTTON_WIDTH;
        deleteButtonWidth = TOYOTA_DELETE_BUTTON_WIDTH;
        hideButtonWidth = TOYOTA_HIDE_BUTTON_WIDTH;
        indent = TOYOTA_INDENT;
        lineRightMargin = TOYOTA_LINE_RIGHT_MARGIN;
        keyboardTextSize = TOYOTA_KEYBOARD_TEXT_SIZE;
        spaceImageHeight = TOYOTA_KEYBOARD_SPACE_IMAGE_HEIGHT;
        spaceImageWidth = TOYOTA_KEYBOARD_SPACE_IMAGE_WIDTH;
        hideImageHeight = TOYOTA_KEYBOARD_HIDE_IMAGE_HEIGHT;
        hideImageWidth = TOYOTA_KEYBOARD_HIDE_IMAGE_WIDTH;
        deleteImageHeight = TOYOTA_KEYBOARD_DELETE_IMAGE_HEIGHT;
        deleteImageWidth = TOYOTA_KEYBOARD_DELETE_IMAGE_WIDTH;
    }

    /**
     * Returns the spacing literal of the chosen set, 2 or 4, not a resource value.
     */
    public int getHorizontalInterval() {
        return horizontalInterval;
    }

    public int getVerticalInterval() {
        return verticalInterval;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public int getDeleteButtonWidth() {
        return deleteButtonWidth;
    }

    public int getDigitalButtonWidth() {
        return digitalButtonWidth;
    }

    public int getHideButtonWidth() {
        return hideButtonWidth;
    }

    public int getSearchButtonWidth() {
        return searchButtonWidth;
    }

    public int getSpaceButtonWidth() {
        return spaceButtonWidth;
    }

    public int getIndent() {
        return indent;
    }

    public int getLineRightMargin() {
        return lineRightMargin;
    }

    /**
     * The value is already a pixel count converted from the resource, not a scaled-pixel size.
     */
    public int getKeyboardTextSize() {
        return keyboardTextSize;
    }

    /**
     * Each icon's height and width come from the same set as the button widths above, so a space,
     * hide or delete icon and its button always match one vendor.
     */
    public int getSpaceImageHeight() {
        return spaceImageHeight;
    }

    public int getSpaceImageWidth() {
        return spaceImageWidth;
    }

    public int getHideImageHeight() {
        return hideImageHeight;
    }

    public int getHideImageWidth() {
        return hideImageWidth;
    }

    public int getDeleteImageHeight() {
        return deleteImageHeight;
    }

    public int getDeleteImageWidth() {
        return deleteImageWidth;
    }
}
