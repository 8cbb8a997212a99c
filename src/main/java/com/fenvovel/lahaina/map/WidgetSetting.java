/*
 * Pairs one map widget with whether it should be visible; setWidgets takes several of these in one
 * call.
 */
package com.fenvovel.lahaina.map;

public class WidgetSetting {

    private MapWidget widgets;
    private boolean isVisible;

    public WidgetSetting(MapWidget widget, boolean isVisible) {
        this.widgets = widget;
        this.isVisible = isVisible;
    }

    public MapWidget getWidgets() {
        return widgets;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
