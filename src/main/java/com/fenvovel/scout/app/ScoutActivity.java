/*
 * Launch activity that stores the application as the app context, sets its layout, and then takes
 * one of two paths. If the native library is missing it shows an error dialog; otherwise it starts
 * the splash screen at most once per process and closes itself. The model, action and menu
 * callbacks are inert: no model is created and no options menu is shown.
 */
package com.fenvovel.scout.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.fenvovel.scout.R;
import com.fenvovel.scout.context.ScoutAppInfo;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.splash.SplashActivity;

/**
 * The first activity which fired When the APP is launching.
 */
public class ScoutActivity extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When Android only brought an existing task to the front, this extra instance closes at
        // once and leaves the running activity stack as it was.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }
        
        ScoutAppInfo appInfo = ScoutContextHelper.getInstance().getScoutAppInfo();
        appInfo.setAppContext(getApplication());

        this.setContentView(R.layout.activity_scout_app);

        if (!ScoutApplication.isNativeLibAvailable())
        {
            handleNativeLibraryInitError();
        }
        else
        {
            // appRunning is a process-wide static, so only the first launch in a process opens the
            // splash screen. Later launches just finish.
            if (!ScoutApplication.isAppRunning())
            {
                SplashActivity.execute(this);
                ScoutApplication.setAppRunning(true);
            }
            finish();
        }
    }

    /**
     * Shows a dialog in place of normal startup. Confirming it is the only way out, and that ends
     * the process.
     */
    public void handleNativeLibraryInitError()
    {
        AlertDialog.Builder aboutBuilder = new AlertDialog.Builder(this);
        aboutBuilder.setTitle(getString(R.string.txt_oops));
        aboutBuilder.setMessage(getString(R.string.txt_limited_library_support));
        aboutBuilder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ScoutActivity.this.finish();
                // finish alone would leave the process alive. System.exit ends it entirely after
                // the activity is closed.
                System.exit(0);
            }
        } );
        AlertDialog alertDialog = aboutBuilder.create();
        alertDialog.show();
    }


    @Override
    protected BaseModel createModel()
    {
        return null;
    }

    @Override
    public boolean onPreExecute(String actionId)
    {
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String actionId)
    {

    }

    @Override
    protected void onClickDelegate(View v)
    {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }
}
