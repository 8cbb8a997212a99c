/*
 * Decides whether the force-update prompt applies and which message to show. It compares the
 * installed version code 603000 with the store version and the config threshold. Network
 * availability is read at construction and again on each check. The skip count is stored through
 * UserProfileDao, and increaseSkipCount also sets a flag that stops this instance from offering
 * the prompt again.
 */
package com.fenvovel.scout.forceupdate;

import android.os.Build;

import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.scout.data.store.UserProfileDao;

public class ForceUpdateFeatureManager {

    private ForceUpdateFeature forceUpdateFeature;
    private int storeAppVersion;
    private boolean hasNetWork;
    /**
     * Set only by increaseSkipCount. Once true, isForceUpdateAvailable returns false for the life
     * of this instance.
     */
    private boolean forceUpdatePrompt = false;

    public ForceUpdateFeatureManager(ForceUpdateFeature feature, int storeAppVersion) {
        this.forceUpdateFeature = feature;
        this.storeAppVersion = storeAppVersion;
        this.hasNetWork = TnConnectivityManager.getInstance().isInternetAvailable();
    }

    // 603000 is the installed app's version code
    public boolean isForceUpdateAvailable() {
        // Example: online at both reads, feature on, SDK at least minOSVersion, threshold 603500,
        // store version 603100, prompt not yet skipped gives true. A store version of 603000 gives
        // false, because it must be strictly greater.
        return hasNetWork &&
            TnConnectivityManager.getInstance().isInternetAvailable() &&
            forceUpdateFeature.isFeatureON()
            && forceUpdateFeature.getMinOSVersion() <= Build.VERSION.SDK_INT
            && 603000 <= forceUpdateFeature.getUpperTriggerThreshold()
            && 603000 < storeAppVersion
            && !forceUpdatePrompt;
    }

    public String getMessageEn() {
        // A store version of 603002 or higher gives the specific message, while 603001 gives the
        // generic one.
        return 603001 < this.storeAppVersion ? forceUpdateFeature.getMessageEn() : forceUpdateFeature.getGenericMessageEn();
    }

    public String getMessageFr() {
        return 603001 < this.storeAppVersion ? forceUpdateFeature.getMessageFr() : forceUpdateFeature.getGenericMessageFr();
    }

    public boolean canSkip() {
        // With skipLimit 3, stored counts 0 to 2 allow skipping and 3 does not. A skipLimit of 0
        // never allows skipping.
        return UserProfileDao.getInstance().getSkipCount() < forceUpdateFeature.getSkipLimit();
    }

    public void increaseSkipCount() {
        // The stored count is read, increased by one and written back as two separate calls to
        // UserProfileDao.
        UserProfileDao.getInstance().setSkipCount(UserProfileDao.getInstance().getSkipCount() + 1);
        forceUpdatePrompt = true;
    }
}
