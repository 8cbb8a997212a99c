package com.fenvovel.scout.module.spi;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.receipts.UserReceiptManager;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.module.webview.WebViewActivity;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.FacetsUtil;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.SystemMarker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A util class for SPI
 *
 */
public class SPIUtil {

    private static ExecutorService sharedExecutor = Executors.newSingleThreadExecutor();

    /**
     * The stack trace is printed only when a throwable is given; with null the message still gets
     * a trailing newline and nothing after it.
     */
    public static void log(String tag, String message, Throwable e){
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        if (e != null) {
            e.printStackTrace(printWriter);
        }
        log(tag, message + "\n" + stringWriter.toString());
    }

    public static void log(String tag, String message){
        // Element [1] is the direct caller of this method. Calls coming through log(tag, message,
        // e) therefore resolve to SPIUtil rather than that method's own caller.
        String className = new Throwable().getStackTrace()[1].getClassName();
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // If the caller's class cannot be loaded, entries are attributed to Object.
        clazz = clazz == null ? Object.class : clazz;
        log(LogEnum.LogPriority.debug, clazz, tag, message);
    }

    /**
     * The same text goes to TnLog, Crashlytics and logcat. The first two get the tag and message
     * joined by a tab; logcat takes the tag separately.
     */
    public static void log(LogEnum.LogPriority priority, Class<?> clazz, String tag, String message){
        TnLog.log(priority, clazz, tag + "\t" + message);
        FirebaseCrashlytics.getInstance().log(tag + "\t" + message);
        Log.d(tag, message);
    }

    public static void log(LogEnum.LogPriority priority, Class<?> clazz, String message){
        // Every caller of this overload shares this fixed tag.
        log(priority, clazz, "TOYWAIKIKI", message);
    }

    /**
     * JSONObject for status.
     *
     * @param commonStatusDef @see SPIDefinitions.TnSPICommonStatus
     * @return JSONObject for status.
     * @throws JSONException
     */
    static JSONObject generateJsonObjectForStatus(Integer commonStatusDef) throws JSONException {
        JSONObject statusJson = new JSONObject();
        statusJson.put("status", commonStatusDef);
        return statusJson;
    }

    /**
     * JSONObject for status.
     *
     * @param commonStatusDef @see SPIDefinitions.TnSPICommonStatus
     * @param message error message for this status.
     * @return JSONObject for status.
     */
    static JSONObject generateJsonObjectForStatus(Integer commonStatusDef, String message) {
        // Returns null instead of throwing when JSON building fails, so callers must allow for a
        // null status.
        try {
            JSONObject status = generateJsonObjectForStatus(commonStatusDef);
            status.put("message", message);
            return status;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Return the bad request result incase that we have encountered some error.
     *
     * @return the bad request result incase that we have encountered some error.
     */
    static String badRequestResult() {
        try {
            JSONObject statusJson = new JSONObject();
            // The status object is nested under a second "status" key, e.g.
            // {"status":{"status":<code>}}. Null is returned if building fails.
            statusJson.put("status", generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_BadRequest));
            return statusJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Return the succeed request result.
     *
     * @return the succeed request result.
     */
    static String goodRequestResult() {
        try {
            JSONObject statusJson = new JSONObject();
            statusJson.put("status", generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK));
            return statusJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Return the no content result incase that we have no data result.
     *
     * @return the no content result incase that we have no data result.
     */
    static String noContentResult() {
        try {
            JSONObject statusJson = new JSONObject();
            statusJson.put("status", generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_NoContent));
            return statusJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Return the service not available result.
     *
     * @return the service not available result.
     */
    static String serviceNotAvailableResult() {
        try {
            JSONObject statusJson = new JSONObject();
            statusJson.put("status", generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_ServiceUnavailable));
            return statusJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Convert location string to location.
     *
     * @param loc string representation of location. E.g. latitude,longitude
     * @param useCurrentLocIfNothing the flag that use current location or not.
     * @return the location matches the string location.
     */
    static LatLon strToLoc(String loc, boolean useCurrentLocIfNothing) {
        // Only the first two comma-separated parts are read, e.g. "37.4,-122.1" gives lat 37.4 and
        // lon -122.1; later parts are ignored. Double.parseDouble trims surrounding spaces and
        // throws NumberFormatException on non-numeric text. A single part falls through to the
        // fallback below.
        if (!TextUtils.isEmpty(loc)) {
            String[] parts = loc.split(",");
            if (parts.length > 1) {
                LatLon location = new LatLon();
                location.setLat(Double.parseDouble(parts[0]));
                location.setLon(Double.parseDouble(parts[1]));

                return location;
            }
        }

        // Empty input or fewer than two parts yields the last known location when the flag is set,
        // else null.
        if (useCurrentLocIfNothing) {
            Location currLoc = TnLocationManager.getInstance().getLastKnownLocation();
            LatLon currLatlon = new LatLon();
            currLatlon.setLat(currLoc.getLatitude());
            currLatlon.setLon(currLoc.getLongitude());

            return currLatlon;
        }

        return null;
    }

    /**
     * Same as strToLoc(loc, true).
     *
     * @see #strToLoc(String, boolean)
     */
    static LatLon strToLoc(String loc) {
        return strToLoc(loc, true);
    }

    /**
     * Convert location to location string.
     *
     * @param loc latLon object.
     * @return the location string of the given latLon object, or of the last known location if the input object is null.
     */
    static String locToStr(LatLon loc) {
        // Output uses the same "lat,lon" form that strToLoc parses.
        if (loc != null) {
            return String.valueOf(loc.getLat()) + "," + String.valueOf(loc.getLon());
        } else {
            Location currLoc = TnLocationManager.getInstance().getLastKnownLocation();
            LatLon currLatlon = new LatLon();
            currLatlon.setLat(currLoc.getLatitude());
            currLatlon.setLon(currLoc.getLongitude());

            return String.valueOf(currLatlon.getLat()) + "," + String.valueOf(currLatlon.getLon());
        }
    }

    /**
     * Get the last traveled entity.
     *
     * @return the last traveled entity.
     */
    static UserItem getLastTrip() {
        Entity entity = DashboardDao.getInstance().getLastTripDest();
        if (entity != null) {
            UserItem userItem = new UserItem();
            userItem.setEntity(entity);

            Item item = new Item();
            // An unnamed entity is labelled with its formatted address instead.
            if (!TextUtils.isEmpty(entity.getName())) {
                item.setName(entity.getName());
            } else {
                item.setName(entity.getAddress().getFormattedAddress());
            }
            item.setCorrelationId(entity.getEntityId());
            // The id is built with the NAVIGATION_SUSPENDED marker, so toEntityMarker on it
            // returns that marker.
            item.setItemId(toExternalItemId(entity.getEntityId(), SystemMarker.NAVIGATION_SUSPENDED.toString()));

            userItem.setItem(item);

            return userItem;
        }

        return null;
    }

    /**
     * To external item's itemId
     *
     * @param entityId entity's Id.
     * @param marker marker's name.
     * @return external item's Id
     */
    static String toExternalItemId(String entityId, String marker) {
        // Joined with "|" so toEntityMarker can split it back. The round trip only works when
        // neither part contains "|" and the marker is non-empty, e.g. "e1|HOME" gives
        // ["e1","HOME"].
        return  entityId + "|" + marker;
    }

    /**
     * Parse an external item's Id and return the entity id and marker
     *
     * @param externalItemId item's external id.
     * @return an array with two element. The first one is entityId, the second one is marker.
     */
    static String[] toEntityMarker(String externalItemId) {
        // The pipe is escaped because split takes a regex. Trailing empty parts are dropped, so
        // "e1|" gives one part and returns null, as does any id with more than one "|".
        String[] parts = externalItemId.split("\\|");
        if (2 == parts.length) {
            return parts;
        }

        return null;
    }

    /**
     * Convert a user item to JSON, adding the given item group.
     *
     * @param originalItemGroup the item group to add.
     * @throws JSONException
     */
    static JSONObject userItemToJson(UserItem item , String originalItemGroup) throws JSONException{
        return userItemToJson(item, originalItemGroup, null);
    }

    /**
     * Convert a user item to JSON, adding the given item group and, if facets are given, their rating information.
     *
     * @param originalItemGroup the item group to add.
     * @param facets the facets to extract the rating information.
     * @throws JSONException
     */
    static JSONObject userItemToJson(UserItem item, String originalItemGroup, List<Facet> facets) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        // A null item yields an empty object, never null.
        if (item == null) {
            return jsonObject;
        }

        if (!TextUtils.isEmpty(originalItemGroup)) {
            jsonObject.put("item_group", originalItemGroup);
        }

        // Rating keys are written only when a facet list is supplied.
        if (facets != null) {
            jsonObject.put("yelp_starRating", FacetsUtil.getReviewRatingFacets(facets).getAverageStars());
            jsonObject.put("yelp_reviewCount", FacetsUtil.getReviewRatingFacets(facets).getTotalReviews());
        }

        if (item.getEntity() != null) {
            jsonObject.put("entity", item.getEntity().toJsonPacket());
            // Distance runs from the entity's rooftop geocode to the device's last known location.
            jsonObject.put("distance", DistanceUtil.getDistance(item.getEntity().getRooftopGeocode(), TnLocationManager.getInstance().getLastKnownLocation()));

            if (item.getItem() != null) {
                // This overwrites the caller's item id, using the item group as marker so the JSON
                // id maps back through toEntityMarker. The item is emitted only when an entity is
                // present.
                item.getItem().setItemId(toExternalItemId(item.getEntity().getEntityId(), originalItemGroup));
                jsonObject.put("item", item.getItem().toJsonPacket());
            }
        }

        return jsonObject;
    }

    /**
     * Set text view with underlined text.
     *
     * @param textView textView  TextView that needs text that needs to be highlighted.
     * @param originalText originalText
     * @param startIndex start index of characters that need to be underlined
     * @param endIndex end index of characters that need to be underlined
     */
    public static void setTextViewWithUnderlinedText(TextView textView, String originalText, int startIndex, int endIndex) {
        // Nothing happens for a null view or empty text. Otherwise the indices must satisfy 0 <=
        // start <= end <= length, or setSpan throws IndexOutOfBoundsException.
        if (textView == null || TextUtils.isEmpty(originalText)) {
            return;
        }

        SpannableString spanString = new SpannableString(originalText);
        spanString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
        textView.setText(spanString);
    }

    /**
     * Set text with underlined text.
     *
     * @param originalText originalText
     * @param startIndex start index of characters that need to be underlined
     * @param endIndex end index of characters that need to be underlined
     * @return {@link SpannableString}
     */
    public static SpannableString getTextWithUnderline(String originalText, int startIndex, int endIndex) {
        // Unlike the setters, this does not check for null or empty text.
        SpannableString spanString = new SpannableString(originalText);
        spanString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
        return spanString;
    }

    /**
     * Set text view with bold text.
     *
     * @param textView textView  TextView that needs text that needs to be highlighted.
     * @param originalText originalText
     * @param startIndex start index of characters that need to be bold
     * @param endIndex end index of characters that need to be bold
     */
    public static void setTextWithBold(final TextView textView, String originalText, int startIndex,
                                       int endIndex) {
        if (textView == null || TextUtils.isEmpty(originalText)) {
            return;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(originalText);
        // The builder is editable; EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of
        // the range from turning bold.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Set text view with colored text.
     *
     * @param textView  TextView that needs text that needs to be highlighted.
     * @param originalText originalText
     * @param color color of the text that needs to be highlighted
     * @param startIndex start index of characters that need to be colored
     * @param endIndex end index of characters that need to be colored
     */
    public static void setTextViewWithColorText(TextView textView, String originalText, int color, int startIndex, int endIndex) {
        if (textView == null || TextUtils.isEmpty(originalText)) {
            return;
        }

        SpannableString spanString = new SpannableString(originalText);
        spanString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, 0);
        textView.setText(spanString);
    }

    /**
     * Remove the permanently closed items from itemList and return them.
     *
     * @param itemList, list of items
     * @return permanentlyClosedItems
     */

    public static ArrayList<UserItem> filterOutPermanentlyClosedItems(ArrayList<UserItem> itemList) {
        // The input list is modified in place. Closed items move, in their original order, into
        // the returned list, and a null list gives an empty result. Items without an entity stay.
        ArrayList<UserItem> permanentlyClosedItems = new ArrayList<UserItem>();
        if(itemList != null) {
            int i = 0;
            // remove(i) shifts the next element into slot i, so the index advances only when
            // nothing was removed.
            while (i < itemList.size()) {
                UserItem item = itemList.get(i);
                Entity itemEntity = item.getEntity();
                if(itemEntity != null && itemEntity.isPermanentlyClosed()) {
                    itemList.remove(i);
                    permanentlyClosedItems.add(item);
                } else {
                    i++;//Check next Entry only if there is no change in list
                }
            }
        }
        return permanentlyClosedItems;
    }

    /**
     * To get index of first character and last character in the word which may be anywhere
     * in string
     *
     * NOTE: It is important to pass each word for which indexes are to be found separately.
     * Like for multiple occurrences, only last occurrence is returned. This method is tailored
     * for that way ONLY.
     *
     *
     */
    public static AbstractMap.SimpleEntry<Integer, Integer> getWordStartEndIndexes(String complteStr, String word) {
        // The trimmed word is matched literally, so metacharacters in it have no regex
        // meaning. The last match wins: "go to go" with "go" gives (6, 8). End is exclusive,
        // suited to setSpan, and no match gives (0, 0).
        Matcher m = Pattern.compile(Pattern.quote(word.trim())).matcher(complteStr);
        AbstractMap.SimpleEntry<Integer, Integer> wordStartAndEndIndex = new AbstractMap.SimpleEntry<Integer, Integer>(0, 0);
        while (m.find()) {
            wordStartAndEndIndex = new AbstractMap.SimpleEntry<Integer, Integer>(m.start(), m.end());
        }
        return wordStartAndEndIndex;
    }

    /**
     * Returns true if the traffic option is enabled and traffic can be handled, else false.
     */
    public static boolean isTrafficPreferenceOn() {
        boolean preferenceOn = TripOptionsDao.getInstance().isTrafficEnabled();
        // Connection and subscription are checked only when the traffic preference is on.
        return preferenceOn && canHandleTraffic();
    }

    /**
     * Returns true if HU has connected and the subscription period has not expired
     * Returns false otherwise
     */
    public static boolean canHandleTraffic() {
        boolean canHandleTraffic = false;
        // 1. HU has connected
        if(SPIHUStatusManager.getInstance().hasConnectedToHU()) {
           // The subscription period is consulted only once a head unit has connected.
           boolean periodExpired = UserReceiptManager.getInstance().getSubscriptionDialogManager().periodExpired();
           if(!periodExpired) {
               canHandleTraffic = true;
           }
        }
        return canHandleTraffic;
    }

    private static boolean userHasFrenchLanguageEnabled() {
        Configuration config = TnApplication.application.getResources().getConfiguration();
        Locale locale = config.locale;
        // True for any French-language locale.
        return locale.equals(Locale.CANADA_FRENCH) || locale.getLanguage().equals("fr");
    }

    public static boolean setCCPALinksForCaRegion(Activity activity, String title) {
        if (SPIUtil.userHasFrenchLanguageEnabled()) {
            // The French variant is the same page with the #french fragment.
            // WebViewActivity.execute's result is passed back to the caller.
            return WebViewActivity.execute(activity, title, "https://m.maker.example/legal/canada/scout-gps-link/privacy.html#french", "");
        } else {
            return WebViewActivity.execute(activity, title, "https://m.maker.example/legal/canada/scout-gps-link/privacy.html", "");
        }
    }

    public static void setTermsAndConditionsForCaRegion(Activity activity, String title) {
        if (SPIUtil.userHasFrenchLanguageEnabled()) {
            // Unlike the privacy-link methods, the terms methods discard execute's result.
            WebViewActivity.execute(activity, title, "https://m.maker.example/legal/canada/scout-gps-link/osm.html#french", "");
        } else {
            WebViewActivity.execute(activity, title, "https://m.maker.example/legal/canada/scout-gps-link/osm.html", "");
        }
    }

    public static void setTermsAndConditionsForUsRegion(Activity activity, String title) {
        if (SPIUtil.userHasFrenchLanguageEnabled()) {
            WebViewActivity.execute(activity, title, "https://m.maker.example/legal/scout-gps-link/osm.html#french", "");
        } else {
            WebViewActivity.execute(activity, title, "https://m.maker.example/legal/scout-gps-link/osm.html", "");
        }
    }

    public static boolean setCCPALinksForUsRegion(Activity activity, String title) {
        if (SPIUtil.userHasFrenchLanguageEnabled()) {
            return WebViewActivity.execute(activity, title, "https://m.maker.example/legal/scout-gps-link/privacy.html#french", "");
        } else {
            return WebViewActivity.execute(activity, title, "https://m.maker.example/legal/scout-gps-link/privacy.html", "");
        }
    }

}
