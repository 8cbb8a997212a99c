/*
 * Holds the state of the link to the car's head unit in one lazily created instance: vendor
 * string, head unit id, connection status, car brand, and the traffic data source derived from the
 * vendor. The vendor is persisted in shared preferences and replayed through setConnectedHUVendor
 * when the instance is built. That setter also stores the vendor as the user profile's automaker
 * and picks the traffic source. The production code lives in its own preferences file, and status
 * changes are announced with a local broadcast.
 */
package com.fenvovel.scout.module.spi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.HUBluetoothConnectionHelper;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.asset.service.MapServiceAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserProfileDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPIHUStatusManager {

    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private static final String TAG = SPIHUStatusManager.class.getSimpleName();
    /**
     * Created by the first getInstance call.
     */
    private static SPIHUStatusManager instance;

    /**
     * vendor-null is the marker for no head unit; hasConnectedToHU tests against it.
     */
    private String connectedHUVendor = "vendor-null";
    private String trafficDataSource = "Default";
    private String headunitUUID = "";

    private HUVendorConnectionListener huVendorConnectionListener;
    private SPIDefinitions.HUConnectionStatus huConnectionStatus = SPIDefinitions.HUConnectionStatus.NotConnected;
    private SPIDefinitions.CarBrand carBrand = SPIDefinitions.CarBrand.None;

    /**
     * The listener is still null here, so restoring a saved vendor updates the traffic source but
     * notifies no one. On first run the default vendor-null is ignored by setConnectedHUVendor,
     * which leaves the Default source.
     */
    private SPIHUStatusManager() {
        SharedPreferences prefs = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getSharedPreferences("com.fenvovel.scoutgpslink.name.hu.status", Context.MODE_PRIVATE);
        String defaultValue = "vendor-null";
        String vendor = prefs.getString("com.fenvovel.scoutgpslink.hu.vendor", defaultValue);
        SPIUtil.log("TOYWAIKIKI", "retrieve vendor from SharedPreferences : " + vendor);
        setConnectedHUVendor(vendor);
    }

    public static SPIHUStatusManager getInstance() {

        if (instance == null) {
            instance = new SPIHUStatusManager();
        }

        return instance;
    }

    public String getTrafficSourceForCurrentVendor() {
        return trafficDataSource;
    }

    private void setTrafficDataSource(String dataSource) {
        // Null, empty or unchanged values are ignored, so the map service config property is
        // written only on a real change. Example: going from Default to clearchannel writes it
        // once, and a second clearchannel call does nothing.
        if ((dataSource != null) && (dataSource.length() != 0) && !dataSource.equals(trafficDataSource)) {
            SPIUtil.log("TOYWAIKIKI", "set traffic data source. prev : " + trafficDataSource + ". new : " + dataSource);
            trafficDataSource = dataSource;

            MapServiceAsset mapAsset = MapServiceAsset.getInstance();
            mapAsset.getMapServiceConfig().setProperty("service.map.cloud.traffic.dataSet", trafficDataSource);
        }
    }

    public boolean hasConnectedToHU() {
        // Because the vendor is persisted, this stays true across restarts once any accepted
        // vendor has been set.
        return !"vendor-null".equals(connectedHUVendor);
    }

    public SPIDefinitions.ProductionCode getProductionCode() {
        SharedPreferences prefs = TnApplication.application.getSharedPreferences("production_code_file", Context.MODE_PRIVATE);
        // An unset or unrecognised name resolves to Lahaina through getProductionCodeByName.
        String name = prefs.getString("production_code_name", SPIDefinitions.ProductionCode.Lahaina.name());
        return getProductionCodeByName(name);
    }

    public void setConnectedHUVendor(String vendor) {
        // Both marker strings keep the previous vendor and skip every step below, including
        // saving.
        if ("vendor-unknown".equals(vendor)) {
            return;
        } else if ("vendor-null".equals(vendor)) {
            return;
        } else {
            connectedHUVendor = vendor;
        }

        UserProfileDao.getInstance().setAutoMaker(vendor);

        // These four vendors get the clearchannel traffic source and a listener callback; any
        // other vendor falls back to Default.
        if ("toyota-waikiki".equals(vendor) ||
                "lexus-waikiki".equals(vendor) ||
                "lexus-lahaina".equals(vendor) ||
                "toyota-lahaina".equals(vendor)) {
            if (null != huVendorConnectionListener) {
                huVendorConnectionListener.huVendorIsSet();
            }
            setTrafficDataSource("clearchannel");
        } else {
            setTrafficDataSource("Default");
        }
        // The vendor is saved on every accepted call, even when it did not change.
        SharedPreferences prefs = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getSharedPreferences("com.fenvovel.scoutgpslink.name.hu.status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        SPIUtil.log("TOYWAIKIKI", "set vendor to SharedPreferences : " + vendor);
        editor.putString("com.fenvovel.scoutgpslink.hu.vendor", vendor);
        editor.apply();
    }

    public String getConnectedHUVendor() {
        return connectedHUVendor;
    }

    public String getHeadunitUUID() {
        return headunitUUID;
    }

    public void setHeadunitUUID(String headunitUUID) {
        this.headunitUUID = headunitUUID;
        UserProfileDao.getInstance().setCarId(headunitUUID);
    }

    public boolean isHUAppConnected() {
        return SPIDefinitions.HUConnectionStatus.ApplicationConnected == huConnectionStatus;
    }

    private void setHuConnectionStatus(SPIDefinitions.HUConnectionStatus huConnectionStatus) {
        // Setting the same status twice sends nothing. The broadcast carries no extras, so
        // receivers must read getHuConnectionStatus.
        if (huConnectionStatus != this.huConnectionStatus) {
            this.huConnectionStatus = huConnectionStatus;

            Application applicationContext = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
            if (applicationContext != null) {
                Intent intent = new Intent("HUConnectionStatusChanged");
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
            }
        }
    }

    public void setHUConnectedStatusWithProductionCode(SPIDefinitions.HUConnectionStatus state, SPIDefinitions.ProductionCode code) {
        SPIUtil.log("HUStatus", "state = " + state + ", code = " + code);
        // The code is stored first, and apply updates the in-memory preferences at once, so a
        // broadcast receiver calling getProductionCode sees the new value. code must not be null,
        // since its name() is stored.
        setProductionCode(code);
        setHuConnectionStatus(state);
    }

    public SPIDefinitions.HUConnectionStatus getHuConnectionStatus() {
        return huConnectionStatus;
    }

    public void setHuVendorConnectionListener(HUVendorConnectionListener listener) {
        huVendorConnectionListener = listener;
    }

    private void setProductionCode(SPIDefinitions.ProductionCode productionCode) {
        SharedPreferences prefer = TnApplication.application.getSharedPreferences("production_code_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString("production_code_name", productionCode.name());
        editor.apply();
    }

    private SPIDefinitions.ProductionCode getProductionCodeByName(String name) {
        // Matching ignores case, so waikiki and WAIKIKI both give Waikiki.
        if (name.equalsIgnoreCase(SPIDefinitions.ProductionCode.Waikiki.name())) {
            return SPIDefinitions.ProductionCode.Waikiki;
        } else {
            return SPIDefinitions.ProductionCode.Lahaina;
        }
    }

    public SPIDefinitions.CarBrand getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(SPIDefinitions.CarBrand carBrand, SPIDefinitions.CarBrandSource source) {
        // A user choice is kept only while neither a Bluetooth nor a USB accessory link to the
        // head unit is up. Brands reported over either link always apply. The brand is held only
        // in this instance.
        switch (source) {
            case FROM_USER:
                if (!HUBluetoothConnectionHelper.isHuConnectedViaBt() && !LahainaUtils.isUsbAccessoryConnectedToHu()) {
                    this.carBrand = carBrand;
                }
                break;
            case VIA_BT:
                this.carBrand = carBrand;
                break;
            case VIA_USB:
                this.carBrand = carBrand;
                break;
        }

        logger.debug("{} car brand source = {}, car brand from arg = {}, new car brand = {}", TAG, source, carBrand, this.carBrand);
    }

    public interface HUVendorConnectionListener {

        void huVendorIsSet();
    }
}
