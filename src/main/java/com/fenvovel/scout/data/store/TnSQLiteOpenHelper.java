/*
 * Provides one SQLiteOpenHelper for the database file scoutAppDatabase.db at version 1, built
 * lazily by the holder class from the app context on the first getInstance call.
 */
package com.fenvovel.scout.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvovel.scout.context.ScoutContextHelper;

public class TnSQLiteOpenHelper extends SQLiteOpenHelper{
    private TnSQLiteOpenHelper(Context context, String scoutDatabaseName){
        super(context, scoutDatabaseName, null, 1);
    }

    public static SQLiteOpenHelper getInstance(){
        return InnerHelper.instance;
    }
    /**
     * Creation, upgrade and downgrade do nothing here; overriding onDowngrade replaces the
     * framework default, which throws when the stored version is newer.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static class InnerHelper{
        private static TnSQLiteOpenHelper instance = new TnSQLiteOpenHelper(ScoutContextHelper.getInstance(
                ).getScoutAppInfo().getAppContext(),
                ScoutContextHelper.DatabaseName.scoutAppDatabase.name() +
                        ".db");
    }
}
