/*
 * Reads the app's manifest meta-data once and serves typed lookups that fall back to a
 * caller-supplied default. init must run before getInstance, which otherwise throws; init is
 * synchronized and builds the single instance only on its first call, so later calls ignore their
 * context. If the package lookup fails, the error is logged and every getter returns its default.
 */
package uie.renretor.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.renretor.util.AppLog;

public class AppMetadata {

    private static AppMetadata instance;

    /**
     * Stays null when the package lookup fails, which is what sends each getter to its default.
     */
    private ApplicationInfo applicationInfo;

    public static AppMetadata getInstance() {
        if(instance != null) {
            return instance;
        }
        throw new RuntimeException("Must call init before call getInstance");
    }

    public synchronized static void init(Context androidContext) {
        if(instance == null) {
            instance = new AppMetadata(androidContext);
        }
    }

    public String getMetaString(String key, String defaultValue) {
        return applicationInfo != null && applicationInfo.metaData != null ?
                applicationInfo.metaData.getString(key, defaultValue) :
                defaultValue;
    }

    /**
     * Bundle returns the default both when the key is absent and when it holds a value of another
     * type.
     */
    public int getMetaInt(String key, int defaultValue) {
        return applicationInfo != null && applicationInfo.metaData != null ?
                applicationInfo.metaData.getInt(key, defaultValue) :
                defaultValue;
    }


    public boolean getMetaBoolean(String key, boolean defaultValue) {
        return applicationInfo != null && applicationInfo.metaData != null ?
                applicationInfo.metaData.getBoolean(key, defaultValue) :
                defaultValue;
    }

    private AppMetadata(Context androidContext) {

        if(androidContext == null) {
            throw new IllegalArgumentException("context must not be null");
        }

        if(applicationInfo == null) {
            try {
                applicationInfo = androidContext.getPackageManager()
                        .getApplicationInfo(androidContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // Failure is only logged, not rethrown, so construction still succeeds.
                AppLog.errorThrowable(e);
            }
        }
    }
}
