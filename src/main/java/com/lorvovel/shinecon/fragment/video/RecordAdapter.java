/*
 * Lists CollectBean records in a RecyclerView, each row showing a poster image loaded with Fresco,
 * a title and a play count. The public deleteFlag turns on a selection mode in which row clicks
 * toggle the row's adapter position in deleteList and swap a checkbox image. delSelIndex then
 * removes the selected beans from mList. The click listener receives the bean on every row click,
 * whether or not selection mode is on. The adapter and callers share mList, deleteFlag and
 * deleteList directly through public fields.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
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

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    private ItemClickListener listener;
    private ItemLongClickListener longlistener;
    private Context mContext;
    /**
     * Backing list shared with the caller, not copied. getItemCount and every bind read it live.
     */
    public List<CollectBean> mList;
    /**
     * When true, rows show the checkbox image and clicks toggle selection. It is read at bind time
     * and at click time.
     */
    public boolean deleteFlag;
    /**
     * Holds adapter positions, not beans. The positions are only meaningful until mList changes.
     */
    public List<Integer> deleteList = new ArrayList<Integer>();

    public RecordAdapter(Context context, List<CollectBean> list) {
        mContext = context;
        mList = list;
    }
    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        v.setTag(new RecordViewHolder(v));
        return new RecordViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivIcon;
        private TextView tvName;
        private TextView multiTv;
        private LinearLayout mutilLayout;
        private ImageView imgCheck;

        /**
         * Child views are looked up once per holder, so rebinding does not repeat the findViewById
         * calls.
         */
        public RecordViewHolder(View itemView) {
            super(itemView);
            mutilLayout = (LinearLayout) itemView.findViewById(R.id.mutil_layout);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            multiTv = (TextView) itemView.findViewById(R.id.multi_tv);
            imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);
        }

        public void update(final int position) {
            // The poster string is parsed as a Uri and sent to Fresco's pipeline as the image
            // source.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mList.get(position).getPoster()))
                    .build();
            // Passing the old controller lets Fresco reuse it when a recycled row is rebound.
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setOldController(ivIcon.getController()))
                    .setImageRequest(request)

                    .build();
            final GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
            // A fresh hierarchy is built on every bind, with a placeholder stretched to fill the
            // view while the poster loads.
            GenericDraweeHierarchy Hierarchy = builder
                    .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                    .build();
            ivIcon.setHierarchy(Hierarchy);
            ivIcon.setController(controller);
            tvName.setText(mList.get(position).getTitle());
            // The play count is appended directly to the localized label text.
            multiTv.setText(mContext.getString(R.string.number_of_playback)+mList.get(position).getPlayTimes());

            // Checkbox state is reapplied on every bind, so recycled rows never keep another row's
            // checked image.
            if (deleteFlag) {
                imgCheck.setVisibility(View.VISIBLE);
                if (deleteList.contains(position)) {
                    imgCheck.setImageResource(R.drawable.box_check);
                } else {
                    imgCheck.setImageResource(R.drawable.box_uncheck);
                }
            } else {
                imgCheck.setVisibility(View.GONE);
            }
            // The listener captures this bind's position. The row must be rebound after mList
            // changes, or the click would act on a stale index.
            mutilLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteFlag) {
                        if (deleteList.contains(position)) {
                            // Looks up the index first because remove(int) would remove by index,
                            // not by the Integer value of position.
                            deleteList.remove(deleteList.indexOf(position));
                            imgCheck.setImageResource(R.drawable.box_uncheck);
                        } else {
                            deleteList.add(position);
                            imgCheck.setImageResource(R.drawable.box_check);
                        }
                    }
                    // Runs after any toggle, so in selection mode a click both toggles the row and
                    // notifies the listener.
                    if (listener != null) {
                        listener.gotoInfo(mList.get(position));
                    }
                }
            });
        }
    }

    public interface ItemClickListener {
        void gotoInfo(CollectBean bean);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemLongClickListener {
        void gotoInfo(CollectBean bean);
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.longlistener = listener;
    }

    /**
     * Collects the beans first and then calls removeAll. Removing them by index one at a time
     * would shift the later selected positions. deleteList itself is left unchanged and the
     * adapter is not notified here.
     */
    public void delSelIndex() {
        List<CollectBean> tempList = new ArrayList<>();
        for (int i = 0; i < deleteList.size(); i++) {
            tempList.add(mList.get(deleteList.get(i)));
        }
        mList.removeAll(tempList);
    }

}
