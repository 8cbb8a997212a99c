package com.fenvovel.lahaina.map;

import android.graphics.Rect;
import android.location.Location;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.GLMapRoute;
import com.fenvovel.map.vo.Route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * map view related system service delegate 
 *
 */
public interface HUMapDelegate {

    /**
     * Marks how the proxy in MapDelegateImpl treats a method. Without it, or with required true,
     * the first argument is checked against the current owner and dropped before forwarding. Calls
     * from anyone else, or made while no owner is set, do nothing and return null.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface OwnershipCheck {
        // When false, every argument is forwarded unchanged, so such methods take no owner
        // parameter and any caller may use them.
        boolean required();
    }

    /**
     * The call goes to the same-named private method of MapDelegateImpl instead of to the wrapped
     * map object.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface DontForward {
    }

    // Map zoom in buttons
    /**
     * @param pOwner MapOwner
     * @param pNormalDrawable let user set Background Drawable for normal State
     * @param pPressedDrawable let user set Background Drawable for pressed State
     * @param pDisabledDrawable let user set Background Drawable for disabled State
     * @param pFocusedDrawable let user set Background Drawable for focused State
     */
    void
            updateZoomInButtonsResources(Object pOwner, int pNormalDrawable, int pPressedDrawable,
                    int pDisabledDrawable, int pFocusedDrawable, int pNormalTextResId,
                    int pPressedTextResId, int pDisabledTextResId, int pFocusedTextResId);

    /**
     * map center button related
     * 
     * @param pNormalDrawable normal button drawable
     * @param pPressedDrawable pressed button drawable
     * @param pNotCenteredDrawable not centered button drawable
     * @param pNotCenteredVisibility not centered button Gravity {@link Gravity}
     * @param pCenteredDrawableVisibility centered button visibility {@link View#VISIBLE},{@link View#INVISIBLE}
     */
    void
            setMapCenterBtnUI(Object pOwner, int pNormalDrawable, int pPressedDrawable,
                    int pNotCenteredDrawable, int pNotCenteredVisibility,
                    int pCenteredDrawableVisibility);

    /**
     * this method is used to set the buttons resources for "center on poi" feature.
     * 
     * @param pOwner the object who invoking owner type.
     * @param pNormalDrawableResId Button's Drawable Resource Id for update, it will be shown when the button is normal.
     * @param pPressedDrawableResId Button's Drawable Resource Id for update, it will be shown when the button is pressed.
     * @param pCenteredDrawableResId Button's Drawable Resource Id for update, it will be shown when the button is clicked.
     */
    void setCenterOnPoiResources(Object pOwner, int pNormalDrawableResId,
            int pPressedDrawableResId, int pCenteredDrawableResId);

    void setCenterOnRouteResources(Object pOwner, int pNormalDrawableResId,
            int pPressedDrawableResId);

    /**
     * Forwarding matches by name and exact parameter types on the wrapped object's own class, so
     * that class must declare each method with the owner removed, e.g. setMapColor(MapColor).
     */
    void setMapColor(Object pOwner, GLMapSurfaceView.MapColor mapColor);

    void showVehicle(Object pOwner);

    void showAvatar(Object pOwner);

    /**
     * Any caller may push a location; it reaches the map even when no owner holds it.
     */
    @OwnershipCheck(required = false)
    void updateVehicleLocation(Location location);

    void centerMap(Object pOwner);

    void setFollowMeMode(Object pOwner);

    void setStaticMapMode(Object pOwner);

    void setMultiTouchMode(Object pOwner, GLMapSurfaceView.MultiTouchMode multiTouchMode);

    void showRegion(Object pOwner, double latitudeN, double longitudeW, double latitudeS,
            double longitudeE, Rect pScreenRect);

    void showRegionForRoutes(Object pOwner, int[] displayedRoutes, Rect pObstacleRect);

    void showRoutesOnMap(Object pOwner, List<Route> pRoutes, int currentRouteIndex, int pLeft,
            int pTop, int pRight);

    void showRoutesOnMap(Object pOwner, List<Route> pRoutes, int currentRouteIndex,
            Rect pObstacleRect);

    /**
     * The target must declare indexes as ArrayList, not List, because lookup uses the declared
     * types exactly.
     */
    void showRoutesOnMapWithIndexes(Object pOwner, List<Route> pRoutes, int currentRouteIndex,
            Rect pObstacleRect, ArrayList<ArrayList<Integer>> indexes);

    void showRouteOnMap(Object pOwner, Route pRoute);

    void showRouteInNavigationMode(Object pOwner, Route pRoute);

    void moveTo(Object pOwner, LatLon pLatlon);

    void moveTo(Object pOwner, double latitude, double longitude);

    void showMapInNavigtionMode(Object pOwner, Route currentRoute, Entity dest, String unitString);

    void showDestination(Object pOwner, Entity pDestination);

    void showTurnArrow(Object pOwner, int pTurnIndicator);

    void clearTurnArrow(Object pOwner);

    // all annotations
    GLMapAnnotation createRouteOverviewAnnotation(Object pOwner, String pText, int routeType,
            int isSelected, String pImageFileName, int pFillColor, int pFrameColor, LatLon pPosition,
            int pOrderOnMap, NavPanelModel.RouteAnnotationClickListener pClickListener);

    /**
     * Returns null when the caller is not the owner or the target method cannot be invoked, so
     * check before adding it to the map.
     */
    GLMapAnnotation createAnnotation(Object pOwner, String text, LatLon pPosition);

    GLMapAnnotation
            createAnnotation(Object pOwner, String pText, LatLon pPosition, boolean isSelected,
                    int pFillColor, int pFrameColor);

    void refreshMapData(Object pOwner);

    void removeDestinationAnnotation(Object pOwner);

    void addAnnotationToMap(Object pOwner, GLMapAnnotation anno);

    void removeAnnotationFromMap(Object pOwner, GLMapAnnotation anno);

    void cleanMapView(Object pOwner);

    void removeRoutesOnMap(Object pOwner, List<Route> pRoutes);

    void addRoute(Object pOwner, GLMapRoute pRoute, String canvasColor, String lineColor);

    void removeDestination(Object pOwner);

    void setMapViewOffset(Object pOwner, float offsetY, float offsetX);

    void setHorizontalOffset(Object pOwner, float offset);

    /**
     * Readable by any caller, owner or not.
     */
    @OwnershipCheck(required = false)
    float currentZoomLevel();

    // functions to show/hide, move,
    void showWidgets(Object pOwner, MapWidget pWidget);

    void showWidgets(Object pOwner, MapWidget[] pWidgets);

    void hideWidgets(Object pOwner, MapWidget pWidget);

    void hideWidgets(Object pOwner, MapWidget[] pWidgets);

    void setMapVisibility(Object pOwner, boolean visible);

    /**
     * Any caller can enable or disable the map, regardless of ownership.
     */
    @OwnershipCheck(required = false)
    void setMapEnabled(boolean enabled);

    void setZoomLevel(Object pOwner, float zoom);

    void setRenderMode(Object pOwner, GLMapSurfaceView.RenderMode renderMode);

    void setInteractionMode(Object pOwner, GLMapSurfaceView.InteractionMode interactionMode);

    void setOnlyMapZoomGestureEnabled(Object pOwner, boolean currentEnabled);

    @OwnershipCheck(required = false)
    GLMapSurfaceView.MapColor getMapColor();

    @OwnershipCheck(required = false)
    GLMapSurfaceView.InteractionMode getInteractionMode();

    @OwnershipCheck(required = false)
    GLMapSurfaceView.RenderMode getMapRenderMode();

    /**
     * get current map width
     * 
     * @return map width in pixel
     */
    @OwnershipCheck(required = false)
    int getMapWidth();

    /**
     * get current map height
     * 
     * @return map height in pixel
     */
    @OwnershipCheck(required = false)
    int getMapHeight();

    /**
     * get current map's right boundary
     * 
     * @return map right boundary in screen coordinate <br>
     */
    @OwnershipCheck(required = false)
    int getMapRight();

    /**
     * get current map's bottom boundary
     * 
     * @return map bottom boundary in screen coordinate <br>
     */
    @OwnershipCheck(required = false)
    int getMapBottom();

    /**
     * Runs in MapDelegateImpl, which keeps the listener and relays map events to it. It is still
     * owner-checked, so only the owner can set it. The listener is cleared by releaseOwnership but
     * not when ownership passes to another owner.
     */
    @DontForward
    void setMapEventListener(Object pOwner, MapEventListener mapEventListener);

    void setWidgets(Object pOwner, WidgetSetting... widgets);

    /**
     * Owner-checked like the others, so a call made while no owner holds the map is dropped.
     */
    public void restoreMapSettings(Object pOnwer);

}
