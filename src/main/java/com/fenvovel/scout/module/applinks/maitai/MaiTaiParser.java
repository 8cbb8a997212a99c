package com.fenvovel.scout.module.applinks.maitai;

import android.net.Uri;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.module.applinks.util.AppLinksUtil;
import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The core class to parse a maitai url to meaningful objects for Scout.
 */
class MaiTaiParser implements IMaiTaiConstants {

    private ArrayList<AppLinksAddress> addresses;

    // default is map
    private AppLinksSelectType selectType = AppLinksSelectType.map;

    private MaiTaiResult result;

    private String viewUrl;

    /**
     * Parses a maitai url into addresses, a select type and a result.
     *
     * @param uri String
     */
    public void parse(String uri) {
        // State is rebuilt on every call, so a reused parser never carries addresses or a status
        // over from an earlier url. viewUrl is not reset here.
        addresses = new ArrayList<AppLinksAddress>(10);

        // default select type
        selectType = AppLinksSelectType.map;

        result = new MaiTaiResult();

        // A null or empty url ends with status 4000, no addresses and select type map.
        if (uri == null || uri.length() == 0) {
            result.setStatus(4000);
            return;
        }

        Uri realUri = Uri.parse(uri);

        HashMap<String, String> params = AppLinksUtil.parseKeyValuePair(realUri.getQuery());
        // The action comes from the "action" query parameter and falls back to the host. For
        // example, a url with host navTo and no "action" parameter is treated as navTo.
        String action = realUri.getQueryParameter("action");
        if (action == null || action.length() == 0) {
            action = realUri.getHost();
        }

        // Callback and context are copied into the result before validation, so a rejected request
        // still returns them.
        String cb = params.get("cb");
        String context = params.get("c");

        result.setCallback(cb);
        result.setContext(context);


        // step 1: validate some params.
        if (!validateParams(params, action)) {
            return;
        }

        // step 2: process different Action
        Actions maitaiAction = Actions.valueOf(action);
        switch (maitaiAction) {
            case navTo:
                selectType = AppLinksSelectType.drive;
                addAddresses(AddressParser.fromNavTo(params, result));
                break;
            case directions:
                selectType = AppLinksSelectType.drive;
                addAddresses(AddressParser.fromDirections(params, result));
                break;
            case driveTo:
                selectType = AppLinksSelectType.drive;
                addAddresses(AddressParser.fromDriveTo(params, result));
                break;
            case map:
                selectType = AppLinksSelectType.map;
                addAddresses(AddressParser.fromMap(uri, params, result));
                break;
            case search:
                // shown in the one-search-box
                selectType = AppLinksSelectType.oneBox;
                addAddresses(AddressParser.fromSearch(params, result));
                break;
            case view:
                // give the user a web browser
                selectType = AppLinksSelectType.view;
                parseView(params, result);
                break;
            // dsr only sets the select type and adds no addresses.
            case dsr:
                selectType = AppLinksSelectType.dsr;
                break;
        }
    }

    /**
     * Reads the "k" query parameter. It does not depend on any parse state.
     */
    public static String getDeveloperKey(String uri) {
        Uri realUri = Uri.parse(uri);
        return realUri.getQueryParameter("k");
    }

    public ArrayList<AppLinksAddress> getAddresses() {
        return addresses;
    }

    public AppLinksSelectType getSelectType() {
        return selectType;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public MaiTaiResult getResult() {
        return result;
    }

    /**
     * Place all addresses into current result set.
     *
     * @param availableAddresses List of AppLinksAddress, may be null
     */
    private void addAddresses(ArrayList<AppLinksAddress> availableAddresses) {
        // A null list from AddressParser leaves the collected addresses unchanged.
        if (availableAddresses != null) {
            addresses.addAll(availableAddresses);
        }
    }

    /**
     * Validate if the params are valid
     *
     * @param params Map[String key]String value
     * @param action String
     * @return boolean
     */
    private boolean validateParams(HashMap<String, String> params, String action) {
        String version = params.get("v");

        // check version
        if (!"1.0".equals(version)
                && !"2.0".equals(version)
                && !"2.1".equals(version)) {
            result.setStatus(5050);
            return false;
        }

        // check action
        try {
            Actions.valueOf(action);
        } catch (IllegalArgumentException | NullPointerException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "Action: " + action, e);
            result.setStatus(4000);
            return false;
        }

        return true;
    }

    /**
     * Builds the view url from the scheme, authority, path and query params.
     *
     * @param params Map[String key]String value
     * @param result MaiTaiResult
     */
    private void parseView(HashMap<String, String> params, MaiTaiResult result) {

        String scheme = params.get("scheme");
        String authority = params.get("authority");
        String path = params.get("path");
        String query = params.get("query");

        boolean webScheme = ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        // Only http or https, in any case, is accepted. Any other scheme leaves viewUrl untouched
        // and sets status 4000.
        if (webScheme && scheme != null && scheme.length() > 0) {
            try {
                //reconstruct the uri based on given params.
                viewUrl = new URI(scheme, authority, path, query, null).toString();
            } catch (URISyntaxException e) {
                TnLog.log(LogEnum.LogPriority.error, getClass(), "parseView failed", e);
                result.setStatus(4000);
            }
        } else {
            // E_INVALID_URI
            result.setStatus(4000);
        }
    }
}
