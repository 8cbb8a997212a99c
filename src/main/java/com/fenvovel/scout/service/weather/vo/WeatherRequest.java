package com.fenvovel.scout.service.weather.vo;

/**
 * The point whose current weather {@link com.fenvovel.scout.service.weather.WeatherService} asks
 * for, in degrees.
 */
public class WeatherRequest
{
    private double lat;
    private double lon;

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLon()
    {
        return lon;
    }

    public void setLon(double lon)
    {
        this.lon = lon;
    }
}
