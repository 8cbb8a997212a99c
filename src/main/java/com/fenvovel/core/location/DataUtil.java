package com.fenvovel.core.location;

/**
 * Flat-earth geometry on the integer coordinates of the route simulation, which are degrees times
 * 100000. Over the short gaps between shape points a longitude difference shrinks by the cosine of
 * the latitude, and both differences are then measured in the same unit (1e-5 degree of latitude,
 * about 1.11 m), the unit the simulation walks in.
 */
public class DataUtil {

    /** The fixed-point scale of {@link #getCosLat(int)}: a cosine of 1 is this value. */
    private static final int COS_SCALE = 1 << 16;

    private DataUtil() {
    }

    /**
     * @param lat latitude in 1e-5 degrees
     * @return the cosine of the latitude, times 65536
     */
    public static int getCosLat(int lat) {
        return (int) Math.round(Math.cos(Math.toRadians(lat / 100000.0)) * COS_SCALE);
    }

    /**
     * @param dLat latitude difference in 1e-5 degrees
     * @param dLon longitude difference in 1e-5 degrees
     * @param cosLat the cosine of the latitude, as {@link #getCosLat(int)} gives it
     * @return the distance in 1e-5 degrees of latitude, rounded
     */
    public static int gpsDistance(int dLat, int dLon, int cosLat) {
        double dx = (double) dLon * cosLat / COS_SCALE;
        return (int) Math.round(Math.sqrt((double) dLat * dLat + dx * dx));
    }

    /**
     * @return the heading from the first point to the second in whole degrees clockwise from north,
     *         0 to 359; 0 when the points are the same
     */
    public static int bearing(int lat1, int lon1, int lat2, int lon2) {
        int cosLat = getCosLat((int) (((long) lat1 + lat2) / 2));
        double dx = (double) (lon2 - lon1) * cosLat / COS_SCALE;
        double dy = lat2 - lat1;
        if (dx == 0 && dy == 0) {
            return 0;
        }
        int degrees = (int) Math.round(Math.toDegrees(Math.atan2(dx, dy)));
        return (degrees + 360) % 360;
    }
}
