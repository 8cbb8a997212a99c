package com.fenvovel.scout.module.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;

import java.util.ArrayList;

/**
 * Share screen listing SMS and email always, and Facebook and Twitter only when their native app
 * accepts a plain-text send.
 */
public class ShareScoutActivity extends BaseFragmentActivity {
    /**
     * Always returns true once startActivity returns; it never reports false.
     */
    public static boolean execute(Activity activity) {
        Intent intent = getBaseIntent(activity, ShareScoutActivity.class);
        activity.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493218);
    
        // set up header bar
        setTitle(getString(2131821698));
    
        // Keeps the order from createShareScoutList and drops Facebook or Twitter when its app is
        // missing, so the list holds two to four entries.
        ArrayList<ShareItem> items = ShareUtils.filterNativeApplicationInfo(createShareScoutList(), this);
        ShareAdapter listAdapter = new ShareAdapter(this, items);
        ListView listView = (ListView) findViewById(R.id.ShareListView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
                // A share target may not resolve on the device; the exception is logged and the
                // screen stays open instead of crashing.
                try {
                    launchAppIntent((ShareItem) parent.getItemAtPosition(position));
                } catch (ActivityNotFoundException e) {
                    //It indicates no activity exists on the device to handle the selected share intent
                    TnLog.log(LogEnum.LogPriority.warn, ShareScoutActivity.class, "No activity to handle the share intent.");
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence text) {
        ((TextView) findViewById(R.id.shareTitle)).setText(text);
        // Also writes the title into the custom header view, so this must run only after
        // setContentView has inflated it.
        super.setTitle(text);
    }

    @Override
    public void onBackPressed() {
    
        // The flag is set only once a share target has been picked, so backing out without
        // choosing one logs nothing. Removing it means the cancel is logged once per pick.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra(ShareMainListActivity.Keys.shareProgramClicked.name()))) {
            //log the cancel event for the share menu.
            KontagentLogger.INSTANCE.addCustomEvent("Share", "Cancel_Clicked");
            //remove the share flag after logging.
            this.getIntent().removeExtra(ShareMainListActivity.Keys.shareProgramClicked.name());
        }
        super.onBackPressed();
    }

    @Override
    protected void onClickDelegate(View view) {

    }

    /**
     * Each branch logs its click and sets the flag before starting the share, so the flag stays
     * set even if the start throws ActivityNotFoundException.
     */
    private void launchAppIntent(ShareItem item) {
        switch (item.getItemType()) {
            case messaging:
                KontagentLogger.INSTANCE.addCustomEvent("MyProfile", "SMS_Clicked");
                //share button event is added with specific social network, just add the flag to differentiate with app exit case.
                getIntent().putExtra(ShareMainListActivity.Keys.shareProgramClicked.name(), "true");
                ShareUtils.shareViaSms(ShareScoutActivity.this, item);
                break;
            case facebook:
                KontagentLogger.INSTANCE.addCustomEvent("MyProfile", "Facebook_Clicked");
                //share button event is added with specific social network, just add the flag to differentiate with app exit case.
                getIntent().putExtra(ShareMainListActivity.Keys.shareProgramClicked.name(), "true");
                ShareUtils.shareViaFacebook(ShareScoutActivity.this, item);
                break;
            case twitter:
                KontagentLogger.INSTANCE.addCustomEvent("MyProfile", "Twitter_Clicked");
                //share button event is added with specific social network, just add the flag to differentiate with app exit case.
                getIntent().putExtra(ShareMainListActivity.Keys.shareProgramClicked.name(), "true");
                ShareUtils.shareViaTwitter(ShareScoutActivity.this, item);
                break;
            case email:
                KontagentLogger.INSTANCE.addCustomEvent("MyProfile", "Email_Clicked");
                //share button event is added with specific social network, just add the flag to differentiate with app exit case.
                getIntent().putExtra(ShareMainListActivity.Keys.shareProgramClicked.name(), "true");
                ShareMainListActivity.shareViaEmail(ShareScoutActivity.this, item);
                break;
            // Any other type starts nothing and leaves the flag unset.
            default:
                break;
        }
    }

    private ArrayList<ShareItem> createShareScoutList() {
        // Capacity matches the four items added below.
        ArrayList<ShareItem> items = new ArrayList<ShareItem>(4);
        ShareItem facebookItem = new ShareItem(ShareItem.ShareItemType.facebook, getString(2131821613),
                getString(2131821612));
        // An empty subject makes shareViaTwitter and shareViaFacebook use their default subject
        // string; shareViaSms never reads the subject.
        ShareItem twitterItem = new ShareItem(ShareItem.ShareItemType.twitter, "", getString(2131821617));
        ShareItem smsItem =
                new ShareItem(ShareItem.ShareItemType.messaging, "", getString(2131820867));
        ShareItem emailItem = new ShareItem(ShareItem.ShareItemType.email, getString(2131820868),
                getString(2131820866));
        //The items list
        items.add(smsItem);
        items.add(emailItem);
        //facebook and twitter will be listed at the bottom.
        items.add(facebookItem);
        items.add(twitterItem);
        return items;
    }

    // unused stubs
    
    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    public boolean onPreExecute(String requestName) {
        return false;
    }

    @Override
    public void onPostExecuteSuccessful(String requestName) {
    
    }

}
