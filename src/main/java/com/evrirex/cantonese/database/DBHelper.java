package com.evrirex.cantonese.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrirex.cantonese.data.Constant;

/**
 * Opens the phrase database that FileUtils copied into the app's databases folder. Every call
 * opens it again if close() was called before, since DataEncapsulation closes it after each read.
 */
public class DBHelper {
	private Context context = null;
	private SQLiteDatabase db = null;

	public DBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Opens on the first call, and again after close(). Until then every call returns the same
	 * handle.
	 */
	private SQLiteDatabase getDatabase() {
		if (db == null || !db.isOpen()) {
			// Read-write without create, so the copied file must already exist or openDatabase
			// throws.
			db = SQLiteDatabase.openDatabase(context.getDatabasePath(Constant.DATABASE_FILENAME).getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long add(String table, ContentValues values) {
		// Returns the new row id, or -1 when the insert fails.
		return getDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where, String[] whereArgs) {
		return getDatabase().update(table, values, where, whereArgs);
	}

	public int deleteRow(String table, String where, String[] whereArgs) {
		return getDatabase().delete(table, where, whereArgs);
	}

	/**
	 * Calling it again, or before anything was opened, does nothing.
	 */
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
