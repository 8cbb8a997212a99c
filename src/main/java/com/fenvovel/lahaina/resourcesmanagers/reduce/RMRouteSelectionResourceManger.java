/*
 * Holds route selection title, label and distance colors as hex text for one vendor.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class RMRouteSelectionResourceManger extends RMResourceManager
{
    private String titleBackgroundColor;

    private String routeLabelColor;

    private String distanceColor;

    /**
     * super() already ran the matching hook once. This body checks the vendor again and reruns it,
     * assigning the same three strings, so the result equals a single run.
     */
    public RMRouteSelectionResourceManger()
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

    @Override
    public void setToyotaConfig()
    {
        this.titleBackgroundColor = "0xFF33333d";
        this.routeLabelColor = "0xFFa5d4ff";
        this.distanceColor = "0xffffffff";
    }

    @Override
    public void setLexusConfig()
    {
        this.titleBackgroundColor = "0xFF262626";
        this.routeLabelColor = "0xFFffffff";
        this.distanceColor = "0xffacacac";
    }

    public String getTitleBackgroundColor()
    {
        return titleBackgroundColor;
    }

    public String getRouteLabelColor()
    {
        return routeLabelColor;
    }

    public String getDistanceColor()
    {
        return distanceColor;
    }
}
