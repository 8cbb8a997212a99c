/*
 * Base for map annotations drawn by the native engine. A subclass supplies the picture through
 * toAnnotationBitmap, along with the type, layer, style, refresh and touch answers;
 * toAnnotationData turns that picture into a flipped RGBA byte array and records its size. The
 * engine-side graphic, annotation and pickable ids have package-private setters. Only some fields
 * travel through a Parcel, and the Parcel constructor must read them in the order writeToParcel
 * writes them.
 */
package com.fenvovel.map.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.LatLon;

public abstract class GLMapAnnotation implements Parcelable {
    private LatLon latLon;

    /**
     * Holds the constructor's annotationId argument, which is separate from the long annotationId
     * field.
     */
    protected int id;

    private boolean isHighlight;

    private long graphicId;

    private long annotationId;

    private long pickableId;

    protected Activity activity;

    /**
     * Stays -1 until set; GLMapImageAnnotation sets both when it prepares its bitmap.
     */
    private int width = -1;
    private int height = -1;

    /**
     * Filled by toAnnotationData from the last converted bitmap and 0 before that.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    private String style;

    private boolean isEnabled;
    private boolean clickable = true;

    private double coordX = 0;
    private double coordY = 0;
    private double coordWidth = 1;
    private double coordHeight = 1;

    private boolean isRotated;

    private AnnotationVerticalAlignment alignment = AnnotationVerticalAlignment.annotationAlignBottom;

    public GLMapAnnotation(Activity activity, int annotationId) {
        this.activity = activity;
        this.id = annotationId;
    }

    /**
     * Reads in the same order as writeToParcel; every other field keeps its initializer, so
     * activity and latLon are null and alignment is bottom.
     */
    protected GLMapAnnotation(Parcel in) {
        id = in.readInt();
        graphicId = in.readLong();
        annotationId = in.readLong();
        width = in.readInt();
        height = in.readInt();
        style = in.readString();
        // Highlight travels as an int, and any positive value means true.
        isHighlight = in.readInt() > 0 ? true : false;
        pickableId = in.readLong();
    }

    public final byte[] toAnnotationData() {
        Bitmap bitmap = toAnnotationBitmap();

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        int pixelSize = bitmapWidth * bitmapHeight;
        int[] pixels = new int[pixelSize];
        // getPixels fills one packed ARGB int per pixel, row by row, with a stride of bitmapWidth.
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        // flip rows vertically and reorder ARGB pixels into the engine's byte layout
        byte[] annotationData = new byte[pixelSize * 4];
        for (int y = bitmapHeight - 1; y >= 0; y--) {
            for (int x = 0; x < bitmapWidth; x++) {
                // Output row y takes source row bitmapHeight - 1 - y, so the image is stored with
                // its bottom row first.
                int xy = x + (bitmapHeight - 1 - y) * bitmapWidth;
                int rgbaXY = x + y * bitmapWidth;
                // Bytes go R, G, B, A, so 0x80FF0000 becomes 0xFF, 0x00, 0x00, 0x80; the alpha
                // shift keeps the sign bits, but the byte cast keeps only the low eight.
                annotationData[rgbaXY * 4 + 2] = (byte) (pixels[xy] & 0x0000ff);
                annotationData[rgbaXY * 4 + 1] = (byte) ((pixels[xy] & 0x00ff00) >> 8);
                annotationData[rgbaXY * 4] = (byte) ((pixels[xy] & 0xff0000) >> 16);
                annotationData[rgbaXY * 4 + 3] = (byte) ((pixels[xy] & 0xff000000) >> 24);
            }
        }
        // The bitmap from toAnnotationBitmap is recycled here, so the subclass gives up ownership
        // and the bitmap can't be drawn afterwards.
        bitmap.recycle();
        return annotationData;
    }

    protected abstract Bitmap toAnnotationBitmap();

    public enum AnnotationType {
        fixed, billboard, sprite, splatted, screen, display2D
    }

    public enum AnnotationVerticalAlignment {
        annotationAlignTop, // the anchor of annotation is top middle point
        annotationAlignCenter, // the anchor of annotation is center
        annotationAlignBottom // the anchor of annotation is bottom middle point
    }

    public enum TouchType {
        down, // touch down
        click, // click
        longClick, // long press
        move, // touch move
        cancel // touch cancel
    }

    public enum AnnotationStyle {
        screenAnnotationPopup, // popup style
        screenAnnotationPin, // pin style
        screenAnnotationFlag, // flag style
        spriteAnnotationFlag, // sprite flag style
        spriteIncident, // traffic incidents
        screenAnnotationCurrentLocation, // current location
        display2DAnnotationHomeWork
        // home and work annotation
    }

    public enum AnnotationLayer {
        noLayer, // indicate this annotation is not added to any layer
        tilePoiLayer,
        poiLayer,
        trafficIncident, // traffic information
        trafficCamera, // traffic information
        trafficSpeedTrap, // traffic information
        routeWayPoint, // navigation route
        vehicle, // indicate vehicle annotation
        userDefinedFirst, // user defined layers
        userDefinedSecond,
        userDefineThird
    }

    /**
     * Get this annotation type
     */
    public abstract AnnotationType getAnnotationType();

    public abstract AnnotationLayer getAnnotationLayer();

    public abstract AnnotationStyle getAnnotationStyle();

    public abstract boolean needRefresh();

    public abstract boolean onTouch(int x, int y, TouchType touchType);

    public LatLon getLocation() {
        return latLon;
    }

    public void setLocation(LatLon latLon) {
        this.latLon = latLon;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setIsHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
    }

    long getGraphicId() {
        return graphicId;
    }

    /**
     * The engine-side ids are set only by code in this package.
     */
    void setGraphicId(long graphicId) {
        this.graphicId = graphicId;
    }

    long getAnnotationId() {
        return annotationId;
    }

    long getPickableId() {
        return pickableId;
    }

    void setAnnotationId(long annotationId) {
        this.annotationId = annotationId;
    }

    void setPickableId(long pickableId) {
        this.pickableId = pickableId;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Horizontal anchor offset of half the width, using integer division: width 63 gives 31, and
     * the unset width -1 gives 0.
     */
    public int getX() // for align center
    {
        return getWidth() / 2;
    }

    /**
     * Vertical anchor offset by alignment; for height 40, bottom gives 0, center 20 and top 40.
     */
    public int getY() {
        if (alignment == AnnotationVerticalAlignment.annotationAlignBottom) {
            return 0;
        } else if (alignment == AnnotationVerticalAlignment.annotationAlignCenter) {
            return getHeight() / 2;
        } else {
            return getHeight();
        }

    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(graphicId);
        dest.writeLong(annotationId);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(style);
        dest.writeInt(isHighlight ? 1 : 0);
        dest.writeLong(pickableId);
    }

    protected int getBitmapWidth() {
        return bitmapWidth;
    }

    protected int getBitmapHeight() {
        return bitmapHeight;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public double getCoordX() {
        return coordX;
    }

    public double getCoordY() {
        return coordY;
    }

    public double getCoordWidth() {
        return coordWidth;
    }

    public double getCoordHeight() {
        return coordHeight;
    }

    public boolean isRotated() {
        return isRotated;
    }

}
