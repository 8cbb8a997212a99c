/*
 * Lets the user view and override the default latitude and longitude. onCreate fills the fields
 * from saved settings, falling back to the location config's "lat,lon" default property.
 * onBackPressed validates the input and then either clears the saved pair or saves it and pushes
 * it to TnLocationManager. On any format error it shows a toast and keeps the screen open.
 */
package com.fenvovel.scout.module.secretkeys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationConfig;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.scout.asset.app.AppLocationAsset;
import com.fenvovel.scout.data.store.SecretSettingsDao;

public class SecretKeyDefaultLocationActivity extends Activity {

    private String origLat;

    private String origLon;

    private EditText latEditText;

    private EditText lonEditText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_location_setting);

        origLat = SecretSettingsDao.getInstance().getSettings("LatOfDefaultLocation");
        latEditText = (EditText) findViewById(R.id.latOfDefaultLocation);

        origLon = SecretSettingsDao.getInstance().getSettings("LonOfDefaultLocation");
        lonEditText = (EditText) findViewById(R.id.lonOfDefaultLocation);

        // The config fallback applies only when both saved values are empty; if just one is saved,
        // the other field stays as loaded.
        if (TextUtils.isEmpty(origLat) && TextUtils.isEmpty(origLon)) {
            String defaultLocation = AppLocationAsset.getInstance().getLocationConfig().getProperty(TnLocationConfig.KEY_DEFAULT_LOCATION).trim();
            // Splits at the first comma, so " 37.4 , -122.1 " gives lat "37.4" and lon "-122.1"
            // after trimming.
            int p = defaultLocation.indexOf(",");
            origLat = defaultLocation.substring(0, p).trim();
            origLon = defaultLocation.substring(p+1).trim();
        }

        latEditText.setText(origLat);
        lonEditText.setText(origLon);

    }

    @Override
    public void onBackPressed()
    {
        // toString never returns null here, so a blank field becomes null, meaning "not entered".
        String latTemp = latEditText.getText().toString().trim();
        if (latTemp == null || latTemp.isEmpty()) {
            latTemp = null;
        }
        String lonTemp = lonEditText.getText().toString().trim();
        if (lonTemp == null || lonTemp.isEmpty()) {
            lonTemp = null;
        }

        boolean isLatValid = false;
        boolean isLonValid = false;

        if (latTemp != null) {
            try {
                // Only the number format is checked, with no range check, so "200" passes as a
                // latitude.
                Double.parseDouble(latTemp);
                isLatValid = true;
            } catch (NumberFormatException ex) {
                Toast.makeText(this, TnApplication.application.getString(R.string.defaultLatFormatError),
                        Toast.LENGTH_SHORT).show();
                // Returning without calling super keeps the activity open so the user can correct
                // the value.
                return;
            }

        }

        if (lonTemp != null) {
            try {
                Double.parseDouble(lonTemp);
                isLonValid = true;
            } catch (NumberFormatException ex) {
                Toast.makeText(this, TnApplication.application.getString(R.string.defaultLonFormatError),
                        Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // Both fields blank clears the stored pair and the customized default location.
        if (latTemp == null && lonTemp == null) {
            SecretSettingsDao.getInstance().removeSettings(
                    new String[] { "LatOfDefaultLocation", "LonOfDefaultLocation" });
            TnLocationManager.getInstance().removeCustomizedDefaultLocation();
            super.onBackPressed();
        } else if (!isLatValid || !isLonValid) {
            Toast.makeText(this, TnApplication.application.getString(R.string.defaultLatLonFormatError),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            SecretSettingsDao.getInstance().saveSettings("LatOfDefaultLocation", latTemp);
            SecretSettingsDao.getInstance().saveSettings("LonOfDefaultLocation", lonTemp);
            // Passes the trimmed strings that were just validated.
            TnLocationManager.getInstance().setDefaultLocation(latTemp, lonTemp);
            super.onBackPressed();
        }
    }
}
