package com.fenvovel.scout.context;

import android.app.Application;

/**
 * What the app knows about itself once started: its Application, version name split into release
 * version and build number, package name, and the screen size in pixels. Held by
 * {@link ScoutContextHelper}.
 */
public class ScoutAppInfo {

    private Application appContext;
    private String releaseVersion;
    private String buildNumber;
    private String appPackageName;
    private int screenWidth;
    private int screenHeight;

    public Application getAppContext() {
        return appContext;
    }

    public void setAppContext(Application appContext) {
        this.appContext = appContext;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
