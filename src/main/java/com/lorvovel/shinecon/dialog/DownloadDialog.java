/*
 * Detail dialog for one app. setApply fills in the title, size, description, tag chips and icon
 * and wires the download button, then setDownLoadApply sets the button and progress bar from the
 * app's download status. setDownLoadApply accepts any Apply but acts only when its ID matches the
 * app given to setApply.
 */
package com.lorvovel.shinecon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.fragment.home.HomeFragment;
import com.lorvovel.shinecon.lisenter.OnItemClickLisenter;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;

import java.util.Arrays;
import java.util.List;

public class DownloadDialog extends BaseDialog {

    ImageView icon;
    TextView title, download;
    TextView size;
    TextView info;
    View llcontent;
    View close;
    /**
     * Tag chip list inside the dialog layout; it is refilled on every setApply.
     */
    MarkManager markManager;
    ProgressBar progres;

    /**
     * The app currently shown. It stays null until setApply receives a non-null app, and until
     * then setDownLoadApply does nothing.
     */
    Apply apply;

    public DownloadDialog(Context context) {
        super(context, R.layout.dialog_download);
    }

    @Override
    void initView(View view) {
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        size = view.findViewById(R.id.size);
        llcontent = view.findViewById(R.id.llcontent);
        close = view.findViewById(R.id.close);
        info = view.findViewById(R.id.info);
        progres = view.findViewById(R.id.progres);
        download = view.findViewById(R.id.download);
        markManager = new MarkManager(view);
        icon.setImageResource(R.mipmap.defaul_list_icon);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setApply(Apply apply, String imgServer, HomeFragment fragment) {
        if (apply != null) {
            this.apply = apply;
            // The listener gets this app, the context and the fragment; it is replaced on each
            // call, so the button acts on the latest app.
            download.setOnClickListener(new OnItemClickLisenter(apply,getContext(),fragment));
            title.setText(apply.getTitle());
            String softsize = apply.getSoftsize();
            if (!TextUtils.isEmpty(softsize)) {
                // softsize is a byte count; a non-numeric value makes parseLong throw.
                String size2 = AppUtil.bytes2kb(Long.valueOf(Long.parseLong(softsize)));
                size.setText(getContext().getString(R.string.size) + size2);
            }
            info.setText(apply.getInfo());
            // Runs after this.apply is assigned, so its ID check passes and the button starts in
            // the matching state.
            setDownLoadApply(apply);
            //配置标签
            String marks = apply.getMarks();
            BaseQuickAdapter adapter1 = markManager.getAdapter();
            // Old chips are cleared first, so a reused dialog does not show the previous app's
            // tags.
            adapter1.getData().clear();
            if (!TextUtils.isEmpty(marks)) {
                markManager.getRecyclerView().setVisibility(View.VISIBLE);
                // Marks are comma separated; for example, "new,hot" gives two chips, new and hot.
                String[] split = marks.split(",");
                List<String> list = Arrays.asList(split);
                markManager.addList(list);
                adapter1.notifyDataSetChanged();
                // With tags, the text block sits right of the icon, aligned to its bottom, and the
                // title's existing params get a top margin of 0.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.icon);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.icon);
                layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 12);
                llcontent.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) title.getLayoutParams();
                layoutParams1.topMargin = DensityUtil.dip2px(getContext(), 0f);
            } else {
                // Without tags the chip list is gone, the text block is centered vertically beside
                // the icon, and the title gets new params with an 8dp top margin.
                markManager.getRecyclerView().setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.icon);
                layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 12);
                llcontent.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.topMargin = DensityUtil.dip2px(getContext(), 8);
                title.setLayoutParams(layoutParams1);
            }
            // The icon URL is imgServer plus the app's icon path, with the default icon shown as
            // placeholder and on error.
            GlideApp.with(getContext()).load(imgServer + apply.getAppiconurl()).placeholder(R.mipmap.defaul_list_icon).error(R.mipmap.defaul_list_icon).into(icon);
        }
    }

    public void setDownLoadApply(Apply apply) {
        // Acts only when both apps are set and their IDs match; the status comes from
        // AppUtil.getStatus, using the download cache path.
        if (apply == null || this.apply == null) {
            return;
        }
        String progress = apply.getProgress();
        if (TextUtils.equals(apply.getId(), this.apply.getId())) {
            String cachePath = ShineconApplication.getApp().getCachePath();
            int status = AppUtil.getStatus(getContext(), apply, cachePath);
            // Status 1 fills the bar and shows the install label on a transparent button; status
            // values other than 1, 2 and 3 leave the view unchanged.
            if (status == 1) {
                progres.setProgress(100);
                download.setBackgroundColor(0);
                download.setTextColor(ContextCompat.getColor(getContext(), R.color.color_41));
                download.setText(R.string.insatll);
            } else if (status == 3) {//去下载
                download.setBackgroundResource(R.drawable.textdown_bg);
                download.setText(R.string.download);
                download.setTextColor(Color.WHITE);
                // When downkg is 2, the connect label replaces download.
                if (TextUtils.equals(apply.getDownkg(), "2")) {
                    download.setText(R.string.connect);
                }
            } else if (status == 2) {  //继续下载
                // In status 2, downkg 2 shows connect, downkg 1 shows progress, and any other
                // value shows continue.
                if (TextUtils.equals(apply.getDownkg(), "2")) {
                    download.setText(R.string.connect);
                } else if (TextUtils.equals(apply.getDownkg(), "1")) {
                    // Progress is parsed as a float and truncated: "37.8" sets the bar to 37 and
                    // the text to 37%, while 100 switches the text to install. An empty progress
                    // leaves both unchanged.
                    if (!TextUtils.isEmpty(progress)) {
                        float v = Float.parseFloat(progress);
                        int v2 = (int) v;
                        progres.setProgress(v2);
                        download.setText(v2 + "%");
                        //设置吧安装
                        if (v2 == 100) {
                            download.setText(R.string.insatll);
                        }
                    }
                    download.setBackgroundColor(0);
                    download.setTextColor(ContextCompat.getColor(getContext(), R.color.color_41));
                } else {
                    // Sets the bar from progress in the same way, but the label is always
                    // continue.
                    if (!TextUtils.isEmpty(progress)) {
                        float v = Float.parseFloat(progress);
                        int v2 = (int) v;
                        progres.setProgress(v2);
                    }
                    download.setText(R.string.continus);
                    download.setBackgroundColor(0);
                    download.setTextColor(ContextCompat.getColor(getContext(), R.color.color_41));
                }
            }
        }
    }
}
