/*
 * Lists every activity that accepts a plain-text ACTION_SEND, sorted by label, and forwards the
 * share to the one tapped. Callers start it through execute, which puts the title, subject and
 * content in the intent. onCreate reads the title, and launchAppIntent later reads the subject and
 * content to build an explicit send intent for the chosen component. Picking an app logs an
 * analytics event and marks the intent with shareProgramClicked, which onBackPressed checks to log
 * a cancel. Rows come from the nested ShareAdapter over ResolveInfo, not the package-level
 * ShareAdapter over ShareItem.
 */
package com.fenvovel.scout.module.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareFullListActivity extends BaseFragmentActivity {

	/**
	 * Maps lower-cased app labels to share event names. Two labels give the same clipboard event,
	 * and labels not listed log nothing.
	 */
	private static final Map<String, String> launchToEventMap = new HashMap<String, String>();

	static {
		launchToEventMap.put("gmail", "Gmail_Clicked");
		launchToEventMap.put("twitter", "Twitter_Clicked");
		launchToEventMap.put("google+", "Google+_Clicked");
		launchToEventMap.put("friend stream", "Friend_Stream_Clicked");
		launchToEventMap.put("notes", "Notes_Clicked");
		launchToEventMap.put("keep", "Keep_Clicked");
		launchToEventMap.put("drive", "GDrive_Clicked");
		launchToEventMap.put("bluetooth", "Bluetooth_Clicked");
		launchToEventMap.put("clipboard", "Clipboard_Clicked");
		launchToEventMap.put("copy to clipboard", "Clipboard_Clicked");
	}

	/**
	 * Always returns true. A null subject or content passes straight through to launchAppIntent.
	 */
	public static boolean execute(Activity activity, String title, String subject, String content) {
		Intent intent = getBaseIntent(activity, ShareFullListActivity.class);
		intent.putExtra(Keys.title.name(), title);
		intent.putExtra(Keys.subject.name(), subject);
		intent.putExtra(Keys.content.name(), content);
		activity.startActivity(intent);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main_list);
		// setTitle is overridden to also write into the layout's shareTitle view, so it has to run
		// after setContentView.
		setTitle(getIntent().getStringExtra(Keys.title.name()));

		List<ResolveInfo> shareItems = findAppsForSharing();
		ShareAdapter appsArray = new ShareAdapter(this, shareItems);
		ListView shareList = (ListView) findViewById(R.id.ShareListView);
		shareList.setAdapter(appsArray);
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				launchAppIntent((ResolveInfo) parent.getItemAtPosition(position));
			}
		});
	}

	@Override
	protected BaseModel createModel() {
		return null;
	}

	@Override
	protected void onClickDelegate(View _view) {
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView titleView = (TextView)findViewById(R.id.shareTitle);
		titleView.setText(title);
		super.setTitle(title);
	}

	@Override
	public void onBackPressed() {
		// The flag exists only after an app was picked, so backing out then logs Cancel_Clicked.
		// Removing the flag stops a later back press from logging again.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(Keys.shareProgramClicked.name()))) {
			KontagentLogger.INSTANCE.addCustomEvent("Share", "Cancel_Clicked");
			getIntent().removeExtra(Keys.shareProgramClicked.name());
		}
		super.onBackPressed();
	}

	private void launchAppIntent(ResolveInfo _chosenApp) {
		logKontagentEvent(_chosenApp.loadLabel(getPackageManager()).toString());
		ActivityInfo activityInfo = _chosenApp.activityInfo;
		// Targets the exact component that was picked rather than letting the system offer its own
		// chooser.
		ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.setComponent(componentName);
		shareIntent.setType("text/plain");

		String subject = getIntent().getStringExtra(Keys.subject.name());
		String content = getIntent().getStringExtra(Keys.content.name());
		// A missing or empty subject falls back to the invite subject; content is sent as given.
		if (subject == null || subject.length() <= 0) {
			subject = ShareFullListActivity.this.getString(R.string.scout_share_invite_subject);
		}
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(shareIntent);
	}

	private void logKontagentEvent(final String appName) {
		// An empty label returns before the flag is set, so no cancel event can follow.
		if (null == appName || 0 == appName.length())
			return;

		// Lower-casing lets "Gmail" and "GMAIL" both match the "gmail" entry.
		String temp = appName.toLowerCase();
		String storedVal = launchToEventMap.get(temp);
		if (!TextUtils.isEmpty(storedVal)) {
			KontagentLogger.INSTANCE.addCustomEvent("Share", storedVal);
		}

		// The flag is set even when the label has no mapped event, so any picked app makes
		// onBackPressed log a cancel.
		getIntent().putExtra(Keys.shareProgramClicked.name(), "true");
	}

	private List<ResolveInfo> findAppsForSharing() {
		Intent searchIntent = new Intent(Intent.ACTION_SEND, null);
		searchIntent.addCategory(Intent.CATEGORY_DEFAULT);
		searchIntent.setType("text/plain");
		List<ResolveInfo> allApps = getPackageManager().queryIntentActivities(searchIntent, 0);
		// String.compareTo is case-sensitive, so labels starting with an uppercase letter sort
		// before lowercase ones. Each comparison loads both labels again.
		Collections.sort(allApps, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo r1, ResolveInfo r2) {
                return (r1.loadLabel(getPackageManager()).toString()).compareTo(r2.loadLabel(getPackageManager()).toString());
            }
        });
		return allApps;
	}

	@Override
	public void onPostExecuteSuccessful(String string) {

	}

	@Override
	public boolean onPreExecute(String string) {
		return false;
	}

	enum Keys {
		title, subject, content, shareProgramClicked
	}

	private class ShareAdapter extends ArrayAdapter<ResolveInfo> {

		private static final int MAIN_LAYOUT_ID = R.layout.share_item;

		public ShareAdapter(Context _context, List<ResolveInfo> dataSource) {
			super(_context, MAIN_LAYOUT_ID, dataSource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View resultView = convertView;
			if (resultView == null) {
				// Inflates only when no recycled row is given; bindView then overwrites the icon
				// and label in both cases.
				resultView = createShareItemView(parent);
			}
			bindView(position, resultView);
			return resultView;
		}

		private View createShareItemView(ViewGroup parent) {
			return getLayoutInflater().inflate(R.layout.share_item, parent, false);
		}

		private void bindView(int position, View resultView) {
			final PackageManager pm = getPackageManager();
			((ImageView)resultView.findViewById(R.id.shareListItemActivityIcon)).setImageDrawable(getItem(position).loadIcon(pm));
			((TextView)resultView.findViewById(R.id.shareListItemActivityName)).setText(getItem(position).loadLabel(pm));
		}
	}

}
