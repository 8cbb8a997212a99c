/*
 * Holds three dashboard colors as hex text strings, choosing vendor values in its own constructor
 * rather than through RMResourceManager. The field initializers already hold the setToyotaConfig
 * values and run before the constructor body, which then overwrites them. Only homeWorkTextColor
 * differs between the two branches.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class RMDashboardResourceManager
{
    private String resumeBgColor = "0xFF319DFF";

    private String homeWorkTextColor = "0xFFA5D4FF";

    private String bgColor = "0xFF000000";
    
    public RMDashboardResourceManager()
    {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina"))
        {
            setLexusConfig();
        }
        else
        {
            setToyotaConfig();
        }
    }

    private void setLexusConfig()
    {
        resumeBgColor = "0xFF319DFF";
        homeWorkTextColor = "0xFFFFFFFF";
        bgColor = "0xFF000000";
    }

    private void setToyotaConfig()
    {
        resumeBgColor = "0xFF319DFF";
        homeWorkTextColor = "0xFFA5D4FF";
        bgColor = "0xFF000000";
    }

    public String getResumeBgColor()
    {
        return resumeBgColor;
    }

    public String getHomeWorkTextColor()
    {
        return homeWorkTextColor;
    }

    public String getBgColor()
    {
        return bgColor;
    }

}
