package com.fenvovel.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the user service database. A new database gets its schema from
 * {@link SQLiteDataHandler#initializeDatabase} (which UserService.init runs again, harmlessly), so
 * profile values saved before the splash screen initialises the service find their tables.
 */
class UserSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    public UserSQLiteOpenHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SQLiteDataHandler.initializeDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
