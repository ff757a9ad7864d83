/*
 * Downloads an APK from a URL in the start intent, shows progress in a custom notification, then
 * opens it for installation. onStartCommand prepares the target file through FileUtil, builds the
 * progress notification and starts a background thread. The thread writes the file, refreshes the
 * notification in 3-percent steps, and reports success or failure to a main-thread Handler. The
 * handler replaces the progress notification, which shares the id R.layout.item_notification, with
 * a final one, opens the installer on success and stops the service. FileUtil.updateFile is the
 * download target read by the thread, the handler and installApk.
 */
package com.lorvovel.shinecon.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    /**
     * Set on each start and read later by the download thread.
     */
    private static String down_url;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews contentView;
    private PendingIntent pendingIntent;
    private String app_name;
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    private static final int TIMEOUT = 10000; // 超时响应设定为10秒
    private static final int down_step_custom = 3;// 通知栏下载进度设定为3%才刷新，防止多次刷新界面出现卡顿

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {// 服务开始
        // A null intent comes when the system restarts the service; with no URL to fetch, it stops
        // and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        down_url = intent.getStringExtra("url");
        app_name = intent.getStringExtra("title");
        FileUtil.createFile(app_name);
        // The notification and thread start only when FileUtil reports the file was created.
        // createNotification must run before createThread, because the thread writes into
        // contentView, notification and notificationManager.
        if (FileUtil.isCreateFileSucess == true) {
            createNotification();
            createThread();
        } else {
            Toast.makeText(this, R.string.sd_not_installed, Toast.LENGTH_SHORT).show();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void installApk(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT>=24){
            // 从服务里打开安装界面需要新任务
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(CustFileProvider.getUriForFile(ShineconApplication.getApp(),"com.lorvovel.shinecon.util.fileProvider", FileUtil.updateFile), "application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(FileUtil.updateFile),"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Built on the thread that creates the service, so handleMessage runs there and may post
     * notifications and start activities; the download thread only sends messages.
     */
    private final Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_ERROR:// 下载失败
                    // The failure notification uses the progress notification's id and so replaces
                    // it; tapping dismisses it.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    Notification.Builder builder = new Notification.Builder(UpdateService.this);
                    builder.setSmallIcon(R.drawable.apk_download);
                    builder.setContentTitle(app_name);
                    builder.setContentText(getString(R.string.download_fail));
                    builder.setWhen(System.currentTimeMillis());
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                    builder.setContentIntent(pendingIntent);
                    notification = builder.build();
                    notificationManager.notify(R.layout.item_notification, notification);
                    stopSelf();
                    break;
                case DOWN_OK:// 下载完成
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT>=24){
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(CustFileProvider.getUriForFile(ShineconApplication.getApp(),"com.lorvovel.shinecon.util.fileProvider", FileUtil.updateFile), "application/vnd.android.package-archive");
                    }else{
                        intent.setDataAndType(Uri.fromFile(FileUtil.updateFile),"application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // Tapping the success notification opens the installer for the same file;
                    // FLAG_IMMUTABLE is applied from API 23.
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
                            intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);

                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    builder = new Notification.Builder(UpdateService.this);
                    builder.setSmallIcon(R.drawable.apk_download);
                    builder.setContentTitle(app_name);
                    builder.setContentText(getString(R.string.download_success));
                    builder.setWhen(System.currentTimeMillis());
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                    builder.setContentIntent(pendingIntent);
                    notification = builder.build();
                    notificationManager.notify(R.layout.item_notification, notification);
                    // The installer is also opened at once, before the service stops.
                    installApk();
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * 通过网络连接获取文件
     * @param urlStr  下载地址
     * @param path    保存文件路径
     * @return 已下载的字节数
     * @throws Exception
     */
    public long downloadUpdateFile(String urlStr, String path) throws Exception {
        // count is bytes written so far; MAX_COUNT is the server-reported content length.
        int count = 0;
        int MAX_COUNT = 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        InputStream INPUT_STREAM = null;
        FileOutputStream OUT_STREAM = null;
        try {
            MAX_COUNT = conn.getContentLength();
            // Only a 404 throws here. Other failures surface from getInputStream or read, and all
            // reach DownLoadThread's catch as DOWN_ERROR.
            if (conn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            INPUT_STREAM = conn.getInputStream();
            // false truncates any earlier file at path.
            OUT_STREAM = new FileOutputStream(path, false);

            byte buffer[] = new byte[1024];
            int readSize = 0;
            int current_percent = 0;
            while ((readSize = INPUT_STREAM.read(buffer)) != -1) {
                OUT_STREAM.write(buffer, 0, readSize);
                count += readSize;

                // 为了防止频繁的通知导致应用吃紧，百分比增加3才通知一次
                if (current_percent == 0
                        || ((count * 100L / MAX_COUNT) - down_step_custom) >= current_percent) {
                    // The first chunk always moves the display to 3%. After that a step is taken
                    // only when real progress is at least 3 points past the shown value. Example:
                    // MAX_COUNT 1000, count 70 gives 7, and 7 - 3 = 4 >= 3, so 3% becomes 6%. Each
                    // step adds only 3, so fast reads leave the display behind.
                    current_percent += down_step_custom;

                    contentView.setTextViewText(R.id.notificationPercent,
                            current_percent + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100,
                            current_percent, false);
                    notification.contentView = contentView;
                    notificationManager.notify(R.layout.item_notification, notification);
                }
            }
        } finally {
            // The nested finally blocks close the input, then the output, then disconnect, so a
            // throwing close still lets the later ones run.
            try {
                if (INPUT_STREAM != null) {
                    INPUT_STREAM.close();
                }
            } finally {
                try {
                    if (OUT_STREAM != null) {
                        OUT_STREAM.close();
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }
        return count;
    }

    public void createThread() {
        new DownLoadThread().start();// 线程开始下载
    }

    public void createNotification() {
        NotificationCompat.Builder builder =new NotificationCompat.Builder(this);
        ToastUtil.toastShortShow(getApplicationContext(),getString(R.string.downloading));
        builder.setTicker(getString(R.string.download_now));
        builder.setSmallIcon(R.drawable.apk_download);
        contentView = new RemoteViews(getPackageName(), R.layout.item_notification);
        contentView.setTextViewText(R.id.notificationTitle, app_name + getString(R.string.downloading));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        builder.setContent(contentView);
        notification = builder.build();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.item_notification, notification);
    }

    /**
     * Runs the blocking network download off the main thread.
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            Message message = new Message();
            try {
                long downloadSize = downloadUpdateFile(down_url, FileUtil.updateFile.toString());
                // A zero-byte download sends no message, so neither final notification is posted
                // from here.
                if (downloadSize > 0) {
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * A started-only service: binding returns null.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
