package com.fenvovel.scout.module.applinks.maitai;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.module.applinks.util.AppLinksUtil;
import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns the parameters of a maitai link into app-link addresses. An address is given by
 * "namedAddr" (CURRENT, HOME or OFFICE), "addr" (text) and/or "ll" (lat,lon), with "label"; a
 * second address takes the same keys ending in 2. Addresses are listed destination first, then
 * the origin when it is not the current position. A missing address sets status 4000.
 */
class AddressParser {

    private AddressParser() {
    }

    /**
     * navTo: one destination, given by the unsuffixed keys.
     */
    static ArrayList<AppLinksAddress> fromNavTo(HashMap<String, String> params, MaiTaiResult result) {
        return toList(result, fromParams(params, ""));
    }

    /**
     * directions: from the unsuffixed address to the address ending in 2.
     */
    static ArrayList<AppLinksAddress> fromDirections(HashMap<String, String> params, MaiTaiResult result) {
        return fromOriginAndDestination(params, result);
    }

    /**
     * driveTo: as directions; the search widget sends namedAddr=CURRENT and namedAddr2=HOME|OFFICE.
     */
    static ArrayList<AppLinksAddress> fromDriveTo(HashMap<String, String> params, MaiTaiResult result) {
        return fromOriginAndDestination(params, result);
    }

    /**
     * map: the given address, or else the first coordinates found in the link itself.
     */
    static ArrayList<AppLinksAddress> fromMap(String uri, HashMap<String, String> params, MaiTaiResult result) {
        AppLinksAddress address = fromParams(params, "");
        if (address == null) {
            String location = AppLinksUtil.parseLocation(uri);
            if (location.length() > 0) {
                address = new AppLinksAddress(location);
            }
        }
        return toList(result, address);
    }

    /**
     * search: a "term" or a "cat" name, searched around the given address (the current position
     * when none is given).
     */
    static ArrayList<AppLinksAddress> fromSearch(HashMap<String, String> params, MaiTaiResult result) {
        String term = params.get("term");
        String cat = params.get("cat");
        if (isEmpty(term) && isEmpty(cat)) {
            return toList(result, null);
        }
        AppLinksAddress address = fromParams(params, "");
        if (address == null) {
            address = new AppLinksAddress();
            address.setIsCurrentAddress(true);
        }
        address.setTerm(term);
        address.setCat(cat);
        return toList(result, address);
    }

    private static ArrayList<AppLinksAddress> fromOriginAndDestination(HashMap<String, String> params, MaiTaiResult result) {
        AppLinksAddress destination = fromParams(params, "2");
        ArrayList<AppLinksAddress> addresses = toList(result, destination);
        AppLinksAddress origin = fromParams(params, "");
        if (addresses != null && origin != null && !origin.isCurrentAddress()) {
            addresses.add(origin);
        }
        return addresses;
    }

    private static AppLinksAddress fromParams(HashMap<String, String> params, String suffix) {
        String label = params.get("label" + suffix);
        String named = params.get("namedAddr" + suffix);
        if (!isEmpty(named)) {
            AppLinksAddress address = new AppLinksAddress();
            if ("CURRENT".equalsIgnoreCase(named)) {
                address.setIsCurrentAddress(true);
                return address;
            }
            Entity entity = null;
            if ("HOME".equalsIgnoreCase(named)) {
                entity = HomeWorkDao.getInstance().getHomeAddress();
            } else if ("OFFICE".equalsIgnoreCase(named) || "WORK".equalsIgnoreCase(named)) {
                entity = HomeWorkDao.getInstance().getWorkAddress();
            }
            if (entity == null) {
                return null;
            }
            address.setEntity(entity);
            address.setLabel(label != null ? label : named);
            return address;
        }
        String text = params.get("addr" + suffix);
        String coord = params.get("ll" + suffix);
        if (isEmpty(text) && isEmpty(coord)) {
            return null;
        }
        AppLinksAddress address = new AppLinksAddress(text == null ? "" : text, coord);
        address.setLabel(label);
        return address;
    }

    private static ArrayList<AppLinksAddress> toList(MaiTaiResult result, AppLinksAddress address) {
        if (address == null) {
            result.setStatus(4000);
            return null;
        }
        ArrayList<AppLinksAddress> addresses = new ArrayList<AppLinksAddress>(2);
        addresses.add(address);
        return addresses;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
