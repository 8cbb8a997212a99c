/*
 * Edits the airport-mode switch and interval. onCreate loads both values from SecretSettingsDao
 * into the views, and onBackPressed writes them back under the same keys. Leaving the screen any
 * other way discards edits.
 */
package com.fenvovel.scout.module.secretkeys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.SecretSettingsDao;

public class SecretKeyAirportModeSettingActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_airportmode_setting);
        
        CheckBox enable =(CheckBox)findViewById(R.id.airportModeEnable);
        // Boolean.valueOf gives false for null or for any text other than "true" (case ignored),
        // so an unset value shows as unchecked.
        enable.setChecked(Boolean.valueOf(SecretSettingsDao.getInstance().getSettings("airportModeIsEnable")));
        
        String interval = SecretSettingsDao.getInstance().getSettings("airportModeInterval");
        EditText airportIntervalView = (EditText)findViewById(R.id.airportmodeInterval);
        // 60000 is only displayed when nothing is saved, but the next back press stores it as if
        // the user had typed it.
        airportIntervalView.setText(TextUtils.isEmpty(interval)?"60000":interval);
        
    }

    @Override
    public void onBackPressed() {  
    	CheckBox enable =(CheckBox)findViewById(R.id.airportModeEnable);
    	EditText airportIntervalView = (EditText)findViewById(R.id.airportmodeInterval);
    	SecretSettingsDao.getInstance().saveSettings("airportModeIsEnable", Boolean.toString(enable.isChecked()));
    	// Stored exactly as typed, with no numeric check; an empty field saves an empty string.
    	SecretSettingsDao.getInstance().saveSettings("airportModeInterval", airportIntervalView.getText().toString());
    	super.onBackPressed();
    }
}
