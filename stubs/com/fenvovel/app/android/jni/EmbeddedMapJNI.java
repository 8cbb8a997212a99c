package com.fenvovel.app.android.jni;

/**
 * Stand-in for the native embedded (offline) map engine: routing and vector tiles from map data
 * on the device. No offline map data ships here, so it finds no route and no tile (null, which
 * EmbeddedMapService reports as RouteNotFound and NoContent).
 */
public class EmbeddedMapJNI
{
    public static boolean Initialize(String configPath, String dataPath)
    {
        return configPath != null && dataPath != null;
    }

    public static byte[] Directions(byte[] routeRequest)
    {
        return null;
    }

    public static byte[] VectorTile(int x, int y, int zoomLevel)
    {
        return null;
    }
}
