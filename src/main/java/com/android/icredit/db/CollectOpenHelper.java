/*
 * Creates and opens mycollect2.db at version 1, holding the single collect table that CollectDao
 * reads and writes; onCreate runs only when the file does not yet exist.
 */
package com.android.icredit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectOpenHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION=1;
	private static final String DB_NAME="mycollect2.db";
	
	public CollectOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every field is a text column beside an autoincrement id; SQLite does not enforce the
		// varchar lengths.
		String sql="CREATE TABLE collect(id integer primary key autoincrement,"+
				"com_unique varchar(50),"+
				"name varchar(20),"+
				"com_status varchar(5),"+
				"start_date varchar(10),"+
				"provice varchar(5),"+
				"com_id varchar(20),"+
				"cre_date varchar(20))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
