/*
 * Turns a list of circle entries into list rows, filling in the title, description, publish time,
 * read count and comment count for each row. Rows are recycled through a ViewHolder kept as the
 * view's tag. A tap on a row's circle layout hands that row's entry to the ItemClick callback set
 * through setOnItemClick, if there is one.
 */
package com.lorvovel.shinecon.fragment.community;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.util.DateUtil;

import java.util.List;

class CircleListAdapter extends BaseAdapter {
    private List<CircleBena> mList ;
    ItemClick mItemClick;
    /**
     * Keeps the caller's list by reference, so later changes to it reach the rows once
     * notifyDataSetChanged is called. A null list makes getCount throw.
     */
    public CircleListAdapter(FragmentActivity activity, List<CircleBena> mList1) {
        mContext = activity;
        mList = mList1;
    }

    private Context mContext;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an entry when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its child views looked up. A recycled row reuses the
        // holder stored in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_circle, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CircleBena item = mList.get(position);
        holder.mTitle.setText(item.getTitle());
        holder.mDesc.setText(item.getInfo());
        holder.mTime.setText(item.getPublicTime());
        holder.mBrowsingTv.setText(DateUtil.getNumShow(item.getReadNum()));
        holder.mCommentLv.setText(DateUtil.getNumShow(item.getCommentNum()));

        // A fresh listener is set on every bind and replaces the one from the row's earlier use,
        // so a recycled row always reports its current entry. mItemClick is read at click time, so
        // a callback set after binding still applies.
        holder.mLayoutCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick!=null){
                    mItemClick.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, each found once by id when the row is inflated.
     */
    class ViewHolder  {
        RelativeLayout mLayoutCircle;
        TextView mTitle;
        TextView mDesc;
        LinearLayout mLayoutTime;
        TextView mTime;
        LinearLayout mLayoutBrowsing;
        TextView mBrowsingTv;
        LinearLayout mLayoutComment;
        TextView mCommentLv;


        public ViewHolder(View view) {
            mLayoutCircle = (RelativeLayout) view.findViewById(R.id.layout_circle);
            mTitle = (TextView) view.findViewById(R.id.title);
            mDesc = (TextView) view.findViewById(R.id.desc);
            mLayoutTime = (LinearLayout) view.findViewById(R.id.layout_time);
            mTime = (TextView) view.findViewById(R.id.time);
            mLayoutBrowsing = (LinearLayout) view.findViewById(R.id.layout_browsing);
            mBrowsingTv = (TextView) view.findViewById(R.id.browsing_tv);
            mLayoutComment = (LinearLayout) view.findViewById(R.id.layout_comment);
            mCommentLv = (TextView) view.findViewById(R.id.comment_lv);
        }
    }

    public void setOnItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    interface ItemClick {
        public void onItemClick(CircleBena circleBena);
    }


}
