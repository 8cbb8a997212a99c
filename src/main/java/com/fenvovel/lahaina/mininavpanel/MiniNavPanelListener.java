/*
 * Callbacks fired when the mini panel is swapped in for, or out in favour of, the full navigation
 * panel.
 */
package com.fenvovel.lahaina.mininavpanel;

public interface MiniNavPanelListener {
    void onPanelShown();
    void onPanelHidden();
}
