package com.fenvovel.map.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.fenvovel.foundation.vo.LatLon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The map view creates its engine on the GL thread and the engine keeps the camera it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GLMapSurfaceViewTest {

    @Test
    public void createsTheMapEngineAndMovesTheCamera() throws Exception {
        final CountDownLatch created = new CountDownLatch(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLMapSurfaceView map = new GLMapSurfaceView(activity, null);
        map.setMapListener(new GLMapListener() {
            public void onMapFrameUpdate() {
            }

            public void onMapDeclinationChanged(double declination) {
            }

            public void updateMapZoom(float zoomLevel) {
            }

            public boolean onMapUIEvent(GLMapAnnotation.TouchType touchType, MapSelectedPickable pickable,
                    GLMapAnnotation annotation) {
                return false;
            }

            public void onMapUIGesture(GLMapSurfaceView.GestureType type) {
            }

            public void onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus status) {
                if (status == GLMapSurfaceView.MapLoadStatus.createRender) {
                    created.countDown();
                }
            }
        });
        map.init(null, View.NO_ID);
        LatLon target = new LatLon();
        target.setLat(37.4);
        target.setLon(-122.1);
        // queued before the engine exists: replayed once the view is created
        map.moveTo(target);

        activity.setContentView(map);
        // the view gets its size in the next frame: the host's frames come 15 ms apart on its clock
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(created.await(10, TimeUnit.SECONDS));

        Location camera = map.getCameraLocation();
        for (int i = 0; i < 100 && (camera == null || camera.getLatitude() != 37.4); i++) {
            Thread.sleep(50);
            camera = map.getCameraLocation();
        }
        assertNotNull(camera);
        assertEquals(37.4, camera.getLatitude(), 1e-9);
        assertEquals(-122.1, camera.getLongitude(), 1e-9);

        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
