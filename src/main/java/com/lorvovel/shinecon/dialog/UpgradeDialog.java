/*
 * Shows an app update prompt, then downloads and installs the new APK. setData stores the Upgrade
 * record, fills in the version text and decides whether the dialog can be cancelled. The upgrade
 * button either installs an APK already in the app cache or downloads it there with
 * FileDownloader, updating the progress bar and button text from the download callbacks. Both
 * places build the same cache file name from the version code, so a finished download is found
 * next time and installed without fetching it again. setData must run before the button is
 * pressed, because the click handler does nothing while upgradeObj is null.
 */
package com.lorvovel.shinecon.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.entity.Upgrade;
import com.lorvovel.shinecon.ui.base.BaseFragmentActivity;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;

import java.io.File;

/**
 * Summary 升级
 */

public class UpgradeDialog extends BaseDialog {

    Upgrade upgradeObj;

    public UpgradeDialog(Context context) {
        super(context, R.layout.dialog_up_version);
    }



    TextView info;
    TextView name;
    View close;
    ProgressBar progres;
    TextView upgrade;

    @Override
    void initView(View view) {
        // Touching outside never closes this dialog. setData decides whether the back key can.
        setCanceledOnTouchOutside(false);
        info = (TextView) view.findViewById(R.id.info);
        name = (TextView) view.findViewById(R.id.name);
        close = view.findViewById(R.id.close);
        progres = (ProgressBar) view.findViewById(R.id.progres);
        upgrade = (TextView) view.findViewById(R.id.upgrade);

        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (upgradeObj != null) {
                    // Example: version code 12 gives the cache path followed by /shinev12.apk.
                    // setData builds the same path to decide the button label.
                    String path = ShineconApplication.getApp().getCachePath() + File.separator + "shinev" + upgradeObj.getVersioncode() + ".apk";
                    File file=new File(path);
                    // Only a missing file starts a download. An existing file is installed right
                    // away.
                    if (!file.exists()){
                        FileDownloader.getImpl().create(upgradeObj.getAppurl())
                                .setPath(path)
                                .setListener(new FileDownloadLargeFileListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    }

                                    @Override
                                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
                                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                                        upgrade.setText(R.string.connect);
                                        upgrade.setTextColor(ContextCompat.getColor(getContext(),R.color.color_41));

                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                        // Skips the update when the total is zero or unknown,
                                        // which would otherwise divide by zero.
                                        if (totalBytes <= 0) return;
                                        // Multiplying by 100 before dividing keeps the long
                                        // division from truncating to 0. For example, 512 of 2048
                                        // bytes gives 51200 / 2048 = 25.
                                        int progressInt= (int) (100*soFarBytes/totalBytes);
                                        Log.i("progressInt","----->"+progressInt);
                                        progres.setProgress(progressInt);
                                        upgrade.setTextColor(ContextCompat.getColor(getContext(),R.color.color_41));
                                        upgrade.setText(progressInt+"%");
                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        progres.setProgress(100);
                                        upgrade.setText(R.string.insatll);
                                        String pathComplete = task.getPath();
                                        // Installation starts from the path the download task
                                        // reports, which is the path set on the task above.
                                        AppUtil.install7(getContext(), pathComplete);
                                        //统计更新app
                                        boolean isConn = NetWorkUtil.isNetworkConnected(getContext());
                                        // The upgrade count is only posted when a network
                                        // connection exists and the dialog's context is a
                                        // BaseFragmentActivity, which the statistics call takes.
                                        if (isConn) {
                                            Context context=getContext();
                                            if (context instanceof BaseFragmentActivity){
                                                BaseFragmentActivity activity= (BaseFragmentActivity) context;
                                                new StatisticsUtil().postBaseFragmentActivity(activity,"upappcount");
                                            }
                                        }
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        // A failed download only shows a toast. The button keeps
                                        // whatever text the last callback gave it.
                                        Toast.makeText(getContext(),R.string.download_fail,Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {

                                    }
                                }).start();
                    }else{
                        AppUtil.install7(getContext(), path);
                    }

                }


            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Uses the views bound in initView, so it must be called on a fully built dialog.
     */
    public void setData(Upgrade upgradeObj) {
        this.upgradeObj = upgradeObj;
        info.setText(upgradeObj.getMemo());
        name.setText(getContext().getString(R.string.new_version) + "(" + upgradeObj.getVersionname() + ")");
        // When ismust equals "1", the close button is hidden and the dialog cannot be cancelled.
        // Any other value, including null, leaves it cancelable.
        if (TextUtils.equals(upgradeObj.getIsmust(), "1")) {//是否强制升级
            close.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        String path = ShineconApplication.getApp().getCachePath() + File.separator + "shinev" + upgradeObj.getVersioncode() + ".apk";
        File file=new File(path);
        // If a cached APK for this version code already exists, the button shows the install label
        // before any tap.
        if (file.exists()){
            upgrade.setText(R.string.insatll);
        }

    }
}
