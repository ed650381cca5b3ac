/*
 * Creates and opens scan_history2.db at version 1 with the single history table that HistoryDao
 * uses; onCreate runs only when the file does not yet exist.
 */
package com.android.icredit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryOpenHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION=1;
	private static final String DB_NAME="scan_history2.db";
	
	
	public HistoryOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Text columns beside an autoincrement id; SQLite does not enforce the varchar lengths.
		String sql="CREATE TABLE history("+
				"id integer primary key autoincrement,"+
				"province varchar(10),"+
				"firstletter varchar(10),"+
				"searchkey varchar(10),"+
				"cre_date varchar(20)"+
				")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}



}
