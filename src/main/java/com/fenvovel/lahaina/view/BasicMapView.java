package com.fenvovel.lahaina.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.map.MapDelegateImpl;
import com.fenvovel.lahaina.map.MapOwner;
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.map.WidgetSetting;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapListener;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.MapSelectedPickable;
import com.fenvovel.map.vo.GLMapRoute;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.module.map.resource.GLMapResourceJobFactory;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.NavUtil;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The map under the HU pages. Pages drive it through the {@code HUMapDelegate} proxy that
 * {@link MapDelegateImpl} hands to the page that owns the map; the proxy strips the owner and calls
 * the method of the same name declared here. Map events go back to the owner's listener.
 */
public class BasicMapView extends FrameLayout implements GLMapListener {

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private static final float DEFAULT_ZOOM_LEVEL = 4.0f;
    private static final int ANNOTATION_SIZE = 48;

    @BindView(R.id.commonMapSurfaceView)
    GLMapSurfaceView tnMapView;
    @BindView(R.id.locatepoi)
    ImageView locatePoi;
    @BindView(R.id.locateroute)
    ImageView locateRoute;
    @BindView(R.id.centerMapLayout)
    LinearLayout recenterLayout;
    @BindView(R.id.currentRoad)
    TextView currentRoad;
    @BindView(R.id.directandroad)
    ViewGroup directionAndRoad;
    @BindView(R.id.mapZoomIn)
    ImageButton mapZoomIn;
    @BindView(R.id.mapZoomOut)
    ImageButton mapZoomOut;
    @BindView(R.id.mapParent)
    View mapParent;

    private final MapDelegateImpl delegate = new MapDelegateImpl(this);

    private Location vehicleLocation;
    private boolean centered = true;
    private int notCenteredDrawable;
    private Drawable centerButtonBackground;
    private int notCenteredVisibility = View.VISIBLE;
    private int centeredVisibility = View.GONE;
    private int poiCenteredDrawable;
    private int lastTurnArrow = -1;
    private GLMapAnnotation destinationAnnotation;
    private int annotationIds;

    public BasicMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_hu_basic_map, this, true);
        ButterKnife.bind(this);
        tnMapView.init(GLMapResourceJobFactory.getInstance(), R.id.commonMapSurfaceViewBlankLayer);
        tnMapView.setMapListener(this);
    }

    // ---- ownership and life cycle (called by HUActivity)

    public void claimOwnerShipBy(MapOwner owner) {
        delegate.claimOwnerShipBy(owner);
    }

    public void releaseOwnerShip() {
        delegate.releaseOwnership();
    }

    public void onResume() {
        tnMapView.onResume();
    }

    public void onPause() {
        tnMapView.onPause();
    }

    public void clean() {
        cleanMapView();
        tnMapView.setMapListener(null);
    }

    // ---- HUMapDelegate methods, owner argument stripped

    private void updateZoomInButtonsResources(int pNormalDrawable, int pPressedDrawable, int pDisabledDrawable,
            int pFocusedDrawable, int pNormalTextResId, int pPressedTextResId, int pDisabledTextResId,
            int pFocusedTextResId) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, drawable(pDisabledDrawable));
        states.addState(new int[]{android.R.attr.state_pressed}, drawable(pPressedDrawable));
        states.addState(new int[]{android.R.attr.state_focused}, drawable(pFocusedDrawable));
        states.addState(new int[]{}, drawable(pNormalDrawable));
        mapZoomIn.setImageDrawable(states);
    }

    private void setMapCenterBtnUI(int pNormalDrawable, int pPressedDrawable, int pNotCenteredDrawable,
            int pNotCenteredVisibility, int pCenteredDrawableVisibility) {
        centerButtonBackground = pressable(pNormalDrawable, pPressedDrawable);
        recenterLayout.setBackground(centerButtonBackground);
        notCenteredDrawable = pNotCenteredDrawable;
        notCenteredVisibility = pNotCenteredVisibility;
        centeredVisibility = pCenteredDrawableVisibility;
        updateCenterButton();
    }

    private void setCenterOnPoiResources(int pNormalDrawableResId, int pPressedDrawableResId, int pCenteredDrawableResId) {
        locatePoi.setImageDrawable(pressable(pNormalDrawableResId, pPressedDrawableResId));
        poiCenteredDrawable = pCenteredDrawableResId;
    }

    private void setCenterOnRouteResources(int pNormalDrawableResId, int pPressedDrawableResId) {
        locateRoute.setImageDrawable(pressable(pNormalDrawableResId, pPressedDrawableResId));
    }

    private void setMapColor(GLMapSurfaceView.MapColor mapColor) {
        tnMapView.setMapColor(mapColor);
        delegate.onMapColorChanged(mapColor);
    }

    private void showVehicle() {
        tnMapView.setVehicleMode(GLMapSurfaceView.VehicleMode.car);
    }

    private void showAvatar() {
        tnMapView.setVehicleMode(GLMapSurfaceView.VehicleMode.sprite);
    }

    private void updateVehicleLocation(Location location) {
        vehicleLocation = location;
        tnMapView.setVehicleLocation(location, false, centered, true);
    }

    private void centerMap() {
        centered = true;
        tnMapView.setInteractionMode(GLMapSurfaceView.InteractionMode.followVehicle);
        if (vehicleLocation != null) {
            moveTo(vehicleLocation.getLatitude(), vehicleLocation.getLongitude());
        }
        updateCenterButton();
    }

    private void setFollowMeMode() {
        centered = true;
        tnMapView.setInteractionMode(GLMapSurfaceView.InteractionMode.followVehicle);
        updateCenterButton();
    }

    private void setStaticMapMode() {
        tnMapView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
    }

    private void setMultiTouchMode(GLMapSurfaceView.MultiTouchMode multiTouchMode) {
        tnMapView.setMultiTouchMode(multiTouchMode);
    }

    private void showRegion(double latitudeN, double longitudeW, double latitudeS, double longitudeE, Rect pScreenRect) {
        tnMapView.showRegion(latitudeN, longitudeW, latitudeS, longitudeE, pScreenRect);
    }

    private void showRegionForRoutes(int[] displayedRoutes, Rect pObstacleRect) {
        String[] ids = new String[displayedRoutes.length];
        for (int i = 0; i < displayedRoutes.length; i++) {
            ids[i] = String.valueOf(displayedRoutes[i]);
        }
        tnMapView.showRegionForRoutes(ids, pObstacleRect);
    }

    private void showRoutesOnMap(List<Route> pRoutes, int currentRouteIndex, int pLeft, int pTop, int pRight) {
        showRoutesOnMap(pRoutes, currentRouteIndex, new Rect(pLeft, pTop, getMapWidth() - pRight, getMapHeight()));
    }

    private void showRoutesOnMap(List<Route> pRoutes, int currentRouteIndex, Rect pObstacleRect) {
        ArrayList<Integer> paths = new ArrayList<>();
        for (int i = 0; i < pRoutes.size(); i++) {
            paths.add(0);
        }
        tnMapView.showRoutes(NavUtil.navRouteToGLMapRoutes(new ArrayList<>(pRoutes), paths), currentRouteIndex,
                pObstacleRect, GLMapSurfaceView.RouteRenderStyle.routePlanning);
    }

    private void showRoutesOnMapWithIndexes(List<Route> pRoutes, int currentRouteIndex, Rect pObstacleRect,
            ArrayList<ArrayList<Integer>> indexes) {
        tnMapView.showRoutes(NavUtil.navRouteToGLMapRoutesWithIndexes(new ArrayList<>(pRoutes), indexes),
                currentRouteIndex, pObstacleRect, GLMapSurfaceView.RouteRenderStyle.routePlanning);
    }

    private void showRouteOnMap(Route pRoute) {
        ArrayList<Route> routes = new ArrayList<>();
        routes.add(pRoute);
        showRoutesOnMap(routes, 0, new Rect(0, 0, getMapWidth(), getMapHeight()));
    }

    private void showRouteInNavigationMode(Route pRoute) {
        GLMapRoute route = NavUtil.navRouteToGLMapRoute(pRoute, 0);
        if (route != null) {
            tnMapView.showTurnRoute(route);
        }
    }

    private void moveTo(LatLon pLatlon) {
        tnMapView.moveTo(pLatlon);
    }

    private void moveTo(double latitude, double longitude) {
        LatLon latLon = new LatLon();
        latLon.setLat(latitude);
        latLon.setLon(longitude);
        tnMapView.moveTo(latLon);
    }

    private void showMapInNavigtionMode(Route currentRoute, Entity dest, String unitString) {
        logger.debug("JW BasicMapView navigation mode, unit {}", unitString);
        showRouteInNavigationMode(currentRoute);
        showDestination(dest);
        tnMapView.setRenderMode(GLMapSurfaceView.RenderMode.m3dHeadingUp);
        setFollowMeMode();
    }

    private void showDestination(Entity pDestination) {
        removeDestination();
        if (pDestination == null) {
            return;
        }
        destinationAnnotation = createAnnotation("", EntityUtil.getNavLocationForEntity(pDestination).getLatLon(), true,
                Color.RED, Color.WHITE);
        tnMapView.addAnnotation(destinationAnnotation);
    }

    private void showTurnArrow(int pTurnIndicator) {
        lastTurnArrow = pTurnIndicator;
        tnMapView.showTurnArrow(pTurnIndicator);
    }

    private void clearTurnArrow() {
        if (lastTurnArrow >= 0) {
            tnMapView.hideTurnArrow(lastTurnArrow);
            lastTurnArrow = -1;
        }
    }

    /**
     * A label of two lines over a route of the overview; a click on it reports the route index.
     */
    private GLMapAnnotation createRouteOverviewAnnotation(String topText, int topTextColor, int topTextSize,
            String bottomText, int bottomTextColor, int bottomTextSize, LatLon pPosition, int routeIndex,
            final NavPanelModel.RouteAnnotationClickListener pClickListener) {
        return new LabelAnnotation(++annotationIds, pPosition, GLMapAnnotation.AnnotationStyle.screenAnnotationFlag,
                new String[]{topText, bottomText}, new int[]{topTextColor, bottomTextColor},
                new int[]{topTextSize, bottomTextSize}, Color.WHITE, Color.DKGRAY, routeIndex, pClickListener);
    }

    private GLMapAnnotation createAnnotation(String text, LatLon pPosition) {
        return createAnnotation(text, pPosition, false, Color.rgb(0, 112, 192), Color.WHITE);
    }

    private GLMapAnnotation createAnnotation(String pText, LatLon pPosition, boolean isSelected, int pFillColor,
            int pFrameColor) {
        LabelAnnotation annotation = new LabelAnnotation(++annotationIds, pPosition,
                GLMapAnnotation.AnnotationStyle.screenAnnotationPin, new String[]{pText}, new int[]{pFrameColor},
                new int[]{ANNOTATION_SIZE / 2}, pFillColor, pFrameColor, -1, null);
        annotation.setIsHighlight(isSelected);
        return annotation;
    }

    private void refreshMapData() {
        tnMapView.refreshMapData();
    }

    private void removeDestinationAnnotation() {
        removeDestination();
    }

    private void addAnnotationToMap(GLMapAnnotation anno) {
        if (anno != null) {
            tnMapView.addAnnotation(anno);
        }
    }

    private void removeAnnotationFromMap(GLMapAnnotation anno) {
        if (anno != null) {
            tnMapView.removeAnnotation(anno);
        }
    }

    private void cleanMapView() {
        tnMapView.removeAllAnnotation();
        tnMapView.clearRoute();
        tnMapView.removeTurnRoute();
        destinationAnnotation = null;
        lastTurnArrow = -1;
    }

    private void removeRoutesOnMap(List<Route> pRoutes) {
        tnMapView.clearRoute();
    }

    private void addRoute(GLMapRoute pRoute, String canvasColor, String lineColor) {
        // the engine names a route and gives it a style
        tnMapView.addRoute(pRoute, canvasColor, lineColor);
    }

    private void removeDestination() {
        if (destinationAnnotation != null) {
            tnMapView.removeAnnotation(destinationAnnotation);
            destinationAnnotation = null;
        }
    }

    private void setMapViewOffset(float offsetY, float offsetX) {
        tnMapView.setMapViewVerticalOffset(offsetY);
        tnMapView.setMapViewHorizontalOffset(offsetX);
    }

    private void setHorizontalOffset(float offset) {
        tnMapView.setMapViewHorizontalOffset(offset);
    }

    private float currentZoomLevel() {
        return tnMapView.getZoomLevel();
    }

    private void showWidgets(MapWidget pWidget) {
        widgetView(pWidget).setVisibility(View.VISIBLE);
    }

    private void showWidgets(MapWidget[] pWidgets) {
        for (MapWidget widget : pWidgets) {
            showWidgets(widget);
        }
    }

    private void hideWidgets(MapWidget pWidget) {
        widgetView(pWidget).setVisibility(View.GONE);
    }

    private void hideWidgets(MapWidget[] pWidgets) {
        for (MapWidget widget : pWidgets) {
            hideWidgets(widget);
        }
    }

    private void setWidgets(WidgetSetting[] widgets) {
        for (WidgetSetting setting : widgets) {
            widgetView(setting.getWidgets()).setVisibility(setting.isVisible() ? View.VISIBLE : View.GONE);
        }
    }

    private void setMapVisibility(boolean visible) {
        mapParent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setMapEnabled(boolean enabled) {
        tnMapView.disableTouch(!enabled);
        mapZoomIn.setEnabled(enabled);
        mapZoomOut.setEnabled(enabled);
        recenterLayout.setEnabled(enabled);
    }

    private void setZoomLevel(float zoom) {
        tnMapView.setZoomLevel(zoom, true);
    }

    private void setRenderMode(GLMapSurfaceView.RenderMode renderMode) {
        tnMapView.setRenderMode(renderMode);
    }

    private void setInteractionMode(GLMapSurfaceView.InteractionMode interactionMode) {
        tnMapView.setInteractionMode(interactionMode);
    }

    private void setOnlyMapZoomGestureEnabled(boolean currentEnabled) {
        tnMapView.setOnlyMapZoomGestureEnabled(currentEnabled);
    }

    private GLMapSurfaceView.MapColor getMapColor() {
        return tnMapView.getMapColor();
    }

    private GLMapSurfaceView.InteractionMode getInteractionMode() {
        return tnMapView.getInteractionMode();
    }

    private GLMapSurfaceView.RenderMode getMapRenderMode() {
        return tnMapView.getMapRenderMode();
    }

    private int getMapWidth() {
        return tnMapView.getWidth();
    }

    private int getMapHeight() {
        return tnMapView.getHeight();
    }

    private int getMapRight() {
        return tnMapView.getRight();
    }

    private int getMapBottom() {
        return tnMapView.getBottom();
    }

    /**
     * Back to the map a page finds when it takes the map: following the vehicle, zoom and widgets
     * as at start.
     */
    private void restoreMapSettings() {
        setMapVisibility(true);
        setMapEnabled(true);
        tnMapView.setRenderMode(GLMapSurfaceView.RenderMode.m2dHeadingUp);
        tnMapView.setZoomLevel(DEFAULT_ZOOM_LEVEL, false);
        setFollowMeMode();
        for (MapWidget widget : MapWidget.values()) {
            showWidgets(widget);
        }
        locatePoi.setVisibility(View.GONE);
        locateRoute.setVisibility(View.GONE);
    }

    // ---- view handlers (BasicMapView_ViewBinding)

    boolean onMapTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            delegate.onMapTouch();
        }
        return false;
    }

    void onCenterPoi() {
        if (poiCenteredDrawable != 0) {
            locatePoi.setImageDrawable(drawable(poiCenteredDrawable));
        }
        delegate.onWidgetClicked(MapWidget.MW_CENTERPOI_BTN);
    }

    void onCenterRoute() {
        delegate.onWidgetClicked(MapWidget.MW_CENTERROUTE_BTN);
    }

    void OnCenter() {
        centerMap();
        delegate.onWidgetClicked(MapWidget.MW_CENTERMAP_BTN);
    }

    void OnZoomIn() {
        float zoom = tnMapView.getZoomLevel() - 1;
        if (tnMapView.isZoomable(zoom)) {
            tnMapView.setZoomLevel(zoom, true);
        }
        delegate.onWidgetClicked(MapWidget.MW_ZOOMIN_BTN);
    }

    void OnZoomOut() {
        float zoom = tnMapView.getZoomLevel() + 1;
        if (tnMapView.isZoomable(zoom)) {
            tnMapView.setZoomLevel(zoom, true);
        }
        delegate.onWidgetClicked(MapWidget.MW_ZOOMOUT_BTN);
    }

    // ---- map engine events, which come on the render thread

    @Override
    public void onMapFrameUpdate() {
    }

    @Override
    public void onMapDeclinationChanged(double declination) {
    }

    @Override
    public void updateMapZoom(final float zoomLevel) {
        post(() -> delegate.onMapZoomChanged(zoomLevel));
    }

    @Override
    public boolean onMapUIEvent(GLMapAnnotation.TouchType touchType, final MapSelectedPickable pickable,
            final GLMapAnnotation annotation) {
        if (touchType != GLMapAnnotation.TouchType.click) {
            return false;
        }
        post(() -> {
            if (annotation != null) {
                annotation.onTouch(0, 0, GLMapAnnotation.TouchType.click);
                delegate.onAnnotationClicked(annotation);
            } else if (pickable != null) {
                LatLon latLon = new LatLon();
                latLon.setLat(pickable.getLat());
                latLon.setLon(pickable.getLon());
                delegate.onMapClicked(latLon);
            }
        });
        return true;
    }

    @Override
    public void onMapUIGesture(final GLMapSurfaceView.GestureType type) {
        post(() -> {
            if (type == GLMapSurfaceView.GestureType.pan_end && centered) {
                centered = false;
                updateCenterButton();
                delegate.onNotCentered();
            }
            delegate.onGesture(type);
        });
    }

    @Override
    public void onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus mapLoadStatus) {
        if (mapLoadStatus == GLMapSurfaceView.MapLoadStatus.startRender) {
            post(delegate::onMapReady);
        } else if (mapLoadStatus == GLMapSurfaceView.MapLoadStatus.resizeRender) {
            post(delegate::onMapSizeChanged);
        }
    }

    // ---- helpers

    private View widgetView(MapWidget widget) {
        switch (widget) {
            case MW_CURRENTSTREET:
                return directionAndRoad;
            case MW_CENTERMAP_BTN:
                return recenterLayout;
            case MW_CENTERPOI_BTN:
                return locatePoi;
            case MW_ZOOMIN_BTN:
                return mapZoomIn;
            case MW_ZOOMOUT_BTN:
                return mapZoomOut;
            default:
                return locateRoute;
        }
    }

    private void updateCenterButton() {
        if (centered) {
            recenterLayout.setVisibility(centeredVisibility);
            if (centerButtonBackground != null) {
                recenterLayout.setBackground(centerButtonBackground);
            }
        } else {
            recenterLayout.setVisibility(notCenteredVisibility);
            if (notCenteredDrawable != 0) {
                recenterLayout.setBackground(drawable(notCenteredDrawable));
            }
        }
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : getResources().getDrawable(resId, null);
    }

    private Drawable pressable(int normal, int pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, drawable(pressed));
        states.addState(new int[]{}, drawable(normal));
        return states;
    }

    /**
     * A screen annotation drawn as a rounded label with one or more lines of text.
     */
    private class LabelAnnotation extends GLMapAnnotation {
        private final AnnotationStyle style;
        private final String[] lines;
        private final int[] colors;
        private final int[] sizes;
        private final int fillColor;
        private final int frameColor;
        private final int routeIndex;
        private final NavPanelModel.RouteAnnotationClickListener clickListener;

        LabelAnnotation(int id, LatLon position, AnnotationStyle style, String[] lines, int[] colors, int[] sizes,
                int fillColor, int frameColor, int routeIndex, NavPanelModel.RouteAnnotationClickListener clickListener) {
            super(null, id);
            this.style = style;
            this.lines = lines;
            this.colors = colors;
            this.sizes = sizes;
            this.fillColor = fillColor;
            this.frameColor = frameColor;
            this.routeIndex = routeIndex;
            this.clickListener = clickListener;
            setLocation(position);
        }

        @Override
        protected Bitmap toAnnotationBitmap() {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int width = ANNOTATION_SIZE;
            int height = 8;
            for (int i = 0; i < lines.length; i++) {
                paint.setTextSize(sizes[i]);
                width = Math.max(width, (int) paint.measureText(lines[i] == null ? "" : lines[i]) + 16);
                height += sizes[i] + 8;
            }
            height = Math.max(height, ANNOTATION_SIZE);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRoundRect(2, 2, width - 2, height - 2, 8, 8, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(isHighlight() ? 4 : 2);
            paint.setColor(frameColor);
            canvas.drawRoundRect(2, 2, width - 2, height - 2, 8, 8, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = 4;
            for (int i = 0; i < lines.length; i++) {
                paint.setTextSize(sizes[i]);
                paint.setColor(colors[i]);
                y += sizes[i] + 4;
                canvas.drawText(lines[i] == null ? "" : lines[i], width / 2f, y, paint);
            }
            setWidth(width);
            setHeight(height);
            return bitmap;
        }

        @Override
        public AnnotationType getAnnotationType() {
            return AnnotationType.screen;
        }

        @Override
        public AnnotationLayer getAnnotationLayer() {
            return AnnotationLayer.userDefinedFirst;
        }

        @Override
        public AnnotationStyle getAnnotationStyle() {
            return style;
        }

        @Override
        public boolean needRefresh() {
            return false;
        }

        @Override
        public boolean onTouch(int x, int y, TouchType touchType) {
            if (touchType == TouchType.click && clickListener != null) {
                clickListener.onRouteAnnotationClicked(routeIndex);
                return true;
            }
            return false;
        }
    }
}
