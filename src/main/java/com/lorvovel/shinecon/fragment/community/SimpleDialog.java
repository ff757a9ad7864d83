/*
 * Dialog that shows an array of strings as centered, dark-gray rows and reports the tapped row's
 * position to an OnListItemClickListener. The array must be set, directly or through
 * Builder.build, before onCreate runs, because the adapter is created there and only for a
 * non-null, non-empty array. The listener is looked up on each tap, so it can be set before or
 * after the dialog is shown.
 */
package com.lorvovel.shinecon.fragment.community;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovel.shinecon.R;

public class SimpleDialog extends BaseDialog {

    private ListAdapter mAdapter;
    ListView mListView;
    Context context;

    /**
     * The adapter reads this field on every getCount and getView call rather than keeping its own
     * copy of the reference.
     */
    protected String[] mList;

    public String[] getList() {
        return mList;
    }

    public void setList(String[] list) {
        this.mList = list;
    }

    public SimpleDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_simple);
        mListView = (ListView) findViewById(R.id.dialog_action_alert);
        // A null or empty array leaves mAdapter null, so the list view is given no adapter and
        // shows no rows.
        if (mList != null && mList.length > 0) {
            mAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mList.length;
                }

                @Override
                public Object getItem(int position) {
                    // Every row reports a null item and an id of 0, so click handling relies only
                    // on position.
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Recycled rows are reused, and the text, color and gravity are set again on
                    // each call so no row keeps stale content.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.dialog_list_item, null);
                    }
                    ((TextView) convertView.findViewById(R.id.text)).setText(mList[position]);
                    ((TextView) convertView.findViewById(R.id.text)).setTextColor(parent.getResources().getColor(R.color.text_gray_dark));
                    ((TextView) convertView.findViewById(R.id.text)).setGravity(Gravity.CENTER);
                    return convertView;
                }
            };
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, taps do nothing; the dialog is not dismissed here.
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onSelection(SimpleDialog.this, view, position);
                }
            }
        });

    }

    /**
     * Carries only the string array; build uses the constructor without a theme.
     */
    public static class Builder {
        protected String[] mList;

        public Builder() {
        }

        public Builder list(String[] list) {
            this.mList = list;
            return this;
        }

        public SimpleDialog build(Context context) {
            SimpleDialog dialog = new SimpleDialog(context);
            dialog.setList(mList);
            return dialog;
        }
    }

    private OnListItemClickListener mOnListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener mOnListItemClickListener) {
        this.mOnListItemClickListener = mOnListItemClickListener;
    }

    /**
     * Called when an item in the list is selected.
     */
    public interface OnListItemClickListener {
        /**
         * mDialog is the SimpleDialog itself, and mWhich is the tapped row's position in the
         * string array.
         */
        void onSelection(Dialog mDialog, View mView, int mWhich);
    }

}
