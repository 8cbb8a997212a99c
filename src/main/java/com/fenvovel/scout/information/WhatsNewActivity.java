/*
 * Shows a portrait-only screen under a translucent status bar that the user leaves only through
 * onContinue, which passes false to UserProfileDao.setCanPromptWhatsNew and then finishes;
 * onBackPressed skips the superclass call, so the back key does nothing.
 */
package com.fenvovel.scout.information;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.core.ViewUtils;
import com.fenvovel.scout.data.store.UserProfileDao;

/**
 * Whats new activity.
 * <p/>
 */
public class WhatsNewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492899);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Top padding is the status bar height plus a dimension resource, so the view starts below
        // the translucent status bar instead of under it.
        findViewById(R.id.welcome_scout_gps_link).setPadding(0, ViewUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(2131166881), 0, 0);
    }

    public void onContinue(View v) {
        UserProfileDao.getInstance().setCanPromptWhatsNew(false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // back key is ignored on this screen
    }
}
