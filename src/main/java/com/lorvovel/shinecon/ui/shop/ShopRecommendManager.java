/*
 * Supplies a single horizontal row of recommended goods for a BaseRecyclerViewManager bound to the
 * view id given to the constructor. It overrides the layout manager and item decoration hooks, and
 * its adapter shows each goods image and title from item_shop_recommend, with the image URL made
 * of imgeServer followed by the goods picurl.
 */
package com.lorvovel.shinecon.ui.shop;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.shop.Goods;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 推荐商品，横向一排
 */
public class ShopRecommendManager extends BaseRecyclerViewManager {

    String imgeServer;

    public ShopRecommendManager(Activity context, int viewId) {
        super(context, viewId);
    }

    public void setImgeServer(String imgeServer) {
        this.imgeServer = imgeServer;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        // A transparent vertical divider acts only as spacing between items: 25 dp, converted to
        // pixels for the screen density by DensityUtil.
        return new VerticalDividerItemDecoration.Builder(context).color(Color.TRANSPARENT).size(DensityUtil.dip2px(context, 25)).build();
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_shop_recommend, new ArrayList<Goods>()) {
            @Override
            protected void convert(BaseViewHolder helper, Goods goods) {
                ImageView icon = helper.getView(R.id.img);
                // Same prefix-plus-picurl URL rule as the full goods list, with the default icon
                // as placeholder and error image; no price is shown in this row.
                GlideApp.with(icon.getContext()).load(imgeServer + goods.getPicurl()).placeholder(R.mipmap.defaul_list_icon).error(R.mipmap.defaul_list_icon).into(icon);
                helper.setText(R.id.name, goods.getTitle());
            }
        };
    }
}
