/*
 * Builds one of two fixed sets of navigation-screen resource values, chosen by whether the head
 * unit's vendor string matches a fixed value. The constructor runs the matching vendor method;
 * each one calls the parent's version first and then assigns every field below, so after
 * construction all fields hold one vendor's set. Three color constants are resolved from the
 * application's resources once, when the class initializes. The middle-panel and pin values can
 * then be replaced through the setters, which is how a subclass changes them after this
 * constructor has returned.
 */
package com.fenvovel.lahaina.resourcesmanagers.navigation;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.resourcesmanagers.HuMapResourceManager;

public abstract class NavigationResourceManager extends HuMapResourceManager
{
    /**
     * Static finals are evaluated during class initialization through Resources.getColor, so
     * TnApplication.application must already be set when this class first loads. Each constant
     * holds the resolved color int, not the resource ID.
     */
    private static final int LEXUS_BUTTONS_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099940);

    private static final int TOYOTA_BUTTONS_DAY_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099847);

    /**
     * Both constants read the same color resource ID, so day and night button text resolve to one
     * color on the setToyotaResources branch.
     */
    private static final int TOYOTA_BUTTONS_NIGH_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099847);

    /**
     * No field has a default here; both vendor methods assign all of them, so the branch taken in
     * the constructor decides every value.
     */
    private int navMiddlePanelDayResource;

    private int navMiddlePanelNightResource;

    private int navTopBarPanelResourceNight;
    
    private int navTopBarPanelResource;
    
    private int navTopBarPanelGrayResource;

    private int navMiddlePanelGrayResource;

    private int navBottomPanelResource;

    private int navButtonsDayTextColor;

    private int navButtonsNightTextColor;

    private int navTopBarPinIcon;

    private int endButtonIcon;

    private int navButtonDayBackgroundColor;

    private int navButtonNightBackgroundColor;

    private int optionDriveButtonDay;

    private int optionDriveButtonNight;

    private boolean smallTurnIcon;
    
    private boolean tightTurnIcon;

    /**
     * Overridable methods are called here, so they run before any subclass constructor body. A
     * subclass that needs different values sets them after super(), as TripDetailsResourceManager
     * does.
     */
    public NavigationResourceManager()
    {
        // Exact, case-sensitive match; any other vendor string, including one that differs only in
        // case, takes the else branch.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina"))
        {
            setLexusResources();
        }
        else
        {
            setToyotaResources();
        }
    }

    @Override
    protected void setToyotaResources()
    {
        // The visibility calls come after the parent's version, so they take effect last for these
        // buttons.
        super.setToyotaResources();
        // Scroll buttons are hidden on this branch; setLexusResources shows both scroll and zoom
        // buttons.
        setScrollButtonsVisibility(View.GONE);
        setZoomButtonsVisibility(View.VISIBLE);
        this.navMiddlePanelDayResource = 2131099891;
        this.navMiddlePanelNightResource = 2131099893;
        this.navTopBarPanelResourceNight = 2131231219;
        this.navTopBarPanelResource = 2131231217;
        this.navTopBarPanelGrayResource = 2131231220;
        this.navMiddlePanelGrayResource = 2131099853;
        this.navBottomPanelResource = 2131231216;
        this.navButtonsDayTextColor = TOYOTA_BUTTONS_DAY_TEXT_COLOR;
        this.navButtonsNightTextColor = TOYOTA_BUTTONS_NIGH_TEXT_COLOR;
        this.navTopBarPinIcon = 2131231666;
        this.endButtonIcon = 2131231652;
        this.navButtonDayBackgroundColor = 2131231211;
        this.navButtonNightBackgroundColor = 2131231213;
        this.optionDriveButtonDay = 2131230992;
        this.optionDriveButtonNight = 2131230994;
        this.smallTurnIcon = false;
        this.tightTurnIcon = true;
    }

    @Override
    protected void setLexusResources()
    {
        super.setLexusResources();
        setScrollButtonsVisibility(View.VISIBLE);
        setZoomButtonsVisibility(View.VISIBLE);
        // On this branch, day and night share one value for the middle panel, top bar, button
        // background and drive option. Switching between day and night therefore changes none of
        // them.
        this.navMiddlePanelDayResource = 2131231215;
        this.navMiddlePanelNightResource = 2131231215;
        this.navTopBarPanelResource = 2131231218;
        this.navTopBarPanelResourceNight = 2131231218;
        this.navTopBarPanelGrayResource = 2131231220;
        this.navMiddlePanelGrayResource = 2131099853;
        this.navBottomPanelResource = 2131231214;
        // Chained assignment: the day color gets the constant, then the night color takes the same
        // value.
        this.navButtonsNightTextColor = this.navButtonsDayTextColor = LEXUS_BUTTONS_TEXT_COLOR;
        this.navTopBarPinIcon = 2131231667;
        this.endButtonIcon = 2131231654;
        this.navButtonDayBackgroundColor = 2131231212;
        this.navButtonNightBackgroundColor = 2131231212;
        this.optionDriveButtonDay = 2131230993;
        this.optionDriveButtonNight = 2131230993;
        this.smallTurnIcon = true;
        this.tightTurnIcon = false;
        this.navTopBarPanelResourceNight = 2131231218;
    }

    public int getNavMiddlePanelDayResource()
    {
        return this.navMiddlePanelDayResource;
    }

    public int getNavTopBarPanelResource()
    {
        return this.navTopBarPanelResource;
    }
    
    public int getNavTopBarPanelGrayResource()
    {
        return this.navTopBarPanelGrayResource;
    }

    public int getNavBottomPanelResource()
    {
        return this.navBottomPanelResource;
    }

    public int getNavButtonsDayTextColor()
    {
        return this.navButtonsDayTextColor;
    }

    public int getNavMiddlePanelNightResource()
    {
        return this.navMiddlePanelNightResource;
    }

    public int getNavTopBarPinIcon()
    {
        return this.navTopBarPinIcon;
    }

    public int getEndButtonIcon()
    {
        return this.endButtonIcon;
    }

    public int getNavButtonDayBackgroundColor()
    {
        return this.navButtonDayBackgroundColor;
    }

    public int getNavButtonNightBackgroundColor()
    {
        return this.navButtonNightBackgroundColor;
    }

    public int getOptionDriveButtonDay()
    {
        return this.optionDriveButtonDay;
    }

    public int getOptionDriveButtonNight()
    {
        return this.optionDriveButtonNight;
    }

    /**
     * These three setters are the only way to change values after construction. A value set here
     * lasts until a vendor method runs again.
     */
    public void setNavMiddlePanelDayResource(int navMiddlePanelDayResource)
    {
        this.navMiddlePanelDayResource = navMiddlePanelDayResource;
    }

    public void setNavMiddlePanelNightResource(int navMiddlePanelNightResource)
    {
        this.navMiddlePanelNightResource = navMiddlePanelNightResource;
    }

    public void setNavTopBarPinIcon(int navTopBarPinIcon)
    {
        this.navTopBarPinIcon = navTopBarPinIcon;
    }

    public int getNavButtonsNightTextColor()
    {
        return navButtonsNightTextColor;
    }
    
    /**
     * True only on the setToyotaResources branch; isSmallTurnIcon always returns the opposite of
     * this flag.
     */
    public boolean isTightTurnIcon()
    {
        return tightTurnIcon;
    }
    
    public boolean isSmallTurnIcon()
    {
        return smallTurnIcon;
    }

    /**
     * Equals getNavTopBarPanelResource on the setLexusResources branch and differs from it on the
     * setToyotaResources branch.
     */
    public int getNavTopBarPanelResourceNight()
    {
        return navTopBarPanelResourceNight;
    }
}
