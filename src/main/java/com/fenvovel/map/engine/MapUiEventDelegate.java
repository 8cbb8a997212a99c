/*
 * Turns Android touch input on the map surface into engine touch calls, annotation and pickable
 * hit tests, and listener callbacks. onTouchEvent is the entry point. It maps each MotionEvent to
 * begin, move or end and splits one-finger input from two-finger input. When the pointer count
 * changes, it adds an end and begin pair so the engine handles one mode at a time. Engine work is
 * posted through queueEvent as Runnables, and the isInMultiTouch flag, set and cleared only inside
 * those runnables, holds back single-touch engine calls during a pinch. A GestureDetector that
 * receives only one-pointer events supplies long press and double tap, while one- and two-finger
 * taps are detected by hand from stored down positions and times.
 */
package com.fenvovel.map.engine;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.fenvovel.app.android.jni.GLEngineJNI;

class MapUiEventDelegate implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private GLMapSurfaceView mapSurfaceView;
    private GestureDetector gestureDetector;
    private MapEngineDelegate mapEngineDelegate;

    /**
     * Down position of pointer 0, set only by a one-pointer begin. The X1/Y1 pair holds pointer
     * 1's position when the second finger goes down.
     */
    private int lastFingerTouchDownX = 0;
    private int lastFingerTouchDownY = 0;
    private int lastFingerTouchDownX1 = 0;
    private int lastFingerTouchDownY1 = 0;

    /**
     * Latest positions of pointers 0 and 1, used to build the end events when the pointer count
     * changes.
     */
    private int lastFingerTouchX = 0;
    private int lastFingerTouchY = 0;
    private int lastFingerTouchX1 = 0;
    private int lastFingerTouchY1 = 0;
    /**
     * Pointer count of the previous handled event, compared to detect a switch between one- and
     * two-finger input.
     */
    private int lastPointCount = 0;
    private long lastSingleTouchDownTime = 0;
    private long lastPinchEndTime = 0; // used to judge the valid time to generate the pan end event
    /**
     * Time the second finger went down; a two-finger tap counts only if the last finger lifts
     * within 350 ms of it.
     */
    private long lastDoubleTouchDownTime = 0;
    /**
     * Engine zoom at pinch begin, compared at pinch end to decide whether updateMapZoom is
     * reported.
     */
    private float oldZoomLevel = 0;
    /**
     * Set on a two-finger end when both fingers moved under 20 px, then read and cleared when the
     * last finger lifts.
     */
    private boolean isClickWithDoubleFingers = false;

    /**
     * Set by a queued multi-touch begin and cleared by a queued multi-touch end; queued
     * single-touch engine events are dropped while it is true.
     */
    private boolean isInMultiTouch = false;
    /**
     * Declination seen at pinch begin or at the last change, so a listener is told only when it
     * differs.
     */
    private double lastCameraDeclination = 0;
    /**
     * Cached densityDpi; 0 means it has not been read yet.
     */
    private int dpi = 0;

    MapUiEventDelegate(GLMapSurfaceView mapSurfaceView, MapEngineDelegate mapEngineDelegate) {
        this.mapSurfaceView = mapSurfaceView;
        this.mapEngineDelegate = mapEngineDelegate;
        // This object serves as both gesture and double-tap listener, so one detector drives long
        // press and double tap.
        gestureDetector = new GestureDetector(mapSurfaceView.getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
    }

    /**
     * Returns false for unmapped actions and for events with more than one pointer; one-pointer
     * events return the detector's result.
     */
    public boolean onTouchEvent(MotionEvent event) {
        GLMapSurfaceView.TouchEvent touchEvent = translateTouchAction(event);
        if (touchEvent == GLMapSurfaceView.TouchEvent.invalid) {
            return false;
        }

        if (event.getPointerCount() == 1) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            if (lastPointCount > 1 && (touchEvent == GLMapSurfaceView.TouchEvent.end || touchEvent == GLMapSurfaceView.TouchEvent.move)) {
                // event type changes from multi to single
                handleMultiTouchEvent(GLMapSurfaceView.TouchEvent.end, lastFingerTouchX, lastFingerTouchY,
                        lastFingerTouchX1, lastFingerTouchY1, System.currentTimeMillis());
                // Restarts single-touch engine tracking at the remaining finger, so a continued
                // drag pans from there. The pointer-up already queued a multi end, so this second
                // end finds isInMultiTouch cleared and only rechecks declination.
                handleSingleTouchEngineEvent(GLMapSurfaceView.TouchEvent.begin, x, y, System.currentTimeMillis());
            }
            if (touchEvent == GLMapSurfaceView.TouchEvent.begin || touchEvent == GLMapSurfaceView.TouchEvent.end) {
                if (touchEvent == GLMapSurfaceView.TouchEvent.begin) {
                    lastFingerTouchDownX = (int) event.getX();
                    lastFingerTouchDownY = (int) event.getY();
                    lastSingleTouchDownTime = System.currentTimeMillis();
                }
                boolean isClick = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tap test: a down at (100,100) and an up at (112,115) gives sqrt(144+225) ≈
                    // 19.2 px, under 20. Made within 350 ms, that counts as a click. Only
                    // ACTION_UP qualifies, so cancel and outside never click.
                    if (getDistance(x - lastFingerTouchDownX, y - lastFingerTouchDownY) < 20
                            && (System.currentTimeMillis() - lastSingleTouchDownTime) < 350) {
                        isClick = true;
                    }
                }
                // After a two-finger tap, single-touch annotation handling and pan_end are skipped
                // until the remaining finger lifts.
                if (!isClickWithDoubleFingers) {
                    GLMapAnnotation.TouchType touchType;
                    // A down reports down, a short quick up reports click, and any other end (an
                    // up after a drag, or a cancel) reports cancel.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || isClick) {
                        touchType = isClick ? GLMapAnnotation.TouchType.click : GLMapAnnotation.TouchType.down;
                    } else {
                        touchType = GLMapAnnotation.TouchType.cancel;
                    }

                    handleSingleTouch(event, touchType);

                    // generate the onMapUIGesture(pan_end) event
                    if (!mapSurfaceView.isOnlyMapZoomGestureEnabled()
                            && touchEvent == GLMapSurfaceView.TouchEvent.end && !isClick && !isInMultiTouch) {
                        // The last finger lifting within 350 ms of a pinch end is not reported as
                        // pan_end, since that lift ends the pinch, not a pan.
                        if (System.currentTimeMillis() - lastPinchEndTime > 350) {
                            if (null != mapSurfaceView.getMapListener()) {
                                mapSurfaceView.getMapListener().onMapUIGesture(GLMapSurfaceView.GestureType.pan_end);
                            }
                        }
                    }
                }
            }

            // The engine receives every mapped one-pointer event after annotation handling;
            // zoom-only mode is checked inside the call.
            handleSingleTouchEngineEvent(touchEvent, x, y, System.currentTimeMillis());

            if (!mapSurfaceView.isOnlyMapZoomGestureEnabled()) {
                if (touchEvent == GLMapSurfaceView.TouchEvent.move && mapSurfaceView.getMapListener() != null) {
                    // The move callback fires only past 8 px from the single-finger down point, so
                    // small jitter during a tap is not reported as map movement.
                    int deltaX = x - lastFingerTouchDownX;
                    int deltaY = y - lastFingerTouchDownY;
                    if (getDistance(deltaX, deltaY) > 8) {
                        mapSurfaceView.getMapListener().onMapUIEvent(GLMapAnnotation.TouchType.move, null, null);
                    }
                }
            }

            if (touchEvent == GLMapSurfaceView.TouchEvent.end && isClickWithDoubleFingers) {
                // A two-finger tap zooms in one level when the final lift comes within 350 ms of
                // the second finger's down. The flag is cleared either way.
                if (System.currentTimeMillis() - lastDoubleTouchDownTime < 350) {
                    float zoom = mapSurfaceView.getZoomLevel() + 1;
                    mapSurfaceView.setZoomLevel(zoom, true);
                    // setZoomLevel is called regardless, but the listener hears about the new zoom
                    // only when isZoomable accepts it.
                    if (mapSurfaceView.isZoomable(zoom) && mapSurfaceView.getMapListener() != null){
                        mapSurfaceView.getMapListener().updateMapZoom(zoom);
                    }
                }
                isClickWithDoubleFingers = false;
            }
            lastFingerTouchX = x;
            lastFingerTouchY = y;
            lastPointCount = event.getPointerCount();
            // Only one-pointer events reach the detector, so its long press and double tap are
            // one-finger gestures.
            return gestureDetector.onTouchEvent(event);
        } else {
            // event type changes from single to multi
            if (lastPointCount == 1 && touchEvent == GLMapSurfaceView.TouchEvent.begin) {
                // Closes the single-touch engine gesture at the last one-finger position before
                // pinch handling begins.
                handleSingleTouchEngineEvent(GLMapSurfaceView.TouchEvent.end, lastFingerTouchX, lastFingerTouchY, System.currentTimeMillis());
            }

            // Only pointers 0 and 1 are tracked; a MotionEvent in this branch has at least two
            // pointers, and any further fingers are ignored.
            lastFingerTouchX = (int) event.getX();
            lastFingerTouchX1 = (int) event.getX(1);
            lastFingerTouchY = (int) event.getY();
            lastFingerTouchY1 = (int) event.getY(1);

            // A begin here is ACTION_POINTER_DOWN, since ACTION_DOWN always carries one pointer.
            // It snapshots zoom, time and the second finger's down position.
            if (touchEvent == GLMapSurfaceView.TouchEvent.begin) {
                oldZoomLevel = mapEngineDelegate.getZoomLevel();
                lastDoubleTouchDownTime = System.currentTimeMillis();
                lastFingerTouchDownX1 = lastFingerTouchX1;
                lastFingerTouchDownY1 = lastFingerTouchY1;
            }
            if (touchEvent == GLMapSurfaceView.TouchEvent.end) {
                mapSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the queue thread, where engine zoom is read, and reports a zoom
                        // only if it changed since pinch begin.
                        if ((mapEngineDelegate.getZoomLevel() != oldZoomLevel) && (mapSurfaceView.getMapListener() != null)) {
                            mapSurfaceView.getMapListener().updateMapZoom(mapEngineDelegate.getZoomLevel());
                        }
                    }
                });
            }

            if (touchEvent == GLMapSurfaceView.TouchEvent.end) {
                // Pointer 0 is measured from the single-finger down point and pointer 1 from its
                // own down point. For example, moves of 5 px and 12 px are both under 20, so this
                // is a two-finger tap candidate.
                float moveDistance0 = getDistance(lastFingerTouchX - lastFingerTouchDownX,
                        lastFingerTouchY - lastFingerTouchDownY);
                float moveDistance1 = getDistance(lastFingerTouchX1 - lastFingerTouchDownX1,
                        lastFingerTouchY1 - lastFingerTouchDownY1);
                if (moveDistance0 < 20 && moveDistance1 < 20) {
                    isClickWithDoubleFingers = true;
                } else {
                    isClickWithDoubleFingers = false;
                }
            }

            // pinch_end is reported on each multi-pointer end, a two-finger tap included.
            if (touchEvent == GLMapSurfaceView.TouchEvent.end && null != mapSurfaceView.getMapListener()) {
                mapSurfaceView.getMapListener().onMapUIGesture(GLMapSurfaceView.GestureType.pinch_end);
                // records the last pinch end time, it's used to filter out the valid pan end event.
                lastPinchEndTime = System.currentTimeMillis();
            }

            // Every multi-pointer event is forwarded with the latest two positions; move, begin
            // and end all go through here.
            handleMultiTouchEvent(touchEvent, lastFingerTouchX, lastFingerTouchY,
                    lastFingerTouchX1, lastFingerTouchY1, System.currentTimeMillis());

            // Unlike the one-finger case, multi-pointer moves report move with no distance
            // threshold.
            if (!mapSurfaceView.isOnlyMapZoomGestureEnabled() && touchEvent == GLMapSurfaceView.TouchEvent.move
                    && mapSurfaceView.getMapListener() != null) {
                mapSurfaceView.getMapListener().onMapUIEvent(GLMapAnnotation.TouchType.move, null, null);
            }

            lastPointCount = event.getPointerCount();
        }

        return false;
    }

    /**
     * Does nothing in zoom-only mode. The runnable checks isInMultiTouch when it runs, not when it
     * is queued, so events queued just before a pinch begin are still dropped.
     */
    private void handleSingleTouchEngineEvent(final GLMapSurfaceView.TouchEvent touchEvent, final int touchX,
                                              final int touchY, final long timeStamp) {
        if (mapSurfaceView.isOnlyMapZoomGestureEnabled()) {
            return;
        }


        mapSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (isInMultiTouch) {
                    // make sure the multi touch and single event does not send at one time
                    return;
                }
                // Multi-touch mode is switched off before each single event, so a one-finger event
                // is never handled in pinch mode.
                mapEngineDelegate.disableMultiTouchMode();
                mapEngineDelegate.handleTouchEvent(touchEvent, touchX, touchY, 0, timeStamp);
            }
        });
    }

    /**
     * A begin sets the flag, enables engine multi-touch mode and snapshots declination. A move or
     * end first compares the current declination and notifies the listener on change, which is how
     * rotation is reported. The event reaches the engine only while the flag is set.
     */
    private void handleMultiTouchEvent(final GLMapSurfaceView.TouchEvent touchEvent, final int x1,
                                       final int y1, final int x2, final int y2,
                                       final long timeStamp) {
        mapSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (touchEvent == GLMapSurfaceView.TouchEvent.begin) {
                    isInMultiTouch = true;
                    mapEngineDelegate.enableMultiTouchMode();
                    lastCameraDeclination = mapEngineDelegate.getCameraDeclination();
                } else {
                    // Multiple finger move is gesture clockwise/anti-clockwise, can judge the declination change
                    double currentCameraDeclination = mapEngineDelegate.getCameraDeclination();
                    if (currentCameraDeclination != lastCameraDeclination) {
                        lastCameraDeclination = currentCameraDeclination;
                        if (mapSurfaceView.getMapListener() != null) {
                            mapSurfaceView.getMapListener().onMapDeclinationChanged(currentCameraDeclination);
                        }
                    }
                }
                if (isInMultiTouch) {
                    // make sure the multi touch and single event does not send at one time
                    mapEngineDelegate.handleMultiTouchEvent(touchEvent, x1, y1, x2, y2, timeStamp);
                }
                // Cleared after forwarding, so the end itself still reaches the engine, and a
                // second end is dropped.
                if (touchEvent == GLMapSurfaceView.TouchEvent.end) {
                    isInMultiTouch = false;
                }
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling and scroll callbacks do nothing but return true; panning and pinching reach
        // the engine through onTouchEvent instead.
        return true;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        // Queued so the engine lookups run on the queue thread; a long press during a pinch is
        // ignored when the runnable runs.
        mapSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (null != mapSurfaceView.getMapListener() && !isInMultiTouch) {
                    GLEngineJNI.AnnotationSearchResult[] res = mapEngineDelegate.getNearest(
                            (int) e.getX(), (int) e.getY());
                    MapSelectedPickable destPickable = null;
                    if (res != null) {
                        // The first LatLonPickable among the nearest results is kept; null entries
                        // are skipped.
                        for (GLEngineJNI.AnnotationSearchResult nearestRes : res) {
                            if (null == nearestRes) {
                                continue;
                            }
                            if (nearestRes.pickable instanceof GLEngineJNI.AnnotationSearchResult.LatLonPickable) {
                                destPickable = new MapSelectedPickable((GLEngineJNI.AnnotationSearchResult.LatLonPickable) nearestRes.pickable);
                                break;
                            }
                        }
                        // A highlighted annotation wins over a pickable. Nothing is reported when
                        // getNearest returns null, because the annotation lookup sits inside that
                        // check.
                        GLMapAnnotation annotation = mapEngineDelegate.getHighlightedAnnotation(
                                (int) e.getX(), (int) e.getY(), GLMapAnnotation.TouchType.longClick);
                        if (annotation != null) {
                            mapSurfaceView.getMapListener().onMapUIEvent(GLMapAnnotation.TouchType.longClick, null, annotation);
                        } else if (destPickable != null) {
                            mapSurfaceView.getMapListener().onMapUIEvent(GLMapAnnotation.TouchType.longClick, destPickable, null);
                        }
                    }
                }
            }
        });

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Returns true only; zooming is done in onDoubleTapEvent, which sees the second tap's down,
     * move and up.
     */
    @Override
    public boolean onDoubleTap(final MotionEvent event) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        // Acts once per double tap, on the second tap's up, cancel or outside event, zooming out
        // one level. It is the opposite of the two-finger tap.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            float zoom = mapSurfaceView.getZoomLevel() - 1;
            mapSurfaceView.setZoomLevel(zoom, true);
            if (mapSurfaceView.isZoomable(zoom) && mapSurfaceView.getMapListener() != null) {
                mapSurfaceView.getMapListener().updateMapZoom(zoom);
            }
            // double_tap is not reported while a pinch is active, but the zoom above is applied
            // either way.
            if (mapSurfaceView.getMapListener() != null && !isInMultiTouch) {
                mapSurfaceView.getMapListener().onMapUIGesture(GLMapSurfaceView.GestureType.double_tap);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    /**
     * Hit-tests on the queue thread for click, down and cancel, then reports to the listener. With
     * no listener set, nothing is done, annotation updates included.
     */
    private void handleSingleTouch(MotionEvent event, final GLMapAnnotation.TouchType touchType) {
        if (mapSurfaceView.isOnlyMapZoomGestureEnabled()) {
            return;
        }

        final int touchX = (int) event.getX();
        final int touchY = (int) event.getY();
        if (touchType == GLMapAnnotation.TouchType.click || touchType == GLMapAnnotation.TouchType.cancel
                || touchType == GLMapAnnotation.TouchType.down) {
            mapSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (null != mapSurfaceView.getMapListener()) {
                        MapSelectedPickable destPickable = null;

                        GLEngineJNI.AnnotationSearchResult[] res = mapEngineDelegate.getNearest(touchX, touchY);
                        if (res != null) {
                            // The first Traffic or EntityLite pickable found ends the loop. Route
                            // pickables are tested separately by distance.
                            for (GLEngineJNI.AnnotationSearchResult nearestRes : res) {
                                if (null == nearestRes) {
                                    continue;
                                }
                                if (nearestRes.pickable instanceof GLEngineJNI.AnnotationSearchResult.TrafficPickable) {
                                    destPickable = new MapSelectedPickable((GLEngineJNI.AnnotationSearchResult.TrafficPickable) nearestRes.pickable);
                                    break;
                                } else if (nearestRes.pickable instanceof GLEngineJNI.AnnotationSearchResult.EntityLitePickable) {
                                    destPickable = new MapSelectedPickable((GLEngineJNI.AnnotationSearchResult.EntityLitePickable) nearestRes.pickable);
                                    break;
                                } else if (nearestRes.pickable instanceof GLEngineJNI.AnnotationSearchResult.RoutePickable) {
                                    // The route distance is divided by densityDpi and must be
                                    // under 0.25. At 480 dpi, a distance below 120 passes.
                                    if (nearestRes.distance / getDensityDpi() < 0.25) {
                                        destPickable = new MapSelectedPickable((GLEngineJNI.AnnotationSearchResult.RoutePickable) nearestRes.pickable);
                                        break;
                                    }
                                    // only the first route candidate is considered
                                    break;
                                }
                            }
                            // A highlighted annotation wins over a pickable. Annotations are reset
                            // with null only when nothing was picked, so a route, traffic or
                            // entity pick leaves existing annotation state untouched.
                            GLMapAnnotation annotation = mapEngineDelegate.getHighlightedAnnotation(touchX, touchY, touchType);
                            if (annotation != null) {
                                mapEngineDelegate.updateAnnotations(annotation, touchType);
                                mapSurfaceView.getMapListener().onMapUIEvent(touchType, null, annotation);
                            } else {
                                if (destPickable == null) {
                                    mapEngineDelegate.updateAnnotations(null, touchType);
                                }
                                mapSurfaceView.getMapListener().onMapUIEvent(touchType, destPickable, null);
                            }
                        }
                    }
                }
            });
        } else {
            mapSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    GLMapAnnotation annotation = mapEngineDelegate.getHighlightedAnnotation(touchX, touchY, touchType);
                    mapEngineDelegate.updateAnnotations(annotation, touchType);
                }
            });
        }
    }

    /**
     * Euclidean length of the offset, for example (3, -4) gives 5. Only its comparison with the 8
     * and 20 px thresholds matters.
     */
    private float getDistance(int x, int y) {
        int disX = Math.abs(x);
        int disY = Math.abs(y);
        return (float) Math.sqrt(Math.pow(disX, 2) + Math.pow(disY, 2));
    }

    /**
     * Pointer down and up map to begin and end as well, so each finger change yields an event. Any
     * other action, such as a hover, is invalid and is ignored by onTouchEvent.
     */
    private GLMapSurfaceView.TouchEvent translateTouchAction(MotionEvent event) {
        final int touchAction = event.getActionMasked();
        GLMapSurfaceView.TouchEvent retTouchEvent;
        switch (touchAction) {
            case MotionEvent.ACTION_MOVE:
                retTouchEvent = GLMapSurfaceView.TouchEvent.move;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                retTouchEvent = GLMapSurfaceView.TouchEvent.begin;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_UP:
                retTouchEvent = GLMapSurfaceView.TouchEvent.end;
                break;
            default:
                retTouchEvent = GLMapSurfaceView.TouchEvent.invalid;
        }
        return retTouchEvent;
    }

    private int getDensityDpi() {
        // After the first call the cached value is returned without querying the WindowManager
        // again.
        if (dpi != 0) {
            return dpi;
        }
        WindowManager windowManager = (WindowManager) mapSurfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        dpi = outMetrics.densityDpi;
        return dpi;
    }

}
