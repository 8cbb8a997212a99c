/*
 * Singleton factory the map engine calls to create a job for each kind of resource request. HTTP,
 * file, tile and traffic requests get their own job classes, while annotation and both
 * building-block requests return null.
 */
package com.fenvovel.scout.module.map.resource;

import com.fenvovel.map.engine.AbstractGLMapResourceJob;
import com.fenvovel.map.engine.AbstractGLMapResourceJobFactory;

/**
 * The request job of resource of map service
 */
public class GLMapResourceJobFactory extends AbstractGLMapResourceJobFactory {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only access.
     */
    private static GLMapResourceJobFactory instance = new GLMapResourceJobFactory();

    public static GLMapResourceJobFactory getInstance() {
        return instance;
    }

    private GLMapResourceJobFactory() {
    }

    @Override
    public AbstractGLMapResourceJob newAnnotationResourceRequestJob(String parameters, int requestId, int width, int height, int bufferX, int[] buffers) {
        // TODO potential remove
        return null;
    }

    @Override
    public AbstractGLMapResourceJob newHttpResourceRequestJob(String uri, int requestId) {
        return new MapHttpResourceRequestJob(uri, requestId);
    }

    @Override
    public AbstractGLMapResourceJob newFileResourceRequestJob(String fileName, int requestId) {
        return new MapFileResourceRequestJob(fileName, requestId);
    }

    /**
     * The engine level is not clamped: engine level 3 becomes service zoom 14 (17 - 3), and a
     * level above 17 would give a negative zoom.
     */
    @Override
    public AbstractGLMapResourceJob newTileResourceRequestJob(String parameters, int requestID, int tileX,
                                                              int tileY, int level) {
        // the engine level is inverted into the service zoom level
        return new MapTileResourceRequestJob(parameters, requestID, tileX, tileY, 17 - level);
    }

    @Override
    public AbstractGLMapResourceJob newTrafficResourceRequestJob(String parameters, int requsetId,
                                                                 int tileX, int tileY, int level) {
        // Unlike vector tiles, traffic tiles receive the engine level unchanged.
        return new MapTrafficResourceRequestJob(parameters, requsetId, tileX, tileY, level);
    }

    @Override
    public AbstractGLMapResourceJob newBuildingBlockResourceRequestJob(String parameters, int requsetId,
                                                                       int x, int y, int zoom) {
        // No job is created for building blocks or their textures.
        return null;
    }

    @Override
    public AbstractGLMapResourceJob newBuildingBlockTextureResourceRequestJob(String parameters, int requsetId) {
        return null;
    }
}
