/*
 * Opens one shared writable SQLite database named chardb that holds the chat table and the user
 * table. getInstance creates the object on first use and returns that same object afterwards. The
 * constructor asks the helper for the database, which runs onCreate or onUpgrade as needed.
 */
package com.brivalio.brivalio2c.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CharDb {
	private static final String TAG = CharDb.class.getSimpleName();
	public static CharDb chardb;
	SQLiteDatabase csqlDb = null;
	charDbHelper cHelper = null;
	Context context = null;

	public static CharDb getInstance(Context context) {
		if (chardb == null)
			chardb = new CharDb(context);
		return chardb;
	}

	public CharDb(Context context) {
		this.context = context;
		try {
			if (cHelper == null) {
				cHelper = new charDbHelper(context);
			}
			if (csqlDb == null) {
				csqlDb = cHelper.getWritableDatabase();
			}

			if (csqlDb != null && csqlDb.isOpen()) {

			}
		} catch (SQLiteException e) {
			// On failure the error is only logged and csqlDb stays null, so getDb returns null.
			Log.w(TAG, "GetWritableDatabase error.\n info=" + e.getMessage());
		}
	}

	public SQLiteDatabase getDb() {
		return csqlDb;
	}

	public void close() {
		csqlDb.close();
		cHelper.close();
	}

	class charDbHelper extends SQLiteOpenHelper {

		public charDbHelper(Context context) {
			super(context, "chardb", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// create the table
			db.execSQL(CharTable.SQL_TABLE_CREATE);
			db.execSQL(UserTable.SQL_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops both tables and recreates them empty, so stored chat and
			// user rows are lost.
			db.execSQL(CharTable.SQL_TABLE_DROP);
			db.execSQL(UserTable.SQL_TABLE_DROP);
			db.execSQL(CharTable.SQL_TABLE_CREATE);
			db.execSQL(UserTable.SQL_TABLE_CREATE);
		}
	}
}
