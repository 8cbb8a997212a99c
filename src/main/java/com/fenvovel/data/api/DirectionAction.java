/*
 * Abstract action describing a route request: destination entity, current device fix, ETA-only
 * flag, route count and waypoints, matching the parameters of Directions.getDirections.
 */
package com.fenvovel.data.api;

import android.content.Context;
import android.location.Location;

import com.fenvovel.entity.vo.Entity;

import java.util.List;

public abstract class DirectionAction implements Action {
  public abstract Entity getDestination();
  
  public abstract Location getCurrentLocation();
  
  public abstract boolean isEtaOnly();
  
  public abstract Context getContext();
  
  public abstract int getMaxRouteNumber();
  
  public abstract List<com.fenvovel.map.vo.Location> getWaypoints(); 
}
