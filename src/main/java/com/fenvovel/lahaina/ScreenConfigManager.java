/*
 * Holds one shared set of screen and presentation settings: screen width and left margin, map
 * width and height reduce-mode sizes, beep flag, vehicle icon id, vehicle model suffix, list
 * touchability and street background id. Callers get the instance through getInstance and switch
 * all these values together by calling one of the two public profile methods. The layout helpers
 * then read the chosen width. setScreenSize writes that width into a root view, and
 * requestLayoutForScreen asks for a new layout pass only for one vendor.
 */
package com.fenvovel.lahaina;

import android.view.ViewGroup;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenConfigManager {

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private static ScreenConfigManager singleInstance;

    /**
     * Every size below is read once, when the class loads, through the application object.
     * TnApplication.application must therefore be set before this class is first used. This height
     * value is the same under both profiles.
     */
    private static final int MAP_HEIGHT_SIZE_RM = TnApplication.application.getResources().getDimensionPixelSize(2131165880);

    private static final int TOYOTA_LAHAINA_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165884);
    private static final int TOYOTA_MAP_WIDTH_RM = TnApplication.application.getResources().getDimensionPixelSize(2131165882);

    private static final int TOYOTA_LAHAINA_LEFT_MARGIN = TnApplication.application.getResources().getDimensionPixelSize(2131165879);

    private static final int LEXUS_LAHAINA_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165883);
    private static final int LEXUS_MAP_WIDTH_RM = TnApplication.application.getResources().getDimensionPixelSize(2131165881);

    private static final int LEXUS_LAHAINA_LEFT_MARGIN = TnApplication.application.getResources().getDimensionPixelSize(2131165878);

    /**
     * These defaults equal what the first profile method sets, except currentStreetBackground,
     * which stays 0 until either profile method runs.
     */
    private int huScreenWidth = TOYOTA_LAHAINA_WIDTH;
    private int huScreenLeftMargin = TOYOTA_LAHAINA_LEFT_MARGIN;
    private int mapWidthReduceMode = TOYOTA_MAP_WIDTH_RM;
    private int mapHeightReduceMode = MAP_HEIGHT_SIZE_RM;

    private boolean beepSoundEnabled = true;
    private int currentVehicleIcon = 2131230918;
    private int currentStreetBackground;
    private String currentVehicleEtension = ".mod";

    private boolean isListTouchable = true;

    private ScreenConfigManager() {

    }

    /**
     * Creates the instance on the first call without synchronization, then returns that same
     * object on every later call.
     */
    public static ScreenConfigManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new ScreenConfigManager();
        }

        return singleInstance;
    }

    /**
     * Writes only the current screen width into the root's existing layout params; the left margin
     * is not applied here. The params must be MarginLayoutParams or a subclass, or the cast
     * throws. A null root is ignored.
     */
    public void setScreenSize(ViewGroup screenRootView) {
        logger.debug("ScreenConfigManager setScreenSize screenRootView= " + screenRootView);
        if (screenRootView != null)
        {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) screenRootView.getLayoutParams();
            marginLayoutParams.width = getHuScreenWidth();
        }
    }

    /**
     * Meant to follow setScreenSize, so the new width can be measured again. It does so only when
     * requestLayoutIsNeeded returns true, and a null root does nothing.
     */
    public void requestLayoutForScreen(ViewGroup screenRootView) {
        logger.debug("ScreenConfigManager requestLayoutForScreen screenRootView= " + screenRootView);
        if (screenRootView != null)
        {
            if (requestLayoutIsNeeded()) {
                screenRootView.requestLayout();
            }
        }
    }

    /**
     * True only when the vendor string equals the single value compared below. getInfo() and
     * getVendor() are dereferenced directly, so neither may return null here.
     */
    private boolean requestLayoutIsNeeded() {
        boolean requestLayoutIsNeeded = false;
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();
        
        if (vendor.equals("lexus-lahaina")) {
            requestLayoutIsNeeded = true;
        }

        return requestLayoutIsNeeded;
    }

    /**
     * Sets every profile field in one call. The other profile method sets the same fields, so a
     * new setting has to be added to both to keep switching complete.
     */
    public void setToyotaConfig()
    {
        logger.debug("ScreenConfigManager setToyotaConfig");

        setHuScreenWidth(TOYOTA_LAHAINA_WIDTH);
        setHuScreenLeftMargin(TOYOTA_LAHAINA_LEFT_MARGIN);
        setMapHeightReduceMode(MAP_HEIGHT_SIZE_RM);
        setMapWidthReduceMode(TOYOTA_MAP_WIDTH_RM);
        setBeepSoundEnabled(true);
        setCurrentVehicleIcon(2131230918);
        setCurrentVehicleExtension(".mod");
        isListTouchable = true;
        currentStreetBackground = 2131231199;
    }

    /**
     * Differs from the first profile in width, left margin, width reduce mode, vehicle icon, model
     * suffix, street background and list touch, which it turns off. Beep and map height stay the
     * same.
     */
    public void setLexusConfig()
    {
        logger.debug("ScreenConfigManager setLexusConfig");

        setHuScreenWidth(LEXUS_LAHAINA_WIDTH);
        setHuScreenLeftMargin(LEXUS_LAHAINA_LEFT_MARGIN);
        setMapHeightReduceMode(MAP_HEIGHT_SIZE_RM);
        setMapWidthReduceMode(LEXUS_MAP_WIDTH_RM);
        setBeepSoundEnabled(true);
        setCurrentVehicleIcon(2131230919);
        setCurrentVehicleExtension("_lexus.mod");
        isListTouchable = false;
        currentStreetBackground = 2131231200;
    }

    private void setHuScreenWidth(int huScreenWidth) {
        this.huScreenWidth = huScreenWidth;
    }

    private void setHuScreenLeftMargin(int huScreenLeftMargin) {
        this.huScreenLeftMargin = huScreenLeftMargin;
    }

    private void setCurrentVehicleIcon(int currentVehicleIcon) {
        this.currentVehicleIcon = currentVehicleIcon;
    }

    private void setCurrentVehicleExtension(String currentVehicleExtension) {
        this.currentVehicleEtension = currentVehicleExtension;
    }

    public int getHuScreenWidth() {
        return huScreenWidth;
    }

    public int getHuScreenLeftMargin() {
        return huScreenLeftMargin;
    }

    public boolean isBeepSoundEnabled() {
        return beepSoundEnabled;
    }

    private void setBeepSoundEnabled(boolean beepSoundEnabled) {
        this.beepSoundEnabled = beepSoundEnabled;
    }

    public int getCurrentVehicleIcon() {
        return currentVehicleIcon;
    }

    public String getCurrentVehicleExtension() {
        return currentVehicleEtension;
    }

    public boolean isListTouchable() {
        return isListTouchable;
    }

    public int getMapWidthReduceMode()
    {
        return mapWidthReduceMode;
    }

    public int getMapHeightReduceMode()
    {
        return mapHeightReduceMode;
    }

    /**
     * Public, so other code can override the width reduce mode after a profile is chosen; the next
     * profile call overwrites it again.
     */
    public void setMapWidthReduceMode(int mapWidthReduceMode)
    {
        this.mapWidthReduceMode = mapWidthReduceMode;
    }

    public void setMapHeightReduceMode(int mapHeightReduceMode)
    {
        this.mapHeightReduceMode = mapHeightReduceMode;
    }

    public int getCurrentStreetBackground() {
        return currentStreetBackground;
    }
}
