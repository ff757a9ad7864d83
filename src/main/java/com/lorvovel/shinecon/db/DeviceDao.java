/*
 * Stores peripheral devices in device_table, where the device name is unique. A lazily created
 * shared instance wraps its own DBHelper. Each of the four methods opens the writable database,
 * runs one statement and closes it again. replace upserts by name, allDeviceDisConnect sets every
 * row's status to "0", clear deletes every row, and query turns each row into a Device.
 */
package com.lorvovel.shinecon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorvovel.shinecon.entity.user.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao implements IDeviceDao {
	public static final String ID = "_id";
	public static final String TABLE_NAME = "device_table";
	public static final String NAME = "d_name";
	public static final String MAC = "d_mac";
	public static final String ICONURL = "icon_url";
	public static final String STATUS = "d_sttus";
	public static final String TYPE = "d_type";
	public static final String INFOHTML = "info_url";

	/**
	 * DBHelper.onCreate runs this statement. Because NAME is UNIQUE, SQLite's REPLACE on an
	 * existing name deletes that row and inserts the new one.
	 */
	public static String sql = "create table " + TABLE_NAME + "(" + ID
			+ " integer primary key autoincrement," + NAME + " varchar UNIQUE,"
			+ MAC + " varchar," + ICONURL + " varchar," + STATUS
			+ " varchar," + INFOHTML + " varchar," + TYPE + " varchar"+")";

	DBHelper dbHelper;
	static DeviceDao deviceDao;

	/**
	 * The instance is created on the first call and kept in a static field. The context passed on
	 * that first call is the one its DBHelper holds, and later contexts are ignored.
	 */
	public static DeviceDao getInstance(Context context) {
		if (deviceDao == null) {
			deviceDao = new DeviceDao(context);
		}
		return deviceDao;
	}

	public DeviceDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	@Override
	public List<Device> query() {
		// Opens the writable database even for a read. Because the database is closed at the end,
		// the next call opens it again.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase
				.rawQuery("select * from " + TABLE_NAME, null);
		List<Device> list = new ArrayList<Device>();
		// Columns are looked up by name, so their order in the table does not matter to the
		// mapping.
		while (cursor.moveToNext()) {
			Device device = new Device();
			device.setName(cursor.getString(cursor.getColumnIndex(NAME)));
			device.setMac(cursor.getString(cursor.getColumnIndex(MAC)));
			device.setTypeId(cursor.getString(cursor.getColumnIndex(TYPE)));
			device.setInfoHtml(cursor.getString(cursor
					.getColumnIndex(INFOHTML)));

			device.setIconUrl(cursor.getString(cursor.getColumnIndex(ICONURL)));
			device.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
			list.add(device);
		}
		cursor.close();
		sqLiteDatabase.close();
		return list;
	}

	@Override
	public void replace(Device device) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Blank fields are left out, not stored. REPLACE deletes the old row before inserting, so
		// a field left blank ends up NULL instead of keeping its earlier value.
		if (!TextUtils.isEmpty(device.getName())) {
			cv.put(NAME, device.getName());
		}
		if (!TextUtils.isEmpty(device.getMac())) {
			cv.put(MAC, device.getMac());
		}
		if (!TextUtils.isEmpty(device.getTypeId())) {
			cv.put(TYPE, device.getTypeId());
		}
		if (!TextUtils.isEmpty(device.getIconUrl())) {
			cv.put(ICONURL, device.getIconUrl());
		}
		if (!TextUtils.isEmpty(device.getInfoHtml())) {
			cv.put(INFOHTML, device.getInfoHtml());
		}
		if (!TextUtils.isEmpty(device.getStatus())) {
			cv.put(STATUS, device.getStatus());
		}
		// A row with the same name is replaced. If the name is blank the new row's name is NULL,
		// and SQLite's UNIQUE allows many NULLs, so each such call adds another row.
		sqLiteDatabase.replace(TABLE_NAME, null, cv);
		sqLiteDatabase.close();
	}

	@Override
	public void clear() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		sqLiteDatabase.delete(TABLE_NAME, null, null);
		sqLiteDatabase.close();
	}

	@Override
	public void allDeviceDisConnect() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The null where clause matches every row, so every device is marked "0" in one update.
		cv.put(STATUS, "0");
		sqLiteDatabase.update(TABLE_NAME, cv, null, null);
		sqLiteDatabase.close();
	}
}
