/*
 * Handles launches from the search widget, reading a command name from the "setup_address" extra.
 * For external requests whose home or work address is already saved, the setup command becomes a
 * drive command, and a MaiTai request URI is put on the intent. Setup commands still left are
 * recorded in AppLinksDao and handed to ApplinksDispatcher. Every other command goes to the
 * parent's handling.
 */
package com.fenvovel.scout.module.applinks.searchwidget;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.data.store.AppLinksDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.applinks.ApplinksDispatcher;
import com.fenvovel.scout.module.applinks.maitai.IMaiTaiConstants;
import com.fenvovel.scout.module.applinks.maitai.MaiTaiActivity;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;
import com.fenvovel.scout.module.searchwidget.maitai.MaiTaiCommand;
import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand.Command;

public class SearchWidgetLinkActivity extends MaiTaiActivity implements IMaiTaiConstants {

    @Override
    protected void onCreateDelegate() {

        setNeedValidateDevKey(false);

        String cmd = getIntent().getStringExtra("setup_address");
        String requestOrigin = getIntent().getStringExtra("request_origin");

        // A missing or unknown command name makes valueOf throw (null also throws), which is
        // swallowed and leaves command null, so the parent's handling runs.
        Command command = null;
        try {
            command = Command.valueOf(cmd);
        } catch (Exception e) {

        }

        // Example: request_origin "External", command setupHome and a saved home address give
        // REQUEST_URI from fromDriveTo(true) and command driveHome, so the setup branch below is
        // skipped and super runs with the changed intent.
        if (requestOrigin != null && requestOrigin.equalsIgnoreCase("external")) {
            Entity home = HomeWorkDao.getInstance().getHomeAddress();
            Entity work = HomeWorkDao.getInstance().getWorkAddress();
            if (Command.setupHome == command && home != null) {
                String launchCarForHome = MaiTaiCommand.fromDriveTo(true);
                getIntent().putExtra("REQUEST_URI", launchCarForHome);
                command = Command.driveHome;
            } else if (Command.setupWork == command && work != null){
                String launchCarForWork = MaiTaiCommand.fromDriveTo(false);
                getIntent().putExtra("REQUEST_URI", launchCarForWork);
                command = Command.driveWork;
            }
        }

        // Only setups that were not converted reach here: requests that are not external, or
        // external ones with no saved address.
        if (Command.setupHome == command || Command.setupWork == command) {
            AppLinksDao.getInstance().setComingFrom(AppLinksDao.ComingFrom.searchwidget);
            AppLinksSelectType type = command == Command.setupHome ? AppLinksSelectType.setupHome
                : AppLinksSelectType.setupWork;
            AppLinksDao.getInstance().setSelectType(type);

            ApplinksDispatcher.execute(SearchWidgetLinkActivity.this);
            finish();
        } else {
            super.onCreateDelegate();
        }
    }

    @Override
    protected void logKtLaunchEvent() {
        // Logged on every launch, unlike the link handler that skips logging while setup is
        // pending.
        KontagentLogger.INSTANCE.addCustomEvent("MaiTai", "Application_Launch", 3);
    }
}
