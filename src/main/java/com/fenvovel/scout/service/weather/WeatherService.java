/*
 * Fetches current weather for a coordinate. requestCurrentConditions builds a query URL from the
 * configured WEATHER host and sends an HTTP GET. It parses the XML body into one WeatherVo per
 * observation element, picks the observation closest to the requested point and copies its fields
 * into a WeatherResponse. One XmlPullParser passes through readWeatherXml, readObservation and
 * skip, and each leaves it on the end tag of what it consumed so the caller's loop can go on. Any
 * failure reaches the caller as a WeatherServiceException.
 */
package com.fenvovel.scout.service.weather;

import android.util.Xml;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.service.weather.vo.WeatherRequest;
import com.fenvovel.scout.service.weather.vo.WeatherResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Weather Service which will retrieve the latest weather conditions from the weather server.
 */
public class WeatherService
{
    // single tone pattern to make sure only have single instance of this class
    private static WeatherService instance = new WeatherService();

    private WeatherService()
    {
    }

    public static WeatherService getInstance()
    {
        return instance;
    }

    //retrieve the latest weather conditions from the server 
    public WeatherResponse requestCurrentConditions(WeatherRequest weatherRequest) throws WeatherServiceException
    {
        // Every exception in this block, including a null request or a parse error, is wrapped in
        // WeatherServiceException, so callers handle one checked type.
        try
        {
            // generate url
            String url = generateWeatherUrl(weatherRequest.getLat(), weatherRequest.getLon());
            TnLog.log(LogEnum.LogPriority.info, this.getClass(), "getWeather url: %1$s", url);
            // invoke HttpNetwork service to send out request
            NetworkResponse nwResp = HttpNetwork.getInstance().get(url);
            // construct response
            WeatherResponse weatherResponse = new WeatherResponse();
            // The status is always a fresh ServiceStatus; when the body is missing or holds no
            // observation, the response keeps its defaults of null strings and temperature 0.
            weatherResponse.setStatus(new ServiceStatus());

            if (nwResp.data != null)
            {

                // retrieve temperature and weatherIconName from response data
                // which is returned in XML format
                List<WeatherVo> wlist = readWeatherXml(new String(nwResp.data));

                if (!wlist.isEmpty())
                {
                    // wlist is non-empty here, so a null result arises only when every distance
                    // comparison fails, as with NaN coordinates.
                    WeatherVo weatherVo = findNearestObservation(wlist, weatherRequest.getLat(), weatherRequest.getLon());

                    if (weatherVo != null)
                    {
                        weatherResponse.setWeatherIconName(weatherVo.getIcon_name());
                        weatherResponse.setTemperature(weatherVo.getTemperature());
                        weatherResponse.setWeatherCode(weatherVo.getIcon());
                        weatherResponse.setWeatherDescription(weatherVo.getDescription());
                    }
                }
            }
            return weatherResponse;
        }
        catch (Exception ex)
        {
            throw new WeatherServiceException(ex);
        }

    }

    //generate url
    private static String generateWeatherUrl(double lat, double lon)
    {
        // Coordinates are appended through Double.toString, so lat 37.5 and lon -122.0 give
        // &latitude=37.5&longitude=-122.0, and very small values appear in exponent form such as
        // 1.0E-4.
        return AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("WEATHER") + "/xml?client=fenvovel" + "&product=current_conditions"
                + "&language=english&metric=false" + "&latitude=" + lat + "&longitude=" + lon;

    }

    //parse response data
    private List<WeatherVo> readWeatherXml(String data) throws IOException, XmlPullParserException
    {
        List<WeatherVo> weatherList = new ArrayList<WeatherVo>(10);
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(data));
        // Moves to the root start tag. The loop then reads the root's children and stops at the
        // first end tag at that level, the root's own, because readObservation and skip each
        // consume a whole child.
        parser.nextTag();

        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }
            String name = parser.getName();
            if ("observation".equals(name))
            {
                weatherList.add(readObservation(parser));
            }
            else
            {
                skip(parser);
            }
        }
        return weatherList;
    }

    //parse the observation node from data 
    private WeatherVo readObservation(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Throws XmlPullParserException unless the parser is on an observation start tag.
        parser.require(XmlPullParser.START_TAG, null, "observation");

        String tempValue = parser.getAttributeValue(null, "temperature");
        String latValue = parser.getAttributeValue(null, "latitude");
        String lonValue = parser.getAttributeValue(null, "longitude");
        String iconValue = parser.getAttributeValue(null, "icon");
        String weatherIconName = parser.getAttributeValue(null, "icon_name");
        String description = parser.getAttributeValue(null, "description");
        // nextTag and the require below accept only an empty observation element; a child element
        // or non-whitespace text makes parsing fail.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null, "observation");

        WeatherVo wv = new WeatherVo();

        // One try covers all three numbers, so a temperature that does not parse, e.g. "N/A", also
        // leaves lat and lon at 0.0. Values pass through float, so they keep only float precision.
        try
        {
            wv.setTemperature(Float.parseFloat(tempValue));
            wv.setLat(Float.parseFloat(latValue));
            wv.setLon(Float.parseFloat(lonValue));
        }
        catch (NumberFormatException nex)
        {
        }

        wv.setIcon(iconValue);
        wv.setIcon_name(weatherIconName);
        wv.setDescription(description);
        return wv;
    }
    
    //skip all other nodes beside from observation
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        if (parser.getEventType() != XmlPullParser.START_TAG)
        {
            throw new IllegalStateException();
        }
        // Counts nesting from the current start tag. For <a><b/></a> depth goes 1, 2, 1, 0 and the
        // loop stops on a's end tag, leaving the parser there for the caller's next().
        int depth = 1;
        while (depth != 0)
        {
            switch (parser.next())
            {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    private WeatherVo findNearestObservation(List<WeatherVo> wlist, double lat, double lon)
    {
        // Uses squared distance in degrees, which ranks points the same as true distance without a
        // square root. For a request at (10, 20), an observation at (11, 20) scores 1 and one at
        // (10, 20.5) scores 0.25 and wins. On a tie the earlier observation stays, since the
        // comparison is strict.
        double minDisSqure = Double.MAX_VALUE;
        WeatherVo weatherVoNearest = null;
        for (WeatherVo weatherVo : wlist)
        {
            double dX = weatherVo.getLat() - lat;
            double dY = weatherVo.getLon() - lon;
            double tempDis = dX * dX + dY * dY;

            if (tempDis < minDisSqure)
            {
                weatherVoNearest = weatherVo;
                minDisSqure = tempDis;
            }
        }
        return weatherVoNearest;
    }

    /**
     * Inner holder for one parsed observation; numbers stay 0.0 and strings null when their
     * attributes are missing or do not parse.
     */
    class WeatherVo
    {
        private double temperature;
        private String icon;
        private String icon_name;
        private double lat;
        private double lon;
        private String description;

        double getTemperature()
        {
            return temperature;
        }

        void setTemperature(double temperature)
        {
            this.temperature = temperature;
        }

        String getIcon()
        {
            return icon;
        }

        void setIcon(String icon)
        {
            this.icon = icon;
        }

        String getIcon_name()
        {
            return icon_name;
        }

        void setIcon_name(String icon_name)
        {
            this.icon_name = icon_name;
        }

        double getLat()
        {
            return lat;
        }

        void setLat(double lat)
        {
            this.lat = lat;
        }

        double getLon()
        {
            return lon;
        }

        void setLon(double lon)
        {
            this.lon = lon;
        }

        String getDescription()
        {
            return description;
        }

        void setDescription(String description)
        {
            this.description = description;
        }
    }
}
