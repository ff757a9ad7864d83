/*
 * Adapts a list of search beans to rows inflated from item_record, each showing a poster image and
 * a title. The adapter keeps the list object it is given, so the activity changes rows by editing
 * that list and calling notifyDataSetChanged. Each row's click area reports its bean through the
 * optional ItemClickListener, which the activity uses to open the detail screen.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.RecordViewHolder> {
    private Context mContext;
    /**
     * This is the activity's own list object. getItemCount and update read it directly on every
     * call.
     */
    private List<SearchResultBean> mSearchResultBeanList;



    /**
     * Null until setItemClickListener is called; row taps are ignored while it is null.
     */
    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.listener = itemClickListener;
    }

    public interface ItemClickListener{
        void gotoInfo(SearchResultBean searchResultBean);
    }

    /**
     * The activity is stored as a plain Context and used only to reach resources for the
     * placeholder image.
     */
    public SearchResultAdapter(SearchResultActivity mContext, List<SearchResultBean> mSearchResultBeanList) {
        this.mContext = mContext;
        this.mSearchResultBeanList = mSearchResultBeanList;
    }


    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        view.setTag(new RecordViewHolder(view));
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Rebinds the row to the bean now at this position, including its click handler.
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return mSearchResultBeanList.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mutilLayout;
        private TextView multiTv;
        private SimpleDraweeView ivIcon;
        private TextView tvName;

        public RecordViewHolder(View itemView) {
            super(itemView);

            mutilLayout = (LinearLayout) itemView.findViewById(R.id.mutil_layout);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            multiTv = (TextView) itemView.findViewById(R.id.multi_tv);
        }

        public void update(final int position) {
            // The poster string from the bean is used directly as the image source.
            Uri uri = Uri.parse(mSearchResultBeanList.get(position).getPoster());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            PipelineDraweeControllerBuilder controllerBuilder;
            controllerBuilder = Fresco.newDraweeControllerBuilder();
            // setOldController lets a recycled row reuse its previous controller instead of
            // building a fresh one.
            AbstractDraweeController controller = controllerBuilder.setOldController(ivIcon.getController()).setImageRequest(request).build();
            // The image_null drawable, stretched with FIT_XY, shows while the poster loads.
            GenericDraweeHierarchy mHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY).build();
            ivIcon.setHierarchy(mHierarchy);
            ivIcon.setController(controller);

            tvName.setText(mSearchResultBeanList.get(position).getTitle());
            // The bean id is kept in a hidden text view; only the title is visible.
            multiTv.setText(mSearchResultBeanList.get(position).getId());
            multiTv.setVisibility(View.GONE);

             // Set on every bind, replacing the handler from the row's previous position so a tap
             // reports the bean currently shown.
             mutilLayout.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (listener != null) {
                         listener.gotoInfo(mSearchResultBeanList.get(position));
                     }
                 }
             });
        }
    }
}
