/*
 * Constructs the shared base: it picks the vendor branch, sets the nav bar and screen colors,
 * calls the subclass hook, then picks the map placeholder path. The hooks run inside this
 * constructor, before subclass field initializers and constructor bodies.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

import com.fenvovel.LocaleHelper;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.reduce.UJBCVersionManager;

public abstract class RMResourceManager
{
    private int navBarBackgroundColor;

    private int screenBackgroundColor;
    
    /**
     * Kept when isRm2Supported is false; otherwise setupMapPlaceHolderImage replaces it.
     */
    private String mapPlaceHolderImagePath = "map_placeholder_img.png";

    public RMResourceManager()
    {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina"))
        {
            setLexusCommonResources();
            setLexusConfig();
        }
        else
        {
            setToyotaCommonResources();
            setToyotaConfig();
        }
        setupMapPlaceHolderImage(false);
    }
    
    /**
     * this() already set the path with isPOI false; the second call replaces it with the POI name,
     * or leaves the default when isRm2Supported is false. Example: supported, fr_CA, isPOI true
     * gives rm_half_poi_message_fr.png.
     */
    public RMResourceManager(boolean isPOI)
    {
        this();
        setupMapPlaceHolderImage(isPOI);
    }

    private void setToyotaCommonResources()
    {
        navBarBackgroundColor = 0xff33333d;
        screenBackgroundColor = 0xff282830;
    }

    private void setLexusCommonResources()
    {
        navBarBackgroundColor = 0xff262626;
        screenBackgroundColor = 0xff000000;
    }
    
    private void setupMapPlaceHolderImage(boolean isPOI)
    {
        if (UJBCVersionManager.getUJBCVersionManager().isRm2Supported())
        {
            // Case-insensitive, so fr_ca also matches; any other locale, even plain fr, gets the
            // names without _fr.
            if ("fr_CA".equalsIgnoreCase(LocaleHelper.getLocaleLanguageIdentifier()))
            {
                this.mapPlaceHolderImagePath = isPOI ? "rm_half_poi_message_fr.png" :"rm_half_message_fr.png";
            }
            else
            {
                this.mapPlaceHolderImagePath = isPOI ? "rm_half_poi_message.png" :"rm_half_message.png";
            }
        }
    }

    /**
     * Runs before the subclass constructor body, so implementations may only assign fields and
     * cannot use subclass state.
     */
    public abstract void setToyotaConfig();

    public abstract void setLexusConfig();

    public int getNavBarBackgroundColor()
    {
        return navBarBackgroundColor;
    }

    public int getScreenBackgroundColor()
    {
        return screenBackgroundColor;
    }
    
    public String getMapPlaceHolderImagePath()
    {
        return mapPlaceHolderImagePath;
    }

}
