package com.fenvovel.scout.module.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Sharing the app: which share targets are offered, and what a text message carries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ArrayList<ShareItem> items() {
        return new ArrayList<>(Arrays.asList(
                new ShareItem(ShareItem.ShareItemType.messaging, "", "sms text"),
                new ShareItem(ShareItem.ShareItemType.email, "subject", "mail text"),
                new ShareItem(ShareItem.ShareItemType.facebook, "fb", "fb text"),
                new ShareItem(ShareItem.ShareItemType.twitter, "", "tweet")));
    }

    @Test
    public void socialItemsAreOfferedOnlyWhenTheirAppIsInstalled() {
        assertEquals(2, ShareUtils.filterNativeApplicationInfo(items(), activity).size());

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.applicationInfo = new ApplicationInfo();
        facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        facebook.filter = new IntentFilter(Intent.ACTION_SEND);
        Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, facebook);

        ArrayList<ShareItem> offered = ShareUtils.filterNativeApplicationInfo(items(), activity);
        assertEquals(3, offered.size());
        assertEquals(ShareItem.ShareItemType.facebook, offered.get(2).getItemType());

        ShareUtils.shareViaFacebook(activity, offered.get(2));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", started.getComponent().getPackageName());
        assertEquals("fb text", started.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("fb", started.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aTextMessageCarriesTheItemText() {
        ShareUtils.shareViaSms(activity, items().get(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("smsto:", started.getDataString());
        assertEquals("sms text", started.getStringExtra("sms_body"));
    }
}
