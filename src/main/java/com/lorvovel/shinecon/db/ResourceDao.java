/*
 * Caches image resources in t_resource, keyed by a unique resource_id, and tracks praise for each
 * one. replace upserts a resource and carries its last praise time over. updatePraiseNum stores a
 * new count stamped with the current time. hasTodayPraise checks that stamp with DateUtil.isToday.
 * getPraiseTime and hasTodayPraise run the same one-column lookup. A single lazily created
 * instance wraps its own DBHelper.
 */
package com.lorvovel.shinecon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.util.DateUtil;

import java.util.List;

public class ResourceDao implements IResourceDao {
	public static final String ID = "_id";
	public static final String RESOURCE_ID = "resource_id";
	public static final String RESOURCE_TITLE = "resource_title";
	public static final String RESOURCE_INFO = "resource_info";
	public static final String RESOURCE_WEBURL = "resource_weburl";
	public static final String RESOURCE_PRAISENNUM = "resource_praisenum";
	public static final String RESOURCE_CLASSNAME = "resource_classname";
	public static final String RESOURCE_SERVERURL = "resource_server";
	public static final String RESOURCE_ISIMAGE = "resource_isimage";
	public static final String RESOURCE_PRAISEN_TIME = "resource_praisentime";
	public static final String RESOURCE_PICURL = "resource_picurl";
	public static final String RESOURCE_PICURLMAX = "resource_picurlmax";
	public static final String TABLE_NAME = "t_resource";
	/**
	 * DBHelper.onCreate writes out the same table definition inline, so keep both column lists
	 * matching.
	 */
	public static final String SQL = "create table " + TABLE_NAME
			+ "(" + ID + " integer primary key autoincrement,"
			+ RESOURCE_ID + " varchar UNIQUE ON CONFLICT REPLACE,"
			+ RESOURCE_TITLE + " varchar,"
			+ RESOURCE_INFO + " varchar,"
			+ RESOURCE_WEBURL + " varchar,"
			+ RESOURCE_PRAISENNUM + " varchar," 
			+ RESOURCE_CLASSNAME + " varchar,"
			+ RESOURCE_SERVERURL + " varchar,"
			+ RESOURCE_ISIMAGE + " varchar,"
			+ RESOURCE_PRAISEN_TIME+" varchar,"
			+ RESOURCE_PICURL +" varchar,"
			+ RESOURCE_PICURLMAX +" varchar"
			+")";

	DBHelper dbHelper;
	static ResourceDao resourceDao;

	/**
	 * Created on the first call. The context from that call is the one its DBHelper keeps.
	 */
	public static ResourceDao getInstance(Context context) {
		if (resourceDao == null) {
			resourceDao = new ResourceDao(context);
		}
		return resourceDao;
	}

	public ResourceDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	@Override
	public List<ImageResource> query(String classname) {
		return null;
	}

	@Override
	public void replace(ImageResource resource) {
		if(resource ==null ){
			return;
		}
		// The arrays are parallel, so the i-th value goes to the i-th column. Any null or empty
		// field is dropped, and because the unique constraint resolves by REPLACE, a dropped field
		// is NULL in the new row. Praise time is not in these arrays.
		ContentValues contentValues=DBUtil.makeContentValues(new String[]{RESOURCE_ID,
                RESOURCE_TITLE,RESOURCE_INFO,RESOURCE_WEBURL,RESOURCE_PRAISENNUM,RESOURCE_CLASSNAME,
                RESOURCE_ISIMAGE,RESOURCE_PICURL,RESOURCE_PICURLMAX,RESOURCE_SERVERURL}, new String[]{resource.getId(),
                resource.getTitle() ,resource.getInfo(),resource.getWeburl(),resource.getPraisenum(),resource.getClassname(),
                resource.getIsImage(),resource.getPicurl(),resource.getPicurlmax(),resource.getServerUrl()});
		// Both arrays hold ten entries, so makeContentValues does not return null here.
		if(contentValues!=null){
			// Reads the stored praise time before the row is replaced and puts it back, since
			// REPLACE deletes the old row. Without this, saving a resource again would erase the
			// record that it was praised today.
			String lastTime = getPraiseTime(resource.getId());
			if(!TextUtils.isEmpty(lastTime)){
				contentValues.put(RESOURCE_PRAISEN_TIME, lastTime);
			}
			SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
			sqLiteDatabase.replace(TABLE_NAME, null,
					contentValues);
		}
	}

	@Override
	public boolean hasTodayPraise(String resourceId) {
		if(TextUtils.isEmpty(resourceId)){
			return false;
		}
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// resource_id is unique, so this matches at most one row.
		Cursor cursor = sqLiteDatabase.rawQuery("select "+RESOURCE_PRAISEN_TIME
				+ " from " + TABLE_NAME+" WHERE "+RESOURCE_ID+" =?", new String []{resourceId});
		// The finally block closes the cursor on every return path.
		try {
		if(cursor.moveToNext()){
			String time = cursor.getString(cursor.getColumnIndex(RESOURCE_PRAISEN_TIME));
			if(TextUtils.isEmpty(time)){
				return false;
			}else{
				// The time here is the one written by DateUtil.getCurrentTime in updatePraiseNum,
				// so isToday has to accept that format.
				return DateUtil.isToday(time);
			}
		}
		return false;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void updatePraiseNum(String resourceId, String num) {
		if(TextUtils.isEmpty(resourceId)||TextUtils.isEmpty(num)){
			return;
		}
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Stamps the praise time with the current time so that hasTodayPraise returns true
		// afterwards. The count is stored as text. An id that replace never stored matches no row,
		// and nothing is written.
		sqLiteDatabase.update(TABLE_NAME,
				DBUtil.makeContentValues(new String[]{RESOURCE_PRAISENNUM,RESOURCE_PRAISEN_TIME}, 
						new String[]{num,DateUtil.getCurrentTime()}),RESOURCE_ID+" = ?", new String[]{resourceId});
	}

	@Override
	public String getPraiseTime(String resourceId) {
		if(TextUtils.isEmpty(resourceId)){
			return null;
		}
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select "+RESOURCE_PRAISEN_TIME
				+ " from " + TABLE_NAME+" WHERE "+RESOURCE_ID+" =?", new String []{resourceId});
		try {
		if(cursor.moveToNext()){
			return cursor.getString(cursor.getColumnIndex(RESOURCE_PRAISEN_TIME));
		}
		return null;
		} finally {
			cursor.close();
		}
	}

}
