/*
 * Opens favour2.db at version 2 with one favour table that has columns for both mark forms. Fresh
 * installs get every column from onCreate; a database stored at a lower version gets threadid and
 * userid added by onUpgrade.
 */
package com.android.icredit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavourOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME="favour2.db";
	private static final int DB_VERSION=2;

	public FavourOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="CREATE TABLE favour("+
				"id integer primary key autoincrement,"+
				"userkey varchar(20),"+
				"useraccount varchar(10),"+
				"com_unique varchar(30),"+
				"threadid varchar(30),"+
				"userid varchar(30)"+
				")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLite rejects ADD COLUMN for a column that already exists, so these statements rely on
		// the older table lacking threadid and userid.
		if(oldVersion<newVersion){
			String sql1="ALTER TABLE favour ADD COLUMN threadid varchar(30) DEFAULT NULL";
			String sql2="ALTER TABLE favour ADD COLUMN userid varchar(30)  DEFAULT NULL";
			db.execSQL(sql1);
			db.execSQL(sql2);
		}
	}

}
