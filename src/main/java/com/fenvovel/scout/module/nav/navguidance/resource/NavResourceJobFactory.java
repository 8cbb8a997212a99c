/*
 * A single shared factory that builds each kind of navigation resource job and returns it as the
 * common base type. Callers can therefore set callbacks and run every job the same way. Each
 * method only forwards its arguments to the matching job constructor.
 */
package com.fenvovel.scout.module.nav.navguidance.resource;

import android.location.Location;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.map.vo.Route;

public class NavResourceJobFactory {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static NavResourceJobFactory instance = new NavResourceJobFactory();

    public static NavResourceJobFactory getInstance() {
        return instance;
    }

    /**
     * route_deviateTimes lowers the tile zoom level by one per deviation, starting from 17.
     */
    public AbstractNavResourceJob newTileResourceRequestJob(double lat, double lon, int offset, int route_deviateTimes) {
        return new NavTileRequestJob(lat, lon, offset, route_deviateTimes);
    }

    public AbstractNavResourceJob newAudioResourceRequestJob(String addressLabel, boolean isAddress) {
        return new NavAudioRequestJob(addressLabel, isAddress);
    }

    /**
     * The route job stores useOriginalRoute as its default-selected flag. When it is false, the
     * job may ask for the current path's remaining edges to be preferred.
     */
    public AbstractNavResourceJob newRouteResourceRequestJob(Location original, Entity destination, int deviationCount, int distToDestInMiters,
                                                             int currentPathIndex, boolean useOriginalRoute, Route originalRoute, int currentSegmentIndex, int currentEdgeIndex) {
        return new NavRouteRequestJob(original, destination, deviationCount, distToDestInMiters,
                currentPathIndex, useOriginalRoute, originalRoute, currentSegmentIndex, currentEdgeIndex);
    }

    public AbstractNavResourceJob newTrafficResourceRequestJob(Route route, int sindex, int sdistance,
                                                               int eindex, int edistance, int startTimeOffset, int endTimeOffset) {
        return new NavTrafficRequestJob(route, sindex, sdistance, eindex, edistance, startTimeOffset, endTimeOffset);
    }
}
