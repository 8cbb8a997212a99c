package com.fenvovel.start;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * The system's part of a binding in the start: before the host delivers a binding, the start is
 * told of it (intent and flags), so that it can create the service and hand its binder on, as
 * BIND_AUTO_CREATE does on a phone.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class StartBinding extends ShadowContextImpl {

    /** Told of each binding the app asks for, before the host delivers it. */
    static BiConsumer<Intent, Integer> beforeBind = (intent, flags) -> { };

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        before(service, flags);
        return super.bindService(service, conn, flags);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
        before(service, flags);
        return super.bindService(service, flags, executor, conn);
    }

    /** The system makes a service on the app's main thread, whichever thread binds it. */
    private static void before(Intent service, int flags) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            beforeBind.accept(service, flags);
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                beforeBind.accept(service, flags);
            } finally {
                done.countDown();
            }
        });
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
