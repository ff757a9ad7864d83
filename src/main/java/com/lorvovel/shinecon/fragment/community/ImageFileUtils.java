/*
 * Saves a bitmap as a PNG in an out_photo folder on external storage and asks the media scanner to
 * index it. savePhoto checks storage on the calling thread, showing a toast and returning when
 * getSDPath gives null. It then does all file work on a new thread, so the callback's methods run
 * on that background thread, not on the caller's.
 */
package com.lorvovel.shinecon.fragment.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileUtils {
    public static void savePhoto(final Context context, final Bitmap bmp, final SaveResultCallback saveResultCallback) {
        // Checked before the thread starts so that the toast comes from the calling thread rather
        // than the worker.
        final File sdDir = getSDPath();
        if(sdDir == null){
            Toast.makeText(context, "设备自带的存储不可用", Toast.LENGTH_LONG).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 首先保存图片
                File appDir = new File(sdDir, "out_photo");
                if (!appDir.exists()) {
                    // The mkdir result is ignored; if the folder is missing, opening the file
                    // below throws FileNotFoundException, which reports failure.
                    appDir.mkdir();
                }
                // The name is the current time to the second, 14 digits followed by .png.
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".png";
                File file = new File(appDir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    boolean saved;
                    try {
                        //通过io流的方式来压缩保存图片
                        saved = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // compress returns false, without throwing, when it cannot encode, so that
                    // case is reported here.
                    if (!saved) {
                        saveResultCallback.onSavedFailed();
                        return;
                    }
                    saveResultCallback.onSavedSuccess();
                } catch (FileNotFoundException e) {
                    saveResultCallback.onSavedFailed();
                    e.printStackTrace();
                } catch (IOException e) {
                    saveResultCallback.onSavedFailed();
                    e.printStackTrace();
                }

                //发送广播通知更新数据库
                Uri uri = Uri.fromFile(file);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        }).start();
    }
    /**
     * 获取SDCard的目录路径功能
     */
    public static File getSDPath(){
        File sdDir = null;
        // Any state other than exactly MEDIA_MOUNTED, read-only media included, leaves sdDir null.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if   (sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir;
    }

    /**
     * 保存的回调
     */
    public interface SaveResultCallback{
        void onSavedSuccess();
        void onSavedFailed();
    }
}
