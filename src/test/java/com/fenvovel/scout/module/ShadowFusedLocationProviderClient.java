package com.fenvovel.scout.module;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Play services' fused location provider, which the host lacks (there the client's
 * requests fail with "LocationServices.API is not available on this device"): it keeps each
 * callback that the app asks for updates with, on the looper it names, and {@link #deliver} hands
 * a fix to all of them as the provider does (PhoneFlow.locate, the start's location step).
 * Registered for every run in robolectric.properties.
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    private static final Map<LocationCallback, Looper> requests = new LinkedHashMap<LocationCallback, Looper>();

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        synchronized (requests) {
            requests.put(callback, looper != null ? looper : Looper.myLooper());
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (requests) {
            requests.remove(callback);
        }
        return Tasks.forResult(null);
    }

    /** Hands the fix to each callback asking for updates, on its looper. */
    static void deliver(Location fix) {
        final LocationResult result = LocationResult.create(Collections.singletonList(fix));
        synchronized (requests) {
            for (final Map.Entry<LocationCallback, Looper> request : requests.entrySet()) {
                new Handler(request.getValue()).post(() -> request.getKey().onLocationResult(result));
            }
        }
    }
}
