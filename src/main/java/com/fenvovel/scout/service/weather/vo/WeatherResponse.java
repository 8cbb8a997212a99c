/*
 * Carries the weather result fields on top of BaseServiceResponse and moves them in two ways: from
 * a JSON object, where every key is optional, and through an Android Parcel, where the base
 * class's data comes first and the four fields follow in a fixed order.
 */
package com.fenvovel.scout.service.weather.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherResponse extends  BaseServiceResponse
{
    private String weatherIconName;
    private double temperature;
    private String weatherCode;
    private String weatherDescription;
    
    /**
     * Strings start null and temperature 0 until set directly or filled from JSON.
     */
    public WeatherResponse()
    {
    }
    
    public String getWeatherIconName()
    {
        return weatherIconName;
    }
    public void setWeatherIconName(String weatherIconName)
    {
        this.weatherIconName = weatherIconName;
    }
    public double getTemperature()
    {
        return temperature;
    }
    public void setTemperature(double temperature)
    {
        this.temperature = temperature;
    }
    public String getWeatherCode()
    {
        return weatherCode;
    }
    public void setWeatherCode(String weatherCode)
    {
        this.weatherCode = weatherCode;
    }
    
    public String getWeatherDescription()
    {
        return weatherDescription;
    }
    public void setWeatherDescription(String weatherDescription)
    {
        this.weatherDescription = weatherDescription;
    }
    @Override
    public void fromJSonPacket(JSONObject jsob) throws JSONException
    {
        super.fromJSonPacket(jsob);
        // A missing key resets its field to null, or to 0 for temperature, instead of keeping an
        // earlier value.
        this.weatherIconName=jsob.has( "weatherIconName") ?jsob.getString("weatherIconName") :null;
        this.temperature = jsob.has("temperature") ?jsob.getDouble("temperature"): 0;
        this.weatherCode=jsob.has("weatherCode") ?jsob.getString("weatherCode"): null;
        this.weatherDescription = jsob.has("weatherDescription") ? jsob.getString("weatherDescription"):null;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match the Parcel constructor: base data, icon name, temperature, code,
        // description. Changing one side without the other shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.weatherIconName);
        dest.writeDouble(this.temperature);
        dest.writeString(this.weatherCode);
        dest.writeString(this.weatherDescription);        
    }
    protected WeatherResponse(Parcel in)
    {
        super(in);
        this.weatherIconName = in.readString();
        this.temperature = in.readDouble();
        this.weatherCode = in.readString();
        this.weatherDescription = in.readString();                    
    }
    /**
     * Creator that Parcel uses to rebuild instances through the protected constructor and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<WeatherResponse> CREATOR = new Parcelable.Creator<WeatherResponse>() {
        public WeatherResponse createFromParcel(Parcel in)
        {
            return new WeatherResponse(in);
        }

        public WeatherResponse[] newArray(int size)
        {
            return new WeatherResponse[size];
        }
    };
}
