/*
 * Sends the user straight to address capture for home or work, then to the dashboard. The host
 * activity's intent carries the chosen type between execute and onCreateDelegate. Whatever result
 * the capture screen returns, the user lands on the dashboard and the host activity is finished.
 */
package com.fenvovel.scout.module.applinks.searchwidget;

import android.content.Intent;
import android.view.View;

import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.address.ac.AddressCaptureActivity;
import com.fenvovel.scout.module.applinks.common.EntityValidateFragment;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;
import com.fenvovel.scout.module.dashboard.DashboardActivity;

/**
 * As user is setting home&work, user will be directed to ac page directly
 * and go to dashboard after finishing editing the address.
 */
public class SearchWidgetFragment extends EntityValidateFragment {

	enum Keys {
		selectType
	}

	public SearchWidgetFragment() {
		super("SearchWidgetFragment");
	}

	public static void execute(BaseFragmentActivity activity, AppLinksSelectType selectType) {
		SearchWidgetFragment fragment = new SearchWidgetFragment();
		// The type goes on the host activity's intent, not in fragment arguments, so
		// onCreateDelegate reads it back through getActivity().getIntent(); both sides must use
		// Keys.selectType.name() as the key.
		activity.getIntent().putExtra(Keys.selectType.name(),
				selectType.name());
		fragment.show(activity.getSupportFragmentManager(),
				"SearchWidgetFragment");
	}

	@Override
	protected void onCreateDelegate() {

		// valueOf throws if the extra is missing (null) or is not a constant name, so execute must
		// have run on this host activity first.
		AppLinksSelectType selectType = AppLinksSelectType.valueOf(getActivity().getIntent().getStringExtra(Keys.selectType.name()));

		// Any type other than setupHome, including setupWork, opens work capture; the two cases
		// use request codes 10 and 11.
		if (AppLinksSelectType.setupHome == selectType) {
			AddressCaptureActivity.executeForResult(this, AddressCaptureActivity.Types.home,
					10);
		} else { //work
			AddressCaptureActivity.executeForResult(this, AddressCaptureActivity.Types.work,
					11);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Neither requestCode nor resultCode is checked, so cancelling address capture also leads
		// to the dashboard and finishes the host.
		DashboardActivity.execute(getActivity());
		getActivity().finish();
	}

	@Override
	protected void onClickDelegate(View v) {
	}

	@Override
	protected BaseModel createModel() {
		return null;
	}

	@Override
	public boolean onPreExecute(String path) {
		return false;
	}

	@Override
	public void onPostExecuteSuccessful(String path) {
	}
}
