/*
 * Hosts a preference screen inside a ProfileFragment; the intent names the preferences XML to
 * show. A ProfileModel runs a chain of account actions. A successful logout triggers sign-up, a
 * successful sign-up triggers sign-in, and a successful sign-in returns RESULT_OK and finishes.
 * Each step is started with postAsync and reported back through onPostExecuteSuccessful. Context
 * menus, preference clicks and phone permission dialog results go to the fragment found under the
 * tag "profileFragmentTag", and a failed step hides the loading indicator.
 */
package com.fenvovel.scout.module.preference.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.view.ContextMenu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.UserAuthenticationManager;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.util.permission.PermissionUtil;

public class ProfileActivity extends BaseFragmentActivity {

	/**
	 * Their names serve as action strings; onPostExecuteSuccessful turns them back with valueOf,
	 * which throws IllegalArgumentException for any other string.
	 */
	enum Actions {requestLogout, requestSignUp, requestSignIn}
	/**
	 * Used by name as intent extra and fragment argument keys.
	 */
	enum Keys {profileFileName, profileTitle}	

	public static boolean execute(Activity activity) {		
		// The default entry shows the main preferences XML with the profile label as its title.
		return execute(activity, R.xml.preferences, activity.getString(R.string.lb_profile));
	}
	
	public static boolean execute(Activity activity, int profileFileName, String profileTitle) {
		Intent intent = new Intent();
		intent.setClass(activity, ProfileActivity.class);
		intent.putExtra(Keys.profileFileName.name(), profileFileName);
		intent.putExtra(Keys.profileTitle.name(), profileTitle);
		activity.startActivity(intent);
		return true;
	}

	/**
	 * Builds the same intent as execute but starts it for a result under the caller's request
	 * code.
	 */
	public static boolean executeForResult(Activity activity, int profileFileName, String profileTitle, int requestCode) {

		Intent intent = new Intent();
		intent.setClass(activity, ProfileActivity.class);
		intent.putExtra(Keys.profileFileName.name(), profileFileName);
		intent.putExtra(Keys.profileTitle.name(), profileTitle);
		activity.startActivityForResult(intent, requestCode);
		return true;

	}

	@Override
	protected BaseModel createModel() {
		return new ProfileModel(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.profile_layout);

		TextView titleView = (TextView) findViewById(R.id.profile_titleLabel);
		titleView.setText(this.getIntent().getStringExtra(Keys.profileTitle.name()));

		// The fragment is created only on a fresh start; after recreation the FragmentManager
		// restores the existing one under the same tag, and adding another would stack a
		// duplicate.
		if (savedInstanceState == null) {
			ProfileFragment fragment = new ProfileFragment();
			Bundle arguments = new Bundle();
			// Falls back to R.xml.preferences when the intent carries no file id.
			arguments.putInt(Keys.profileFileName.name(), getIntent().getIntExtra(Keys.profileFileName.name(), R.xml.preferences));
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction().replace(R.id.profile_root, fragment, "profileFragmentTag").commit();
		}

	}

	@Override
	public boolean onPreExecute(String action) {
		return true;
	}

	@Override
	public void onPostExecuteSuccessful(String action) {
		switch(Actions.valueOf(action)) {
		case requestLogout:
			// Blanks the user fields kept as extras on this activity's intent before sign-up is
			// queued.
			getIntent().putExtra(UserAuthenticationManager.Keys.email.name(), "");
			getIntent().putExtra(UserAuthenticationManager.Keys.firstName.name(), "");
			getIntent().putExtra(UserAuthenticationManager.Keys.lastName.name(), "");
			getIntent().putExtra(UserAuthenticationManager.Keys.password.name(), "");
			postAsync(Actions.requestSignUp.name());
			break;
		case requestSignUp:
			postAsync(Actions.requestSignIn.name());
			// The sign-up response code extra is dropped once sign-in has been posted.
			getIntent().removeExtra(UserAuthenticationManager.Keys.signupResponseCode.name());
			break;
		case requestSignIn:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void onPostExecuteFailed(String action) {
		super.onPostExecuteFailed(action);
		enableLoadingIndicator(false);
	}

	/**
	 * True when the stored secure token is null or empty; ProfileModel uses the same test to
	 * choose between the sign-in and login requests.
	 */
	private boolean needSecureToken() {
		if (UserContextDao.getInstance().getSecureToken() == null || UserContextDao.getInstance().getSecureToken().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request codes 0 and 1 close this screen on success; code 3 with a token present logs
			// in anonymously and opens the dashboard, and any other code is ignored.
			if (requestCode == 0
					|| requestCode == 1) {
				this.finish();
			}

			if (requestCode == 3
					&& !this.needSecureToken()) {
				FtueActivity.loginAnonymous(true);
				DashboardActivity.execute(this);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// The fragment owns the preference rows, so it builds the menu for the long-pressed view.
		this.getFragmentManager().findFragmentByTag("profileFragmentTag").onCreateContextMenu(menu, view, menuInfo);
	}
	
        @Override
        public void onDialogClick(String tag, int button) {
            // For the phone permission dialog the fragment is told about every button; the
            // negative button also records that the user left for settings and opens the app's
            // settings.
            if ("PHONE_PERMISSION_SETTINGS_DIALOG_ID".equals(tag)) {
                ProfileFragment fragment = (ProfileFragment) this.getFragmentManager().findFragmentByTag("profileFragmentTag");
                if (fragment != null) {
                    fragment.handlePhonePermissionDialogClick();
                }
                if (button ==  DialogInterface.BUTTON_NEGATIVE) {
                    if (fragment != null) {
                        fragment.setScreenLeftByPhonePermissionDialogSettingsClick();
                    }
                    PermissionUtil.startPhoneAppSettings();
                }
            }
        }

	/**
	 * Entry point for ContextMenuPreference taps: it reruns the fragment's normal preference click
	 * handling against the fragment's own screen.
	 */
	public boolean onPreferenceTreeClick(Preference preference) {		
		ProfileFragment fragment = (ProfileFragment) this.getFragmentManager().findFragmentByTag("profileFragmentTag");
		return fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), preference);
	}

	/**
	 * Shows or hides the loading overlay; onPostExecuteFailed hides it after a failed step.
	 */
	public void enableLoadingIndicator(boolean isEnabled) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.loading_indicator);		
		if(isEnabled){
			layout.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);			
		}
	}
	
	@Override
	protected void onClickDelegate(View view) {
		// none	
	}

        private final String FRAGMENT_TAG = "profileFragmentTag";
}
