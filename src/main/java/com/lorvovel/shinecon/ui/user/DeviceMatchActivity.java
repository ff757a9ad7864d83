/*
 * The local device list comes from DeviceDao and is reloaded at start and after
 * MatchingInstructionsActivity returns RESULT_OK for request 0. Loading device types is a signed,
 * paged exchange: the timestamp from request 1 is used to build the request 2 parameters with a
 * signature over act, page and timestamp, and request 2 fills DeviceTypeDialog. page is shared
 * state: selectDeviceType resets it to 1 and the dialog's load-more callback advances it before
 * each new timestamp request.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.DeviceDao;
import com.lorvovel.shinecon.dialog.DeviceTypeDialog;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.Device;
import com.lorvovel.shinecon.entity.user.JsonDeviceType;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备匹配：列出已配对的设备，选择设备类型后进入配对说明界面。
 * 无网络时直接进入配对说明界面查找设备。请求码：1 时间戳，2 设备类型列表。
 */
public class DeviceMatchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    TextView match;
    View matchNewDevice;
    View matchLayout;
    View matchNewDeviceLayout;

    DeviceMatchManager manager;
    DeviceTypeDialog deviceTypeDialog;
    int page = 1;

    public DeviceMatchActivity() {
        super(R.layout.activity_device_match);
    }

    @Override
    public void initView() {
        manager = new DeviceMatchManager(this);
        refreshDevices();
    }

    /**
     * 从数据库重新读取已配对的设备；没有设备时只显示匹配按钮
     */
    private void refreshDevices() {
        List<Device> devices = DeviceDao.getInstance(this).query();
        List<Device> data = manager.getAdapter().getData();
        // The adapter's own list is cleared and refilled in place, so the adapter keeps the same
        // list instance.
        data.clear();
        data.addAll(devices);
        manager.getAdapter().notifyDataSetChanged();
        if (devices.isEmpty()) {
            matchLayout.setVisibility(View.VISIBLE);
            manager.getRecyclerView().setVisibility(View.GONE);
            matchNewDeviceLayout.setVisibility(View.GONE);
        } else {
            matchLayout.setVisibility(View.GONE);
            manager.getRecyclerView().setVisibility(View.VISIBLE);
            matchNewDeviceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both entry points open the same device type selection.
     */
    void match() {
        selectDeviceType();
    }

    void matchNewDevice() {
        selectDeviceType();
    }

    private void selectDeviceType() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            // The dialog is created once and reused, so types already loaded survive later
            // openings.
            if (deviceTypeDialog == null) {
                deviceTypeDialog = new DeviceTypeDialog(this);
            }
            deviceTypeDialog.show();
            // Types are requested only when the dialog is empty; a filled dialog just reopens
            // without a network call.
            if (deviceTypeDialog.isDataEmpty()) {
                page = 1;
                getTime(1);
            }
        } else {
            // Without a connection the instructions screen opens directly with withoutNetwork
            // true; request code 0 is the one onActivityResult watches for a refresh.
            Intent intent = new Intent(this, MatchingInstructionsActivity.class);
            intent.putExtra("withoutNetwork", true);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page advances before the timestamp request because the request 2 parameters read page
        // only once the timestamp arrives.
        page++;
        getTime(1);
    }

    @Override
    public void onTaskResult(ResultData result) {
        super.onTaskResult(result);
        if (result.getRequestCode() == 1) {
            BaseModel<TimesTamp> model = JsonUtil.fromJson(result.getResult(), TimesTamp.class);
            // Any status other than "1" shows a network error tip, and no list request follows.
            if (TextUtils.equals(model.getStatus(), "1")) {
                String timestamp = model.getEntity().getTimestamp();
                HashMap<String, String> params = new HashMap<>();
                params.put("m", "bluehandlistapi");
                params.put("act", "bluehandlist");
                params.put("page", String.valueOf(page));
                // The signed values are act, page and timestamp; the timestamp is also sent as its
                // own parameter next to the signature.
                List<String> values = new ArrayList<>();
                values.add(params.get("act"));
                values.add(params.get("page"));
                values.add(timestamp);
                params.put("signature", StringSortSignUtil.sign(values));
                params.put("timestamp", timestamp);
                // The third argument is true only for the first page.
                postMap(2, params, page == 1);
            } else {
                tip(R.string.net_error);
            }
        } else if (result.getRequestCode() == 2) {
            JsonDeviceType json = JsonUtil.parseJsonWithGson(result.getResult(), JsonDeviceType.class);
            // A response that fails to parse, has a status other than "1" or has no entity list is
            // dropped, and the dialog keeps what it had.
            if (json != null && TextUtils.equals(json.getStatus(), "1") && json.getEntitylist() != null) {
                DefaulEntity entity = json.getEntity();
                if (entity != null) {
                    deviceTypeDialog.setImgServer(entity.getPicurlprefix());
                    deviceTypeDialog.setWebServer(entity.getImgurlprefix());
                }
                if (page == 1) {
                    // Page 1 replaces the dialog's list; later pages append to it.
                    deviceTypeDialog.clearDate();
                }
                deviceTypeDialog.addList(json.getEntitylist());
                if (!deviceTypeDialog.isDataEmpty()) {
                    deviceTypeDialog.hasData();
                }
                // Example: with sumpage 3, page 2 re-arms load-more while page 3 calls enable
                // instead; a missing entity also ends paging.
                if (entity != null && entity.getSumpage() > page) {
                    // 还有下一页：重新挂上加载更多，列表滑到底时再请求
                    deviceTypeDialog.addLoadMoreLisenter(this);
                } else {
                    deviceTypeDialog.enable();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 配对成功后刷新设备列表
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refreshDevices();
        }
    }
}
