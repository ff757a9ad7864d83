/*
 * Configures the device list used for matching: it spaces rows with a transparent divider and
 * builds an adapter, starting from an empty list, that draws each Device with its name, MAC and
 * icon. A status of "1" marks a device that is already in use; such rows get a suffix on the name
 * and an inert label. Every other row gets a framed button that opens
 * MatchingInstructionsActivity, passing the device's MAC, info page, icon URL and type id as
 * extras.
 */
package com.lorvovel.shinecon.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.user.Device;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class DeviceMatchManager extends BaseRecyclerViewManager {
    public DeviceMatchManager(Activity context) {
        super(context);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        // Rows are separated only by space: a 3dp divider, converted to pixels and drawn
        // transparent.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context).
                size(DensityUtil.dip2px(context, 3)).color(Color.TRANSPARENT).build();
        return decoration;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        BaseQuickAdapter quickAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_device, new ArrayList<Device>()) {
            @Override
            protected void convert(BaseViewHolder helper, final Device device) {
                helper.setText(R.id.name, TextUtils.equals(device.getStatus(), "1") ? device.getName() + context.getString(R.string.useing) : device.getName());
                helper.setText(R.id.mac, device.getMac());

                final ImageView icon = helper.getView(R.id.icon);
                // Skips Glide's memory cache and falls back to the search-device icon when the
                // image fails to load.
                GlideApp.with(icon.getContext()).load(device.getIconUrl()).error(R.mipmap.search_device_icon).skipMemoryCache(true).into(icon);
                final TextView use = helper.getView(R.id.use);
                if (TextUtils.equals(device.getStatus(), "1")) {//已被使用
                    use.setText(R.string.usein);
                    // Background and listener are cleared as well as the text because a recycled
                    // holder may still carry the framed button and click handler of an unused
                    // device.
                    use.setBackground(null);
                    use.setOnClickListener(null);
                } else {
                    use.setText(R.string.use);
                    use.setBackgroundResource(R.drawable.green_frame);
                    use.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(view.getContext(), MatchingInstructionsActivity.class);
                            intent.putExtra("mac", device.getMac());
                            intent.putExtra("url", device.getInfoHtml());
                            intent.putExtra("iconurl", device.getIconUrl());
                            intent.putExtra("typeId", device.getTypeId());
                            view.getContext().startActivity(intent);
                        }
                    });

                }

            }
        };
        return quickAdapter;
    }
}
