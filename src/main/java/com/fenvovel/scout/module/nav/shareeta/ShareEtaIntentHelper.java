/*
 * Builds a plain-text ETA message for a destination and hands it to the system share chooser.
 * shareEtaViaIntent compares the destination's entity id with the saved work and home entries from
 * HomeWorkDao. On a match it uses a fixed string resource for the destination, and otherwise it
 * uses a name-and-address line from getDestinationString. It then formats the arrival time and
 * passes both, with the link, to getIntentTextContent, which picks a message template and fits the
 * link into it.
 */
package com.fenvovel.scout.module.nav.shareeta;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.StringConverter;

/**
 * Helper class for sharing an ETA message through a send intent chooser.
 */
public final class ShareEtaIntentHelper {
    private ShareEtaIntentHelper() {}

    public static void shareEtaViaIntent(Activity from, Entity dest, int timeInMillis, String url) {
        // Without an activity to launch from or a destination, nothing is shared and no error is
        // raised.
        if (from == null || dest == null) return;

        Entity work = HomeWorkDao.getInstance().getWorkAddress();
        Entity home = HomeWorkDao.getInstance().getHomeAddress();
        // The offset is added to the current clock, so StringConverter receives an absolute
        // arrival time rather than a duration.
        String etaString = StringConverter.getInstance().convertETA(System.currentTimeMillis() + timeInMillis);
        String destString;
        boolean isHomeorWork = false;
        // Work is checked before home, so a destination whose id matches both uses the work text.
        // A destination with a null entity id never matches either and falls through to its name
        // and address.
        if (work != null && dest.getEntityId() != null && dest.getEntityId().equals(work.getEntityId())) {
            isHomeorWork = true;
            destString = TnApplication.application.getString(2131821964);
        } else if (home != null && dest.getEntityId() != null && dest.getEntityId().equals(home.getEntityId())) {
            isHomeorWork = true;
            destString = TnApplication.application.getString(2131821058);
        } else {
            destString = getDestinationString(dest);
        }

        String intentContent = getIntentTextContent(isHomeorWork, destString, etaString, url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, intentContent);
        intent.setType("text/plain");
        from.startActivity(Intent.createChooser(intent, TnApplication.application.getString(2131821693)));
    }

    /**
     * A url of exactly "SYS_ERROR" selects its own template, and the url is never added to the
     * text. Otherwise the template depends on whether the destination is home or work, and a null
     * or empty url leaves the formatted template unchanged.
     */
    private static String getIntentTextContent(boolean isHomeorWorkDestination, String destString, String etaString, String url) {
        String textContent;
        if ("SYS_ERROR".equals(url)) {
            textContent = TnApplication.application.getString(2131821692, destString, etaString);
        } else {
            if (isHomeorWorkDestination) {
                textContent = TnApplication.application.getString(2131821691, destString, etaString);
            } else {
                textContent = TnApplication.application.getString(2131821690, destString, etaString);
            }

            if (!TextUtils.isEmpty(url)) {
                boolean hasUrl = textContent.lastIndexOf("http://") == -1 ? false : true;
                if (hasUrl) {
                    //the url is expected to be the last part of textContent
                    String textUrlPart = textContent.substring(textContent.lastIndexOf("http://"), textContent.length());
                    boolean isSubstringBySpace = false;
                    if (textUrlPart.contains(" ")) {
                        isSubstringBySpace = true;
                    }
                    String oldTextUrl = textUrlPart;
                    if (isSubstringBySpace) {
                        oldTextUrl = textUrlPart.substring(0, textUrlPart.indexOf(" "));
                    }
                    textContent = textContent.replace(oldTextUrl, url);
                } else {
                    textContent += " " + url;
                }
            }
        }
        return textContent;
    }

    /**
     * Joins the non-empty name and the address formatted by AddressUtil with ", ". So name "Cafe"
     * and formatted address "1 Main St" give "Cafe, 1 Main St". Either part alone is returned
     * bare, and neither gives an empty string.
     */
    private static String getDestinationString(Entity dest) {
        StringBuilder sb = new StringBuilder(32);
        String poiName = null;
        if (dest.getName() != null && !dest.getName().isEmpty()) {
            poiName = dest.getName();
        }

        if (poiName != null) {
            sb.append(poiName);
        }

        final String address = AddressUtil.formulateAddressForSharing(dest.getAddress());
        if (!TextUtils.isEmpty(address)) {
            if (poiName != null) {
                sb.append(", ");
            }
            sb.append(address);
        }
        return sb.toString();
    }
}
