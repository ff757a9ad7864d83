/*
 * Binds app list rows for a RecyclerView run by BaseRecyclerViewManager. initAdapter builds a
 * BaseQuickAdapter whose convert fills each Apply's text, tag badge, icons, download count, score,
 * attention toggle and download button. The button state comes from AppUtil.getStatus against the
 * cache path, then the Apply's downkg and progress fields override it, so callers update those
 * fields and rebind a row to show progress. Clicks go to the listeners given through the setters,
 * and image URLs are prefixed with imgeServer, so the setters should run before rows bind.
 */
package com.lorvovel.shinecon.ui.game;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.BlueDevice;
import com.lorvovel.shinecon.lisenter.OnItemClickLisenter;
import com.lorvovel.shinecon.lisenter.OnPraiseClickLinsenter;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;

import java.util.ArrayList;

public class GameManager extends BaseRecyclerViewManager {
    public GameManager(Activity context) {
        super(context);
        // Clears the item animator so that rebinding a row to update its progress redraws it in
        // place, without the default change animation.
        getRecyclerView().setItemAnimator(null);
    }

    public GameManager(Fragment context) {
        super(context);
        // Same setup as the Activity constructor, for a host Fragment.
        getRecyclerView().setItemAnimator(null);
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // Rows use item_app and the list starts empty; data arrives later through the adapter.
        // Rows are recycled, so convert must set or reset every view it touches.
        return new BaseQuickAdapter<Apply, BaseViewHolder>(R.layout.item_app, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, final Apply apply) {
                helper.setText(R.id.name, apply.getTitle());
                helper.setText(R.id.info, apply.getInfo());
                TextView mark = helper.getView(R.id.mark);
                // The badge background must be a GradientDrawable, because it is cast here to
                // recolor its outline.
                GradientDrawable gradientDrawable = (GradientDrawable) mark.getBackground();
                if (TextUtils.isEmpty(apply.getTagname())) {
                    mark.setVisibility(View.GONE);
                } else {
                    mark.setVisibility(View.VISIBLE);
                    mark.setText(apply.getTagname());
                    // Incocolor must be a string Color.parseColor accepts, such as "#FF8800". The
                    // same color drives the 1-pixel stroke and the text.
                    gradientDrawable.setStroke(1, Color.parseColor(apply.getIncocolor()));
                    mark.setTextColor(Color.parseColor(apply.getIncocolor()));
                }
                ImageView icon = helper.getView(R.id.image);
                // The URL is imgeServer plus picurl, so until setImgeServer is called, Java string
                // concatenation puts "null" in front. Both sides are fixed at 64dp converted to
                // pixels, and the memory cache is skipped.
                GlideApp.with(icon.getContext()).load(imgeServer + apply.getPicurl()).placeholder(R.mipmap.defaul_list_icon).error(R.mipmap.defaul_list_icon).override(DensityUtil.dip2px(context, 64), DensityUtil.dip2px(context, 64)).skipMemoryCache(true).into(icon);
                BlueDevice bluelist = apply.getBluelist();
                ImageView iconDevice = helper.getView(R.id.device_img);
                // The device icon shows only when the Apply carries a BlueDevice, and that image
                // gets no placeholder or error drawable.
                if (bluelist != null) {
                    iconDevice.setVisibility(View.VISIBLE);
                    GlideApp.with(iconDevice.getContext()).load(imgeServer + bluelist.getBlueimg()).skipMemoryCache(true).into(iconDevice);
                } else {
                    iconDevice.setVisibility(View.GONE);
                }
                TextView textSize = helper.getView(R.id.size);
                if (!TextUtils.isEmpty(apply.getSoftsize())) {
                    // Softsize must be a whole-number byte count for Long.valueOf, and
                    // AppUtil.bytes2kb formats it.
                    textSize.setText(AppUtil.bytes2kb(Long.valueOf(apply.getSoftsize())));
                }
                TextView down_count = helper.getView(R.id.down_count);
                String downnum = apply.getDownnum();
                if (!TextUtils.isEmpty(downnum)) {
                    int intDownmun = Integer.parseInt(downnum);
                    if (intDownmun < 10000) {
                        down_count.setText(String.valueOf(intDownmun) + context.getString(R.string.persondownload));
                    } else {
                        // Counts of 10000 or more show one truncated decimal of ten-thousands. For
                        // 123456, 123456/10000 = 12 and 3456/1000 = 3, giving "12.3" followed by
                        // the wan and persondownload strings. 19999 gives "1.9", not "2.0".
                        down_count.setText(intDownmun / 10000 + "." + intDownmun % 10000 / 1000 + context.getString(R.string.wan) + context.getString(R.string.persondownload));
                    }
                }
                String gradenum = apply.getGradenum();
                if (!TextUtils.isEmpty(gradenum)) {
                    helper.setText(R.id.score, gradenum + context.getString(R.string.score));
                }
                // Only an attention value of exactly "1" shows the attentioned icon.
                helper.setImageResource(R.id.attention, TextUtils.equals(apply.getAttention(), "1") ? R.mipmap.attentioned : R.mipmap.unattention);
                helper.getView(R.id.attention).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPraiseClickLinsenter != null) {
                            // Clicks are forwarded only when attention is empty or "0", so an item
                            // already marked "1" never calls clickPraise again. Without a
                            // listener, nothing happens.
                            if (TextUtils.isEmpty(apply.getAttention()) || TextUtils.equals(apply.getAttention(), "0")) {
                                onPraiseClickLinsenter.clickPraise(apply);
                            }
                        }
                    }
                });
                ProgressBar progressBar = helper.getView(R.id.progres);
                TextView download = helper.getView(R.id.download);
                // The listener is created again on each bind, so it holds the Apply this recycled
                // row now shows.
                helper.getView(R.id.fl_download).setOnClickListener(new OnItemClickLisenter(apply, context, appHandleLisenter));
                // These are the defaults for a recycled row: zero progress, green styling and a
                // visible bar. Cases 0 and 1 then switch to yellow and hide the bar.
                progressBar.setProgress(0);
                int status = AppUtil.getStatus(context, apply, downLoadPath);
                download.setTextColor(ContextCompat.getColor(context, R.color.color_codecoclor));
                download.setBackgroundResource(R.drawable.green_farme);
                progressBar.setVisibility(View.VISIBLE);
                switch (status) {
                    case 0:
                        download.setText(R.string.open);
                        progressBar.setProgress(0);
                        // Writing downkg "0" into the model makes the downkg checks below skip
                        // this item, so the open label stays.
                        apply.setDownkg("0");
                        download.setTextColor(ContextCompat.getColor(context, R.color.color_progressbar));
                        download.setBackgroundResource(R.drawable.yellow_farme);
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        download.setText(R.string.install);
                        download.setTextColor(ContextCompat.getColor(context, R.color.color_progressbar));
                        download.setBackgroundResource(R.drawable.yellow_farme);
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        String downsize = apply.getSoftDownsize();
                        if (!TextUtils.isEmpty(downsize)) {
                            // Multiplying by 100 before dividing keeps integer precision: 2500 of
                            // 10000 bytes gives 250000 / 10000 = 25. Softsize must be numeric and
                            // nonzero here. A stored progress string takes precedence over this
                            // computed percent.
                            int percent = (int) (Long.parseLong(downsize) * 100 / Long.parseLong(apply.getSoftsize()));
                            String progress = apply.getProgress();
                            if (TextUtils.isEmpty(progress)) {
                                progressBar.setProgress(percent);
                            } else {
                                progressBar.setProgress((int) Float.parseFloat(progress));
                            }
                            download.setText(R.string.continus);
                        } else {
                            download.setText(R.string.download);
                        }
                        break;
                    case 3:
                        download.setText(R.string.download);
                        progressBar.setProgress(0);
                        break;
                }
                // downkg "1" replaces the label with the live percent unless status is 3. Here
                // progress may hold a fraction, such as "42.5", and is truncated.
                if (TextUtils.equals(apply.getDownkg(), "1")) {
                    if (status != 3) {
                        String progress = apply.getProgress();
                        if (!TextUtils.isEmpty(progress)) {
                            int intProgress = (int) Float.parseFloat(progress);
                            progressBar.setProgress(intProgress);
                            download.setText(intProgress + "%");
                            if (intProgress == 100) {
                                download.setText(R.string.install);
                                // Records completion for this id in the local database. It runs on
                                // every bind that sees 100.
                                ShineconDao.getInstance(context).downloadComple(apply.getId());
                            }
                        }
                    }
                } else {
                    if (TextUtils.equals(apply.getDownkg(), "2")) {
                        // Downkg "2" replaces whatever label the switch chose with the connect
                        // string.
                        download.setText(R.string.connect);
                    }
                }
            }
        };
    }

    /**
     * This value is read once, when the manager is constructed, and getStatus checks files against
     * this path.
     */
    String downLoadPath = ShineconApplication.getApp().getCachePath();
    OnItemClickLisenter.AppHandleLisenter appHandleLisenter;

    public void setAppHandleLisenter(OnItemClickLisenter.AppHandleLisenter appHandleLisenter) {
        this.appHandleLisenter = appHandleLisenter;
    }

    OnPraiseClickLinsenter onPraiseClickLinsenter;

    public void setOnPraiseClickLinsenter(OnPraiseClickLinsenter onPraiseClickLinsenter) {
        this.onPraiseClickLinsenter = onPraiseClickLinsenter;
    }

    /**
     * This is the base URL put in front of both picurl and blueimg.
     */
    String imgeServer;

    public void setImgeServer(String imgeServer) {
        this.imgeServer = imgeServer;
    }
}
