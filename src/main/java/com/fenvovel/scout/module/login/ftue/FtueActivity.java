/*
 * Runs the first-time welcome screen, which sends the user either to the phone-only dashboard or
 * toward connecting a car. The static execute and needFtue methods use stored credentials and a
 * persisted flag to decide whether the screen is shown at all. Button handlers check connectivity,
 * then Bluetooth for the car paths, then whether a secure token exists. Each missing precondition
 * launches a settings screen, system dialog or anonymous sign-up for a result, and
 * onActivityResult resumes the flow from there. The clickRequest field remembers which button
 * started the detour, and a static handle lets other code close the screen.
 */
package com.fenvovel.scout.module.login.ftue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.BluetoothConnectivityManager;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.CarConnectActivity;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.scout.module.preference.profile.ProfileActivity;
import com.fenvovel.scout.module.secretkeys.SecretKeysActivity;
import com.fenvovel.scout.module.spi.SPIDefinitions;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.module.webview.WebViewActivity;
import com.fenvovel.scout.service.status.HandsetStatusService;
import com.fenvovel.scout.util.SecretKeyTriggerListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtueActivity extends BaseFragmentActivity implements AdapterView.OnItemSelectedListener, SecretKeyTriggerListener{
    /**
     * Static handle so finishActivity can close this screen from elsewhere. It is set in onCreate
     * and cleared once finished or destroyed.
     */
    private static Activity ftueActivity;
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * 0: not requested
     * 1: phone click
     * 2: lexus click
     * 3: toyota click
     */
    private int clickRequest = 0;


    /**
     *
     * @param activity
     * @return true if ftue flow started. return false ftue flow won't started
     */
    public static boolean execute(Activity activity){
        // Callers that are ProfileActivity skip the check and always get the screen. Every other
        // caller first marks the FTUE as being displayed; if needFtue says it is not needed, the
        // application-wide flag is cleared and nothing is started.
        if(!(activity instanceof ProfileActivity)) {
            UserContextDao.getInstance().setFTUEInDisplay();
            if (!needFtue()) {
                ((TnApplication)activity.getApplication()).setFtueFlag(false);
                return false;
            }
        }
        Intent intent = getBaseIntent(activity, FtueActivity.class);
        activity.startActivity(intent);
        return true;
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492971);

        // Publishing this instance is what lets finishActivity close it later; an analytics event
        // is recorded each time the page is created.
        ftueActivity = this;
        KontagentLogger.INSTANCE.addCustomEvent("FTUE", "FTUE_Landing_Page_Displayed");
    }

    @Override
    public void onDestroy() {
        // The handle is cleared only if it still points at this instance, so destroying an older
        // instance cannot wipe out a newer one's handle.
        if (ftueActivity == this) {
            ftueActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Finish the FTUE
     */
    public static void finishActivity() {
        // Nothing happens when no instance is registered, and clearing the handle afterwards stops
        // a second call from finishing the same instance again.
        if (null != ftueActivity) {
            ftueActivity.finish();
            ftueActivity = null;
        }
    }

    public void termsOfServiceClicked(View view){
        String mapSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource);
        //If no map source is set, "TomTom" is the default
        if (mapSource == null || mapSource.isEmpty()) mapSource = "TomTom";

        // The default source, matched case-insensitively, opens the built-in terms page in a web
        // view. Any other source hands the title string to SPIUtil instead.
        if (mapSource.equalsIgnoreCase("TomTom")) {

            WebViewActivity.execute(this, getResources().getString(2131821785),
                    "https://m.fenvovel.com/legal/terms-of-use/scout/full_terms.html",""
            );
        } else {
            SPIUtil.setTermsAndConditionsForUsRegion(this, getResources().getString(2131821785));
        }

    }

    /**
     * Required by OnItemSelectedListener; selections are ignored.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onPreExecute(String anyData) {
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String anyData) {
    }

    public void onContinueOnPhoneClicked(View view){
        // Being offline takes priority: the dialog is shown and no click is recorded. Without a
        // secure token, clickRequest 1 is saved so that onActivityResult can finish the phone path
        // when the sign-up dialog returns with request code 3.
        if (isPhoneOffline()) {
            showPhoneIsOfflineDialog();
        } else {
            if (needSecureToken()) {
                clickRequest = 1;
                SignUpDialogActivity.executeForResult(this, SignUpActivity.Types.anonymousSignUp, 3);
            } else {
                handleOnPhoneClick();
            }
        }
    }

    private void handleOnPhoneClick() {
        // Resetting here covers both entry points, the direct click and the replay after sign-up.
        clickRequest = 0;

        HandsetStatusService.getInstance().setClientMode(HandsetStatusService.ClientMode.STANDALONE);

        // Passing true also clears the persisted show-FTUE flag, so once credentials exist
        // needFtue returns false on later launches.
        loginAnonymous(true);
        DashboardActivity.execute(this);
        TnLogshedLog.processFTUEDisplay("WELCOME", "PHONE_ONLY");
    }

    /**
     * Only records the client mode and the chosen brand; the caller decides where to navigate.
     */
    private void handleDriveLexusClick() {
        HandsetStatusService.getInstance().setClientMode(HandsetStatusService.ClientMode.CARCONNECT);

        SPIHUStatusManager.getInstance().setCarBrand(SPIDefinitions.CarBrand.Lexus, SPIDefinitions.CarBrandSource.FROM_USER);
        TnLogshedLog.processFTUEDisplay("WELCOME", "LEXUS");
    }

    private void handleDriveToyotaClick() {
        HandsetStatusService.getInstance().setClientMode(HandsetStatusService.ClientMode.CARCONNECT);

        SPIHUStatusManager.getInstance().setCarBrand(SPIDefinitions.CarBrand.Toyota, SPIDefinitions.CarBrandSource.FROM_USER);
        TnLogshedLog.processFTUEDisplay("WELCOME", "TOYOTA");
    }

    @Override
    protected void onClickDelegate(View view) {
        switch (view.getId()) {
            // The brand and client mode are stored before the checks run, and clickRequest 2 or 3
            // marks which brand handler to replay if the sign-up detour returns.
            case R.id.drive_lexus:
                handleDriveLexusClick();

                clickRequest = 2;
                handleRequiredSystemSettings();
                break;
            case R.id.drive_toyota:
                handleDriveToyotaClick();
                clickRequest = 3;
                handleRequiredSystemSettings();
                break;
        }
    }

    /**
     * The checks run in a fixed order: connectivity, then Bluetooth, then the secure token, and
     * the car-connect screen opens only when all three pass. Each failing check opens something
     * whose result, with request code 7, 6 or 3, re-enters the flow in onActivityResult.
     */
    private void handleRequiredSystemSettings() {
        if (isPhoneOffline()) {
            showPhoneIsOfflineDialog();
        } else {
            if (!BluetoothConnectivityManager.getInstance().isBluetoothOn()) {
                TnLogshedLog.processFTUEDisplay("BLUETOOTH_PERMISSION_POPUP", "");
                BluetoothConnectivityManager.getInstance().requestEnableBluetoothSystemDialog(this, 6);

            } else {
                if (needSecureToken()) {
                    SignUpDialogActivity.executeForResult(this, SignUpActivity.Types.anonymousSignUp, 3);
                } else {
                    goToCarConnectActivity();
                }
            }
        }
    }

    private void goToCarConnectActivity() {
        CarConnectActivity.execute(this);

    }

    private void goToBluetoothConnectionActivity() {
        BluetoothConnectionActivity.execute(this);
    }

    @Override
    public void onDialogClick(String dialog_param, int buttonId) {
        // Tag 7 is the offline dialog. Its positive button opens the system settings with request
        // code 7; any other button or tag does nothing.
        if(dialog_param.equals("7") && buttonId == DialogInterface.BUTTON_POSITIVE) {
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivityForResult(settingsIntent, 7);
        }
    }

    private boolean needSecureToken() {
        // An empty token counts as missing, just as null does.
        return (UserContextDao.getInstance().getSecureToken() == null ||
                UserContextDao.getInstance().getSecureToken().length() == 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 1010 ) {
            // Results for request code 1010 are left entirely to the base class.
            return;
        }

        // The stored click is replayed only if a token now exists. For example, clickRequest 3
        // with a token reruns that brand handler, then opens car connect, or the Bluetooth
        // connection screen if Bluetooth is still off. Without a token the click is simply
        // forgotten.
        if (requestCode == 3) {
            if (!needSecureToken()) {
                switch (clickRequest) {
                    case 1:
                        handleOnPhoneClick();
                        break;
                    case 2:
                        handleDriveLexusClick();

                        if (BluetoothConnectivityManager.getInstance().isBluetoothOn()) {
                            goToCarConnectActivity();
                        } else {
                            goToBluetoothConnectionActivity();
                        }
                        break;
                    case 3:
                        handleDriveToyotaClick();

                        if (BluetoothConnectivityManager.getInstance().isBluetoothOn()) {
                            goToCarConnectActivity();
                        } else {
                            goToBluetoothConnectionActivity();
                        }
                        break;
                }
            }
            clickRequest = 0;

        } else if(requestCode == 7) {
            // After returning from system settings, the car-path checks run again from the start,
            // so the offline dialog reappears if the phone is still offline.
            handleRequiredSystemSettings();
        } else if (requestCode == 6) {
            // If Bluetooth is now on, the checks rerun to reach the token step. If it is still
            // off, the flow continues anyway: through sign-up first when no token exists,
            // otherwise straight to the Bluetooth connection screen.
            if (BluetoothConnectivityManager.getInstance().isBluetoothOn()) {
                handleRequiredSystemSettings();
            } else {
                if (needSecureToken()) {
                    SignUpDialogActivity.executeForResult(this, SignUpActivity.Types.anonymousSignUp, 3);
                } else {
                    goToBluetoothConnectionActivity();
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.hasExtra(SignUpActivity.Types.anonymousSignUp.name())) {
            // Request code 2 leads on to the anonymous sign-up dialog only when the result carries
            // the anonymousSignUp extra.
            SignUpDialogActivity.executeForResult(this, SignUpActivity.Types.anonymousSignUp, 3);
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                // An empty string is stored when no result data arrives; if the data lacks the
                // extra, getStringExtra yields null and that is stored.
                String phoneNumber = ( data != null ) ? data.getStringExtra(BaseFragmentActivity.CommonKeys.phoneNumber.name()) : "";
                UserContextDao.getInstance().setPhoneNumber(phoneNumber);
                SignUpDialogActivity.executeForResult(this, SignUpActivity.Types.anonymousSignUp, 3);
            }
        } else {
            // Any other request code that returns RESULT_OK closes this screen.
            if (resultCode == RESULT_OK)
                finish();
        }
    }

    /**
     *
     * @return return true if needs ftue.
     */
    public static boolean needFtue(){
        // Examples: no credentials gives true; credentials with the show flag set gives true;
        // credentials with the flag cleared gives false.
        if(UserContextDao.getInstance().getUserCrendentials() != null){
            if(UserContextDao.getInstance().isShowFTUEFlag()){
                logger.debug("JW needFtue: isShowFTUEFlag");
                return true;
            }else{
                logger.debug("JW needFtue: already login, no need to show FTUE. UserContextDao.getInstance().getUserCrendentials() is not null");

                return false;
            }

        }else{
            logger.debug("JW needFtue: user credential is null");

            return true;
        }

    }

    public static void loginAnonymous(boolean removeFtueFlag){
        // Anonymous login happens only when no credentials exist, so repeated calls do not replace
        // an existing login.
        if(UserContextDao.getInstance().getUserCrendentials() == null){
            UserContextDao.getInstance().loginAnonymous();
        }
        if(removeFtueFlag) {
            UserContextDao.getInstance().clearShowFTUEFlag();
            TnApplication.application.setFtueFlag(false);
        }
    }

    @Override
    public void onSecretKeyTriggered() {
        SecretKeysActivity.execute(this);
    }

    private void showPhoneIsOfflineDialog() {
        // The tag 7 passed here is the one onDialogClick matches to open settings.
        showMessageDialog("7", getString(2131821344), new int[] {2131821376, 2131820716}, true);
    }

    private boolean isPhoneOffline() {
        // The phone counts as offline only when both checks fail; either Wi-Fi or general network
        // availability is enough to continue.
        return !TnConnectivityManager.getInstance().isWifiAvailable() &&
               !TnConnectivityManager.getInstance().isNetworkAvailable();
    }
}
