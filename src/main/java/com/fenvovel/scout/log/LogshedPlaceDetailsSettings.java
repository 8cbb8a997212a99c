package com.fenvovel.scout.log;

import com.fenvovel.scout.log.analytics.PlaceDetailsLog;

/**
 * Mutable holder for place details event fields on the LogshedManager singleton: what opened the
 * details and from which category. Values carry over until reset() is called.
 */
public class LogshedPlaceDetailsSettings
{
    private PlaceDetailsLog.PlaceDetailsTrigger trigger;
    private String category;
    private String categoryID;

    public PlaceDetailsLog.PlaceDetailsTrigger getTrigger()
    {
        return trigger;
    }

    public void setTrigger(PlaceDetailsLog.PlaceDetailsTrigger trigger)
    {
        this.trigger = trigger;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getCategoryID()
    {
        return categoryID;
    }

    public void setCategoryID(String categoryID)
    {
        this.categoryID = categoryID;
    }

    /**
     * Returns every field to null.
     */
    public void reset()
    {
        trigger = null;
        category = null;
        categoryID = null;
    }
}
