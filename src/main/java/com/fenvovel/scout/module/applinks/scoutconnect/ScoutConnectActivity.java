/*
 * Opens the screen an incoming link asks for, based on the link's URI. With no URI, or with an
 * action it does not recognise, it falls back to the parent's launch handling. While first-time
 * setup is still pending, it records the source and the full URL in the shared AppLinksDao and
 * hands off to ApplinksDispatcher instead. Otherwise it maps the "action" query parameter to a
 * destination screen and finishes itself.
 */
package com.fenvovel.scout.module.applinks.scoutconnect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvovel.scout.R;
import com.fenvovel.scout.data.store.AppLinksDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.applinks.ApplinksDispatcher;
import com.fenvovel.scout.module.applinks.maitai.MaiTaiActivity;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.onebox.AutoOneboxActivity;
import com.fenvovel.scout.module.place.board.PlaceBoardActivity;
import com.fenvovel.scout.module.preference.profile.ProfileActivity;

public class ScoutConnectActivity extends MaiTaiActivity {

    /**
     * Wraps the data string in the intent's URI and starts this activity from the caller; it
     * returns true whatever happens.
     */
    public static boolean execute(Activity from, String data) {
        Intent intent = getBaseIntent(from, ScoutConnectActivity.class);
        intent.setData(Uri.parse(data));
        from.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreateDelegate() {
        // Set before any branching, so it also applies to both paths that fall back to
        // super.onCreateDelegate().
        setNeedValidateDevKey(false);

        Uri uri = getIntent().getData();
        if (uri == null) {
            super.onCreateDelegate();
        } else {
            // While setup is pending, the link is not acted on here; the source and URL are stored
            // in AppLinksDao for ApplinksDispatcher to read, and this activity closes.
            if (FtueActivity.needFtue()) {
                AppLinksDao.getInstance().setComingFrom(AppLinksDao.ComingFrom.scoutconnect);
                AppLinksDao.getInstance().setUrl(uri.toString());

                ApplinksDispatcher.execute(ScoutConnectActivity.this);
                finish();
            } else {
                String action = uri.getQueryParameter("action");
                // Actions match case-insensitively; a missing "action" parameter gives null, which
                // fails every comparison and reaches the fallback.
                if ("goto_dashboard".equalsIgnoreCase(action)) {
                    DashboardActivity.execute(ScoutConnectActivity.this);
                    finish();
                } else if ("goto_nearby".equalsIgnoreCase(action)) {
                    PlaceBoardActivity.execute(ScoutConnectActivity.this);
                    finish();
                } else if ("search".equalsIgnoreCase(action)) {
                    // keyword is null when the parameter is absent and is passed on as is.
                    String keyword = uri.getQueryParameter("keyword");
                    AutoOneboxActivity.execute(ScoutConnectActivity.this, null, keyword);
                    finish();
                } else if ("mycar".equalsIgnoreCase(action)) {
                    ProfileActivity.executeForResult(ScoutConnectActivity.this, 2132017159, getString(R.string.Title_Profile_For_Vehicle_Settings), Activity.RESULT_OK);
                    finish();
                } else {
                    super.onCreateDelegate();
                }
            }
        }
    }

    @Override
    protected void logKtLaunchEvent() {
        // Skipped while setup is pending; each link handler in this package logs its own code, and
        // this one logs 6.
        if (!FtueActivity.needFtue()) {
            KontagentLogger.INSTANCE.addCustomEvent("MaiTai", "Application_Launch", 6);
        }
    }
}
