/*
 * Lists local media as a screen of its own. Once storage permission is granted, a worker thread
 * gets a file list from FileUtil and hands it to the main-thread handler as message 2. The handler
 * appends that list to locafiles, sorts it newest first and gives it to LocationManager. It then
 * starts an AsyncTask that walks the tree under /sdcard/Android/obb for files with known video
 * extensions and adds those as well. The no-data stub is inflated when the combined list is empty
 * or the permission is refused. Tapping an item opens a shared SelectModelDialog when the file
 * still exists, and otherwise removes the row.
 */
package com.lorvovel.shinecon.fragment.resource.location;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.dialog.SelectModelDialog;
import com.lorvovel.shinecon.entity.resource.LocalFile;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.FileUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    ImageView loading;
    ViewStubCompat noDataStub;
    View nodate;
    SelectModelDialog selectModelDialog;

    LocationManager locationManager;
    /**
     * Each message 2 adds to this list, and nothing shown here clears it.
     */
    List<LocalFile> locafiles = new ArrayList<>();

    /**
     * A Handler built without a Looper uses the current thread's looper, which for an activity
     * field is the main thread, so handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                List<LocalFile> result = (List<LocalFile>) msg.obj;
                if (result != null) {
                    locafiles.addAll(result);
                }

                loading.setVisibility(View.GONE);

                // Sorting by getDate in descending order puts a date of 200 before one of 100;
                // Long.compare avoids the overflow that subtracting two longs could cause.
                Collections.sort(locafiles, new Comparator<LocalFile>() {
                    @Override
                    public int compare(LocalFile o1, LocalFile o2) {
                        return Long.compare(o2.getDate(), o1.getDate());
                    }
                });
                // The obb scan starts only after this sorted list is handed over, so the videos it
                // finds are added afterwards and are not sorted with it.
                locationManager.addList(locafiles);

                new AsyncTask<Void, Void, List<LocalFile>>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected List<LocalFile> doInBackground(Void... voids) {
                        // This runs off the main thread; getVideoFile fills the field files, and
                        // that same list object is returned.
                        File file = new File("/sdcard/Android/obb");
                        getVideoFile(file);
                        return LocationActivity.this.files;
                    }

                    @Override
                    protected void onPostExecute(List<LocalFile> files) {
                        super.onPostExecute(files);
                        locationManager.addList(files);
                        // files is the field itself, so clearing it after addList empties the
                        // field before any later scan appends to it again.
                        files.clear();
                        // The count is taken from the adapter after both additions, so the empty
                        // view appears only when neither source found anything.
                        if (locationManager.getAdapter().getData().size() == 0) {
                            // A ViewStub can be inflated only once, so the inflated view is kept
                            // and the stub is not used again.
                            if (nodate == null) {
                                nodate = noDataStub.inflate();
                            }
                        } else {
                            if (nodate != null) {
                                nodate.setVisibility(View.GONE);
                            }
                        }
                    }
                }.execute();

            }
        }
    };

    public LocationActivity() {
        super(R.layout.fragment_location);
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this, "bendi");
        loading = (ImageView) findViewById(R.id.loading);
        noDataStub = (ViewStubCompat) findViewById(R.id.stub_no_data);
        // The loading GIF plays until the handler or the denial callback hides it.
        GlideApp.with(this).asGif().load(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(loading);
        locationManager = new LocationManager(this);
        locationManager.setOnItemClick(this);
        // On denial, no scan runs; the empty view is shown and loading is hidden.
        requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, new Runnable() {
            @Override
            public void run() {
                nodate = noDataStub.inflate();
                loading.setVisibility(View.GONE);
            }
        });

    }


    public void getData() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                List<LocalFile> locafiles = FileUtil.getLocalFileList(LocationActivity.this);
                // what = 2 is the only code handleMessage acts on, and a null list is skipped
                // there.
                Message message = new Message();
                message.obj = locafiles;
                message.what = 2;
                handler.sendMessage(message);

            }
        }.start();

    }


    /**
     * Every recursive call of getVideoFile appends its matches to this one list.
     */
    List<LocalFile> files = new ArrayList<>();

    private void getVideoFile(final File file) {// 获得视频文件

        // The walk happens inside the filter: a directory is walked before its own name is
        // checked, and each match is appended to files.
        file.listFiles(new FileFilter() {

            @Override

            public boolean accept(File file) {

                String name = file.getName();

                if (file.isDirectory()) {
                    getVideoFile(file);
                }

                // The extension runs from the last dot, so "clip.final.MP4" gives ".MP4", which
                // matches without regard to case; names with no dot are skipped, and a directory
                // whose name ends in a listed extension is also added.
                int i = name.lastIndexOf('.');

                if (i != -1) {

                    name = name.substring(i); //后缀名

                    if (name.equalsIgnoreCase(".mp4")

                            || name.equalsIgnoreCase(".3gp")

                            || name.equalsIgnoreCase(".wmv")

                            || name.equalsIgnoreCase(".ts")

                            || name.equalsIgnoreCase(".rmvb")

                            || name.equalsIgnoreCase(".mov")

                            || name.equalsIgnoreCase(".m4v")

                            || name.equalsIgnoreCase(".avi")

                            || name.equalsIgnoreCase(".m3u8")

                            || name.equalsIgnoreCase(".3gpp")

                            || name.equalsIgnoreCase(".3gpp2")

                            || name.equalsIgnoreCase(".mkv")

                            || name.equalsIgnoreCase(".flv")

                            || name.equalsIgnoreCase(".divx")

                            || name.equalsIgnoreCase(".f4v")

                            || name.equalsIgnoreCase(".rm")

                            || name.equalsIgnoreCase(".asf")

                            || name.equalsIgnoreCase(".ram")

                            || name.equalsIgnoreCase(".mpg")

                            || name.equalsIgnoreCase(".v8")

                            || name.equalsIgnoreCase(".swf")

                            || name.equalsIgnoreCase(".m2v")

                            || name.equalsIgnoreCase(".asx")

                            || name.equalsIgnoreCase(".ra")

                            || name.equalsIgnoreCase(".ndivx")

                            || name.equalsIgnoreCase(".xvid")) {

                        LocalFile video = new LocalFile();
                        video.setName(file.getName());
                        // The absolute path is stored as both imgurl and path; onItemClick reads
                        // getImgurl to check that the file still exists.
                        video.setImgurl(file.getAbsolutePath());
                        video.setVideo(true);
                        video.setPath(file.getAbsolutePath());
                        files.add(video);
                        return true;

                    }
                }
                return false;
            }

        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's own data list is changed in place, and the two notify calls then update
        // the rows from that position.
        List<LocalFile> locafiles = adapter.getData();
        LocalFile locafile = locafiles.get(position);
        String path = locafile.getImgurl();
        // An empty path is handled like a deleted file: a toast is shown and the row is removed.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.toastShortShow(LocationActivity.this, R.string.file_delete);
            locafiles.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, 1);
            return;
        }
        File f = new File(path);
        if (f.exists()) {
            // One dialog serves every tap: setVideo or setImage and setLocalFile reset it for each
            // item, and show is skipped while it is already visible.
            if (selectModelDialog == null) {
                selectModelDialog = new SelectModelDialog(LocationActivity.this);
            }
            if (locafile.isVideo()) {
                selectModelDialog.setVideo();

            } else {
                selectModelDialog.setImage();
            }
            selectModelDialog.setLocalFile(locafile);
            if (!selectModelDialog.isShowing()) {
                selectModelDialog.show();
            }
        } else {
            ToastUtil.toastShortShow(LocationActivity.this, R.string.file_delete);
            locafiles.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, 1);
        }

    }
}
