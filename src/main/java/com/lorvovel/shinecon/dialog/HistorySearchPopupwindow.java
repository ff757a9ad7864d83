/*
 * Shows a popup that lists search keywords. The constructor inflates the popup layout and builds
 * an inner RecyclerView manager on that view, and the manager's adapter renders the text of each
 * HotKeyword. Callers fill the list through addList and handle taps through
 * setOnItemClickLisenter. Both of those forward to the manager, so they only work after the
 * constructor has run.
 */
package com.lorvovel.shinecon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.shop.HotKeyword;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchPopupwindow extends PopupWindow {

    HistorySearchManager historySearchManager;

    public HistorySearchPopupwindow(Context context, int width, int height) {
        super(width, height);
        initView(context);
    }

    private void initView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_history, null, false);
        setContentView(view);
            historySearchManager = new HistorySearchManager(view);

    }

    public void setOnItemClickLisenter(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        historySearchManager.setOnItemClick(onItemClickListener);
    }

    /**
     * Empties the adapter's own data list before handing the new keywords to the manager, so
     * entries from an earlier call are removed first.
     */
    public void addList(List<HotKeyword> tvName) {
        historySearchManager.getAdapter().getData().clear();
        historySearchManager.addList(tvName);
    }

    private class HistorySearchManager extends BaseRecyclerViewManager {

        public HistorySearchManager(View view) {
            super(view);
        }




        @Override
        protected RecyclerView.ItemDecoration getItenDecoration() {
            // Rows are separated by a transparent 20dp horizontal divider, converted to pixels for
            // the screen density, so the divider adds spacing and draws nothing.
            return new HorizontalDividerItemDecoration.Builder(context).size(DensityUtil.dip2px(context, 20)).color(Color.TRANSPARENT).build();
        }

        @Override
        public BaseQuickAdapter initAdapter() {
            // The adapter starts with an empty list, which addList fills. Each row binds only the
            // keyword text into the key view.
            return new BaseQuickAdapter<HotKeyword, BaseViewHolder>(R.layout.item_history_key, new ArrayList<HotKeyword>()) {
                @Override
                protected void convert(BaseViewHolder helper, HotKeyword item) {
                    helper.setText(R.id.key, item.getKeyword());
                }
            };
        }
    }


}
