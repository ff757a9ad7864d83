/*
 * Static helpers for external storage and the MediaStore. createFile prepares an empty APK file
 * named after a version and reports the outcome through the public isCreateFileSucess, updateDir
 * and updateFile fields. saveBitmap writes JPEGs into a lazily created PlayCamera folder, and
 * copyAssetsToSD mirrors an assets path onto disk on a background thread. The list methods turn
 * MediaStore video and image rows into MovieModel or LocalFile objects. The static fields are
 * shared by all callers and written without locking, so createFile's results should be read right
 * after the call on the same thread.
 */
package com.lorvovel.shinecon.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lorvovel.shinecon.entity.MovieModel;
import com.lorvovel.shinecon.entity.resource.LocalFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	private static final String TAG = "FileUtil";
	/**
	 * Resolved once when the class loads, so initPath always builds on the external storage root
	 * as it was at that moment.
	 */
	private static final File parentPath = Environment.getExternalStorageDirectory();
	/**
	 * An empty string means the folder path has not been built yet; initPath caches the PlayCamera
	 * folder path here on its first call.
	 */
	private static String storagePath = "";
	private static final String DST_FOLDER_NAME = "PlayCamera";
	/**
	 * Set by createFile: true when storage is mounted and the file already exists or was created,
	 * false when storage is not mounted or createNewFile throws.
	 */
	public static boolean isCreateFileSucess;
	public static File updateDir = null;
	public static File updateFile = null;
	public static final String PATH = "APK";

	/**
	 * Builds <external root>/APK/<versionNumber>.apk, creating the folder and an empty file when
	 * needed; e.g. version "2.1" gives .../APK/2.1.apk. Nothing is returned, so callers read
	 * isCreateFileSucess, updateDir and updateFile afterwards.
	 */
	public static void createFile(String versionNumber) {

		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// Set to true first; only the createNewFile failure below turns it back to false.
			isCreateFileSucess = true;

			updateDir = new File(Environment.getExternalStorageDirectory() + "/" + PATH + "/");
			updateFile = new File(updateDir + "/" + versionNumber + ".apk");
			Log.e("csacas", updateDir + "/" +  versionNumber + ".apk");

			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			// An existing file with this name is kept with its current content; it is not
			// truncated.
			if (!updateFile.exists()) {
				try {
					updateFile.createNewFile();
				} catch (IOException e) {
					isCreateFileSucess = false;
					e.printStackTrace();
				}
			}

		} else {
			// updateDir and updateFile keep whatever an earlier call left in them.
			isCreateFileSucess = false;
		}

	}

	/**
	 * 初始化保存路径
	 * 
	 * @return
	 */
	private static String initPath() {
		// The folder is created only on the first call; later calls return the cached string
		// without checking that the folder still exists. mkdir creates one level only, so it
		// depends on the storage root already existing.
		if (storagePath.equals("")) {
			storagePath = parentPath.getAbsolutePath() + "/" + DST_FOLDER_NAME;
			File f = new File(storagePath);
			if (!f.exists()) {
				f.mkdir();
			}
		}
		return storagePath;
	}

	/**
	 * 保存Bitmap为JPEG图片
	 * 
	 * @param b
	 */
	public static void saveBitmap(Bitmap b) {
		// The file name is the current time in milliseconds, so two saves in the same millisecond
		// target the same path and the later one overwrites the earlier.
		String jpegName = initPath() + "/" + System.currentTimeMillis() + ".jpg";
		Log.i(TAG, "saveBitmap:jpegName = " + jpegName);
		try {
			FileOutputStream fout = new FileOutputStream(jpegName);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(fout);
				// Quality 100 is the JPEG maximum; compress writes through the buffer, so the
				// flush is what pushes the last buffered bytes to the file.
				b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} finally {
				// Runs even when compress or flush throws, so the file handle is released on every
				// path.
				fout.close();
			}
			Log.i(TAG, "saveBitmap\ufffd\u0279\ufffd");
		} catch (IOException e) {
			Log.i(TAG, "saveBitmap:\u02a7\ufffd\ufffd");
			e.printStackTrace();
		}
	}

	/**
	 * 复制assets 目录下的文件到指定目录下
	 * 
	 * @param context
	 *            上下文
	 * @param src
	 *            assets 下文件名称
	 * @param path
	 *            指定目录
	 */
	public static void copyAssetsToSD(final Context context, final String src, final String path) {
		// The copy runs on a new thread and this call returns at once; callers get no completion
		// or failure signal, and the destination may still be incomplete when they read it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				copyAssetsToDst(context, src, path);
			}
		}).start();

	}

	/**
	 * Recurses over the assets tree. list returns no entries for a plain file, and that case is
	 * copied byte by byte to dst. Otherwise dst is created as a folder and each child is copied,
	 * with both paths extended by the child's name. An empty assets folder also lands in the file
	 * branch, where open throws and the catch below takes it.
	 */
	private static void copyAssetsToDst(Context context, String src, String dst) {
		try {
			String fileNames[] = context.getAssets().list(src);// 获取assets目录下的所有文件及目录名
			if (fileNames.length <= 0) {// 如果是文件
				File file = new File(dst);
				InputStream is = context.getAssets().open(src);
				try {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						// Copies in 1 KB chunks; read returns -1 at end of stream, and byteCount
						// limits each write to the bytes actually read.
						byte[] buffer = new byte[1024];
						int byteCount = 0;
						while ((byteCount = is.read(buffer)) != -1) {
							fos.write(buffer, 0, byteCount);
						}
						fos.flush();
					} finally {
						fos.close();
					}
				} finally {
					is.close();
				}
				return;
			}
			File file = new File(dst);
			if (!file.exists()) {// 如果文件夹不存在，则创建
				file.mkdirs();
			}
			for (String fileName : fileNames) {
				// An empty src stands for the assets root, where the child name is used alone so
				// no leading separator appears; e.g. src "" with child "web" gives "web", while
				// src "web" with child "a.png" gives "web/a.png".
				if (!src.equals("")) {// assets 文件夹下的目录
					copyAssetsToDst(context, src + File.separator + fileName, dst + File.separator + fileName);
				} else {// assets 文件夹
					copyAssetsToDst(context, fileName, dst + File.separator + fileName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本地视频
	 * 
	 * @param context
	 * @return
	 */
	public static List<MovieModel> getList(Context context) {
		// Returns null for a null context or a null cursor, and an empty list when the query
		// matches no rows.
		List<MovieModel> list = null;
		if (context == null)
			return null;
		ContentResolver cr = context.getContentResolver();
		// A null projection fetches every column; each one is then looked up by name per row, and
		// a missing column makes getColumnIndexOrThrow throw out of the method.
		final Cursor mCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		if (mCursor != null) {
			list = new ArrayList<MovieModel>();
			while (mCursor.moveToNext()) {
				int id = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));// 视频ID

				String title = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));// 视频名称
				String album = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));// 专辑
				String artist = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));// 艺术家
				String display_name = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));// 视频显示的名称
				String mime_type = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));// 视频的类型

				String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));// 获取视频的路径
				// MediaStore stores video durations in milliseconds; the value is read as an int
				// and widened to long.
				long duration = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));// 获取视频的时长
				long size = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));// 获取视频的大小
				long date = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));// 获取视频拍摄的日期
				MovieModel model = new MovieModel();
				model.setName(title);
				model.setSize(size);
				model.setUrl(path);
				model.setDuration(duration);
				model.setDate(date);

				// Every row is kept here, while getLocalFileList drops short clips.
				list.add(model);

			}
			mCursor.close();
		}

		return list;
	}

	/**
	 * Runs the same video query as getList but builds LocalFile objects, storing the file path as
	 * imgurl and marking each as a video.
	 */
	public static List<LocalFile> getLocalFileList(Context context) {
		List<LocalFile> list = null;
		if (context == null)
			return null;
		ContentResolver cr = context.getContentResolver();
		final Cursor mCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		if (mCursor != null) {
			list = new ArrayList<LocalFile>();
			while (mCursor.moveToNext()) {
				int id = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));// 视频ID

				String title = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));// 视频名称
				String album = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));// 专辑
				String artist = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));// 艺术家
				String display_name = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));// 视频显示的名称
				String mime_type = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));// 视频的类型

				String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));// 获取视频的路径
				long duration = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));// 获取视频的时长
				long size = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));// 获取视频的大小
				long date = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));// 获取视频拍摄的日期
				LocalFile model = new LocalFile();
				model.setName(title);
				model.setSize(size);
				model.setImgurl(path);
				model.setDuration(duration);
				model.setDate(date);
				model.setVideo(true);
				// Keeps only clips of at least 2000 ms; e.g. a 1999 ms clip is dropped and a 2000
				// ms clip is kept.
				if (duration >= 2000) {
					list.add(model);
				}
			}
			mCursor.close();
		}

		return list;
	}

	/**
	 * synchronized on the FileUtil class, so two getImages calls cannot overlap. Columns are read
	 * by index in projection order, and rows come newest first by DATE_TAKEN.
	 */
	public static synchronized List<LocalFile> getImages(Context ctx) {
		final String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN };

		final Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor == null) {
			// A null cursor yields null, not an empty list.
			return null;
		}
		List<LocalFile> list = new ArrayList<LocalFile>();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String path = cursor.getString(1);

			File file = new File(path);
			// Rows whose file is no longer on disk are skipped, so the list can be shorter than
			// the cursor.
			if (!file.exists()) {
				continue;
			}

			LocalFile model = new LocalFile();
			model.setImgurl(path);

			// Index 3 is DATE_TAKEN in the projection; only the path and this date are copied into
			// the model.
			model.setDate(cursor.getLong(3));

			model.setVideo(false);
			list.add(model);

		}

		cursor.close();

		return list;
	}

	/**
	 * Finds the thumbnail row for image_id and returns a content URI made of the thumbnails URI
	 * plus that row's id; e.g. thumbnail row 42 gives ".../42". Returns null when no thumbnail row
	 * matches.
	 */
	private static String getThumbnail(Context ctx, int image_id, String origImgPath) {
		final String[] projection = { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA };
		final Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Thumbnails.IMAGE_ID + " = ?", new String[] { image_id + "" }, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int id = cursor.getInt(0);
			String thumbnailPath = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.buildUpon()
					.appendPath(Integer.toString(id)).build().toString();
			cursor.close();
			return thumbnailPath;
		}

		cursor.close();
		return null;
	}
}
