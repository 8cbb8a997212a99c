package com.fenvovel.map.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The map's surface view runs its renderer and queued events on a GL thread without EGL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LegacyGLSurfaceViewTest {

    @Test
    public void rendersOnceAttachedAndReleasesTheEngineWhenDetached() throws Exception {
        final CountDownLatch created = new CountDownLatch(1);
        final CountDownLatch drawn = new CountDownLatch(2);
        final CountDownLatch released = new CountDownLatch(1);
        final int[] size = new int[2];
        final Thread[] glThread = new Thread[2];

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LegacyGLSurfaceView view = new LegacyGLSurfaceView(activity, null) {
            @Override
            protected void releaseMapEngine() {
                queueEvent(released::countDown);
            }
        };
        view.setRenderer(new LegacyGLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                glThread[0] = Thread.currentThread();
                created.countDown();
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
                size[0] = width;
                size[1] = height;
            }

            public void onDrawFrame(GL10 gl) {
                drawn.countDown();
            }
        });
        view.queueEvent(() -> glThread[1] = Thread.currentThread());

        activity.setContentView(view);
        // the view gets its size in the next frame: the host's frames come 15 ms apart on its clock
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        assertTrue(created.await(5, TimeUnit.SECONDS));
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        assertEquals(view.getWidth(), size[0]);
        assertEquals(view.getHeight(), size[1]);
        assertEquals(glThread[0], glThread[1]);
        assertFalse(Thread.currentThread() == glThread[0]);

        activity.setContentView(new android.view.View(activity));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, released.getCount());
        assertFalse(glThread[0].isAlive());
    }
}
