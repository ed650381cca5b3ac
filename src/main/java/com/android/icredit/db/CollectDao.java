/*
 * Stores the user's collected enterprises in the collect table of the database that
 * CollectOpenHelper opens. Each method gets its own database handle and closes it before
 * returning, so calls need no setup and no fixed order. Rows are read back newest first by
 * cre_date, and com_unique is the key used for lookup and deletion.
 */
package com.android.icredit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.icredit.entity.CollectVO;

import java.util.ArrayList;
import java.util.List;

public class CollectDao {

	/**
	 * Created once per DAO; every method asks it for a fresh readable or writable handle.
	 */
	private CollectOpenHelper openHelper;
	public CollectDao(Context context) {
		openHelper=new CollectOpenHelper(context);
	}
	
	/**
	 * 获取所有的收藏企业信息
	 */
	public List<CollectVO> getAll(){
		SQLiteDatabase db=openHelper.getReadableDatabase();
		List<CollectVO> collects=new ArrayList<CollectVO>();
		// cre_date is a text column, so the sort is by string comparison; newest-first holds only
		// when the dates use a fixed-width format whose string order matches time order.
		Cursor cursor=db.rawQuery("SELECT * FROM collect ORDER BY cre_date DESC", null);
		while (cursor.moveToNext()) {
			CollectVO collect=new CollectVO();
			// The com_id column fills the VO's _id, matching what insert writes from get_id.
			collect.set_id(cursor.getString(cursor.getColumnIndex("com_id")));
			collect.setName(cursor.getString(cursor.getColumnIndex("name")));
			collect.setProvice(cursor.getString(cursor.getColumnIndex("provice")));
			collect.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
			collect.setStatus(cursor.getString(cursor.getColumnIndex("com_status")));
			collect.setUnique(cursor.getString(cursor.getColumnIndex("com_unique")));
			collect.setCreDate(cursor.getString(cursor.getColumnIndex("cre_date")));
			collects.add(collect);
		}
		cursor.close();
		db.close();
		return collects;
	}

	/**
	 * Inserts run one at a time, each opening and closing the database; each returned row id is
	 * discarded.
	 */
	public void insertAll(List<CollectVO> collects) {
		for (CollectVO collectVO : collects) {
			insert(collectVO);
		}
	}

	/**
	 * Returns the new row id cast to int, or -1 if SQLite rejects the row. The table has no unique
	 * constraint, so a com_unique already present gets a second row; exists can check first.
	 */
	public int insert(CollectVO collect) {
		SQLiteDatabase db=openHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("com_unique", collect.getUnique());
		values.put("name", collect.getName());
		values.put("com_status", collect.getStatus());
		values.put("start_date", collect.getStartDate());
		values.put("provice", collect.getProvice());
		values.put("com_id", collect.get_id());
		values.put("cre_date", collect.getCreDate());
		int re=(int) db.insert("collect", null, values);
		db.close();
		return re;
	}

	public void clear() {
		SQLiteDatabase db=openHelper.getWritableDatabase();
		db.execSQL("DELETE FROM collect");
		db.close();
	}

	public void deleteByUnique(String unique) {
		SQLiteDatabase db=openHelper.getWritableDatabase();
		// Removes every row with that com_unique, duplicates included.
		db.execSQL("DELETE FROM collect WHERE com_unique=?",new String[]{unique});
		db.close();
	}

	public boolean exists(String unique) {
		SQLiteDatabase db=openHelper.getReadableDatabase();
		Cursor cursor=db.rawQuery("SELECT * FROM collect WHERE com_unique=?", new String[]{unique});
		boolean exists=false;
		// Stops at the first matching row, so the result is true when at least one row has that
		// key.
		while (cursor.moveToNext()) {
			exists=true;
			break;
		}
		cursor.close();
		db.close();
		return exists;
	}
	
}
