/*
 * Binds a horizontal strip of recommended apps, giving each Apply an icon, a title and a download
 * button. The button state comes from AppUtil.getStatus and is then overridden by the Apply's
 * downkg and progress fields. The layout-manager and decoration hooks of BaseRecyclerViewManager
 * are overridden to put the items in one row with transparent gaps. Image URLs use imgeServer and
 * button clicks go to the AppHandleLisenter, so both setters should run before items bind.
 */
package com.lorvovel.shinecon.ui.game;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.lisenter.OnItemClickLisenter;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public class GameRecommendManager extends BaseRecyclerViewManager {
    public GameRecommendManager(Activity context, int spanCount) {
        super(context, spanCount);
        // With no item animator, rebinding an item to update its progress redraws it in place.
        getRecyclerView().setItemAnimator(null);
        // This is assigned after super returns, and convert reads it when rows bind.
        downLoadPath = ShineconApplication.getApp().getCachePath();
    }

    String imgeServer;

    public void setImgeServer(String imgeServer) {
        this.imgeServer = imgeServer;
    }

    OnItemClickLisenter.AppHandleLisenter appHandleLisenter;

    public void setAppHandleLisenter(OnItemClickLisenter.AppHandleLisenter appHandleLisenter) {
        this.appHandleLisenter = appHandleLisenter;
    }

    String downLoadPath;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A horizontal linear list replaces the base layout manager, so the items form a single
        // scrolling row.
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return mManager;
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        // Used only for spacing: a transparent 25dp vertical divider between neighbouring items.
        return new VerticalDividerItemDecoration.Builder(context).color(Color.TRANSPARENT).size(DensityUtil.dip2px(context, 25)).build();
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<Apply, BaseViewHolder>(R.layout.item_game_search_recommend, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, final Apply apply) {
                ImageView icon = helper.getView(R.id.img);
                // Unlike GameManager rows, no override size is set, and a failed load shows the
                // logo instead of the placeholder icon. A null imgeServer makes the URL start with
                // "null".
                GlideApp.with(icon.getContext()).load(imgeServer + apply.getPicurl()).placeholder(R.mipmap.defaul_list_icon).error(R.mipmap.logo).skipMemoryCache(true).into(icon);
                helper.setText(R.id.name, apply.getTitle());
                ProgressBar progressBar = helper.getView(R.id.progres);
                TextView download = helper.getView(R.id.download);
                // Created again on each bind, so the listener holds this row's current Apply.
                helper.getView(R.id.fl_download).setOnClickListener(new OnItemClickLisenter(apply, context, appHandleLisenter));
                // Every recycled view is reset to green with a visible, empty bar before the
                // switch restyles it.
                progressBar.setProgress(0);
                int status = AppUtil.getStatus(context, apply, downLoadPath);
                progressBar.setVisibility(View.VISIBLE);
                download.setTextColor(ContextCompat.getColor(context, R.color.color_codecoclor));
                download.setBackgroundResource(R.drawable.green_farme);
                switch (status) {
                    case 0:
                        download.setText(R.string.open);
                        progressBar.setProgress(0);
                        // Forces downkg to "0" so the live-progress block below does not relabel
                        // this item.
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
                            // Softsize must be a nonzero number here. For example, 512 of 2048
                            // bytes gives 51200 / 2048 = 25. A stored progress value replaces the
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
                        // The bar keeps the zero it was given before the switch.
                        download.setText(R.string.download);
                        break;
                }
                // downkg "1" shows the live percent unless status is 3. Progress is truncated to
                // an int here.
                if (TextUtils.equals(apply.getDownkg(), "1")) {
                    if (status != 3) {
                        String progress = apply.getProgress();
                        if (!TextUtils.isEmpty(progress)) {
                            int intProgress = (int) Float.parseFloat(progress);
                            progressBar.setProgress(intProgress);
                            download.setText(intProgress + "%");
                            if (intProgress == 100) {
                                // Unlike GameManager, reaching 100 here only relabels the button
                                // and writes nothing to the database.
                                download.setText(R.string.install);
                            }
                        }
                    }
                } else {
                    // Downkg "2" shows the connect string over whatever label the switch set.
                    if (TextUtils.equals(apply.getDownkg(), "2")) {
                        download.setText(R.string.connect);
                    }
                }
            }
        };
    }
}
