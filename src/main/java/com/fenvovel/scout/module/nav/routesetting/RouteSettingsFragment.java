/*
 * Shows the avoid-highway, toll, carpool-lane, ferry and border checkboxes from a preference XML
 * resource. On each resume the checkboxes are reset from the profile's route option and this
 * fragment becomes their change listener. A change writes the profile value and resets the
 * dashboard's update time. When the host activity was started for a result, the change also
 * updates the route option held in that activity's intent.
 */
package com.fenvovel.scout.module.nav.routesetting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.BaseFragmentActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Preference Fragment to show the route option preferences.
 *
 */
public class RouteSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener{
    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(2132017172);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.info("JW RouteSettingsFragment onResume");
        // Each checkbox is found by the key stored in a string resource, so these keys must match
        // the preference XML.
        CheckBoxPreference avoidHighway = getRoutePreference(2131821317);
        CheckBoxPreference avoidToll = getRoutePreference(2131821318);
        CheckBoxPreference avoidHOVLane = getRoutePreference(2131821314);
        CheckBoxPreference avoidFerry = getRoutePreference(2131821316);
        CheckBoxPreference avoidBorder = getRoutePreference(2131821315);

        // Rereading the profile on every resume shows edits made elsewhere while this screen was
        // hidden.
        RouteOption options = UserProfileDao.getInstance().getRouteOption();

        // Set the checkbox status based on the profile settings.
        avoidHighway.setChecked(options.isAvoidHighway());
        avoidToll.setChecked(options.isAvoidTollRoad());
        avoidHOVLane.setChecked(options.isAvoidHOVLane());
        avoidFerry.setChecked(options.isAvoidFerry());
        avoidBorder.setChecked(options.isAvoidBorder());

        avoidHighway.setOnPreferenceChangeListener(this);
        avoidToll.setOnPreferenceChangeListener(this);
        avoidHOVLane.setOnPreferenceChangeListener(this);
        avoidFerry.setOnPreferenceChangeListener(this);
        avoidBorder.setOnPreferenceChangeListener(this);
    }

    private CheckBoxPreference getRoutePreference(int stringId) {
        return (CheckBoxPreference)findPreference(getString(stringId));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        BaseFragmentActivity act = (BaseFragmentActivity) getActivity();
        // A checkbox delivers a Boolean, so the value is "true" or "false" and is stored in the
        // profile as is.
        String stringValue = value.toString();
        String prefKey = preference.getKey();
        // A non-negative request code means the activity was started with executeForResult, which
        // put a route option in the intent.
        int requestCode = act.getRequestCode();
        logger.debug("Route setting onPreferenceChange called with key: {}  value: {}, requestCode: {}",
                prefKey, stringValue, Integer.valueOf(requestCode));

        String routeOptionName = BaseFragmentActivity.CommonKeys.routeOption.name();
        // the profile value is always stored; the intent's route option is also updated when started for a result
        UserProfileDao manager = UserProfileDao.getInstance();

        boolean isChecked = Boolean.parseBoolean(stringValue);
        ((CheckBoxPreference) preference).setChecked(isChecked);

        RouteOption options = (RouteOption)act.getIntent().getParcelableExtra(routeOptionName);
        // Each key is checked separately; a preference matches at most one of them.
        if (prefKey.equals(getString(2131821317))) {
            if (requestCode >= 0) {
                options.setAvoidHighway(isChecked);
            }
            manager.setProfileValue(UserProfileDao.ProfileKeys.map_routing_avoidHighway, stringValue);
        }

        if (prefKey.equals(getString(2131821318))) {
            if (requestCode >= 0) {
                options.setAvoidTollRoad(isChecked);
            }
            manager.setProfileValue(UserProfileDao.ProfileKeys.map_routing_avoidTolls, stringValue);
        }

        if (prefKey.equals(getString(2131821316))) {
            if (requestCode >= 0) {
                options.setAvoidFerry(isChecked);
            }
            manager.setProfileValue(UserProfileDao.ProfileKeys.map_routing_avoidFerries, stringValue);
        }

        if (prefKey.equals(getString(2131821314))) {
            if (requestCode >= 0) {
                options.setAvoidHOVLane(isChecked);
            }
            //NOTE: profile settings are "useCarpoolLanes" value.  This is the !avoidHov value
            String profVal = Boolean.toString(!isChecked);
            // Unchecking avoid-HOV stores "true", so the profile value is the inverse of the
            // checkbox.
            manager.setProfileValue(UserProfileDao.ProfileKeys.map_routing_useCarPoolLanes,profVal);
        }

        if (prefKey.equals(getString(2131821315))) {
            if (requestCode >= 0) {
                options.setAvoidBorder(isChecked);
            }
            // Border avoidance is saved under the cross-border profile key.
            manager.setProfileValue(UserProfileDao.ProfileKeys.map_routing_avoidCrossBorder, stringValue);
        }

        // reset the dashboard's last update time
        DashboardDao.getInstance().setLastUpdated(0);

        return false;
    }
}
