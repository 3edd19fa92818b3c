/*
 * Generic SQLite helpers for subclasses of DatabaseHelper: each method opens the database, runs
 * one insert, update, delete, query or raw statement, and closes it before returning. Reads go
 * through abstract hooks: getColumsArray picks the columns, getSelectQuery supplies a full query,
 * setInfoByCursor turns the current row into one object, and addToListByCursor takes each row of a
 * multi-row read. List results therefore build up in subclass state rather than being returned.
 */
package parsa.mobile.paf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class Controller extends DatabaseHelper {

	public Controller(Context context) {
		super(context);
	}

	/**
	 * SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
	 */
	public long insertRow(String tableName, ContentValues values) {
		SQLiteDatabase db = this.getWritableDatabase();
		long resultID = db.insert(tableName, null, values);
		db.close();
		return resultID;
	}

	/**
	 * No bind arguments are accepted, so the query must be complete SQL text.
	 */
	public void execSQL(String query) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(query);
		db.close();
	}

	/**
	 * Only the first matching row is converted; with no match the result is null.
	 */
	public Object getRow(String tableName, String where,
			String[] selectArgs) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(tableName, getColumsArray(), where, selectArgs,
				null, null, null, null);
		Object object = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			object = setInfoByCursor(cursor);
		}
		cursor.close();
		db.close();
		return object;
	}

	/**
	 * Feeds each row of getSelectQuery's result, in cursor order, to addToListByCursor.
	 */
	public void getAllRows() {
		String selectQuery = getSelectQuery();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst is false for an empty result, so addToListByCursor is never called.
		if (cursor.moveToFirst()) {
			do {
				addToListByCursor(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}

	public void getAllRows(String tableName, String where, String[] whereArgs) {
		getAllRows(tableName, where, whereArgs, null);
	}

	public void getAllRows(String tableName, String where,
			String[] whereArgs, String limit) {
		getAllRows(tableName, where, whereArgs, limit, null);
	}

	/**
	 * Null limit or orderBy leaves that clause out; limit is SQL text such as "10".
	 */
	public void getAllRows(String tableName, String where,
			String[] whereArgs, String limit, String orderBy) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(tableName, getColumsArray(), where, whereArgs,
				null, null, orderBy, limit);
		if (cursor.moveToFirst()) {
			do {
				addToListByCursor(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}

	public void getAllRowsByQuery(String selectQuery, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, whereArgs);
		if (cursor.moveToFirst()) {
			do {
				addToListByCursor(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}

	public void deleteRow(String tableName, String where,
			String[] selectArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tableName, where, selectArgs);
		db.close();
	}

	public void updateRow(String tableName, String where,
			String[] selectArgs, ContentValues object) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.update(tableName, object, where, selectArgs);
		db.close();
	}

	/**
	 * The table name is concatenated into the SQL, and the count is read from column 0. An empty
	 * cursor leaves the result at 0.
	 */
	public int getRowsCount(String tableName) {
		String countQuery = "SELECT  COUNT(*) as c FROM " + tableName;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = 0;
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				count = cursor.getInt(0);
			cursor.close();
			db.close();
		}
		return count;
	}

	/**
	 * whereString goes after WHERE with no bind arguments, so it must be a complete condition such
	 * as "id > 5".
	 */
	public int getRowsCountByCondition(String tableName, String whereString) {
		String countQuery = "SELECT  COUNT(*) as c FROM " + tableName
				+ " WHERE " + whereString;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = 0;
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				count = cursor.getInt(0);
			cursor.close();
			db.close();
		}
		return count;
	}

	/**
	 * Columns that getRow and the table-based getAllRows request.
	 */
	protected abstract String[] getColumsArray();

	protected abstract String getSelectQuery();

	/**
	 * Called once per row, in cursor order, by every getAllRows variant.
	 */
	protected abstract void addToListByCursor(Cursor cursor);

	/**
	 * Called by getRow with the cursor already on the first matching row.
	 */
	protected abstract Object setInfoByCursor(Cursor cursor);
}
