/*
 * Abstract base holding the map's center-map layout and icon drawables, its center text color, and
 * the day, night and disabled drawables for the zoom-in and zoom-out buttons, for one of two
 * themes. It has no constructor and reads no vendor string, so a subclass must call
 * setToyotaResources or setLexusResources. Until one of them runs, every field is 0, which Android
 * treats as no resource. Neither setter calls the base class's color setters, so a subclass has to
 * handle those itself.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;

public abstract class HuMapResourceManager extends HUResourcesManager
{
    /**
     * Resolved at class initialization from TnApplication.application. centerMapTextViewColor
     * holds this resolved color, while every other field holds a drawable ID.
     */
    private static final int TOYOTA_CENTER_MAP_TEXTVIEW_COLOR = TnApplication.application
                                                                    .getResources().getColor(R.color.my_loc_center_map_text_view);
    private static final int LEXUS_CENTER_MAP_TEXTVIEW_COLOR = TnApplication.application
                                                                    .getResources().getColor(R.color.my_loc_center_map_text_view_lexus);

    
    private int centerMapLayoutBackground;
    private int centerMapIconDrawable;
    private int centerMapTextViewColor;
    
    private int zoomInDayButton;
    private int zoomInNightButton;
    private int zoomOutDayButton;
    private int zoomOutNightButton;
    
    private int zoomInButtonDisabledDay;
    private int zoomInButtonDisabledNight;
    private int zoomOutButtonDisabledDay;
    private int zoomOutButtonDisabledNight;
    
    /**
     * Sets all eleven fields, with a separate day and night drawable for each of the four zoom
     * states.
     */
    protected void setToyotaResources()
    {
        centerMapLayoutBackground = R.drawable.center_map_carousel;
        centerMapIconDrawable = R.drawable.ico_hu_destination_carousel;
        centerMapTextViewColor = TOYOTA_CENTER_MAP_TEXTVIEW_COLOR;
        
        zoomInButtonDisabledDay = R.drawable.hu_zoom_in_button_disabled_carousel_day;
        zoomInButtonDisabledNight = R.drawable.hu_zoom_in_button_disabled_carousel_night;
        zoomOutButtonDisabledDay = R.drawable.hu_zoom_out_button_disabled_carousel_day;
        zoomOutButtonDisabledNight = R.drawable.hu_zoom_out_button_disabled_carousel_night;
        zoomInDayButton = R.drawable.hu_zoom_in_button_carousel_day;
        zoomInNightButton = R.drawable.hu_zoom_in_button_carousel_night;
        zoomOutDayButton = R.drawable.hu_zoom_out_button_carousel_day;
        zoomOutNightButton = R.drawable.hu_zoom_out_button_carousel_night;
       
    }

    /**
     * Also sets all eleven fields, so switching themes leaves nothing stale. After this call, each
     * night getter returns the same ID as its day counterpart; for example, getZoomOutNightButton
     * returns hu_zoom_out_button_day.
     */
    protected void setLexusResources()
    {
        centerMapLayoutBackground = R.drawable.center_map;
        centerMapIconDrawable = R.drawable.ico_hu_destination;
        centerMapTextViewColor = LEXUS_CENTER_MAP_TEXTVIEW_COLOR;
        
        // Lexus uses the same zoom drawables for day and night
        zoomInButtonDisabledDay = R.drawable.hu_zoom_in_button_disabled_day;
        zoomInButtonDisabledNight = R.drawable.hu_zoom_in_button_disabled_day;
        zoomOutButtonDisabledDay = R.drawable.hu_zoom_out_button_disabled_day;
        zoomOutButtonDisabledNight = R.drawable.hu_zoom_out_button_disabled_day;
        zoomInDayButton = R.drawable.hu_zoom_in_button_day;
        zoomInNightButton = R.drawable.hu_zoom_in_button_day;
        zoomOutDayButton = R.drawable.hu_zoom_out_button_day;
        zoomOutNightButton = R.drawable.hu_zoom_out_button_day;
         
    }

    public int getCenterMapLayoutBackground() {
        return centerMapLayoutBackground;
    }

    public int getCenterMapIconDrawable() {
        return centerMapIconDrawable;
    }

    public int getCenterMapTextViewColor() {
        return centerMapTextViewColor;
    }
 
    public int getZoomInDayButton() {
        return zoomInDayButton;
    }

    public int getZoomInNightButton() {
        return zoomInNightButton;
    }

    public int getZoomOutDayButton() {
        return zoomOutDayButton;
    }

    public int getZoomOutNightButton() {
        return zoomOutNightButton;
    }
    
    /**
     * The disabled-state getters follow the same day and night split as the enabled ones, so a
     * caller picks among four IDs per button by enabled state and by day or night.
     */
    public int getZoomInButtonDisabledDay()
    {
        return zoomInButtonDisabledDay;
    }
    
    public int getZoomInButtonDisabledNight()
    {
        return zoomInButtonDisabledNight;
    }
    
    public int getZoomOutButtonDisabledDay()
    {
        return zoomOutButtonDisabledDay;
    }
    
    public int getZoomOutButtonDisabledNight()
    {
        return zoomOutButtonDisabledNight;
    }
}
