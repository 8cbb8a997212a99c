/*
 * Finds the installed activities that accept a plain-text ACTION_SEND, picks out the Facebook and
 * Twitter packages among them, and stores the matching ResolveInfo on each ShareItem.
 * shareViaFacebook and shareViaTwitter then use that ResolveInfo to target one exact activity, so
 * one of the filterNativeApplicationInfo overloads has to run on an item before it is shared; with
 * no ResolveInfo those two methods do nothing. SMS sharing needs no lookup and works on any item.
 * The class only has static members and a private constructor, so it is never instantiated.
 */
package com.fenvovel.scout.module.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ShareUtils {

    private static boolean etaShared = false;

    public static void setEtaShared(boolean etaShared) {
        ShareUtils.etaShared = etaShared;
    }

    private ShareUtils() {
    }

    /**
     * Single-item variant: it returns at once for any type other than facebook or twitter. When no
     * matching package is found, the item's existing ResolveInfo is left as it was rather than
     * cleared.
     */
    public static void filterNativeApplicationInfo(ShareItem item, Activity caller) {
        ShareItem.ShareItemType itemType = item.getItemType();
        if (itemType != ShareItem.ShareItemType.facebook && itemType != ShareItem.ShareItemType.twitter) {
            return;
        }
        // query every application to find if Facebook or Twitter exists on the device
        ResolveInfo resolveInfoFacebook = null;
        ResolveInfo resolveTwitterInfo = null;
        
        Iterator<ResolveInfo> iter = findAppsForSharingFromSystem(caller).iterator();
        while (iter.hasNext()) {
            ResolveInfo packageInfo = iter.next();
            ActivityInfo activityInfo = packageInfo.activityInfo;
            // Only the package for the item's own type is tested, so the break stops at the first
            // match. Because the list is sorted by label, an app that exposes several share
            // activities contributes the one whose label sorts first.
            if (ShareItem.ShareItemType.facebook == itemType) {
                if (activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.facebook.katana")) {
                    resolveInfoFacebook = packageInfo;
                    break;
                }
            }
            if (ShareItem.ShareItemType.twitter == itemType) {
                if (activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.twitter.android")) {
                    resolveTwitterInfo = packageInfo;
                    break;
                }
            }
        }

        switch (itemType) {
        case facebook:
            if (resolveInfoFacebook != null) {
                item.setResolveInfo(resolveInfoFacebook);
            }
            break;
        case twitter:
            if (resolveTwitterInfo != null) {
                item.setResolveInfo(resolveTwitterInfo);
            }
            break;

        default:
            break;
        }
    }

    /**
     * List variant: a single system query serves both services, and the method returns a new list
     * in the input order. Facebook and Twitter items are dropped when their app is missing; every
     * other type is kept. The kept items are the same objects as in the input, now carrying a
     * ResolveInfo.
     */
    public static ArrayList<ShareItem> filterNativeApplicationInfo(ArrayList<ShareItem> shareList, Activity caller) {
        // query every application to find if Facebook or Twitter exists on the device
        ResolveInfo resolveInfoFacebook = null;
        ResolveInfo resolveTwitterInfo = null;
        Iterator<ResolveInfo> iter = findAppsForSharingFromSystem(caller).iterator();
        // There is no break here, so the last matching activity in label order wins. For example,
        // if the Facebook package offers activities labelled "A" and "B", "B" is kept.
        while (iter.hasNext()) {
            ResolveInfo packageInfo = iter.next();
            ActivityInfo activityInfo = packageInfo.activityInfo;
            if (activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.facebook.katana")) {
                resolveInfoFacebook = packageInfo;
            } else if (activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.twitter.android")) {
                resolveTwitterInfo = packageInfo;
            }
        }
        ArrayList<ShareItem> list = new ArrayList<ShareItem>();
        for (ShareItem item : shareList) {
            switch (item.getItemType()) {
                case facebook:
                    if (resolveInfoFacebook != null) {
                        item.setResolveInfo(resolveInfoFacebook);
                        list.add(item);
                    }
                    break;
                case twitter:
                    if (resolveTwitterInfo != null) {
                        item.setResolveInfo(resolveTwitterInfo);
                        list.add(item);
                    }
                    break;
                default:
                    list.add(item);
                    break;
            }
        }
        return list;
    }

    /**
     * The result is every activity that handles ACTION_SEND with CATEGORY_DEFAULT and type
     * text/plain, with query flags 0. It is sorted in place by display label.
     */
    private static List<ResolveInfo> findAppsForSharingFromSystem(Activity caller) {
        // construct a intent for sharing with all apps
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");

        // query every application which can be redirected by current intent
        final PackageManager pm = caller.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
        // sort the application list order by their name
        Collections.sort(appList, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                String left = lhs.loadLabel(pm).toString();
                String right = rhs.loadLabel(pm).toString();
                int result = left.compareTo(right);
                return result;
            }

        });

        return appList;
    }

    public static void shareViaFacebook(Activity caller, ShareItem item) {
        Intent intent = new Intent();
        if (item != null && item.getResolveInfo() != null) {
            ActivityInfo activityInfo = item.getResolveInfo().activityInfo;
            // With no ActivityInfo or ApplicationInfo the method returns silently, and no intent
            // is started.
            if (activityInfo != null && activityInfo.applicationInfo != null) {
                // Setting an explicit component sends the intent straight to the chosen app
                // instead of showing a chooser. startActivity can still throw
                // ActivityNotFoundException, which ShareScoutActivity catches.
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The subject falls back to a string resource when the item's subject is null or
                // empty.
                String subject =
                        (item.getSubject() != null && item.getSubject().length() > 0) ? item.getSubject() : caller
                                .getResources().getString(2131821686);

                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, item.getContent());
                caller.startActivity(intent);
            }
        }
    }

    public static void shareViaSms(Activity caller, ShareItem item) {
        Intent smsIntent = new Intent();

        smsIntent.setAction(android.content.Intent.ACTION_SENDTO);
        // "smsto:" carries no recipient, so the messaging app opens with only the body filled in
        // from "sms_body". Unlike the other two methods, this one neither needs nor checks a
        // ResolveInfo.
        smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.putExtra("sms_body", item.getContent());
        caller.startActivity(smsIntent);
    }

    /**
     * Works like shareViaFacebook, except that no MIME type is set on the intent.
     */
    public static void shareViaTwitter(Activity caller, ShareItem item) {
        Intent intent = new Intent();
        if (item != null && item.getResolveInfo() != null) {
            ActivityInfo activityInfo = item.getResolveInfo().activityInfo;
            if (activityInfo != null && activityInfo.applicationInfo != null) {
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                String subject =
                        (item.getSubject() != null && item.getSubject().length() > 0) ? item.getSubject() : caller
                                .getResources().getString(2131821686);

                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, item.getContent());
                caller.startActivity(intent);
            }
        }
    }
}
