package com.fenvovel.map.vo;

import com.fenvovel.foundation.vo.BaseServiceRequest;

/**
 * Asks for one vector map tile by its x, y tile numbers and zoom level.
 */
public class VectorMapRequest extends BaseServiceRequest {

    private int x;

    private int y;

    private int zoomLevel;

    public VectorMapRequest() {
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
