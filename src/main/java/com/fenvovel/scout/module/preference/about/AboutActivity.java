/*
 * Shows an About screen: during onCreate it sets the title, lists the build, library version and
 * user id, and loads a legal page chosen by locale into an embedded web view. A SecretKeyTrigger
 * watches touches on the title and calls back onSecretKeyTriggered, which opens the secret keys
 * screen. There is no model, so the base activity's async hooks do no work here, and onPreExecute
 * lets every action proceed.
 */
package com.fenvovel.scout.module.preference.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.foundation.util.StringUtil;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.secretkeys.SecretKeysActivity;
import com.fenvovel.scout.util.SecretKeyTrigger;
import com.fenvovel.scout.util.SecretKeyTriggerListener;
import com.fenvovel.scout.widget.HtmlSdkWebViewContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class AboutActivity extends BaseFragmentActivity implements
        SecretKeyTriggerListener {

    /**
     * Starts the screen with the base activity's standard intent and always reports success.
     */
    public static boolean execute(Activity activity) {
        activity.startActivity(getBaseIntent(activity, AboutActivity.class));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        addSecretMenuOpenAction();
        addAppGeneralInfo();
        addMapInfo();
    }

    @Override
    protected BaseModel createModel() {
        // No model is created because everything shown is built synchronously in onCreate.
        return null;
    }

    @Override
    protected void onClickDelegate(View view) {
        // none
    }

    @Override
    public boolean onPreExecute(String action) {
        return true; // always allow to proceed
    }

    @Override
    public void onPostExecuteSuccessful(String action) {
        // none
    }

    @Override
    public void onSecretKeyTriggered() {
        SecretKeysActivity.execute(this);
    }

    /**
     * The trigger is installed on the same label whose text is set, so the title also serves as
     * the hidden entry point.
     */
    private void addSecretMenuOpenAction() {
        TextView titleView = (TextView) findViewById(R.id.profile_titleLabel);
        String titleStr = getString(R.string.abaout_title);
        titleView.setText(titleStr);
        // taps on the title's corners, clockwise from the top left, open the hidden settings
        titleView.setOnTouchListener(new SecretKeyTrigger(new Vector<SecretKeyTrigger.CLICK_AREA>(Arrays.asList(
                SecretKeyTrigger.CLICK_AREA.LEFT_TOP, SecretKeyTrigger.CLICK_AREA.RIGHT_TOP,
                SecretKeyTrigger.CLICK_AREA.RIGHT_BOTTOM, SecretKeyTrigger.CLICK_AREA.LEFT_BOTTOM)), this));
    }

    /**
     * Builds three lines joined with newlines: the app version formatted from the build info, a
     * fixed library version string, and the current user id.
     */
    private void addAppGeneralInfo() {
        final String staticVersionInfo = getString(R.string.a_v,
                ScoutContextHelper.getInstance().getBuildInfo());
        final TextView aboutVersionTextView = (TextView) findViewById(R.id.aboutVersion);
        final List<String> textList = new ArrayList<String>();
        textList.add(staticVersionInfo);
        String libVersion = "HEAD-7215-PAS6.0.3_SunsetMarketRelease-4-g03a965ab6 UIERenreTor-oem-release.2.2.66.aar";
        textList.add(libVersion);
        textList.add(ScoutContextHelper.getInstance().getUserId());
        aboutVersionTextView.setText(StringUtil.join(textList, "\n"));
    }

    private void addMapInfo() {
        final HtmlSdkWebViewContainer webViewContainer = (HtmlSdkWebViewContainer) findViewById(R.id.webViewId);
        webViewContainer.getWebView().setTag(Boolean.TRUE);
        webViewContainer.getWebView().enableTempCache(true);
        Locale currentLocale = TnApplication.application.getResources()
                .getConfiguration().locale;
        // Locale.CANADA is English Canada (en_CA), so it gets the French page too, as do Canadian
        // French and any locale whose language is fr; every other locale, for example en_US, gets
        // the default page.
        if (currentLocale.equals(Locale.CANADA_FRENCH)
                || currentLocale.equals(Locale.CANADA)
                || currentLocale.getLanguage().equals("fr")) {
            webViewContainer.getWebView().loadUrl(
                    "https://m.example/legal/scout/about2fr.html");
        } else {

            webViewContainer.getWebView().loadUrl(
                    "https://m.example/legal/scout/about2.html");
        }

    }
}
