/*
 * Records favour marks in the favour table in two separate forms: by enterprise unique key, or by
 * a thread id and user id pair. Each form has its own insert, exists and delete methods. A row
 * from insertByUnique leaves threadid and userid null, and one from insertByThreadAndUser leaves
 * com_unique null, so neither form's queries match the other's rows. Each call opens and closes
 * its own handle.
 */
package com.android.icredit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FavourDao {

	private FavourOpenHelper openHelper;
	
	public FavourDao(Context context) {
		openHelper=new FavourOpenHelper(context);
	}
	
	/**
	 * No duplicate check; returns the new row id as int, or -1 if the insert fails.
	 */
	public int insertByUnique(String unique){
		SQLiteDatabase db=openHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("com_unique", unique);
		int re=(int) db.insert("favour", null, values);
		db.close();
		return re;
	}
	
	/**
	 * Stores the pair only; both columns are needed later for a match.
	 */
	public int insertByThreadAndUser(String threadId, String userId){
		SQLiteDatabase db=openHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("threadid", threadId);
		values.put("userid", userId);
		int re=(int) db.insert("favour", null, values);
		db.close();
		return re;
	}
	
	public void deleteByUnique(String unique){
		SQLiteDatabase db=openHelper.getWritableDatabase();
		String sql="delete from favour where com_unique=?";
		db.execSQL(sql, new String[]{unique});
		db.close();
	}
	
	public void deleteByThreadAndUser(String threadId, String userId){
		SQLiteDatabase db=openHelper.getWritableDatabase();
		// Only rows where both thread id and user id match are removed.
		String sql="delete from favour where threadid=? and userid=?";
		db.execSQL(sql, new String[]{threadId,userId});
		db.close();
	}
	
	public boolean existsByUnique(String unique){
		SQLiteDatabase db=openHelper.getReadableDatabase();
		String sql="select * from favour where com_unique=?";
		Cursor cursor=db.rawQuery(sql, new String[]{unique});
		boolean exists=false;
		// Stops at the first row; true when at least one row has that key.
		while (cursor.moveToNext()) {
			exists=true;
			break;
		}
		cursor.close();
		db.close();
		return exists;
	}
	
	public boolean existsByThreadAndUser(String threadId, String userId) {
		SQLiteDatabase db=openHelper.getReadableDatabase();
		String sql="select * from favour where threadid=? and userid=?";
		Cursor cursor=db.rawQuery(sql, new String[]{threadId,userId});
		boolean exists=false;
		// Stops at the first row; true when a row matches both values.
		while (cursor.moveToNext()) {
			exists=true;
			break;
		}
		cursor.close();
		db.close();
		return exists;
	}
	
	/**
	 * Empties the table, removing marks of both forms.
	 */
	public void clearAll(){
		SQLiteDatabase db=openHelper.getWritableDatabase();
		String sql="delete from favour";
		db.execSQL(sql);
		db.close();
	}
}
