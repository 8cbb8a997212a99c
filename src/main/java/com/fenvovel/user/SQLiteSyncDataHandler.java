/*
 * Static SQLite routines for syncing local records with a server. The getSync methods collect
 * Item, Marker, Profile and TripPlan rows whose status is new or updated, the rows to upload. The
 * replaceSync methods swap the row stored under a sync id for the server's version, written as
 * RECORD_UNCHANGED so the getSync queries stop returning it. Trip plan destinations live in the
 * Waypoint table under index 1000, split off on read and rewritten on replace. Rows are converted
 * and inserted through SQLiteDataHandler, and the last sync timestamp per user and data type is
 * kept here.
 */
package com.fenvovel.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.user.vo.SyncDataType;
import com.fenvovel.user.vo.UserSyncTimestamp;
import com.fenvovel.user.vo.Waypoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract class SQLiteSyncDataHandler {

    private static String INSERT_OR_REPLACE_LAST_SYNC_TIMESTAMP_SQL = "INSERT OR REPLACE INTO UserSyncTimestamp(id,user_id,type,last_sync_timestamp) values(?,?,?,?)";
    // waypoint index that marks a trip plan's destination
    private static Integer DESTINATION_INDEX = Integer.valueOf(1000);

    /**
     * Returns distinct Item rows with status 10 or 20, ordered by sync_id; limit is the SQL LIMIT
     * text, and null means no limit.
     */
    public static ArrayList<ROItem> getSyncItems(SQLiteDatabase db, String limit) {
        ArrayList<ROItem> items = new ArrayList<ROItem>();

        List<String> paramsList = new ArrayList<String>();
        paramsList.add(RecordStatus.RECORD_NEW.value() + "");
        paramsList.add(RecordStatus.RECORD_UPDATE.value() + "");

        String[] params = new String[paramsList.size()];
        paramsList.toArray(params);
        // The status codes are bound as strings, here "10" and "20".
        Cursor cursor = db.query(true, "Item", null, " status = ? OR status = ?", params, null, null, "sync_id", limit);
        while (cursor.moveToNext()) {
            ROItem item = SQLiteDataHandler.cursorToItem(cursor);
            items.add(item);
        }
        // Markers for all items are loaded in one call, and only when at least one item was found.
        if (items.size() > 0) {
            SQLiteDataHandler.populateItemMarkers(db, items);
        }
        cursor.close();

        return items;
    }

    public static ArrayList<ROMarker> getSyncMarkers(SQLiteDatabase db, String limit) {
        ArrayList<ROMarker> markers = new ArrayList<ROMarker>();

        // Same filter as for items, but the two codes are written into the SQL as quoted literals
        // instead of being bound.
        Cursor cursor = db.query(true, "Marker", null, "status ='" + RecordStatus.RECORD_NEW.value()
                + "'" + " OR status = '" + RecordStatus.RECORD_UPDATE.value() + "'", null, null, null,
                "sync_id", limit);
        while (cursor.moveToNext()) {
            ROMarker marker = SQLiteDataHandler.cursorToMarker(cursor);
            markers.add(marker);
        }

        cursor.close();

        return markers;
    }

    public static ArrayList<ROProfile> getSyncProfiles(SQLiteDatabase db, String limit) {
        ArrayList<ROProfile> retList = new ArrayList<ROProfile>();

        List<String> paramsList = new ArrayList<String>();
        paramsList.add(RecordStatus.RECORD_NEW.value() + "");
        paramsList.add(RecordStatus.RECORD_UPDATE.value() + "");

        String[] params = new String[paramsList.size()];
        paramsList.toArray(params);
        Cursor cursor = db.query(true, "Profile", null, " status = ? OR status = ?", params, null, null, "sync_id", limit);

        while (cursor.moveToNext()) {
            ROProfile profile = SQLiteDataHandler.cursorToProfile(cursor);
            retList.add(profile);
        }
        cursor.close();

        return retList;
    }

    /**
     * Trip plans to upload, each with its destination and remaining waypoints attached; unlike the
     * other getSync queries this one is neither distinct nor ordered.
     */
    public static ArrayList<ROTripPlan> getSyncTripPlans(SQLiteDatabase db, String limit) {

        StringBuilder arg = new StringBuilder();

        arg.append(" status = ? OR status = ? ");

        List<String> paramsList = new ArrayList<String>();
        paramsList.add(RecordStatus.RECORD_NEW.value() + "");
        paramsList.add(RecordStatus.RECORD_UPDATE.value() + "");

        String[] params = new String[paramsList.size()];
        paramsList.toArray(params);

        List<ROTripPlan> retList = new ArrayList<ROTripPlan>();

        Cursor cursor = null;
        try {
            cursor = db.query("TripPlan", null, arg.toString(), params, null, null, null, limit);
            while (cursor.moveToNext()) {
                ROTripPlan tripPlan = SQLiteDataHandler.cursorToTripPlan(cursor);
                retList.add(tripPlan);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Waypoints are loaded with one query per plan, only after the trip plan cursor has been
        // closed.
        for (ROTripPlan trip : retList) {
            if (trip == null) {
                continue;
            }
            // remove destination from waypoints array
            Collection<ROWaypoint> waypoints = SQLiteDataHandler.getWaypointsByTripPlanId(db, trip.getTripPlanId());
            List<ROWaypoint> newWaypoints = new ArrayList<ROWaypoint>();
            for (ROWaypoint w : waypoints) {
                // Every stored waypoint needs a non-null index. With indexes 0, 1 and 1000, the
                // 1000 row becomes the destination and 0 and 1 stay in the waypoint list.
                if ((w.getIndex()).equals(DESTINATION_INDEX)) {
                    // set destination for trip plan
                    trip.setDestination(w);
                } else {
                    newWaypoints.add(w);
                }
            }
            trip.setWaypoints(newWaypoints);
        }

        return (ArrayList<ROTripPlan>) retList;
    }

    /**
     * Item links are moved first because updateSyncMarkerIdInItem finds the old marker_id through
     * the Marker row with this sync id, which the delete below removes. The replacement is stored
     * as RECORD_UNCHANGED so getSyncMarkers skips it.
     */
    public static ROMarker replaceSyncMarker(SQLiteDatabase db, String syncId, ROMarker newMarker) {

        // update item association
        updateSyncMarkerIdInItem(db, syncId, newMarker.getMarkerId());

        // delete the old record
        String filter = "sync_id = ?";
        String[] selectionArgs = new String[] {
            syncId
        };
        db.delete("Marker", filter, selectionArgs);

        // insert new marker record
        ROMarker marker = SQLiteDataHandler.createMarker(db, newMarker, RecordStatus.RECORD_UNCHANGED);

        return marker;
    }

    public static void updateSyncMarkerIdInItem(SQLiteDatabase db, String syncMarkerId, String markerId) {
        // update the markerId to which item is associated
        String[] selectionArgs = new String[] {
            syncMarkerId
        };

        ContentValues itemMarkerValues = new ContentValues();
        itemMarkerValues.put("marker_id", markerId);
        // UPDATE ItemMarks SET marker_id = 'markerId' WHERE (marker_id IN (SELECT i.marker_id FROM Marker i where (i.sync_id = 'syncMarkerId')));
        long rowId = db.update("ItemMarks", itemMarkerValues,
                "marker_id IN ( SELECT i.marker_id FROM Marker i where (i.sync_id=?) )",
                selectionArgs);

        // SQLiteDatabase.update returns the number of rows changed, which is what rowId holds.
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "updated userMarks rowId: " + rowId);
    }

    /**
     * The old item's ItemMarks go before its Item row because their subquery finds item_id through
     * that row. Links already stored under the new item's id are also cleared before createItem
     * inserts it as RECORD_UNCHANGED.
     */
    public static ROItem replaceSyncItem(SQLiteDatabase db, String syncId, ROItem newItem) {

        // delete ItemMark
        db.delete("ItemMarks", "item_id IN ( SELECT i.item_id FROM Item i where (i.sync_id=?) )", new String[] {
            syncId
        });

        // delete Item
        String filter = "sync_id = ?";
        String[] selectionArgs = new String[] {
            syncId
        };

        db.delete("Item", filter, selectionArgs);

        // delete ItemMarks by item id

        filter = "item_id = ?";
        selectionArgs = new String[] {
            newItem.getItemId()
        };
        db.delete("ItemMarks", filter, selectionArgs);

        ROItem item = SQLiteDataHandler.createItem(db, newItem, RecordStatus.RECORD_UNCHANGED);

        return item;
    }

    public static ROProfile replaceSyncProfile(SQLiteDatabase db, String syncId, ROProfile newProfile) {
        // delete profile
        String filter = "sync_id = ?";
        String[] selectionArgs = new String[] {
            syncId
        };
        db.delete("Profile", filter, selectionArgs);

        // insert a profile record with status RECORD_UNCHANGED
        ROProfile record = SQLiteDataHandler.createProfile(db, newProfile, RecordStatus.RECORD_UNCHANGED);

        return record;
    }

    /**
     * Rows are written in dependency order: waypoints, then the destination, whose generated id
     * the trip plan row then stores. Every new row gets the new plan's id, its last modified time
     * and RECORD_UNCHANGED.
     */
    public static void replaceSyncTripPlan(SQLiteDatabase db, String syncId, ROTripPlan newTripPlan) {
        // delete trip plan
        String filter = "sync_id = ?";
        String[] selectionArgs = new String[] {
            syncId
        };

        db.delete("TripPlan", filter, selectionArgs);

        // delete waypoints: those of the plan deleted above (a stored plan's sync id is its trip
        // plan id) and those of the plan that the new one replaces by its trip plan id
        filter = "trip_plan_id IN (?, ?)";
        selectionArgs = new String[] {
            syncId, newTripPlan.getTripPlanId()
        };
        db.delete("Waypoint", filter, selectionArgs);

        // insert new waypoints
        if (newTripPlan.getWaypoints() != null && newTripPlan.getWaypoints().size() > 0) {
            for (ROWaypoint waypoint : newTripPlan.getWaypoints()) {
                // Each waypoint keeps its own index; a null index fails on the comparison with
                // DESTINATION_INDEX that follows.
                SQLiteDataHandler.createWaypoint(db, waypoint.getIndex(), waypoint, newTripPlan.getLastModifiedTime(),
                        RecordStatus.RECORD_UNCHANGED, newTripPlan.getTripPlanId());

                if ((waypoint.getIndex()).equals(DESTINATION_INDEX)) {
                    waypoint.getWaypointId();
                }
            }
        }

        // insert destination
        Waypoint destination = newTripPlan.getDestination();
        // The destination is always stored under index 1000, whatever index it carried, which is
        // how getSyncTripPlans recognises it.
        Integer newDestId = SQLiteDataHandler.createWaypoint(db, DESTINATION_INDEX, destination,
                newTripPlan.getLastModifiedTime(), RecordStatus.RECORD_UNCHANGED, newTripPlan.getTripPlanId()).getWaypointId();

        // insert trip plan
        SQLiteDataHandler.createTripPlan(db, newTripPlan, newTripPlan.getLastModifiedTime(), newDestId,
                RecordStatus.RECORD_UNCHANGED);
    }

    /**
     * The result always carries userId and type. Id and timestamp come from a matching row, the
     * last one read if several match, and stay unset when none matches or a caught
     * CursorIndexOutOfBoundsException is logged.
     */
    public static UserSyncTimestamp queryUserSyncTimestamp(SQLiteDatabase db, String userId, SyncDataType type) {
        Object[] selectionAndArgs = buildLastSyncTimestampSelectionAndArgs(userId, type);

        StringBuilder selection = (StringBuilder) selectionAndArgs[0];
        @SuppressWarnings("unchecked")
        ArrayList<String> selectionArgs = (ArrayList<String>) selectionAndArgs[1];
        String[] args = new String[selectionArgs.size()];
        selectionArgs.toArray(args);

        UserSyncTimestamp lastSyncTimestamp = new UserSyncTimestamp();
        lastSyncTimestamp.setUserId(userId);
        lastSyncTimestamp.setSyncDataType(type);
        Cursor query = null;
        try {
            query = db.query(true, "UserSyncTimestamp", null, selection.toString(), args, null, null, null, null);
            while (query.moveToNext()) {
                int lastSyncTimestamp_idx = query.getColumnIndex("last_sync_timestamp");
                int id_idx = query.getColumnIndex("id");
                if (id_idx != -1) {
                    lastSyncTimestamp.setLastSyncTimestamp(query.getLong(lastSyncTimestamp_idx));
                    lastSyncTimestamp.setId(query.getInt(id_idx));
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "lastSyncTimestamp error");
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return lastSyncTimestamp;
    }

    /**
     * Returns the selection at position 0 and its arguments at position 1, which callers cast
     * back. For user "u1" and type T this gives "user_id = ? AND type = ?" with ["u1", "T"]; each
     * null input drops its clause.
     */
    private static Object[] buildLastSyncTimestampSelectionAndArgs(String userId, SyncDataType type) {
        StringBuilder selection = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<String>();

        if (userId != null) {
            selection.append("user_id = ?");
            selectionArgs.add(userId);
        }

        if (type != null) {
            selection.append(" AND type = ?");
            // Types are matched by enum constant name, the same form replaceUserSyncTimestamp
            // stores.
            selectionArgs.add(type.name());
        }

        return new Object[] {
                selection, selectionArgs
        };
    }

    /**
     * INSERT OR REPLACE overwrites a row whose unique key conflicts instead of failing. Without an
     * id the first parameter stays unbound, which SQLite treats as NULL. userId and type must be
     * non-null, since bindString rejects null with IllegalArgumentException.
     */
    public static void replaceUserSyncTimestamp(SQLiteDatabase db, UserSyncTimestamp userSyncTimestamp) {
        SQLiteStatement sqldb = db.compileStatement(INSERT_OR_REPLACE_LAST_SYNC_TIMESTAMP_SQL);
        // id,user_id,type,last_sync_timestamp
        if (userSyncTimestamp.getId() != null) {
            sqldb.bindLong(1, userSyncTimestamp.getId());
        }
        sqldb.bindString(2, userSyncTimestamp.getUserId());
        sqldb.bindString(3, userSyncTimestamp.getSyncDataType().name());
        sqldb.bindLong(4, userSyncTimestamp.getLastSyncTimestamp());
        try {
            sqldb.execute();
        } finally {
            // Releases the compiled statement even when execute throws.
            sqldb.close();
        }
    }

}
