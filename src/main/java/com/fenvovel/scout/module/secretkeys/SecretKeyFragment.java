/*
 * Builds a hidden settings screen from the secret_keys XML and keeps each entry in step with
 * string values held by SecretSettingsDao. onCreate loads the XML, then a chain of adjust methods
 * reads each stored value, falls back to a literal or asset default when it is empty, shows it as
 * the summary and registers this fragment as the listener. onPreferenceChange and
 * onPreferenceClick are the write paths: they save the new value, push some values to live
 * managers such as TnLocationManager, and flag the hosting activity's intent through setUpdated.
 * Both handlers return false, so the framework never applies or persists a change itself, and the
 * code sets widget state by hand.
 */
package com.fenvovel.scout.module.secretkeys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvovel.core.location.TnLocationConfig;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.foundation.util.ConfigProperties;
import com.fenvovel.lahaina.ExternalPOICachingManager;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.R;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.asset.app.AppLocationAsset;
import com.fenvovel.scout.asset.app.ApplicationIdAsset;
import com.fenvovel.scout.asset.app.PlaceAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.data.store.StoreManager;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own change and click listener for every entry it wires up, so both callbacks
 * dispatch on the preference key or type instead of using per-entry listeners.
 */
public class SecretKeyFragment extends PreferenceFragment
    implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Shared by all instances; the debug lines it writes trace which OTA server and secure flag
     * are in effect.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: every adjust call below looks entries up with findPreference, which
        // finds nothing until this XML hierarchy is loaded.
        addPreferencesFromResource(R.xml.secret_keys);

        // Runs before the other adjust calls and may write a default server into SecretSettingsDao
        // when none is stored yet.
        adjustUIEOTAServerConfig();

        adjustLahainaConfig();
        adjustAnalyticsConfig();
        // Appends the generated endpoint and HTML URL entries to the end of the server category,
        // so they follow the entries declared in XML.
        adjustServerConfig();
        adjustGPSConfig();
        adjustQATestParametersConfig();
        adjustBillingConfig();
        adjustNavLogConfig();
        adjustReceiptTimeConfig();
        adjustReceiptInfo();
        adjustZoomLevelDebugConfig();
        adjustMapEngineResourcePath();
        adjustLoggerConfig();
        adjustKontagentConfig();

        // The clear and dump buttons only need click handling; their work happens in
        // onPreferenceClick.
        Preference clearBtn = findPreference(getString(R.string.secret_key_clear_data));
        if (clearBtn != null) {
            clearBtn.setOnPreferenceClickListener(this);
        }
        Preference dumpBtn = findPreference(getString(R.string.secret_key_dump_data));
        if (dumpBtn != null) {
            dumpBtn.setOnPreferenceClickListener(this);
        }
    }

    /**
     * The stored flag defaults to on: only the exact string "false" turns it off, so a null, empty
     * or "FALSE" value leaves the switch checked.
     */
    private void adjustLahainaConfig() {
        String umaEnableString = SecretSettingsDao.getInstance().getSettings("uma_secure_enable");
        boolean isUmaEnable = !Boolean.FALSE.toString().equals(umaEnableString);
        SwitchPreference umaENableSwitch = (SwitchPreference) findPreference(getString(R.string.secret_key_uma_enable));
        // Unlike most adjust methods there is no null check here, so the switch must exist in the
        // XML.
        umaENableSwitch.setOnPreferenceChangeListener(this);
        umaENableSwitch.setChecked(isUmaEnable);
    }

    private void adjustAnalyticsConfig() {

        String logshedEnableString =
            SecretSettingsDao.getInstance().getSettings("logshed_enable");
        // Same default-on rule as the secure switch: for example an unset "logshed_enable" yields
        // true, a stored "false" yields false.
        boolean logshedEnable = !Boolean.FALSE.toString().equals(logshedEnableString);
        SwitchPreference logshedEnableSwitch = (SwitchPreference) findPreference(getString(R.string.secret_key_logshed_enable));
        logshedEnableSwitch.setOnPreferenceChangeListener(this);
        logshedEnableSwitch.setChecked(logshedEnable);

        String mixpanelEnableString =
            SecretSettingsDao.getInstance().getSettings("mixpanel_enable");
        boolean mixpanelEnable = !Boolean.FALSE.toString().equals(mixpanelEnableString);
        SwitchPreference mixpanelEnableSwitch =
            (SwitchPreference) findPreference(getString(R.string.secret_key_mixpanel_enable));
        mixpanelEnableSwitch.setOnPreferenceChangeListener(this);
        mixpanelEnableSwitch.setChecked(mixpanelEnable);
    }

    /**
     * Each entry here follows one pattern: read the stored string, substitute a default when it is
     * null or empty, mirror the text into the summary, then listen for edits.
     */
    private void adjustQATestParametersConfig() {
        EditTextPreference friendlyEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_friendlyUserInterval));
        if (friendlyEt != null) {
            String fui = SecretSettingsDao.getInstance().getSettings("friendlyUserInterval");
            if (TextUtils.isEmpty(fui)) {
                // The literal default is shown and used as the field text when nothing is stored;
                // it is not written back to SecretSettingsDao until the user edits it.
                fui = String.valueOf(3600000L);
            }
            friendlyEt.setText(fui);
            friendlyEt.setSummary(friendlyEt.getText());
            friendlyEt.setOnPreferenceChangeListener(this);
        }

        EditTextPreference externalPoisRetryEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_external_pois_retry));
        if (externalPoisRetryEt != null) {
            String externalPoisRetryTimestamp = SecretSettingsDao.getInstance()
                .getSettings("externalPoisRetryInterval");
            if (TextUtils.isEmpty(externalPoisRetryTimestamp)) {
                externalPoisRetryTimestamp = String.valueOf(ExternalPOICachingManager.SERVER_RETRY_DELAY_TIMESTAMP);
            }
            externalPoisRetryEt.setText(externalPoisRetryTimestamp);
            externalPoisRetryEt.setSummary(externalPoisRetryEt.getText());
            externalPoisRetryEt.setOnPreferenceChangeListener(this);
        }

        EditTextPreference mockUplinkEt = (EditTextPreference) findPreference(getString(R.string.secret_key_mock_ptn));
        if (mockUplinkEt != null) {
            String mockPtn = SecretSettingsDao.getInstance().getSettings("mockPtn");
            // No default applies here, so an unset value leaves the field and summary empty.
            mockUplinkEt.setText(mockPtn);
            mockUplinkEt.setSummary(mockUplinkEt.getText());
            mockUplinkEt.setOnPreferenceChangeListener(this);
        }

        EditTextPreference ujbcVersionCheckTimeoutEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_ujbc_version_check_timeout));
        if (ujbcVersionCheckTimeoutEt != null) {
            String ujbcVersionCheckTimeoutTimestamp =
                SecretSettingsDao.getInstance().getSettings("ujbcVersionCheckTimeout");
            if (TextUtils.isEmpty(ujbcVersionCheckTimeoutTimestamp)) {
                ujbcVersionCheckTimeoutTimestamp = String.valueOf(1000L);
            }
            ujbcVersionCheckTimeoutEt.setText(ujbcVersionCheckTimeoutTimestamp);
            ujbcVersionCheckTimeoutEt.setSummary(ujbcVersionCheckTimeoutEt.getText());
            ujbcVersionCheckTimeoutEt.setOnPreferenceChangeListener(this);
        }

        // This checkbox only makes sense before a head-unit connection; once SPIHUStatusManager
        // reports one, the entry is taken off the QA category instead of being wired up.
        CheckBoxPreference letTrafficWorkWithoutHUCb =
            (CheckBoxPreference) findPreference(getString(R.string.secret_key_let_traffic_work_without_hu_connect));
        if (letTrafficWorkWithoutHUCb != null) {
            if (SPIHUStatusManager.getInstance().hasConnectedToHU()) {
                PreferenceCategory qaTestPC =
                    (PreferenceCategory) findPreference(getString(R.string.secret_key_category_qa_test_params));
                if (qaTestPC != null) {
                    qaTestPC.removePreference(letTrafficWorkWithoutHUCb);
                }
            } else {
                String enableTrafficWithoutHUConnect =
                    SecretSettingsDao.getInstance().getSettings("enableTrafficWithoutHUConnect");
                letTrafficWorkWithoutHUCb.setOnPreferenceChangeListener(this);
                // Default-off rule: only the exact string "true" checks the box, so null or any
                // other text leaves it unchecked.
                letTrafficWorkWithoutHUCb
                    .setChecked(Boolean.TRUE.toString().equals(enableTrafficWithoutHUConnect));
            }
        }
    }

    /**
     * Without the GPS provider list the whole method returns early, so the related GPS entries
     * below are not set up either.
     */
    private void adjustGPSConfig() {
        ListPreference gpsConfigEt =
            (ListPreference) findPreference(getString(R.string.secret_key_gps_config));
        if (gpsConfigEt == null) {
            return;
        }
        String gpsConfig = SecretSettingsDao.getInstance().getSettings("gpsConfig");
        gpsConfigEt.setOnPreferenceChangeListener(this);
        // When nothing is stored the list keeps whatever value the framework already holds, and
        // the summary shows that value, which can be null.
        if (!TextUtils.isEmpty(gpsConfig)) {
            gpsConfigEt.setValue(gpsConfig);
        }
        gpsConfigEt.setSummary(gpsConfigEt.getValue());
        EditTextPreference gpsEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_gps_mviewer_ip));
        if (gpsEt != null) {
            String mviewer_url = SecretSettingsDao.getInstance().getSettings("MViewer_IP");
            if (TextUtils.isEmpty(mviewer_url)) {
                // An empty stored address falls back to the default supplied by TnLocationManager.
                mviewer_url = TnLocationManager.getInstance().getDefaultMViewerIP();

            }

            gpsEt.setText(mviewer_url);
            gpsEt.setSummary(gpsEt.getText());
            gpsEt.setOnPreferenceChangeListener(this);
        }
        EditTextPreference reRouteThresholdDistanceFromLastDeviationEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_gps_reroute_threshold_distance_from_last_deviation));
        if (reRouteThresholdDistanceFromLastDeviationEt != null) {
            String reRouteThresholdDistanceFromLastDeviation = SecretSettingsDao.getInstance()
                .getSettings("threshold distance from last deviation");
            if (TextUtils.isEmpty(reRouteThresholdDistanceFromLastDeviation)) {
                reRouteThresholdDistanceFromLastDeviation = "20";
            }
            reRouteThresholdDistanceFromLastDeviationEt.setText(reRouteThresholdDistanceFromLastDeviation);
            reRouteThresholdDistanceFromLastDeviationEt.setSummary(reRouteThresholdDistanceFromLastDeviation);
            reRouteThresholdDistanceFromLastDeviationEt.setOnPreferenceChangeListener(this);
        }

        EditTextPreference reRouteMinDeviationsCountEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_gps_reroute_min_deviation_number));
        if (reRouteMinDeviationsCountEt != null) {
            // The shown count comes from LahainaNavUtils rather than the DAO, while edits are
            // saved under the "deviation no" setting in onPreferenceChange.
            String minDeviationsCount = Integer.toString(LahainaNavUtils.getMinDeviationsNo());
            reRouteMinDeviationsCountEt.setText(minDeviationsCount);
            reRouteMinDeviationsCountEt.setSummary(minDeviationsCount);
            reRouteMinDeviationsCountEt.setOnPreferenceChangeListener(this);
        }

        EditTextPreference reRouteMinDeviationsTimeEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_gps_reroute_min_deviation_time));
        if (reRouteMinDeviationsTimeEt != null) {
            // Integer division by 1000 trims the remainder, so a threshold of 30500 is shown as
            // "30"; edits are saved as typed under "deviation time threshold".
            String minDeviationsTime = Long.toString(LahainaNavUtils.getMinDeviationsTimeThreshold() / 1000L);
            reRouteMinDeviationsTimeEt.setText(minDeviationsTime);
            reRouteMinDeviationsTimeEt.setSummary(minDeviationsTime);
            reRouteMinDeviationsTimeEt.setOnPreferenceChangeListener(this);
        }

        EditTextPreference trafficRefreshIntervalRouteEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_traffic_refresh_interval));
        if (trafficRefreshIntervalRouteEt != null) {
            String trafficRefreshInterval = Long.toString(LahainaUtils.getTrafficRefreshInterval());
            trafficRefreshIntervalRouteEt.setText(trafficRefreshInterval);
            trafficRefreshIntervalRouteEt.setSummary(trafficRefreshInterval);
            trafficRefreshIntervalRouteEt.setOnPreferenceChangeListener(this);
        }

        EditTextPreference gpsSpeedEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_gps_speed));
        if (gpsSpeedEt != null) {
            String alongRouteGpsSpeed = SecretSettingsDao.getInstance().getSettings("alongRouteGpsSpeed");
            // An unset speed is shown as "0", but only the text is set here; nothing is stored
            // until the field is edited.
            gpsSpeedEt.setText(TextUtils.isEmpty(alongRouteGpsSpeed) ? "0" : alongRouteGpsSpeed);
            gpsSpeedEt.setSummary(gpsSpeedEt.getText());
            gpsSpeedEt.setOnPreferenceChangeListener(this);
        }
        Preference gpsDefaultLocationEt =
            findPreference(getString(R.string.secret_key_gps_default_location));
        if (gpsDefaultLocationEt != null) {
            String latitude = SecretSettingsDao.getInstance().getSettings("LatOfDefaultLocation");
            String longitude = SecretSettingsDao.getInstance().getSettings("LonOfDefaultLocation");
            // The asset default is used only when both coordinates are empty; if just one is
            // stored, the summary shows the stored one beside whatever the other lookup returned.
            if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
                String defaultLocation = AppLocationAsset.getInstance().getLocationConfig()
                    .getProperty(TnLocationConfig.KEY_DEFAULT_LOCATION).trim();
                // The config value is expected as "lat,lon": for " 37.1 , -122.2 " the comma
                // splits it into "37.1" and "-122.2" after trimming.
                int commaIndex = defaultLocation.indexOf(",");
                latitude = defaultLocation.substring(0, commaIndex).trim();
                longitude = defaultLocation.substring(commaIndex + 1).trim();
            }
            gpsDefaultLocationEt.setSummary(latitude + " , " + longitude);
        }
    }

    /**
     * Also called from onAttach; when the preferences are not loaded yet, findPreference yields
     * null and the early return makes that call a no-op.
     */
    private void adjustUIEOTAServerConfig() {
        ListPreference otaServerPreference =
                (ListPreference) findPreference(getString(R.string.secret_key_uie_ota_server_config));
        if (otaServerPreference == null) {
            return;
        }
        String otaServer = SecretSettingsDao.getInstance().getSettings("uie_ota_server");
        otaServerPreference.setOnPreferenceChangeListener(this);
        // A stored value wins; otherwise a fixed default host is chosen and saved at once, so
        // later reads of "uie_ota_server" always find a value.
        if (!TextUtils.isEmpty(otaServer)) {
            otaServerPreference.setValue(otaServer);
        } else {
            otaServer = "api.ota-server.example";
            otaServerPreference.setValue(otaServer);
            SecretSettingsDao.getInstance().saveSettings("uie_ota_server", otaServerPreference.getValue());
        }
        logger.debug("devlog init set ota server : {}", otaServer);
        otaServerPreference.setSummary(otaServer);
    }

    /**
     * Entries and entry values are both set to the same environment names, so the selected value
     * is the name itself and is shown unchanged as the summary.
     */
    private void configEnvironmentList(ListPreference envListPreference, String env) {
        String[] envList = AppEnvAsset.getInstance().getEnvList();
        envListPreference.setEntries(envList);
        envListPreference.setEntryValues(envList);
        if (env != null) {
            envListPreference.setValue(env);
            envListPreference.setSummary(env);
        }
    }

    /**
     * Called again from onPreferenceChange after an environment switch, after removeURLList has
     * stripped the generated URL entries, so the rebuild reads the new environment's defaults.
     */
    private void adjustServerConfig() {
        PreferenceCategory category = (PreferenceCategory) findPreference(
            getString(R.string.secret_key_server_config_category));
        if (category == null) {
            return;
        }

        ListPreference envListPreference = (ListPreference) category
            .findPreference(getString(R.string.secret_key_env_config));
        String environmentConfig = SecretSettingsDao.getInstance()
            .getSettings("environmentConfig");
        configEnvironmentList(envListPreference, environmentConfig);
        // configEnvironmentList above runs before this null check, so the env list entry must
        // exist in the category.
        if (envListPreference != null) {
            envListPreference.setOnPreferenceChangeListener(this);
            // The entry already sits in the category from the XML; it is added again here only
            // after its values are configured.
            category.addPreference(envListPreference);
        }

        // The app id list has no null check, so the XML must declare it inside the server
        // category.
        String appId = ApplicationIdAsset.getInstance().getCurrentGroup();
        ListPreference appIdListPreference = (ListPreference) category
            .findPreference(getString(R.string.secret_key_app_id_config));
        configApplicationIdList(appIdListPreference, appId);
        appIdListPreference.setOnPreferenceChangeListener(this);
        category.addPreference(appIdListPreference);

        // A null host environment, or a detached fragment, makes addURLList add nothing.
        ConfigProperties prop = AppEnvAsset.getInstance().getCurrentHostEnv();
        addURLList(category, prop);
    }

    private void configApplicationIdList(ListPreference appListPreference, String env) {
        String[] groupNames = ApplicationIdAsset.getInstance().getGroupNames();

        appListPreference.setEntries(groupNames);
        appListPreference.setEntryValues(groupNames);

        if (env != null) {
            appListPreference.setValue(env);
            appListPreference.setSummary(env);
        }
    }

    private void addURLList(PreferenceCategory category, ConfigProperties prop) {
        if (prop == null || getActivity() == null) {
            return;
        }

        // An override from SecretSettingsDao wins; otherwise the environment's property is used,
        // and a key absent from both is skipped so no entry appears for it.
        for (String key : endpointArrayKey) {
            String value = SecretSettingsDao.getInstance().getSettings(key);
            if (value == null || value.length() == 0) {
                if (prop.containsKey(key)) {
                    value = prop.getProperty(key);
                } else {
                    continue;
                }
            }
            AddEditTextPreference(key, value, category);
        }

        // HTML keys, unlike endpoint keys, are always added even when the place asset has no
        // value, giving an entry with an empty text and summary.
        for (String key : htmlPoiArrayKey) {
            String value = SecretSettingsDao.getInstance().getSettings(key);
            if (value == null || value.length() == 0) {
                value = PlaceAsset.getInstance().getHtmlPoiConfig().getProperty(key);
            }
            AddEditTextPreference(key, value, category);
        }

        for (String key : htmlFeedbackArrayKey) {
            String value = SecretSettingsDao.getInstance().getSettings(key);

            if (value == null || value.length() == 0) {
                value = PlaceAsset.getInstance().getHtmlFeedbackConfig().getProperty(key);
            }

            AddEditTextPreference(key, value, category);
        }
    }

    /**
     * Builds an entry at runtime whose key is the setting key itself, so onPreferenceChange falls
     * into its generic branch and saves under that same key.
     */
    private void AddEditTextPreference(String key, String value, PreferenceCategory category) {
        Activity activity = getActivity();

        // Uses the attached activity as context; addURLList checks getActivity before calling
        // this.
        EditTextPreference editTextPreference = new EditTextPreference(activity);
        editTextPreference.setTitle(key);
        editTextPreference.setKey(key);
        editTextPreference.setText(value);
        editTextPreference.setSummary(value);
        editTextPreference.setOnPreferenceChangeListener(this);
        category.addPreference(editTextPreference);
    }

    /**
     * Removes every generated URL entry by key so that adjustServerConfig can add fresh ones
     * without duplicates for the same key.
     */
    private void removeURLList() {
        PreferenceCategory category = (PreferenceCategory) findPreference(
            getString(R.string.secret_key_server_config_category));
        if (category == null) {
            return;
        }
        // Walks the same three key arrays that addURLList uses, keeping creation and removal in
        // step.
        for (String[] keys : new String[][] {endpointArrayKey, htmlPoiArrayKey, htmlFeedbackArrayKey}) {
            for (String key : keys) {
                Preference pref = category.findPreference(key);
                if (pref != null) {
                    category.removePreference(pref);
                }
            }
        }
    }

    private void adjustReceiptInfo() {
    }

    private void adjustReceiptTimeConfig() {

        // The stored receipt time is shown as-is with no default; edits are saved under
        // "receiptTimeSetByUser".
        EditTextPreference receiptTimeEt =
            (EditTextPreference) findPreference(getString(R.string.secret_key_receipt_time));
        if (receiptTimeEt != null) {
            String receiptTime = SecretSettingsDao.getInstance()
                .getSettings("receiptTimeSetByUser");
            receiptTimeEt.setText(receiptTime);
            receiptTimeEt.setSummary(receiptTimeEt.getText());
            receiptTimeEt.setOnPreferenceChangeListener(this);
        }
    }

    private void adjustZoomLevelDebugConfig() {

        String zoomLevelDebugEnableStr =
            SecretSettingsDao.getInstance().getSettings("zoomLevelDebug");
        // No null check: the checkbox must exist in the XML. Only the exact string "true" checks
        // it.
        CheckBoxPreference zoomLevelDebugEnableCb =
            (CheckBoxPreference) findPreference(getString(R.string.secret_key_zoom_level_debug_enable));
        zoomLevelDebugEnableCb.setOnPreferenceChangeListener(this);
        zoomLevelDebugEnableCb.setChecked(Boolean.TRUE.toString().equals(zoomLevelDebugEnableStr));
    }

    private void adjustNavLogConfig() {
        String navLogConfig =
            SecretSettingsDao.getInstance().getSettings("navLogEnabled");
        // Default-off like the other checkboxes: a missing "navLogEnabled" setting leaves logging
        // unchecked.
        CheckBoxPreference enableNavLogCb =
            (CheckBoxPreference) findPreference(getString(R.string.secret_key_navigation_log_enable));
        enableNavLogCb.setOnPreferenceChangeListener(this);
        enableNavLogCb.setChecked(Boolean.TRUE.toString().equals(navLogConfig));
    }

    private void adjustMapEngineResourcePath() {
        String mapResourcePathEnableStr = SecretSettingsDao.getInstance().getSettings("mapResourcePathEnabled");
        CheckBoxPreference enableMapResourcePath = (CheckBoxPreference) findPreference(getString(R.string.secret_key_map_engine_storage_path));
        enableMapResourcePath.setOnPreferenceChangeListener(this);
        enableMapResourcePath.setChecked(Boolean.TRUE.toString().equals(mapResourcePathEnableStr));
    }

    private void adjustBillingConfig() {
        ListPreference billingListPreference =
            (ListPreference) findPreference(getString(R.string.secret_key_billing_config));
        // The setting key is the preference key string itself, the same key onPreferenceChange
        // saves under.
        String billing =
            SecretSettingsDao.getInstance().getSettings(getString(R.string.secret_key_billing_config));
        // A stored carrier selects its entry and the summary shows the entry label rather than the
        // raw value; with nothing stored the first entry is chosen but not saved.
        if (billing != null && billing.length() > 0) {
            billingListPreference.setValue(billing);
            billingListPreference.setSummary(billingListPreference.getEntry());
        } else {
            billingListPreference.setValueIndex(0);
            billingListPreference.setSummary(billingListPreference.getEntry());
        }
        billingListPreference.setOnPreferenceChangeListener(this);
    }

    /**
     * Tapping this entry only flags the activity as updated; no value is saved.
     */
    private void adjustLoggerConfig() {
        Preference loggerPreference = findPreference(getString(R.string.secret_key_logger_config));

        if (loggerPreference != null) {
            loggerPreference.setOnPreferenceClickListener(this);
        }
    }

    private void adjustKontagentConfig() {
        Preference kontagentPreference = findPreference(getString(R.string.secret_key_kontagent_config));

        if (kontagentPreference != null) {
            kontagentPreference.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Returning false tells the framework to reject the change, so it neither persists nor
     * displays newValue; every branch saves to SecretSettingsDao and updates the summary or
     * checked state itself.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Text entries are matched key by key; any key not listed falls through to the generic
        // branch used by the runtime-built URL entries.
        if (preference instanceof EditTextPreference) {
            if (getString(R.string.secret_key_gps_mviewer_ip).equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("MViewer_IP", newValue.toString());
                // Besides storing the address, the location manager is pointed at it immediately,
                // so the change applies without a restart.
                TnLocationManager.getInstance().setMviewerUrl(newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_gps_speed).equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("alongRouteGpsSpeed", newValue.toString());
                TnLocationManager.getInstance().setAlongRouteSpeed(newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_gps_reroute_threshold_distance_from_last_deviation)
                .equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("threshold distance from last deviation",
                    newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_gps_reroute_min_deviation_number)
                .equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("deviation no",
                    newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_gps_reroute_min_deviation_time)
                .equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("deviation time threshold",
                    newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_traffic_refresh_interval)
                .equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("traffic refresh interval",
                    newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_friendlyUserInterval).equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("friendlyUserInterval",
                    newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_external_pois_retry).equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("externalPoisRetryInterval",
                    newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_ujbc_version_check_timeout).equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("ujbcVersionCheckTimeout",
                    newValue.toString());
                preference.setSummary(newValue.toString());
            } else if (getString(R.string.secret_key_mock_ptn).equals(preference.getKey())) {
                SecretSettingsDao.getInstance().saveSettings("mockPtn",
                    newValue.toString());
                // The text is also set by hand, since a rejected change would otherwise leave the
                // old text in the dialog field.
                preference.setSummary(newValue.toString());
                ((EditTextPreference) preference).setText(newValue.toString());
            } else if (getString(R.string.secret_key_receipt_time).equals(preference.getKey())) {
                SecretSettingsDao.getInstance()
                    .saveSettings("receiptTimeSetByUser", newValue.toString());
                preference.setSummary(newValue.toString());
            } else {
                // Endpoint URL entries are keyed by their own preference key
                EditTextPreference summaryVal = ((EditTextPreference) preference);
                String txtValue = null;
                if (summaryVal.getEditText() != null && summaryVal.getEditText().getText() != null) {
                    try {
                        txtValue = summaryVal.getEditText().getText().toString();
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }

                }
                if (txtValue != null) {
                    SecretSettingsDao.getInstance().saveSettings(summaryVal.getKey(), txtValue);
                }
                summaryVal.setSummary(txtValue);
            }
        }

        // List entries are handled by separate if blocks, so these checks run after the text
        // branch; only the block matching the key acts.
        if (getString(R.string.secret_key_app_id_config).equals(preference.getKey())) {
            preference.setSummary(newValue.toString());
            SecretSettingsDao.getInstance().saveSettings("applicationId", newValue.toString());
        }
        if (getString(R.string.secret_key_env_config).equals(preference.getKey())) {
            // Switching environment wipes stored data and all per-key URL overrides and caches
            // before the URL entries are rebuilt, so no override from the old environment carries
            // over.
            StoreManager.getInstance().clearAll();
            preference.setSummary(newValue.toString());
            SecretSettingsDao.getInstance().saveSettings("environmentConfig", newValue.toString());
            SecretSettingsDao.getInstance().removeSettings(endpointArrayKey);
            SecretSettingsDao.getInstance().removeSettings(htmlPoiArrayKey);
            SecretSettingsDao.getInstance().removeSettings(htmlFeedbackArrayKey);
            PlaceAsset.getInstance().clearCache();
            AppEnvAsset.getInstance().clearEnvCache();

            // Removal must precede adjustServerConfig, otherwise the rebuild would add a second
            // entry for each URL key.
            removeURLList();
            adjustServerConfig();
        }

        if (getString(R.string.secret_key_gps_config).equals(preference.getKey())) {
            preference.setSummary(newValue.toString());
            SecretSettingsDao.getInstance()
                .saveSettings("gpsConfig", newValue.toString());
            // The provider is restarted with the other stored GPS settings; valueOf throws unless
            // the list's entry values match the TnLocationProvider constant names exactly.
            TnLocationManager.getInstance().stop();
            String speed = SecretSettingsDao.getInstance().getSettings("alongRouteGpsSpeed");
            String ip = SecretSettingsDao.getInstance().getSettings("MViewer_IP");
            String latitude = SecretSettingsDao.getInstance().getSettings("LatOfDefaultLocation");
            String longitude = SecretSettingsDao.getInstance().getSettings("LonOfDefaultLocation");
            TnLocationManager.getInstance().start(TnLocationManager.TnLocationProvider.valueOf(newValue.toString()), speed, ip, latitude, longitude);
        }

        if (getString(R.string.secret_key_uie_ota_server_config).equals(preference.getKey())) {
            SecretSettingsDao.getInstance()
                    .saveSettings("uie_ota_server", newValue.toString());
            preference.setSummary(newValue.toString());
            ((ListPreference) preference).setValue(newValue.toString());
            logger.debug("devlog uie ota server : {}", preference.getSummary());
            // Besides storing the server, an in-process broadcast carries the new value to any
            // receiver registered for that action.
            notifyCarConnect("UIE_OTA_SERVER", "UIE_OTA_SERVER", newValue.toString());
        }

        if (getString(R.string.secret_key_billing_config).equals(preference.getKey())) {
            // An empty selection saves nothing; adjustBillingConfig then re-reads the stored
            // carrier, so the list and summary show the saved choice either way.
            String carrierString = newValue.toString();
            if (carrierString != null && carrierString.length() > 0) {
                SecretSettingsDao.getInstance()
                    .saveSettings(getString(R.string.secret_key_billing_config), carrierString);
                UserContextDao.getInstance().setCarrierName(carrierString);
            }
            adjustBillingConfig();
        }

        // Because the change is rejected, the framework never flips the box; each branch toggles
        // the current state and stores the result as "true" or "false", ignoring newValue.
        if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference enableCheckBox = (CheckBoxPreference) preference;
            if (getString(R.string.secret_key_navigation_log_enable).equals(preference.getKey())) {
                enableCheckBox.setChecked(!enableCheckBox.isChecked());
                SecretSettingsDao.getInstance().saveSettings("navLogEnabled"
                    , Boolean.toString(enableCheckBox.isChecked()));
            }
            if (getString(R.string.secret_key_zoom_level_debug_enable).equals(preference.getKey())) {
                enableCheckBox.setChecked(!enableCheckBox.isChecked());
                SecretSettingsDao.getInstance().saveSettings("zoomLevelDebug"
                    , Boolean.toString(enableCheckBox.isChecked()));
            }
            if (getString(R.string.secret_key_let_traffic_work_without_hu_connect)
                .equals(preference.getKey())) {
                enableCheckBox.setChecked(!enableCheckBox.isChecked());
                SecretSettingsDao.getInstance().saveSettings(
                    "enableTrafficWithoutHUConnect"
                    , Boolean.toString(enableCheckBox.isChecked()));
                // The trip traffic preference follows the new checkbox state, so unchecking also
                // disables traffic in TripOptionsDao.
                if (enableCheckBox.isChecked()) {
                    TripOptionsDao.getInstance().enableTrafficPreference();
                } else {
                    TripOptionsDao.getInstance().disableTrafficPreference();
                }
            }
            if (getString(R.string.secret_key_map_engine_storage_path)
                .equals(preference.getKey())) {
                enableCheckBox.setChecked(!enableCheckBox.isChecked());
                SecretSettingsDao.getInstance().saveSettings("mapResourcePathEnabled"
                    , Boolean.toString(enableCheckBox.isChecked()));
            }
        }

        // Switches follow the same toggle-by-hand rule: the old checked state is read, inverted,
        // shown and stored, e.g. a checked switch becomes unchecked and "false" is saved.
        if (preference instanceof SwitchPreference) {
            SwitchPreference enableSwitchPreference = (SwitchPreference) preference;
            if (getString(R.string.secret_key_logshed_enable).equals(preference.getKey())) {
                boolean isScoutAnalyticsEnabled = enableSwitchPreference.isChecked();
                enableSwitchPreference.setChecked(!isScoutAnalyticsEnabled);
                SecretSettingsDao.getInstance().saveSettings("logshed_enable",
                    Boolean.toString(!isScoutAnalyticsEnabled));
            } else if (getString(R.string.secret_key_mixpanel_enable).equals(preference.getKey())) {
                boolean isMixpanelEnabled = enableSwitchPreference.isChecked();
                enableSwitchPreference.setChecked(!isMixpanelEnabled);
                SecretSettingsDao.getInstance().saveSettings("mixpanel_enable",
                    Boolean.toString(!isMixpanelEnabled));
            } else if (getString(R.string.secret_key_uma_enable).equals(preference.getKey())) {
                boolean isUmaEnable = enableSwitchPreference.isChecked();
                enableSwitchPreference.setChecked(!isUmaEnable);
                logger.debug("devlog set secured : {}", !isUmaEnable);
                SecretSettingsDao.getInstance().saveSettings("uma_secure_enable",
                        Boolean.toString(!isUmaEnable));
            }
        }

        // Runs for every change, even when no branch matched the key.
        setUpdated();
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (getString(R.string.secret_key_clear_data).equals(preference.getKey())) {
            StoreManager.getInstance().clearAll();
            setUpdated();
        }
        if (getString(R.string.secret_key_dump_data).equals(preference.getKey())) {
            // Copies the app's path as given by DumpFileManager to its dump path, then confirms
            // with a long toast shown through the application context.
            File appFile = new File(DumpFileManager.getInstance().getAppPath());

            String mDumpFilePath = DumpFileManager.getInstance().getDumpFilePath();

            File dstFile = new File(mDumpFilePath);
            DumpFileManager.getInstance().copy(appFile, dstFile);
            Toast.makeText(ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext()
                , "Dump is finished", Toast.LENGTH_LONG).show();
            setUpdated();
        }

        if (getString(R.string.secret_key_logger_config).equals(preference.getKey())) {
            setUpdated();
        }

        if (getString(R.string.secret_key_kontagent_config).equals(preference.getKey())) {
            setUpdated();
        }

        return false;
    }

    /**
     * Marks the hosting activity's launch intent so the activity can see that a setting changed;
     * needs an attached activity, since getActivity is not checked.
     */
    private void setUpdated() {
        getActivity().getIntent().putExtra(SecretKeysActivity.Keys.isPreferenceUpdated.name(), true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Repeats the OTA server setup on attach; the early return inside it covers the case where
        // preferences are not loaded yet.
        adjustUIEOTAServerConfig();
    }

    /**
     * The tag becomes the intent action and the value travels as one string extra;
     * LocalBroadcastManager keeps delivery inside this process.
     */
    private void notifyCarConnect(String tag, String key, String value) {
        Intent intent = new Intent(tag);
        intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .sendBroadcast(intent);
    }

    /**
     * Each name doubles as the SecretSettingsDao key, the environment property key and the runtime
     * preference key, which is how addURLList, removeURLList and the environment switch stay in
     * step.
     */
    private static String[] endpointArrayKey =
        {"USER", "ENTITY", "MAP",
            "ADS", "SPEECH",
            "VECTORMAP", "TRAFFICTILE",
            "WEATHER", "HTMLPOI",
            "HTMLMEDIA", "RASTER_MAP_URL",
            "SCOUT4A_SERVER", "MAITAI",
            "DISCOVERY_URL", "BILLING"};
    /**
     * Defaults for this key come from the place asset's HTML POI config instead of the environment
     * properties.
     */
    private static String[] htmlPoiArrayKey = {"scout.poi.detail.url"};
    /**
     * Defaults for these keys come from the place asset's HTML feedback config; they are cleared
     * with the other URL overrides on an environment switch.
     */
    private static String[] htmlFeedbackArrayKey =
        {"scout.feedback.poi.detail.url",
            "scout.feedback.poi.list.url",
            "scout.feedback.poi.general"};
}
