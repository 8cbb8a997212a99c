package com.fenvovel.app.android.jni;

/**
 * Stand-in for the native side of the map resource proxy. It holds the proxy it is given; the
 * resource data handed back to it is dropped, since the stand-in renderer draws nothing.
 */
public class MapResourceProxyJNI
{
    private static IMapResourceProxy proxy;

    public static void SetMapResourceProxy(IMapResourceProxy resourceProxy)
    {
        proxy = resourceProxy;
    }

    public static void UpdateMapTileResourceData(String uri, int nativeProxyId, byte[] data)
    {
    }

    public static void UpdateMapTrafficResourceData(String uri, int nativeProxyId, byte[] data)
    {
    }

    public static void UpdateMapAnnotationResourceData(String uri, int nativeProxyId, byte[] data)
    {
    }

    public static void UpdateMapCityModelResourceData(String uri, int nativeProxyId, byte[] data)
    {
    }

    public static void UpdateMapHttpResourceData(String uri, int nativeProxyId, byte[] data)
    {
    }

    public static void UpdateMapFileResourceData(String uri, int nativeProxyId, byte[] data)
    {
    }
}
