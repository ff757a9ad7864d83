/*
 * Shows the hot-search keywords in a RecyclerView. The view is found by the id and activity passed
 * to the base manager. The adapter starts empty and is filled when the search screen calls
 * addList. Each row shows its rank, then "、", then the keyword. The rank text is colored by
 * position: the first three rows each get their own color and every later row shares one.
 */
package com.lorvovel.shinecon.ui.shop;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.shop.HotKeyword;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 热门搜索
 */
public class HotSearchManager extends BaseRecyclerViewManager {
    public HotSearchManager(Activity activity, int id) {
        super(activity, id);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
            // Size 0 keeps a divider decoration but leaves no visible gap between rows.
            return new HorizontalDividerItemDecoration.Builder(context).size(0).build();
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<HotKeyword,BaseViewHolder>(R.layout.item_hot_search,new ArrayList<HotKeyword>()) {
            @Override
            protected void convert(BaseViewHolder helper, HotKeyword item) {
                // getLayoutPosition is 0-based, so the rank shown is i+1; for example, the row at
                // position 2 reads "3、" and gets the third color.
                int i = helper.getLayoutPosition();
                TextView numbertxt = (TextView) helper.getView(R.id.number);
                switch (i){
                    case 0:
                        numbertxt.setTextColor(Color.parseColor("#eab40f"));
                        break;
                    case 1:
                        numbertxt.setTextColor(Color.parseColor("#e2ea0f"));
                        break;
                    case 2:
                        numbertxt.setTextColor(Color.parseColor("#afea0f"));
                        break;
                    default:
                        numbertxt.setTextColor(Color.parseColor("#e5e5e5"));
                }
                numbertxt.setText(i+1+"、");
                helper.setText(R.id.title,item.getKeyword());
            }
        };
    }


}
