/*
 * Shows a help screen locked to portrait, whose two setup buttons each open a page through
 * WebViewActivity.execute; the screen creates no model.
 */
package com.fenvovel.scout.module.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.webview.WebViewActivity;

public class CarConnectHelpActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(2131492917);

	}

	@Override
	protected BaseModel createModel() {
		return null;
	}

	@Override
	protected void onClickDelegate(View v) {
		// Both setup buttons open a web view with the same title string and differ only in the
		// page; clicks from any other view are ignored.
		switch (v.getId()) {
			case R.id.lexus_setup:
				WebViewActivity.execute(this, getString(2131820745),
								"http://www.carlink.example/brand-a", "");
				break;
			case R.id.toyota_setup:
				WebViewActivity.execute(this, getString(2131820745),
						"http://www.carmaker.example/entune/support/quick-start/#!/set-up-scout/", "");
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onPreExecute(String tag) {
		// Returns false for every tag, and the matching success callback below does nothing.
		return false;
	}

	@Override
	public void onPostExecuteSuccessful(String tag) {

	}
}
