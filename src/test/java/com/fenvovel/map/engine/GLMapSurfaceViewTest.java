package com.fenvovel.map.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvovel.foundation.vo.LatLon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
        map.setMapListener(listener(created, new CopyOnWriteArrayList<>()));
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

    @Test
    public void aPanAfterTwoFingersRestedStillReportsItsEnd() throws Exception {
        final CountDownLatch created = new CountDownLatch(1);
        final List<GLMapSurfaceView.GestureType> gestures = new CopyOnWriteArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLMapSurfaceView map = new GLMapSurfaceView(activity, null);
        map.setMapListener(listener(created, gestures));
        map.init(null, View.NO_ID);
        activity.setContentView(map);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(created.await(10, TimeUnit.SECONDS));

        // two fingers rest still for 400 ms, then lift one by one
        map.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        map.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 200));
        Thread.sleep(400);
        map.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 200));
        map.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        Thread.sleep(400);
        final CountDownLatch handled = new CountDownLatch(1);
        map.queueEvent(handled::countDown);
        assertTrue(handled.await(10, TimeUnit.SECONDS));

        // then one finger pans the map
        map.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        map.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 100));
        map.onTouchEvent(touch(MotionEvent.ACTION_UP, 300, 100));
        assertTrue(gestures.toString(), gestures.contains(GLMapSurfaceView.GestureType.pan_end));

        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts down once the engine is created, and keeps each gesture the view reports. */
    private static GLMapListener listener(final CountDownLatch created,
            final List<GLMapSurfaceView.GestureType> gestures) {
        return new GLMapListener() {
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
                gestures.add(type);
            }

            public void onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus status) {
                if (status == GLMapSurfaceView.MapLoadStatus.createRender) {
                    created.countDown();
                }
            }
        };
    }

    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
