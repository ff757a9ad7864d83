/*
 * Lets the user pick a device type from a paged list, then opens matching instructions for it.
 * Rows arrive through addList and the load-more paging in DeviceTypeManager, and tapping a row
 * moves the single selection. Confirm builds an intent from the selected type, using the image and
 * web server prefixes set beforehand, and starts MatchingInstructionsActivity for a result.
 */
package com.lorvovel.shinecon.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.user.DeviceType;
import com.lorvovel.shinecon.ui.user.MatchingInstructionsActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Search row, shown until hasData hides it.
     */
    View llSearch;
    DeviceTypeManager deviceTypeManager;
    /**
     * Assigned only after super(...) returns, so it is still null while initView runs; the confirm
     * handler reads it only at click time.
     */
    Context context;
    /**
     * Set by the caller: imgServer goes before image paths, and webServer goes before each src
     * value in the memo.
     */
    String imgServer;
    String webServer;

    public DeviceTypeDialog(Context context) {
        super(context, R.layout.dialog_device_type);
        this.context = context;
    }

    @Override
    void initView(View view) {
        View sure = view.findViewById(R.id.sure);
        llSearch = view.findViewById(R.id.ll_search);
        TextView search = view.findViewById(R.id.search);
        search.setText(R.string.get_device_type);
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        deviceTypeManager = new DeviceTypeManager(view);
        deviceTypeManager.setOnItemClick(this);
        ArrayList<DeviceType> deviceTypes = new ArrayList<>();
        deviceTypeManager.addList(deviceTypes);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseQuickAdapter adapter = deviceTypeManager.getAdapter();
                List<DeviceType> data1 = adapter.getData();
                for (DeviceType deviceType : data1) {
                    if (deviceType.isSelect()) {
                        // Requires the dialog's context to be an Activity, because the result
                        // comes back there with request code 0. With no selected type the click
                        // does nothing.
                        Intent instructions = new Intent(view.getContext(), MatchingInstructionsActivity.class);
                        // Prefixes every src=" in the memo HTML with webServer; for example,
                        // src="a.png" becomes src=" + webServer + a.png".
                        String memo = deviceType.getMemo().replace("src=\"", "src=\"" + webServer);
                        instructions.putExtra("url", memo);
                        instructions.putExtra("iconurl", imgServer + deviceType.getPicurlwhite());
                        instructions.putExtra("typeId",deviceType.getId());
                        ((Activity) context).startActivityForResult(instructions, 0);
                        dismiss();
                        return;
                    }
                }
            }
        });
    }

    public void hasData() {
        llSearch.setVisibility(View.GONE);
    }

    /**
     * Forwards the prefix so the manager can load row icons; the manager exists because the
     * constructor has already run initView.
     */
    public void setImgServer(String imgServer) {
        this.imgServer = imgServer;
        deviceTypeManager.setImgServer(imgServer);
    }

    public void setWebServer(String webServer) {
        this.webServer = webServer;
    }

    /**
     * Empties the adapter's list in place; it does not notify the adapter itself.
     */
    public void clearDate() {
        BaseQuickAdapter adapter = deviceTypeManager.getAdapter();
        List<DeviceType> data = adapter.getData();
        data.clear();
    }

    public void addList(List<DeviceType> deviceTypes) {
        deviceTypeManager.addList(deviceTypes);
    }

    public boolean isDataEmpty() {
        BaseQuickAdapter adapter = deviceTypeManager.getAdapter();
        List data = adapter.getData();
        return data.size() > 0 ? false : true;
    }

    public void addLoadMoreLisenter(BaseQuickAdapter.RequestLoadMoreListener lisenter) {
        deviceTypeManager.addLoadMoreView(lisenter);
    }

    /**
     * loadMoreEnd(true) tells the adapter there are no more pages and hides the load-more footer.
     */
    public void enable() {
        BaseQuickAdapter adapter = deviceTypeManager.getAdapter();
        adapter.loadMoreEnd(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Single selection by position: tapping the selected row does nothing, and any other tap
        // sets only that index's flag and redraws.
        List<DeviceType> data1 = adapter.getData();
        DeviceType deviceType = data1.get(i);
        if (!deviceType.isSelect()) {
            for (int j = 0; j < data1.size(); j++) {
                DeviceType type = data1.get(j);
                type.setSelect(i == j);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
