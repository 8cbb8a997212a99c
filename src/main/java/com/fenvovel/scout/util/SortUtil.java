/*
 * Sorts a list of user items in place by name, by distance from the last known device location, or
 * by most recent time. Time sorting uses a given system marker's modification time when present
 * and can swap in an event's own time. getLatLon and getUpdateTimeForItem supply the per-item
 * values that the comparator compares.
 */
package com.fenvovel.scout.util;

import android.location.Location;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.user.vo.ItemMarker;
import com.fenvovel.user.vo.MarkerType;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SortUtil {
    private SortUtil() {
    }

    public static void sort(ArrayList<UserItem> items,
            final UserItem.OrderBy order,
            final boolean eventFilter,
            final SystemMarker marker) {
        Collections.sort(items, new Comparator<UserItem>() {
            @Override
            public int compare(UserItem lhs, UserItem rhs) {
                switch (order) {
                    // Names are compared upper-cased in the US locale, so the order ignores case.
                    case alphabet: {
                        String lhsName = lhs.getItem().getName().toUpperCase(Locale.US);
                        String rhsName = rhs.getItem().getName().toUpperCase(Locale.US);
                        // empty names sort as a blank; names starting with a letter come first
                        lhsName = lhsName.length() == 0 ? " " : lhsName;
                        rhsName = rhsName.length() == 0 ? " " : rhsName;
                        char lhsChar = lhsName.charAt(0);
                        char rhsChar = rhsName.charAt(0);
                        // For example, "apple" against "3M" compares 'A', a letter, with '3',
                        // which is not, and returns -1, so "apple" sorts first. Two letters, or
                        // two non-letters, fall through to a plain string comparison.
                        if (Character.isLetter(lhsChar) && !Character.isLetter(rhsChar)) {
                            return -1; // lhs, which is a letter, is before rhs, which is not
                        } else if (!Character.isLetter(lhsChar) && Character.isLetter(rhsChar)) {
                            return 1; // lhs, which is not a letter, is after rhs, which is
                        }
                        return lhsName.compareTo(rhsName);
                    }
                    case distance: {
                        LatLon lhsLatLon, rhsLatLon;
                        // The location is fetched again on every comparison. If it is null, both
                        // distances stay 0, every pair compares equal, and Collections.sort, being
                        // stable, keeps the original order.
                        Location currentLocation = TnLocationManager.getInstance()
                                .getLastKnownLocation();
                        int lhsDistance = 0;
                        int rhsDistance = 0;
                        if (currentLocation != null) {
                            lhsLatLon = SortUtil.getLatLon(lhs);
                            rhsLatLon = SortUtil.getLatLon(rhs);
                            lhsDistance = DistanceUtil
                                    .getDistance(lhsLatLon, currentLocation);
                            rhsDistance = DistanceUtil
                                    .getDistance(rhsLatLon, currentLocation);
                        }
                        // Smaller distance sorts first, giving nearest-first order.
                        if (lhsDistance > rhsDistance) {
                            return 1;
                        } else if (lhsDistance == rhsDistance) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                    case time: {
                        long lhsTime = getUpdateTimeForItem(lhs, marker);
                        // With eventFilter set, an Event entity with a positive event time is
                        // ranked by that time instead of its update time.
                        if (eventFilter && lhs.getEntity() != null &&
                                lhs.getEntity().getEntityType() == EntityType.Event) {
                            long eventTime = EntityUtil.getEventTime(lhs.getEntity());
                            if (eventTime > 0) {
                                lhsTime = eventTime;
                            }
                        }

                        long rhsTime = getUpdateTimeForItem(rhs, marker);
                        if (eventFilter && rhs.getEntity() != null &&
                                rhs.getEntity().getEntityType() == EntityType.Event) {
                            long eventTime = EntityUtil.getEventTime(rhs.getEntity());
                            if (eventTime > 0) {
                                rhsTime = eventTime;
                            }
                        }
                        // The comparison is reversed on purpose, so a larger timestamp sorts
                        // first, newest on top.
                        if (lhsTime < rhsTime) {
                            return 1;
                        } else if (lhsTime == rhsTime) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Items without an entity have no location and yield null for the distance calculation.
     */
    private static LatLon getLatLon(UserItem item) {
        Entity entity = item.getEntity();
        if (entity != null) {
            return EntityUtil.getNavLocationForEntity(entity).getLatLon();
        } else {
            return null;
        }
    }

    /**
     * Returns the modification time of the item's non-removed system marker
     * matching the given marker, or the item's own modification time if there
     * is none.
     *
     * @param item the item to inspect
     * @param sm   the system marker to look for
     * @return the modification timestamp in UTC
     */
    public static long getUpdateTimeForItem(UserItem item, SystemMarker sm) {
        // Marker names are matched case-insensitively against the enum constant name, and the
        // first non-removed match in the returned order wins.
        for (ItemMarker marker : item.getItem().getMarksOfType(MarkerType.SYSTEM)) {
            if (!marker.isRemoved() &&
                    marker.getMarkerId().equalsIgnoreCase(sm.name())) {
                return marker.getModifiedUtcTimestamp();
            }
        }
        return item.getItem().getModifiedUtcTimestamp();
    }

}
