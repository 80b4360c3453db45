/*
 * Records solved levels in a one-column SQLite table whose _id is the level position. Every call
 * goes through one static writable database, opened by initWallpaperDbManager, which must
 * therefore run first. saveItem ignores a repeat, so the row count equals the number of distinct
 * solved positions. getItemById returns the position when its row exists and null otherwise.
 */
package com.valtato.barbiedollchildrenpuzzle.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The solved levels, one row each, keyed by the level's position.
 */
public class WallpaperDbManager extends SQLiteOpenHelper {
	private static final String TABLE = "wallpaper";

	private static SQLiteDatabase mDatabase;

	private WallpaperDbManager(Context context) {
		super(context, "wallpaper.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		// The primary key makes a second insert of the same position a conflict, which saveItem
		// skips.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void initWallpaperDbManager(Context context) {
		mDatabase = new WallpaperDbManager(context.getApplicationContext()).getWritableDatabase();
	}

	public static void saveItem(int position) {
		ContentValues values = new ContentValues();
		values.put("_id", position);
		mDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public static Integer getItemById(int position) {
		Cursor cursor = mDatabase.rawQuery("SELECT _id FROM " + TABLE + " WHERE _id = ?", new String[] { String.valueOf(position) });
		try {
			// The finally block closes the cursor even when reading throws.
			return cursor.moveToFirst() ? cursor.getInt(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static int getCount() {
		return (int) DatabaseUtils.queryNumEntries(mDatabase, TABLE);
	}
}
