/*
 * Hosts an OpenGL map inside an Android view. The constructor points the native engine at a
 * resource folder. init then picks the GL ES version, applies the EGL setup, and builds the
 * MapRenderer, the MapUiEventDelegate and, in dev mode, a MapRenderFrameWatcher. After that, the
 * public methods relay requests to one MapEngineDelegate: most setters wrap the call in a Runnable
 * given to queueEvent, while getters and a few setters call straight through. A nested context
 * factory keeps static state shared by every instance (a set of created EGL contexts and one
 * shared context, guarded by a lock), so views can share GL resources when sharing is on. init
 * must run before most other methods, because mapRenderer and mapUiEventDelegate start null.
 */
package com.fenvovel.map.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.location.Location;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.fenvovel.app.android.jni.GLEngineJNI;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.GLMapRoute;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLMapSurfaceView extends LegacyGLSurfaceView
{
    /**
     * Stays 0 until initDelegate sets it to 1 or 2; when it is 0, the context factory passes no
     * attribute list.
     */
    private int mEGLContextClientVersion = 0;
    private EGLContext mEGLContext = null;
    /**
     * Static, so one switch covers every map view; it is read once at init to decide whether the
     * custom factory is installed, and again each time that factory creates a context.
     */
    private static boolean sharable = false;
    private GLMapListener glMapListener;
    private MapRenderFrameWatcher mapRenderFrameWatcher;
    private MapRenderer mapRenderer;
    private MapUiEventDelegate mapUiEventDelegate;
    /**
     * The first context made by any factory instance; later contexts name it as their share
     * partner while sharable is true.
     */
    private static EGLContext sharedEGLContext;
    /**
     * Raw set of every context created and not yet destroyed through CustomContextFactory, across
     * all views; only touched while holding contextMutex.
     */
    private static HashSet EGLContextSet = new HashSet();
    /**
     * Integer.MIN_VALUE marks "not set" until initDelegate stores the caller's id.
     */
    private int blankLayerViewId = Integer.MIN_VALUE;
    private boolean isInitialized = false;
    private boolean touchDisabled;
    /**
     * Set when the view leaves its window, so that finalize does not cancel the renderer a second
     * time.
     */
    private boolean isDestoryed = false;
    private boolean onlyMapZoomGestureEnabled;
    /**
     * Segment index of the turn arrow last requested, or -1 when none; showTurnArrow uses it to
     * drop repeated requests for the same segment.
     */
    private int lastTrunArrowSegmentIndex = -1;
    /**
     * Static and read only when initDelegate builds the MapRenderer, so setBingAPIKey must be
     * called before init to have any effect.
     */
    private static String bingAPIKey = "";
    private MapEngineDelegate mapEngineDelegate;
    /**
     * Single lock for sharedEGLContext and EGLContextSet, because contexts for different views can
     * be created and destroyed at the same time.
     */
    private static final Object contextMutex = new Object();
    private String configPath;
    
    /**
     * getExternalFilesDir() can return null, for example when external storage is unavailable. In
     * that case the path falls back to a "fenvovel_arp" folder under the external storage root.
     */
    private void getConfigPath(Context context) {
    	// Stores its result in configPath rather than returning it; the constructor reads that
    	// field right after this call.
    	File path = null;
    	if (context != null) {
    		path = context.getExternalFilesDir("");
    	}
    	if (path == null) {
    		path = Environment.getExternalStorageDirectory();
			configPath = path.getAbsolutePath() + "/fenvovel_arp";
		}
		else {
			configPath = path.getAbsolutePath();
		}
    }
    
    public GLMapSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The path must be resolved before the JNI call below, which reads configPath.
        getConfigPath(context);
        // Catching Throwable also covers Errors such as a failing native link, so the view is
        // still constructed and the stack trace is only printed.
        try {
	        GLEngineJNI.SetResourceConfigPath(configPath);
        } catch (Throwable e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Must be called before init for this view to get the sharing factory; changing it later only
     * alters how existing factories pick a share partner.
     */
    public static void setContextSharable(boolean isSharable){
        sharable = isSharable;
    }
    
    public static boolean isContextSharable(){
        return sharable;
    }

    private class CustomContextFactory implements EGLContextFactory
    {
        /**
         * The EGL attribute key for the requested client API version, placed in front of the
         * version number in the attribute list.
         */
        private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        /**
         * Creates a context under contextMutex. If no shared context exists yet, the new one is
         * made unshared and becomes the shared one. Otherwise it shares with sharedEGLContext only
         * when sharable is true. Every result is recorded in EGLContextSet and stored in
         * mEGLContext.
         */
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
        {
            synchronized (contextMutex) {
                // Key/value list closed by EGL_NONE; it is only passed when a version has been
                // chosen, and null is passed otherwise.
                int[] attrs = new int[]
                { EGL_CONTEXT_CLIENT_VERSION, mEGLContextClientVersion, EGL10.EGL_NONE };
                if (sharedEGLContext == null) {
                    mEGLContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, mEGLContextClientVersion != 0 ? attrs
                            : null);
                    sharedEGLContext = mEGLContext;
                } else {
                    mEGLContext = egl.eglCreateContext(display, config, sharable ? sharedEGLContext : EGL10.EGL_NO_CONTEXT,
                            mEGLContextClientVersion != 0 ? attrs : null);
                }
                EGLContextSet.add(mEGLContext);
                return mEGLContext;
            }

        }

        /**
         * Destroys the context, logging the display and context if EGL reports failure, and then
         * updates the static bookkeeping either way so the set does not keep the entry.
         */
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
        {
            synchronized (contextMutex) {
                if (!egl.eglDestroyContext(display, context)) {
                    Log.e("CustomContextFactory", "display:" + display + " context: " + context);
                }
                // The entry removed is this factory's own last-created context, not the context
                // parameter.
                EGLContextSet.remove(mEGLContext);
                // With contexts still listed, the shared role moves to whichever one toArray
                // returns first if this factory's context held it. With none left, the next
                // created context starts a fresh share group.
                if (EGLContextSet.size() > 0) {
                    // hand the shared role to another live context
                    if (mEGLContext == sharedEGLContext) {
                        sharedEGLContext = (EGLContext)(EGLContextSet.toArray())[0];
                    }
                } else {
                    sharedEGLContext = null;
                }
            }

        }
    }

    public void init(AbstractGLMapResourceJobFactory resourceJobFactory, int blankLayerViewId)
    {
        // Shortcut with devMode and use888Config both false, which means a fixed 30 fps renderer
        // and the default config chooser.
        init(resourceJobFactory, blankLayerViewId, false, false);
    }

    public void init(AbstractGLMapResourceJobFactory resourceJobFactory, int blankLayerViewId, boolean devMode,
            boolean use888Config)
    {
        // The existing delegate is kept if init runs again; isInitialized is only set after
        // initDelegate finishes.
        if (mapEngineDelegate == null) {
            mapEngineDelegate = new MapEngineDelegate();
        }
        initDelegate(resourceJobFactory, blankLayerViewId, devMode, use888Config);
        isInitialized = true;
    }

    /**
     * Calls the delegate directly, so it needs init to have run first; the same holds for
     * setFontPath, setPatchViewJson and every other direct delegate call below.
     */
    public void setAutomaticTestLogger(IAutomaticTestLogger mtc)
    {
        mapEngineDelegate.setAutomaticTestLogger(mtc);
    }

    /**
     * In dev mode the watcher gets the range itself; otherwise the renderer gets the midpoint,
     * e.g. min 20 and max 40 give 30. mapRenderer is null before init.
     */
    public void setFps(float min, float max)
    {
        if (mapRenderFrameWatcher != null) {
            mapRenderFrameWatcher.setFps(min, max);
        } else {
            mapRenderer.setFps((min + max) / 2);
        }
    }

    public void setFontPath(String fontPath)
    {
        mapEngineDelegate.setFontPath(fontPath);
    }
    
    /**
     * Goes straight to native code instead of through the delegate, and catches Throwable like the
     * constructor does.
     */
    public void setDataCustomFlag(int customFlag){
    	try {
            GLEngineJNI.SetDataCustomFlag(customFlag);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setPatchViewJson(byte[] jsonData)
    {
        mapEngineDelegate.setPatchViewJson(jsonData);
    }

    /**
     * Applies the GL client version, preserve-on-pause, the optional sharing factory and the
     * optional config chooser, all before setRenderer, and only then starts the resource proxy
     * with the job factory.
     */
    private void initDelegate(AbstractGLMapResourceJobFactory resourceJobFactory, int blankLayerViewId, boolean devMode,
            boolean use888Config)
    {
        this.blankLayerViewId = blankLayerViewId;
        ActivityManager activityManager = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // Check if the system supports OpenGL ES 2.0.
        mEGLContextClientVersion = configurationInfo.reqGlEsVersion >= 0x20000 ? 2 : 1;

        setEGLContextClientVersion(mEGLContextClientVersion);
        setPreserveEGLContextOnPause(true);

        // The factory is chosen here only; with sharing off, the superclass's own context handling
        // is kept.
        if(sharable)
        {
            setEGLContextFactory(new CustomContextFactory());
        }
        // The boolean tells the renderer whether ES 2 is in use, and the static bingAPIKey is
        // captured at this point.
        mapRenderer = new MapRenderer(this, mapEngineDelegate, mEGLContextClientVersion == 2, bingAPIKey);
        if (devMode) {
            mapRenderFrameWatcher = new MapRenderFrameWatcher(mapRenderer);
        } else {
            mapRenderer.setFps(30);
        }
        mapUiEventDelegate = new MapUiEventDelegate(this, mapEngineDelegate);
        if (use888Config) {
            // Red, green and blue 8 bits each, no alpha, 16-bit depth and 8-bit stencil.
            setEGLConfigChooser(8, 8, 8, 0, 16, 8);
        }
        setRenderer(mapRenderer);
        MapResourceProxy.getInstance().start(resourceJobFactory);
    }

    int getBlankLayerViewId()
    {
        return blankLayerViewId;
    }

    public void setMapListener(GLMapListener listener)
    {
        glMapListener = listener;
    }

    public static void setBingAPIKey(String key)
    {
        bingAPIKey = key;
    }

    /**
     * Cancels the renderer and watcher before the superclass detach, then marks the view destroyed
     * so finalize skips its own cleanup.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        mapRenderer.cancel();
        if (mapRenderFrameWatcher != null) {
            mapRenderFrameWatcher.cancel();
        }
        isDestoryed = true;
        super.onDetachedFromWindow();
    }

    /**
     * Engine teardown is queued with queueEvent instead of being called directly, the same way the
     * setters below hand work to the renderer side.
     */
    @Override
    protected void releaseMapEngine()
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.destroyEngine();
            }
        });
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Only cancels when init ran and the view was never detached, because onDetachedFromWindow
        // already cancels in that case.
        if (isInitialized && !isDestoryed) {
            mapRenderer.cancel();
            if (mapRenderFrameWatcher != null) {
                mapRenderFrameWatcher.cancel();
                mapRenderFrameWatcher = null;
            }
        }
        super.finalize();
    }

    @Override
    public void onPause()
    {
        // The renderer is notified before the superclass pauses and is paused itself after it;
        // onResume follows the same order.
        mapRenderer.notifyFrameMutex();
        super.onPause();
        mapRenderer.pause();

    }

    @Override
    public void onResume()
    {
        mapRenderer.notifyFrameMutex();
        super.onResume();
        mapRenderer.resume();
    }

    public GLMapListener getMapListener()
    {
        return glMapListener;
    }

    /**
     * Besides the flag that onTouchEvent checks, long-click is switched off while touch is
     * disabled and back on when it is enabled again.
     */
    public void disableTouch(boolean disabled)
    {
        touchDisabled = disabled;
        if (disabled) {
            setLongClickable(false);
        } else {
            setLongClickable(true);
        }
    }

    public boolean isOnlyMapZoomGestureEnabled()
    {
        return onlyMapZoomGestureEnabled;
    }

    public void setOnlyMapZoomGestureEnabled(boolean onlyMapZoomGestureEnabled)
    {
        this.onlyMapZoomGestureEnabled = onlyMapZoomGestureEnabled;
    }

    /**
     * Like most setters here, the delegate call runs later through queueEvent, so the array
     * contents are read when the Runnable runs, not at call time.
     */
    public void setCameraDeclination(final double[] declination, final boolean isUniform){
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setCameraDeclination(declination, isUniform);
            }
        });
    }
    
    /**
     * Getters call the delegate at once, so right after a queued setter they may not reflect that
     * change yet.
     */
    public double getCameraDeclination(){
        return mapEngineDelegate.getCameraDeclination();
    }

    public Location getCameraLocation()
    {
        return mapEngineDelegate.getCameraLocation();
    }

    public InteractionMode getInteractionMode()
    {
        return mapEngineDelegate.getInteractionMode();
    }

    public RenderMode getMapRenderMode()
    {
        return mapEngineDelegate.getMapRenderMode();
    }

    /**
     * Shortcut with bUpdateAsync false.
     */
    public void setVehicleMode(VehicleMode mode)
    {
        setVehicleMode(mode, false);
    }

    public void setVehicleMode(final VehicleMode vehicleMode, final boolean bUpdateAsync)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setVehicleMode(vehicleMode, bUpdateAsync);
            }
        });
    }

    public void addMapConfig(final String mapConfigString)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.addMapConfig(mapConfigString);
            }
        });

    }

    public void addCarModel(final byte[] carXml, final String carName)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.addCarModel(carXml, carName);
            }
        });
    }

    /**
     * Resets the arrow cache before queueing, so after a new route the first showTurnArrow call is
     * always sent, even for the index used before.
     */
    public void showTurnRoute(final GLMapRoute route)
    {
        lastTrunArrowSegmentIndex = -1;
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.showTurnRoute(route);
            }
        });

    }

    /**
     * Clears the arrow cache and removes the route registered under the id "default".
     */
    public void removeTurnRoute()
    {
        lastTrunArrowSegmentIndex = -1;
        removeRoute("default");
    }

    public void showTurnRouteSummary(final Rect regionBound)
    {
        showTurnRouteSummary(regionBound, false);
    }

    /**
     * The Rect is captured by reference and read when the Runnable runs, so changing it after this
     * call but before that point changes the region used.
     */
    public void showTurnRouteSummary(final Rect regionBound, boolean gridAlign)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.showTurnRouteSummary(regionBound.left, regionBound.top, regionBound.width(),
                        regionBound.height(), gridAlign);
            }
        });
    }

    /**
     * Repeated indexes are dropped on the caller's thread. For example, showTurnArrow(3) twice
     * queues only once, but after hideTurnArrow resets the cache to -1, showTurnArrow(3) queues
     * again.
     */
    public void showTurnArrow(final int selectSegmentIndex)
    {
        if(lastTrunArrowSegmentIndex == selectSegmentIndex){
            return;
        }
        lastTrunArrowSegmentIndex = selectSegmentIndex;
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.showTurnArrow(selectSegmentIndex);
            }
        });

    }

    /**
     * The delegate gets the caller's index, while the cache is always reset to -1 whatever index
     * is given.
     */
    public void hideTurnArrow(final int lastSegmentIndex)
    {
        lastTrunArrowSegmentIndex = -1;
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.hideTurnArrow(lastSegmentIndex);
            }
        });
    }

    /**
     * Shortcut with gridAlign false.
     */
    public void showRoutes(final ArrayList<GLMapRoute> routes, final int selectIndex, final Rect renderBound,
            final RouteRenderStyle renderStyle)
    {
        showRoutes(routes, selectIndex, renderBound, renderStyle, false);
    }

    public void showRoutes(final ArrayList<GLMapRoute> routes, final int selectIndex, final Rect renderBound,
            final RouteRenderStyle renderStyle, boolean gridAlign)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.showRoutes(routes, selectIndex, renderBound, renderStyle, gridAlign);
            }
        });
    }

    public void addRoute(final GLMapRoute route, final String flagText, final String style)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.addRoute(route, flagText, style);
            }
        });
    }

    public void removeRoute(final String id)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.removeRoute(id);
            }
        });
    }

    /**
     * In dev mode the frame rate is raised to its maximum before queueing; the other zoom,
     * render-mode and touch paths do the same.
     */
    public void highlightRoute(final String id)
    {
        if (mapRenderFrameWatcher != null) {
            mapRenderFrameWatcher.changeToMaxFps();
        }
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.highlightRoute(id);
            }
        });
    }

    public void unhighlightRoute()
    {
        if (mapRenderFrameWatcher != null) {
            mapRenderFrameWatcher.changeToMaxFps();
        }
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.unhighlightRoute();
            }
        });
    }

    public void showRegionForRoutes(final String[] routeIds, final Rect renderBound)
    {
        showRegionForRoutes(routeIds, renderBound, false);
    }

    public void showRegionForRoutes(final String[] routeIds, final Rect renderBound, boolean gridAlign)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.showRegionForRoutes(routeIds, renderBound, gridAlign);
            }
        });
    }

    public void clearRoute()
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.clearRoute();
            }
        });
    }

    public void setVehicleLocation(final Location location, final boolean needRefresh, final boolean needCenter,
            final boolean needHeading)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setVehicleLocation(location, needRefresh, needCenter, needHeading);
            }
        });
    }

    public void setAdi(final Location location, final RenderMode renderMode, final float elevationAngle,
            final Rect regionBound)
    {
        setAdi(location, renderMode, elevationAngle, regionBound, false);
    }

    /**
     * The full view size is passed as the viewport, with width and height read when the Runnable
     * runs rather than at call time.
     */
    public void setAdi(final Location location, final RenderMode renderMode, final float elevationAngle, final Rect regionBound,
            final boolean gridAlign)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.showAdi(location, renderMode, elevationAngle, regionBound, 0, 0, getWidth(),
                        getHeight(), gridAlign);
            }
        });
    }

    public void moveTo(final LatLon latLon, final float animationTime)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.moveTo(latLon, animationTime);
            }
        });
    }

    public void setNoDrawStringList(final String[] strings)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setNoDrawaStringList(strings);
            }
        });
    }

    /**
     * Shortcut that animates over 0.5, passed as animationTime.
     */
    public void moveTo(final LatLon latLon)
    {
        moveTo(latLon, 0.5f);
    }

    public boolean isZoomable(float zoomLevel){
        return mapEngineDelegate.isZoomable(zoomLevel);
    }
    
    public float getZoomLevel()
    {
        return mapEngineDelegate.getZoomLevel();
    }

    /**
     * Levels that isZoomable rejects return at once: nothing is queued and the frame rate is not
     * raised.
     */
    public void setZoomLevel(final float zoomLevel, final boolean animation)
    {
        if(!isZoomable(zoomLevel)){
            return;
        }
        if (mapRenderFrameWatcher != null) {
            mapRenderFrameWatcher.changeToMaxFps();
        }
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setZoomLevel(zoomLevel, animation);
            }
        });
    }

    public void setInteractionMode(final InteractionMode mode)
    {
        queueEvent(new Runnable()
        {

            public void run()
            {
                mapEngineDelegate.setInteractionMode(mode);
            }
        });

    }

    /**
     * Shortcut that passes 0 as val.
     */
    public void setRenderMode(RenderMode mode)
    {
        setRenderMode(mode, 0);
    }

    public void setRenderMode(final RenderMode mode, final double val)
    {
        if (mapRenderFrameWatcher != null) {
            mapRenderFrameWatcher.changeToMaxFps();
        }
        queueEvent(new Runnable()
        {

            public void run()
            {
                mapEngineDelegate.setRenderMode(mode, val);
            }
        });
    }

    public void setMultiTouchMode(final MultiTouchMode multiTouchMode)
    {
        queueEvent(new Runnable()
        {

            public void run()
            {
                mapEngineDelegate.setMultiTouchMode(multiTouchMode);
            }
        });
    }

    /**
     * The five flags go to showMapLayer in the same order, so each call sets every layer, not just
     * one.
     */
    public void setLayer(final boolean isShowTrafficFlow, final boolean isShowTrafficIncident,
            final boolean isShowTrafficCameraOverlay, final boolean isShowTrafficSpeedTrapOverlay,
            final boolean isShowSatelliteOverlay)
    {
        queueEvent(new Runnable()
        {

            public void run()
            {
                mapEngineDelegate.showMapLayer(isShowTrafficFlow, isShowTrafficIncident, isShowTrafficCameraOverlay,
                        isShowTrafficSpeedTrapOverlay, isShowSatelliteOverlay);
            }
        });
    }

    public void setDefaultTransitionTime(final float time)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setDefaultTransitionTime(time);
            }
        });
    }

    public void addAnnotation(final GLMapAnnotation annotation)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.addAnnotation(annotation, false);
            }
        });
    }

    public void setHighlightAnnotation(final int annotationId, final boolean bMove)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setHighlightAnnotation(annotationId, bMove);
            }
        });
    }

    public int getHighlightAnnotationId()
    {
        return mapEngineDelegate.getHighlightAnnotationId();
    }

    public void removeAllAnnotation()
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.removeAllAnnotation();
            }
        });
    }

    public void removeAnnotation(final GLMapAnnotation annotation)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.removeAnnotation(annotation);
            }
        });
    }

    public void enableAnnoataionLayer(final GLMapAnnotation.AnnotationLayer annotationLayer)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.enableAnnotationLayer(annotationLayer);
            }
        });
    }

    public void disableAnnoataionLayer(final GLMapAnnotation.AnnotationLayer annotationLayer)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.disableAnnotationLayer(annotationLayer);
            }
        });
    }

    public ArrayList<GLMapAnnotation> getAnnotations()
    {
        return mapEngineDelegate.getAnnotations();
    }

    public GLEngineJNI.RouteLabelPlacement[] getRouteLabelPlacements()
    {
        return mapEngineDelegate.getRouteLabelPlacements();
    }

    public void setMapColor(final MapColor mapColor)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setMapColor(mapColor);
            }
        });
    }
    
    public void refreshMapData()
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.refreshMapData();
            }
        });
    }

    public MapColor getMapColor()
    {
        return mapEngineDelegate.getMapColor();
    }

    public void setShowSky(final boolean isShow)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setShowSky(isShow);
            }
        });
    }

    public double[] getLatLon(int x, int y)
    {
        return mapEngineDelegate.getLatLon(x, y);
    }

    public void showRegion(double latN, double lonW, double latS, double lonE)
    {
        showRegion(latN, lonW, latS, lonE, false);
    }

    /**
     * Uses the whole view as the target area, with origin 0,0 and the current width and height
     * read when the Runnable runs.
     */
    public void showRegion(final double latN, final double lonW, final double latS, final double lonE, final boolean directMove)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.showRegion(latN, lonW, latS, lonE, 0, 0, getWidth(), getHeight(), directMove);
            }
        });
    }
    
    /**
     * Queued to the renderer rather than the delegate.
     */
    public void enableTraffic(final boolean enable){
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapRenderer.enableTraffic(enable);
            }
        });
    }
    
    public void updateTraffic(){
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.updateTraffic();
            }
        });
    }
    
    /**
     * Not queued; the renderer gets the interval on the caller's thread.
     */
    public void setTrafficUpdateInterval(final int minutes){
        mapRenderer.setTrafficUpdateInterval(minutes);
    }

    public void showRegion(final double latN, final double lonW, final double latS, final double lonE, final Rect bound)
    {
        showRegion(latN, lonW, latS, lonE, bound, false);
    }

    /**
     * Only the Rect's left, top, width and height are used, read when the Runnable runs.
     */
    public void showRegion(final double latN, final double lonW, final double latS, final double lonE, final Rect bound,
            boolean directMove)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.showRegion(latN, lonW, latS, lonE, bound.left, bound.top, bound.width(),
                        bound.height(), directMove);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With touch disabled the event skips the map delegate entirely and gets only the default
        // view handling.
        if (touchDisabled)
        {
            return super.onTouchEvent(event);
        }

        if (mapRenderFrameWatcher != null) {
            mapRenderFrameWatcher.changeToMaxFps();
        }

        // The map delegate sees the event first; the superclass handles it only when the delegate
        // returns false.
        if (mapUiEventDelegate.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Treats the size as an area anchored at the view's top-left corner, 0,0.
     */
    public void setTurnRouteZoomLevel(final int width, final int height)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setTurnRouteZoomLevel(0, 0, width, height);
            }
        });
    }

    public void setTurnRouteZoomLevel(final Rect bound)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setTurnRouteZoomLevel(bound.left, bound.top, bound.width(), bound.height());
            }
        });
    }

    public boolean isTurnRouteBoundValid()
    {
        return mapEngineDelegate.isTurnRouteBoundValid();
    }

    public void disable3DBuilding()
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.disable3DBuilding();
            }
        });
    }

    public void setMapViewVerticalOffset(final double offset)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setMapViewVerticalOffset(offset);
            }
        });
    }

    public void setMapViewHorizontalOffset(final double offset)
    {
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setMapViewHorizontalOffset(offset);
            }
        });
    }

    public float getDefaultZoomLevel()
    {
        return mapEngineDelegate.getDefaultZoomLevel();
    }

    /**
     * Zoom limits go straight to the delegate without queueing, and are the values isZoomable is
     * asked to check against.
     */
    public void setDefaultZoomLevel(float zoomLevel)
    {
        mapEngineDelegate.setDefaultZoomLevel(zoomLevel);
    }

    public float getMaxZoomLevel()
    {
        return mapEngineDelegate.getMaxZoomLevel();
    }

    public void setMaxZoomLevel(float zoomLevel)
    {
        mapEngineDelegate.setMaxZoomLevel(zoomLevel);
    }
    
    public void setSpriteVehicleAnnotation(final GLMapAnnotation annotation){
        queueEvent(new Runnable()
        {
            public void run()
            {
                mapEngineDelegate.setSpriteVehicleAnnotation(annotation);
            }
        });
    }

    public interface IUpdateScreenShotCallback
    {
        void notifyUpdateDone(int[] pixels, int width, int height);
    }

    public enum ScreenAnnotationAnimationType
    {
        none,
        fade
    }

    /**
     * Passed unchanged to the delegate by setMultiTouchMode.
     */
    public enum MultiTouchMode
    {
        invalid,
        auto,
        panAndZoomAndRotate,
        panAndZoomAndTilt,
        panAndZoom,
        pan,
        zoom
    }

    public enum TouchEvent
    {
        invalid,
        begin,
        move,
        end
    }

    public enum MapColor
    {
        day,
        night
    }

    public enum InteractionMode
    {
        panAndZoom,
        followVehicle,
        undefined
    }

    public enum RouteRenderStyle
    {
        routePlanning,
        routeSummary,
        routeAlternate
    }

    public enum GestureType
    {
        pan_end,
        pinch_end,
        double_tap
    }

    public enum MapLoadStatus
    {
        createRender,
        resizeRender,
        startRender
    }

    /**
     * The same values are passed to setRenderMode and setAdi and returned by getMapRenderMode.
     */
    public enum RenderMode
    {
        m3dNorthUp,
        m3dHeadingUp,
        m2dNorthUp,
        m2dHeadingUp,
        m2d,
        m3d
    }

    public enum VehicleMode
    {
        sprite,
        car,
        disable
    }
}
