/*
 * Rating prompt whose layout depends on the request_app_rating_the_first_time extra, which
 * defaults to false. Rating and closing both pass the user's answer to the AppRatingFeatureManager
 * held by ConfigurableFeaturesManager, which moves the rate state; from state 3, for example,
 * rating gives 5 and closing gives 4. Rating also logs RATE_APP and opens a string resource as a
 * VIEW URI in a new task.
 */
package com.fenvovel.scout.module.rating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.TnLogshedLog;

public class RateUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean first_time = getIntent().getBooleanExtra("request_app_rating_the_first_time", false);
        setContentView(first_time ? 2131492896 : 2131492895);
    }

    public void rateUsClicked(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(2131821543)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ConfigurableFeaturesManager.getInstance()
                .getAppRatingFeatureManager()
                .handleUserResponse(false, true);
        TnLogshedLog.processUserFeedbackLog(LogshedConstants.UserFeedbackType.RATE_APP, "");
        startActivity(intent);
        finish();
    }

    /**
     * Records the answer as not rated and logs CANCEL. The rate state is left unchanged if
     * features are not yet initialized.
     */
    public void closeDialog(View v) {
        ConfigurableFeaturesManager.getInstance()
                .getAppRatingFeatureManager()
                .handleUserResponse(false, false);
        TnLogshedLog.processUserFeedbackLog(LogshedConstants.UserFeedbackType.CANCEL, "");
        finish();
    }
}
