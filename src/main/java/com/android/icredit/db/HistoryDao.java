/*
 * Keeps search history in the history table, newest first by cre_date. An entry is identified by
 * its search key and first letter together; province and date are extra data. Each method opens
 * and closes its own handle, so calls need no order.
 */
package com.android.icredit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.icredit.entity.ScanHistoryVO;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {

	private HistoryOpenHelper openHelper;
	
	public HistoryDao(Context context){
		openHelper=new HistoryOpenHelper(context);
	}
	
	public List<ScanHistoryVO> getAll(){
		SQLiteDatabase db=openHelper.getReadableDatabase();
		// cre_date is text, so newest-first ordering depends on a date format whose string order
		// matches time order.
		String sql="select * from history ORDER BY cre_date DESC";
		Cursor cursor=db.rawQuery(sql, null);
		List<ScanHistoryVO> scanHistoryVOs=new ArrayList<ScanHistoryVO>();
		while (cursor.moveToNext()) {
			ScanHistoryVO scanHistoryVO=new ScanHistoryVO();
			scanHistoryVO.setProvinceName(cursor.getString(cursor.getColumnIndex("province")));
			scanHistoryVO.setFirstLetter(cursor.getString(cursor.getColumnIndex("firstletter")));
			scanHistoryVO.setSearchKey(cursor.getString(cursor.getColumnIndex("searchkey")));
			scanHistoryVO.setCreDate(cursor.getString(cursor.getColumnIndex("cre_date")));
			scanHistoryVOs.add(scanHistoryVO);
		}
		cursor.close();
		db.close();
		return scanHistoryVOs;
	}
	
	/**
	 * No duplicate check here; exists can test the same key pair beforehand. Returns the row id as
	 * int, or -1 on failure.
	 */
	public int insert(ScanHistoryVO scanHistoryVO){
		SQLiteDatabase db=openHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("province", scanHistoryVO.getProvinceName());
		values.put("firstletter", scanHistoryVO.getFirstLetter());
		values.put("searchkey",scanHistoryVO.getSearchKey());
		values.put("cre_date", scanHistoryVO.getCreDate());
		int re=(int) db.insert("history", null, values);
		db.close();
		return re;
	}
	
	public void delete(ScanHistoryVO scanHistoryVO){
		SQLiteDatabase db=openHelper.getWritableDatabase();
		// Removes every row with this search key and first letter, whatever its province or date.
		String sql="delete from history where searchkey=? and firstletter=?";
		db.execSQL(sql,new String[]{scanHistoryVO.getSearchKey(),scanHistoryVO.getFirstLetter()});
		db.close();
	}
	
	public boolean exists(ScanHistoryVO scanHistoryVO){
		SQLiteDatabase db=openHelper.getReadableDatabase();
		String sql="select * from history where firstletter=? and searchkey=?";
		// Parameter order follows the placeholders, first letter then search key, the reverse of
		// delete's order but matching this query.
		String[] params={scanHistoryVO.getFirstLetter(),scanHistoryVO.getSearchKey()};
		Cursor cursor=db.rawQuery(sql, params);
		boolean exists=false;
		// Stops at the first row; true when at least one entry has this pair.
		while (cursor.moveToNext()) {
			exists=true;
			break;
		}
		cursor.close();
		db.close();
		return exists;
	}
	
	/**
	 * Removes all history entries.
	 */
	public void clear(){
		SQLiteDatabase db=openHelper.getWritableDatabase();
		String sql="delete from history";
		db.execSQL(sql);
		db.close();
	}
	
	
}
