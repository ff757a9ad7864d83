/*
 * Sets up a reusable RecyclerView manager for a single horizontally scrolling row of text marks.
 * Each item shows its string in the mark view of its item layout, and a transparent 5dp gap
 * separates neighbouring items.
 */
package com.lorvovel.shinecon.dialog;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public class MarkManager extends BaseRecyclerViewManager {
    public MarkManager(View view) {
        super(view);

    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Horizontal orientation places items side by side and scrolls them sideways instead of
        // stacking them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        // A vertical divider is used because the items sit side by side. The transparent colour
        // leaves only a 5dp gap, converted to pixels for the screen density.
        return new VerticalDividerItemDecoration.Builder(context).size(DensityUtil.dip2px(context,5)).color(Color.TRANSPARENT).build();
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // The data starts empty. Each item is a plain string bound straight into the text view.
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_down_mark, new ArrayList<String>()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.mark, item);
            }
        };
    }



}
