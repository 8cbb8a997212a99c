/*
 * Mock location source that either reports a fixed anchor position or simulates driving along a
 * route. The anchor comes from the config key as a "lat,lon" string and is also installed as the
 * listener delegate's last location. Once setRoute supplies a route, each getLocationDelegate call
 * reports the current position with bearing and speed, then advances along the route so the next
 * call reports the walked position. Clearing the route, or any exception while simulating, makes
 * it report the last stored position again.
 */
package com.fenvovel.core.location;

import android.location.Location;

import com.fenvovel.map.vo.Route;

/**
 * provider used to build along route
 */
class TnAlongRouteProvider extends TnMockLocationProvider
{
    private TnSimulateNavState onRoute;

    /**
     * Counts simulated ticks on a route. It resets only when the route is cleared with null, not
     * when a new route is set.
     */
    private int counter;

    private double lat;
    private double lon;

    private double defaultLat;
    private double defaultLon;

    private int alongRouteSpeed;
    private Location defaultLocation;

    public TnAlongRouteProvider(LocationListenerDelegate listenerDeleagte, TnLocationConfig config)
    {
        super(TnLocationManager.TnLocationProvider.alongRoute, listenerDeleagte);

        // The value must contain a comma, otherwise substring(0, -1) throws. Whitespace around
        // either number is trimmed.
        String defaultLoc = config.getProperty(TnLocationConfig.KEY_DEFAULT_LOCATION).trim();
        int index = defaultLoc.indexOf(",");
        defaultLat = Double.parseDouble(defaultLoc.substring(0, index).trim());
        defaultLon = Double.parseDouble(defaultLoc.substring(index + 1).trim());

        lat = defaultLat;
        lon = defaultLon;

        // The same object is handed to the delegate, so setDefaultLocation and
        // removeCustomizedDefaultLocation also change what the delegate reports as its last
        // location.
        defaultLocation = new Location(mockProvider.name());
        defaultLocation.setLatitude(lat);
        defaultLocation.setLongitude(lon);
        defaultLocation.setBearing(90.0f);
        defaultLocation.setTime(System.currentTimeMillis());
        listenerDeleagte.setLastLocation(defaultLocation);
    }

    public void setDefaultLocation(String lat, String lon)
    {
        this.lat = Double.parseDouble(lat.trim());
        this.lon = Double.parseDouble(lon.trim());
        defaultLocation.setLatitude(this.lat);
        defaultLocation.setLongitude(this.lon);
    }

    public void removeCustomizedDefaultLocation()
    {
        lat = defaultLat;
        lon = defaultLon;
        defaultLocation.setLatitude(lat);
        defaultLocation.setLongitude(lon);
    }

    public void setRoute(Route route, int edgeIndex, int shapePointIndex,
            int forwardGeocodedResult, int isCurrentLoc)
    {
        if (route == null)
        {
            onRoute = null;
            counter = 0;
        } else
        {
            onRoute = new TnSimulateNavState(route, edgeIndex, shapePointIndex, forwardGeocodedResult, isCurrentLoc);
        }
    }

    public void setAlongRouteSpeed(int speedInMps)
    {
        alongRouteSpeed = speedInMps;
    }

    @Override
    protected Location getLocationDelegate(int frequency) throws Throwable
    {
        Location loc = new Location(mockProvider.name());
        if (onRoute == null)
        {
            loc.setLatitude(lat);
            loc.setLongitude(lon);
            loc.setTime(System.currentTimeMillis());
            return loc;
        }

        long now = System.currentTimeMillis();

        try
        {
            loc.setLatitude(lat);
            loc.setLongitude(lon);
            loc.setAccuracy(5.0f);
            loc.setTime(now);

            // At the route end the position stops changing and counter no longer advances.
            if (onRoute.isAtTheEndOfRoute())
            {
                loc.setSpeed(0.0f);
                loc.setBearing(0);
            } else
            {
                // The first five ticks report zero speed and bearing while staying in place.
                if (counter < 5)
                {
                    loc.setSpeed(0.0f);
                    loc.setBearing(0);
                } else
                {
                    // Coordinates are scaled by 100000 and truncated to ints; for example,
                    // 37.123456 becomes 3712345.
                    int bearing = DataUtil.bearing((int) (onRoute.getCurrentShapePointLat() * 100000),
                            (int) (onRoute.getCurrentShapePointLon() * 100000),
                            (int) (onRoute.nextLat() * 100000), (int) (onRoute.nextLon() * 100000));
                    loc.setLatitude(lat);
                    loc.setLongitude(lon);

                    // The speed is a positive override set through setAlongRouteSpeed; failing
                    // that, the current edge's travel speed when positive; failing that, 25.
                    float speed = (alongRouteSpeed > 0) ? alongRouteSpeed : (onRoute
                            .getCurrentEdge() != null
                            && onRoute.getCurrentEdge().getTravelSpeedInMps() > 0.0 ? (float) onRoute
                            .getCurrentEdge().getTravelSpeedInMps() : 25.0f);
                    loc.setSpeed(speed);

                    loc.setBearing(bearing);
                    loc.setTime(now);

                    // fixed-point scaling of the speed into the distance walked along the route
                    int distInCm = (((int) speed * 73590 + 4096) >> 13) / 10;

                    // With speed 25, distInCm is ((25 * 73590 + 4096) >> 13) / 10 = (1843846 >>
                    // 13) / 10 = 225 / 10 = 22. The speed is truncated to int first, so 25.9 also
                    // gives 22. The walk target is the current range plus that distance.
                    onRoute.walkRouteFromCurrentShapePoint(onRoute.getCurrentRange() + distInCm);

                    // These become the position reported on the next call, so each fix lags the
                    // route walk by one tick.
                    lat = onRoute.getPosition().getLatitude();
                    lon = onRoute.getPosition().getLongitude();

                }

                counter++;
            }

        } catch (Throwable e)
        {
            e.printStackTrace();
            // Dropping the route makes later calls report the last position with no speed or
            // bearing; counter is left unchanged.
            onRoute = null;
        }

        return loc;
    }
}
