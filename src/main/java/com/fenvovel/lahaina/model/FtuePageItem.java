/*
 * Holds, for one first-run screen, a layout resource, a background resource and its text; all
 * three are set once in the constructor and never changed.
 */
package com.fenvovel.lahaina.model;

public class FtuePageItem {
    private int layoutResource;
    private int backgroundResource;
    private String screenText;

    public FtuePageItem(int layoutResource, int backgroundResource, String screenText) {
        this.layoutResource = layoutResource;
        this.backgroundResource = backgroundResource;
        this.screenText = screenText;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public String getScreenText() {
        return screenText;
    }

    public int getLayoutResource() {
        return layoutResource;
    }
}
