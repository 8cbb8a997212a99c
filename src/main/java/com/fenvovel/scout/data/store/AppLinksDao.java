/*
 * Singleton that keeps app-link launch state in a sortable map store: where the launch came from,
 * a list of addresses, a selection type, a URL, a shortcut type and an identification id. Each
 * setter writes one string through the cached putString and then calls store() at once.
 * Enum-valued settings are saved by constant name and turned back into constants on read.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLinksDao extends AbstractSortableMapDao {

    private static AppLinksDao instance = new AppLinksDao();

    private AppLinksDao() {
    }

    public static AppLinksDao getInstance() {
        return instance;
    }

    /**
     * These constant names are the literal store keys, so renaming one makes data saved earlier
     * unreachable.
     */
    private enum Keys {
        isComingFrom,
        addresses,
        selectType,
        url,
        shortcutType,
        identificationId
    }

    /**
     * Saved by name(); a stored name that no longer matches a constant reads back as null.
     */
    public enum ComingFrom {maitai, plugin, searchwidget, scoutconnect, shortcut}

    public void setComingFrom(ComingFrom comingFrom) {
        putString(Keys.isComingFrom.name(), comingFrom.name());
        getStore().store();
    }

    public ComingFrom getComingFrom() {
        String isComingFrom = getString(Keys.isComingFrom.name());
        // Because getString returns "" for an absent key, the empty test covers both a missing key
        // and an empty stored value.
        if (isComingFrom == null || isComingFrom.isEmpty()) {
            return null;
        }
        ComingFrom result;
        try {
            // For example, "plugin" gives ComingFrom.plugin, while an unknown name such as
            // "widget" is caught below and gives null.
            result = ComingFrom.valueOf(isComingFrom);
        } catch (IllegalArgumentException e) {
            result = null;
        }
        return result;
    }

    public void setIdentificationId(String identificationId) {
        putString(Keys.identificationId.name(), identificationId);
        getStore().store();
    }

    public void removeComingFromAppLinks() {
        remove(Keys.isComingFrom.name());
        getStore().store();
    }

    /**
     * Set addresses. They are stored as a JSON string
     *
     * @param addresses
     */
    public void setAddresses(ArrayList<AppLinksAddress> addresses) {
        JSONArray json = new JSONArray();
        try {
            // A null list is saved as "[]", which reads back as an empty list.
            if (addresses != null) {
                for (AppLinksAddress address : addresses) {
                    json.put(address.toJsonPacket());
                }
            }
        } catch (JSONException e) {
            // If one address fails to serialize, the loop stops there and the addresses added
            // before it are still saved.
            TnLog.log(LogEnum.LogPriority.error, getClass(), "setAddresses failed.", e);
        }
        putString(Keys.addresses.name(), json.toString());
        getStore().store();
    }

    /**
     * get addresses, parsed from the stored JSON string
     *
     * @return an addresses ArrayList&lt;AppLinksAddress&gt;
     */
    public ArrayList<AppLinksAddress> getAddresses() {
        ArrayList<AppLinksAddress> addresses = new ArrayList<>();
        try {
            String addressJsonString = getString(Keys.addresses.name());
            // An absent key gives "", which is not a JSON array, so the constructor throws and the
            // method logs the error and returns an empty list.
            JSONArray json = new JSONArray(addressJsonString);
            for (int i = 0, total = json.length(); i < total; i++) {
                // Elements that are not JSON objects are skipped instead of failing the whole
                // read.
                JSONObject addressJson = json.optJSONObject(i);
                if (addressJson != null) {
                    AppLinksAddress address = new AppLinksAddress();
                    address.fromJSonPacket(addressJson);
                    addresses.add(address);
                }
            }
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "getAddresses failed.", e);
        }

        return addresses;
    }



    public void setSelectType(AppLinksSelectType selectType) {
        putString(Keys.selectType.name(), selectType.name());
        getStore().store();
    }

    public AppLinksSelectType getSelectType() {
        String selectTypeName = getString(Keys.selectType.name());
        if (selectTypeName != null && !selectTypeName.isEmpty()) {
            // Unlike getComingFrom, an unknown stored name is not caught here, so valueOf throws
            // IllegalArgumentException.
            return AppLinksSelectType.valueOf(selectTypeName);
        }

        return AppLinksSelectType.map;/**by default**/
    }

    public void setUrl(String url) {
        putString(Keys.url.name(), url);
        getStore().store();
    }

    public String getUrl() {
        return getString(Keys.url.name());
    }

    public void setShortcutType(String shortcutType) {
        putString(Keys.shortcutType.name(), shortcutType);
        getStore().store();
    }

    public String getShortcutType() {
        return getString(Keys.shortcutType.name());
    }

    public void removeShortcutType() {
        remove(Keys.shortcutType.name());
        getStore().store();
    }




    @Override
    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getAppLinksDao();
    }
}
