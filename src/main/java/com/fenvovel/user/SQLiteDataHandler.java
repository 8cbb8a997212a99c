/*
 * Creates the user database schema and reads and writes user accounts, items with their marks,
 * markers, profiles, trip plans and waypoints through static methods. Every method works on the
 * SQLiteDatabase the caller passes in and keeps no state besides constant fields. Writes build
 * ContentValues and go through replaceOrThrow, so a row that collides on a primary or unique key
 * replaces the old row, and SQL errors reach the caller as exceptions. Reads build a parameterized
 * selection, map each Cursor row through a cursorTo* helper into an RO object, and close the
 * cursor in a finally block. Items load their marks in a second pass: getItems hands its results
 * to populateItemMarkers, which queries ItemMarks in batches of ids sized by split and
 * makePlaceholders.
 */
package com.fenvovel.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.MD5Generator;
import com.fenvovel.user.vo.ItemMarker;
import com.fenvovel.user.vo.ItemType;
import com.fenvovel.user.vo.MarkerType;
import com.fenvovel.user.vo.SystemMarker;
import com.fenvovel.user.vo.TripPlan;
import com.fenvovel.user.vo.Waypoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Holds no instance state and has only static members. Connection lifetime and transactions belong
 * to the caller, except in initializeDatabase, which opens its own transaction.
 */
abstract class SQLiteDataHandler {

    /**
     * Largest number of ids bound into one IN (...) list. Batch counts are ceil(n / 500): 1200 ids
     * give 1200 / 500 = 2, plus 1 for the remainder of 200, so three batches.
     */
    private static int SQL_VARIABLES_LIMIT = 500;

    private static Integer DESTINATION_INDEX = 1000;

    /**
     * Nine placeholders, bound in the listed column order. A row that shares item_id or sync_id
     * with an existing row replaces it.
     */
    private static String INSERT_OR_REPLACE_ITEM_SQL = "INSERT OR REPLACE INTO Item(item_id,type,correlation_id,name,metadata,last_modified_time,sync_id,checksum,status) values(?,?,?,?,?,?,?,?,?)"; //$NON-NLS-1$

    private static String INSERT_OR_REPLACE_ITEM_MARK_SQL = "INSERT OR REPLACE INTO ItemMarks(item_id,marker_id,marker_type,is_unmarked,marked_utc_timestamp) values(?,?,?,?,?)"; //$NON-NLS-1$

    /**
     * initialize db tables
     * 
     * @param db
     */
    public static void initializeDatabase(SQLiteDatabase db) {

        // Profile rows are unique both by key and by sync_id. status starts at 10 when a writer
        // omits it, the same default the Marker, Item, TripPlan and Waypoint tables declare.
        StringBuilder sbProfile = new StringBuilder();
        sbProfile.append("CREATE TABLE IF NOT EXISTS Profile("); //$NON-NLS-1$
        sbProfile.append("key TEXT NOT NULL,"); //$NON-NLS-1$
        sbProfile.append("value TEXT NOT NULL,"); //$NON-NLS-1$
        sbProfile.append("last_modified_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"); //$NON-NLS-1$
        sbProfile.append("sync_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbProfile.append("checksum TEXT NOT NULL,"); //$NON-NLS-1$
        sbProfile.append("status INTEGER NOT NULL DEFAULT 10,"); //$NON-NLS-1$
        sbProfile.append("PRIMARY KEY(key),"); //$NON-NLS-1$
        sbProfile.append("CONSTRAINT uc_profile_syncid UNIQUE(sync_id)"); //$NON-NLS-1$
        sbProfile.append(");"); //$NON-NLS-1$
        sbProfile.append("CREATE INDEX IF NOT EXISTS idx_profile_key ON Profile(key);"); //$NON-NLS-1$

        StringBuilder sbMarker = new StringBuilder();
        // A label can repeat only across marker types, since (type, label) is unique. is_deleted
        // marks soft deletion, and getMarkers returns only rows where it is 0.
        sbMarker.append("CREATE TABLE IF NOT EXISTS Marker("); //$NON-NLS-1$
        sbMarker.append("marker_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbMarker.append("label TEXT NOT NULL,"); //$NON-NLS-1$
        sbMarker.append("type TEXT NOT NULL,"); //$NON-NLS-1$
        sbMarker.append("modified_utc_timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"); //$NON-NLS-1$
        sbMarker.append("is_deleted INTEGER NOT NULL,"); //$NON-NLS-1$
        sbMarker.append("sync_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbMarker.append("checksum TEXT NOT NULL,"); //$NON-NLS-1$
        sbMarker.append("status INTEGER NOT NULL DEFAULT 10,"); //$NON-NLS-1$
        sbMarker.append("PRIMARY KEY(marker_id),"); //$NON-NLS-1$
        sbMarker.append("CONSTRAINT uc_marker_type_label UNIQUE(type,label) "); //$NON-NLS-1$
        sbMarker.append("CONSTRAINT uc_marker_syncid UNIQUE(sync_id)"); //$NON-NLS-1$
        sbMarker.append(");"); //$NON-NLS-1$
        sbMarker.append("CREATE UNIQUE INDEX IF NOT EXISTS idx_marker_id ON Marker(marker_id);"); //$NON-NLS-1$
        sbMarker.append("CREATE INDEX IF NOT EXISTS idx_marker_label ON Marker(label);"); //$NON-NLS-1$

        StringBuilder sbItem = new StringBuilder();
        // (type, correlation_id) is indexed for the lookups getItems builds, and name is indexed
        // for the keyword search. metadata falls back to an empty string when no value is given.
        sbItem.append("CREATE TABLE IF NOT EXISTS Item("); //$NON-NLS-1$
        sbItem.append("item_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbItem.append("type TEXT NOT NULL,"); //$NON-NLS-1$
        sbItem.append("correlation_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbItem.append("name TEXT NOT NULL,"); //$NON-NLS-1$
        sbItem.append("metadata TEXT NOT NULL DEFAULT '',"); //$NON-NLS-1$
        sbItem.append("last_modified_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"); //$NON-NLS-1$
        sbItem.append("sync_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbItem.append("checksum TEXT NOT NULL,"); //$NON-NLS-1$
        sbItem.append("status INTEGER NOT NULL DEFAULT 10,"); //$NON-NLS-1$
        sbItem.append("PRIMARY KEY(item_id),"); //$NON-NLS-1$
        sbItem.append("CONSTRAINT uc_item_syncid UNIQUE(sync_id)"); //$NON-NLS-1$
        sbItem.append(");"); //$NON-NLS-1$
        sbItem.append("CREATE UNIQUE INDEX IF NOT EXISTS idx_item_itemid ON Item(item_id);"); //$NON-NLS-1$
        sbItem.append("CREATE INDEX IF NOT EXISTS idx_item_type_correlationid ON Item(type,correlation_id);"); //$NON-NLS-1$
        sbItem.append("CREATE INDEX IF NOT EXISTS idx_item_name ON Item(name);"); //$NON-NLS-1$

        StringBuilder sbItemMarks = new StringBuilder();
        // Has no primary key, but (item_id, marker_id) is unique, so an item has at most one mark
        // row per marker. Unmarking is stored as is_unmarked = 1 instead of deleting the row. The
        // foreign keys declare cascading deletes and id changes from Item and Marker.
        sbItemMarks.append("CREATE TABLE IF NOT EXISTS ItemMarks("); //$NON-NLS-1$
        sbItemMarks.append("item_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbItemMarks.append("marker_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbItemMarks.append("marker_type TEXT NOT NULL,"); //$NON-NLS-1$
        sbItemMarks.append("is_unmarked INTEGER NOT NULL,"); //$NON-NLS-1$
        sbItemMarks.append("marked_utc_timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"); //$NON-NLS-1$
        sbItemMarks.append("CONSTRAINT uc_marks UNIQUE(item_id,marker_id),"); //$NON-NLS-1$
        sbItemMarks.append("FOREIGN KEY(item_id)REFERENCES Item(item_id)ON DELETE CASCADE ON UPDATE CASCADE,"); //$NON-NLS-1$
        sbItemMarks.append("FOREIGN KEY(marker_id)REFERENCES Marker(marker_id)ON DELETE CASCADE ON UPDATE CASCADE"); //$NON-NLS-1$
        sbItemMarks.append(");"); //$NON-NLS-1$

        StringBuilder sbUserAccount = new StringBuilder();
        // One row per user_id and one per credentials_key. saveUserAccount depends on both keys
        // when it replaces rows.
        sbUserAccount.append("CREATE TABLE IF NOT EXISTS UserAccount("); //$NON-NLS-1$
        sbUserAccount.append("user_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbUserAccount.append("credentials_key TEXT NOT NULL,"); //$NON-NLS-1$
        sbUserAccount.append("created_utc_timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"); //$NON-NLS-1$
        sbUserAccount.append("PRIMARY KEY(user_id),"); //$NON-NLS-1$
        sbUserAccount.append("CONSTRAINT uc_credentials UNIQUE(credentials_key)"); //$NON-NLS-1$
        sbUserAccount.append(");"); //$NON-NLS-1$

        StringBuilder sbUserSyncTimestamp = new StringBuilder();
        // Holds one last sync time per (type, user_id) pair, with a separate autoincrement id as
        // the row key.
        sbUserSyncTimestamp.append("CREATE TABLE IF NOT EXISTS UserSyncTimestamp("); //$NON-NLS-1$
        sbUserSyncTimestamp.append("id INTEGER PRIMARY KEY AUTOINCREMENT,"); //$NON-NLS-1$
        sbUserSyncTimestamp.append("user_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbUserSyncTimestamp.append("type TEXT NOT NULL,"); //$NON-NLS-1$
        sbUserSyncTimestamp.append("last_sync_timestamp TIMESTAMP NOT NULL,"); //$NON-NLS-1$
        sbUserSyncTimestamp.append("CONSTRAINT uc_user UNIQUE(type,user_id)"); //$NON-NLS-1$
        sbUserSyncTimestamp.append(");"); //$NON-NLS-1$

        StringBuilder sbUserTripPlanTimestamp = new StringBuilder();
        sbUserTripPlanTimestamp.append("CREATE TABLE IF NOT EXISTS UserSyncTimestamp("); //$NON-NLS-1$
        sbUserTripPlanTimestamp.append("id INTEGER PRIMARY KEY AUTOINCREMENT,"); //$NON-NLS-1$
        sbUserTripPlanTimestamp.append("user_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbUserTripPlanTimestamp.append("type TEXT NOT NULL,"); //$NON-NLS-1$
        sbUserTripPlanTimestamp.append("last_sync_timestamp TIMESTAMP NOT NULL,"); //$NON-NLS-1$
        sbUserTripPlanTimestamp.append("CONSTRAINT uc_user UNIQUE(type,user_id)"); //$NON-NLS-1$
        sbUserTripPlanTimestamp.append(");"); //$NON-NLS-1$

        StringBuilder sbTripPlan = new StringBuilder();
        // planned_start_utc_timestamp is the only nullable column. destination holds whatever
        // integer the caller of createTripPlan passes in.
        sbTripPlan.append("CREATE TABLE IF NOT EXISTS TripPlan("); //$NON-NLS-1$
        sbTripPlan.append("trip_plan_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbTripPlan.append("name TEXT NOT NULL,"); //$NON-NLS-1$
        sbTripPlan.append("planned_start_utc_timestamp TIMESTAMP,"); //$NON-NLS-1$
        sbTripPlan.append("destination INTEGER NOT NULL,"); //$NON-NLS-1$
        sbTripPlan.append("note TEXT NOT NULL DEFAULT '',"); //$NON-NLS-1$
        sbTripPlan.append("last_modified_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"); //$NON-NLS-1$
        sbTripPlan.append("sync_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbTripPlan.append("checksum TEXT NOT NULL,"); //$NON-NLS-1$
        sbTripPlan.append("status INTEGER NOT NULL DEFAULT 10,"); //$NON-NLS-1$
        sbTripPlan.append("is_deleted INTEGER NOT NULL DEFAULT 0,"); //$NON-NLS-1$
        sbTripPlan.append("PRIMARY KEY(trip_plan_id),"); //$NON-NLS-1$
        sbTripPlan.append("CONSTRAINT uc_trip_plan_syncid UNIQUE(sync_id)"); //$NON-NLS-1$
        sbTripPlan.append(");"); //$NON-NLS-1$
        sbTripPlan.append("CREATE UNIQUE INDEX IF NOT EXISTS idx_trip_plan_id ON TripPlan(trip_plan_id);"); //$NON-NLS-1$

        StringBuilder sbWaypoint = new StringBuilder();
        // The index column is quoted because INDEX is a reserved word in SQL. waypoint_id is the
        // integer primary key, so SQLite assigns it when createWaypoint leaves it out, and
        // getLastInsertedId reads that value back.
        sbWaypoint.append("CREATE TABLE IF NOT EXISTS Waypoint("); //$NON-NLS-1$
        sbWaypoint.append("waypoint_id Integer NOT NULL,"); //$NON-NLS-1$
        sbWaypoint.append("trip_plan_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbWaypoint.append("'index' Integer NOT NULL,"); //$NON-NLS-1$
        sbWaypoint.append("name TEXT NOT NULL,"); //$NON-NLS-1$
        sbWaypoint.append("correlation_id TEXT NOT NULL,"); //$NON-NLS-1$
        sbWaypoint.append("routing_type TEXT NOT NULL DEFAULT '',"); //$NON-NLS-1$
        sbWaypoint.append("distance_traveled_in_meters Integer NOT NULL,"); //$NON-NLS-1$
        sbWaypoint.append("note TEXT NOT NULL,"); //$NON-NLS-1$
        sbWaypoint.append("last_modified_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"); //$NON-NLS-1$
        sbWaypoint.append("status INTEGER NOT NULL DEFAULT 10,"); //$NON-NLS-1$
        sbWaypoint.append("PRIMARY KEY(waypoint_id)"); //$NON-NLS-1$
        sbWaypoint.append(");"); //$NON-NLS-1$
        sbWaypoint.append("CREATE UNIQUE INDEX IF NOT EXISTS idx_waypoint_id ON Waypoint(waypoint_id);"); //$NON-NLS-1$

        // Item and Marker come before ItemMarks in this list, and the foreign keys in ItemMarks
        // reference those two tables.
        StringBuilder[] sqls = { sbProfile, sbMarker, sbItem, sbItemMarks, sbUserAccount, sbUserSyncTimestamp, sbUserTripPlanTimestamp, sbTripPlan,
                sbWaypoint };
        // The schema statements and the system marker seeding share one transaction. Any Throwable
        // is logged and swallowed, so setTransactionSuccessful is skipped and endTransaction in
        // finally rolls everything back. In that case the method still returns normally, but
        // nothing has been created.
        try {
            db.beginTransaction();
            for (int i = 0; i < sqls.length; i++) {
                AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "----SQL----\n" + sqls[i].toString());
                db.execSQL(sqls[i].toString());
            }

            // Seeding runs after the tables exist and before the commit, so the system markers are
            // written only if every schema statement succeeded.
            setupSystemMarkers(db);

            db.setTransactionSuccessful();
        } catch (Throwable tr) {
            AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.error, "initializeDatabase failed.", tr);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes one SYSTEM marker for each SystemMarker constant, using the constant's name as id,
     * label and sync id. Because those keys stay the same, running it again replaces the same rows
     * instead of adding new ones. The checksum is an MD5 over the JSON packet, taken after id,
     * label, type, timestamp, deletion flag and sync id are set, and before checksum and status
     * are assigned.
     */
    private static void setupSystemMarkers(SQLiteDatabase db) {
        for (SystemMarker systemMarker : SystemMarker.values()) {
            ROMarker rm = new ROMarker();
            rm.setMarkerId(systemMarker.name());
            rm.setLabel(systemMarker.name());
            rm.setMarkerType(MarkerType.SYSTEM);
            rm.setModifiedUtcTimestamp(System.currentTimeMillis());
            rm.setDeleted(false);
            rm.setSyncId(systemMarker.name());

            // If serialization throws, md5 stays null. A null checksum cannot fill the NOT NULL
            // checksum column, so createMarker would throw and the transaction in
            // initializeDatabase would roll back.
            String md5 = null;
            try {
                md5 = MD5Generator.generateMD5(rm.toJsonPacket().toString());
            } catch (JSONException e) {
                AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.error, "setupSystemMarkers failed.", e);
            }

            rm.setChecksum(md5);
            rm.setStatus(RecordStatus.RECORD_UNCHANGED);

            // Uses the createMarker overload that stores the marker's own status, here
            // RECORD_UNCHANGED, instead of taking a status argument.
            createMarker(db, rm);
        }
    }

    /*************************** UserAccount ***************************/
    /**
     * Retrieve user id by credentials key
     * 
     * @param credentialsKey
     * @return user id if any, null otherwise
     */
    public static String lookupUserAccount(SQLiteDatabase db, String credentialsKey) {
        // credentials_key is unique, so at most one row can match. When none matches, the first
        // moveToNext fails and null is returned.
        final String SQL_WHERE_CLAUSE = "credentials_key=?"; //$NON-NLS-1$
        final String[] selectionArgs = { credentialsKey };
        String result = null;
        Cursor cursor = null;
        try {
            cursor = db.query("UserAccount", null, SQL_WHERE_CLAUSE, selectionArgs, null, null, null); //$NON-NLS-1$
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("user_id")); //$NON-NLS-1$
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return result;
    }

    /**
     * Save user account: userId - credentialsKey
     * 
     * @param userId
     * @param credentialsKey
     * @return true if operation successfully
     */
    public static boolean saveUserAccount(SQLiteDatabase db, String userId, String credentialsKey) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId); //$NON-NLS-1$
        values.put("credentials_key", credentialsKey); //$NON-NLS-1$
        // Stored as epoch milliseconds from the device clock, so the column's CURRENT_TIMESTAMP
        // default is never used for this table.
        values.put("created_utc_timestamp", System.currentTimeMillis()); //$NON-NLS-1$

        // The replace first deletes any existing row that shares either user_id or
        // credentials_key, so one user keeps one key and one key maps to one user. Failures are
        // thrown, not returned: the method returns true whenever it returns at all.
        long rowId = db.replaceOrThrow("UserAccount", "", values); //$NON-NLS-1$ //$NON-NLS-2$
        UserLogger.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "saveUserAccount rowId: " + rowId);
        return true;
    }

    /*************************** Item ***************************/
    /**
     * Retrieve items
     * 
     * @param db
     * @param itemId
     * @param itemType
     * @param correlationId
     * @param markerType
     * @param markerId
     * @param keywords
     * @return ArrayList<ROItem>
     */
    public static ArrayList<ROItem> getItems(SQLiteDatabase db, String itemId, ItemType itemType, String correlationId, MarkerType markerType, String markerId,
            String keywords) {
        ArrayList<ROItem> items = new ArrayList<ROItem>();
        // The helper returns the WHERE text and its argument list as a pair, with arguments in the
        // same order as their placeholders. The unchecked cast relies on that array layout.
        Object[] sqlAndArgs = getItemsSelectionAndArgs(itemId, itemType, correlationId, markerType, markerId, keywords);

        StringBuilder sb = (StringBuilder) sqlAndArgs[0];
        ArrayList<String> sqlArgsList = (ArrayList<String>) sqlAndArgs[1];

        String[] selectionArgs = new String[sqlArgsList.size()];
        sqlArgsList.toArray(selectionArgs);

        Cursor cursor = null;
        try {
            // This is a distinct query. Marks are attached afterwards in batches rather than one
            // query per item, so n items cost one Item query plus ceil(n / 500) ItemMarks queries.
            // For example, 1200 items take four queries in all.
            cursor = db.query(true, "Item", null, sb.toString(), selectionArgs, null, null, null, null); //$NON-NLS-1$
            while (cursor.moveToNext()) {
                items.add(cursorToItem(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // An empty result skips the marker pass. Split would produce zero batches for it anyway.
        if (items.size() > 0) {
            populateItemMarkers(db, items);
        }

        return items;
    }

    /**
     * Builds the WHERE clause for getItems and returns it as Object[]{StringBuilder,
     * ArrayList<String>}. Each non-null filter adds one AND term and its arguments in matching
     * order, and a null argument means no filter. For example, an item type plus keywords "lake"
     * give "item_id != '' AND type = ? AND name LIKE ?" with arguments [type name, "%lake%"].
     */
    static Object[] getItemsSelectionAndArgs(String itemId, ItemType itemType, String correlationId, MarkerType markerType, String markerId, String keywords) {

        // Starting with a test on item_id lets every later filter begin with " AND ". It also
        // drops rows whose item_id is the empty string.
        StringBuilder sb = new StringBuilder("item_id != ''"); //$NON-NLS-1$
        ArrayList<String> sqlArgs = new ArrayList<String>();

        if (itemId != null) {
            sb.append(" AND item_id = ?"); //$NON-NLS-1$
            sqlArgs.add(itemId);
        }

        if (itemType != null) {
            sb.append(" AND type = ?"); //$NON-NLS-1$
            sqlArgs.add(itemType.name());
        }

        if (correlationId != null) {
            sb.append(" AND correlation_id = ?"); //$NON-NLS-1$
            sqlArgs.add(correlationId);
        }

        if (keywords != null) {
            sb.append(" AND name LIKE ?"); //$NON-NLS-1$
            // The keywords are wrapped in % for a substring match. Any % or _ inside them is not
            // escaped, so those characters act as LIKE wildcards.
            sqlArgs.add("%" + keywords + "%"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // only items with an active (not unmarked) mark qualify
        if (markerId != null) {
            // When a markerId is given, markerType only narrows this same subquery, so both must
            // hold on a single ItemMarks row. The closing parenthesis appended below completes the
            // subquery whether or not the type term was added.
            sb.append(" AND item_id IN (SELECT im.item_id FROM ItemMarks im WHERE (im.is_unmarked = 0) AND (im.marker_id = ?)"); //$NON-NLS-1$
            sqlArgs.add(markerId);
            if (markerType != null) {
                sb.append(" AND (im.marker_type = ?)"); //$NON-NLS-1$
                sqlArgs.add(markerType.name());
            }
            sb.append(")"); //$NON-NLS-1$
        } else if (markerType != null) {
            // Without a markerId, any active mark of the given type is enough for the item to
            // qualify.
            sb.append(" AND item_id IN (SELECT im.item_id FROM ItemMarks im WHERE (im.is_unmarked = 0) AND (im.marker_type = ?))"); //$NON-NLS-1$
            sqlArgs.add(markerType.name());
        }

        return new Object[] { sb, sqlArgs };
    }

    /**
     * Attaches every ItemMarks row to its item in place, including unmarked rows, which arrive
     * flagged as removed. Items are indexed by id, so if the list holds two items with the same
     * id, only the later one receives markers.
     */
    static void populateItemMarkers(SQLiteDatabase database, List<ROItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }

        Map<String, ROItem> itemMap = new HashMap<String, ROItem>();
        for (ROItem roItem : items) {
            itemMap.put(roItem.getItemId(), roItem);
        }

        Cursor cursor = null;
        // keep each query below the SQLite bound variable limit
        final int partitionCount = itemMap.size() / SQL_VARIABLES_LIMIT + (itemMap.size() % SQL_VARIABLES_LIMIT > 0 ? 1 : 0);
        // Split deals the ids out round-robin rather than in runs. So 1200 ids go out as three
        // batches of 400, each under the limit.
        List<List<String>> partitions = split(new ArrayList<String>(itemMap.keySet()), partitionCount);
        for (List<String> itemIds : partitions) {
            // Each batch needs its own number of placeholders. A batch of 400 ids gets 400
            // question marks.
            String placeHolders = makePlaceholders(itemIds.size());
            final String SQL_WHERE_CLAUSE = "item_id IN (" + placeHolders + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            String[] selectionArgs = new String[itemIds.size()];
            itemIds.toArray(selectionArgs);

            try {
                cursor = database.query("ItemMarks", null, SQL_WHERE_CLAUSE, selectionArgs, null, null, null); //$NON-NLS-1$
                while (cursor.moveToNext()) {
                    final String itemId = cursor.getString(cursor.getColumnIndex("item_id")); //$NON-NLS-1$
                    // Skips any row whose item_id has no entry in the map, so addMarker is never
                    // called on null.
                    if (itemMap.get(itemId) == null)
                        continue;

                    ItemMarker itemMarker = new ItemMarker();
                    itemMarker.setModifiedUtcTimestamp(cursor.getLong(cursor.getColumnIndex("marked_utc_timestamp"))); //$NON-NLS-1$
                    itemMarker.setRemoved((cursor.getInt(cursor.getColumnIndex("is_unmarked")) > 0)); //$NON-NLS-1$
                    itemMarker.setMarkerId(cursor.getString(cursor.getColumnIndex("marker_id"))); //$NON-NLS-1$
                    final String markerType = cursor.getString(cursor.getColumnIndex("marker_type")); //$NON-NLS-1$
                    // MarkerType.valueOf throws IllegalArgumentException if the stored marker_type
                    // matches no constant. The finally block still closes the cursor.
                    itemMap.get(itemId).addMarker(itemMarker, MarkerType.valueOf(markerType));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                    // Resetting to null lets the next batch open its own cursor. If that next
                    // query throws, finally then does not close the already closed cursor a second
                    // time.
                    cursor = null;
                }
            }
        }

    }

    /**
     * Retrieve item by id
     * 
     * @param db
     * @param itemId
     * @return ROItem
     */
    public static ROItem getItem(SQLiteDatabase db, String itemId) {

        // item_id is the primary key, so at most one row matches, and the loop keeps the last row
        // it reads. Marks are loaded with getItemMarkers while the Item cursor is still open. A
        // missing item returns null without a second query.
        final String SQL_WHERE_CLAUSE = "item_id=?"; //$NON-NLS-1$
        final String[] selectionArgs = { itemId };
        ROItem item = null;

        Cursor cursor = null;
        try {
            cursor = db.query("Item", null, SQL_WHERE_CLAUSE, selectionArgs, null, null, null); //$NON-NLS-1$
            while (cursor.moveToNext()) {
                item = cursorToItem(cursor);
            }

            if (item != null) {
                getItemMarkers(db, item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return item;
    }

    /**
     * Maps one Item row without its marks. type is passed as a string, timestamps are read as long
     * values, and the stored integer status goes through RecordStatus.valueOf(int).
     */
    static ROItem cursorToItem(Cursor cursor) {
        ROItem item = new ROItem();
        item.setItemId(cursor.getString(cursor.getColumnIndex("item_id"))); //$NON-NLS-1$
        item.setType(cursor.getString(cursor.getColumnIndex("type"))); //$NON-NLS-1$
        item.setCorrelationId(cursor.getString(cursor.getColumnIndex("correlation_id"))); //$NON-NLS-1$
        item.setName(cursor.getString(cursor.getColumnIndex("name"))); //$NON-NLS-1$
        item.setMetadata(cursor.getString(cursor.getColumnIndex("metadata"))); //$NON-NLS-1$
        item.setModifiedUtcTimestamp(cursor.getLong(cursor.getColumnIndex("last_modified_time"))); //$NON-NLS-1$
        item.setSyncId(cursor.getString(cursor.getColumnIndex("sync_id"))); //$NON-NLS-1$
        item.setChecksum(cursor.getString(cursor.getColumnIndex("checksum"))); //$NON-NLS-1$
        item.setStatus(RecordStatus.valueOf(cursor.getInt(cursor.getColumnIndex("status")))); //$NON-NLS-1$
        return item;
    }

    /**
     * Single-item form of populateItemMarkers. It adds every mark row for this item, removed ones
     * included, to the given object and returns that same object. It throws if a stored
     * marker_type names no MarkerType constant.
     */
    public static ROItem getItemMarkers(SQLiteDatabase db, ROItem item) {
        final String SQL_WHERE_CLAUSE = "item_id=?"; //$NON-NLS-1$
        final String[] selectionArgs = { item.getItemId() };

        Cursor cursor = null;
        try {
            cursor = db.query("ItemMarks", null, SQL_WHERE_CLAUSE, selectionArgs, null, null, null); //$NON-NLS-1$
            while (cursor.moveToNext()) {
                ItemMarker itemMarker = new ItemMarker();
                itemMarker.setModifiedUtcTimestamp(cursor.getLong(cursor.getColumnIndex("marked_utc_timestamp"))); //$NON-NLS-1$
                itemMarker.setRemoved((cursor.getInt(cursor.getColumnIndex("is_unmarked")) > 0)); //$NON-NLS-1$
                itemMarker.setMarkerId(cursor.getString(cursor.getColumnIndex("marker_id"))); //$NON-NLS-1$
                final String type = cursor.getString(cursor.getColumnIndex("marker_type")); //$NON-NLS-1$
                item.addMarker(itemMarker, MarkerType.valueOf(type));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return item;
    }

    /**
     * Create item
     * 
     * @param db
     * @param item
     * @param status
     * @return the item, or null if the insert failed
     */
    public static ROItem createItem(SQLiteDatabase db, ROItem item, RecordStatus status) {

        // Replaces any Item row with the same item_id or sync_id. The status argument is stored,
        // not the item's own status.
        long rowId = db.replaceOrThrow("Item", "", itemToContentValues(item, status)); //$NON-NLS-1$ //$NON-NLS-2$
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "createItem rowId: " + rowId);

        // Marks are written only after the Item row exists. Each one goes through updateItemMark,
        // which replaces the row for the same (item_id, marker_id) pair. The status is copied onto
        // the object only on this path, and null is returned otherwise.
        if (rowId >= 0) {
            for (MarkerType markerType : MarkerType.values()) {
                List<ItemMarker> markers = item.getMarksOfType(markerType);
                for (ItemMarker itemMarker : markers) {
                    updateItemMark(db, item, itemMarker, markerType);
                }
            }

            item.setStatus(status);
            return item;
        }

        return null;
    }

    // distributes the elements round-robin over K lists
    private static <T> List<List<T>> split(List<T> resList, int K) {
        // Always returns K lists when the input is non-empty, even if there are fewer than K
        // elements, leaving the extra lists empty. A null or empty input, or K below 1, gives an
        // empty outer list. For example, five ids with K = 2 give [a, c, e] and [b, d].
        List<List<T>> parts = new ArrayList<List<T>>();

        if (resList == null || resList.size() <= 0 || K <= 0)
            return parts;

        for (int i = 0; i < K; i++) {
            parts.add(new ArrayList<T>());
        }

        Iterator<T> it = resList.iterator();
        int j = 0;
        while (it.hasNext()) {
            parts.get(j++).add(it.next());

            j %= K;
        }

        return parts;
    }

    /**
     * Produces len question marks joined by commas: 3 gives "?,?,?", built in a buffer sized 3 * 2
     * - 1 = 5. Zero or less gives the empty string.
     */
    private static String makePlaceholders(int len) {
        if (len < 1) {
            return ""; //$NON-NLS-1$
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?"); //$NON-NLS-1$
            for (int i = 1; i < len; i++) {
                sb.append(",?"); //$NON-NLS-1$
            }
            return sb.toString();
        }
    }

    /**
     * Remove items
     * 
     * @param db
     * @param itemIds
     * @return true
     */
    public static boolean removeItems(SQLiteDatabase db, List<String> itemIds) {
        // itemIds must not be null. An empty list yields zero batches, so nothing is deleted and
        // true is returned.
        List<List<String>> parts = split(itemIds, itemIds.size() / SQL_VARIABLES_LIMIT + (itemIds.size() % SQL_VARIABLES_LIMIT > 0 ? 1 : 0));

        for (List<String> ids : parts) {
            String placeHolders = makePlaceholders(ids.size());
            StringBuilder sbSqlWhereClause = new StringBuilder("item_id IN (").append(placeHolders).append(")"); //$NON-NLS-1$ //$NON-NLS-2$
            String[] selectionArgs = new String[ids.size()];
            ids.toArray(selectionArgs);
            // delete returns the number of rows removed, not a row id. The same IN clause and
            // arguments are then reused to delete the matching marks from ItemMarks.
            long rowId = db.delete("Item", sbSqlWhereClause.toString(), selectionArgs); //$NON-NLS-1$
            AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "removeItems rowId: " + rowId);

            if (rowId >= 0) {
                db.delete("ItemMarks", sbSqlWhereClause.toString(), selectionArgs); //$NON-NLS-1$
            }
        }

        return true;
    }

    /**
     * update item
     * 
     * @param db
     * @param item
     * @param selectionArg
     * @param status
     * @return item
     */
    public static ROItem updateItem(SQLiteDatabase db, ROItem item, String selectionArg, RecordStatus status) {

        // selectionArg chooses which row to overwrite and may differ from item.getItemId(). Every
        // column, item_id included, is set from the item, so the row can take on a new id.
        final String SQL_WHERE_CLAUSE = "item_id=?"; //$NON-NLS-1$
        final String[] selectionArgs = { selectionArg };

        // update returns the count of changed rows. When no row matches it returns 0, which still
        // passes the check below, so the marks are written in that case too.
        long rowId = db.update("Item", itemToContentValues(item, status), SQL_WHERE_CLAUSE, selectionArgs); //$NON-NLS-1$
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "updateItem rowId: " + rowId);

        if (rowId >= 0) {
            for (MarkerType markerType : MarkerType.values()) {
                List<ItemMarker> markers = item.getMarksOfType(markerType);
                for (ItemMarker itemMarker : markers) {
                    updateItemMark(db, item, itemMarker, markerType);
                }
            }

            item.setStatus(status);
        }

        return item;
    }

    /**
     * The item's type must not be null, because its name() is stored. The status comes from the
     * argument, and item.getStatus() is not read.
     */
    private static ContentValues itemToContentValues(ROItem item, RecordStatus status) {
        ContentValues items = new ContentValues();
        items.put("item_id", item.getItemId()); //$NON-NLS-1$
        items.put("type", item.getType().name()); //$NON-NLS-1$
        items.put("correlation_id", item.getCorrelationId()); //$NON-NLS-1$
        items.put("name", item.getName()); //$NON-NLS-1$
        items.put("metadata", item.getMetadata()); //$NON-NLS-1$
        items.put("last_modified_time", item.getModifiedUtcTimestamp()); //$NON-NLS-1$
        items.put("sync_id", item.getSyncId()); //$NON-NLS-1$
        items.put("checksum", item.getChecksum()); // $NON-NLS-1$
        items.put("status", status.value()); // $NON-NLS-1$
        return items;
    }

    /*************************** Marker ***************************/
    /**
     * create marker
     * 
     * @param db
     * @param marker
     * @return marker
     */
    public static ROMarker createMarker(SQLiteDatabase db, ROMarker marker) {
        // Stores the marker's own status, unlike the overload that takes a RecordStatus. A Boolean
        // put into ContentValues is stored as 1 or 0, which cursorToMarker turns back into a flag.
        // The replace removes any row that conflicts on marker_id, (type, label) or sync_id before
        // inserting.
        ContentValues markers = new ContentValues();
        markers.put("marker_id", marker.getMarkerId()); //$NON-NLS-1$
        markers.put("label", marker.getLabel()); // $NON-NLS-1$
        markers.put("type", marker.getMarkerType().name()); // $NON-NLS-1$
        markers.put("modified_utc_timestamp", marker.getModifiedUtcTimestamp()); // $NON-NLS-1$
        markers.put("is_deleted", marker.isDeleted()); // $NON-NLS-1$
        markers.put("sync_id", marker.getSyncId()); // $NON-NLS-1$
        markers.put("checksum", marker.getChecksum()); //$NON-NLS-1$
        markers.put("status", marker.getStatus().value()); //$NON-NLS-1$

        long rowId = db.replaceOrThrow("Marker", "", markers); //$NON-NLS-1$//$NON-NLS-2$
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "createMarker rowId: " + rowId);

        return marker;
    }

    /**
     * update item mark
     * 
     * @param db
     * @param item
     * @param itemMarker
     * @param markerType
     * @return item
     */
    public static ROItem updateItemMark(SQLiteDatabase db, ROItem item, ItemMarker itemMarker, MarkerType markerType) {
        // Records an unmark as is_unmarked = 1 instead of deleting the row, so the removal and its
        // timestamp stay stored. A later call for the same item and marker replaces this row
        // through the (item_id, marker_id) unique key, whatever the marker type.
        ContentValues itemMarks = new ContentValues();
        itemMarks.put("item_id", item.getItemId()); //$NON-NLS-1$
        itemMarks.put("marker_id", itemMarker.getMarkerId()); //$NON-NLS-1$
        itemMarks.put("marker_type", markerType.name()); //$NON-NLS-1$
        itemMarks.put("is_unmarked", itemMarker.isRemoved() ? 1 : 0); //$NON-NLS-1$
        itemMarks.put("marked_utc_timestamp", itemMarker.getModifiedUtcTimestamp()); //$NON-NLS-1$

        long rowId = db.replaceOrThrow("ItemMarks", "", itemMarks); //$NON-NLS-1$ //$NON-NLS-2$
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "updateItemMark rowId: " + rowId);

        return item;
    }

    /*************************** Profile ***************************/
    /**
     * Retrieve profiles
     * 
     * @param db
     * @param key
     * @return ArrayList<ROProfile>
     */
    public static ArrayList<ROProfile> getProfiles(SQLiteDatabase db, String key) {
        // A null key leaves both the selection and the arguments null, which returns every
        // profile. Otherwise at most the one row with that key can match.
        ArrayList<ROProfile> profiles = new ArrayList<ROProfile>();

        String sqlWhereClause = null;
        String[] selectionArgs = null;
        if (key != null) {
            selectionArgs = new String[] { key };
            sqlWhereClause = "key=?";
        }

        Cursor cursor = null;
        try {
            cursor = db.query("Profile", null, sqlWhereClause, selectionArgs, null, null, null); //$NON-NLS-1$
            while (cursor.moveToNext()) {
                profiles.add(cursorToProfile(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return profiles;
    }

    /**
     * Returns null when the key is absent. key is the primary key, so at most one row is read.
     */
    public static ROProfile getProfile(SQLiteDatabase db, String key) {
        final String SQL_WHERE_CLAUSE = "key=?";
        final String[] selectionArgs = { key };
        ROProfile profile = null;
        Cursor cursor = null;
        try {
            cursor = db.query("Profile", null, SQL_WHERE_CLAUSE, selectionArgs, null, null, null); //$NON-NLS-1$
            while (cursor.moveToNext()) {
                profile = cursorToProfile(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return profile;
    }

    /**
     * Reads the status as an integer through RecordStatus.valueOf(int) and the timestamp as a
     * long.
     */
    static ROProfile cursorToProfile(Cursor cursor) {
        ROProfile profile = new ROProfile();
        profile.setKey(cursor.getString(cursor.getColumnIndex("key"))); //$NON-NLS-1$
        profile.setValue(cursor.getString(cursor.getColumnIndex("value"))); //$NON-NLS-1$
        profile.setModifiedUtcTimestamp(cursor.getLong(cursor.getColumnIndex("last_modified_time"))); //$NON-NLS-1$
        profile.setSyncId(cursor.getString(cursor.getColumnIndex("sync_id"))); //$NON-NLS-1$
        profile.setChecksum(cursor.getString(cursor.getColumnIndex("checksum"))); //$NON-NLS-1$
        profile.setStatus(RecordStatus.valueOf(cursor.getInt(cursor.getColumnIndex("status")))); //$NON-NLS-1$
        return profile;
    }

    /**
     * Create profile
     * 
     * @param db
     * @param profile
     * @param status
     * @return profile
     */
    public static ROProfile createProfile(SQLiteDatabase db, ROProfile profile, RecordStatus status) {
        // Profiles are keyed by key and unique by sync_id, so saving an existing key overwrites
        // its value. The passed status is stored, and it is copied onto the object only when the
        // row id is not negative.
        ContentValues profiles = new ContentValues();
        profiles.put("key", profile.getKey()); //$NON-NLS-1$
        profiles.put("value", profile.getValue()); //$NON-NLS-1$
        profiles.put("last_modified_time", profile.getModifiedUtcTimestamp()); //$NON-NLS-1$
        profiles.put("sync_id", profile.getSyncId()); //$NON-NLS-1$
        profiles.put("checksum", profile.getChecksum()); // $NON-NLS-1$
        profiles.put("status", status.value()); // $NON-NLS-1$

        long rowId = db.replaceOrThrow("Profile", "", profiles); //$NON-NLS-1$//$NON-NLS-2$
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "createProfile rowId: " + rowId);

        if (rowId >= 0) {
            profile.setStatus(status);
        }

        return profile;
    }

    /**
     * Returns only markers that are not soft-deleted, narrowed by each non-null argument. The
     * label is compared case-insensitively, so "Lake" matches "lake".
     */
    public static ArrayList<ROMarker> getMarkers(SQLiteDatabase db, String markerId, MarkerType markerType, String label) {
        ArrayList<ROMarker> markers = new ArrayList<ROMarker>();
        StringBuilder sbQueryClause = new StringBuilder("is_deleted = 0"); //$NON-NLS-1$
        ArrayList<String> selectionArgsList = new ArrayList<String>();

        if (markerId != null) {
            sbQueryClause.append(" AND marker_id = ?");
            selectionArgsList.add(markerId);
        }
        if (markerType != null) {
            sbQueryClause.append(" AND type = ?");
            selectionArgsList.add(markerType.name());
        }
        if (label != null) {
            sbQueryClause.append(" AND label = ? COLLATE NOCASE");
            selectionArgsList.add(label);
        }

        // The ordering rides inside the selection text because query is given null for orderBy. It
        // has to stay after every filter, so new filters must be appended above this line.
        sbQueryClause.append(" order by label asc");

        String[] selectionArgs = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgs);

        Cursor cursor = null;
        try {
            cursor = db.query(true, "Marker", null, sbQueryClause.toString(), selectionArgs, null, null, null, null); //$NON-NLS-1$
            while (cursor.moveToNext()) {
                markers.add(cursorToMarker(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return markers;
    }

    /**
     * type must hold the name of a MarkerType constant, or valueOf throws. An is_deleted value
     * above zero reads as deleted.
     */
    static ROMarker cursorToMarker(Cursor cursor) {
        ROMarker marker = new ROMarker();
        marker.setMarkerId(cursor.getString(cursor.getColumnIndex("marker_id"))); //$NON-NLS-1$
        marker.setLabel(cursor.getString(cursor.getColumnIndex("label"))); //$NON-NLS-1$
        marker.setMarkerType(MarkerType.valueOf(cursor.getString(cursor.getColumnIndex("type")))); //$NON-NLS-1$
        marker.setModifiedUtcTimestamp(cursor.getLong(cursor.getColumnIndex("modified_utc_timestamp"))); //$NON-NLS-1$
        marker.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")) > 0); //$NON-NLS-1$
        marker.setSyncId(cursor.getString(cursor.getColumnIndex("sync_id"))); //$NON-NLS-1$
        marker.setChecksum(cursor.getString(cursor.getColumnIndex("checksum"))); //$NON-NLS-1$
        marker.setStatus(RecordStatus.valueOf(cursor.getInt(cursor.getColumnIndex("status")))); //$NON-NLS-1$
        return marker;
    }

    /**
     * Create marker
     * 
     * @param db
     * @param marker
     * @param status
     * @return marker
     */
    public static ROMarker createMarker(SQLiteDatabase db, ROMarker marker, RecordStatus status) {
        // Writes the same columns as the other createMarker, but stores the status argument. That
        // status is also set on the marker once the row id comes back non-negative.
        ContentValues markers = new ContentValues();
        markers.put("marker_id", marker.getMarkerId()); //$NON-NLS-1$
        markers.put("label", marker.getLabel()); //$NON-NLS-1$
        markers.put("type", marker.getMarkerType().name()); //$NON-NLS-1$
        markers.put("modified_utc_timestamp", marker.getModifiedUtcTimestamp()); //$NON-NLS-1$
        markers.put("is_deleted", marker.isDeleted()); //$NON-NLS-1$
        markers.put("sync_id", marker.getSyncId()); //$NON-NLS-1$
        markers.put("checksum", marker.getChecksum()); // $NON-NLS-1$
        markers.put("status", status.value()); // $NON-NLS-1$

        long rowId = db.replaceOrThrow("Marker", "", markers); //$NON-NLS-1$//$NON-NLS-2$
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "createMarker rowId: " + rowId);

        if (rowId >= 0) {
            marker.setStatus(status);
        }
        return marker;
    }

    /*************************** TripPlan ***************************/
    /**
     * Create trip plan
     * 
     * @param db
     * @param tripPlan
     * @param lastModifiedTime
     * @param destination
     * @param status
     * @return ROTripPlan
     */
    public static ROTripPlan createTripPlan(SQLiteDatabase db, TripPlan tripPlan, long lastModifiedTime, Integer destination, RecordStatus status) {
        // Builds the returned ROTripPlan from the values written, not by reading the row back.
        // destination is stored but not copied onto the result.
        ROTripPlan rTR = new ROTripPlan();
        ContentValues tripPlans = new ContentValues();

        // A null or empty id is replaced by a local one built from the timestamp and used as both
        // id and sync id: lastModifiedTime 12345 gives "-12345". createWaypoint applies the same
        // rule, so waypoints saved with that timestamp and no plan id point at this plan.
        if (tripPlan.getTripPlanId() == null || tripPlan.getTripPlanId().equals("")) {
            tripPlans.put("trip_plan_id", "-" + lastModifiedTime);
            tripPlans.put("sync_id", "-" + lastModifiedTime);
        } else {
            tripPlans.put("trip_plan_id", tripPlan.getTripPlanId());
            tripPlans.put("sync_id", tripPlan.getTripPlanId());
        }
        tripPlans.put("name", tripPlan.getName());
        tripPlans.put("planned_start_utc_timestamp", tripPlan.getPlannedStartTimestamp());
        tripPlans.put("destination", destination);
        tripPlans.put("note", tripPlan.getNote());
        tripPlans.put("last_modified_time", lastModifiedTime);
        tripPlans.put("checksum", tripPlan.getChecksum());
        tripPlans.put("status", status.value());

        // The replace overwrites a plan with the same trip_plan_id or sync_id. is_deleted is not
        // supplied, so the new row takes its default of 0.
        long rowId = db.replaceOrThrow("TripPlan", "", tripPlans); //$NON-NLS-1$//$NON-NLS-2$
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "createTripPlan rowId: " + rowId);

        if (rowId >= 0) {
            rTR.setTripPlanId(tripPlans.getAsString("trip_plan_id"));
            rTR.setLastModifiedTime(lastModifiedTime);
            rTR.setSyncId(tripPlans.getAsString("sync_id"));
            rTR.setStatus(status);
            rTR.setName(tripPlan.getName());
            rTR.setPlannedStartTimestamp(tripPlan.getPlannedStartTimestamp());
            rTR.setNote(tripPlan.getNote());
            rTR.setChecksum(tripPlan.getChecksum());
            return rTR;
        } else {
            return rTR;
        }
    }
    
    /*************************** Waypoint ***************************/
    /**
     * Create waypoint
     * 
     * @param db
     * @param index
     * @param waypoint
     * @param lastModifiedTime
     * @param status
     * @param tripPlanId
     * @return ROWaypoint
     */
    public static ROWaypoint createWaypoint(SQLiteDatabase db, int index, Waypoint waypoint, long lastModifiedTime, RecordStatus status, String tripPlanId) {
        // index is the position the caller gives within the plan. waypoint_id is written only when
        // the waypoint already has one; otherwise SQLite assigns it.
        ROWaypoint rWayPoint = new ROWaypoint();
        ContentValues waypoints = new ContentValues();

        // Same fallback as createTripPlan: with no plan id, the waypoint links to "-" +
        // lastModifiedTime, for example "-12345".
        if (tripPlanId == null || tripPlanId.equals("")) {
            waypoints.put("trip_plan_id", "-" + lastModifiedTime);
        } else {
            waypoints.put("trip_plan_id", tripPlanId);
        }
        waypoints.put("'index'", index);
        waypoints.put("name", waypoint.getName());
        waypoints.put("correlation_id", waypoint.getCorrelationId());
        waypoints.put("routing_type", waypoint.getRoutingType());
        waypoints.put("distance_traveled_in_meters", waypoint.getDistanceTraveledInMeters());
        waypoints.put("note", waypoint.getNote());
        waypoints.put("last_modified_time", lastModifiedTime);
        waypoints.put("status", status.value());
        if (waypoint.getWaypointId() != null ) {
            waypoints.put("waypoint_id", waypoint.getWaypointId());
        }

        long rowId = db.replaceOrThrow("Waypoint", "", waypoints); //$NON-NLS-1$//$NON-NLS-2$
        AbstractUserService.log(SQLiteDataHandler.class, LogEnum.LogPriority.debug, "createWaypoint rowId: " + rowId);

        if (rowId >= 0) {
            // The new id is read back through last_insert_rowid on this connection. Because
            // waypoint_id is the integer primary key, that value matches the inserted row whether
            // the id was supplied or assigned.
            rWayPoint.setWaypointId(getLastInsertedId(db));
            rWayPoint.setTripPlanId(waypoints.getAsString("trip_plan_id"));
            rWayPoint.setIndex(index);
            rWayPoint.setLastModifiedTime(lastModifiedTime);
            rWayPoint.setStatus(status);
            rWayPoint.setName(waypoint.getName());
            rWayPoint.setCorrelationId(waypoint.getCorrelationId());
            rWayPoint.setRoutingType(waypoint.getRoutingType());
            rWayPoint.setDistanceTraveledInMeters(waypoint.getDistanceTraveledInMeters());
            rWayPoint.setNote(waypoint.getNote());
            return rWayPoint;
        } else {
            return rWayPoint;
        }
    }
    
    /**
     * Reads SQLite's last_insert_rowid() for this connection and narrows it to int. It stays -1
     * only if the query returns no row. Call it right after the insert it should report, before
     * any other insert on the same connection.
     */
    public static int getLastInsertedId(SQLiteDatabase db){
        int lastId = -1;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select last_insert_rowid()", null);
            while (cursor.moveToNext()) {
                lastId = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastId;
    }

    /**
     * A NULL planned start reads as 0 through getLong. destination and is_deleted are not mapped
     * onto the result.
     */
    static ROTripPlan cursorToTripPlan(Cursor cursor) {
        ROTripPlan tripplan = new ROTripPlan();
        tripplan.setTripPlanId(cursor.getString(cursor.getColumnIndex("trip_plan_id"))); //$NON-NLS-1$
        tripplan.setName(cursor.getString(cursor.getColumnIndex("name"))); //$NON-NLS-1$
        tripplan.setPlannedStartTimestamp(cursor.getLong(cursor.getColumnIndex("planned_start_utc_timestamp"))); //$NON-NLS-1$
        tripplan.setNote(cursor.getString(cursor.getColumnIndex("note"))); //$NON-NLS-1$
        tripplan.setLastModifiedTime(cursor.getLong(cursor.getColumnIndex("last_modified_time"))); //$NON-NLS-1$
        tripplan.setSyncId(cursor.getString(cursor.getColumnIndex("sync_id"))); //$NON-NLS-1$
        tripplan.setChecksum(cursor.getString(cursor.getColumnIndex("checksum"))); //$NON-NLS-1$
        tripplan.setStatus(RecordStatus.valueOf(cursor.getInt(cursor.getColumnIndex("status")))); //$NON-NLS-1$
        return tripplan;
    }
    
    /**
     * No ORDER BY is given, so rows come back in SQLite's order; callers that need plan order must
     * sort by the index field themselves. An unknown plan id yields an empty list.
     */
    public static List<ROWaypoint> getWaypointsByTripPlanId(SQLiteDatabase db, String tripPlanId) {
        List<ROWaypoint> waypointlist = new ArrayList<ROWaypoint>();

        StringBuilder sbQueryClause = new StringBuilder();
        ArrayList<String> selectionArgsList = new ArrayList<String>();
        sbQueryClause.append("trip_plan_id = ?");
        selectionArgsList.add(tripPlanId);

        String[] selectionArgs = new String[selectionArgsList.size()];
        selectionArgsList.toArray(selectionArgs);

        Cursor cursor = null;
        try {
            cursor = db.query("Waypoint", null, sbQueryClause.toString(), selectionArgs, null, null, null); //$NON-NLS-1$
            while (cursor.moveToNext()) {
                waypointlist.add(cursorToWaypoint(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return waypointlist;
    }
    
    /**
     * waypoint_id, index and the distance are read with getInt. Timestamps are read as long values
     * and status goes through RecordStatus.valueOf(int).
     */
    static ROWaypoint cursorToWaypoint(Cursor cursor) {
        ROWaypoint wayPoint = new ROWaypoint();
        wayPoint.setWaypointId(cursor.getInt(cursor.getColumnIndex("waypoint_id"))); //$NON-NLS-1$
        wayPoint.setName(cursor.getString(cursor.getColumnIndex("name"))); //$NON-NLS-1$
        wayPoint.setTripPlanId(cursor.getString(cursor.getColumnIndex("trip_plan_id"))); //$NON-NLS-1$
        wayPoint.setNote(cursor.getString(cursor.getColumnIndex("note"))); //$NON-NLS-1$
        wayPoint.setLastModifiedTime(cursor.getLong(cursor.getColumnIndex("last_modified_time"))); //$NON-NLS-1$
        wayPoint.setIndex(cursor.getInt(cursor.getColumnIndex("index"))); //$NON-NLS-1$
        wayPoint.setCorrelationId(cursor.getString(cursor.getColumnIndex("correlation_id"))); //$NON-NLS-1$
        wayPoint.setRoutingType(cursor.getString(cursor.getColumnIndex("routing_type"))); //$NON-NLS-1$
        wayPoint.setDistanceTraveledInMeters(cursor.getInt(cursor.getColumnIndex("distance_traveled_in_meters"))); //$NON-NLS-1$
        wayPoint.setStatus(RecordStatus.valueOf(cursor.getInt(cursor.getColumnIndex("status")))); //$NON-NLS-1$
        return wayPoint;
    }
}
