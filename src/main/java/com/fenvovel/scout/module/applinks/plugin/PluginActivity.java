/*
 * Handles a launch of the plug-in entry point by turning its data uri into addresses and handing
 * them on. onCreateDelegate logs the launch and posts the "parse" action. PluginModel runs that
 * action in the background, and it stores the parser's addresses and select type in the
 * AppLinksDao singleton. When the action succeeds, doPostParse reads the addresses back from the
 * same singleton. It either shows an error dialog, whose click finishes the activity, or it
 * records the origin and identification id, calls ApplinksDispatcher.execute and finishes.
 */
package com.fenvovel.scout.module.applinks.plugin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.data.store.AppLinksDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.applinks.ApplinksDispatcher;
import com.fenvovel.scout.module.applinks.common.AppLinksActivity;
import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginActivity extends AppLinksActivity {

    /**
     * Action names travel as strings through postAsync and are turned back with valueOf here and
     * in PluginModel, so renaming a constant changes both sides.
     */
    enum Actions {
        parse,
    }

    @Override
    protected void onClickDelegate(View v) {

    }

    @Override
    protected void onCreateDelegate() {
        // Logging happens before the async parse is posted, so the raw launch is recorded even
        // when parsing later fails.
        sendKtLogForLaunchUrl(); //send Kontagent report
        postAsync(Actions.parse.name());
    }

    @Override
    protected void logKtLaunchEvent() {
        // The id is the browser application id extra or, failing that, the data uri string, so a
        // uri that merely contains "calendar" also counts as the first case.
        String Id = getIdentificationId();
        if (Id != null && Id.contains("calendar")) {
            KontagentLogger.INSTANCE.addCustomEvent("MaiTai", "Application_Launch", 1/*=Calendar*/);
        } else {
            KontagentLogger.INSTANCE.addCustomEvent("MaiTai", "Application_Launch", 2);
        }
    }

    @Override
    public boolean onPreExecute(String actionName) {
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String actionName) {
        try {
            // An unknown name makes valueOf throw, and that exception is caught and dropped along
            // with any thrown by doPostParse, so the activity then stays open with no dialog.
            switch (Actions.valueOf(actionName)) {
                case parse:
                    doPostParse();
                    break;
            }
        } catch (Exception ignore) {
        }

    }

    @Override
    protected BaseModel createModel() {
        return new PluginModel(this);
    }

    @Override
    public void onDialogClick(String tag, int which) {
        //process the case that the selected addresses invalid
        if ("ERROR".equals(tag)) {
            // Only the dialog shown by doPostParse uses the "ERROR" tag, so any button on it
            // closes the activity.
            finish();
        } else {
            super.onDialogClick(tag, which);
        }
    }

    private void doPostParse() {
        // This list is the one PluginModel stored during the background parse, so it must run
        // after doInBackground.
        final boolean go = addressesValid(AppLinksDao.getInstance().getAddresses());
        if (!go) {
            showMessageDialog("ERROR", 2131820615, 2131821376, true);
        } else {
            // The origin and id are stored in the shared DAO before the dispatch call.
            AppLinksDao.getInstance().setComingFrom(AppLinksDao.ComingFrom.plugin);
            AppLinksDao.getInstance().setIdentificationId(getIdentificationId());//set firstIntent
            ApplinksDispatcher.execute(this);
            finish();
        }
    }

    private boolean addressesValid(ArrayList<AppLinksAddress> addresses) {
        // Null and empty lists both count as zero, and one invalid entry rejects the whole list.
        int count = addresses == null ? 0 : addresses.size();
        if (count == 0) {
            return false;
        }
        for (AppLinksAddress address : addresses) {
            if (!address.isValid()) {
                return false;
            }
        }
        return true;
    }

    /*read launchIntent and return applicationId or urlString*/
    private String getIdentificationId() {
        Intent launchIntent = getIntent();
        String applicationId = null;
        if (launchIntent.getExtras() != null) {
            applicationId = launchIntent.getExtras().getString("com.android.browser.application_id");
        }
        // An extra that is blank after trimming falls back to the data uri; with neither present
        // the result is null.
        if ((applicationId == null || applicationId.trim().length() == 0) && launchIntent.getData() != null) {
            applicationId = launchIntent.getData().toString();
        }
        return applicationId;
    }

    private void sendKtLogForLaunchUrl() {
        Intent launchIntent = getIntent();
        String action = launchIntent.getAction();
        Uri uri = launchIntent.getData();
        JSONObject params = new JSONObject();
        try {
            params.put("Action", action);
            // In org.json, putting a null value removes the key, so "Url" (and "Action" when the
            // action is null) is left out of the logged JSON.
            params.put("Url", uri == null ? null : uri.toString());
            KontagentLogger.INSTANCE.addCustomEvent("MaiTai",
                    "",
                    "",
                    "Url_Launch",
                    -1,
                    -1,
                    params.toString());
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "Error logging Plugin URL");
        }
    }
}
