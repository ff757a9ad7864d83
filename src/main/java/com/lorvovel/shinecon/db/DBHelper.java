/*
 * Opens the app's SQLite database file at schema version 1 and, the first time the file is
 * created, builds its four tables. These are the app and game item table spelled out by the column
 * constants below, the device and keyword-history tables whose statements come from DeviceDao.sql
 * and HistorySearchKeyWordDao.sql, and a resource table keyed by a unique resource_id. Each DAO
 * constructs its own DBHelper, and all of them open the same file through the same name.
 */
package com.lorvovel.shinecon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Every helper is built with this name, so every DAO reads and writes the same database file.
	 */
	private static final String DATABASE_NAME = "shinecon.db"; /* 数据库的名字 */
	/**
	 * onCreate runs only when the file does not yet exist, so edits to any create statement reach
	 * only a fresh database. An existing file keeps its schema while this stays 1 and onUpgrade
	 * has no body.
	 */
	private static final int DATABASE_VERSION = 1; /* 数据库的版本 */

	public static final String TABLE_ID = "_id";
	public static final String TABLE_NAME = "shineconnt"; /* 数据表的名字 */
	public static final String IFDOWN = "ifdown";// 是否是显示到下载列表 0不是 1是
	public static final String PROGRESS = "progress";
	public static final String DOWNKG = "downkg";
	public static final String GRADLENUM = "gradle_num";
	public static final String DOWNCOUNT = "down_count";
	/**
	 * model_id is declared UNIQUE in the create statement. A plain insert of a model_id that
	 * already exists fails, while a replace swaps out the old row.
	 */
	public static final String TABLE_MODEL_ID = "model_id";
	public static final String DOWNURL = "downurl";
	public static final String TITLE = "title";
	public static final String PICURL = "picurl";
	public static final String PACKAGENAME = "package_name";
	public static final String ACTIVITYNAME = "activity_name";
	public static final String PUTEXTRASTRE = "put_extrastr";
	public static final String MOREURL = "moreUrl";
	public static final String IMG_FIX = "img_fix";
	public static final String ATTENTION = "attention";
	public static final String TYPE_ID = "type_id";
	public static final String FILENAME = "file_name";
	public static final String BLUEDEVICE_IMG = "blue_device_img";
	public static final String SOFTSIZE = "soft_size";
	public static final String IFINSTALL = "ifinstall";// 软件是否安装了0没有1安装
	public static final String LASTSOFTSIZE = "last_soft_size";
	public static final String INFO = "info";
	public static final String ISVR = "isVr";
	/**
	 * The open counter is the only column besides _id declared integer. Progress, sizes and flags
	 * are all varchar, so their numbers are kept as text.
	 */
	public static final String OPENNUM = "sh_open_num";
	public static final String LANGUAGE = "sh_language";// 应用支持的语言
	public static final String SOFTDOWNSIZE = "soft_down_size";// 下载的文件大小字节

	Context context;

	// type 0是应用 1是游戏 2是图片 3是视频
	String createShineconntSql = "create table " + TABLE_NAME + "(" + TABLE_ID
			+ " integer primary key autoincrement," + TABLE_MODEL_ID
			+ " varchar UNIQUE," + DOWNCOUNT + " varchar ," + TITLE
			+ " varchar," + PICURL + " varchar," + DOWNURL + " varchar,"
			+ GRADLENUM + " varchar," + PACKAGENAME + " varchar,"
			+ ACTIVITYNAME + " varchar," + PUTEXTRASTRE + " varchar,"
			+ MOREURL + " varchar," + DOWNKG + " varchar," + PROGRESS
			+ " varchar," + IMG_FIX + " varchar," + ATTENTION + " varchar,"
			+ TYPE_ID + " varchar," + FILENAME + " varchar," + BLUEDEVICE_IMG
			+ " varchar," + SOFTSIZE + " varchar," + IFINSTALL + " varchar,"
			+ LASTSOFTSIZE + " varchar," + INFO + " varchar," + ISVR
			+ " varchar," + IFDOWN + " varchar," + OPENNUM + " integer,"
			+ LANGUAGE + " varchar," +SOFTDOWNSIZE+" varchar"+")";

	/**
	 * Only records the name and version. SQLiteOpenHelper creates or opens the file on the first
	 * getWritableDatabase call, and that is when onCreate runs.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/* 当数据库首次使用时创建表 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		// All four tables are made here, so the device and keyword tables exist even when their
		// DAO is the first to open the file. SQLiteOpenHelper runs onCreate inside a transaction,
		// so a failing statement leaves none of the tables behind.
		sqliteDatabase.execSQL(createShineconntSql);
		sqliteDatabase.execSQL(DeviceDao.sql);
		sqliteDatabase.execSQL(HistorySearchKeyWordDao.sql);
		// UNIQUE ON CONFLICT REPLACE makes any insert of an existing resource_id delete the old
		// row and add a new one with a fresh _id, so plain inserts act as upserts. This column
		// list has to stay in step with ResourceDao's constants and its SQL string.
		sqliteDatabase
				.execSQL("create table t_resource"
						+ "("
						+ "_id integer primary key autoincrement,"
						+ "resource_id varchar UNIQUE ON CONFLICT REPLACE,"
						+ "resource_title varchar,"
						+ "resource_info varchar,"
						+ "resource_weburl varchar,"
						+ "resource_praisenum varchar,"
						+ "resource_classname varchar,"
						+ "resource_server varchar,"
						+ "resource_isimage varchar,"
						+ "resource_praisentime varchar,"
						+ "resource_picurl varchar,"
						+ "resource_picurlmax varchar" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
