/*
 * Static helpers for app-link parameters: they split a URL's query into a key/value map, pull a
 * coordinate string out of parameters, and turn a category name into a numeric category id.
 */
package com.fenvovel.scout.module.applinks.util;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppLinksUtil {

    private AppLinksUtil() {}

    /**
     * static method, parse the parameters of a url,
     * output: parameter combined as a map, key is parameter key, map value is parameter value
     */
    public static HashMap<String, String> parseKeyValuePair(String url) {
        HashMap<String, String> ret = new HashMap<>();
        if (url == null) {
            return ret;
        }
        String[] keyValuePairs = url.split("&");
        if (keyValuePairs == null || keyValuePairs.length == 0) {
            return ret;
        }

        for (String entity : keyValuePairs) {
            int index = entity.indexOf("=");
            if (index != -1) {
                String k = entity.substring(0, index).trim();
                // Only the first '?' is cut off, and the remaining key is not trimmed again.
                if (k.contains("?")) {
                    int keyIndex = k.indexOf("?");
                    k = k.substring(keyIndex + 1);
                }
                String v = entity.substring(index + 1).trim();
                try {
                    // Malformed escapes make decode throw; the error is logged and the raw,
                    // undecoded value is kept.
                    v = URLDecoder.decode(v, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    TnLog.log(LogEnum.LogPriority.error, AppLinksUtil.class, "parseKeyValuePair:Unsupported format", e);
                } catch (Exception ex) {
                    TnLog.log(LogEnum.LogPriority.error, AppLinksUtil.class, "parseKeyValuePair failed", ex);
                }
                // A repeated key keeps the value of its last occurrence.
                ret.put(k, v);
            }
        }

        return ret;
    }

    /**
     * parse Location geo info from url params like "geo=-43.330743+143.321396" or, "geo=-33.336303,144.320306".
     * use regular expression to search digit.digit(,/+)-digit.digit; if nothing matches, return the first
     * "|" or "%7C" separated part containing ":"
     * @param params the url params
     * @return geo info like -43.330743+143.321396 or -33.336303,144.320306
     */
    public static String parseLocation(String params) {

        // Both numbers need a decimal point, so "40,-73" does not match while "40.0,-73.5" does.
        Pattern pattern = Pattern.compile("-?\\d+\\.\\d+(,|\\+)-?\\d+\\.\\d+");
        // params must not be null; matcher() throws on null.
        Matcher matcher = pattern.matcher(params);
        StringBuilder location = new StringBuilder();
        // Every match is appended with no separator, so "1.5,2.5&x=3.5+4.5" yields
        // "1.5,2.53.5+4.5".
        while (matcher.find()) {
            location.append(matcher.group());
        }
        if (location.length() == 0) {
            // A literal '|' wins over "%7C"; "%7C" is matched case-sensitively, so "%7c" is not
            // split. The first part containing ':' is returned; with none, the empty builder gives
            // "".
            if (params.contains("|")) {
                String[] geoParams = params.split("\\|");
                for (int i = 0; geoParams != null && i < geoParams.length; i++) {
                    if (geoParams[i].contains(":") && !geoParams[i].equals("")) {
                        return geoParams[i];
                    }
                }
            } else if (params.contains("%7C")) {
                String[] geoParams = params.split("%7C");
                for (int i = 0; geoParams != null && i < geoParams.length; i++) {
                    if (geoParams[i].contains(":") && !geoParams[i].equals("")) {
                        return geoParams[i];
                    }
                }
            }
        }
        return location.toString();
    }
    
    /**
     * Names match case-insensitively; null or any other name returns -1.
     */
    public static int getCategoryIdFromCatName(String category) {
        if("ATM".equalsIgnoreCase(category))
            return 374;
        else if("Coffee".equalsIgnoreCase(category))
            return 241;
        else if("Food".equalsIgnoreCase(category))
            return 248;
        else if("Gas".equalsIgnoreCase(category))
            return 811;
        else if("Parking".equalsIgnoreCase(category))
            return 600;
        else if("Shopping".equalsIgnoreCase(category))
            return 4090;
        else 
            return -1;
    }
}
