/*
 * Serves map-engine resources from the bundled assets: a lazily loaded and cached MapEngineConfig,
 * traffic-incident textures, car-model icons and the car-model catalog. The catalog is parsed from
 * a JSON asset into CarModelGroup and CarModel instances, whose titles are resolved through
 * Android string resources by name. getCarModel reads the cached catalog after asking
 * getCarModelGroups to fill it. Bitmaps are decoded through AssetFileUtil on every call and are
 * not cached here.
 */
package com.fenvovel.scout.asset.lib;

import android.app.Application;
import android.graphics.Bitmap;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.map.engine.MapEngineConfig;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.util.AssetFileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapEngineAsset {
    private static final MapEngineAsset instance = new MapEngineAsset();

    private MapEngineAsset() {
    }

    public static MapEngineAsset getInstance() {
        return instance;
    }

    /**
     * Null until the first getMapServiceConfig call.
     */
    private MapEngineConfig config = null;

    /**
     * get map engine config
     */
    public synchronized MapEngineConfig getMapServiceConfig() {
        if (config != null) {
            return config;
        }
        // Stored before loading, so a failed open or read leaves an empty or partly loaded config
        // cached for all later calls.
        config = new MapEngineConfig();
        InputStream is = null;
        try {
            is = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext()
                .getAssets().open("lib/mapengine/mapengine.config.properties");
            config.load(is);
        } catch (Throwable t) {
            TnLog.log(LogPriority.warn, getClass(), "init map engine assert failed.");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TnLog.log(LogPriority.warn, getClass(),
                        "close input stream failed.", e);
                }
            }
        }
        return config;
    }

    /**
     * get incident bitmaps
     */
    public Bitmap getIncidentBitmap(String type) {
        // Default texture, used for a null type and for any type not matched below.
        String assertPath = "lib/mapengine/textures/traffic_incident_unfocused@2x.png";
        if (type != null) {
            // Matching ignores case but needs the whole string to match. So "speed camera" and
            // "Speed Trap" both pick the speed-trap texture, while "SPEEDTRAP" falls back to the
            // default.
            if ("SPEED TRAP".equalsIgnoreCase(type)
                || "SPEED CAMERA".equalsIgnoreCase(type)) {
                assertPath = "lib/mapengine/textures/traffic_speed_trap_unfocused@2x.png";
            } else if ("TRAFFIC CAMERA".equalsIgnoreCase(type)) {
                assertPath = "lib/mapengine/textures/traffic_camera_unfocused@2x.png";
            } else if ("ACCIDENT".equalsIgnoreCase(type)) {
                assertPath = "lib/mapengine/textures/traffic_accident_unfocused@2x.png";
            } else if ("CONGESTION".equalsIgnoreCase(type)) {
                assertPath = "lib/mapengine/textures/traffic_congestion_unfocused@2x.png";
            } else if ("CONSTRUCTION".equalsIgnoreCase(type)) {
                assertPath = "lib/mapengine/textures/traffic_construction_unfocused@2x.png";
            } else if ("ROAD HAZARD".equalsIgnoreCase(type)) {
                assertPath = "lib/mapengine/textures/traffic_hazard_unfocused@2x.png";
            } else if ("POLICE".equalsIgnoreCase(type)) {
                assertPath = "lib/mapengine/textures/traffic_police_unfocused@2x.png";
            }
        }
        Bitmap bitmap = AssetFileUtil.getAssetForBitmap(ScoutContextHelper.getInstance().getScoutAppInfo()
            .getAppContext(), assertPath);
        return bitmap;
    }

    /**
     * One named group of the catalog. groupName holds the localized string, not the resource name
     * from the JSON.
     */
    public class CarModelGroup {
        public String groupName;

        public ArrayList<CarModel> carModels;
    }

    /**
     * title is the localized display name, model is the modelName key that getCarModel matches
     * against, and icon is the modelIcon value from the JSON.
     */
    public class CarModel {
        public String title;

        public String model;

        public String icon;
    }

    /**
     * get car model, falling back to the first one when no model matches
     */
    public CarModel getCarModel(String model) {
        // Called only to fill the carModelGroups field. Its return value is ignored, and the loop
        // reads the field directly.
        this.getCarModelGroups();
        CarModel firstCarModel = null;
        for (CarModelGroup group : carModelGroups) {
            for (CarModel carModel : group.carModels) {
                // Remembers the first model seen across all groups, in catalog order, to return
                // when nothing matches.
                if (firstCarModel == null) {
                    firstCarModel = carModel;
                }
                // Exact, case-sensitive match on the modelName key. A null argument never matches,
                // so it yields the fallback model.
                if (carModel.model.equals(model)) {
                    return carModel;
                }
            }
        }
        // Null only when no group holds any model.
        return firstCarModel;
    }

    /**
     * Starts as an empty list, so the first getCarModelGroups call parses the asset.
     */
    private ArrayList<CarModelGroup> carModelGroups = new ArrayList<CarModelGroup>();

    /**
     * get car model group
     */
    public synchronized ArrayList<CarModelGroup> getCarModelGroups() {
        try {
            // The catalog is re-parsed whenever the list is empty, so an asset that lists no
            // groups is read again on each call.
            if (carModelGroups == null || carModelGroups.isEmpty()) {
                carModelGroups = new ArrayList<CarModelGroup>();
                Application cxt = ScoutContextHelper.getInstance().getScoutAppInfo()
                    .getAppContext();
                String assertPath = "lib/mapengine/models/models_config.json";
                String json = AssetFileUtil.getAssetForString(cxt, assertPath);
                JSONObject object = new JSONObject(json);
                JSONArray modelGroupsArray = object.getJSONArray("modelGroups");
                for (int i = 0; i < modelGroupsArray.length(); i++) {
                    JSONObject jsonObject = modelGroupsArray.getJSONObject(i);
                    String groupNameIdentifier = jsonObject.getString("groupName");
                    // The JSON holds string-resource names. getIdentifier looks each name up among
                    // this package's string resources, and getString returns its text for the
                    // current locale.
                    String groupName = TnApplication.application
                        .getString(TnApplication.application.getResources()
                            .getIdentifier(groupNameIdentifier, "string",
                                TnApplication.application.getPackageName()));
                    JSONArray modelArray = jsonObject.getJSONArray("modelList");
                    CarModelGroup group = new CarModelGroup();
                    group.groupName = groupName;
                    group.carModels = new ArrayList<CarModel>();
                    // The group is added to the catalog before its models are filled in; the
                    // models are then appended to that same group object.
                    carModelGroups.add(group);
                    for (int j = 0; j < modelArray.length(); j++) {
                        JSONObject modelJsonObject = modelArray.getJSONObject(j);
                        String modelName = modelJsonObject.getString("modelTitle");
                        modelName = TnApplication.application
                            .getString(TnApplication.application.getResources()
                                .getIdentifier(modelName, "string",
                                    TnApplication.application.getPackageName()));
                        System.out.println("modeltitle" + modelName);
                        String modelPath = modelJsonObject.getString("modelIcon");
                        String model = modelJsonObject.getString("modelName");
                        CarModel carModel = new CarModel();
                        carModel.icon = modelPath;
                        carModel.model = model;
                        carModel.title = modelName;
                        group.carModels.add(carModel);
                    }
                }
            }
            return carModelGroups;
        } catch (JSONException e) {
            TnLog.log(LogPriority.warn, getClass(), "getCarModelGroups failed", e);
        }
        return null;
    }

    public Bitmap getModelBitmap(String modelName) {
        // The given name is used as a file path under the icons folder. Each call decodes the file
        // again.
        String assertPath = "lib/mapengine/models/icons/" + modelName;
        Bitmap bitmap = AssetFileUtil.getAssetForBitmap(ScoutContextHelper.getInstance().getScoutAppInfo()
            .getAppContext(), assertPath);
        return bitmap;
    }

}
