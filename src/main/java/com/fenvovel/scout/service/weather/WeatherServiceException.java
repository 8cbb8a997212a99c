package com.fenvovel.scout.service.weather;

/**
 * WeatherService throws this exception for any given errors.
 */
public class WeatherServiceException extends Exception
{
    // constructor
    public WeatherServiceException(Exception ex)
    {
        // Keeps the original exception as the cause.
        super(ex);
    }
}
