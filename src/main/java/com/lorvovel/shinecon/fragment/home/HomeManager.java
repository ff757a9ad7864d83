/*
 * Builds the RecyclerView adapter for the home list and draws each row from its Apply item. A row
 * holds a banner loaded with Glide from imgeServer plus the item's picurl, a rating, a title, and
 * a ring-style download control. The control's state combines AppUtil.getStatus for the stored
 * file with the item's downkg flag, which the fragment's broadcasts set. HomeFragment sets the
 * image and dialog prefixes after each page load and sets the click handler before any rows bind.
 * Each download icon keeps its bounce animator in its view tag, so a recycled row finds and stops
 * an animation started for an earlier item.
 */
package com.lorvovel.shinecon.fragment.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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
import com.lorvovel.shinecon.widget.RingView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class HomeManager extends BaseRecyclerViewManager {

    public void setAppHandleLisenter(OnItemClickLisenter.AppHandleLisenter appHandleLisenter) {
        this.appHandleLisenter = appHandleLisenter;
    }

    /**
     * Handed to every row's OnItemClickLisenter at bind time; a row bound before this is set gets
     * a null handler.
     */
    OnItemClickLisenter.AppHandleLisenter appHandleLisenter;

    public HomeManager(Fragment fragment) {
        super(fragment);
        RecyclerView recyclerView = getRecyclerView();
        // Turning off the item animator stops the change animation, so the many notifyItemChanged
        // calls during a download redraw the row in place.
        recyclerView.setItemAnimator(null);
    }

    public String getImgeServer() {
        return imgeServer;
    }

    public void setImgeServer(String imgeServer) {
        this.imgeServer = imgeServer;
    }

    String imgeServer;
    String dialogServer;

    public String getDialogServer() {
        return dialogServer;
    }

    public void setDialogServer(String dialogServer) {
        this.dialogServer = dialogServer;
    }

    /**
     * The cache path is read once, when the manager is created, and passed to every status check.
     */
    String downLoadPath = ShineconApplication.getApp().getCachePath();

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        // A divider of size 0 and color 0 leaves no visible gap or line between rows.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context).
                size(0).
                color(0).
                build();
        return itemDecoration;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        BaseQuickAdapter quickAdapter = new BaseQuickAdapter<Apply, BaseViewHolder>(R.layout.item_home_fragment, new ArrayList<Apply>()) {
            @Override
            protected void convert(BaseViewHolder helper, Apply item) {
                ImageView image = helper.getView(R.id.image);
                // The banner spans the screen minus 20dp, at a 680:240 ratio. A 1080px-wide screen
                // at density 3 gives width 1080 - 60 = 1020 and height 1020 * 240 / 680 = 360.
                int width = DensityUtil.getSreenWidth(context) - DensityUtil.dip2px(context, 20);
                int height = width * 240 / 680;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                        height);
                image.setLayoutParams(layoutParams);
                GlideApp.with((Context) context).load(imgeServer + item.getPicurl())
                        .placeholder(R.mipmap.default_main_list_icon)
                        .error(R.mipmap.default_main_list_icon)
                        .skipMemoryCache(true).override(width, height)
                        .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(context, 5)))
                        .dontAnimate()
                        .into(image);

                RingView ringView = helper.getView(R.id.ringview);
                ImageView install = helper.getView(R.id.download_icon);
                View view = helper.getView(R.id.fl_ringview);
                // gradenum must be a numeric string, because it is parsed as a float for the
                // rating bar.
                helper.setRating(R.id.rb, Float.parseFloat(item.getGradenum()));
                helper.setText(R.id.name, item.getTitle());
                int status = AppUtil.getStatus(context, item, downLoadPath);
                // The control is hidden on every bind, and only doDownLoad shows it again. Without
                // this, a recycled row would keep the previous item's ring.
                view.setVisibility(View.GONE);
                doDownLoad(status, ringView, view, install, item);
                view.setOnClickListener(new OnItemClickLisenter(item, context, appHandleLisenter));
            }
        };
        return quickAdapter;
    }

    private void doDownLoad(int status, RingView ringView, View view, ImageView download, Apply apply) {
        // Status 0 draws nothing. Status 1 shows a full ring with the install icon. Status 2
        // derives a percent from softDownsize and softsize, so 300 of 1200 gives 25; softsize must
        // then be a nonzero number.
        switch (status) {
            case 0:
                break;
            case 1:
                Log.i("status", "已下载");
                view.setVisibility(View.VISIBLE);
                ringView.setmProgress(100);
                download.setImageResource(R.mipmap.home_install);
                break;
            case 2:
                Log.i("status", "下载了一部分");
                String strage = apply.getSoftDownsize();
                if (!TextUtils.isEmpty(strage)) {
                    view.setVisibility(View.VISIBLE);
                    long size = Long.parseLong(strage);
                    long softsize = Long.parseLong(apply.getSoftsize());
                    long total = size * 100 / softsize;
                    ringView.setmProgress((int) total);
                    download.setImageResource(R.mipmap.home_pouse);
                } else {
                    download.setImageResource(R.mipmap.home_pouse);
                }

                break;
        }
        // The tag holds the animator created for this icon view; it is null until a download first
        // animates on it.
        ObjectAnimator objectAnimator = (ObjectAnimator) download.getTag();
        // While downloading, the ring follows the stored progress and the icon bounces. At 100 the
        // bounce stops, the icon switches to install, and downkg is cleared, so later binds fall
        // through to the last branch.
        if (TextUtils.equals(apply.getDownkg(), "1")) {
            view.setVisibility(View.VISIBLE);
            String progress = apply.getProgress();
            if (!TextUtils.isEmpty(progress)) {
                int download_progress = (int) Float.parseFloat(progress);
                ringView.setmProgress(download_progress);
                download.setImageResource(R.mipmap.home_download);
                if (objectAnimator == null) {
                    Log.i("animator", "start");
                    objectAnimator = initDownAnimation(download);
                }
                if (!objectAnimator.isRunning()) {
                    objectAnimator.start();
                }
                if (download_progress == 100) {
                    if (objectAnimator != null) {
                        objectAnimator.cancel();
                        Log.i("animator", "calcel 100");
                    }
                    download.setImageResource(R.mipmap.home_install);
                    apply.setDownkg("");
                }

            }
        } else if (TextUtils.equals(apply.getDownkg(), "2")) {
            if (objectAnimator != null) {
                objectAnimator.cancel();
                Log.i("animator", "calcel DOWNLPAPER");
            }

            download.setImageResource(R.mipmap.home_pouse);

        } else if (TextUtils.equals(apply.getDownkg(), "0")) {
            view.setVisibility(View.VISIBLE);
            download.setImageResource(R.mipmap.home_pouse);
            setRingViewProgress(ringView, apply);
            if (objectAnimator != null) {
                objectAnimator.cancel();
                Log.i("animator", "calcel POUSE");
            }
        } else if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    /**
     * Progress may be stored as a decimal string and is cut down to a whole percent; an empty
     * value leaves the ring unchanged.
     */
    public void setRingViewProgress(RingView ringView, Apply apply) {
        String progressCount = apply.getProgress();
        if (!TextUtils.isEmpty(progressCount)) {
            float progress = Float.parseFloat(progressCount);
            ringView.setmProgress((int) progress);
        }
    }


    private ObjectAnimator initDownAnimation(View view) {
        float prevY = view.getTranslationY();
        // Moves the icon 2px up, 2px down and back to where it was, over one second, repeating
        // forever until cancelled. The tag lets later binds of the same view find this animator
        // instead of creating another.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", prevY - 2, prevY + 2, prevY);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        view.setTag(animator);
        return animator;
    }

}
