/*
 * Supplies the goods list adapter for a BaseRecyclerViewManager: each row shows the goods image,
 * title and price from item_goods. Image URLs are built by prefixing imgeServer, so setImgeServer
 * should be called before rows are bound.
 */
package com.lorvovel.shinecon.ui.shop;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.shop.Goods;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.GlideApp;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class ShopManager extends BaseRecyclerViewManager {

    String imgeServer;

    public ShopManager(Activity context) {
        super(context);
    }

    public void setImgeServer(String imgeServer) {
        this.imgeServer = imgeServer;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // The adapter starts with an empty list; rows appear only once data is added to it.
        return new BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_goods, new ArrayList<Goods>()) {
            @Override
            protected void convert(BaseViewHolder helper, Goods goods) {
                ImageView icon = helper.getView(R.id.image);
                // The URL is plain concatenation, e.g. prefix P and picurl x.jpg give Px.jpg; the
                // default list icon shows while loading and when the load fails.
                GlideApp.with(icon.getContext()).load(imgeServer + goods.getPicurl()).placeholder(R.mipmap.defaul_list_icon).error(R.mipmap.defaul_list_icon).into(icon);
                helper.setText(R.id.name, goods.getTitle());
                helper.setText(R.id.price, goods.getPrice());
            }
        };
    }
}
