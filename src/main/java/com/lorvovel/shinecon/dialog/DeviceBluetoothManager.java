/*
 * Supplies the list for the Bluetooth dialog: a BaseQuickAdapter over Device rows separated by
 * dividers. Each row shows the device name, or its MAC when the name is empty. A select icon on
 * each row lets only one device be selected at a time.
 */
package com.lorvovel.shinecon.dialog;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.user.Device;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DeviceBluetoothManager extends BaseRecyclerViewManager {

    public DeviceBluetoothManager(View view) {
        super(view);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {

        // The divider uses the color_e1 colour and is 1dp, converted to pixels with the inherited
        // context.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.color_e1))
                .size(DensityUtil.dip2px(context, 1f)).build();
        return itemDecoration;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // Starts with an empty list; rows are appended through the dialog's add.
        BaseQuickAdapter adapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_dialog_device_type, new ArrayList()) {

            @Override
            protected void convert(BaseViewHolder helper, final Device item) {
                ImageView select = helper.getView(R.id.select);
                // The icon is set from the select flag on every bind, so a recycled row never
                // keeps the state of another device.
                if (item.isSelect()) {
                    select.setImageResource(R.mipmap.select);
                } else {
                    select.setImageResource(R.mipmap.unselect);
                }
                // In the shared row layout, the icon is hidden and the buy view is removed from
                // layout for device rows.
                helper.setVisible(R.id.icon, false);
                String name = item.getName();
                helper.setText(R.id.name, TextUtils.isEmpty(name) ? item.getMac() : name);
                helper.getView(R.id.buy).setVisibility(View.GONE);
                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a row that is already selected does nothing, so the selection
                        // can move but cannot be cleared. Otherwise each item's flag is set by
                        // identity, true only for this item, and the whole list is redrawn.
                        if (!item.isSelect()) {
                            List<Device> data1 = getData();
                            for (int i = 0; i < data1.size(); i++) {
                                Device deviceType = data1.get(i);
                                deviceType.setSelect(item == deviceType);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        return adapter;
    }
}
