/*
 * Shows an app update prompt with a button that opens the store page and, while skips remain, a
 * button to dismiss the prompt. The message and title come from the force-update manager, but only
 * when configurable features are already initialized. The back key is ignored, so the prompt
 * cannot be closed that way.
 */
package com.fenvovel.scout.forceupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvovel.LocaleHelper;
import com.fenvovel.scout.R;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;

public class ForceUpdateActivity extends Activity {

    private TextView messageText;
    private Button notNowButoon;
    private TextView titleText;
    private ForceUpdateFeatureManager forceUpdateFeatureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        messageText = (TextView) this.findViewById(R.id.txt_updateMessage);
        notNowButoon = (Button) this.findViewById(R.id.btn_notNow);
        titleText = (TextView) this.findViewById(R.id.txt_updateTitle);

        // If features are not yet initialized, updateUI never runs. The texts keep their layout
        // values, and forceUpdateFeatureManager stays null.
        if (ConfigurableFeaturesManager.getInstance().isFeaturesInitialized()) {
            updateUI();
        }
    }

    @Override
    public void onBackPressed() {
        //nothing to do.
    }

    public void updateClicked(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_url)));
        // FLAG_ACTIVITY_NEW_TASK starts the store view in its own task, and this activity is not
        // finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The activity finishes first. The skip is counted only when features are initialized, so a
     * dismissal before initialization is not counted against the limit.
     */
    public void notNowClicked(View v) {
        this.finish();
        if (ConfigurableFeaturesManager.getInstance().isFeaturesInitialized()) {
            ConfigurableFeaturesManager.getInstance().getForceUpdateFeatureManager().increaseSkipCount();
        }
    }

    private void updateUI() {
        String languageIdentifier = LocaleHelper.getLocaleLanguageIdentifier();
        forceUpdateFeatureManager = ConfigurableFeaturesManager.getInstance().getForceUpdateFeatureManager();
        // Only the identifier "fr_CA", in any letter case, gets the French message. For example,
        // "fr_FR" gets the English one.
        if ("fr_CA".equalsIgnoreCase(languageIdentifier)) {
            messageText.setText(forceUpdateFeatureManager.getMessageFr());
        } else {
            messageText.setText(forceUpdateFeatureManager.getMessageEn());
        }

        // A skippable prompt shows the not-now button and the optional title. Once the stored skip
        // count reaches the limit, the button is hidden and the critical title is shown.
        notNowButoon.setVisibility(forceUpdateFeatureManager.canSkip() ? View.VISIBLE : View.GONE);
        titleText.setText(forceUpdateFeatureManager.canSkip() ? getResources().getString(R.string.update_title_priority_optional) : getResources().getString(R.string.update_title_priority_critical));
    }
}
