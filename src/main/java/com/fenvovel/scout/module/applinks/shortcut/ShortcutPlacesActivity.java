/*
 * Fills in the name, icon and "shortcutMyPlace" type for the places shortcut before the base class
 * creates or opens it.
 */
package com.fenvovel.scout.module.applinks.shortcut;

import android.content.Intent;

import com.fenvovel.scout.R;
import com.fenvovel.scout.kontagent.KontagentLogger;

/**
 * My Places shortcut handler.
 *
 */
public class ShortcutPlacesActivity extends ShortcutActivity {
    
    @Override
    protected void onCreateDelegate() {
        shortcutName = getString(R.string.outbound_My_Places_txt);
        shortcutIcon = Intent.ShortcutIconResource.fromContext(this, R.drawable.shortcuts_places);
        shortcutType = "shortcutMyPlace";
        super.onCreateDelegate();
    }
    
    @Override
    protected void logKtLaunchEvent() {
        // Logs code 7 only when the shortcut is opened, not when it is being created.
        if (!Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
            KontagentLogger.INSTANCE.addCustomEvent("MaiTai", "Application_Launch", 7);
        }
    }

}
