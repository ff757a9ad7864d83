/*
 * Backs a ListView of favourited articles from a caller-supplied list and adds a multi-select
 * delete mode. When the public deleteFlag is set, each row shows a checkbox whose state comes from
 * deleteList, a list of row positions that row clicks toggle. delSelIndex then removes those rows
 * from the list, deletes matching local records and posts the removed article ids on EventBus. No
 * method here calls notifyDataSetChanged, so the caller must refresh the list after changing
 * deleteFlag or deleting.
 */
package com.lorvovel.shinecon.fragment.community;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.video.HistoryInfo;
import com.lorvovel.shinecon.ui.user.FavartBean;
import com.lorvovel.shinecon.util.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class FavArtListAdapter extends BaseAdapter {

    /**
     * Read on each getView and each click, so a change shows only after the caller refreshes the
     * adapter.
     */
    public boolean deleteFlag;
    /**
     * Entries are positions into mArticleBeanList in click order, with no duplicates, because a
     * click on a position already present removes it.
     */
    public List<Integer> deleteList = new ArrayList<>();
    private Context mContext;
    /**
     * Kept by reference, so removals in delSelIndex change the caller's list as well.
     */
    public List<FavartBean> mArticleBeanList;
    public FavArtListAdapter(Context context, List<FavartBean> articleBeanList) {
        this.mContext = context;
        this.mArticleBeanList = articleBeanList;
    }

    @Override
    public int getCount() {
        return mArticleBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArticleBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fav_artice, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mUserIcon.setHierarchy(FrescoUtils.createCircleImage(mContext.getResources(), R.drawable.fs_header_default_img));
        holder.mUserIcon.setImageURI(Uri.parse(mArticleBeanList.get(position).getHeadimg()));
        holder.mUserName.setText(mArticleBeanList.get(position).getAuthor());
        holder.mTime.setText(mArticleBeanList.get(position).getPublicTime());
        holder.mTitle.setText(mArticleBeanList.get(position).getTitle());
        holder.mDesc.setText(mArticleBeanList.get(position).getInfo());
        holder.mCover.setHierarchy(FrescoUtils.createRectRoundCornerHierarchy(mContext, 5));
        holder.mCover.setImageURI(Uri.parse(mArticleBeanList.get(position).getCover()));
        // Checkbox state is recomputed on every bind because a recycled row may still show another
        // position's check state.
        if(deleteFlag){
            holder.imgCheck.setVisibility(View.VISIBLE);
            if(deleteList.contains((position))) {
                holder.imgCheck.setImageResource(R.drawable.box_check);
            }else{
                holder.imgCheck.setImageResource(R.drawable.box_uncheck);
            }
        }else{
            holder.imgCheck.setVisibility(View.GONE);
        }
        final ViewHolder finalHolder = holder;
        holder.mutilLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteFlag){
                    if(deleteList.contains(position)){
                        // indexOf turns the position value into a list index so that remove(int)
                        // drops that entry; remove(position) would drop whatever sits at that
                        // index instead. Example: with deleteList [4, 0], tapping row 4 gives
                        // index 0 and leaves [0].
                        deleteList.remove(deleteList.indexOf(position));
                        // The icon is set directly because nothing redraws the list on a click.
                        finalHolder.imgCheck.setImageResource(R.drawable.box_uncheck);
                    }else{
                        deleteList.add(position);
                        finalHolder.imgCheck.setImageResource(R.drawable.box_check);
                    }
                }
                // The item callback also fires in delete mode, after the toggle.
                if (mItemClick != null) {
                    mItemClick.onItemClick(mArticleBeanList.get(position));
                }
            }
        });
        return convertView;
    }

    public ItemClick mItemClick;

    public void setOnItemClick(ItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    /**
     * Collects the beans at the positions in deleteList, then removes them by object in one
     * removeAll, so an earlier removal never shifts a later position. Each bean's getArticleId
     * goes into the posted DeleteFav event, and LitePal deletes HistoryInfo rows whose video_id
     * equals the bean's getId. A stored position past the end of the list throws
     * IndexOutOfBoundsException.
     */
    public void delSelIndex(){
        List<FavartBean> deleteSource = new ArrayList<>();
        List<String> index = new ArrayList<>();
        for(int i=0;i<deleteList.size();i++){
            FavartBean itemSource = mArticleBeanList.get(deleteList.get(i));
            index.add(itemSource.getArticleId());
            deleteSource.add(itemSource);
            //删除本地数据
            DataSupport.deleteAll(HistoryInfo.class, "video_id=?", itemSource.getId());
        }
        EventBus.getDefault().post(new DeleteFav(index));
        mArticleBeanList.removeAll(deleteSource);
    }

    public interface ItemClick {
        void onItemClick(FavartBean bean);
    }

    /**
     * Kept in the row's tag so that child views are looked up only when a row is inflated.
     */
    public class ViewHolder {
        SimpleDraweeView mUserIcon;
        TextView mUserName;
        TextView mTime;
        TextView mTitle;
        TextView mDesc;
        SimpleDraweeView mCover;
        LinearLayout mArticleLayout;
        private LinearLayout mutilLayout;
        private ImageView imgCheck;

        public ViewHolder(View view) {
            mArticleLayout = (LinearLayout) view.findViewById(R.id.layout_article);
            mUserIcon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
            mUserName = (TextView) view.findViewById(R.id.user_name);
            mTime = (TextView) view.findViewById(R.id.time);
            mTitle = (TextView) view.findViewById(R.id.title);
            mDesc = (TextView) view.findViewById(R.id.desc);
            mCover = (SimpleDraweeView) view.findViewById(R.id.cover);
            mutilLayout = (LinearLayout) view.findViewById(R.id.mutil_layout);
            imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
        }
    }

}
