/*
 * Sends error notices and a validity reply through a proxy whose calls go to the messenger passed
 * to the constructor. Each public error method picks a localized string and passes it to the
 * private showError, which numbers the request. handleVerifyTimestamp records the trial start date
 * when none is stored, then replies with ValidityResponse. Two flags carry state between calls.
 * isVerifyTimestampReceived is set by handleVerifyTimestamp and by its setter. gpsErrorSend limits
 * the GPS-off notice to one until clearGpsError runs.
 */
package com.fenvovel.lahaina;

import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.reduce.UJBCVersionManager;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;

import java.lang.reflect.Proxy;

public class ErrorManager {

    public static final String SERVICE_NAME = ErrorManager.class.getCanonicalName();
    public interface ErrorInterface {
        public void ShowError(@JsonKey(name = "RequestId") String requestId,
                @JsonKey(name = "code") int code,
                @JsonKey(name = "message") String message);
        public void ValidityResponse(@JsonKey(name = "validity") int validity);
    }
    public ErrorManager(MqttMessenger messenger) {
        errorInterface =(ErrorInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ErrorInterface.class},
                messenger);
    }

    private ErrorInterface errorInterface;

    /**
     * Incremented before each send, so the first request id is "1" and the next "2".
     */
    private int curErrorId = 0;

    private boolean isVerifyTimestampReceived;
    private boolean gpsWeakSend = false;
    private boolean gpsErrorSend = false;

    public static ErrorManager getErrorManager(){

        return  (ErrorManager) TnApplication.application.getSystemService(SERVICE_NAME);

    }

    private void showError(int code, String message) {
        curErrorId++;
        errorInterface.ShowError(curErrorId + "", code, message);
    }
    public void showError(String message) {
        // Messages without their own code are sent with 100; batteryLow uses 17.
        showError(100, message);
    }

    public void batteryLow() {
        showError(17, TnApplication.application.getString(R.string.low_battery));
    }

    
    public void handleVerifyTimestamp(String timestamp) {
        // The date is written only while none is stored, with TextUtils.isEmpty treating null and
        // "" alike; the status records whether this timestamp was non-empty, and an empty
        // timestamp is still saved.
        if(TextUtils.isEmpty(DashboardDao.getInstance().getTrialStartDate())){
            if(!TextUtils.isEmpty(timestamp)){
                DashboardDao.getInstance().setTrialStartDateStatus("AVAILABLE");
            }else{
                DashboardDao.getInstance().setTrialStartDateStatus("UNAVAILABLE_XEVO");
            }
            DashboardDao.getInstance().setTrialStartDate(timestamp);
        }
        boolean isTrialStartDateLogged = DashboardDao.getInstance().getTrialStartDateLogged();
        // The log entry is sent only when SPIStatusAdapter.isHUConnected() is true and the date is
        // not yet logged; this method does not set the logged flag itself.
        if(SPIStatusAdapter.isHUConnected() && !isTrialStartDateLogged){
            TnLogshedLog.logTrialStartDate();
            }
        this.isVerifyTimestampReceived = true;   
        // Sent after every call, whether or not the date was stored, always with 3.
        errorInterface.ValidityResponse(3);
    }
    
    public boolean isVerifyTimestampReceived() {
        return isVerifyTimestampReceived;
    }
    public void setVerifyTimestampReceived(boolean isVerifyTimestampReceived) {
        this.isVerifyTimestampReceived = isVerifyTimestampReceived;
    }

    public void lackOfCapabilityOfMakingCall() {
        showError(TnApplication.application.getString(R.string.notice_restriction_calling));
    }

    public void noRouteAvailable(){
        showError(TnApplication.application.getString(R.string.route_not_available));
    }

    public void gpsOffError() {
        // Only the old UJBC version gets this notice, and only once until clearGpsError resets
        // gpsErrorSend.
        if (UJBCVersionManager.getUJBCVersionManager().isUjbcOldVersion()) {
            if (!gpsErrorSend) {
                showError(TnApplication.application.getResources().getString(R.string.gps_off));
                gpsErrorSend = true;
            }
        }
    }

    public void languageNotSupportedError() {

        showError(TnApplication.application.getResources().getString(R.string.language_not_supported));
    }

    public void clearGpsError() {
        gpsErrorSend = false;
    }

    public void networkError() {
        showError(TnApplication.application.getResources().getString(R.string.network_connect_error));
    }

    public void regionError() {
        showError(TnApplication.application.getResources().getString(R.string.notice_not_in_the_region));
    }
}
