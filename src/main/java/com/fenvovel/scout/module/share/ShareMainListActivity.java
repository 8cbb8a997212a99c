/*
 * Offers a fixed set of share targets for a place (Entity) and shares a message built from its
 * name, address and a short link. onCreate builds facebook, twitter, email and more items, passes
 * them through ShareUtils and shows them, then starts a background tiny-URL request run by
 * ShareMainListModel. If a row is tapped before the link exists, the tapped type is stored and a
 * progress dialog waits; when the request succeeds or fails, launchApp rebuilds the item with the
 * link or a fallback and dispatches it by type. The intent's extras carry the state between these
 * steps: entity, s4aTinyUrl, shareItemName, isRequestingTinyURL and shareProgramClicked.
 */
package com.fenvovel.scout.module.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseDialogFragment;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.webview.WebViewActivity;
import com.fenvovel.scout.util.AddressUtil;

import java.util.ArrayList;

public class ShareMainListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    public static boolean execute(Activity currentActivity, Entity entity) {
        // When started from WebViewActivity the analytics category is "POIInfo"; other callers get
        // the default "Share".
        Intent intent = getExecuteIntent(currentActivity, entity, currentActivity.getClass().getName().equals(WebViewActivity.class.getName()) ? "POIInfo" : null);
        currentActivity.startActivity(intent);
        return true;
    }

    public static boolean executeForResult(BaseDialogFragment baseDialog, Entity entity, int requestCode) {
        // No shareFrom extra is set, so events from this path use the "Share" category.
        Intent intent = getExecuteIntent(baseDialog.getActivity(), entity, null);
        baseDialog.startActivityForResult(intent, requestCode);
        return true;
    }

    private static Intent getExecuteIntent(Activity currentActivity, Entity entity, String sharedFrom) {
        Intent intent = getBaseIntent(currentActivity, ShareMainListActivity.class);
        intent.putExtra(Keys.entity.name(), entity);
        if (sharedFrom != null)
            intent.putExtra(Keys.shareFrom.name(), sharedFrom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_main_list);
        String title = getString(R.string.scout_share_tab);
        setTitle(title);

        // The empty URL here only fills the displayed list; the item actually shared is rebuilt by
        // getSelectedItem from the current s4aTinyUrl.
        ArrayList<ShareItem> items = createShareLocationList((Entity) getIntent().getParcelableExtra(Keys.entity.name()),
                "");
        items = ShareUtils.filterNativeApplicationInfo(items, this);
        ShareAdapter appsArray = new ShareAdapter(this, items);
        ListView shareList = (ListView) findViewById(R.id.ShareListView);
        shareList.setAdapter(appsArray);
        shareList.setOnItemClickListener(this);
        // Because the link is requested on open, a tap after the request finishes finds s4aTinyUrl
        // set and launches without waiting.
        postAsync(ShareMainListActivity.Actions.requestTinyUrl.name());
    }

    @Override
    public boolean onPreExecute(String string) {
        switch (ShareMainListActivity.Actions.valueOf(string)) {
            case requestTinyUrl:
                // onItemClick reads this flag and waits on the running request instead of posting
                // a second one.
                getIntent().putExtra(ShareMainListActivity.Keys.isRequestingTinyURL.name(), true);
                break;
        }
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String string) {
        switch (ShareMainListActivity.Actions.valueOf(string)) {
            case requestTinyUrl:
                // This is also reached by the request started in onCreate. With no tapped type
                // stored, launchApp only hides the dialog and clears the flag.
                launchApp();
                break;
        }
    }

    private void launchApp() {
        hideProgressDialog(ShareMainListActivity.Actions.requestTinyUrl.name());
        getIntent().putExtra(Keys.isRequestingTinyURL.name(), false);
        // onItemClick stores the tapped type as an enum extra; null means nothing was tapped while
        // the request ran.
        ShareItem.ShareItemType itemType = (ShareItem.ShareItemType) getIntent().getExtras().get(Keys.shareItemName.name());
        if (itemType != null) {
            try {
                launchAppIntent(getSelectedItem(itemType));
            } catch (ActivityNotFoundException e) {
                TnLog.log(LogEnum.LogPriority.warn, ShareMainListActivity.class, "No activity to handle the share intent.");
            }
        }
    }

    @Override
    public void onPostExecuteFailed(String string) {
        super.onPostExecuteFailed(string);
        switch (ShareMainListActivity.Actions.valueOf(string)) {
            case requestTinyUrl:
                // A failure still launches the share: with no s4aTinyUrl, getShareItem puts the
                // coordinate_us string in place of the link.
                launchApp();
                break;
        }
    }

    @Override
    protected BaseModel createModel() {
        return new ShareMainListModel(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = (TextView) findViewById(R.id.shareTitle);
        titleView.setText(title);
        super.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Keys.shareProgramClicked.name()))) {
            KontagentLogger.INSTANCE.addCustomEvent("Share", "Cancel_Clicked");
            getIntent().removeExtra(Keys.shareProgramClicked.name());
        }
        super.onBackPressed();
    }

    private void launchAppIntent(ShareItem shareItem) {
        // A null item comes from getSelectedItem for a null type, or from getShareItem for a type
        // it has no case for, such as messaging. Either way nothing is logged or launched.
        if (shareItem != null) {
            ShareUtils.setEtaShared(true);
            ShareUtils.filterNativeApplicationInfo(shareItem, this);
            String kontagentCategory = getKontagentCategoryFromIntent();
            // Every branch except more logs its event, sets shareProgramClicked and hands the item
            // to a sharer. more logs its event and opens ShareFullListActivity with the item's
            // subject and content; that screen tracks its own picks.
            switch (shareItem.getItemType()) {
                case messaging:
                    KontagentLogger.INSTANCE.addCustomEvent(kontagentCategory, "SMS_Clicked");
                    getIntent().putExtra(Keys.shareProgramClicked.name(), "true");
                    ShareUtils.shareViaSms(this, shareItem);
                    break;
                case email:
                    KontagentLogger.INSTANCE.addCustomEvent(kontagentCategory, "Email_Clicked");
                    getIntent().putExtra(Keys.shareProgramClicked.name(), "true");
                    shareViaEmail(this, shareItem);
                    break;
                case facebook:
                    KontagentLogger.INSTANCE.addCustomEvent(kontagentCategory, "Facebook_Clicked");
                    getIntent().putExtra(Keys.shareProgramClicked.name(), "true");
                    ShareUtils.shareViaFacebook(this, shareItem);
                    break;
                case more:
                    KontagentLogger.INSTANCE.addCustomEvent(kontagentCategory, "More_Clicked");
                    ShareFullListActivity.execute(this, getString(R.string.scout_share_tab), shareItem.getSubject(), shareItem.getContent());
                    break;
                case twitter:
                    KontagentLogger.INSTANCE.addCustomEvent(kontagentCategory, "Twitter_Clicked");
                    getIntent().putExtra(Keys.shareProgramClicked.name(), "true");
                    ShareUtils.shareViaTwitter(this, shareItem);
                    break;
            }
        }
    }

    /**
     * The type message/rfc822 lets the system pick a mail app. The content is parsed as HTML so
     * the body keeps the markup from buildHtmlContent. A missing subject falls back to the invite
     * subject, and a missing handler throws ActivityNotFoundException, which callers in this class
     * catch.
     */
    public static void shareViaEmail(Activity activity, ShareItem shareItem) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String subject = shareItem.getSubject();
        if (subject == null || subject.length() <= 0) {
            subject = activity.getResources().getString(R.string.scout_share_invite_subject);
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareItem.getContent()));
        emailIntent.setType("message/rfc822");
        activity.startActivity(emailIntent);
    }

    public enum Actions {
        requestTinyUrl
    }

    public enum Keys {
        entity, s4aTinyUrl, shareFrom, shareProgramClicked, isRequestingTinyURL, shareItemName
    }

    @Override
    public boolean needShowErrorToast(String string) {
        // Tiny-URL failures show no toast because onPostExecuteFailed still shares using the
        // fallback link.
        if (ShareMainListActivity.Actions.requestTinyUrl.name().equals(string)) {
            return false;
        }
        return super.needShowErrorToast(string);
    }

    @Override
    protected void onClickDelegate(View _view) {
    }

    @Override
    public void onDialogCancel(String actionKey) {
        // Cancelling the wait dialog gives up on sharing and returns RESULT_CANCELED, which
        // executeForResult callers receive.
        if (ShareMainListActivity.Actions.requestTinyUrl.name().equalsIgnoreCase(actionKey)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private ArrayList<ShareItem> createShareLocationList(Entity shareEntity, String url) {
        // A null name is treated as empty. An empty name makes the formatted address stand in for
        // it in the title.
        String shareEntityName = shareEntity.getName();
        if (shareEntityName == null) {
            shareEntityName = "";
        }

        String addressStr = AddressUtil.formulateAddress(shareEntity.getAddress());
        String title = getString(R.string.scout_share_invite_subject_with_poi, shareEntityName.length() == 0 ? addressStr : shareEntityName);

        ArrayList<ShareItem> shareList = new ArrayList<>();

        shareList.add(new ShareItem(ShareItem.ShareItemType.facebook, title, buildPlainContent(shareEntityName, addressStr, url)));
        // The Twitter text uses the name or, when there is none, only the street part of the
        // address.
        shareList.add(new ShareItem(ShareItem.ShareItemType.twitter, title, buildTwitterContent(shareEntityName.length() == 0 ? getCompactStreetAddress(shareEntity.getAddress()) : shareEntityName, url)));
        shareList.add(new ShareItem(ShareItem.ShareItemType.email, title, buildHtmlContent(shareEntityName, addressStr, url)));
        shareList.add(new ShareItem(ShareItem.ShareItemType.more, title, buildPlainContent(shareEntityName, addressStr, url)));

        return shareList;
    }

    private ShareItem getShareItem(Entity shareEntity, String url, ShareItem.ShareItemType type) {
        String shareEntityName = shareEntity.getName();
        if (shareEntityName == null) {
            shareEntityName = "";
        }
        String addressStr = AddressUtil.formulateAddress(shareEntity.getAddress());
        String title = getString(R.string.scout_share_invite_subject_with_poi, shareEntityName.length() == 0 ? addressStr : shareEntityName);
        // "SYS_ERROR" and missing or empty URLs all become the coordinate_us string, so every item
        // built here carries a link.
        if ("SYS_ERROR".equals(url) || TextUtils.isEmpty(url)) {
            url = getString(R.string.coordinate_us);
        }
        ShareItem item;
        switch (type) {
            case facebook:
                item = new ShareItem(ShareItem.ShareItemType.facebook, title, buildPlainContent(shareEntityName, addressStr, url));
                break;
            case twitter:
                item = new ShareItem(ShareItem.ShareItemType.twitter, title, buildTwitterContent(shareEntityName.length() == 0 ? getCompactStreetAddress(shareEntity.getAddress()) : shareEntityName, url));
                break;
            case email:
                item = new ShareItem(ShareItem.ShareItemType.email, title, buildHtmlContent(shareEntityName, addressStr, url));
                break;
            case more:
                item = new ShareItem(ShareItem.ShareItemType.more, title, buildPlainContent(shareEntityName, addressStr, url));
                break;
            default:
                // Of the current constants, only messaging reaches this branch.
                item = null;
                break;
        }
        return item;
    }

    private String getCompactStreetAddress(Address address) {
        String streetAddr = AddressUtil.formulateAddress(address);
        if (streetAddr != null) {
            // Keeps the text before the first comma, so "street, city, region" becomes "street". A
            // string with no comma is returned whole, and null passes through unchanged.
            int i = streetAddr.indexOf(",");
            if (i != -1) {
                streetAddr = streetAddr.substring(0, i);
            }
        }
        return streetAddr;
    }

    private String getKontagentCategoryFromIntent() {
        // The analytics category is the shareFrom extra when present, otherwise "Share".
        return getIntent().hasExtra(Keys.shareFrom.name()) ? getIntent().getStringExtra(Keys.shareFrom.name()) : "Share";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String url = getIntent().getStringExtra(Keys.s4aTinyUrl.name());
            // Without a link yet, the tapped type is stored and the dialog is shown. A request is
            // posted only if none is running; otherwise the running one calls launchApp with the
            // stored type.
            if ((url == null) || url.length() <= 0) {
                getIntent().putExtra(Keys.shareItemName.name(), (ShareItem.ShareItemType) view.getTag());
                boolean shouldPost = !getIntent().getBooleanExtra(Keys.isRequestingTinyURL.name(), false);
                showProgressDialog(ShareMainListActivity.Actions.requestTinyUrl.name(), getString(R.string.please_wait), true);
                if (shouldPost) {
                    postAsync(ShareMainListActivity.Actions.requestTinyUrl.name());
                }
            } else {
                // With the link ready, the item is rebuilt and launched at once.
                launchAppIntent(getSelectedItem((ShareItem.ShareItemType) view.getTag()));
            }
        } catch (ActivityNotFoundException e) {
            TnLog.log(LogEnum.LogPriority.warn, ShareMainListActivity.class, "No activity to handle the share intent.");
        }
    }

    private ShareItem getSelectedItem(ShareItem.ShareItemType itemType) {
        if (itemType == null) {
            return null;
        }
        // The item is always rebuilt from the entity and the current s4aTinyUrl, so the shared
        // text carries the link even though the listed items were built with an empty one.
        return getShareItem((Entity) getIntent().getParcelableExtra(ShareMainListActivity.Keys.entity.name()),
                getIntent().getStringExtra(ShareMainListActivity.Keys.s4aTinyUrl.name()), itemType);
    }

    private String buildHtmlContent(String addrName, String addrStr, String url) {
        // The link is passed three times, in the second, fourth and fifth positions, so the mail
        // string can place it more than once around the name and address.
        return getString(R.string.scout_share_address_content_mail,
                addrName,
                url,
                addrStr,
                url,
                url);
    }

    private String buildPlainContent(String addrName, String addrStr, String url) {
        // A non-empty name gets a trailing ", ", so "Cafe" becomes "Cafe, " before the address; an
        // empty name adds nothing.
        return getString(R.string.scout_share_invite_digest,
                addrName.length() != 0 ? addrName + ", " : addrName,
                addrStr,
                url);
    }

    private String buildTwitterContent(String addrName, String url) {
        return getString(R.string.scout_share_address_content_twitter,
                addrName,
                url);
    }

}
