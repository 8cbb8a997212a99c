package com.fenvovel.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

/**
 * The phone's calendar and contacts, plain: events (start, title, place) and contacts (name, phone,
 * postal address) in one table each, read through the URIs the platform's providers serve
 * (calendar events; contacts, a contact, its data rows, phones, postal addresses). The start fills
 * them with its steps; a new event tells the app as the calendar does (PROVIDER_CHANGED).
 */
public class Agenda extends ContentProvider {

    private SQLiteDatabase db;

    /** Serves the calendar and the contacts authorities in the host. */
    static void install() {
        Robolectric.setupContentProvider(Agenda.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(Agenda.class, ContactsContract.AUTHORITY);
    }

    /** An event that starts in so many minutes, at a place, e.g. "60,Lunch,Golden Noodle Kitchen". */
    static void event(Context context, String spec) {
        String[] parts = spec.split(",", 3);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.DTSTART, System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(Long.parseLong(parts[0].trim())));
        event.put(CalendarContract.Events.TITLE, parts[1].trim());
        event.put(CalendarContract.Events.EVENT_LOCATION, parts[2].trim());
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        context.sendBroadcast(new Intent(Intent.ACTION_PROVIDER_CHANGED, CalendarContract.CONTENT_URI));
    }

    /** A contact with a phone and a postal address, e.g. "Ann Lee,415-555-0101,200 Castro St,Mountain View,CA". */
    static void contact(Context context, String spec) {
        String[] parts = spec.split(",", 5);
        Uri data = ContactsContract.Data.CONTENT_URI;
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.DISPLAY_NAME, parts[0].trim());
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, parts[1].trim());
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        long id = Long.parseLong(context.getContentResolver().insert(data, phone).getLastPathSegment());
        ContentValues postal = new ContentValues();
        postal.put(ContactsContract.Data.CONTACT_ID, id);
        postal.put(ContactsContract.Data.DISPLAY_NAME, parts[0].trim());
        postal.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        postal.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, parts[2].trim());
        postal.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, parts[3].trim());
        postal.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, parts[4].trim());
        postal.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, parts[2].trim() + ", " + parts[3].trim() + ", " + parts[4].trim());
        postal.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
        context.getContentResolver().insert(data, postal);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, dtstart INTEGER, dtend INTEGER, title TEXT,"
                + " eventLocation TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, mimetype TEXT,"
                + " display_name TEXT, data1 TEXT, data2 INTEGER, data3 TEXT, data4 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath() == null ? "" : uri.getPath(), table = "data", where = null, value = null;
        if (path.startsWith("/events")) {
            table = "events";
        } else if (path.matches("/contacts/\\d+/data")) {
            where = "contact_id = ?";
            value = uri.getPathSegments().get(1);
        } else if (path.startsWith("/contacts")) {
            table = "(SELECT contact_id AS _id, display_name FROM data GROUP BY contact_id)";
            if (path.matches("/contacts/\\d+")) {
                where = "_id = ?";
                value = uri.getLastPathSegment();
            }
        } else if (path.startsWith("/data/")) {
            where = "mimetype = ?";
            value = path.startsWith("/data/phones") ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    : path.startsWith("/data/postals") ? ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
                    : ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
        }
        if (where != null) {
            selection = where + (selection == null ? "" : " AND (" + selection + ")");
            String[] all = new String[1 + (args == null ? 0 : args.length)];
            all[0] = value;
            if (args != null) System.arraycopy(args, 0, all, 1, args.length);
            args = all;
        }
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        query.setTables(table);
        return query.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean event = uri.getPath() != null && uri.getPath().startsWith("/events");
        long id = db.insert(event ? "events" : "data", null, values);
        if (!event && !values.containsKey(ContactsContract.Data.CONTACT_ID)) {
            db.execSQL("UPDATE data SET contact_id = ?, raw_contact_id = ? WHERE _id = ?", new Object[] {id, id, id});
        }
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
