/*
 * Drives the download of one Apply item from a click. A click pauses, resumes or starts the item's
 * task, and the task's callbacks report its state back through local broadcasts. The item's downkg
 * string holds that state: "2" when a task is created and again on completion, "1" while progress
 * arrives, and "0" on a pause or error. Tasks live in the static taskMap keyed by item id, so
 * every listener for the same id finds the same task. Each PREPARE, PROGRESS and POUSE broadcast
 * carries the item under "data", and sizes and progress are also written through ShineconDao.
 */
package com.lorvovel.shinecon.lisenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadGiveUpRetryException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.base.BaseFragmentActivity;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;

import java.io.File;
import java.net.SocketException;
import java.util.HashMap;

public class OnItemClickLisenter implements  View.OnClickListener,OnClickDownLoadlisenter{

    public interface AppHandleLisenter{
        void openLisenter(Apply model);
    }
    /**
     * These are the broadcast actions: PREPARE when a task is about to start, PROGRESS with byte
     * counts, and POUSE each time the item is reported back as downkg "0".
     */
    public static final String PROGRESS="downLoad_progress";
    public static final String POUSE="downLoad_pouse";
    public static final String PREPARE="downLoad_prepare";
    Apply itemModel;
    Context context;
    LocalBroadcastManager localBroadcastManager;
    String downLoadPath="";
    AppHandleLisenter appHandleLisenter;
    /**
     * Static and shared by all listeners; startDown adds each entry and only completion removes
     * it, so a paused or failed task stays here and a later click resumes it.
     */
    public static final HashMap<String,BaseDownloadTask> taskMap=new HashMap<>();
    /**
     * Starts true and is cleared by the first give-up-retry or socket error; nothing shown sets it
     * back, so each listener retries at most once across both error kinds.
     */
    boolean hasTryAgan=true;
    public OnItemClickLisenter(Apply itemModel,Context context,AppHandleLisenter lisenter){
        this.appHandleLisenter=lisenter;
        this.itemModel=itemModel;
        this.context=context;
        localBroadcastManager=LocalBroadcastManager.getInstance(context);
        // Defaults to the application cache path, and setDownLoadPath can replace it before a
        // download starts.
        this.downLoadPath= ShineconApplication.getApp().getCachePath();
    }
    public void setDownLoadPath(String path){
        this.downLoadPath= path ;
    }
    @Override
    public void onClick(final View v) {
        // No entry means either no task was ever created for this id or the task completed and was
        // removed, so the click goes to AppUtil.open instead.
        final BaseDownloadTask task=taskMap.get(itemModel.getId());

        if(null!=task){
           // Progress callbacks set "1", so this branch pauses an active transfer and reports the
           // item as "0" straight away.
           if(TextUtils.equals(itemModel.getDownkg(),"1")){
               FileDownloader.getImpl().pause(task.getId());
               itemModel.setDownkg("0");
               Intent intent=new Intent(POUSE);
               itemModel.setDownkg("0");
               intent.putExtra("data",itemModel);
               localBroadcastManager.sendBroadcast(intent);
               Log.i("pouse","暂停");
           }else if(TextUtils.equals(itemModel.getDownkg(),"2")){
               Intent intent=new Intent(POUSE);
               itemModel.setDownkg("0");
               intent.putExtra("data",itemModel);
               localBroadcastManager.sendBroadcast(intent);
               FileDownloader.getImpl().pause(task.getId());
               Log.i("pouse","准备");
           }else{
               // Any other state, normally "0" after a pause or error, resumes the existing task;
               // a network type of 0 only shows the cannot-download message.
               if(NetWorkUtil.getAPNType(context)==0){
                   AlertDialog.Builder builder=new AlertDialog.Builder(context);
                   builder.setMessage(R.string.net_error_cannot_download);
                   builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();

                       }

                   }).show();

               }else if(NetWorkUtil.getAPNType(context)!=1){
                   // A network type other than 0 or 1 asks for confirmation first; the continue
                   // action sits on the negative button and cancel on the positive one.
                   AlertDialog.Builder builder=new AlertDialog.Builder(context);
                   builder.setMessage(R.string.download_will_use_flow);
                   builder.setNegativeButton(R.string.continue_download, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {

                           sendConnect();
                           // A task that has already run needs reuse before start, and the
                           // isRunning check avoids restarting one that is still active.
                           if(!task.isRunning()){
                               task.reuse();
                               task.start();
                           }
                       }
                   });
                   builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   }).show();
               }else if(!task.isRunning()){
                   // Network type 1 resumes at once, with no dialog, again only when the task is
                   // idle.
                   sendConnect();
                   task.reuse();
                   task.start();
               }

           }
        }else{
            // Passes this object as the OnClickDownLoadlisenter argument, so AppUtil is handed a
            // route back to downLoad.
            AppUtil.open(context,itemModel,downLoadPath,this,appHandleLisenter,"0");

        }
    }
    public void setAppHandleLisenter(AppHandleLisenter lisenter){
        this.appHandleLisenter=lisenter;
    }

    private void sendConnect(){
        Intent intent=new Intent();
        intent.setAction(PREPARE);
        intent.putExtra("data",itemModel);
        localBroadcastManager.sendBroadcast(intent);
    }
@Override
public void downLoad(){
    // Runs the same network check as the resume path in onClick, but each accepted case calls
    // startDown, which builds a new task instead of reusing one.
    if(NetWorkUtil.getAPNType(context)==0){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage(R.string.net_error_cannot_download);
        builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        }).show();

    }else if(NetWorkUtil.getAPNType(context)!=1){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage(R.string.download_will_use_flow);
        builder.setNegativeButton(R.string.continue_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendConnect();
               startDown(downLoadPath);
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }else{
        sendConnect();
        startDown(downLoadPath);
    }
}

   public void  startDown(final String dirPath){
       // The event name depends on the item type: "1" posts downsoftcount and any other type
       // downgamecount; a context that is neither base class posts nothing.
       if(context instanceof BaseActivity)
            new StatisticsUtil().postBaseActivity((BaseActivity) context, TextUtils.equals(itemModel.getType(),"1")?"downsoftcount":"downgamecount",itemModel.getId());
       else if(context instanceof BaseFragmentActivity){
            new StatisticsUtil().postBaseFragmentActivity((BaseFragmentActivity) context, TextUtils.equals(itemModel.getType(),"1")?"downsoftcount":"downgamecount", itemModel.getId());
       }
       final BaseDownloadTask task=FileDownloader.getImpl().create(itemModel.getDownurl());
        // Replaces any task already stored for this id, so later clicks and retries act on this
        // new one.
        taskMap.put(itemModel.getId(),task);
       itemModel.setDownkg("2");//等待
       Intent intent=new Intent();
       intent.setAction(PREPARE);
       intent.putExtra("data",itemModel);
       localBroadcastManager.sendBroadcast(intent);
       Log.i("downloadid",itemModel.getId());
       // The file name comes from the downLoadPath field and the item id, so id 42 gives
       // downLoadPath plus /42.apk, while connected looks for the temp file under dirPath; every
       // call shown passes downLoadPath, so both refer to one folder.
       final BaseDownloadTask filetask=task.setPath(downLoadPath+File.separator+itemModel.getId()+".apk")
       .setListener(new FileDownloadListener() {
           @Override
           protected void pending(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
               if (task.getListener() != this) return;

           }

           @Override
           protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
               if (task.getListener() != this) return;//避免收到旧的消息

               // The stored row is read before updateSoftSize runs, so queryFrom still holds the
               // previous size when it is compared below.
               Apply queryFrom= ShineconDao.getInstance(context).queryItem(itemModel.getId());
               if (queryFrom!=null){
                   String softsize = queryFrom.getSoftsize();
                   itemModel.setLastSoftSize(TextUtils.isEmpty(softsize)?"":softsize);
               }
               // totalBytes becomes the stored size even when no row existed before.
               itemModel.setSoftsize(String.valueOf(totalBytes));
               ShineconDao.getInstance(context).updateSoftSize(itemModel);
               if (queryFrom!=null){
                   // Only a changed total triggers the temp-file check. Example: stored "1000", a
                   // new total of 2000 and a 500-byte temp file give 500 != 2000, so the file is
                   // deleted; a temp file of exactly 2000 bytes would be kept.
                   if (!TextUtils.equals(queryFrom.getSoftsize(),String.valueOf(totalBytes))){
                       String path = dirPath+File.separator+itemModel.getId()+".apk.temp";
                       File file = new File(path);
                       if (file.exists()){
                           long tempsize = file.length();//缓存文件大小
                           //判断缓存文件的大小是否和totalBytes相等
                           if (tempsize==0||totalBytes==0||!TextUtils.equals(String.valueOf(tempsize),String.valueOf(totalBytes))){
                               //如果不一致。直接把文件先删除
                              Log.i("OnItemClickLisenter", "delete_old");
                               file.delete();
                           }
                       }
                   }
               }
               setProgress(soFarBytes,totalBytes);
           }

           @Override
           protected void progress(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
               if (task.getListener() != this) return;
               Log.i("pouse","下载----");
               setProgress(soFarBytes,totalBytes);
               // Every progress call marks the item as downloading again, which is the state
               // onClick's pause branch looks for.
               itemModel.setDownkg("1");//下载中
           }

           @Override
           protected void blockComplete(BaseDownloadTask task) {
               if (task.getListener() != this) return;

           }

           @Override
           protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
               if (task.getListener() != this) return;

           }

           @Override
           protected void completed(final BaseDownloadTask task) {
               if (task.getListener() != this) return;
               // The task leaves taskMap here, so although downkg goes back to "2", the next click
               // reaches AppUtil.open and not the queued-cancel branch of onClick.
               itemModel.setDownkg("2");
               taskMap.remove(itemModel.getId());
               // Forces the final broadcast to 100 percent, whatever byte counts the library
               // reported last.
               setProgress(100,100);

               ShineconDao.getInstance(context).downloadComple(itemModel.getId());

               HashMap<String,String> searchMap = new HashMap<>();
               searchMap.put("act","down");
               searchMap.put("id",itemModel.getId());
               searchMap.put("mode","soft");
               // Posts act=down, the id and mode=soft for every completed item, whatever its type.
               new StatisticsUtil().postCountDown(context,searchMap);

               AppUtil.install7(context,task.getPath());

           }

           @Override
           protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
               if (task.getListener() != this) return;
               Log.i("filedown1 paused","paused");
               itemModel.setSoftDownsize(String.valueOf(soFarBytes));
               ShineconDao.getInstance(context).insert(itemModel);
               Intent intent=new Intent(POUSE);
               itemModel.setSoftDownsize(String.valueOf(soFarBytes));
               // The percentage is computed as a float here, unlike in setProgress: 250 of 1000
               // bytes gives "25.0", not "25", and zero on either side gives "0".
               itemModel.setProgress(totalBytes==0||soFarBytes==0?"0":String.valueOf(soFarBytes*100.00f/totalBytes));
               itemModel.setDownkg("0");
               intent.putExtra("data",itemModel);
               localBroadcastManager.sendBroadcast(intent);
               ShineconDao.getInstance(context).updateItemDownSize(itemModel);
               //更新一下数据库的下载量
               Log.i("pouse","正式暂停");
           }

           @Override
           protected void error(final BaseDownloadTask task, Throwable e) {
               Log.i("filedown1 error","error");
               if (task.getListener() != this) return;
               if (e instanceof FileDownloadOutOfSpaceException) {
                   // Running out of space only shows a message; no POUSE is sent and downkg keeps
                   // its current value.
                   Toast.makeText(context,R.string.no_space_download,Toast.LENGTH_LONG).show();
               }
               else if (e instanceof FileDownloadGiveUpRetryException) {
                   // The first failure restarts the same task object; once the flag is cleared,
                   // later failures give up and report the item as paused.
                   if (hasTryAgan){
                       hasTryAgan=false;//只重试一次
                       if(!task.isRunning()){
                           task.reuse();
                           task.start();
                       }
                   }else{
                       hasTryAgan=false;
                       Toast.makeText(context,R.string.down_error,Toast.LENGTH_LONG).show();
                       Intent intent=new Intent(POUSE);
                       itemModel.setDownkg("0");
                       intent.putExtra("data",itemModel);
                       localBroadcastManager.sendBroadcast(intent);
                   }
               } else if (e instanceof SocketException){
                   if (hasTryAgan){
                       hasTryAgan=false;
                       // A socket failure calls startDown again instead, which creates a fresh
                       // task, replaces the map entry and sends the statistics post and PREPARE
                       // again.
                       startDown(downLoadPath);
                   }else{
                       Toast.makeText(context,R.string.down_error,Toast.LENGTH_LONG).show();
                       Intent intent=new Intent(POUSE);
                       itemModel.setDownkg("0");
                       intent.putExtra("data",itemModel);
                       localBroadcastManager.sendBroadcast(intent);
                   }
               }else {
                   // Every other error reports the item as paused without retrying, and the task
                   // stays in taskMap for a later click.
                   Toast.makeText(context,R.string.down_error,Toast.LENGTH_LONG).show();
                   Log.i("filedown1 error","paused");
                   //出异常了停止再说
                   Intent intent=new Intent(POUSE);
                   itemModel.setDownkg("0");
                   intent.putExtra("data",itemModel);
                   localBroadcastManager.sendBroadcast(intent);
               }
           }

           @Override
           protected void warn(BaseDownloadTask task) {
               if (task.getListener() != this) return;

           }
       });
       filetask.start();
   }
   private void setProgress(long sofar,long total){
       Intent intent=new Intent(PROGRESS);
       intent.putExtra("sofarBytes",sofar);
       intent.putExtra("totalBytes",total);
       intent.putExtra("data",itemModel);
       // Integer percentage by long division, so 300 of 1200 bytes gives "25" and 1 of 3 gives
       // "33"; a zero total gives "0" and avoids dividing by zero.
       itemModel.setProgress(total==0?"0":String.valueOf(sofar*100/total));
       localBroadcastManager.sendBroadcast(intent);
   }
}
