package com.fenvovel.app.android.jni;

/**
 * Stand-in for the interface through which the native map engine asks the Java side for map
 * resources (tiles, traffic, annotations, files); map/engine/MapResourceProxy implements it.
 */
public interface IMapResourceProxy
{
    byte[] requestResourceSynchronously(String uri, int nativeProxyId);

    void requestResource(String uri, int nativeProxyId);

    void cancelResource(String uri, int nativeProxyId);
}
