/*
 * Shows an optional title bar above an HtmlSdkWebViewContainer, configured from Intent extras
 * keyed by Keys constant names. execute builds that intent and starts the activity. onCreate reads
 * the extras to set orientation, title, user agent, content and DOM storage.
 * onPostExecuteSuccessful turns an action string into an Actions constant, and the matched case
 * finishes the screen or starts a call, route planning, map or share screen using further extras.
 */
package com.fenvovel.scout.module.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.preference.profile.ProfileActivity;
import com.fenvovel.scout.module.share.ShareMainListActivity;
import com.fenvovel.scout.widget.HtmlSdkWebViewContainer;

public class WebViewActivity extends BaseFragmentActivity {
	/**
	 * The sourceActivityType extra is true only when the caller is a ProfileActivity or
	 * FtueActivity. userAgent is added only when non-empty, so onCreate's hasExtra check sees it
	 * only then. Always returns true.
	 */
	public static boolean execute(Activity activity, String title, String content, String userAgent) {
		Intent intent = getBaseIntent(activity, WebViewActivity.class);
		intent.putExtra(BaseFragmentActivity.CommonKeys.sourceActivityType.name(), activity instanceof ProfileActivity || activity instanceof FtueActivity);
		intent.putExtra(Keys.title.name(), title);
		intent.putExtra(Keys.content.name(), content);
		if (userAgent != null && userAgent.length() > 0) {
			intent.putExtra(Keys.userAgent.name(), userAgent);
		}
		activity.startActivity(intent);
		return true;
	}
		
	/**
	 * Each constant's name() is used as the extra key, so renaming a constant changes the key.
	 * execute sets only title, content and userAgent; portraitOnly, phoneNum and
	 * isSwitchOffDomStorage are read in this class but not set by execute.
	 */
	enum Keys {
		title,
		content,
		userAgent,
		feedbackEntity,
		anchorStop,
		searchTerm,
		searchCategory,
		phoneNum,
		portraitOnly,
		pageIndex,
		searchId,
        isSwitchOffDomStorage;
	}


    /**
     * Action strings must match these names exactly, including case. messaging has no case below
     * and falls through to default.
     */
    enum Actions {
        drive,
        map,
        share,
        call,
        exit,
        messaging;
	}


	@Override
	protected BaseModel createModel() {
		return null;
	}


	@Override
	protected void onClickDelegate(View v) {
	}




    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing portraitOnly extra defaults to false, which leaves the orientation unchanged.
		if (getIntent().getBooleanExtra(Keys.portraitOnly.name(), false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        // general web view layout
        setContentView(2131493252);
        // header title view
        TextView title = (TextView) findViewById(2131296636);
        String sTitle = getIntent().getStringExtra(Keys.title.name());
        // A null or empty title hides the whole title container. "Weekend" in any letter case is
        // shown as "This Weekend".
        if (sTitle != null && sTitle.length() > 0) {
			if ("Weekend".equalsIgnoreCase(sTitle)) {
				sTitle = "This Weekend";
			}
            title.setText(sTitle);
        } else {
			findViewById(R.id.commonTitleContainer).setVisibility(View.GONE);
        }
        HtmlSdkWebViewContainer webView = (HtmlSdkWebViewContainer) findViewById(R.id.webViewId);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getWebView().setTag(Boolean.TRUE);
		webView.getWebView().enableTempCache(true);

		if(getIntent().hasExtra(Keys.userAgent.name())) {
			// The extra is appended to the current user agent with no separator, so "Base" plus
			// "Extra" becomes "BaseExtra".
			String newUserAgent = webView.getWebView().getSettings().getUserAgentString() + getIntent().getStringExtra(Keys.userAgent.name());
			webView.getWebView().getSettings().setUserAgentString(newUserAgent);
		}

        String content = getIntent().getStringExtra(Keys.content.name());
        if (content != null) {
            if (content.startsWith("https://")) {
                webView.getWebView().loadUrl(content);
            } else {
                // mime type and encoding string resources
                webView.getWebView().loadDataWithBaseURL("", content, getResources().getString(2131821484),
                        getResources().getString(2131821483), "");
            }
        }
        
        // DOM storage is turned off only when the extra is present and true, and only after the
        // content load has been issued.
        if (getIntent().hasExtra(Keys.isSwitchOffDomStorage.name()) && getIntent().getBooleanExtra(Keys.isSwitchOffDomStorage.name(), false)) {
            webView.getWebView().getSettings().setDomStorageEnabled(false);
        }
    }


	@Override
	public void onPostExecuteSuccessful(String action) {
        // valueOf throws for a null or unknown action name, so an unmatched string never reaches
        // the switch.
        switch (WebViewActivity.Actions.valueOf(action)) {
            case exit:
                finish();
                break;
            case call:
				KontagentLogger.INSTANCE.addCustomEvent("POIInfo","Call_Clicked");
                LahainaUtils.callNumber(this, getIntent().getStringExtra(Keys.phoneNum.name()));
                break;
            case drive:
				KontagentLogger.INSTANCE.addCustomEvent("POIInfo","Drive_Clicked");
                Entity entity = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.entity.name());
                RoutePlanningActivity.execute(this, entity);
                break;
            case map:
				KontagentLogger.INSTANCE.addCustomEvent("POIInfo","Map_Clicked");
				// entityIndex is -1 when the extra is absent and is passed to MapActivity as is.
				int entityIndex = getIntent().getIntExtra(BaseFragmentActivity.CommonKeys.entityIndex.name(), -1);
				CommonSearchResultContainer searchResultContainer = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
				CategoryNode searchCategory = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
				String searchId = getIntent().getStringExtra(BaseFragmentActivity.CommonKeys.searchRequestId.name());
				MapActivity.execute(this, searchCategory, searchId, entityIndex, searchResultContainer);
                break;
			case share:
				KontagentLogger.INSTANCE.addCustomEvent("POIInfo","Share_Clicked");
				Entity shareEntity = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.entity.name());
				ShareMainListActivity.execute(this, shareEntity);
				break;
            default:
                break;
        }
	}


	@Override
	public boolean onPreExecute(String action) {
		return true;
	}
}
