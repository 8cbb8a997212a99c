/*
 * Shown when Bluetooth is needed, with two paths. One turns Bluetooth on and continues to
 * CarConnectActivity. The other runs phone-only in standalone mode with an anonymous login and
 * opens the dashboard. Both paths log the choice and finish this screen. The click handlers are
 * wired by BluetoothConnectionActivity_ViewBinding, and the model hooks are stubs because the
 * screen never calls postAsync.
 */
package com.fenvovel.scout.module.login.ftue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.core.connectivity.BluetoothConnectivityManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.CarConnectActivity;
import com.fenvovel.scout.service.status.HandsetStatusService;

/**
 * FTUE Bluetooth Connection Prompt Activity.
 */
public class BluetoothConnectionActivity extends BaseFragmentActivity {

    /**
     * Always returns true after starting this screen from the given activity.
     */
    public static boolean execute(Activity activity) {

        activity.startActivity(BaseFragmentActivity.getBaseIntent(activity, BluetoothConnectionActivity.class));

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492912);
        ButterKnife.bind(this);
    }

    @OnClick
    public void onTurnOnBluetoothClicked() {
        TnLogshedLog.processFTUEDisplay("BLUETOOTH_REQUIRED", "TURN_ON_BLUETOOTH");
        BluetoothConnectivityManager.switchBluetooth(true);
        CarConnectActivity.execute(this);
        // Finishing removes the prompt from the back stack, so going back from the next screen
        // does not return here.
        finish();
    }

    @OnClick
    public void usePhoneOnlyClicked() {
        TnLogshedLog.processFTUEDisplay("BLUETOOTH_REQUIRED", "PHONE_ONLY");
        // The handset must be in standalone mode before the anonymous login and the dashboard
        // start.
        HandsetStatusService.getInstance().setClientMode(HandsetStatusService.ClientMode.STANDALONE);
        FtueActivity.loginAnonymous(false);
        DashboardActivity.execute(this);
        finish();
    }

    @Override
    protected BaseModel createModel() {
        // No model is created, which matches the screen posting no actions.
        return null;
    }

    @Override
    protected void onClickDelegate(View v) {
    }

    @Override
    public boolean onPreExecute(String action) {
        // Returns false for any action.
        return false;
    }

    @Override
    public void onPostExecuteSuccessful(String action) {

    }

}
