/*
 * Supplies tag chips to a list-style container through BaseAdapter. getCount and getItem read the
 * backing list directly. getView inflates a new item_flow_tag view on every call and sets its text
 * to String.valueOf of the item. On a tap, the chip's text, not the item itself, goes to the
 * optional listener.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovel.shinecon.R;

import java.util.List;

/**
 * Tag chips for a FlowTagLayout. A tap hands the tag's text to the listener.
 */
public class FlowTagAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mDataList;
    private ItemCheckListener listener;

    public FlowTagAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public interface ItemCheckListener {
        void gotoInfo(String str);
    }

    public void setItemCheckListener(ItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a fresh view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_tag, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        // String.valueOf turns a null item into "null" rather than throwing.
        final String text = String.valueOf(mDataList.get(position));
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    listener.gotoInfo(text);
                }
            }
        });
        return view;
    }
}
