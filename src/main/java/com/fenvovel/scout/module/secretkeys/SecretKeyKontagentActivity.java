/*
 * Shows the Kontagent sender ID and API key as read-only text. It also lets the user toggle file
 * logging and the test server. Both flags are read from KontagentDao in onCreate and written back
 * in onBackPressed.
 */
package com.fenvovel.scout.module.secretkeys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.KontagentDao;
import com.fenvovel.scout.kontagent.KontagentLogger;

public class SecretKeyKontagentActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_kontagent);
        ((TextView) findViewById(R.id.kontagentIdText)).setText(KontagentLogger.INSTANCE.getSenderId());
        ((TextView) findViewById(R.id.kontagentAppText)).setText(KontagentLogger.INSTANCE.getApiKey());
        
        CheckBox log = (CheckBox) findViewById(R.id.kontagentLogFile);
        CheckBox testMode = (CheckBox) findViewById(R.id.kontagentTestServer);
        
        // The boxes start from the stored values, so pressing back without edits rewrites the same
        // values.
        log.setChecked(KontagentDao.getInstance().isLogInFileEnabled());
        testMode.setChecked(KontagentDao.getInstance().isTestModeEnabled());
        
        
    }
	
    @Override
    public void onBackPressed() {
    	CheckBox log = (CheckBox) findViewById(R.id.kontagentLogFile);
        CheckBox testMode = (CheckBox) findViewById(R.id.kontagentTestServer);
        
        // Both flags are saved only here; leaving the screen by any route other than back loses
        // the changes.
        KontagentDao.getInstance().setLogInFileEnabled(log.isChecked());
        KontagentDao.getInstance().setTestModeEnabled(testMode.isChecked());
    	
        super.onBackPressed();
    }
}
