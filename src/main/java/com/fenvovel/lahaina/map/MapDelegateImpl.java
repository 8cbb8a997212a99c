/*
 * Puts a dynamic proxy of HUMapDelegate in front of a wrapped map object, so that only the current
 * MapOwner can drive the map, and relays map events to a listener that owner chooses.
 * claimOwnerShipBy installs an owner and hands it the proxy. Each proxy call is checked against
 * that owner, by identity or through the owner's isTokenValid(String) when the first argument is a
 * String. Its first argument is then stripped and the call is run by name through reflection, on
 * the wrapped object or, for DontForward methods, on this class. Changing or releasing the owner
 * clears the event listener.
 */
package com.fenvovel.lahaina.map;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapDelegateImpl implements MapEventListener {

    private static final String TAG = "MapOperation";

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * The map's current owner. While it is null, every owner-checked proxy call is skipped and
     * returns null.
     */
    private MapOwner owner = null;

    /**
     * The HUMapDelegate proxy built in initProxy. It is the object given to owners, and all its
     * calls run through invokeHandler.
     */
    private HUMapDelegate mapDelegate;

    private InvocationHandler invokeHandler = new InvocationHandler() {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // DontForward methods run on this class instead of actualObj, so setMapEventListener
            // reaches the private one-argument setter below once the owner argument is stripped.
            boolean forwardMethod = !method.isAnnotationPresent(HUMapDelegate.DontForward.class);

            boolean shouldCheckOwner = true;

            // Methods without OwnershipCheck are checked. OwnershipCheck(required = false) lets
            // calls such as currentZoomLevel or updateVehicleLocation through with their arguments
            // untouched.
            if (method.isAnnotationPresent(HUMapDelegate.OwnershipCheck.class)) {

                HUMapDelegate.OwnershipCheck check = method.getAnnotation(HUMapDelegate.OwnershipCheck.class);

                shouldCheckOwner = check.required();

            }

            if (shouldCheckOwner) {

                if (owner != null) {

                    boolean validateTokenSuccess = false;

                    // validate the caller against the current owner
                    if (args[0] instanceof String) {
                        String methodName = " boolean isTokenValid(String token)";

                        // getDeclaredMethod looks only at the owner's concrete class, so
                        // isTokenValid must be declared there, and setAccessible lets it be
                        // private.
                        Method isTokenValid = owner.getClass().getDeclaredMethod("isTokenValid",
                                String.class);
                        if (isTokenValid == null) {
                            methodName += " is not implemented in " + owner.getClass();
                            throw new Exception("Exception:" + methodName);
                        }
                        isTokenValid.setAccessible(true);
                        validateTokenSuccess = (Boolean)isTokenValid.invoke(owner, args[0]);

                    } else {
                        // Otherwise the first argument must be the very owner object; an equal but
                        // different object is refused.
                        validateTokenSuccess = (owner == args[0]);
                    }

                    if (validateTokenSuccess) {

                        logMethod(method.getName(), " by " + args[0]);
                        // The first parameter type and argument are dropped, so
                        // setZoomLevel(owner, 12f) becomes a lookup of setZoomLevel(float) on the
                        // target and a call with just 12f.
                        return invokeMethod(forwardMethod, method.getName(), Arrays.copyOfRange(
                                method.getParameterTypes(), 1, args.length), Arrays
                                .copyOfRange(args, 1, args.length));

                        // prohibit other's use
                    } else {
                        logMethod(method.getName(), " is prohibited by owner "
                                + owner.identification());
                    }
                }

                // Reached with no owner or a refused caller: the call is skipped and the proxy
                // returns null.
                return null;
            }

            // Unchecked methods are looked up and called with their full parameter list.
            return invokeMethod(forwardMethod, method.getName(), method.getParameterTypes(), args);
        }

    };

    /**
     * Returns the target method's result, or null when the lookup or the call throws; the
     * exception is only logged.
     */
    private Object invokeMethod(boolean forward, String methodName, Class[] parameterTypes,
            Object[] args) {
        Class class1 = forward ? actualObj.getClass() : this.getClass();

        Method m1;
        try {
            // getDeclaredMethod needs exact parameter types and ignores inherited methods, so the
            // target class itself must declare the method with the owner parameter removed.
            m1 = class1.getDeclaredMethod(methodName, parameterTypes);

            if (m1 == null) {
                throw new Exception("Cannot get method " + methodName + " in class "
                        + class1.getName());
            }

            m1.setAccessible(true);

            return m1.invoke(forward ? actualObj : this, args);
        } catch (Exception e) {
            logMethod(methodName, " is not found in BasicMapView");
            logger.debug("JW: MapDelegateImpl invoke method {} raised exception: {}", methodName, e);
        }
        return null;

    }

    /**
     * A null owner or the current owner is ignored. Otherwise the previous owner gets
     * onOwnershipLost before the swap, and the new owner receives the proxy through
     * onOwnershipGain after it.
     */
    public void claimOwnerShipBy(MapOwner otherOwner) {

        if (otherOwner == null || owner == otherOwner) {
            return;
        }

        if (owner != null) {
            logger.debug("JW {}:MapView ownership is going to be lost", owner.identification());
            owner.onOwnershipLost();
        }

        // The listener is cleared with the swap, so the old owner's listener gets no more events
        // and the new owner must register its own through the proxy.
        synchronized (this) {
            owner = otherOwner;
            mapEventListener = null;
        }

        if (otherOwner != null) {
            logger.debug("JW  {}:MapView ownership is going to be gained", otherOwner
                    .identification());
            try {
                // An exception from the new owner is logged and does not undo the handover.
                owner.onOwnershipGain(mapDelegate);
            } catch (Exception e) {
                logger.error("JW Exception {} when OwnershipGain in {}", e, owner);
            }
        }
    }

    /**
     * Unlike claimOwnerShipBy, the current owner is not notified.
     */
    public void releaseOwnership() {
        logger.debug("ReleaseOwnership");
        owner = null;
        mapEventListener = null;
    }

    /**
     * The wrapped map object that receives every forwarded call.
     */
    private Object actualObj;

    public MapDelegateImpl(Object actualObj) {
        this.actualObj = actualObj;

        initProxy();
    }

    private void initProxy() {
        mapDelegate = (HUMapDelegate)Proxy.newProxyInstance(this.getClass().getClassLoader(),
                new Class[] {
                    HUMapDelegate.class
                }, invokeHandler);
    }

    /**
     * Writes the entry to the log through SPIService under the MapOperation tag.
     */
    private void logMethod(String methodName, String parameters) {
        SPIService spiService = SPIService.getSPIService();
        spiService.logInfo(TAG, methodName, parameters);

    }

    /**
     * Each event callback below relays to mapEventListener only when one is set; size and zoom
     * changes are not logged.
     */
    @Override
    public void onWidgetClicked(MapWidget widget) {
        logMethod("onWidgetClicked", "MapWidget is " + widget.name() + " listener is "
                + mapEventListener);
        if (mapEventListener != null) {
            mapEventListener.onWidgetClicked(widget);
        }

    }

    @Override
    public void onNotCentered() {
        logMethod("onNotCentered", " listener is " + mapEventListener);
        if (mapEventListener != null) {
            mapEventListener.onNotCentered();
        }
    }

    /**
     * Set only through the proxy's setMapEventListener, which passes the owner check, and reset to
     * null whenever the owner changes or is released.
     */
    private MapEventListener mapEventListener = null;

    private void setMapEventListener(MapEventListener mapEventListener) {
        this.mapEventListener = mapEventListener;
    }

    @Override
    public void onGesture(GLMapSurfaceView.GestureType gestureType) {
        logMethod("onGesture", "gestureType is " + gestureType + " listener is " + mapEventListener);
        if (mapEventListener != null) {
            mapEventListener.onGesture(gestureType);
        }
    }

    @Override
    public void onAnnotationClicked(GLMapAnnotation clickedAnnotation) {
        logMethod("onAnnotationClicked", clickedAnnotation + "listener is " + mapEventListener);
        if (mapEventListener != null) {
            mapEventListener.onAnnotationClicked(clickedAnnotation);
        }
    }

    @Override
    public void onMapColorChanged(GLMapSurfaceView.MapColor newColor) {
        logMethod("onMapColorChanged", "change to " + newColor.name());
        if (mapEventListener != null) {
            mapEventListener.onMapColorChanged(newColor);
        }

    }

    @Override
    public void onMapTouch() {
        logMethod("onMapTouch", "nothing");
        if (mapEventListener != null) {
            mapEventListener.onMapTouch();
        }
    }

    @Override
    public void onMapClicked(LatLon clickedPos) {
        logMethod("onMapClicked", "nothing");
        if (mapEventListener != null) {
            mapEventListener.onMapClicked(clickedPos);
        }
    }

    @Override
    public void onMapReady() {
        logMethod("onMapReady", "nothing");
        if (mapEventListener != null) {
            mapEventListener.onMapReady();
        }
    }

    @Override
    public void onMapSizeChanged() {
        if (mapEventListener != null) {
            mapEventListener.onMapSizeChanged();
        }
    }

    @Override
    public void onMapZoomChanged(float currentZoom) {
        if (mapEventListener != null) {
            mapEventListener.onMapZoomChanged(currentZoom);
        }
    }
}
