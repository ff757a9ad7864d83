/*
 * Shows a half-transparent popup list of Option entries whose text colour reflects each entry's
 * state. The constructor inflates a RecyclerView layout and wraps it in an inner manager. addList,
 * setOnItemClickLisenter, getData and notifiDataSet all forward to that manager or to its adapter.
 * Because getData returns the adapter's own list, a caller can change the items' selected flags
 * and then call notifiDataSet to redraw their colours.
 */
package com.lorvovel.shinecon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.Option;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OptionPopupwindow extends PopupWindow {

    OptionWindowPopupwindowManager op;

    public OptionPopupwindow(Context context, int width, int height) {
        super(width, height);
        initView(context);
    }

    private void initView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_recycleview, null, false);
        setContentView(view);
        op = new OptionWindowPopupwindowManager(view);
        // An alpha of 0.5 makes the whole content view, rows included, half transparent.
        view.setAlpha((float) 0.5);
    }


    /**
     * Unlike the search history popup, this does not clear the adapter's list before passing the
     * data to the manager.
     */
    public void addList(List<Option> data) {
        op.addList(data);
    }

    public void setOnItemClickLisenter(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        op.setOnItemClick(onItemClickListener);
    }

    /**
     * Returns the adapter's backing list rather than a copy, so edits to it affect what the rows
     * show after the next refresh.
     */
    public List<Option> getData() {
        return op.getAdapter().getData();
    }

    public void notifiDataSet() {
        op.getAdapter().notifyDataSetChanged();
    }

    private class OptionWindowPopupwindowManager extends BaseRecyclerViewManager {


        @Override
        protected RecyclerView.ItemDecoration getItenDecoration() {
            // A zero-size divider leaves no gap between rows.
            return new HorizontalDividerItemDecoration.Builder(context).size(0).build();
        }

        public OptionWindowPopupwindowManager(View view) {
            super(view);
        }

        @Override
        public BaseQuickAdapter initAdapter() {
            return new BaseQuickAdapter<Option, BaseViewHolder>(R.layout.item_option, new ArrayList<Option>()) {
                @Override
                protected void convert(BaseViewHolder helper, Option item) {
                    TextView textView = helper.getView(R.id.option);
                    // Ids -2 and -3 are always drawn red, whatever their selected flag. Every
                    // other item uses the option_select colour when selected and white otherwise.
                    if (item.getId()==(-2)||item.getId()==(-3)){
                        textView.setTextColor(Color.RED);
                    }else {
                        if (item.isSelect()) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.option_select));
                        } else {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        }
                    }
                    textView.setText(item.getName());
                }
            };
        }
    }
}
