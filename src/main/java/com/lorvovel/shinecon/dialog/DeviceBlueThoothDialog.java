/*
 * Shows a list of found Bluetooth devices where one can be picked and confirmed. Callers feed
 * devices in through add, which skips any MAC already listed. The row adapter keeps the selection
 * to a single device. The confirm button passes the selected device to the ConnectDeviceLisente
 * set by setConnect.
 */
package com.lorvovel.shinecon.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.user.Device;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.ToastUtil;

import java.util.List;

public class DeviceBlueThoothDialog extends BaseDialog {

    /**
     * Owns the RecyclerView and adapter; it is created in initView, so it is non-null once the
     * constructor returns.
     */
    DeviceBluetoothManager deviceTypeManager;
    /**
     * Optional; when null, confirming only closes the dialog.
     */
    ConnectDeviceLisente connect;

    public DeviceBlueThoothDialog(Context context) {
        super(context, R.layout.dialog_device_type);
    }

    @Override
    void initView(View view) {
       // A tap outside the window does not close it; the close button and a successful confirm do.
       setCanceledOnTouchOutside(false);
        TextView sure = view.findViewById(R.id.sure);
        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.select_blt);
        sure.setText(R.string.match);
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        deviceTypeManager = new DeviceBluetoothManager(view);
        RecyclerView recyclerView = deviceTypeManager.getRecyclerView();
        // Fixes the list at full width and 200dp tall, so a long device list scrolls inside that
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(view.getContext(), 200f));
        recyclerView.setLayoutParams(layoutParams);
        // The params object is already attached, so setting its 5dp side margins here still
        // changes it by reference.
        layoutParams.setMargins(DensityUtil.dip2px(view.getContext(), 5f), 0, DensityUtil.dip2px(view.getContext(), 5f), 0);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the first selected device, closes the dialog, then passes the device to
                // the callback. With no selection a toast is shown and the dialog stays open.
                BaseQuickAdapter adapter = deviceTypeManager.getAdapter();
                List<Device> data1 = adapter.getData();
                for (Device deviceType : data1) {
                    if (deviceType.isSelect()) {
                        dismiss();
                        if (connect != null) {
                            connect.connect(deviceType);
                        }
                        return;
                    }
                }
                ToastUtil.toastShortShow(view.getContext(), R.string.select_of_device);
            }
        });
    }

    public DeviceBluetoothManager getManager() {
        return deviceTypeManager;
    }

    public void setConnect(ConnectDeviceLisente connect) {
        this.connect = connect;
    }

    public interface ConnectDeviceLisente {
        void connect(Device deviceId);
    }

    /**
     * Appends a device unless one with the same MAC is listed; TextUtils.equals also treats two
     * null MACs as equal. For example, adding a device whose MAC is already in the list returns
     * with no change.
     */
    public void add(Device device) {
        BaseQuickAdapter adapter = deviceTypeManager.getAdapter();
        List<Device> data1 = adapter.getData();
        if (data1.size() > 0) {
            for (int i = 0; i < data1.size(); i++) {
                Device macApply = data1.get(i);
                if (TextUtils.equals(macApply.getMac(), device.getMac())) {
                    return;
                }
            }
        }
        data1.add(device);
        adapter.notifyDataSetChanged();
    }
}
