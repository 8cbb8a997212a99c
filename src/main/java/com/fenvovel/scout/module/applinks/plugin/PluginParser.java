/*
 * Turns a launch uri into a list of AppLinksAddress and a select type (map or drive). parse first
 * queries the uri as a contact postal address through the content resolver. If that gives no row,
 * it matches the uri against Google static maps, Google Maps, google.navigation and geo shapes.
 * Each parse starts a new address list, but selectType is not reset, so it keeps its last value
 * when a matching branch does not set it.
 */
package com.fenvovel.scout.module.applinks.plugin;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.fenvovel.scout.module.applinks.util.AppLinksUtil;
import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PluginParser {

    // default is map
    private AppLinksSelectType selectType = AppLinksSelectType.map;

    private ArrayList<AppLinksAddress> addresses;

    public PluginParser() {

    }

    /**
     * Parse a contact uri or a plug-in uri into addresses.
     *
     * @param aContext Context
     * @param uri      Uri
     */
    public void parse(Context aContext, Uri uri) {
        // A fresh list on every call means getAddresses returns an empty list, not null, after a
        // null uri.
        addresses = new ArrayList<AppLinksAddress>();
        // A launch without data has no address to read.
        if (uri == null) {
            return;
        }

        // The plug-in formats are tried only when the contact query returns no row.
        if (!parseContactAddress(aContext, uri)) {
            parsePluginAddress(uri);
        }
    }

    public ArrayList<AppLinksAddress> getAddresses() {
        return addresses;
    }

    public AppLinksSelectType getSelectType() {
        return selectType;
    }

    /**
     * Parse uri which contact uri.
     *
     * @param aContext
     * @param uri
     * @return boolean
     */
    private boolean parseContactAddress(Context aContext, Uri uri) {
        Cursor cur = null;
        try {
            // Projection order matters because columns are read by index below: 1 is street
            // through 5 is country, and TYPE at index 0 is not read.
            cur = aContext.getContentResolver().query(uri, new String[]{
                    // The data2 is the data type of the item.
                    StructuredPostal.TYPE,
                    StructuredPostal.STREET,
                    StructuredPostal.CITY,
                    StructuredPostal.REGION,
                    StructuredPostal.POSTCODE,
                    StructuredPostal.COUNTRY},
                    null,
                    null,
                    null);

            // Only the first row is used; a null or empty cursor sends parse on to the plug-in
            // formats.
            if (cur == null || !cur.moveToNext()) {
                return false;
            }

            // data4
            String street = cur.getString(1);
            // data7
            String city = cur.getString(2);
            // data8
            String region = cur.getString(3);
            // data9
            String postCode = cur.getString(4);
            // data10
            String country = cur.getString(5);

            AppLinksAddress tnAddress = new AppLinksAddress();

            // The address is added before its lines are set; the same object is filled in
            // afterwards.
            addresses.add(tnAddress);

            if (TextUtils.isEmpty(street)) {
                street = "";
            }

            if (TextUtils.isEmpty(city)) {
                city = "";
            }

            // Parts are joined with commas onto city, so an empty city gives a leading comma: city
            // "", region "CA", postcode "94000", country null gives ",CA,94000".
            if (!TextUtils.isEmpty(region)) {
                city = city + "," + region;
            }

            if (!TextUtils.isEmpty(postCode)) {
                city = city + "," + postCode;
            }

            if (!TextUtils.isEmpty(country)) {
                city = city + "," + country;
            }

            tnAddress.setFirstLine(street);
            tnAddress.setLastLine(city);

        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return true;
    }

    /**
     * Parse uri which usual plug-in uri
     *
     * @param uri
     * @return
     */
    private boolean parsePluginAddress(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();

        // The host test comes first, so a maps.google.com uri whose path has neither substring
        // returns false without trying the scheme branches.
        if (host != null && host.contains("maps.google.com")) {
            // "maps/api/staticmap" is tested before "maps" because a static map path also contains
            // "maps".
            if (path != null && path.contains("maps/api/staticmap")) {
                return parseGoogleStaticMapsAddress(uri);
            } else if (path != null && path.contains("maps")) {
                return parseGoogleMapsAddress(uri);
            }
        } else if (scheme != null && scheme.contains("google.navigation")) {
            return parseGoogleNavigationAddress(uri);
        } else if (scheme != null && scheme.contains("geo")) {
            return parseGeoAddress(uri);
        }

        return false;
    }

    /**
     * Google static maps url.
     * Parses urls to Google static maps, taking one address per marker.
     *
     * @param uri uri
     * @return true if the url was parsed
     */
    private boolean parseGoogleStaticMapsAddress(Uri uri) {
        selectType = AppLinksSelectType.map;

        String format = uri.getQueryParameter("f");

        // An absent f or f "d" is accepted; any other format rejects the uri.
        if (format == null || "d".equals(format)) {
            List<String> markers = uri.getQueryParameters("markers");

            if (markers != null && markers.size() > 0) {
                // Each markers parameter value becomes one address, with
                // AppLinksUtil.parseLocation's result as its first line.
                for (int i = 0, size = markers.size(); i < size; ++i) {
                    AppLinksAddress address = new AppLinksAddress();

                    addresses.add(address);

                    String points = markers.get(i);

                    address.setFirstLine(AppLinksUtil.parseLocation(points));
                }

            } else {
                return false;
            }

        } else {
            return false;
        }

        return true;
    }

    /**
     * Parse Google Maps urls carrying the parameters f, daddr, saddr, q or ll.
     *
     * @param uri uri
     * @return true if the url was parsed
     */
    private boolean parseGoogleMapsAddress(Uri uri) {
        String format = uri.getQueryParameter("f");

        selectType = AppLinksSelectType.map;

        // 1. parse destination address search
        if (format == null || "d".equals(format)) {
            // For ?saddr=A&daddr=B the list is [B, A] with type drive, while ?q=pizza gives one
            // address with type map.
            String daddr = uri.getQueryParameter("daddr");
            String saddr = uri.getQueryParameter("saddr");

            if (daddr != null && daddr.trim().length() > 0) {
                selectType = AppLinksSelectType.drive;
            }
            // fall back to the search words in 'q', then to 'll'
            if (daddr == null || daddr.trim().length() == 0) {
                // Because the fallback reuses daddr, ?q=pizza&saddr=A also meets the both-present
                // test below and becomes drive.
                daddr = uri.getQueryParameter("q");
            }

            if (daddr == null || daddr.trim().length() == 0) {
                daddr = uri.getQueryParameter("ll");
            }

            if (daddr != null && daddr.trim().length() > 0) {
                AppLinksAddress address = new AppLinksAddress(daddr);

                addresses.add(address);
            }

            if (saddr != null && saddr.trim().length() > 0) {
                AppLinksAddress address = new AppLinksAddress(saddr);

                addresses.add(address);
            }

            if ((daddr != null && daddr.trim().length() > 0) && (saddr != null && saddr.trim().length() > 0)
                    || ("d".equals(format))) {
                selectType = AppLinksSelectType.drive;
            }

        } else if ("browserDirections".equals(format)) {
            String daddr = uri.getQueryParameter("daddr");

            // Only null is checked, so an empty daddr still adds an address, and the type is drive
            // either way.
            if (daddr != null) {
                AppLinksAddress address = new AppLinksAddress(daddr);

                addresses.add(address);

            }

            selectType = AppLinksSelectType.drive;
        } else {
            return false;
        }

        return true;
    }

    /**
     * For google.navigation urls carrying q, destAddr or ll.
     *
     * @param uri
     * @return
     */
    private boolean parseGoogleNavigationAddress(Uri uri) {
        selectType = AppLinksSelectType.drive;

        String part = uri.getSchemeSpecificPart();
        // The scheme-specific part, for example "q=Main St" in "google.navigation:q=Main St", is
        // split into key-value pairs.
        HashMap<String, String> data = AppLinksUtil.parseKeyValuePair(part);

        String q = data.get("q");
        if (q == null || q.trim().length() == 0) {
            // destAddr is read only when q is missing or blank.
            q = data.get("destAddr");
        }

        String ll = data.get("ll");

        // Unlike q, ll is not trimmed; the address is built from both values, and either one may
        // be null.
        if ((q != null && q.trim().length() > 0) || (ll != null && ll.length() > 0)) {

            AppLinksAddress address = new AppLinksAddress(q, ll);

            addresses.add(address);

            return true;
        }

        return false;
    }

    /**
     * For url format "geo:"
     *
     * @param uri
     * @return
     */
    private boolean parseGeoAddress(Uri uri) {
        String geo = uri.getSchemeSpecificPart();

        // always take geo:
        if (geo != null && geo.trim().length() > 0) {
            String q = null;

            // For "geo:37,-122?q=cafe", q becomes "37,-122" and geo becomes "q=cafe", giving query
            // "cafe".
            int start = geo.indexOf('?');

            if (start != -1) {
                q = geo.substring(0, start);
                geo = geo.substring(start + 1);
            }

            String query = AppLinksUtil.parseKeyValuePair(geo).get("q");

            if (query == null || query.length() == 0) {
                // Without a q key, the whole remaining part becomes the query; "geo:37,-122" gives
                // query "37,-122" with q still null.
                query = geo;
            }

            AppLinksAddress address = new AppLinksAddress(query, q);

            addresses.add(address);

            return true;
        }

        return false;
    }
}
