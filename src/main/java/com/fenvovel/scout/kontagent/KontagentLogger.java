/*
 * Enum singleton that tracks whether a logging session is running. Each start or resume from a
 * stopped or paused state reloads settings from KontagentDao and KontagentAsset. Only start stores
 * the Context. pause and stop both clear the running flag, but only stop closes the local file.
 * While file logging is on, it keeps one KontagentLocalLogger and writes a column header to it
 * when logging has just been switched on.
 */
package com.fenvovel.scout.kontagent;

import android.content.Context;
import android.provider.Settings;

import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.asset.app.KontagentAsset;
import com.fenvovel.scout.data.store.KontagentDao;

import java.util.HashMap;
import java.util.Map;

public enum KontagentLogger {

    INSTANCE;
    /**
     * Overwritten from KontagentDao on every start or resume, so a value given to
     * setEnableLogInFile lasts only until then; before it is overwritten, it decides whether the
     * header is written.
     */
    private boolean enableLogInFile = false;

    private boolean isRunning = false;

    private Context context;

    private boolean isDebug = false;
    /**
     * Kept when the app reports a null or empty version name.
     */
    private String appVersion = "2.0.0001";
    /**
     * Created the first time file logging is found on and kept across pauses and stops; after
     * close it reopens a new file on the next write.
     */
    private KontagentLocalLogger localLogger;

    private String apiKey;
    private String mode;

    /**
     * Ignored while running, so a second start neither replaces the stored Context nor reloads
     * settings.
     */
    public void start(Context activityContext) {
        if (!isRunning) {
            this.isRunning = true;
            this.context = activityContext;
            this.readConfigurationAndStartSession();
        }
    }

    /**
     * Reloads settings after a pause or stop but keeps the Context stored by start.
     */
    public void resume() {
        if (!isRunning) {
            this.isRunning = true;
            this.readConfigurationAndStartSession();
        }
    }

    /**
     * Leaves the local file open, so a later resume keeps writing to the same file.
     */
    public void pause() {
        if (isRunning) {
            this.isRunning = false;
        }
    }

    /**
     * The file is closed whenever a local logger has been created. pause() leaves it open.
     */
    public void stop() {
        // Acts only while running; after pause the flag is already false, so stop returns and the
        // file stays open.
        if (isRunning) {
            if (localLogger != null) {
                localLogger.close();
            }

            this.isRunning = false;
        }
    }

    public void setEnableLogInFile(boolean enable) {
        this.enableLogInFile = enable;
    }

    private void readConfigurationAndStartSession() {
        // lastStatus is the flag from before this read. The header is written only when it was
        // false and the DAO now says true: the first start with file logging enabled writes it,
        // but a resume where the flag stays true does not.
        boolean lastStatus = enableLogInFile;
        enableLogInFile = KontagentDao.getInstance().isLogInFileEnabled();

        KontagentDao.getInstance().isTestModeEnabled();
        // isDebug is set to false here, so the branch below calls disableDebug.
        isDebug = false;

        // the production key is always used
        apiKey = KontagentAsset.getInstance().getConfig().getProperty("prodApiKey");

        if (ScoutApplication.getAppVersionName() != null && ScoutApplication.getAppVersionName().length() > 0) {
            appVersion = ScoutApplication.getAppVersionName();
        }

        this.sendDeviceInformation(appVersion);

        if (isDebug) {
            enableDebug();
        } else {
            disableDebug();
        }

        if (null == KontagentLogger.INSTANCE.getSenderId()) {
            Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if (enableLogInFile) {
            if (localLogger == null) {
                localLogger = new KontagentLocalLogger();
            }

            if (lastStatus != enableLogInFile) {
                // printToFile opens the file on demand, so the header is usually the first line of
                // a new file.
                localLogger.printToFile(localLogger.getKtEventLogTitle());
            }
        }
    }

    public void createSession(Context context, String apiKey, String secret, String senderId) {
    }

    public void createSession(Context context, String apiKey, String secret, String senderId, boolean connect) {
    }

    public void createSession(Context context, HashMap<String, Object> params) {
    }

    public void enableDebug() {
    }

    public void disableDebug() {
    }

    public void addCustomEvent(String ST1, String ST2) {
    }

    public void addCustomEvent(String ST1, String ST2, int level) {
    }

    public void addCustomEvent(String ST1, String ST2, String ST3) {
    }

    public void addCustomEvent(String ST1, String ST2, String ST3, int level) {
    }

    public void addCustomEvent(String ST1, String ST2, String ST3, String eventName) {
    }

    public void addCustomEvent(String ST1, String ST2, String ST3, String eventName, int level) {
    }

    public void addCustomEvent(String ST1, String ST2, String ST3, String eventName, int level, int data) {
    }

    public void addCustomEvent(String ST1, String ST2, String ST3, String eventName, int level, int data, String
            timestamp) {
    }

    public void sendDeviceInformation(String appVersion) {
        Map paramsMap = new HashMap();
        paramsMap.put("v_maj", appVersion);

    }

    /**
     * Add Revenue/money-related events.
     */
    public void revenueTracking(int value, String transaction, String ST1, String ST2) {


        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("v", String.valueOf(value));
        paramsMap.put("tu", transaction);
        paramsMap.put("st1", ST1);
        paramsMap.put("st2", ST2);
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getMode() {
        return mode;
    }


    public static final String TRANSACTION_ADVERTISEMENT = "advertisement";
    public static final String TRANSACTION_DIRECT = "direct";
    public static final String TRANSACTION_CREDITS = "credits";
    public static final String TRANSACTION_INDIRECT = "indirect";
    public static final String TRANSACTION_OTHER = "other";

    public String getSenderId() {
        return "mockSendID";
    }
}
