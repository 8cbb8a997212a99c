/*
 * Edits the dwf mock-SMS flag and session timeout interval. It loads them in onCreate and saves on
 * back press, like the other secret-key screens. Unlike the flag, the default interval of 120 is
 * persisted only under the condition explained below.
 */
package com.fenvovel.scout.module.secretkeys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.SecretSettingsDao;

public class SecretKeyDwfSettingActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_dwf_setting);
        
        CheckBox enabled =(CheckBox)findViewById(R.id.dwfGCMEnabled);
        // A missing setting makes valueOf return false, so the box starts unchecked.
        enabled.setChecked(Boolean.valueOf(SecretSettingsDao.getInstance().getSettings("dwfIsMockSms")));
        
        String interval = SecretSettingsDao.getInstance().getSettings("dwfSessionTimeoutInterval");
        EditText sessinIntervalView = (EditText)findViewById(R.id.dwfSessionInterval);
        // 120 is only a displayed default; nothing is saved at this point.
        sessinIntervalView.setText(TextUtils.isEmpty(interval) ? "120" : interval);
        
    }

    @Override
    public void onBackPressed() {  
    	CheckBox enabled =(CheckBox)findViewById(R.id.dwfGCMEnabled);
    	EditText sessinIntervalView = (EditText)findViewById(R.id.dwfSessionInterval);
    	// The flag is written on every back press, even when it is unchanged.
    	SecretSettingsDao.getInstance().saveSettings("dwfIsMockSms", Boolean.toString(enabled.isChecked()));
    	// Saved when the text differs from 120, or when an earlier value was saved, so typing 120
    	// replaces that earlier value.
    	if(!"120".equals(sessinIntervalView.getText().toString())
    			|| !TextUtils.isEmpty(SecretSettingsDao.getInstance().getSettings("dwfSessionTimeoutInterval"))){
    		// The text is stored unvalidated, so an empty field saves an empty string.
    		SecretSettingsDao.getInstance().saveSettings("dwfSessionTimeoutInterval", sessinIntervalView.getText().toString());
    	}
    	
    	super.onBackPressed();
    }
}
