/*
 * Drives a native GL map engine for one map view. The class holds or shares the engine handle,
 * creates the native view, and turns Java calls about the camera, render mode, vehicle marker,
 * annotations, routes, touch and layers into engine calls with numeric codes. Most setters, when
 * the engine handle is null, wrap themselves in a Runnable on renderEventReTryQueue so the caller
 * can replay them later. Queries instead lock engineMutex and return defaults. The expected order
 * is createEngine, then createView, then build/update on each frame, and finally destroyEngine;
 * annotations added through addAnnotation stay in a list used for touch hit tests and
 * highlighting.
 */
package com.fenvovel.map.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;

import com.fenvovel.app.android.jni.GLEngineJNI;
import com.fenvovel.app.android.jni.TnMapClientSupportJNI;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.GLMapRoute;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Package-private; one instance serves one view but may share a static engine with other instances
 * when GL contexts are sharable.
 */
class MapEngineDelegate
{
    /**
     * Native view handle; 0 means no view exists yet, which makes createView create one instead of
     * resizing.
     */
    private  long viewId;
    /**
     * Engine ids in these fields use -1 for "not created"; setVehicleMode and addCarModel test
     * against -1 before enabling, disabling or removing.
     */
    private  long spriteVehicleAnnotationId = -1;
    private  long modelVehicleAnnotationId = -1; // car model annotation
    private  long spriteVehicleGraphicId = -1; 
    /**
     * Handle of the loaded car model, replaced by each addCarModel call after the previous model
     * is removed.
     */
    private  long modelId = -1;
    /**
     * Engine config handle, fetched from GetDefaultConfig on the first createView and reused by
     * every AddConfig call afterwards.
     */
    private long engineConfig;
    private GLEngineJNI engine;
    /**
     * One-shot requests checked at the end of update(); each is cleared after its work runs, so
     * one request yields one merge or one file write.
     */
    private boolean updateScreenFlag = false;
    private boolean saveScreenFlag = false;
    private GLMapSurfaceView.IUpdateScreenShotCallback updateScreenCallback;
    /**
     * Extra config bytes applied at the end of createView, and only when non-null and non-empty.
     */
    private byte[] patchViewJson;
    private IAutomaticTestLogger logger;
    /**
     * Annotations added with isUpdate false, in insertion order; the touch search walks it from
     * the end so later additions win ties.
     */
    private ArrayList<GLMapAnnotation> annotations = new ArrayList<GLMapAnnotation>();
    private GLMapSurfaceView.MapColor mapColor = GLMapSurfaceView.MapColor.day;
    private float defaultTransitionTime = 0.5f;
    private Boolean toBuild = true;
    private Boolean toRender = true;
    private Boolean toUpdate = true;
    /**
     * Format, quality and target path used by saveMapAndUiBuffer when it compresses the merged
     * screenshot.
     */
    private Bitmap.CompressFormat saveCompressFormat;
    private int saveCompressQuality;
    private String saveScreenFilePath;
    /**
     * Name of the last colour or satellite config file applied; setMapColor skips the reload when
     * the new file equals it.
     */
    private String lastColorConfigFile;
    private int viewWidth,viewHeight;
    /**
     * UI layer pixels, read by updateMapAndUiBuffer as 4 bytes per pixel with the alpha in the 4th
     * byte; it must hold at least viewWidth * viewHeight * 4 bytes.
     */
    private byte[] uiScreenBuffer = null;
    private byte[] mapScreenBuffer = null;
    /**
     * Merged ARGB screenshot pixels, allocated on first use and sized from the view dimensions at
     * that time.
     */
    private int[] screenShotColors = null;
    /**
     * Multiplier that turns a weighted sum of two 0..255 channels back into the 0..255 range.
     */
    private float alphaScale = 1 / 255.0f;
    /**
     * Shared engine and its user count are static, so they are common to every instance in the
     * process; destroyEngine frees the engine only when the count drops to zero.
     */
    private static GLEngineJNI singleton_engine;
    private static int singleton_engine_users = 0;
    
    /**
     * Held by destroyEngine and the query methods, so a query never runs while the engine is being
     * torn down; the setters do not take it.
     */
    private final Object engineMutex = new Object();

    // calls made while the engine is missing, to be run again later
    ArrayList<Runnable> renderEventReTryQueue = new ArrayList<Runnable>();
    GLEngineJNI.LatLonHeight latLonHeight = new GLEngineJNI.LatLonHeight( 0.0, 0.0, 0.0 );
    GLEngineJNI.Point2f point2f = new GLEngineJNI.Point2f( 0.0f, 0.0f );

    // sprite vehicle annotation (the location dot)
    private GLMapAnnotation spriteVehicleAnnotation = null;
    /**
     * Vehicle mode applied by the last successful setVehicleMode; null forces the next call to
     * apply again even if the mode is the same.
     */
    GLMapSurfaceView.VehicleMode lastVehicleMode = null;

    /**
     * Passes the logger to the resource proxy singleton as well, so resource loading and frame
     * timing report to the same logger.
     */
    public void setAutomaticTestLogger( IAutomaticTestLogger logger )
    {
        MapResourceProxy.getInstance().setAutomaticTestLogger( logger );
        this.logger = logger;
    }

    public GLEngineJNI getEngine()
    {
        return engine;
    }

    /**
     * The bytes are not applied here; createView adds them as a config after reset, so they
     * override the configs loaded before.
     */
    public void setPatchViewJson( byte[] patchViewJson )
    {
        this.patchViewJson = patchViewJson;
    }

    public void initEngine()
    {
    }

    /**
     * Returns the live list, not a copy; whoever drains it runs each Runnable, which calls the
     * original method again.
     */
    protected ArrayList<Runnable> getRenderEventReTryQueue()
    {
        return renderEventReTryQueue;
    }

    /**
     * With sharable contexts every instance ends up holding the same static engine and bumps the
     * user count once; otherwise each instance creates its own. A second call on an instance that
     * already has an engine changes nothing.
     */
    public void createEngine( boolean hasUgcAoi, String apiKey )
    {
        // The shared engine is created only by the first caller; later callers reuse it even if
        // they pass other arguments.
        if( ( GLMapSurfaceView.isContextSharable() ) && ( singleton_engine == null ) )
        {
            singleton_engine = MapEngineManager.getInstance().createEngine( hasUgcAoi, apiKey );
        }
        // The user count is raised only when this instance takes a handle, so repeated calls never
        // count the same instance twice.
        if( engine == null )
        {
            engine = GLMapSurfaceView.isContextSharable() ? singleton_engine : MapEngineManager.getInstance().createEngine( hasUgcAoi, apiKey );
            if( GLMapSurfaceView.isContextSharable() )
            {
                singleton_engine_users++;
            }
        }
    }

    /**
     * Deletes this instance's view first, then releases the engine. Example with two instances
     * sharing one engine: the first call drops users from 2 to 1 and keeps the engine; the second
     * drops it to 0, destroys it and clears the static reference.
     */
    public void destroyEngine()
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return;
            }
            deleteCurrentView();
            // Identity check decides ownership: a private engine is always destroyed, a shared one
            // only when its last user leaves.
            final boolean shared = ( engine == singleton_engine );
            // Short-circuit matters: the count is decremented only for a shared engine.
            if( !shared || --singleton_engine_users <= 0 )
            {
                GLEngineJNI.DestroyMapEngine( engine );
                if( shared )
                {
                    singleton_engine = null;
                    // Reset to zero so a negative count cannot carry over to the next shared
                    // engine.
                    singleton_engine_users = 0;
                }
            }

            engine = null;
        }

    }

    /**
     * Creates the view with zero heading and a 0,0 initial centre.
     */
    public void createView( int w, int h, int appWidth, int appHeight, float densityRatio )
    {
        createView( w, h, appWidth, appHeight, densityRatio, 0.0f, 0.0, 0.0 );
    }

    /**
     * On an existing view only the size changes; nothing else here is reapplied on that path. The
     * azimuthAngle parameter is not passed to the engine.
     */
    public void createView( int w, int h, int appWidth, int appHeight, float densityRatio, float azimuthAngle, double latitude, double longtitude )
    {

        if( viewId != 0 )
        {
            engine.ResizeView( viewId, 0, 0, w, h );
            return;

        }

        // Android density ratio times 160 gives dpi, e.g. 2.0 gives 320; a zero or negative ratio
        // falls back to 160.
        float dpi = densityRatio * 160.0f;
        if( dpi <= 0.0f )
        {
            dpi = 160.0f;
        }

        viewHeight = h;
        viewWidth = w;

        // Config must exist before setAllMapConfigs adds files to it and before CreateView
        // receives it.
        if( engineConfig == 0 )
        {
            engineConfig = engine.GetDefaultConfig();
        }
        // Loads the base, view, size and colour configs into engineConfig before the view is
        // created from it.
        setAllMapConfigs( appWidth, appHeight );
        // The view starts at the given latitude/longitude with a scale factor of 1.0.
        viewId = engine.CreateView( engineConfig, 0, 0, w, h, dpi, 1.0f, latitude, longtitude );
        engine.SetBool( viewId, 2, true );
        engine.SetBool( viewId, 1, false );

        engine.SetBool( viewId, 3, false );

        engine.SetBool( viewId, 18, false );

        // reset() runs after creation because it needs a valid viewId for transition, render mode,
        // zoom and vehicle setup.
        reset();
        // Patch config comes last so its values override those set by setAllMapConfigs and reset.
        if( null != patchViewJson && patchViewJson.length > 0 )
        {
            addMapConfig( patchViewJson );
        }
    }

    /**
     * Safe to call repeatedly: the engine call happens only for a live view.
     */
    public void deleteCurrentView()
    {
        if( viewId != 0 )
        {
            if( engine != null )
            {
                engine.DeleteView( viewId );
            }
            // viewId is cleared even without an engine, so the next createView builds a fresh view
            // rather than resizing a stale handle.
            viewId = 0;
        }
    }

    public void setDefaultTransitionTime( float time )
    {
        defaultTransitionTime = time;
    }

    /**
     * Applies immediately and is dropped, not queued, when there is no engine.
     */
    public void setTranstionTime( float time )
    {
        if( engine == null )
        {
            return;
        }
        engine.SetTransitionTime( viewId, time );
    }

    /**
     * Writes the last merged screenshot to saveScreenFilePath; nothing is written if no merge has
     * run yet. Any error, including a missing path, is printed and swallowed.
     */
    private void saveMapAndUiBuffer()
    {
        try
        {
            if( null != screenShotColors )
            {
                // The int array is read as ARGB_8888 rows of viewWidth pixels, matching the layout
                // updateMapAndUiBuffer writes.
                Bitmap tempMap = Bitmap.createBitmap( screenShotColors, this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888 );

                BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream( new File( saveScreenFilePath ) ) );
                tempMap.compress( saveCompressFormat, saveCompressQuality, bos );
                bos.flush();
                bos.close();
            }

        }
        catch( Throwable ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Alpha-blends the UI layer over a fresh GL snapshot into screenShotColors and hands the
     * result to the screenshot callback. Runs from update() after rendering, so the snapshot
     * reflects the frame just drawn.
     */
    private void updateMapAndUiBuffer()
    {
        int pos1 = 0;
        int pos2 = 1;
        int pos3 = 2;
        int pos4 = 3;
        int b1;
        int b2;
        int b3;
        byte[] mapbuf;

        final int viewWidth = this.viewWidth;
        final int viewHeight = this.viewHeight;
        // Snapshot covers the whole view; update() returns early without an engine, so this call
        // is not reached with a null engine.
        mapbuf = getBitmapSnapshot( 0, 0, viewWidth, viewHeight );
        byte[] ui = uiScreenBuffer;
        int width = viewWidth;
        int height = viewHeight;
        // Allocated once; a later change of the view size does not reallocate it.
        if( screenShotColors == null )
        {
            screenShotColors = new int[this.viewWidth * this.viewHeight];
        }
        // Merge GL and UI screen shot into one bitmap, the GL buffer is flipped vertically
        for( int y = 0; y < height; y++ )
            for( int x = 0; x < width; x++ )
            {
                // Each channel is ui*a + map*(255-a), scaled by 1/255. Example: ui red 200, map
                // red 100, alpha 128 gives (25600 + 12700) / 255 = 150.
                final float a = (float)( ui[pos4] & 255 );
                final float a_i = 255.0f - a;
                b1 = (int)( ( ( ui[pos1] & 255 ) * a + ( mapbuf[pos1] & 255 ) * a_i ) * alphaScale ) & 255;
                b2 = (int)( ( ( ui[pos2] & 255 ) * a + ( mapbuf[pos2] & 255 ) * a_i ) * alphaScale ) & 255;
                b3 = (int)( ( ( ui[pos3] & 255 ) * a + ( mapbuf[pos3] & 255 ) * a_i ) * alphaScale ) & 255;
                // Byte 0 lands in bits 16..23, byte 1 in 8..15, byte 2 in 0..7, alpha forced
                // opaque; row y is written to row height-1-y to undo the GL bottom-up order.
                screenShotColors[( height - 1 - y ) * width + x] = ( b1 << 16 ) | ( b2 << 8 ) | b3 | ( 255 << 24 );
                pos1 += 4;
                pos2 += 4;
                pos3 += 4;
                pos4 += 4;
            }

        // The callback receives the shared array itself, which the next merge overwrites.
        updateScreenCallback.notifyUpdateDone( screenShotColors, this.viewWidth, this.viewHeight );
    }

    /**
     * Per-frame entry point; it does nothing until an engine exists.
     */
    public void update( float secondsElapsedSinceLastUpdate )
    {
        if( engine == null )
        {
            return;
        }
        // automation
        if( logger != null )
        {
            logger.log( "Map Update Interval" );
            logger.recordTime( "Map Update Interval" );
            logger.recordTime( "Map Update Time" );
        }

        // Both flags set calls the combined engine call; one flag calls just that step; with
        // neither, the frame does no engine work but the screenshot steps below still run.
        if( toUpdate && toRender )
        {
            engine.UpdateAndRender( viewId, secondsElapsedSinceLastUpdate );
        }
        else if( toUpdate )
        {
            engine.Update( viewId, secondsElapsedSinceLastUpdate );
        }
        else if( toRender )
        {
            engine.Render( viewId );
        }

        // Take and Merge Map GL and UI screenshots
        if( updateScreenFlag )
        {
            updateMapAndUiBuffer();
            updateScreenFlag = false;
        }
        // Runs after the merge, so when both flags are set in the same frame the file gets the
        // freshly merged pixels.
        if( saveScreenFlag )
        {
            saveMapAndUiBuffer();
            saveScreenFlag = false;
        }

        // The scene-complete text is passed to logOnce, so the logger decides about repeats.
        if( logger != null )
        {
            logger.log( "Map Update Time" );
            GLEngineJNI.EngineState[] _state = new GLEngineJNI.EngineState[1];
            engine.GetViewState( viewId, _state );
            if( _state[0] != null )
            {
                logger.logOnce( ( _state[0].sceneComplete ? "Scene is " : "Scene is " + "not " ) + "Complete" );
            }

        }
    }

    /**
     * Stores the custom vehicle annotation and drops the engine objects of any sprite already
     * shown. Clearing lastVehicleMode makes the next setVehicleMode(sprite) build the sprite again
     * from this annotation.
     */
    public void setSpriteVehicleAnnotation( final GLMapAnnotation spriteVehicleAnnotation )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setSpriteVehicleAnnotation( spriteVehicleAnnotation );
                }
            } );
            return;
        }

        lastVehicleMode = null;
        this.spriteVehicleAnnotation = spriteVehicleAnnotation;

        // The old sprite annotation and its graphic are removed together and both ids reset to -1,
        // which is what setVehicleMode checks to recreate them.
        if( spriteVehicleAnnotationId != -1 )
        {
            engine.RemoveAnnotation( viewId, spriteVehicleAnnotationId );
            engine.RemoveAnnotationGraphic( spriteVehicleGraphicId );
            spriteVehicleAnnotationId = -1;
            spriteVehicleGraphicId = -1;
        }
    }

    /**
     * Triggers the engine build step when toBuild is set; does nothing without an engine.
     */
    public void build()
    {
        if( engine == null )
        {
            return;
        }
        if( toBuild )
        {
            engine.Build();
        }
    }

    /**
     * Restores view defaults: instant transitions, render mode 4, pan-and-zoom interaction,
     * default zoom, sprite vehicle, view config and no routes.
     */
    public void reset()
    {

        if( engine == null )
        {
            return;
        }
        // Zero transition first, so the zoom change below applies at once rather than animating.
        engine.SetTransitionTime( viewId, 0.0f );
        // Code 4 is the value setRenderMode uses for m2dNorthUp.
        engine.SetRenderingMode( viewId, 4 );
        setInteractionMode( GLMapSurfaceView.InteractionMode.panAndZoom );
        setZoomLevel( getDefaultZoomLevel(), false );
        // Skipped inside setVehicleMode when the last mode already was sprite.
        setVehicleMode( GLMapSurfaceView.VehicleMode.sprite );

        addMapConfig( "config_map_view.json" );
        clearRoute();
    }

    /**
     * AddConfig followed by Notify with code 13 is the same pair setMapColor and showMapLayer use
     * to make a newly added config take effect.
     */
    public void addMapConfig( final String path )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    addMapConfig( path );
                }
            } );
            return;
        }
        engine.AddConfig( engineConfig, path );
        engine.Notify( viewId, 13 );
    }

    /**
     * Same as the path overload but the config comes as raw bytes, as used for patchViewJson.
     */
    public void addMapConfig( final byte[] data )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    addMapConfig( data );
                }
            } );
            return;
        }
        engine.AddConfig( engineConfig, data );
        engine.Notify( viewId, 13 );
    }

    /**
     * Moves the map camera to look at the given location with the default transition time.
     ***/
    public void moveTo( LatLon ptLoc )
    {
        moveTo( ptLoc, defaultTransitionTime );
    }

    /**
     * @param latLon
     *            Map Center LatLon
     ***/
    public void moveTo( final LatLon latLon, final float transactionTime )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    moveTo( latLon, transactionTime );
                }
            } );
            return;
        }

        engine.SetTransitionTime( viewId, transactionTime );
        // Passes the current camera heading, so the camera moves without turning.
        engine.LookAt( viewId, latLon.getLat(), latLon.getLon(), getCameraHeading() );
    }

    /**
     * The layer enum goes through MapEngineUtil to get the engine's integer layer id.
     */
    public void enableAnnotationLayer( final GLMapAnnotation.AnnotationLayer layer )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    enableAnnotationLayer( layer );
                }
            } );
            return;
        }

        int annotationLayer = MapEngineUtil.convertToAnnotationLayer( layer );

        engine.EnableAnnotationLayer( viewId, annotationLayer );
    }

    /**
     * Sends the list under string-list id 0 of this view.
     */
    public void setNoDrawaStringList( final String[] list )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setNoDrawaStringList( list );
                }
            } );
            return;
        }

        engine.SetStringList( viewId, 0, list );
    }

    public void disableAnnotationLayer( final GLMapAnnotation.AnnotationLayer layer )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    disableAnnotationLayer( layer );
                }
            } );
            return;
        }

        int annotationLayer = MapEngineUtil.convertToAnnotationLayer( layer );
        engine.DisableAnnotationLayer( viewId, annotationLayer );
    }

    /**
     * Returns null when there is no engine; callers must handle that.
     */
    public GLEngineJNI.RouteLabelPlacement[] getRouteLabelPlacements()
    {
        if( engine == null )
        {
            return null;
        }

        return engine.GetRouteLabelPlacements( viewId );
    }

    /**
     * Opens or closes the map traffic overlay layers and the satellite overlay.
     ***/
    public void showMapLayer( final boolean traffic, final boolean incident, final boolean camera, final boolean speedTrapCamera,
                    final boolean isSatOverlay )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    showMapLayer( traffic, incident, camera, speedTrapCamera, isSatOverlay );
                }
            } );
            return;
        }

        // Traffic and incident flags use bool ids 12 and 13, the same ids enableTraffic sets.
        engine.SetBool( viewId, 12, traffic );
        engine.SetBool( viewId, 13, incident );

        if( incident )
        {
            engine.EnableAnnotationLayer( viewId, 2 );
        }
        else
        {
            engine.DisableAnnotationLayer( viewId, 2 );
        }

        // Either camera flag forces bool 13 on even when incident is false; the camera layers 3
        // and 4 then follow their own flags.
        if( camera || speedTrapCamera )
        {
            engine.SetBool( viewId, 13, true );

            if( camera )
            {
                engine.EnableAnnotationLayer( viewId, 3 );
            }
            else
            {
                engine.DisableAnnotationLayer( viewId, 3 );
            }
            if( speedTrapCamera )
            {
                engine.EnableAnnotationLayer( viewId, 4 );
            }
            else
            {
                engine.DisableAnnotationLayer( viewId, 4 );
            }

        }
        else
        {
            engine.DisableAnnotationLayer( viewId, 3 );
            engine.DisableAnnotationLayer( viewId, 4 );
        }

        // Satellite mode loads the satellite config instantly and records it as the last colour
        // file, so a later setMapColor no longer matches it and reloads the day or night file.
        if( isSatOverlay )
        {
            engine.SetTransitionTime( viewId, 0.0f );
            String tempStyle = "config_SAT.json";

            lastColorConfigFile = tempStyle;
            engine.AddConfig( engineConfig, tempStyle );
            engine.Notify( viewId, 13 );
        }
        else
        {
            // Reapplies the current colour; it reloads only if the satellite file or another
            // colour was applied last.
            setMapColor( mapColor );
        }

        // Raster type 0 is chosen with the satellite overlay, 7 without.
        engine.EnableRasterType( viewId, isSatOverlay ? 0 : 7 );
    }

    /**
     * @param zoomLevel
     *            camera zoom level, clamped to [0, max zoom level]
     * @param needTransition
     *            whether to use the default transition time
     ***/
    public void setZoomLevel( final float zoomLevel, final boolean needTransition )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setZoomLevel( zoomLevel, needTransition );
                }
            } );
            return;
        }

        // Clamps to [0, max]; with max 16, a request of 18 becomes 16 and -2 becomes 0.
        float zl = zoomLevel;

        if( zoomLevel < 0 )
        {
            zl = 0.0f;
        }
        else if( zoomLevel > getMaxZoomLevel() )
        {
            zl = getMaxZoomLevel();
        }
        // Without transition the zoom jumps; with it, defaultTransitionTime is used.
        engine.SetTransitionTime( viewId, needTransition ? defaultTransitionTime : 0.0f );
        engine.SetZoomLevel( viewId, zl );
    }

    /**
     * Returns 6.0 without an engine, which matches the initial defaultZoomLevel but does not
     * follow setDefaultZoomLevel.
     */
    public float getZoomLevel()
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return 6.0f;
            }

            return engine.GetZoomLevel( viewId );
        }
    }

    /**
     * True for levels strictly between -1 and max + 1; with max 16, 16.5 is zoomable and 17 is
     * not.
     */
    public boolean isZoomable( float zoomLevel )
    {
        boolean res = true;
        if( zoomLevel <= -1.0f )
        {
            res = false;
        }
        else if( zoomLevel >= getMaxZoomLevel() + 1.0f )
        {
            res = false;
        }
        return res;
    }

    /**
     * Replaces any existing car model and its annotation, then adds the model and a model
     * annotation at 0,0,0 on layer 6. The skin bytes are not passed to the engine here.
     * setVehicleMode(car) enables the stored annotation id.
     */
    public void addCarModel( final byte[] skin, final String model )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    addCarModel( skin, model );
                }
            } );
            return;
        }

        // Old annotation goes before its model is removed.
        if( modelVehicleAnnotationId != -1 )
        {
            engine.RemoveAnnotation( viewId, modelVehicleAnnotationId );
        }
        if( modelId != -1 )
        {
            engine.RemoveModel( modelId );
        }

        modelId = engine.AddModel( model );

        modelVehicleAnnotationId = engine.AddModelAnnotation( viewId, 6, modelId, 0.0, 0.0, 0.0 );
    }

    /**
     * Centers the camera on the location and applies the render mode, then either the zoom level
     * (if greater than -1) or the region (in 1e-5 degrees).
     ***/
    public void showAdi( final Location location, final GLMapSurfaceView.RenderMode renderMode, final float zoomLevel, final Rect region, final int x, final int y,
                    final int width, final int height, final boolean withinRegion )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    showAdi( location, renderMode, zoomLevel, region, x, y, width, height, withinRegion );
                }
            } );
            return;
        }

        // Centre is set through double settings 1 and 2 rather than LookAt, so no transition time
        // is set here.
        engine.SetDouble( viewId, 1, location.getLatitude() );
        engine.SetDouble( viewId, 2, location.getLongitude() );

        setRenderMode( renderMode, 0.0 );

        // A zoom level above -1 wins; the region is used only when the zoom is -1 or lower, and
        // with neither, only the centre and render mode change.
        if( zoomLevel > -1.0f )
        {
            engine.SetZoomLevel( viewId, zoomLevel );
        }
        else if( region != null )
        {
            // Rect values are in 1e-5 degrees; e.g. top 3745000 becomes 37.45.
            engine.ShowRegion( viewId, region.top / 100000.d, region.left / 100000.d, region.bottom / 100000.d, region.right / 100000.d, x, y, width,
                            height, withinRegion );
        }

    }

    /**
     * Follow-vehicle sets the default transition time first so the camera eases onto the vehicle;
     * any other mode besides the two named is ignored.
     */
    public void setInteractionMode( final GLMapSurfaceView.InteractionMode mode )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setInteractionMode( mode );
                }
            } );
            return;
        }

        switch( mode )
        {
            case followVehicle:
                engine.SetTransitionTime( viewId, defaultTransitionTime );
                engine.SetInteractionMode( viewId, 2 );
                break;
            case panAndZoom:
                engine.SetInteractionMode( viewId, 1 );
                break;
            default:
                break;
        }
    }

    /**
     * Maps the engine interaction code back: 1 to panAndZoom, 2 to followVehicle, anything else or
     * a missing state to undefined.
     */
    public GLMapSurfaceView.InteractionMode getInteractionMode()
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return GLMapSurfaceView.InteractionMode.undefined;
            }

            GLMapSurfaceView.InteractionMode mode = GLMapSurfaceView.InteractionMode.undefined;
            GLEngineJNI.EngineState[] _state = new GLEngineJNI.EngineState[1];
            engine.GetViewState( viewId, _state );
            if( _state[0] != null )
            {
                if( _state[0].interactionMode == 1 )
                {
                    mode = GLMapSurfaceView.InteractionMode.panAndZoom;
                }
                else if( _state[0].interactionMode == 2 )
                {
                    mode = GLMapSurfaceView.InteractionMode.followVehicle;
                }
            }
            return mode;
        }
    }

    /**
     * Writes modelRatio first, then picks the engine rendering code for the mode; modes outside
     * the six cases only get the ratio.
     */
    public void setRenderMode( final GLMapSurfaceView.RenderMode mode, final double modelRatio )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setRenderMode( mode, modelRatio );
                }
            } );
            return;
        }

        // Double setting 3 is also written by setMapViewVerticalOffset, so each overwrites the
        // other.
        engine.SetDouble( viewId, 3, modelRatio );

        switch( mode )
        {
            case m3d:
                this.engine.SetRenderingMode( viewId, 0 );
                break;
            case m3dNorthUp:
                this.engine.SetRenderingMode( viewId, 1 );
                break;
            case m3dHeadingUp:
                // m3dHeadingUp overrides the passed ratio with -0.45.
                engine.SetDouble( viewId, 3, -0.45 );
                this.engine.SetRenderingMode( viewId, 2 );
                break;
            case m2dNorthUp:
                this.engine.SetRenderingMode( viewId, 4 );
                break;
            case m2d:
                this.engine.SetRenderingMode( viewId, 3 );
                break;
            case m2dHeadingUp:
                this.engine.SetRenderingMode( viewId, 5 );
                break;
            default:
                break;
        }
    }

    /**
     * Inverse of setRenderMode's mapping; an unknown engine code, or no engine, yields null.
     */
    public GLMapSurfaceView.RenderMode getMapRenderMode()
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return null;
            }

            GLMapSurfaceView.RenderMode mode = null;

            int renderingMode = engine.GetRenderingMode( viewId );
            switch( renderingMode )
            {
                case 0:
                    mode = GLMapSurfaceView.RenderMode.m3d;
                    break;
                case 1:
                    mode = GLMapSurfaceView.RenderMode.m3dNorthUp;
                    break;
                case 2:
                    mode = GLMapSurfaceView.RenderMode.m3dHeadingUp;
                    break;
                case 4:
                    mode = GLMapSurfaceView.RenderMode.m2dNorthUp;
                    break;
                case 3:
                    mode = GLMapSurfaceView.RenderMode.m2d;
                    break;

                case 5:
                    mode = GLMapSurfaceView.RenderMode.m2dHeadingUp;
                    break;
            }

            return mode;
        }
    }

    /**
     * @param location
     *            vehicle location, ignored if null
     * @param needAccuracy
     *            whether to animate the GPS accuracy
     * @param isBlueCircleVisible
     *            whether to pass the accuracy radius to the engine
     * @param needLookAt
     *            whether to move the camera to the location
     ***/
    public void setVehicleLocation( final Location location, final boolean needAccuracy, final boolean isBlueCircleVisible, final boolean needLookAt )
    {
        // A null location is dropped before the engine check, so it is never queued.
        if( location == null )
        {
            return;
        }
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setVehicleLocation( location, needAccuracy, isBlueCircleVisible, needLookAt );
                }
            } );
            return;
        }
        float accuracy = location.getAccuracy();
        // The accuracy radius goes as an int, truncated (12.7 becomes 12), and as 0 when the blue
        // circle is hidden.
        engine.SetVehiclePosition( location.getLatitude(), location.getLongitude(), location.getBearing(), isBlueCircleVisible ? (int)accuracy : 0 );
        // Network fixes pass the animation flag false with their accuracy; other providers pass
        // true with 0.
        if( needAccuracy )
        {
            final boolean isNetworkProvider = LocationManager.NETWORK_PROVIDER.equals( location.getProvider() );
            engine.SetGPSAccuracyAnimation( !isNetworkProvider, isNetworkProvider ? accuracy : 0d );
        }
        else
        {
            // Both flag values are sent with 0, covering both animation variants.
            engine.SetGPSAccuracyAnimation( true, 0d );
            engine.SetGPSAccuracyAnimation( false, 0d );
        }

        // Looks at the fix using its bearing as heading, with the default transition.
        if( needLookAt )
        {
            engine.SetTransitionTime( viewId, defaultTransitionTime );
            engine.LookAt( viewId, location.getLatitude(), location.getLongitude(), location.getBearing() );
        }
    }

    /**
     * @param declination
     *            declination value per zoom level
     * @param needTransition
     *            whether to use the default transition time
     ***/
    public void setCameraDeclination( final double[] declination, final boolean needTransition )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setCameraDeclination( declination, needTransition );
                }
            } );
            return;
        }
        // Array index is the zoom level: {0.1, 0.2} becomes pairs (0, 0.1) and (1, 0.2).
        int count = declination.length;
        GLEngineJNI.ZoomValuePair[] vec = new GLEngineJNI.ZoomValuePair[count];

        for( int i = 0; i < count; i++ )
        {
            GLEngineJNI.ZoomValuePair pair = new GLEngineJNI.ZoomValuePair();
            pair.zoomLevel = i;
            pair.value = declination[i];
            vec[i] = pair;
        }
        // Without transition the previous transition time stays in effect for this change.
        if( needTransition )
        {
            engine.SetTransitionTime( viewId, defaultTransitionTime );
        }
        engine.SetDoubleArray( viewId, 6, vec );
    }

    /**
     * Returns 0 when there is no engine or no view state.
     */
    public double getCameraDeclination()
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return 0;
            }
            double declination = 0;
            GLEngineJNI.EngineState[] _state = new GLEngineJNI.EngineState[1];
            engine.GetViewState( viewId, _state );
            if( _state[0] == null )
            {
                return 0;
            }
            else
            {
                declination = _state[0].cameraDeclination;
            }
            return declination;
        }
    }

    /**
     * Read under the mutex; moveTo uses it to keep the current heading.
     */
    public float getCameraHeading()
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return 0.0f;
            }
            float heading = 0;
            GLEngineJNI.EngineState[] _state = new GLEngineJNI.EngineState[1];
            engine.GetViewState( viewId, _state );
            if( _state[0] == null )
            {
                return 0;
            }
            else
            {
                heading = _state[0].cameraHeading;
            }
            return heading;

        }
    }

    /**
     * Returns null without an engine or state; only latitude and longitude of the camera are
     * filled.
     */
    public Location getCameraLocation()
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return null;
            }
            Location loc = null;
            GLEngineJNI.EngineState[] _state = new GLEngineJNI.EngineState[1];
            engine.GetViewState( viewId, _state );
            if( _state[0] == null )
            {
                return null;
            }
            else
            {
                loc = new Location( "" );
                loc.setLatitude( _state[0].cameraLatitude );
                loc.setLongitude( _state[0].cameraLongitude );
            }
            return loc;
        }
    }

    /**
     * Applies the vehicle mode, skipping a repeat of the last applied mode unless unConditionalSet
     * is true. The skip check runs before the engine check, and lastVehicleMode is updated only
     * after the engine calls, so a queued call is not skipped.
     */
    public void setVehicleMode( final GLMapSurfaceView.VehicleMode vehicleMode, final boolean unConditionalSet )
    {

        if( lastVehicleMode == vehicleMode && !unConditionalSet )
        {
            return;
        }
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setVehicleMode( vehicleMode, unConditionalSet );
                }
            } );
            return;
        }

        // disable hides both vehicle annotations and sets bool 0 false; car shows the model and
        // hides the sprite; sprite hides the model and shows the sprite, creating it if needed.
        switch( vehicleMode )
        {
            case disable:
            {
                if( modelVehicleAnnotationId != -1 )
                {
                    engine.DisableAnnotation( modelVehicleAnnotationId );
                }
                if( spriteVehicleAnnotationId != -1 )
                {
                    if( spriteVehicleAnnotation != null )
                    {
                        spriteVehicleAnnotation.setEnabled( false );
                    }
                    engine.DisableAnnotation( spriteVehicleAnnotationId );
                }
                engine.SetBool( viewId, 0, false );
            }

            break;
            case car:
            {

                if( modelVehicleAnnotationId != -1 )
                {
                    engine.EnableAnnotation( modelVehicleAnnotationId );
                }
                if( spriteVehicleAnnotationId != -1 )
                {
                    engine.DisableAnnotation( spriteVehicleAnnotationId );
                }
            }
            break;
            case sprite:
            {
                if( modelVehicleAnnotationId != -1 )
                {
                    engine.DisableAnnotation( modelVehicleAnnotationId );
                }
                // No sprite yet: a custom annotation is added through addAnnotation, which also
                // puts it in the touch list; otherwise a built-in dot graphic is created with
                // annotation type 5 on layer 6.
                if( spriteVehicleAnnotationId == -1 )
                {
                    if( spriteVehicleAnnotation != null )
                    {
                        // addAnnotation sets the annotation id read on the next line.
                        addAnnotation( spriteVehicleAnnotation, false );
                        spriteVehicleAnnotationId = spriteVehicleAnnotation.getAnnotationId();
                        spriteVehicleAnnotation.setEnabled( true );
                    }
                    else
                    // no custom annotation: use the built-in dot
                    {
                        // The dot graphic id is kept so setSpriteVehicleAnnotation can remove it
                        // later.
                        spriteVehicleGraphicId = engine.AddAnnotationGraphic( "dot.png" );
                        String style = "screen_annotations.dot_screen_annotation";
                        final GLEngineJNI.TnMapAnnotationParams params = this.engine.GetDefaultAnnotationParams( viewId, style );
                        params.SetAnnotationType( 5 );
                        params.SetAnnotationLayer( 6 );
                        spriteVehicleAnnotationId = engine.CreateAnnotation( viewId, params, spriteVehicleGraphicId, 0 );

                    }
                    engine.EnableAnnotation( spriteVehicleAnnotationId );

                }

                else
                {
                    if( spriteVehicleAnnotation != null )
                    {
                        spriteVehicleAnnotation.setEnabled( true );
                    }
                    engine.EnableAnnotation( spriteVehicleAnnotationId );
                }

            }
            break;
            default:
                break;
        }
        // Recorded for every mode, including ones the switch ignores.
        lastVehicleMode = vehicleMode;
    }

    /**
     * Conditional form: repeats of the last applied mode are skipped.
     */
    public void setVehicleMode( GLMapSurfaceView.VehicleMode vehicleMode )
    {
        setVehicleMode( vehicleMode, false );
    }

    /**
     * Bool 18, also set to false by createView.
     */
    public void setShowSky( final boolean showsky )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setShowSky( showsky );
                }
            } );
            return;
        }

        engine.SetBool( viewId, 18, showsky );
    }

    public GLMapSurfaceView.MapColor getMapColor()
    {
        return mapColor;
    }

    /**
     * Stores the colour even without an engine, so getMapColor reflects it at once; only night
     * picks the night file, every other value picks day.
     */
    public void setMapColor( final GLMapSurfaceView.MapColor color )
    {
        mapColor = color;
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setMapColor( color );
                }
            } );
            return;
        }

        String colorFile = "config_day.json";
        switch( mapColor )
        {
            case night:
                colorFile = "config_night.json";
                break;

            default:
                break;
        }
        // Repeating the current file skips both AddConfig and Notify.
        if( colorFile.equals( lastColorConfigFile ) )
        {
            return;
        }
        lastColorConfigFile = colorFile;
        engine.AddConfig( engineConfig, colorFile );
        engine.SetTransitionTime( viewId, 0.0f );
        engine.Notify( viewId, 13 );
    }

    /**
     * Sets the vector data source to a fixed value and notifies the view with code 12; not queued
     * without an engine.
     */
    public void refreshMapData()
    {
        if( engine == null )
        {
            return;
        }

        engine.SetTransitionTime( viewId, 0.0f );
        TnMapClientSupportJNI support = engine.GetClientSupport();
        support.SetVectorDataBaseURL( "http://service_tile.com" );

        engine.Notify( viewId, 12 );
    }

    /**
     * Call only after createEngine; there is no null check or retry here.
     */
    public void setFontPath( String path )
    {
        TnMapClientSupportJNI support = engine.GetClientSupport();
        support.SetFontPath( path );
    }

    /**
     * Move maps to 1, end to 2, invalid to -1, and any other event to 0; the return value is the
     * engine's.
     */
    public boolean handleTouchEvent( GLMapSurfaceView.TouchEvent event, int x, int y, float intensity, long timestamp )
    {
        if( engine == null )
        {
            return false;
        }

        int touchEvent = 0;
        switch( event )
        {
            case move:
                touchEvent = 1;
                break;
            case end:
                touchEvent = 2;
                break;
            case invalid:
                touchEvent = -1;
                break;
            default:
                break;
        }
        return engine.HandleTouchEvent( viewId, timestamp, touchEvent, x, y, intensity );
    }

    /**
     * Pick query at a screen point; null without an engine.
     */
    public GLEngineJNI.AnnotationSearchResult[] getNearest( int x, int y )
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return null;
            }

            return engine.GetNearest( viewId, x, y, 0 );
        }
    }

    /**
     * Finds the enabled annotation under x,y by matching engine pick results to the annotations'
     * pickable ids. Both lists are walked from the end; the first match is kept and replaced only
     * by one with a strictly higher layer ordinal, so among equal layers the most recently added
     * annotation wins. The chosen one gets the touch, and a click also highlights it.
     */
    protected GLMapAnnotation getHighlightedAnnotation( int x, int y, GLMapAnnotation.TouchType type )
    {
        GLMapAnnotation selectedAnnotation = null;
        GLEngineJNI.AnnotationSearchResult[] nearest = getNearest( x, y );
        if( nearest == null )
        {
            return null;
        }
        int annotation_x = 0;
        int annotation_y = 0;
        // last drawn -> first hit
        for( int i = annotations.size() - 1; i >= 0; i-- )
        {
            final GLMapAnnotation annotation = annotations.get( i );
            for( int j = nearest.length - 1; j >= 0; j-- )
            {
                if( nearest[j] == null )
                {
                    continue;
                }
                // Pickable ids are set from hashCode in addAnnotation; disabled annotations never
                // match.
                if( ( (GLEngineJNI.AnnotationSearchResult.IPickable)nearest[j].pickable ).id == annotation.getPickableId() && annotation.isEnabled() )
                {
                    if( selectedAnnotation == null )
                    {
                        selectedAnnotation = annotation;
                        annotation_x = (int)nearest[j].insideX;
                        annotation_y = (int)nearest[j].insideY;
                    }
                    else if( selectedAnnotation.getAnnotationLayer().ordinal() < annotation.getAnnotationLayer().ordinal() )
                    {
                        // The point inside the annotation comes from the same search result as the
                        // match.
                        selectedAnnotation = annotation;
                        annotation_x = (int)nearest[j].insideX;
                        annotation_y = (int)nearest[j].insideY;
                    }
                }
            }
        }
        // Highlight is only set here; clearing others is left to updateAnnotations.
        if( selectedAnnotation != null )
        {
            if( type == GLMapAnnotation.TouchType.click )
            {
                selectedAnnotation.setIsHighlight( true );
            }
            selectedAnnotation.onTouch( annotation_x, annotation_y, type );
        }
        return selectedAnnotation;
    }

    /**
     * Only clicks do work: every annotation other than the highlighted one, compared by pickable
     * id, loses its highlight, and any that reports needRefresh is rebuilt in place.
     */
    public void updateAnnotations( GLMapAnnotation highlightAnnotation, GLMapAnnotation.TouchType type )
    {
        for( GLMapAnnotation annotation : annotations )
        {
            if( type == GLMapAnnotation.TouchType.click )
            {
                if( ( highlightAnnotation == null ) || ( highlightAnnotation.getPickableId() != annotation.getPickableId() ) )
                {
                    annotation.setIsHighlight( false );
                }
            }
            // isUpdate true rebuilds the engine objects without adding a second list entry.
            if( type == GLMapAnnotation.TouchType.click )
            {
                if( annotation.needRefresh() )
                {
                    addAnnotation( annotation, true );
                }
            }
        }
    }

    /**
     * Highlights each annotation whose id matches and unhighlights the rest, optionally moving the
     * camera to a match, then rebuilds those that need refresh.
     */
    public void setHighlightAnnotation( int annotationId, boolean isMove )
    {
        for( GLMapAnnotation annotation : annotations )
        {
            if( annotation.getId() == annotationId )
            {
                annotation.setIsHighlight( true );
                if( isMove )
                {
                    moveTo( annotation.getLocation() );
                }
            }
            else
            {
                annotation.setIsHighlight( false );
            }
            if( annotation.needRefresh() )
            {
                addAnnotation( annotation, true );
            }
        }
    }

    /**
     * Returns the id of the first highlighted annotation in list order, or Integer.MAX_VALUE when
     * none is.
     */
    public int getHighlightAnnotationId()
    {
        for( GLMapAnnotation annotation : annotations )
        {
            if( annotation.isHighlight() )
            {
                return annotation.getId();
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Builds or rebuilds the engine graphic and annotation from the Java annotation and writes the
     * new ids back into it. Pass isUpdate false only the first time, since that appends to the
     * list; true assumes it is already there.
     */
    public void addAnnotation( final GLMapAnnotation annotation, final boolean isUpdate )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    addAnnotation( annotation, isUpdate );
                }
            } );
            return;
        }

        // Old graphic and annotation ids are removed first, so a rebuild does not leave a
        // duplicate in the engine.
        engine.RemoveAnnotationGraphic( annotation.getGraphicId() );
        engine.RemoveAnnotation( viewId, annotation.getAnnotationId() );

        // Graphic is created from the annotation's bitmap data and pixel size before the params
        // that reference it.
        long graphicId = engine.AddAnnotationGraphic( annotation.toAnnotationData(), annotation.getBitmapWidth(), annotation.getBitmapHeight() );
        int annotationLayer = MapEngineUtil.convertToAnnotationLayer( annotation.getAnnotationLayer() );
        String style = MapEngineUtil.convertToAnnotationStyle( annotation.getAnnotationStyle() );
        int annotationType = MapEngineUtil.convertToAnnotationType( annotation.getAnnotationType() );

        // Params start from the style's defaults, then layer, type, location and icon values
        // override them.
        final GLEngineJNI.TnMapAnnotationParams params = this.engine.GetDefaultAnnotationParams( viewId, style );

        params.SetAnnotationLayer( annotationLayer );
        params.SetAnnotationType( annotationType );
        if( annotation.getLocation() != null )
        {
            params.SetLatitudeLongitude( annotation.getLocation().getLat(), annotation.getLocation().getLon() );
        }
        params.SetText( "" );

        // A width or height of -1 or less keeps the style's icon size and offset for that axis.
        if( annotation.getWidth() > -1 )
        {
            params.SetIconWidth( annotation.getWidth() );
            params.SetIconX( annotation.getX() );
        }
        if( annotation.getHeight() > -1 )
        {
            params.SetIconHeight( annotation.getHeight() );
            params.SetIconY( annotation.getY() );
        }
        params.SetTexCoordLeft( annotation.getCoordX() );
        params.SetTexCoordRight( annotation.getCoordX() + annotation.getCoordWidth() );
        // texture coordinates are flipped vertically
        double top = 1.0 - annotation.getCoordY();
        double bottom = 1.0 - annotation.getCoordY() - annotation.getCoordHeight();
        // Texture v runs bottom-up: coordY 0.25 with height 0.5 gives top 0.75, bottom 0.25;
        // negative results are clamped to 0.
        params.SetTexCoordTop( top >= 0.0 ? top : 0.0 );
        params.SetTexCoordBottom( bottom >= 0.0 ? bottom : 0.0 );

        params.SetRotateFlag( annotation.isRotated() );
        // The int hash is widened to long and becomes the id getHighlightedAnnotation matches
        // against.
        long pickableId = annotation.hashCode();
        long annotationId = engine.CreateAnnotation( viewId, params, graphicId, pickableId );
        annotation.setGraphicId( graphicId );
        annotation.setAnnotationId( annotationId );
        annotation.setStyle( style );
        annotation.setEnabled( true );
        annotation.setPickableId( pickableId );

        // Enabled is set true on every build, which re-enables an annotation that had been
        // disabled.
        if( !isUpdate )
        {
            annotations.add( annotation );
        }
    }

    /**
     * Removes the engine objects by the annotation's stored ids, then drops it from the touch
     * list.
     */
    public void removeAnnotation( final GLMapAnnotation annotation )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    removeAnnotation( annotation );
                }
            } );
            return;
        }
        engine.RemoveAnnotationGraphic( annotation.getGraphicId() );
        engine.RemoveAnnotation( viewId, annotation.getAnnotationId() );
        annotations.remove( annotation );
    }

    /**
     * Removes every listed annotation's engine objects, then clears the list.
     */
    public void removeAllAnnotation()
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    removeAllAnnotation();
                }
            } );
            return;
        }

        for( GLMapAnnotation annotiaton : annotations )
        {
            engine.RemoveAnnotationGraphic( annotiaton.getGraphicId() );
            engine.RemoveAnnotation( viewId, annotiaton.getAnnotationId() );
        }

        annotations.clear();
    }

    public ArrayList<GLMapAnnotation> getAnnotations()
    {
        return annotations;
    }

    /**
     * All turn arrows are disabled before enabling the one for this junction, so at most this one
     * stays on.
     */
    public void showTurnArrow( final int junction )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    showTurnArrow( junction );
                }
            } );
            return;
        }

        engine.DisableAllTurnArrows( viewId );
        engine.EnableTurnArrow( viewId, junction );
    }

    /**
     * Disables all arrows, then this junction's arrow again.
     */
    public void hideTurnArrow( final int junction )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    hideTurnArrow( junction );
                }
            } );
            return;
        }

        engine.DisableAllTurnArrows( viewId );
        engine.DisableTurnArrow( viewId, junction );
    }

    /**
     * @param route
     *            the route to add as "default"
     * @param zoomTo
     *            whether to recompute the turn route bounds from its points
     ***/
    public void updateTurnRoute( final GLMapRoute route, final boolean zoomTo )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    updateTurnRoute( route, zoomTo );
                }
            } );
            return;
        }
        // With zoomTo the bounds are reset and every point below widens them; without it, old
        // bounds are kept.
        if( zoomTo )
        {
            resetTurnRouteBound();
        }

        // Route data is streamed in nesting order, route then segment then edge then points, and
        // committed by SetRequestResult and Notify at the end.
        TnMapClientSupportJNI support = engine.GetClientSupport();
        support.SetRouteNewRoute( viewId, "default", "default", "default" );

        for( int i = 0; i < route.getSegmentList().size(); i++ )
        {
            GLMapRoute.GLMapSegment segment = route.getSegmentList().get( i );
            // Plain segments, with no stretch-right and an unspecified turn type, use the
            // no-argument form; others pass both values.
            if( !( segment.GetStretchRight() || segment.GetTurnType() != GLMapRoute.GLMapSegment.eArrowTurnType.eArrowTurnType_Unspecified ) )
            {
                support.SetRouteNewSegment();
            }
            else
            {
                support.SetRouteNewSegment( viewId, "default", segment.GetStretchRight(), segment.GetTurnType().value() );
            }

            for( int j = 0; j < segment.getEdgeList().size(); j++ )
            {
                GLMapRoute.GLMapEdge edge = segment.getEdgeList().get( j );
                String style = edge.getStyle().toString();
                if( style != null )
                {
                    support.SetRouteNewEdge( style );
                }
                else
                {
                    support.SetRouteNewEdge();
                }

                for( int k = 0; k < edge.getLatLonList().size(); k++ )
                {
                    LatLon ptLoc = edge.getLatLonList().get( k );
                    support.SetRouteAddPoint( ptLoc.getLat(), ptLoc.getLon(), 0.0 );

                    if( zoomTo )
                    {
                        fillTurnRouteBound( ptLoc );
                    }
                }
            }
        }

        // Commit step; without it the streamed route is not signalled to the view.
        support.SetRequestResult( 1 );
        engine.Notify( viewId, 0 );
    }

    /**
     * @param route
     *            clears all old routes, then adds the new route and fills its bounds
     ***/
    public void showTurnRoute( final GLMapRoute route )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    showTurnRoute( route );
                }
            } );
            return;
        }
        TnMapClientSupportJNI support = engine.GetClientSupport();
        // Clears existing routes before adding, and zoomTo true refills the turn route bounds.
        support.SetRouteClear();
        updateTurnRoute( route, true );
    }

    /**
     * Turn route bounds; Double.MIN_VALUE, the smallest positive double, marks a bound as not yet
     * set.
     */
    private double turnRouteNorthLat = Double.MIN_VALUE;
    private double turnRouteSouthLat = Double.MIN_VALUE;
    private double turnRouteEastLon = Double.MIN_VALUE;
    private double turnRouteWestLon = Double.MIN_VALUE;

    /**
     * Marks all four bounds unset so isTurnRouteBoundValid returns false until a point is added.
     */
    private void resetTurnRouteBound()
    {
        turnRouteNorthLat = Double.MIN_VALUE;
        turnRouteSouthLat = Double.MIN_VALUE;
        turnRouteEastLon = Double.MIN_VALUE;
        turnRouteWestLon = Double.MIN_VALUE;
    }

    /**
     * First point sets each bound, later points widen them; (37.1, -122.0) then (37.3, -121.8)
     * give north 37.3, south 37.1, east -121.8, west -122.0.
     */
    private void fillTurnRouteBound( LatLon ptLoc )
    {
        if( turnRouteNorthLat == Double.MIN_VALUE )
        {
            turnRouteNorthLat = ptLoc.getLat();
        }
        else
        {
            turnRouteNorthLat = Math.max( turnRouteNorthLat, ptLoc.getLat() );
        }

        if( turnRouteSouthLat == Double.MIN_VALUE )
        {
            turnRouteSouthLat = ptLoc.getLat();
        }
        else
        {
            turnRouteSouthLat = Math.min( turnRouteSouthLat, ptLoc.getLat() );
        }

        if( turnRouteEastLon == Double.MIN_VALUE )
        {
            turnRouteEastLon = ptLoc.getLon();
        }
        else
        {
            turnRouteEastLon = Math.max( turnRouteEastLon, ptLoc.getLon() );
        }

        if( turnRouteWestLon == Double.MIN_VALUE )
        {
            turnRouteWestLon = ptLoc.getLon();
        }
        else
        {
            turnRouteWestLon = Math.min( turnRouteWestLon, ptLoc.getLon() );
        }
    }

    /**
     * True once every bound has been set, i.e. after at least one point since the last reset.
     */
    public boolean isTurnRouteBoundValid()
    {
        return ( turnRouteNorthLat != Double.MIN_VALUE ) && ( turnRouteSouthLat != Double.MIN_VALUE ) && ( turnRouteEastLon != Double.MIN_VALUE )
                        && ( turnRouteWestLon != Double.MIN_VALUE );
    }

    /**
     * Fits the camera to the route named "default", the name updateTurnRoute uses, with the
     * default transition.
     */
    public void showTurnRouteSummary( final int x, final int y, final int width, final int height, final boolean addPaddings )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    showTurnRouteSummary( x, y, width, height, addPaddings );
                }
            } );
            return;
        }
        engine.SetTransitionTime( viewId, defaultTransitionTime );
        engine.ShowRegionForRoutes( viewId, new String[] { "default" }, x, y, width, height, addPaddings );
    }

    public void setTurnRouteZoomLevel( final int x, final int y, final int width, final int height )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setTurnRouteZoomLevel( x, y, width, height );
                }
            } );
            return;
        }

        float[] zoomLevel = new float[1];
        double[] calcCenterLatDegree = new double[1];
        double[] calcCenterLonDegree = new double[1];
        // Fits the stored turn route bounds into the screen rectangle; only the zoom level is
        // applied, the camera centre is left as is.
        calculateRegion( turnRouteNorthLat, turnRouteWestLon, turnRouteSouthLat, turnRouteEastLon, x, y, width, height, zoomLevel, calcCenterLatDegree,
                        calcCenterLonDegree );

        engine.SetTransitionTime( viewId, defaultTransitionTime );
        engine.SetZoomLevel( viewId, zoomLevel[0] );
    }

    /**
     * Replaces all routes with the given list, named "0", "1", ... by index, commits them, moves
     * the primary route to the end of the draw order, and fits the camera to all of them.
     */
    public void showRoutes( final ArrayList<GLMapRoute> routes, final int primaryIndex, final Rect rectRefer, final GLMapSurfaceView.RouteRenderStyle style,
                    final boolean rectIsPixels )
    {

        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    showRoutes( routes, primaryIndex, rectRefer, style, rectIsPixels );
                }
            } );
            return;
        }

        TnMapClientSupportJNI support = engine.GetClientSupport();
        support.SetRouteClear();

        // Route ids are the list indices as strings; ReorderRoutes and ShowRegionForRoutes refer
        // to them.
        String[] routeIds = new String[routes.size()];

        for( int i = 0; i < routes.size(); i++ )
        {
            final GLMapRoute route = routes.get( i );

            // A negative primaryIndex styles every route as primary with mode -primaryIndex-1;
            // e.g. -2 gives mode 1, so "routeBBold" or "routeB" for routeAlternate.
            String style_ = primaryIndex >= 0 ? getRouteStyle( i, i == primaryIndex, style ) : getRouteStyle( -primaryIndex - 1, true, style );

            routeIds[i] = "" + i;
            support.SetRouteNewRoute( viewId, routeIds[i], style_, "default" );

            for( GLMapRoute.GLMapSegment segment : route.getSegmentList() )
            {
                if( !( segment.GetStretchRight() || segment.GetTurnType() != GLMapRoute.GLMapSegment.eArrowTurnType.eArrowTurnType_Unspecified ) )
                {
                    support.SetRouteNewSegment();
                }
                else
                {
                    support.SetRouteNewSegment( viewId, "default", segment.GetStretchRight(), segment.GetTurnType().value() );
                }
                for( GLMapRoute.GLMapEdge edge : segment.getEdgeList() )
                {
                    String edgeStyle = edge.getStyle().toString();
                    if( edgeStyle != null )
                    {
                        support.SetRouteNewEdge( edgeStyle );
                    }
                    else
                    {
                        support.SetRouteNewEdge();
                    }
                    {
                        for( LatLon latLon : edge.getLatLonList() )
                        {
                            support.SetRouteAddPoint( latLon.getLat(), latLon.getLon(), 0.0 );
                        }
                    }

                }
            }
        }
        support.SetRequestResult( 1 );
        engine.Notify( viewId, 0 );
        // Reordering needs more than one route and a non-negative primary index.
        if( routes.size() > 1 && primaryIndex >= 0 )
        {
            // the primary route goes last, the others keep their order
            final int routesSize = routes.size();
            // Example with 3 routes and primary 1: ids become ["0", "2", "1"].
            String ids[] = new String[routesSize];
            ids[routes.size() - 1] = "" + primaryIndex;
            for( int i = 0; i < primaryIndex; ++i )
            {
                ids[i] = "" + i;
            }
            for( int i = primaryIndex + 1; i < routesSize; ++i )
            {
                ids[i - 1] = "" + i;
            }
            engine.ReorderRoutes( viewId, ids );

        }
        // The rect's left, top, width and height are passed; rectIsPixels goes into the final
        // flag.
        engine.ShowRegionForRoutes( viewId, routeIds, rectRefer.left, rectRefer.top, rectRefer.width(), rectRefer.height(), rectIsPixels );
    }

    /**
     * Adds one named route with the given style without clearing others, streamed and committed
     * like showRoutes.
     */
    public void addRoute( final GLMapRoute route, final String routeName, final String routeStyle )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    addRoute( route, routeName, routeStyle );
                }
            } );
            return;
        }

        TnMapClientSupportJNI support = engine.GetClientSupport();
        support.SetRouteNewRoute( viewId, routeName, routeStyle, "default" );

        for( GLMapRoute.GLMapSegment segment : route.getSegmentList() )
        {
            if( !( segment.GetStretchRight() || segment.GetTurnType() != GLMapRoute.GLMapSegment.eArrowTurnType.eArrowTurnType_Unspecified ) )
            {
                support.SetRouteNewSegment();
            }
            else
            {
                support.SetRouteNewSegment( viewId, "default", segment.GetStretchRight(), segment.GetTurnType().value() );
            }

            for( GLMapRoute.GLMapEdge edge : segment.getEdgeList() )
            {
                String edgeStyle = edge.getStyle().toString();
                if( edgeStyle != null )
                {
                    support.SetRouteNewEdge( edgeStyle );
                }
                else
                {
                    support.SetRouteNewEdge();
                }
                {
                    for( LatLon latLon : edge.getLatLonList() )
                    {
                        support.SetRouteAddPoint( latLon.getLat(), latLon.getLon(), 0.0 );
                    }
                }

            }
        }

        support.SetRequestResult( 1 );
        engine.Notify( viewId, 0 );
    }

    /**
     * Starts a route of that name with default styles and no segments or points, then commits it.
     */
    public void removeRoute( final String routeName )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    removeRoute( routeName );
                }
            } );
            return;
        }

        TnMapClientSupportJNI support = engine.GetClientSupport();
        support.SetRouteNewRoute( viewId, routeName, "default", "default" );
        support.SetRequestResult( 1 );
        engine.Notify( viewId, 0 );
    }

    /**
     * Highlights the named route in this view; queued without an engine.
     */
    public void highlightRoute( final String routeName )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    highlightRoute( routeName );
                }
            } );
            return;
        }

        engine.HighlightRoute( viewId, routeName );
    }

    /**
     * Removes route highlighting in this view; queued without an engine.
     */
    public void unhighlightRoute()
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    unhighlightRoute();
                }
            } );
            return;
        }

        engine.UnhighlightRoute( viewId );
    }

    /**
     * Fits the camera to the named routes inside rect, passing addPaddings through.
     */
    public void showRegionForRoutes( final String[] routeIds, final Rect rect, final boolean addPaddings )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    showRegionForRoutes( routeIds, rect, addPaddings );
                }
            } );
            return;
        }

        engine.ShowRegionForRoutes( viewId, routeIds, rect.left, rect.top, rect.width(), rect.height(), addPaddings );
    }

    /**
     * Clears all routes and notifies with code 0, the same commit code the route builders use.
     */
    public void clearRoute()
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    clearRoute();
                }
            } );
            return;
        }

        TnMapClientSupportJNI support = engine.GetClientSupport();
        support.SetRouteClear();
        engine.Notify( viewId, 0 );
    }

    /**
     * Calculates the zoom level and center that fit the given region into the given screen rectangle.
     ***/
    public boolean calculateRegion( double northLatDegree, double westLonDegree, double southLatDegree, double estLonDegree, int x, int y, int width,
                    int height, float[] zoomLevel, double[] centerLatDegree, double[] centerLonDegree )
    {
        if( engine == null )
        {
            return false;
        }
        // Results go into element 0 of the output arrays; false is returned without an engine,
        // otherwise the engine's result.
        return engine.CalcRegion( viewId, northLatDegree, westLonDegree, southLatDegree, estLonDegree, x, y, width, height, zoomLevel, centerLatDegree,
                        centerLonDegree );
    }

    /**
     * Converts a screen point to latitude, longitude and height.
     ***/
    public double[] getLatLon( int x, int y )
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return null;
            }

            GLEngineJNI.LatLonHeight ptLoc = new GLEngineJNI.LatLonHeight( 0, 0, 0 );
            engine.GetLatLon( viewId, x, y, ptLoc );
            // Result is [latitude, longitude, height in metres]; null without an engine.
            return new double[] { ptLoc.degreeLatitude, ptLoc.degreeLongitude, ptLoc.meterHeight };
        }
    }

    /**
     * Screenshot bytes of the current map
     ***/
    public byte[] getBitmapSnapshot( int left, int top, int width, int height )
    {
        synchronized( engineMutex )
        {
            if( engine == null )
            {
                return null;
            }

            // Returns the raw byte array of the engine's snapshot; updateMapAndUiBuffer reads it
            // as 4 bytes per pixel.
            return engine.GetBitmapSnapshot( left, top, width, height ).bytes;
        }
    }

    /**
     * Fits the given degree bounds into the screen rectangle; queued without an engine.
     */
    public void showRegion( final double northLatDegree, final double westLonDegree, final double southLatDegree, final double estLonDegree, final int x,
                    final int y, final int width, final int height, final boolean withinRegion )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    showRegion( northLatDegree, westLonDegree, southLatDegree, estLonDegree, x, y, width, height, withinRegion );
                }
            } );
            return;
        }
        engine.ShowRegion( viewId, northLatDegree, westLonDegree, southLatDegree, estLonDegree, x, y, width, height, withinRegion );
    }

    /**
     * Picks a route style name by mode: 0 and 1 have special cases for routeSummary and
     * routeAlternate, 2 has only bold or plain, and any other mode gives "routeA".
     */
    private String getRouteStyle( int mode, boolean primary, GLMapSurfaceView.RouteRenderStyle style )
    {
        switch( mode )
        {
            case 0:
                if( style == GLMapSurfaceView.RouteRenderStyle.routeSummary )
                {
                    return "default";
                }
                if( style == GLMapSurfaceView.RouteRenderStyle.routeAlternate )
                {
                    return primary ? "routeB" : "trafficAlternateRoute";
                }
                return primary ? "routeABold" : "routeA";

            case 1:
                if( style == GLMapSurfaceView.RouteRenderStyle.routeAlternate )
                {
                    return primary ? "routeB" : "trafficAlternateRoute";
                }
                return primary ? "routeBBold" : "routeB";

            case 2:
                return primary ? "routeCBold" : "routeC";
        }
        return "routeA";
    }

    /**
     * Loads base, map view, size and colour configs into engineConfig; createView calls it before
     * CreateView.
     */
    private void setAllMapConfigs( final int appWidth, final int appHeight )
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    setAllMapConfigs( appWidth, appHeight );
                }
            } );
            return;
        }

        engine.AddConfig( engineConfig, "config_default.json" );
        engine.AddConfig( engineConfig, "config_map_view.json" ); // mapView
        // Size class from the larger app dimension: up to 400 tiny, 480 small, 960 medium, 1280
        // large, above that xlarge; e.g. 1080x1920 gives xlarge.
        int maxDimention = Math.max( appWidth, appHeight );
        String sizeConfig = null;

        if( maxDimention <= 400 )
        {
            sizeConfig = "config_tiny.json";
        }
        else if( maxDimention <= 480 )
        {
            sizeConfig = "config_small.json";
        }
        else if( maxDimention <= 960 )
        {
            sizeConfig = "config_medium.json";
        }
        else if( maxDimention <= 1280 )
        {
            sizeConfig = "config_large.json";
        }
        else
        {
            sizeConfig = "config_xlarge.json";
        }

        engine.AddConfig( engineConfig, sizeConfig );

        // Colour goes last so it overrides the earlier files; it is skipped if the same colour
        // file was applied last.
        setMapColor( mapColor );

    }

    /**
     * Uses the same event codes as handleTouchEvent; the two points are sent as floats.
     */
    public boolean handleMultiTouchEvent( GLMapSurfaceView.TouchEvent event, int x1, int y1, int x2, int y2, long timestamp )
    {
        if( engine == null )
        {
            return false;
        }
        int touchEvent = 0;
        switch( event )
        {
            case move:
                touchEvent = 1;
                break;
            case end:
                touchEvent = 2;
                break;
            case invalid:
                touchEvent = -1;
                break;
            default:
                break;
        }

        GLEngineJNI.Point2f pt1 = new GLEngineJNI.Point2f( x1, y1 );
        GLEngineJNI.Point2f pt2 = new GLEngineJNI.Point2f( x2, y2 );
        return engine.HandleMultiTouchEvent( viewId, timestamp, touchEvent, pt1, pt2 );
    }

    /**
     * Stored mode; it takes effect only when enableMultiTouchMode runs.
     */
    GLMapSurfaceView.MultiTouchMode multiTouchMode = GLMapSurfaceView.MultiTouchMode.panAndZoomAndRotate;

    public void setMultiTouchMode( GLMapSurfaceView.MultiTouchMode mode )
    {
        multiTouchMode = mode;
    }

    /**
     * Sends the engine code for the stored mode: auto 0, zoom 1, pan 2, panAndZoom 3,
     * panAndZoomAndRotate 7, panAndZoomAndTilt 11, invalid -1.
     */
    void enableMultiTouchMode()
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    enableMultiTouchMode();
                }
            } );
            return;
        }

        switch( multiTouchMode )
        {
            case auto:
                engine.SetMultiTouchMode( viewId, 0 );
                break;
            case zoom:
                engine.SetMultiTouchMode( viewId, 1 );
                break;
            case pan:
                engine.SetMultiTouchMode( viewId, 2 );
                break;
            case panAndZoom:
                engine.SetMultiTouchMode( viewId, 3 );
                break;
            case panAndZoomAndTilt:
                engine.SetMultiTouchMode( viewId, 11 );
                break;
            case panAndZoomAndRotate:
                engine.SetMultiTouchMode( viewId, 7 );
                break;
            case invalid:
                engine.SetMultiTouchMode( viewId, -1 );
                break;
            default:
                break;
        }

    }

    /**
     * Sends code 2, the same code enableMultiTouchMode uses for pan; not queued without an engine.
     */
    void disableMultiTouchMode()
    {
        if( engine == null )
        {
            return;
        }

        engine.SetMultiTouchMode( viewId, 2 );
    }

    /**
     * Sets bool 16 false for this view; queued without an engine.
     */
    public void disable3DBuilding()
    {
        if( engine == null )
        {
            // re-try the event from the retry queue later
            renderEventReTryQueue.add( new Runnable()
            {
                public void run()
                {
                    disable3DBuilding();
                }
            } );
            return;
        }

        engine.SetBool( viewId, 16, false );
    }

    /**
     * Default zoom is used by reset; max zoom bounds setZoomLevel and isZoomable.
     */
    private float defaultZoomLevel = 6.0f;
    private float maxZoomLevel = 16.0f;

    public float getDefaultZoomLevel()
    {
        return defaultZoomLevel;
    }

    public void setDefaultZoomLevel( float zoomlevel )
    {
        defaultZoomLevel = zoomlevel;
    }

    public float getMaxZoomLevel()
    {
        return maxZoomLevel;
    }

    /**
     * The stored value always changes, but the engine gets it only if one exists; the call is not
     * queued.
     */
    public void setMaxZoomLevel( float maxZoomLevel )
    {
        this.maxZoomLevel = maxZoomLevel;
        if( engine != null )
        {
            engine.SetDouble( viewId, 15, maxZoomLevel );
        }
    }

    /**
     * Writes double setting 3, the same one setRenderMode sets from modelRatio.
     */
    public void setMapViewVerticalOffset( double factor )
    {
        if( engine != null )
        {
            engine.SetDouble( viewId, 3, factor );
        }
    }

    public void setMapViewHorizontalOffset( double factor )
    {
        if( engine != null )
        {
            engine.SetDouble( viewId, 7, factor );
        }
    }

    /**
     * Sets traffic bools 12 and 13 together; a refresh with code 1 is sent only when enabling.
     */
    public void enableTraffic( boolean isEnable )
    {
        if( engine == null )
        {
            return;
        }
        engine.SetBool( viewId, 12, isEnable );
        engine.SetBool( viewId, 13, isEnable );

        if( isEnable )
        {
            engine.Notify( viewId, 1 );
        }
    }

    /**
     * Asks the view to refresh traffic with code 1; nothing happens without an engine.
     */
    public void updateTraffic()
    {
        if( engine == null )
        {
            return;
        }

        engine.Notify( viewId, 1 );
    }
}
