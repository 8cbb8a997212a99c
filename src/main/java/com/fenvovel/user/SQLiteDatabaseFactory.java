/*
 * Hands out writable databases from one UserSQLiteOpenHelper per path, counting the callers
 * holding each path so the helper closes only when the last one releases it. Each getDatabase must
 * be matched by one closeDatabase on the same path; both are synchronized on the class, so the two
 * maps change together.
 */
package com.fenvovel.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database Manager that shares one reference-counted open helper per database path.
 */
public final class SQLiteDatabaseFactory {

	private static ConcurrentHashMap<String, UserSQLiteOpenHelper> openHelperMap = new ConcurrentHashMap<String, UserSQLiteOpenHelper>();
	private static Map<String, AtomicInteger> openCounterMap = new HashMap<String, AtomicInteger>();

	public static synchronized SQLiteDatabase getDatabase(Context context, String dbPath) {

		UserSQLiteOpenHelper openHelper = openHelperMap.get(dbPath);
		AtomicInteger openCounter = openCounterMap.get(dbPath);
		if (openHelper == null) {
			UserSQLiteOpenHelper newOpenHelper = new UserSQLiteOpenHelper(context, dbPath);
			// A new counter starts at 0 and becomes 1 just below.
			openCounter = new AtomicInteger();
			openHelperMap.putIfAbsent(dbPath, newOpenHelper);
			if (openHelper == null) {
				openHelper = newOpenHelper;
			}
		}
		openCounter.incrementAndGet();
		openCounterMap.put(dbPath, openCounter);

		SQLiteDatabase db = openHelper.getWritableDatabase();

		return db;
	}

	public static synchronized void closeDatabase(String dbPath) {
		UserSQLiteOpenHelper openHelper = openHelperMap.get(dbPath);
		AtomicInteger openCounter = openCounterMap.get(dbPath);

		if (openHelper == null || openCounter == null) {
			return;
		}

		int counter = openCounter.decrementAndGet();
		// Two getDatabase calls and one close leave 1 and keep the helper open; the second close
		// reaches 0, closes it and drops both entries, so the next getDatabase builds a fresh
		// helper.
		if (counter == 0) {
			openHelperMap.remove(dbPath);
			openHelper.close();
			openCounterMap.remove(dbPath);
		}
	}
}
