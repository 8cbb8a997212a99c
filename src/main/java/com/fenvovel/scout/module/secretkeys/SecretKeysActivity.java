/*
 * Hosts the secret-keys fragment and decides what a back press does. execute starts the activity,
 * and onCreate adds SecretKeyFragment into R.id.secret_root. The model and action hooks are empty.
 * Back press either marks the handset unregistered and exits, or falls back to normal navigation.
 */
package com.fenvovel.scout.module.secretkeys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.service.status.HandsetStatusService;

public class SecretKeysActivity extends BaseFragmentActivity {
	/**
	 * The constant's name, "isPreferenceUpdated", is the intent extra key read in onBackPressed.
	 */
	enum Keys {
		isPreferenceUpdated
	}

	/**
	 * Returns true unconditionally once the start request is sent.
	 */
	public static boolean execute(Activity fromActivity){
    	
        Intent intent = new Intent(fromActivity, SecretKeysActivity.class);
        fromActivity.startActivity(intent);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secretlayout);

        // Create the fragment
        if (savedInstanceState == null){
            // Added only on first creation, because on recreation the framework restores the
            // tagged fragment, and adding it again would stack a duplicate.
            getFragmentManager()
                .beginTransaction()
                .add(R.id.secret_root, new SecretKeyFragment(),"SecretKey")
                .commit();
        }
    }

    @Override
    protected BaseModel createModel()
    {
        return null;
    }

    @Override
    protected void onClickDelegate(View v)
    {

    }

    @Override
    public boolean onPreExecute(String anActionName)
    {
        return false;
    }

    @Override
    public void onPostExecuteSuccessful(String anActionName)
    {

    }

    @Override
    public void onBackPressed() {
    	// A missing extra counts as false, so only an intent carrying true resets registration and
    	// exits.
    	if(getIntent().getBooleanExtra(Keys.isPreferenceUpdated.name(), false)) {
    		HandsetStatusService.getInstance().setRegistrationStatus(HandsetStatusService.RegistrationStatus.NOT_REGISTRATED);
    		exit(true);
    	} else {
    		super.onBackPressed();
    	}
        
    }
}
