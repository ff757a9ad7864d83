/*
 * Builds the list behind the device type dialog: a BaseQuickAdapter over DeviceType rows with 1dp
 * dividers. Each row loads its picture from imgServer plus the item's path and shows its select
 * state and title. The row's buy button sends a signed count request through the host
 * BaseActivity, then opens the item's web page.
 */
package com.lorvovel.shinecon.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.user.DeviceType;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceTypeManager extends BaseRecyclerViewManager {
    /**
     * Prefix for row image paths, read each time a row binds; DeviceTypeDialog.setImgServer sets
     * it.
     */
    String imgServer;

    public DeviceTypeManager(View view) {
        super(view);
    }

    public void setImgServer(String imgServer) {
        this.imgServer = imgServer;
    }

    /**
     * Uses the same 1dp color_e1 divider as the Bluetooth list.
     */
    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {

        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.color_e1))
                .size(DensityUtil.dip2px(context, 1f)).build();
        return itemDecoration;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // Starts empty; DeviceTypeDialog adds pages through addList.
        BaseQuickAdapter adapter = new BaseQuickAdapter<DeviceType, BaseViewHolder>(R.layout.item_dialog_device_type, new ArrayList()) {

            @Override
            protected void convert(BaseViewHolder helper, final DeviceType item) {
                ImageView viewById = helper.getView(R.id.icon);
                // Falls back to the search device icon if the load fails.
                GlideApp.with((Context) context).load(imgServer + item.getPicurl()).error(R.mipmap.search_device_icon)
                        .into(viewById);
                ImageView select = helper.getView(R.id.select);
                // The icon only shows the flag; the selection itself changes through the dialog's
                // item click listener.
                if (item.isSelect()) {
                    select.setImageResource(R.mipmap.select);
                } else {
                    select.setImageResource(R.mipmap.unselect);
                }
                helper.setText(R.id.name, item.getTitle());
                helper.getView(R.id.buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count request is sent only when the context is a BaseActivity; the
                        // web page opens either way.
                        if (context instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) context;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("m", "countapi");
                            map.put("act", "gobluehandcount");
                            map.put("objid", item.getId());
                            // The signature covers act, objid and the timestamp, in that order,
                            // and m is left out. The same timestamp string is also put into the
                            // map.
                            List<String> values = new ArrayList<>();
                            values.add(map.get("act"));
                            values.add(map.get("objid"));
                            String timestamp = String.valueOf(System.currentTimeMillis());
                            values.add(timestamp);
                            String sign = StringSortSignUtil.sign(values);
                            map.put("timestamp", timestamp);
                            map.put("signature", sign);
                            baseActivity.postMap(30, map, false);
                        }
                        // Opens the item's web page, titled with its title, from the clicked
                        // view's context.
                        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                        intent.putExtra("url", item.getWeburl());
                        intent.putExtra("title", item.getTitle());
                        view.getContext().startActivity(intent);
                    }
                });
            }
        };
        return adapter;
    }
}
