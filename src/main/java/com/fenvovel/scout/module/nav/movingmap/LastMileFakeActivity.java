/*
 * Runs on a TnThread: asks for a pedestrian route to the destination from the intent, stores that
 * destination in DashboardDao, and opens the moving map only when the first route is 31–483 m long
 * and the car was parked under ten minutes ago. Once that check is done the activity finishes,
 * whether or not the map opened.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.module.spi.SPIScoutRouteManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * A temporary launching activity. It requests a pedestrian route to the
 * destination and opens the moving map when the route is short and the car
 * was parked recently, then finishes.
 **/
public class LastMileFakeActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Entity dest = (Entity) this.getIntent().getParcelableExtra(
				MovingMapActivity.Keys.destination.name());
		TnThread task = new TnThread("LAST_MILE_FAKE_ACTIVITY",
				new Runnable() {

					@Override
					public void run() {
						SPIScoutRouteManager spi = new SPIScoutRouteManager();
						Map<String, Object> resp = spi.buildRouteRequest(null, dest, RouteStyle.Pedestrian);
						Route route;
						// The response must hold a non-empty "routes" list; otherwise nothing is
						// stored or opened and the activity just finishes.
						if (resp!=null&&(ArrayList<Route>)resp.get("routes")!=null&&((ArrayList<Route>)resp.get("routes")).size()>0){
							route= ((ArrayList<Route>)resp.get("routes")).get(0);
							String routeId = (String)resp.get("routeRequestId");
							DashboardDao.getInstance().setLastTripDestBeforeDetour(dest);
						
							Intent intent = new Intent(
									LastMileFakeActivity.this.getApplicationContext(),
									MovingMapActivity.class);
							// The static route is set even when the distance check below fails.
							MovingMapActivity.staticRoute = route;
							intent.putExtra(
									MovingMapActivity.Keys.destination.name(),
									dest);
							intent.putExtra(
									MovingMapActivity.Keys.routeStyle.name(),
									RouteStyle.Pedestrian.name());
							int Distance = route.getRouteInfo().getTravelDistanceInMeters();
							// Example: parked 5 minutes ago gives 300000 ms, under the 600000 ms
							// limit.
							long parkDuration = System.currentTimeMillis()-SPIService.getParkedCarTime();
							// Example: a 200 m route with the car parked 5 minutes ago opens the
							// map; a 500 m route or a 20 m route does not.
							if (Distance>=31 && Distance<=483 && parkDuration<10*60*1000){
								MovingMapActivity.execute(
										LastMileFakeActivity.this,
										null, dest, route, true,routeId,RouteStyle.Pedestrian);
							}
						}
						
						// Runs after the route check in every case, so this launcher leaves no
						// screen of its own.
						LastMileFakeActivity.this.finish();
					}
				});
		task.start();
	}
}
