/*
 * Fills in the name, icon and "shortcutMyMap" type for the maps shortcut before the base class
 * creates or opens it.
 */
package com.fenvovel.scout.module.applinks.shortcut;

import android.content.Intent;

import com.fenvovel.scout.R;
import com.fenvovel.scout.kontagent.KontagentLogger;

/**
 * My Maps shortcut handler.
 *
 */
public class ShortcutMapsActivity extends ShortcutActivity {

    @Override
    protected void onCreateDelegate() {
        shortcutName = getString(R.string.shortcuts_maps);
        shortcutIcon = Intent.ShortcutIconResource.fromContext(this, R.drawable.shortcuts_maps);
        shortcutType = "shortcutMyMap";
        super.onCreateDelegate();
    }
    
    @Override
    protected void logKtLaunchEvent() {
        // Logs code 8 only when the shortcut is opened, not when it is being created.
        if (!Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
            KontagentLogger.INSTANCE.addCustomEvent("MaiTai", "Application_Launch", 8);
        }
    }
}
