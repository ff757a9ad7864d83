/*
 * Feeds a RecyclerView with topic cells. onCreateViewHolder inflates a cell into MyViewHolder, and
 * onBindViewHolder sets the topic's category text and loads its icon through Fresco. A tap on a
 * cell passes the TopiceBean to the onTopicClick callback, if one was registered through
 * setOnTopicClickListener.
 */
package com.lorvovel.shinecon.fragment.community;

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

public class TopicesAdapter extends RecyclerView.Adapter<TopicesAdapter.MyViewHolder> {
    private Context mContext;
    private List<TopiceBean> mTopiceBeanList;

    public TopicesAdapter(Context context, List<TopiceBean> topiceBeanList) {
        mContext = context;
        mTopiceBeanList = topiceBeanList;
    }

    @Override
    public TopicesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_square_topice, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicesAdapter.MyViewHolder holder, final int position) {
        holder.mTopicName.setText(mTopiceBeanList.get(position).getCategory());//话题名称
        // Passing the holder's old controller lets Fresco reuse it when the cell is rebound to
        // another topic.
        PipelineDraweeControllerBuilder builder =
                Fresco.newDraweeControllerBuilder().setOldController(holder.mTopicImg.getController());//话题图片

        // The icon URL is parsed as given. The controller turns on autoplay, so animated icons
        // play once they load.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mTopiceBeanList.get(position).getIcon()))
                .build();
        AbstractDraweeController controller = builder.setImageRequest(imageRequest)
                .setAutoPlayAnimations(true).build();
        // A new hierarchy is built on each bind. It shows image_null, scaled with FIT_XY, until
        // the icon arrives.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build();

        holder.mTopicImg.setHierarchy(hierarchy);
        holder.mTopicImg.setController(controller);


        // position is final and captured at bind. The bean is looked up in the list at that index
        // when the cell is tapped.
        holder.mTopicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnTopicClick != null) {
                    mOnTopicClick.onTopicClick(mTopiceBeanList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTopiceBeanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mTopicLayout;
        TextView mTopicName;
        SimpleDraweeView mTopicImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTopicLayout = (LinearLayout) itemView.findViewById(R.id.topic_layout);
            mTopicImg = (SimpleDraweeView) itemView.findViewById(R.id.topic_img);
            mTopicName = (TextView) itemView.findViewById(R.id.topic_name);
        }
    }
    /**
     * Null until a listener is set; the click handler checks for this.
     */
    public onTopicClick mOnTopicClick;

    public interface onTopicClick {
        public void onTopicClick(TopiceBean topiceBean);
    }

    public void setOnTopicClickListener(onTopicClick onTopicClick) {
        mOnTopicClick = onTopicClick;
    }
}
