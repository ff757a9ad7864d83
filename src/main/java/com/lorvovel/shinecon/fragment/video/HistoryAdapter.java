/*
 * Binds HistoryInfo records to item_record rows. Each row gets its poster loaded with Fresco and
 * shows a checkbox while deleteFlag is set. Selection is kept in deleteList as row positions. Each
 * row click toggles its position there and then calls the registered ItemClickListener, which
 * HistoryActivity uses to relabel buttons or open details. delSelIndex turns the selected
 * positions into records, deletes matching LitePal rows by video_id and removes those records from
 * mList. mList is the caller's list object, so the owner sees the removals.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvovel.shinecon.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RecordViewHolder> {
    private Context mContext;
    /**
     * Holds the list reference the constructor received, so changes made here and by the owner are
     * shared.
     */
    public List<HistoryInfo> mList;
    /**
     * Set by the owner. It is read when rows bind and when they are clicked, so the owner must
     * call notifyDataSetChanged after changing it for checkboxes to appear or hide.
     */
    public boolean deleteFlag;
    private HistoryAdapter.ItemClickListener listener;
    private HistoryAdapter.ItemLongClickListener longlistener;

    /**
     * Selected row positions, not records. The values are Integer objects, so contains and indexOf
     * compare them by value.
     */
    public List<Integer> deleteList = new ArrayList<>();

    public HistoryAdapter(Context context, List<HistoryInfo> datas) {
        mContext = context;
        mList = datas;

    }


    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        v.setTag(new RecordViewHolder(v));
        RecordViewHolder holder = new RecordViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        // Counts mList directly, so removals show up after the next notifyDataSetChanged.
        return mList.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mutilLayout;
        private TextView tvName;
        private TextView multiTv;
        private SimpleDraweeView ivIcon;
        private ImageView imgCheck;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            mutilLayout = (LinearLayout) itemView.findViewById(R.id.mutil_layout);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            multiTv = (TextView) itemView.findViewById(R.id.multi_tv);
            imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);
        }

        /**
         * Rebuilds the placeholder hierarchy and the controller on every bind. Passing the old
         * controller lets Fresco reuse it for the recycled view, and image_null shows until the
         * poster loads.
         */
        public void update(final int position) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mList.get(position).getPoster())).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(ivIcon.getController())
                    .setImageRequest(request)
                    .build();
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                    .build();
            ivIcon.setHierarchy(hierarchy);
            ivIcon.setController(controller);
            tvName.setText(mList.get(position).getName());

            // multiTv is hidden on every bind.
            multiTv.setVisibility(View.GONE);

            if (deleteFlag) {
                imgCheck.setVisibility(View.VISIBLE);
                // The checkbox image reflects whether this row's position is currently in
                // deleteList.
                if (deleteList.contains(position)) {
                    imgCheck.setImageResource(R.drawable.box_check);
                } else {
                    imgCheck.setImageResource(R.drawable.box_uncheck);
                }
            } else {
                imgCheck.setVisibility(View.GONE);
            }

            // The click listener captures the position this bind was made with.
            mutilLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (deleteFlag) {

                        if (deleteList.contains(position)) {
                            // indexOf converts the value into its index in the list. Calling
                            // remove(position) directly would select List.remove(int) and drop
                            // whatever sits at that index. Example: deleteList [5, 2] and tapping
                            // row 2 gives indexOf 1, leaving [5].
                            deleteList.remove(deleteList.indexOf(position));
                            imgCheck.setImageResource(R.drawable.box_uncheck);
                        } else {
                            deleteList.add(position);
                            imgCheck.setImageResource(R.drawable.box_check);
                        }
                    }


                    // Called after deleteList has been updated and in both modes, so the listener
                    // sees the new selection size.
                    if (listener != null) {

                        listener.gotoInfo(mList.get(position));
                    }
                }
            });
        }
    }

    public void setItemClickListener(HistoryAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemLongClickListener(HistoryAdapter.ItemLongClickListener listener) {
        this.longlistener = listener;
    }

    public interface ItemClickListener {
        void gotoInfo(HistoryInfo historyInfo);
    }

    public interface ItemLongClickListener {
        void gotoInfo(HistoryInfo historyInfo);
    }

    /**
     * Gathers the records first and removes them with one removeAll after the loop, so every
     * position in deleteList still indexes the unchanged mList during the loop. Each selected
     * record also deletes every table row whose video_id equals its video id. Example: mList [A,
     * B, C] with deleteList [0, 2] deletes the rows for A and C and leaves [B]. The caller clears
     * deleteList afterwards.
     */
    public void delSelIndex() {
        List<HistoryInfo> delHistoryBeanList = new ArrayList<>();
        for (int i = 0; i < deleteList.size(); i++) {
            int index = deleteList.get(i);
            HistoryInfo historyInfo = mList.get(index);
            delHistoryBeanList.add(historyInfo);
            DataSupport.deleteAll(HistoryInfo.class, "video_id=?", historyInfo.getVideoId());

        }
        mList.removeAll(delHistoryBeanList);
    }

}
