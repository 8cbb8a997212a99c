/*
 * Static helpers for the navigation screens. They read the last known location and turn distances,
 * durations, arrival times and phone numbers into display strings, using the user's unit setting
 * and the device clock format. Other helpers classify route traffic and compute a map bounding box
 * and the visible map rectangle. Others pick and launch a companion app from the installed
 * packages and the connected car brand, and read head-unit, registration and debug settings. Most
 * helpers read singletons such as the location manager, user profile, status managers and
 * application on every call, so results follow the current state rather than cached values.
 */
package com.fenvovel.lahaina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;

import androidx.core.util.Pair;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.map.HUMapDelegate;
import com.fenvovel.lahaina.model.SuggestionItem;
import com.fenvovel.lahaina.model.TimezoneMapper;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.spi.SPIDefinitions;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;
import com.fenvovel.scout.service.status.HandsetStatusService;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.ItemType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code><pre>
 * CLASS:
 *  LahainaUtils
 *
 * RESPONSIBILITIES:
 *  Provide utilities
 *
 *
 * </pre></code>
 */

public class LahainaUtils {
    /**
     * The private constructor blocks instantiation; every member is static.
     */
    private LahainaUtils() {
    }
    /**
     * Shared by formatPhoneNumber, isAppInstalled and openCompanionApp for debug output.
     */
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Simple class name, used as a prefix in the debug log messages.
     */
    private final static String TAG = LahainaUtils.class.getSimpleName();

    public static float zoomLevel;

    /**
     * Result of checkTrafficSeverity; the thresholds that choose each level are in that method.
     */
    public enum TrafficSeverity {
        LIGHT,
        MODERATE,
        HEAVY
    }

    /**
     * Builds a bounding box over annotations from sIndex inclusive to eIndex exclusive, as [min
     * lon, max lat, max lon, min lat], which is west, north, east, south. If the range is empty
     * the loop does not run and all four values stay 0. The array must hold at least eIndex
     * elements, each with a non-null location.
     */
    public static double[] getRectCoordinatesForAnnotations(GLMapAnnotation[] annotations , int sIndex , int eIndex)
    {
        double[] result = new double[4];
        result[0] = 0;
        result[1] = 0;
        result[2] = 0;
        result[3] = 0;
        int lastIndex = eIndex;


        for(int index = sIndex; index < lastIndex; index++ )
        {
            GLMapAnnotation  gLMapAnnotation = annotations[index];

            double x = gLMapAnnotation.getLocation().getLon();
            double y = gLMapAnnotation.getLocation().getLat();

            // A slot equal to 0 counts as not yet set, so it is seeded from the current
            // coordinate. Without this, the min and max below would compare against 0 and pull the
            // box toward the origin.
            if(isFloatingEqual(result[0], 0)) {
                result[0] = x;
            }

            if(isFloatingEqual(result[1], 0)) {
                result[1] = y;
            }


            if(isFloatingEqual(result[2], 0)) {
               result[2] = x;
            }

            if(isFloatingEqual(result[3], 0)) {
                result[3] = y;
            }


            // Example: (lon 10, lat 5) followed by (lon 12, lat 3) gives [10, 5, 12, 3].
            result[0] = Math.min(x,result[0]);
            result[1] = Math.max(y,result[1]);

            result[2] = Math.max(x,result[2]);
            result[3] = Math.min(y,result[3]);
        }

        return result;

    }

    /**
     * Gives "lat,lon" for the last known location, or an empty string when the location manager
     * has none.
     */
    public static String getLocation() {
        Location location = TnLocationManager.getInstance().getLastKnownLocation();
        return locationToString(location);
    }

    /**
     * Latitude comes first, then longitude, joined by a comma with Java's default double-to-string
     * form; a null location yields "".
     */
    public static String locationToString(Location location) {
        if (location != null) {
            return location.getLatitude() + "," + location.getLongitude();
        }
        return "";
    }

    /**
     * DistanceUtil measures meters from the last known location to the target, and convertDistance
     * then formats that value in the user's units.
     */
    public static String getDistance(LatLon to) {
        int distanceInMeters = DistanceUtil.getDistance(to, TnLocationManager.getInstance().getLastKnownLocation());
        return convertDistance(distanceInMeters);
    }

    /**
     * The units setting is read on every call, so a change in the user profile affects the next
     * formatted value.
     */
    public static String convertDistance(int distanceInMeters) {
        final UserProfileDao.UnitsType unitsType = UserProfileDao.getInstance().getUnitsType();
        return StringConverter.getInstance().convertDistance(TnApplication.application, distanceInMeters, unitsType);
    }

    /**
     * Same units lookup as convertDistance, but uses the converter's distance-to-turn formatting.
     */
    public static String getFormattedDistanceToTurn(int distanceInMeters) {
        final UserProfileDao.UnitsType unitsType = UserProfileDao.getInstance().getUnitsType();
        return StringConverter.getInstance().convertDistanceToTurn(TnApplication.application, distanceInMeters, unitsType);
    }

    /**
     * Splits the formatted distance at spaces: the first token is the number and the second is the
     * unit. If the string has no space, the unit is empty; any tokens after the second are
     * dropped.
     */
    public static Pair<String, String> getFormattedDistanceToDestinationForTopBar(int distanceInMeters) {
        String result = convertDistance(distanceInMeters);
        String[] elements = result.split(" ");
        String number = elements[0];
        String unit = elements.length > 1 ? elements[1] : "";
        return new Pair<>(number, unit);
    }

    /**
     * Assumes the location manager has a last known location; unlike locationToString, there is no
     * null branch here.
     */
    public static LatLon getCurrentLocation() {
        Location location = TnLocationManager.getInstance().getLastKnownLocation();

        LatLon p = new LatLon();
        p.setLat(location.getLatitude());
        p.setLon(location.getLongitude());

        return p;
    }

    /**
     * Copies latitude and longitude into a new LatLon; the location must be non-null.
     */
    public static LatLon toLatLon(Location location) {
        LatLon latLon = new LatLon();
        latLon.setLat(location.getLatitude());
        latLon.setLon(location.getLongitude());
        return latLon;
    }

    /**
     * Create a bitmap from the raw resource id with a fixed density of 133.
     *
     * @param context    The application context.
     * @param rawImageId The resource id of the raster image.
     * @return Bitmap image.
     */
    public static Bitmap createBitmapFromResource(Context context, int rawImageId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(rawImageId, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Scaling is off and the source and target densities are equal, so decoding does not
        // rescale to the screen density and the bitmap keeps the image's own pixel size.
        opts.inScaled = false;
        opts.inTargetDensity = 133;
        opts.inDensity = 133;
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), rawImageId, opts);
    }

    /**
     * Open the dialer with the given phone number.
     */
    public static void callNumber(Activity activity, String number) {
        // A null activity does nothing. ACTION_DIAL only opens the dialer with the number filled
        // in; it does not place the call.
        if (activity != null) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);    // dial
            // The number is appended to the "tel:" scheme as given, with no cleanup of spaces or
            // symbols.
            Uri uri = Uri.parse("tel:" + number);
            callIntent.setData(uri);
            activity.startActivity(callIntent);
        }
    }

    /**
     * Wraps an entity as a user Item, linked through its entity id. The modification time is set
     * to now and the metadata is left empty.
     */
    public static Item createItem(Entity entity) {
        Item item = new Item();

        item.setCorrelationId(entity.getEntityId());
        item.setName(entity.getName());
        item.setType(ItemType.ENTITY);
        item.setModifiedUtcTimestamp(getCurrentMillis());
        item.setMetadata("");

        return item;
    }

    /**
     * Maps a rating to a half-step bar image by exact match within the isFloatingEqual tolerance.
     * Any value not listed, such as 3.4 or 5, falls through to the last image; for example, 3.5
     * gives rating_bar_cell_3dot5.
     */
    public static int getImageForRating(double currentRating) {
        if (isFloatingEqual(currentRating, 0)) {
            return R.drawable.rating_bar_cell_0;
        }
        if (isFloatingEqual(currentRating, 1)) {
            return R.drawable.rating_bar_cell_1;
        }
        if (isFloatingEqual(currentRating, 1.5)) {
            return R.drawable.rating_bar_cell_1dot5;
        }
        if (isFloatingEqual(currentRating, 2)) {
            return R.drawable.rating_bar_cell_2;
        }
        if (isFloatingEqual(currentRating, 2.5)) {
            return R.drawable.rating_bar_cell_2dot5;
        }
        if (isFloatingEqual(currentRating, 3)) {
            return R.drawable.rating_bar_cell_3;
        }
        if (isFloatingEqual(currentRating, 3.5)) {
            return R.drawable.rating_bar_cell_3dot5;
        }
        if (isFloatingEqual(currentRating, 4)) {
            return R.drawable.rating_bar_cell_4;
        }
        if (isFloatingEqual(currentRating, 4.5)) {
            return R.drawable.rating_bar_cell_4dot5;
        }
        // default
        return R.drawable.rating_bar_cell_5;
    }

    public static String[] getGasPriceFromFacets(List<Facet> facets) {
        return FacetsUtil.getGasPriceFacets(facets);
    }

    /**
     * Favorite membership comes from the SPI service singleton at call time.
     */
    public static boolean isInFavorite(Entity entity) {
        SPIService spiService = SPIService.getSPIService();
        return spiService.isInFavorites(entity);
    }

    /**
     * Only checks that the number is non-empty and at least 7 characters long; the characters
     * themselves are not checked.
     */
    public static boolean isCallable(String phoneNumber) {
        return !TextUtils.isEmpty(phoneNumber) && (phoneNumber.length() >= 7);
    }

    /**
     * Format the input phone number if it's not formatted. Or else, return the original phone number.
     * External phone number may have its country code like: +1. It is removed.
     *
     * @param pn The input phone number.
     * @return The phone number can be IN the format (123) 456-7890
     */
    public static String formatPhoneNumber(Entity entity, String pn) {
        // Stays empty, and so "" is returned, when entity is null or no number is available.
        StringBuilder formatedPhoneNumber = new StringBuilder();
        String externalPhoneNumber = null;
        if (entity != null) {
            externalPhoneNumber = entity.getPhoneNumber();
        }
        // A non-empty number stored on the entity takes priority over the pn argument.
        if (!TextUtils.isEmpty(externalPhoneNumber)) {
            pn = externalPhoneNumber;
        }
        if (entity != null && !TextUtils.isEmpty(pn)) {
            // Input that already looks like "(123) 456-7890" is returned unchanged. pn needs at
            // least five characters here, because index 4 is read.
            if ((pn.charAt(0) == '(') && (pn.charAt(4) == ')')) {
                // no processing
                //  if the phone number starts with "(" and the character at index 4 is ")".
                return pn;
            } else {
                logger.debug("JW {} - formatPhoneNumber: {}", TAG, pn);
                // For external POIs that contain "+1", the first two characters are dropped, on
                // the assumption that the country code is at the start.
                if (EntityUtil.isExternalPOI(entity) && pn.contains("+1")) {
                    // External phone number has its country code (+1). We should remove it.
                    pn = pn.substring(2);
                }
                // Splits into 3, 3 and the rest, so "1234567890" becomes "(123) 456-7890". The
                // number needs at least six characters at this point, or substring throws.
                formatedPhoneNumber.append("(").append(pn.substring(0, 3)).append(") ").append(pn.substring(3, 6)).append("-").append(pn.substring(6));
            }
        }

        return formatedPhoneNumber.toString();
    }


    /**
     * Get the phone number received from external source first.
     * If the external source does not have any phone number, then return phone number used in navigation.
     * Otherwise, return phone number passed from POI page.
     *
     * @param poiPhoneNumber The phone number passed from POI page.
     * @return The phone number to call.
     */
    public static String getPhoneNumberForCallAfterPhoneDataMashUpCheck(String poiPhoneNumber) {
        // Only fills in a missing POI number. It prefers the number from the external source, then
        // the one used in navigation; if both are empty the original empty value is returned.
        if (TextUtils.isEmpty(poiPhoneNumber)) {
            String mashupManagerReceived = DataMashupManager.getDataMashupManager().getPhoneNumberReceivedFromExternalSource();
            String mashupManagerUsed = DataMashupManager.getDataMashupManager().getPhoneNumberUsedInNavigation();
            if (!TextUtils.isEmpty(mashupManagerReceived)) {
                poiPhoneNumber = mashupManagerReceived;
            } else if (!TextUtils.isEmpty(mashupManagerUsed)) {
                poiPhoneNumber = mashupManagerUsed;
            }
        }
        return poiPhoneNumber;
    }

    /**
     * Reads the device's 12/24-hour setting through the application context.
     */
    private static boolean is24HourFormat() {
        return DateFormat.is24HourFormat(TnApplication.application);
    }

    /**
     * Uses the device's clock format setting.
     */
    public static Pair<String, String> getFormattedTimeAtDestination(LatLon location, long travelTimeSeconds) {
        return getFormattedTimeAtDestination(location, travelTimeSeconds, is24HourFormat());
    }

    public static Pair<String, String> getFormattedTimeAtDestination(LatLon location, long travelTimeSeconds, boolean is24HourFormat) {

        // Maps the destination coordinates to a time-zone id. If the Joda provider has no zone for
        // that id, an empty pair is returned.
        String timezone = TimezoneMapper.latLngToTimezoneString(location.getLat(), location.getLon());
        DateTimeZone destinationTimeZone = DateTimeZone.getProvider().getZone(timezone);
        if (destinationTimeZone == null) {
            return new Pair<>("", "");
        }

        // Resets Joda's process-wide default zone to the JVM default on each call, so the device
        // offset below reflects the current system zone.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));

        // Difference between the destination's UTC offset and the device's UTC offset at the
        // current instant, in milliseconds. Example: destination UTC-5 and device UTC-8 give +3
        // hours.
        int offset = destinationTimeZone.toTimeZone().getOffset((new Date()).getTime())
                - DateTimeZone.getDefault().toTimeZone().getOffset((new Date()).getTime());

        String pattern = "h:mm";
        if (is24HourFormat) {
            pattern = "HH:mm";
        }
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);

        // Shifts the instant by the zone difference, so printing it in the device zone shows
        // destination wall-clock time. Example: 10:00 on the device, +3 hours and 1800 s of travel
        // print "1:30" with "pm".
        DateTime arrivalTime = new DateTime().withMillis(getCurrentMillis() + offset + TimeUnit.SECONDS.toMillis(travelTimeSeconds));
        String amPm = "";
        // The "h:mm" pattern has no marker, so a lowercase am/pm is worked out from the hour; in
        // 24-hour mode it stays empty.
        if (!is24HourFormat) {
            if (arrivalTime.getHourOfDay() < 12) {
                amPm = "am";
            } else {
                amPm = "pm";
            }
        }

        return new Pair<>(formatter.print(arrivalTime), amPm);
    }

    /**
     * Single source of the current time for createItem and arrival-time calculations.
     */
    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Format duration into an "h:mm" or minutes value together with its unit.
     *
     * @param duration Duration in seconds.
     */
    public static Pair<String, String> formatDurationForTopBar(long duration) {
        StringBuilder eta = new StringBuilder();
        String unit;
        // Zero shows as "0" minutes, and any duration from 1 to 59 seconds shows as "1".
        if (duration == 0) {
            unit = TnApplication.application.getString(R.string.arg_minute);
            eta.append(0);
        } else if (duration < TimeUnit.MINUTES.toSeconds(1)) {
            unit = TnApplication.application.getString(R.string.arg_minute);
            eta.append(1);
        } else {
            // Splits the duration into hours and leftover minutes; a partial minute rounds up
            // below. Example: 3725 s gives 1 h, 2 min and 5 s left, so minutes become 3 and the
            // result is "1:03".
            long hours = TimeUnit.SECONDS.toHours(duration);
            long minutes = TimeUnit.SECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);

            long remainSec = duration - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);
            // If one or more second left, round up it.
            if (remainSec != 0) {
                minutes += 1;
            }

            // To make a case 1h 60min
            if (minutes == TimeUnit.HOURS.toMinutes(1)) {
                minutes = 0;
                hours += 1;
            }
            // With at least one hour, the result is "h:mm" with two-digit minutes; the singular
            // hour unit is used only when the hour count is 1.
            if (hours >= 1) {
                unit = hours >= 2 ? TnApplication.application.getString(R.string.arg_hours) : TnApplication.application.getString(R.string.arg_hour);
                eta.append(hours)
                        .append(":")
                        .append(minutes < 10 ? "0" + minutes : minutes);
            } else {
                // Under an hour, only the rounded minutes are shown.
                unit = TnApplication.application.getString(R.string.arg_minute);
                eta.append(minutes);
            }
        }

        return new Pair<>(eta.toString(), unit);
    }

    /**
     * The value comes from the secret setting "traffic refresh interval". If that is empty, the
     * fixed default is returned; text that is not a number makes parseInt throw
     * NumberFormatException.
     */
    public static int getTrafficRefreshInterval() {
        String trafficRefreshInterval = SecretSettingsDao.getInstance().getSettings("traffic refresh interval");
        if (!TextUtils.isEmpty(trafficRefreshInterval)) {
            return Integer.parseInt(trafficRefreshInterval);
        }
        return 300000;
    }

    /**
     * Format duration into cn_hrs(hr) cn_minutes(min) or cn_hrs(hr).
     *
     * @param duration Duration in seconds.
     */
    public static String formatDuration(long duration) {
        // Rounding matches formatDurationForTopBar: a partial minute rounds up, and 60 minutes
        // carry into the hour.
        String hoursUnit = TnApplication.application.getString(R.string.arg_hr);
        String minutesUnit = TnApplication.application.getString(R.string.arg_minute);
        long hours = TimeUnit.SECONDS.toHours(duration);
        long minutes = TimeUnit.SECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);

        long remainSec = duration - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);
        // If one or more second left, round up it.
        if (remainSec != 0) {
            minutes += 1;
        }

        // To make a case 1h 60min
        if (minutes == TimeUnit.HOURS.toMinutes(1)) {
            minutes = 0;
            hours += 1;
        }

        StringBuilder eta = new StringBuilder();
        // Whole hours print as "N unit". Below 20 hours, hours and minutes print with no space
        // between each number and its unit. From 20 hours up, minutes are folded into the hour
        // count.
        if (hours > 0) {
            if (minutes == 0) {
                eta.append(hours).append(" ").append(hoursUnit);
            } else {
                if (hours < 20) {
                    eta.append(hours)
                            .append(hoursUnit)
                            .append(" ")
                            .append(minutes)
                            .append(minutesUnit);
                } else {
                    // For 20 hours or more, minutes are dropped: more than 30 minutes adds one hour.
                    if (minutes > 30) {
                        // Exactly 30 minutes is not above 30, so it keeps the lower hour. Example:
                        // 20 h 50 min prints 21 with the hour unit.
                        eta.append(hours + 1)
                                .append(" ")
                                .append(hoursUnit);
                    } else {
                        eta.append(hours)
                                .append(" ")
                                .append(hoursUnit);
                    }
                }
            }
        } else {
            // Under an hour, 0 minutes shows as 1, so a zero duration still reads as one minute.
            eta.append(minutes == 0 ? 1 : minutes).append(" ").append(minutesUnit);
        }

        return eta.toString();
    }

    /**
     * The displayed trip time is travel time plus traffic delay, formatted by formatDuration.
     */
    public static String getEta(Route route) {
        return formatDuration(route.getRouteInfo().getTravelTimeInSeconds() + route.getRouteInfo().getTrafficDelayInSeconds());
    }

    /**
     * Same sum as getEta but in raw seconds; the two ints are added as int and then widened to
     * long.
     */
    public static long getDurationFromRouteInSeconds(Route route) {
        return route.getRouteInfo().getTravelTimeInSeconds() + route.getRouteInfo().getTrafficDelayInSeconds();
    }

    public static String getDistance(Route route) {
        return convertDistance(route.getRouteInfo().getTravelDistanceInMeters());
    }

    public static String getName(Entity entity) {
        return AddressUtil.displayPoiNameWithLabel(entity);
    }

    /**
     * True only when the list already holds a "recent" item for the same entity id. Items with no
     * entity or no id never count as duplicates.
     */
    public static boolean checkDuplicateSuggestionItem(List<SuggestionItem> results, SuggestionItem item) {
        if ((item.getEntity() != null) && (item.getEntity().getEntityId() != null)) {
            for (SuggestionItem result : results) {
                if ((result.getEntity() != null) && (result.getEntity().getEntityId() != null)
                        && result.getEntity().getEntityId().equals(item.getEntity().getEntityId())
                        && result.getType().equals(SuggestionItem.SuggestionType.recent)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delay is taken as a percentage of travel time, using integer division. HEAVY means more than
     * 40% and more than 5 delay minutes, MODERATE means 26–40% with the same minute rule, and
     * anything else is LIGHT. Example: travel 1200 s and delay 420 s give 35% and 7 minutes, so
     * MODERATE.
     */
    public static TrafficSeverity checkTrafficSeverity(Route route ) {
        int trafficDelay = route.getRouteInfo().getTrafficDelayInSeconds();
        int travelTime = route.getRouteInfo().getTravelTimeInSeconds();

        int trafficDelayMinutes = (int) TimeUnit.SECONDS.toMinutes(trafficDelay);
        // A zero travel time gives 0% instead of dividing by zero, so such routes are LIGHT.
        int percentage =(travelTime != 0) ? (trafficDelay * 100) / travelTime : 0;

        if ((percentage > 25) && (trafficDelayMinutes > 5)) {
            if (percentage <= 40) {
                return TrafficSeverity.MODERATE;
            } else {
                return TrafficSeverity.HEAVY;
            }
        } else {
            return TrafficSeverity.LIGHT;
        }
    }

    /**
     * Absolute tolerance of 1e-7, not relative, so it suits small values such as ratings and
     * coordinates.
     */
    public static boolean isFloatingEqual(float a, float b) {
        return Math.abs(a - b) < 0.0000001f;
    }

    /**
     * The double overload uses the same float constant, widened to double.
     */
    public static boolean isFloatingEqual(double a, double b) {
        return Math.abs(a - b) < 0.0000001f;
    }

    /**
     * Map area inset by padding on every side. The top is also pushed down by the navi_top_offset
     * dimension, so routes are not drawn under the top bar.
     */
    public static Rect getMapRectForShowingRoutes(int padding, HUMapDelegate hudelg) {
        return new Rect(padding, (TnApplication.application.getResources().getDimensionPixelSize(R.dimen.navi_top_offset) + padding),
                 hudelg.getMapWidth() - padding , hudelg.getMapHeight() - padding);
    }


    /**
     * Formats a distance value: values below 1000 are returned as is, values above 1,000,000
     * in millions followed by M, and the rest in thousands followed by k. One decimal is kept
     * only below 10k when the value is not a whole number of thousands.
     *
     * @param distanceValue The value to format.
     * @return The formatted value.
     */
    public static String format(int distanceValue) {
        // Values below 1000, negatives included, are returned as plain digits.
        if (distanceValue < 1000) {
            return Integer.toString(distanceValue);
        }
        if( distanceValue > 1000000){
            // Shown in whole millions, rounded. Example: 2,600,000 becomes "3M". Exactly 1,000,000
            // is not above the limit and goes to the thousands path.
            return String.format(Locale.US,"%.0fM", distanceValue/(1e6));
        }
        // value is the distance in thousands; for example, 2500 gives 2.5. toCut is true when
        // value is not a whole number.
        double value = distanceValue / 1e2 / 10;
        boolean toCut = Double.compare(value * 1e1 % 1e1, 0) != 0;
        if ( value < 1000) {
            // For 10k and above, or whole thousands, the integer part is kept and the decimals are
            // cut off (12,700 gives "12k", 3000 gives "3k"). Otherwise one decimal is kept, so
            // 2500 gives "2.5k".
            if( value > 99.9  || !toCut || value > 9.99){
                return (int) value * 10 / 10 +"k";
            }else {
                return String.format(Locale.US, "%.1fk", value);
            }
        } else {
            // Reached only at exactly 1,000,000, which gives "1000.0k".
            return value+"k";
        }
    }

    /**
     * Which companion app getCappToUse chose; NONE means nothing suitable to open.
     */
    public enum CappToUse {
        TOYOTA,
        LEXUS,
        NONE
    }


    /**
     * A package counts as installed when getPackageInfo does not throw NameNotFoundException; the
     * exception is only logged at debug level.
     */
    private static boolean isAppInstalled(PackageManager packageManager, String packageName) {
        boolean isInStalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInStalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            logger.debug("{} -> companion app is installed exception: {}", TAG, e.getMessage());
        }

        return isInStalled;
    }

    public static void openCompanionApp(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        Intent launchIntent = null;

        // The chosen constant picks the package whose launch intent is requested; NONE leaves the
        // intent null, so nothing is started.
        switch (getCappToUse(packageManager)) {
            case TOYOTA:
                launchIntent = packageManager.getLaunchIntentForPackage("com.toyota.oneapp");
                break;

            case LEXUS:
                launchIntent = packageManager.getLaunchIntentForPackage("com.lexus.oneapp");
                break;

            case NONE:
                break;
        }

        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The app is started only if at least one activity resolves the launcher intent.
            List<ResolveInfo> list = packageManager.queryIntentActivities(launchIntent, 0);
            if (!list.isEmpty()) {
                logger.debug("{} open companion app", TAG);
                activity.startActivity(launchIntent);
            }
        }
    }

    public static void sendUserToGooglePlayStoreCompanionAppPage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store page is chosen by the connected car brand. setPackage then limits the intent
        // to the store app, so startActivity throws ActivityNotFoundException if that app is
        // absent.
        if (isUserDrivingAToyotaCar()) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.toyota.oneapp"));
        } else if (isUserDrivingALexusCar()) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lexus.oneapp"));
        }
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }

    /**
     * Checks both companion packages. The car brand sets the preference, and the other installed
     * app is the fallback; for example, a car of the second brand with only the first brand's app
     * returns the first brand's constant. With neither app installed, or an unmatched brand, the
     * result is NONE.
     */
    public static CappToUse getCappToUse(PackageManager packageManager) {
        boolean isToyotaCompanionAppInstalled = isAppInstalled(packageManager, "com.toyota.oneapp");
        boolean isLexusCompanionAppInstalled = isAppInstalled(packageManager, "com.lexus.oneapp");
        if ((isToyotaCompanionAppInstalled || isLexusCompanionAppInstalled)) {
            if (isUserDrivingAToyotaCar()) {
                return isToyotaCompanionAppInstalled ? CappToUse.TOYOTA : CappToUse.LEXUS;
            } else if (isUserDrivingALexusCar()) {
                return isLexusCompanionAppInstalled ? CappToUse.LEXUS : CappToUse.TOYOTA;
            }
        }

        return CappToUse.NONE;
    }

    public static boolean isUserDrivingAToyotaCar() {
        // The brand comes from the head-unit status manager at call time.
        return (SPIHUStatusManager.getInstance().getCarBrand() == SPIDefinitions.CarBrand.Toyota);
    }

    public static boolean isUserDrivingALexusCar() {
        return (SPIHUStatusManager.getInstance().getCarBrand() == SPIDefinitions.CarBrand.Lexus);
    }

    public static boolean isHUConnected() {
        SPIDefinitions.HUConnectionStatus huStatus = SPIHUStatusManager.getInstance().getHuConnectionStatus();
        // Any status other than NotConnected counts as connected.
        return huStatus != SPIDefinitions.HUConnectionStatus.NotConnected;
    }

    public static boolean isUsbAccessoryConnectedToHu() {
        final TnApplication application = (TnApplication) TnApplication.application;
        // Connected means the application has stored a non-empty accessory manufacturer.
        return !TextUtils.isEmpty(application.getUsbAccessoryManufacturer());
    }

    public static String getUsbAccessoryManufacturer(Intent intent) {
        final UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
        // Null when the intent carries no USB accessory extra.
        return accessory == null ? null : accessory.getManufacturer();
    }

    /**
     * Format time in "HH:mm a" format
     *
     * @param timeInMilli To be formatted value of time in milli second
     * @return "HH:mm a" format of time
     */
    public static String getFormattedTime(long timeInMilli) {
        // 24-hour hours followed by an AM/PM marker, in the default locale and time zone; for
        // example, 14:05 gives "14:05 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a");
        return sdf.format(new Date(timeInMilli));
    }

    public static boolean isUserRegistered() {
        HandsetStatusService.RegistrationStatus status = HandsetStatusService.getInstance().getRegistrationStatus();
        // Every status except NOT_REGISTRATED counts as registered; isUserNotRegistered is its
        // exact complement.
        return HandsetStatusService.RegistrationStatus.NOT_REGISTRATED != status;
    }

    public static boolean isUserNotRegistered() {
        return HandsetStatusService.RegistrationStatus.NOT_REGISTRATED == HandsetStatusService.getInstance().getRegistrationStatus();
    }

    public static String filterAllNonEmojiCharacters(String text) {
        if (TextUtils.isEmpty(text)){
            return "";
        }

        // Double quotes are replaced with "?" before the character-class filter, which would
        // otherwise keep them as punctuation.
        text = text.replaceAll("\"", "?");
        // Characters outside letters, marks, digits, punctuation, separators, format characters,
        // surrogates, supplementary characters, whitespace and the listed symbols become "?".
        // Supplementary characters are kept so that emoji stored as surrogate pairs pass through.
        return text.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\x{10000}-\\x{10FFFF}\\s\u00d7\u00f7=\u20ac$|~<>`+\u00a3\u00a5^\u20a9]", "?");
    }

    public static boolean isZoomLevelDebugPreferenceOn() {
        String zoomLevelDebugPreferenceString = SecretSettingsDao.getInstance().getSettings("zoomLevelDebug");
        // Only the exact, case-sensitive text "true" turns the zoom-level debug setting on; a
        // missing value counts as off.
        return Boolean.TRUE.toString().equals(zoomLevelDebugPreferenceString);
    }
}
