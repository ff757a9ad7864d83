/*
 * Supplies the three-column avatar grid: a grid layout, spacing decoration and an adapter that
 * draws each Avatar from imageServer plus its picurl at a cell size computed once, with an overlay
 * on the selected one. imageServer must be set before rows bind, since convert() joins it to every
 * address.
 */
package com.lorvovel.shinecon.ui.user;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.user.Avatar;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.GridSpacingItemDecoration;

import java.util.ArrayList;

public class SelectAvatarManager extends BaseRecyclerViewManager {
    String imageServer;
    int width;
    int height;

    public String getImageServer() {
        return imageServer;
    }

    public void setImageServer(String imageServer) {
        this.imageServer = imageServer;
    }

    public SelectAvatarManager(Activity activity) {
        super(activity);
        // Integer cell size from the screen width: on a 1080-pixel screen where dip2px gives 15
        // for 5 and 24 for 8, width is 1080 / 3 - 15 = 345 and height is 345 - 24 = 321.
        width = DensityUtil.getSreenWidth(activity) / 3 - DensityUtil.dip2px(context, 5);
        height = width - DensityUtil.dip2px(context, 8);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The column count 3 must match the decoration below and the divide by 3 in the
        // constructor.
        return new GridLayoutManager(context, 3);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        return new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 5), false);
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        BaseQuickAdapter<Avatar, BaseViewHolder> adapter = new BaseQuickAdapter<Avatar, BaseViewHolder>(R.layout.item_avatar, new ArrayList<Avatar>()) {
            @Override
            protected void convert(BaseViewHolder helper, Avatar item) {
                ImageView avatar = helper.getView(R.id.avatar);
                View select = helper.getView(R.id.select);
                // Image and overlay share one size, so the overlay covers the image exactly.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                avatar.setLayoutParams(params);
                select.setLayoutParams(params);
                // Skipping the memory cache makes each bind load again from Glide's other sources;
                // a failed load shows default_img.
                GlideApp.with(avatar.getContext())
                        .load(imageServer + item.getPicurl())
                        .override(width, height)
                        .error(R.drawable.default_img)
                        .skipMemoryCache(true)
                        .into(avatar);

                // Both branches are needed because rows are recycled; a reused view would
                // otherwise keep the previous overlay.
                if (item.isSelect()) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setVisibility(View.GONE);
                }
            }
        };
        return adapter;
    }
}
