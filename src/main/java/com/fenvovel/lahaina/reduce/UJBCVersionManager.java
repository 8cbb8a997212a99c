/*
 * Tracks which UJBC version is in use, assuming 2.0 until told otherwise. requestVersion sends one
 * version request through the messenger proxy and schedules a timeout on the main thread. A reply
 * passed to setUjbcVersion stores the reported version and cancels that timeout. If the timeout
 * runs instead, it switches to the old version, shows the connect-USB message and clears the page
 * manager's cached class path map. requestVersion must run before setUjbcVersion, because it
 * creates the handler that setUjbcVersion cancels.
 */
package com.fenvovel.lahaina.reduce;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.scout.data.store.SecretSettingsDao;

import java.lang.reflect.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UJBCVersionManager {

    private static final String UJBC_OLD = "UJBC Old";

    private static final String UJBC_2_0 = "2.0";

    public static final String UJBC_VERSION_MANAGER_TAG = "UJBCVersionManagerTag";

    static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    public static final String SERVICE_NAME = UJBCVersionManager.class.getName();

    public interface MQTTProxy {
        void RequestVersion();
    }

    public static final long UJBC_VERSION_CHECK_TIMEOUT = 1000;

    private Handler ujbcVersionHandler;

    /**
     * Set once the first request is sent, so later calls to requestVersion do nothing and the
     * check runs at most once per instance.
     */
    private boolean versionCheckPerformed = false;

    private String ujbcVersion = UJBC_2_0;

    protected MQTTProxy mqttProxy;

    public UJBCVersionManager(MqttMessenger messenger) {
        // Every MQTTProxy call is routed to the messenger as the invocation handler, so
        // RequestVersion needs no body here.
        mqttProxy = (MQTTProxy)Proxy.newProxyInstance(
                getClass().getClassLoader(),
                new Class[] {MQTTProxy.class}, messenger);
    }

    public void setUjbcVersion(String ujbc) {
        logger.debug("{} setUjbcVersion: ujbcVersion = {} ", UJBC_VERSION_MANAGER_TAG, ujbc);
        ujbcVersion = ujbc;
        // Passing null removes every pending callback on the handler, including the timeout, so a
        // reported version is not later overwritten with the old one.
        ujbcVersionHandler.removeCallbacksAndMessages(null);
    }

    public static UJBCVersionManager getUJBCVersionManager() {
        return (UJBCVersionManager) TnApplication.application.getSystemService(SERVICE_NAME);
    }

    public void requestVersion() {
        logger.debug("{} requestVersion: version check was done = {}", UJBC_VERSION_MANAGER_TAG, versionCheckPerformed);
        if (!versionCheckPerformed) {
            mqttProxy.RequestVersion();
            if (ujbcVersionHandler == null) {
                ujbcVersionHandler = new Handler(Looper.getMainLooper());
            }
            long timeout = UJBC_VERSION_CHECK_TIMEOUT;
            // A non-empty ujbcVersionCheckTimeout setting, read in milliseconds, overrides the
            // 1000 ms default; for example, 2500 waits 2.5 seconds.
            String timeoutValue = SecretSettingsDao.getInstance().getSettings("ujbcVersionCheckTimeout");
            if(!TextUtils.isEmpty(timeoutValue)) {
                timeout = Long.parseLong(timeoutValue);
            }
            logger.debug("{} requestVersion: postDelayed runnable, wait {} milliseconds", UJBC_VERSION_MANAGER_TAG, timeout);
            ujbcVersionHandler.postDelayed(ujbcVersionTimeoutRunnable, timeout);
            versionCheckPerformed = true;
        }
    }

    Runnable ujbcVersionTimeoutRunnable =(Runnable) () -> {
        logger.debug("{} Timeout passed. Revert to an old UJBC version. version 2.0 not supported ", UJBC_VERSION_MANAGER_TAG);
        ujbcVersion = UJBC_OLD;
        PageManager.getPageManager().showConnectUSBMessage(PageManager.getPageManager().getMode(),
                PageManager.getPageManager().getScreenType());
        PageManager.getPageManager().clearCachedClassPathMap();
    };

    public boolean isUjbcOldVersion() {
        return ujbcVersion.equals(UJBC_OLD);
    }

    public boolean isRm2Supported() {
        return ujbcVersion.equals(UJBC_2_0);
    }
}
