/*
 * Creates and opens myevaluate.db at version 1 with the single evaluate table that EvaluateDao
 * uses; onCreate runs only when the file does not yet exist.
 */
package com.android.icredit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EvaluateOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME="myevaluate.db";
	private static final int DB_VERSION=1;
	
	public EvaluateOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Text columns beside an autoincrement id; SQLite does not enforce the varchar lengths.
		String sql="CREATE TABLE evaluate(id integer primary key autoincrement,"+
				"enterprise_name varchar(20),"+
				"enterprise_unique varchar(20),"+
				"content varchar(50),"+
				"com_id varchar(20),"+
				"com_date varchar(10))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}


}
