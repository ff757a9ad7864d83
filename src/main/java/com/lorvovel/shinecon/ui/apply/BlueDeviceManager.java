/*
 * Shows a horizontal row of icons for BlueDevice items on top of BaseRecyclerViewManager, which
 * takes its divider, layout manager and adapter from the overrides here. Each icon's URL is
 * imageServer followed by the item's image path, so setImageServer should be called before rows
 * bind.
 */
package com.lorvovel.shinecon.ui.apply;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.apply.BlueDevice;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.GlideApp;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class BlueDeviceManager extends BaseRecyclerViewManager {

    String imageServer;

    public void setImageServer(String imageServer) {
        this.imageServer = imageServer;
    }

    public BlueDeviceManager(Activity context, int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        // A zero-size divider, so items sit next to each other with no visible line between them.
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(0)
                .build();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<BlueDevice, BaseViewHolder>(R.layout.item_app_info_bluedevice, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, BlueDevice bluedevice) {
                // Glide loads imageServer + getBlueimg(); if imageServer was never set, Java
                // string joining puts "null" in front, e.g. a path "a.png" becomes "nulla.png".
                ImageView imageView=baseViewHolder.getView(R.id.icon);
                GlideApp.with(imageView.getContext())
                        .load(imageServer+bluedevice.getBlueimg())
                        .into(imageView);
            }
        };
    }


}
