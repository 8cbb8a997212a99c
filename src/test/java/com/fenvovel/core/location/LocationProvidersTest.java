package com.fenvovel.core.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.google.android.gms.location.LocationResult;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * P22: TnLocationManager, set up by the app at start, hands each provider's fixes to the app's
 * listeners: the real provider, the MViewer TCP test feed and the simulated drive along a route.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationProvidersTest {

    private final BlockingQueue<Location> fixes = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> statuses = new LinkedBlockingQueue<>();
    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) { fixes.add(location); }
        public void onStatusChanged(String provider, int status, Bundle extras) { statuses.add(provider + ":" + status); }
        public void onProviderEnabled(String provider) { }
        public void onProviderDisabled(String provider) { }
    };
    private final TnLocationManager manager = TnLocationManager.getInstance();

    @Before
    public void listen() {
        manager.stop();
        manager.addListener(listener);
    }

    @After
    public void stopProvider() {
        manager.removeListener(listener);
        manager.stop();
        // the fixes handed in here are this test's: later tests in this process start without them
        manager.getHighAccurateListenerDelegate().setLastLocation(null);
    }

    private Location nextFix() throws InterruptedException {
        Location fix = fixes.poll(5, TimeUnit.SECONDS);
        assertNotNull("no location reached the listener", fix);
        return fix;
    }

    /** Waits until the provider thread made the mock provider, then makes it poll quickly. */
    private void pollFast() throws InterruptedException {
        for (int i = 0; i < 100 && manager.getMockLocationProvider() == null; i++) {
            Thread.sleep(20);
        }
        manager.getMockLocationProvider().minTime = 20;
    }

    @Test
    public void realFixesReachTheListenerAndAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        manager.start(TnLocationManager.TnLocationProvider.real, null, null, null, null);
        assertEquals("network:" + LocationProvider.AVAILABLE, statuses.poll(5, TimeUnit.SECONDS));
        assertEquals("gps:" + LocationProvider.AVAILABLE, statuses.poll(5, TimeUnit.SECONDS));

        // Play services is not on the host: the test hands the fix to the callback that the manager
        // registered with the fused client, as Play services does.
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(48.85837);
        gps.setLongitude(2.29448);
        gps.setTime(System.currentTimeMillis());
        manager.getHighAccurateListenerDelegate().onLocationResult(LocationResult.create(Collections.singletonList(gps)));

        Location fix = nextFix();
        assertEquals(48.85837, fix.getLatitude(), 1e-9);
        assertEquals(48.85837, manager.getLastKnownLocation().getLatitude(), 1e-9);
        assertEquals(2.29448, manager.getLastStoredLocation().getLongitude(), 1e-9);

        // GpsGuarder restarts the GPS provider at most once in 15 s: one more AVAILABLE, not two.
        // The manager's thread starts the guarder after both providers; a restart that an earlier
        // test's application made in this process does not count.
        for (int i = 0; i < 250 && ReflectionHelpers.getField(GpsGuarder.getInstance(), "timer") == null; i++) {
            Thread.sleep(20);
        }
        ReflectionHelpers.setField(GpsGuarder.getInstance(), "lastRestartTime", 0L);
        GpsGuarder.getInstance().restartGpsProvider();
        GpsGuarder.getInstance().restartGpsProvider();
        ArrayList<String> restarted = new ArrayList<>();
        statuses.drainTo(restarted);
        assertEquals(1, Collections.frequency(restarted, "gps:" + LocationProvider.AVAILABLE));
    }

    @Test
    public void stopRightAfterStartLeavesNoProviderRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // The stop lands before the manager's thread gets going.
        synchronized (manager) {
            manager.start(TnLocationManager.TnLocationProvider.real, null, null, null, null);
            manager.stop();
        }

        assertNull(statuses.poll(2, TimeUnit.SECONDS));
        assertFalse((Boolean) ReflectionHelpers.getField(manager, "isStarted"));
    }

    @Test
    public void mviewerFeedLinesBecomeLocations() throws Exception {
        try (ServerSocket feed = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            String[] lines = {"1000,3738541,-12199376,89,45,100,7", "2000,3738641,-12199376,178,0,50", ""};
            Thread server = new Thread(() -> {
                for (String line : lines) {
                    try (Socket client = feed.accept(); OutputStream out = client.getOutputStream()) {
                        out.write(line.getBytes("US-ASCII"));
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            server.start();
            manager.start(TnLocationManager.TnLocationProvider.mviewer, null, "127.0.0.1:" + feed.getLocalPort(), null, null);
            pollFast();

            Location first = nextFix();
            assertEquals("mviewer", first.getProvider());
            assertEquals(1000, first.getTime());
            assertEquals(37.38541, first.getLatitude(), 1e-9);
            assertEquals(-121.99376, first.getLongitude(), 1e-9);
            assertEquals(10.0f, first.getSpeed(), 1e-4);
            assertEquals(45f, first.getBearing(), 1e-4);
            assertEquals(100 * 8192 / 7358f, first.getAccuracy(), 1e-3);
            assertEquals(7, first.getExtras().getInt("satellites"));

            Location second = nextFix();
            assertEquals(37.38641, second.getLatitude(), 1e-9);
            assertEquals(20.0f, second.getSpeed(), 1e-4);
            assertFalse(second.getExtras() != null && second.getExtras().containsKey("satellites"));

            // A connection that sends nothing puts the feed out of service.
            String status = null;
            for (int i = 0; i < 5 && !("mviewer:" + LocationProvider.OUT_OF_SERVICE).equals(status); i++) {
                status = statuses.poll(5, TimeUnit.SECONDS);
            }
            assertEquals("mviewer:" + LocationProvider.OUT_OF_SERVICE, status);
            assertFalse(manager.isProviderAvailable(LocationManager.GPS_PROVIDER));
        }
    }

    @Test
    public void simulatedDriveFollowsTheRoute() throws Exception {
        manager.start(TnLocationManager.TnLocationProvider.alongRoute, "20", null, null, null);
        pollFast();
        // A route due north from the configured default location, as the moving map hands it on.
        manager.setRoute(northRoute(37.38541, -121.99376, 37.39541), 0, 0, 0, 0);

        Location moving = null;
        for (int i = 0; i < 50 && (moving == null || moving.getSpeed() == 0f); i++) {
            moving = nextFix();
        }
        assertEquals(20f, moving.getSpeed(), 1e-4);
        assertEquals(0f, moving.getBearing(), 1e-4);
        double lat = moving.getLatitude();
        for (int i = 0; i < 3; i++) {
            Location next = nextFix();
            assertTrue(next.getLatitude() > lat);
            assertEquals(-121.99376, next.getLongitude(), 1e-5);
            lat = next.getLatitude();
        }
    }

    private static Route northRoute(double lat, double lon, double toLat) {
        Route route = new Route();
        Edge edge = new Edge();
        ArrayList<LatLon> points = new ArrayList<>();
        for (double at : new double[] {lat, toLat}) {
            LatLon point = new LatLon();
            point.setLat(at);
            point.setLon(lon);
            points.add(point);
        }
        edge.setShapePoints(points);
        GuidanceSegment segment = new GuidanceSegment();
        segment.addEdge(edge);
        route.getSegments().add(segment);
        Path path = new Path(route);
        path.addGuidanceSegmentIndex(0);
        route.addPath(path);
        return route;
    }
}
