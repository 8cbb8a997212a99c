/*
 * Runs one resource request as a Runnable: a subclass fetches the bytes in requestDelegate, and
 * run hands them to the native map engine through the MapResourceProxyJNI update that the URI's
 * prefix selects. When MapResourceProxy supplies an automatic-test logger, run brackets the fetch
 * and the native update with timing calls keyed by the URI. A cancel that lands before the fetch
 * returns keeps the result from reaching the engine, and reset clears the URI after a completed
 * dispatch.
 */
package com.fenvovel.map.engine;

import com.fenvovel.app.android.jni.MapResourceProxyJNI;

public abstract class AbstractGLMapResourceJob implements Runnable {
    protected String uri;
    protected int nativeProxyId;

    protected boolean isCacheResource = false;

    /**
     * Set by cancel and read only once in run, after the fetch returns.
     */
    protected boolean isCancelled;

    public AbstractGLMapResourceJob(String uri, int nativeProxyId) {
        this.uri = uri;
        this.nativeProxyId = nativeProxyId;
    }

    public final String getUri() {
        return uri;
    }

    public final int getNativeProxyId() {
        return nativeProxyId;
    }

    public final byte[] request() {
        return requestDelegate();
    }

    @Override
    public final void run() {
        // The logger may be null, so each timing call is guarded; the same key string goes to
        // recordTime before a step and to log after it.
        IAutomaticTestLogger logger = MapResourceProxy.getInstance().getAutomaticTestLogger();
        if (logger != null) {
            logger.recordTime(uri + " sdk request time");
        }
        byte[] data = request();
        if (logger != null) {
            logger.log(uri + " sdk request time");
        }
        // A cancelled job drops the fetched data: no native update, no closing timing call and no
        // reset, so uri stays set.
        if (isCancelled) {
            return;
        }
        if (logger != null) {
            logger.recordTime(uri + " engine process time");
        }
        // dispatch the response to the native engine by the service the uri points to
        if (uri.startsWith("http://service_tile.com")) {
            updateMapTileResource(data);
        } else if (uri.startsWith("http://service_traffic.com")) {
            updateMapTrafficResource(data);
        } else if (uri.startsWith("http://service_landmark.com")) {
            updateMapCityModelResource(data);
        } else if (uri.startsWith("http://service_annotation.com")) {
            updateMapAnnotationResource(data);
        } else if (uri.contains("://")) {
            updateMapHttpResource(data);
        } else {
            updateMapFileResource(data);
        }
        if (logger != null) {
            logger.log(uri + " engine process time");
        }
        reset();
    }

    /**
     * Each native update is synchronized on this job instance, so two updates for the same job
     * never overlap.
     */
    private synchronized void updateMapTileResource(byte[] data) {
        MapResourceProxyJNI.UpdateMapTileResourceData(uri, nativeProxyId, data);
    }

    private synchronized void updateMapTrafficResource(byte[] data) {
        MapResourceProxyJNI.UpdateMapTrafficResourceData(uri, nativeProxyId, data);
    }

    private synchronized void updateMapAnnotationResource(byte[] data) {
        MapResourceProxyJNI.UpdateMapAnnotationResourceData(uri, nativeProxyId, data);
    }

    private synchronized void updateMapCityModelResource(byte[] data) {
        MapResourceProxyJNI.UpdateMapCityModelResourceData(uri, nativeProxyId, data);
    }

    private synchronized void updateMapHttpResource(byte[] data) {
        MapResourceProxyJNI.UpdateMapHttpResourceData(uri, nativeProxyId, data);
    }

    private synchronized void updateMapFileResource(byte[] data) {
        MapResourceProxyJNI.UpdateMapFileResourceData(uri, nativeProxyId, data);
    }

    protected abstract byte[] requestDelegate();

    /**
     * Only raises the flag; a fetch already in progress still runs to its end.
     */
    public final void cancel() {
        isCancelled = true;
    }

    /**
     * Runs after dispatch and sets uri to null, so getUri returns null from then on.
     */
    public void reset() {
        uri = null;
    }
}
