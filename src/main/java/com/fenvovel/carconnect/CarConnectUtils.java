/*
 * Groups name/value pairs by name into lists of values, kept in input order.
 */
package com.fenvovel.carconnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CarConnectUtils {
    public static Map<String, List<String>> pairList2Map(List<NameValuePair> pairList) {
        // Null input gives null and an empty list gives an empty map; [(a,1),(b,2),(a,3)] becomes
        // {a=[1,3], b=[2]}.
        if (pairList == null) return null;
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        for (NameValuePair pair : pairList) {
            if (map.containsKey(pair.getName())) {
                map.get(pair.getName()).add(pair.getValue());
            } else {
                List<String> values = new ArrayList<String>();
                values.add(pair.getValue());
                map.put(pair.getName(), values);
            }
        }
        return map;
    }
}
