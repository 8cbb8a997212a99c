package com.fenvovel.scout.module.spi.map;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * This class represents longitude and latitude pair for a geographic point on the global map. The
 * value is expressed in a larger integer value for the convenience of storage and transmission.
 */
public class EarthPos implements Serializable {
    /**
     * These values are applied while performing scale from real lat/lon value to internal stored
     * value. The extra 0.5 is applied for rounding.
     */
    public static float DDS_FSCALE_FACTOR = 1000000f;
    public static double DDS_SCALE_FACTOR = 1000000.0;

    /**
     * Six fraction digits match the 1e6 scale, so the strings show every stored digit.
     */
    static DecimalFormat myformat = new DecimalFormat("0.000000");
    /**
     * -1 means no zoom was given, and the two-argument constructor passes it.
     */
    private int zoom = -1;
    //These values contain the scaled latitude and longitude values.
    private int longitude;
    private int latitude;

    /**
     * Convenience constructor for this class. Performs the scale from input value to the internal
     * stored one. This version of constructor will not be given the zoom factor.
     *
     * @param longitude longitude value in degrees.
     * @param latitude  latitude value in degrees.
     */
    public EarthPos(double longitude, double latitude) {
        this(longitude, latitude, -1);
    }

    /**
     * Each coordinate is scaled by 1e6 and rounded half away from zero, since the int cast
     * truncates toward zero. Example: 37.1234567 gives 37123456.7 + 0.5, stored as 37123457;
     * -122.0000004 gives -122000000.9, stored as -122000000.
     */
    public EarthPos(double longitude, double latitude, int zoom) {
        //Pad 0.5 when doing scale, so that number can be rounded after converting to int value.
        if (longitude > 0) {
            this.longitude = (int) (longitude * DDS_SCALE_FACTOR + 0.5);
        }
        else {
            this.longitude = (int) (longitude * DDS_SCALE_FACTOR - 0.5);
        }
        if (latitude > 0) {
            this.latitude = (int) (latitude * DDS_SCALE_FACTOR + 0.5);
        }
        else {
            this.latitude = (int) (latitude * DDS_SCALE_FACTOR - 0.5);
        }
        this.zoom = zoom;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int z) {
        zoom = z;
    }

    public double getLongitude() {
        return (longitude * 1.0 / DDS_SCALE_FACTOR);
    }

    public double getLatitude() {
        return (latitude * 1.0 / DDS_SCALE_FACTOR);
    }

    public String getLongitudeString() {
        return myformat.format(longitude * 1.0 / DDS_FSCALE_FACTOR);
    }

    public String getLatitudeString() {
        return myformat.format(latitude * 1.0 / DDS_FSCALE_FACTOR);
    }

    public GlobalPos convert2GlobalPos() {
        double posX, posY;
        posX = (longitude * 1.0 / DDS_SCALE_FACTOR + 180.0) / 360.0;
        // x maps longitude -180..180 onto 0..1, so 90 gives 0.75. y is the Mercator projection
        // scaled so the equator gives 0.5 and northern latitudes give smaller values.
        posY = (0.5 - Math.log(Math.tan(((latitude * 1.0 / DDS_SCALE_FACTOR + 90.0) * Math.PI / 360.0))) / 2 / Math.PI);
        return new GlobalPos(posX, posY);
    }

    /**
     * Convenience method to print everything in one string.
     *
     * @return returns comma separated string containing latitude and longitude. Useful for logging
     * purpose.
     */
    public String getLatLonString() {
        return (getLatitudeString() + "," + getLongitudeString());
    }

    public ScreenPoint getScreenPoint(int zoomLevel) {
        return convert2GlobalPos().getScreenPoint(zoomLevel);
    }

    public String toString() {
        return getLatLonString();
    }
}
