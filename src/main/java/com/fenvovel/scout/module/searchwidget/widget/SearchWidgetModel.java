/*
 * Runs one background request per widget action and writes each result as an extra onto the Intent
 * given at construction, reporting problems through a ResponseStatus. doInBackground turns the
 * action name into a SearchWidgetController.Actions constant and sends it to the weather,
 * reverse-geocode, home/work ETA or static map request. Every request starts from the last known
 * location and returns with nothing written when there is none. A non-OK service status is copied
 * into the ResponseStatus, while caught exceptions are logged and usually set a message. The
 * caller reads the extras off the same intent afterwards.
 */
package com.fenvovel.scout.module.searchwidget.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.search.RGCSearchQuery;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.IOUtils;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.service.weather.WeatherService;
import com.fenvovel.scout.service.weather.vo.WeatherRequest;
import com.fenvovel.scout.service.weather.vo.WeatherResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import org.json.JSONException;

/**
 * Model of the SearchWidget
 */
class SearchWidgetModel {

    /**
     * Taken from the app singleton when the model is built; used for string resources and screen
     * metrics.
     */
    private Context context = SearchWidgetApp.getInstance().getAppContext();
    /**
     * Shared output carrier: each successful request puts its result here under a
     * SearchWidgetController.Keys name, so several requests can fill one intent.
     */
    private Intent intent;
    private int searchWidgetId;

    public SearchWidgetModel(Intent intent, int searchWidgetId) {
        this.intent = intent;
        this.searchWidgetId = searchWidgetId;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name that is not an Actions constant, and
     * NullPointerException for null. A fresh ResponseStatus comes back with no message or service
     * status when a request found no location.
     */
    public ResponseStatus doInBackground(String action) {
        ResponseStatus responseStatus = new ResponseStatus();

        switch (SearchWidgetController.Actions.valueOf(action)) {
            case etaHome:
                requestEta(responseStatus, true);
                break;
            case etaWork:
                requestEta(responseStatus, false);
                break;
            case rgc:
                requestRgc(responseStatus);
                break;
            case map:
                requestMap(responseStatus);
                break;
            case weather:
                requestWeather(responseStatus);
                break;
        }
        return responseStatus;
    }

    private void requestWeather(ResponseStatus responseStatus) {
        Location location = TnLocationManager.getInstance().getLastKnownLocation();
        if (location == null) return;

        WeatherRequest request = new WeatherRequest();
        request.setLat(location.getLatitude());
        request.setLon(location.getLongitude());

        try {
            WeatherResponse response = WeatherService.getInstance().requestCurrentConditions(request);
            // The "#" pattern keeps no fraction digits and DecimalFormat rounds half-even, so 21.6
            // gives "22", 22.5 gives "22" and -3.4 gives "-3".
            DecimalFormat decimalFormat0 = new DecimalFormat("#");
            String formatDegree = decimalFormat0.format(response.getTemperature());
            intent.putExtra(SearchWidgetController.Keys.temperature.name(), formatDegree);
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "requestWeather", e);
            responseStatus.setMessage(context.getString(2131821901));
        }

    }

    /**
     * Reverse geocode: asks the entity service, under the "RGC" service context, for at most one
     * result (offset 0, limit 1) at the current position. The same LatLon serves as both the query
     * point and the current location.
     */
    private void requestRgc(ResponseStatus responseStatus) {

        Location location = TnLocationManager.getInstance().getLastKnownLocation();
        if (location == null) return;

        EntitySearchRequest request = new EntitySearchRequest();
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("RGC"));

        RGCSearchQuery rgcSearchQuery = new RGCSearchQuery();

        LatLon latLon = new LatLon();
        latLon.setLat(location.getLatitude());
        latLon.setLon(location.getLongitude());
        rgcSearchQuery.setLatLon(latLon);

        request.setCurrentLocation(latLon);
        request.setQuery(rgcSearchQuery.toQuery());
        request.setOffset(0);
        request.setLimit(1);

        try {
            EntitySearchResponse response = ServiceManager.getInstance().getEntityService().search(request);
            // On a non-OK status the intent is left unchanged and the entity status is stored for
            // the caller.
            if (response.getStatus().getStatusCode() == EntityServiceStatus.OK.value()) {
                parseRgcResponse(response);
            } else {
                responseStatus.setServiceStatus(ResponseStatus.ServiceType.entity, response.getStatus());
            }
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "requestRgc", e);
            responseStatus.setMessage(context.getString(2131821901));
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "requestRgc", e);
        }
    }

    /**
     * Only the first result's Entity is stored, under the address key. An empty result list adds
     * nothing.
     */
    private void parseRgcResponse(EntitySearchResponse response) throws JSONException {
        if (!response.getResults().isEmpty()) {
            SearchResult searchResult = response.getResults().get(0);
            Entity entity = searchResult.getEntity();
            intent.putExtra(SearchWidgetController.Keys.address.name(), entity);
        }
    }

    /**
     * The home flag selects the saved home or work address. A missing location or address ends the
     * request silently. The route runs from the current position to the address's rooftop geocode,
     * asking for one fastest route, not ETA-only, without edge detail.
     */
    private void requestEta(ResponseStatus responseStatus, boolean home) {
        Location location = TnLocationManager.getInstance().getLastKnownLocation();
        if (location == null) return;

        Entity endpoint = home ? HomeWorkDao.getInstance().getHomeAddress() : HomeWorkDao.getInstance().getWorkAddress();
        if (endpoint == null) return;

        com.fenvovel.map.vo.Location fromLocation = new com.fenvovel.map.vo.Location();
        RouteRequest routeRequest = new RouteRequest();

        LatLon startLatLon = new LatLon();
        startLatLon.setLat(location.getLatitude());
        startLatLon.setLon(location.getLongitude());
        fromLocation.setLatLon(startLatLon);
        routeRequest.setOrigin(fromLocation);

        com.fenvovel.map.vo.Location toLocation = new com.fenvovel.map.vo.Location();
        toLocation.setLatLon(endpoint.getRooftopGeocode());
        routeRequest.setDestination(toLocation);

        routeRequest.setEtaOnly(false);
        routeRequest.setEdgeDetail(false);
        routeRequest.setMaxRouteNumber(1);
        routeRequest.setStyle(RouteStyle.Fastest);

        // The same service context goes into the request and later into the route event log, tying
        // the two together.
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("RouteCalculation");
        routeRequest.setContext(serviceContext);

        try {
            RouteResponse response = ServiceManager.getInstance().getMapService().directions(routeRequest);

            int responseCode = response.getStatus().getStatusCode();
            if (responseCode == MapServiceStatus.Ok.value()) {
                parseEtaResponse(response, home);
            } else {
                responseStatus.setServiceStatus(ResponseStatus.ServiceType.map, response.getStatus());
            }

            // Logged for OK and non-OK responses alike, after parsing. It is skipped when
            // directions throws.
            TnDomainLogHelper.logRouteEvent(serviceContext, responseCode, fromLocation, toLocation, endpoint, routeRequest.getStyle(), response, routeRequest.isEtaOnly(), "");
        } catch (MapServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "requestEta", e);
            responseStatus.setMessage(context.getString(2131821901));
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "requestEta", e);
        }
    }

    /**
     * Reads travel time and traffic delay, both in seconds, from the first route only. The home
     * flag picks separate key pairs, so home and work results can sit on one intent. No routes
     * means no extras.
     */
    private void parseEtaResponse(RouteResponse response, boolean home) {
        if (!response.getRoutes().isEmpty()) {
            Route route = response.getRoutes().get(0);
            RouteInfo routeInfo = route.getRouteInfo();

            long travelTime = routeInfo.getTravelTimeInSeconds();
            long trafficTime = routeInfo.getTrafficDelayInSeconds();


            if (home) {
                intent.putExtra(SearchWidgetController.Keys.travelTimeHome.name(), travelTime);
                intent.putExtra(SearchWidgetController.Keys.trafficTimeHome.name(), trafficTime);
            } else {
                intent.putExtra(SearchWidgetController.Keys.travelTimeWork.name(), travelTime);
                intent.putExtra(SearchWidgetController.Keys.trafficTimeWork.name(), trafficTime);
            }
        }
    }

    /**
     * Builds a static map URL from the current environment's RASTER_MAP_URL host entry, downloads
     * the image and decodes it into a Bitmap stored under the map key. Width is the screen width
     * in pixels and height is half of it, so 1080 gives width=1080&height=540.
     */
    private void requestMap(ResponseStatus responseStatus) {
        InputStream inputStream = null;
        try {
            Location location = TnLocationManager.getInstance().getLastKnownLocation();
            if (location == null) return;

            int mapWidth = context.getResources().getDisplayMetrics().widthPixels;
            String rasterMapUrlPrefix = AppEnvAsset.getInstance().getLocalHostList(AppEnvAsset.getInstance().getCurEnvName()).getString("RASTER_MAP_URL");
            String fullUrl = new StringBuilder(rasterMapUrlPrefix).
                    append("/staticmapsapi").
                    append("?center=").
                    append(location.getLatitude()).
                    append(",").
                    append(location.getLongitude()).
                    append("&zoom=0").
                    append("&layers=NA_OSM").
                    append("&width=").
                    append(mapWidth).
                    append("&height=").
                    append(mapWidth / 2).toString();
            URL url = new URL(fullUrl);
            URLConnection urlConnection = url.openConnection();
            inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            int n;
            // Copies the response in 4096-byte chunks until read reports end of stream with -1.
            while ((n = inputStream.read(data)) > 0) {
                baos.write(data, 0, n);
            }
            byte buffer[] = baos.toByteArray();
            // decodeByteArray returns null when the bytes are not a decodable image, and that null
            // is then put under the map key.
            Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            intent.putExtra(SearchWidgetController.Keys.map.name(), bm);
        } catch (Exception e) {
            // Any failure, including a bad URL or I/O error, sets the exception's class name as
            // the message.
            e.printStackTrace();
            responseStatus.setMessage(e.getClass().getName());
        } finally {
            // Runs on every path. After the early return for a missing location the stream is
            // still null, so nothing is closed.
            if (inputStream != null) {
                IOUtils.closeInputStream(inputStream);
            }
        }
    }
}
