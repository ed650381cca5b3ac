/*
 * Keeps local evaluations of enterprises in the evaluate table of myevaluate.db through
 * EvaluateOpenHelper. Each method opens its own handle and closes it before returning, so calls
 * are independent. Evaluations are listed newest first by com_date and removed by enterprise key.
 */
package com.android.icredit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.icredit.entity.EvaluteVO;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDao {

	private EvaluateOpenHelper openHelper;
	
	public EvaluateDao(Context context) {
		openHelper=new EvaluateOpenHelper(context);
	}
	
	/**
	 * 获取所有的本地评价
	 */
	public List<EvaluteVO> getAll(){
		SQLiteDatabase db=openHelper.getReadableDatabase();
		List<EvaluteVO> evaluteVOs=new ArrayList<EvaluteVO>();
		// com_date is stored as text, so newest-first ordering relies on a date format whose
		// string order matches time order.
		Cursor cursor=db.rawQuery("SELECT * FROM evaluate ORDER BY com_date DESC", null);
		while (cursor.moveToNext()) {
			EvaluteVO evaluteVO=new EvaluteVO();
			// The com_id column fills the VO's _id, matching what insert writes.
			evaluteVO.set_id(cursor.getString(cursor.getColumnIndex("com_id")));
			evaluteVO.setContent(cursor.getString(cursor.getColumnIndex("content")));
			evaluteVO.setDate(cursor.getString(cursor.getColumnIndex("com_date")));
			evaluteVO.setEnterpriseName(cursor.getString(cursor.getColumnIndex("enterprise_name")));
			evaluteVO.setEnterpriseUnique(cursor.getString(cursor.getColumnIndex("enterprise_unique")));
			evaluteVOs.add(evaluteVO);
		}
		cursor.close();
		db.close();
		return evaluteVOs;
	}

	/**
	 * Inserts one row per VO, each with its own open and close; the returned row ids are
	 * discarded.
	 */
	public void insertAll(List<EvaluteVO> evaluateVos) {
		for (EvaluteVO evaluteVO : evaluateVos) {
			insert(evaluteVO);
		}
	}

	/**
	 * Returns the new row id cast to int, or -1 if SQLite rejects the row; no duplicate check is
	 * made.
	 */
	public int insert(EvaluteVO evaluteVO) {
		SQLiteDatabase db=openHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("enterprise_name", evaluteVO.getEnterpriseName());
		values.put("enterprise_unique", evaluteVO.getEnterpriseUnique());
		values.put("content", evaluteVO.getContent());
		values.put("com_id", evaluteVO.get_id());
		values.put("com_date", evaluteVO.getDate());
		int re=(int) db.insert("evaluate", null, values);
		db.close();
		return re;
	}

	public void clear() {
		SQLiteDatabase db=openHelper.getWritableDatabase();
		db.execSQL("DELETE FROM evaluate");
		db.close();
	}

	/**
	 * Deletes every evaluation carrying the same enterprise_unique as the given VO, not only the
	 * row it was read from; a null VO throws NullPointerException.
	 */
	public void deleteByEnterpriseUnique(EvaluteVO selectedEvaluate) {
		SQLiteDatabase db=openHelper.getWritableDatabase();
		String sql="delete from evaluate where enterprise_unique=?";
		db.execSQL(sql, new String[]{selectedEvaluate.getEnterpriseUnique()});
		db.close();
	}

}
