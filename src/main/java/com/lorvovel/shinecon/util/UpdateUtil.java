/*
 * Checks for a newer app build and installs it. A background thread fetches an XML descriptor from
 * the URL in the xmlurl string resource, parses its version, url and description, and compares
 * that version with the installed versionName. A mismatch is posted to the handler, which shows an
 * UploadDialog; its button picks a toast, a direct download or a confirmation prompt by network
 * type. The download thread streams the APK into the app cache path while posting percentage text,
 * checks the package name and signatures against the installed app, then opens the system
 * installer. Worker threads reach the dialogs and toasts only through the handler.
 */
package com.lorvovel.shinecon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.dialog.UploadDialog;
import com.lorvovel.shinecon.entity.UpdataInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

public class UpdateUtil {
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this UpdateUtil,
	 * so it must be built on the main thread. The what value 0 shows the update dialog, 1 shows a
	 * download-failure toast and 2 updates the progress text.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				// The payload is {UpdataInfo, Context}, packed in that order by CheckVersionTask.
				Object[] objects = (Object[]) msg.obj;
				showUpdataDialog((UpdataInfo) objects[0], (Context) objects[1]);
				break;
			case 1:
				Toast.makeText((Context) msg.obj, R.string.Failed_to_download_new_version, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// The payload is {UploadDialog, percent string}, built in getFileFromServer.
				Object[] args = (Object[]) msg.obj;
				UploadDialog upgradDialog = (UploadDialog) args[0];
				// 动态显示下载进度
				upgradDialog.setText((String) args[1]);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns "" for a null context, so any non-empty server version then counts as different.
	 */
	public static String getVersionName(Context context) throws Exception {
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo != null)
			return packageInfo.versionName;
		return "";
	}

	/**
	 * Returns -1 when the context is null or the package name is not found.
	 */
	public static int getVersionCode(Context context) {

		try {
			if (getPackageInfo(context) != null)
				return getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return -1;
	}

	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo packageInfo = null;
		if (context != null) {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		}
		return packageInfo;
	}

	/**
	 * Walks the pull events and fills only version, url and description from their start tags.
	 * Other tags are skipped, a missing tag leaves its field unset, and a repeated tag keeps its
	 * last text.
	 */
	public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		UpdataInfo updataInfo = new UpdataInfo();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())) {
					updataInfo.setVersion(parser.nextText()); // 获取版本号
				} else if ("url".equals(parser.getName())) {
					updataInfo.setUrl(parser.nextText()); // 获取要升级的APK文件
				} else if ("description".equals(parser.getName())) {
					updataInfo.setDescription(parser.nextText()); // 获取该文件的信息
				}
				break;
			}
			type = parser.next();
		}
		return updataInfo;
	}

	/**
	 * Runs on a new thread because Android forbids network access on the main thread; any result
	 * comes back through the handler.
	 */
	public void checkVersition(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				CheckVersionTask cv = new CheckVersionTask(context);
				cv.run();
			} // run
		}).start();
	}

	/**
	 * Inner rather than static so it can post to the enclosing instance's handler.
	 */
	public class CheckVersionTask implements Runnable {
		Context context;

		public CheckVersionTask(Context context) {
			this.context = context;
		}

		public void run() {
			try {
				String xmlurl = context.getResources().getString(R.string.xmlurl);
				URL url = new URL(xmlurl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				InputStream is = null;
				UpdataInfo info;
				try {
					is = conn.getInputStream();
					info = UpdateUtil.getUpdataInfo(is);
				} finally {
					if (is != null) {
						is.close();
					}
					conn.disconnect();
				}

				// Any inequality triggers the dialog, not only a higher number: server "1.2"
				// against installed "1.3" still shows it.
				if (!TextUtils.equals(info.getVersion(), UpdateUtil.getVersionName(context))) {
					// 版本号有变化时，显示升级对话框
					Message msg = new Message();
					msg.what = 0;
					msg.obj = new Object[] { info, context };
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				new Message();
				e.printStackTrace();
			}
		}
	}

	protected void showUpdataDialog(final UpdataInfo info, final Context context) {
		final UploadDialog upLoadDialog = new UploadDialog(context, R.style.DownLoadTipDialog);
		upLoadDialog.show();
		upLoadDialog.setOnClickUpload(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 0 only shows a toast, type 1 downloads at once, and any other type first
				// asks for confirmation, where the negative button continues the upgrade and the
				// positive button cancels.
				switch (NetWorkUtil.getAPNType(context)) {
				case 0:
					Toast.makeText(context, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					upLoadDialog.setLoading();
					UpdateUtil.this.downLoadApk(upLoadDialog, info, context);
					break;
				default:
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.DownLoadTipDialog);
					alertDialog.setMessage(R.string.wifi_to_download);
					alertDialog.setNegativeButton(R.string.continue_to_upgrade, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							upLoadDialog.setLoading();
							UpdateUtil.this.downLoadApk(upLoadDialog, info, context);

						}
					}).setPositiveButton(R.string.cancle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}).show();
					break;
				}

			}
		});
	}

	/**
	 * Any exception from the download, the signature check or the install is caught and becomes a
	 * what 1 failure toast. This includes the null file returned when external storage is not
	 * mounted.
	 */
	protected void downLoadApk(final UploadDialog dialog, final UpdataInfo info, final Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(info, dialog);
					sleep(3000);
					// Unless the signatures match the running app, the file is deleted and the
					// attempt ends as a failure.
					if (!isSignedByThisApp(context, file)) {
						file.delete();
						throw new SecurityException("APK signature does not match installed package");
					}
					installApk(context, file);
					// 取消下载对话框显示
					dialog.dismiss();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = context;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Returns false when the archive can't be parsed or carries no signatures. Otherwise the
	 * package name must equal this app's and the signature arrays must match element by element,
	 * so both count and order matter.
	 */
	private static boolean isSignedByThisApp(Context context, File file) throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| installed.signatures == null) {
			return false;
		}
		return context.getPackageName().equals(archive.packageName)
				&& Arrays.equals(archive.signatures, installed.signatures);
	}

	/**
	 * Hands the APK to whichever activity handles the package-archive MIME type, using a file Uri.
	 */
	protected void installApk(Context context, File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private File getFileFromServer(UpdataInfo info, UploadDialog dialog) throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(info.getUrl());
			// 创建连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// 获取文件大小
			long length = conn.getContentLength();
			// 创建输入流
			InputStream is = conn.getInputStream();

			String savePath = ShineconApplication.getApp().getCachePath();
			File fileP = new File(savePath);
			if (!fileP.exists()) {
				fileP.mkdirs();
			}
			// The name comes from the version, e.g. version "2.1" gives updata2.1.apk, so
			// downloading the same version again overwrites that file.
			File file = new File(savePath, "updata" + info.getVersion() + ".apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			try {
				byte[] buffer = new byte[1024];
				int len;
				long total = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// 获取当前下载量
					if (length > 0) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = new Object[] { dialog, 100 * total / length + "%" };
						handler.sendMessage(msg);
					}
				}
			} finally {
				// The nested finally still closes the input streams if closing the output throws.
				try {
					fos.close();
				} finally {
					bis.close();
					is.close();
				}
			}
			return file;
		} else {
			// The caller's catch handles this null.
			return null;
		}
	}
}
