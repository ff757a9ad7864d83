/*
 * Manages the horizontal gallery of app images on the details page. Each item is loaded with
 * GlideApp from imageServer joined to the item's path, so setImageServer must be called before
 * addList, which AppInfoActivity does.
 */
package com.lorvovel.shinecon.ui.apply;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.GlideApp;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class AppInfoImageManager extends BaseRecyclerViewManager {

    String imageServer;

    public AppInfoImageManager(Activity context) {
        super(context);

    }

    public String getImageServer() {
        return imageServer;
    }

    public void setImageServer(String imageServer) {
        this.imageServer = imageServer;
    }

    /**
     * A divider of size 0 keeps the images edge to edge.
     */
    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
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

        // The adapter starts with an empty list, and items come from addList. If imageServer is
        // still null, Java string joining yields "null" followed by the path.
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_appinfo_img, new ArrayList<String>()) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {

                ImageView icon = baseViewHolder.getView(R.id.icon);
                GlideApp.with((Context) context).load(imageServer + s).into(icon);

            }
        };
    }

}
