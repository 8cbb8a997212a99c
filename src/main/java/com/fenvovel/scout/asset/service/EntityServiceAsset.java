/*
 * Provides one shared entity service configuration and a per-type cache of category trees read
 * from bundled JSON assets. The config is built lazily from the stored POI and address sources and
 * the host environment's entity endpoint, and an embedded-data flag is added from the hybrid
 * premium feature status. Categories are loaded on demand. getCategories reads the cache first and
 * otherwise loads the mapped asset file, parses each array element into a CategoryNode, and stores
 * the list. The public methods that touch the config or the cache are synchronized on the
 * singleton, so the first build and each category load run one at a time.
 */
package com.fenvovel.scout.asset.service;

import android.app.Application;
import android.text.TextUtils;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceConfig;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.receipts.TnOffer;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.util.AssetFileUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the EntityService default configurations and loads the category assets.
 * 
 */
public class EntityServiceAsset {

    private static EntityServiceAsset instance = new EntityServiceAsset();

    private EntityServiceConfig config;

    /**
     * Maps a category type to its asset path. It is filled once in the static block and only read
     * afterwards.
     */
    private static HashMap<JsonCategoryRes, String> resFileNameMap = new HashMap<JsonCategoryRes, String>();

    private ArrayList<Entity> airports = new ArrayList<Entity>();

    /**
     * Holds the parsed category lists by type. A type is present only after its file parsed into
     * at least one node.
     */
    private HashMap<JsonCategoryRes, ArrayList<CategoryNode>> categories = new HashMap<JsonCategoryRes, ArrayList<CategoryNode>>();

    /**
     * JSON category file res type
     */
    public static enum JsonCategoryRes {
        all,
        dashboard,
        poi,
        event,
        nav,
        nav_report,
        nav_menu,
        dsr,
    }

    static {
        // Four of the eight types get a file here. For event, nav_report, nav_menu and dsr,
        // loadCategoriesFromJson logs and returns, so getCategories returns null for them.
        resFileNameMap.put(JsonCategoryRes.all, "service/entity/all_categories.json");
        resFileNameMap.put(JsonCategoryRes.dashboard, "service/entity/quick_search_categories.json");
        resFileNameMap.put(JsonCategoryRes.poi, "service/entity/primary_categories.json");
        resFileNameMap.put(JsonCategoryRes.nav, "service/entity/nav_search_categories.json");
    }

    private EntityServiceAsset() {
    }

    public static EntityServiceAsset getInstance() {
        return instance;
    }

    /**
     * The config is cached after the first call, so the source values are read only once. Null or
     * empty stored sources fall back to fixed defaults.
     */
    public synchronized EntityServiceConfig getEntityServiceConfig() {
        if (null != this.config) {
            return this.config;
        }

        this.config = new EntityServiceConfig();

        String poiSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.PoiSource);
        if (TextUtils.isEmpty(poiSource)) {
            String defaultVal = "Fenvovel";
            poiSource = defaultVal;
        }

        String addrSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSource);
        if (TextUtils.isEmpty(addrSource)) {
            String defaultVal = "TomTom";
            addrSource = defaultVal;
        }
        this.config.put("service.entity.entity.source", poiSource);
        this.config.put("service.entity.geo.source", addrSource);
        
        this.config.put("ENTITY", AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("ENTITY"));

        // This runs after this.config is assigned, so the null check in setEmbeddedDataAvailable
        // passes and it does not rebuild the config.
        setEmbeddedDataAvailable();
        return this.config;
    }

    /**
     * Calling this again re-reads the hybrid premium status and overwrites the embedded flag on
     * the cached config. The flag is stored as the string "true" or "false".
     */
    public void setEmbeddedDataAvailable() {
        if (null == config) {
            getEntityServiceConfig();
        }

        boolean enabled = UserContextDao.getInstance().getPremiumFeatureStatus(TnOffer.TnPremiumFeature.HYBRID);
        this.config.put("service.entity.embedded.available", Boolean.toString(enabled));
    }

    public synchronized void loadCategoriesFromJson(Application context, JsonCategoryRes res) {
        if (categories.containsKey(res)) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "The res %1$s is loaded already.", res.name());
            return;
        }

        long start = System.currentTimeMillis();

        String fileName = resFileNameMap.get(res);
        if (fileName == null) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "The res %1$s has no asset file.", res.name());
            return;
        }
        ArrayList<CategoryNode> csns = new ArrayList<CategoryNode>();
        String json = AssetFileUtil.getAssetForString(context, fileName);
        loadCategories(json, csns);

        // An empty result is not cached, so a missing or unparsable file is read again on the next
        // request. If parsing fails partway through, the nodes read before the failure are kept
        // and cached.
        if (csns.size() > 0) {
            categories.put(res, csns);
        }

        TnLog.log(LogEnum.LogPriority.debug, getClass(), "loadCategoriesFromJson: The res %1$s costs %2$s.", res.name(), (System.currentTimeMillis() - start));
    }

    public synchronized ArrayList<CategoryNode> getCategories(JsonCategoryRes res) {
        if (categories.containsKey(res)) {
            return categories.get(res);
        }

        TnLog.log(LogEnum.LogPriority.debug, getClass(), "The res %1$s is not loaded.", res.name());
        // This is a nested call into another synchronized method on the same object. Java monitors
        // are reentrant, so it does not block. If nothing gets cached, the lookup below returns
        // null.
        loadCategoriesFromJson(ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext(), res);
        return categories.get(res);
    }

    private void loadCategories(String json, ArrayList<CategoryNode> csns) {
        try {
            JSONArray jsonArr = new JSONArray(json);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                CategoryNode csn = new CategoryNode();
                csn.fromJSonPacket(jsonObj);
                csns.add(csn);
            }
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "load categories failed.", e);
        }
    }
}
