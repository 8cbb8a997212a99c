/*
 * Abstract factory that creates one AbstractGLMapResourceJob per kind of map resource: tile,
 * traffic, annotation, HTTP, local file, building block and building-block texture. Subclasses
 * supply the concrete jobs; every job carries the URI and the native proxy id, and only some kinds
 * also take x, y and zoom.
 */
package com.fenvovel.map.engine;

public abstract class AbstractGLMapResourceJobFactory {
    // tile
    public abstract AbstractGLMapResourceJob newTileResourceRequestJob(String uri, int nativeProxyId, int x, int y,
            int zoom);

    // traffic
    public abstract AbstractGLMapResourceJob newTrafficResourceRequestJob(String uri, int nativeProxyId, int x, int y,
            int zoom);

    // annotation
    public abstract AbstractGLMapResourceJob newAnnotationResourceRequestJob(String uri, int nativeProxyId, int x, int y,
            int zoom, int[] customDimension);

    // http
    public abstract AbstractGLMapResourceJob newHttpResourceRequestJob(String uri, int nativeProxyId);

    // local
    public abstract AbstractGLMapResourceJob newFileResourceRequestJob(String uri, int nativeProxyId);

    // building block
    public abstract AbstractGLMapResourceJob newBuildingBlockResourceRequestJob(String uri, int nativeProxyId, int x,
            int y, int zoom);

    // building block texture
    public abstract AbstractGLMapResourceJob newBuildingBlockTextureResourceRequestJob(String uri, int nativeProxyId);
}
