/*
 * Records search keywords in key_history for each category given by the int type constants. A
 * keyword and its type together form the key, and SQLite fills in time on insert. replace
 * re-inserts a keyword so that its time is refreshed, and query returns the ten newest keywords
 * for one type, newest first.
 */
package com.lorvovel.shinecon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorvovel.shinecon.entity.shop.HotKeyword;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchKeyWordDao implements IHistorySearchKeyWordDao {
	public static final String TABLE_NAME = "key_history";
	public static final String KEY = "k_key";
	public static final String TYPE = "k_type";
	public static final String TIME = "time";
	/**
	 * These values go into k_type, and query(type) filters on them.
	 */
	public static final int APPTYPE = 0;
	public static final int GAMETYPE = 1;
	public static final int RESIMAGETYPE = 2;
	public static final int RESVIDEOTYPE = 3;
	public static final int SHOPTYPE = 4;
	/**
	 * The composite key lets one word exist once per type. CURRENT_TIMESTAMP stores UTC text as
	 * YYYY-MM-DD HH:MM:SS, and that text sorts in time order.
	 */
	public static String sql = "create table "
			+ TABLE_NAME
			+ "("
			+ KEY
			+ " varchar,"
			+ TYPE
			+ " varchar,"
			+ TIME
			+ " DATETIME DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY("
			+ KEY
			+ ","
			+ TYPE + "))";

	DBHelper dbHelper;
	static HistorySearchKeyWordDao historySearchKeyWordDao;

	public static HistorySearchKeyWordDao getInstance(Context context) {
		if (historySearchKeyWordDao == null) {
			historySearchKeyWordDao = new HistorySearchKeyWordDao(context);
		}
		return historySearchKeyWordDao;
	}

	public HistorySearchKeyWordDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	@Override
	public void replace(HotKeyword hotkeyword) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		if (hotkeyword == null) {
			return;
		}
		ContentValues contentValues = new ContentValues();
		if (!TextUtils.isEmpty(hotkeyword.getKeyword())) {
			contentValues.put(KEY, hotkeyword.getKeyword());
		}
		// -1 marks a keyword with no type. Leaving k_type out makes it NULL, and such a row never
		// matches query.
		if (hotkeyword.getType() != -1) {
			contentValues.put(TYPE, hotkeyword.getType());
		}
		// REPLACE on the (k_key, k_type) key deletes any existing row and inserts a new one, so
		// time resets to now. For example, searching "vr" twice under type 1 leaves a single row
		// carrying the later time, at the top of query's order.
		sqLiteDatabase.replace(TABLE_NAME, null, contentValues);
	}

	@Override
	public List<HotKeyword> query(int type) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// The int is stored in a varchar column as text such as "1", so binding
		// String.valueOf(type) compares text with text. LIMIT 10 keeps only the ten most recent.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME
				+ " where k_type = ? " + "  order by time desc LIMIT 10 OFFSET 0", new String[]{String.valueOf(type)});
		if (cursor == null) {
			return null;
		}
		List<HotKeyword> list = new ArrayList<HotKeyword>();
		while (cursor.moveToNext()) {
			HotKeyword hotkeyword = new HotKeyword();
			hotkeyword.setKeyword(cursor.getString(cursor.getColumnIndex(KEY)));
			// getInt turns the stored text "1" back into 1.
			hotkeyword.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
			list.add(hotkeyword);
		}
		cursor.close();
		return list;
	}

}
