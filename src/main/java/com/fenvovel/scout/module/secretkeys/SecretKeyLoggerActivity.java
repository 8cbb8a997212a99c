/*
 * Toggles logcat output and file logging. It reads both flags from LoggerDao in onCreate and
 * writes them back when back is pressed.
 */
package com.fenvovel.scout.module.secretkeys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.LoggerDao;

public class SecretKeyLoggerActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_logger);
        
        CheckBox logCatCb = (CheckBox) findViewById(R.id.enableLogger);
        CheckBox logFileCb = (CheckBox) findViewById(R.id.enableLoggerFile);
        
        logCatCb.setChecked(LoggerDao.getInstance().isLogCatEnabled());
        logFileCb.setChecked(LoggerDao.getInstance().isLogInFileEnabled());
        
        
    }
	
    @Override
    public void onBackPressed() {
    	CheckBox logCatCb = (CheckBox) findViewById(R.id.enableLogger);
    	CheckBox logFileCb = (CheckBox) findViewById(R.id.enableLoggerFile);
        // The file flag is written before the logcat flag; edits persist only through this back
        // press.
        LoggerDao.getInstance().setLogInFileEnabled(logFileCb.isChecked());
    	LoggerDao.getInstance().setLogCatEnabled(logCatCb.isChecked());
    	
        super.onBackPressed();
    }
}
