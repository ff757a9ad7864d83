/*
 * Renders CompileVideoBean items as poster cards in a RecyclerView and reports taps through an
 * optional ItemCheckListener. onCreateViewHolder inflates item_recyclerview_video_new once per
 * holder. onBindViewHolder then refills that holder's four views from the bean at its position,
 * building a new Fresco request for the poster on every bind. getItemCount and binding both read
 * the list live.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvovel.shinecon.R;

import java.util.List;

/**
 * Poster grid of a compilation or recommendation list. The list is kept by reference, so callers
 * change it in place and call notifyDataSetChanged.
 */
public class CompileVideoAdapter extends RecyclerView.Adapter<CompileVideoAdapter.VideoViewHolder> {
    private Context context;
    private List<CompileVideoBean> videoList;
    /**
     * Null until setItemCheckListener is called; taps are ignored while it is null.
     */
    private ItemCheckListener listener;

    public CompileVideoAdapter(Context context, List<CompileVideoBean> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public interface ItemCheckListener {
        void gotoInfo(CompileVideoBean compileVideoBean);
    }

    public void setItemCheckListener(ItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_video_new, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Captured by the click listener below, so each bind installs a listener for the bean
        // currently shown in this recycled holder.
        final CompileVideoBean bean = videoList.get(position);
        holder.videoName.setText(bean.getTitle());
        holder.videoQua.setText(bean.getVideoType());
        // Hides the quality badge when the video type is empty: "" gives GONE, and any other text
        // gives VISIBLE. A null video type would throw here, so beans need at least an empty
        // string.
        holder.videoQua.setVisibility(bean.getVideoType().isEmpty() ? View.GONE : View.VISIBLE);
        holder.videoStar.setText(bean.getStar());

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bean.getPoster())).build();
        // Passing the old controller lets Fresco reuse it while a recycled holder switches to a
        // new image.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.videoImage.getController())
                .setImageRequest(request)
                .build();
        // Sets a placeholder, stretched to fill the view, that shows until the poster loads; the
        // hierarchy is built anew on every bind.
        holder.videoImage.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build());
        holder.videoImage.setController(controller);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so one set after binding still applies.
                if (listener != null) {
                    listener.gotoInfo(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView videoImage;
        TextView videoName;
        TextView videoQua;
        TextView videoStar;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoImage = (SimpleDraweeView) itemView.findViewById(R.id.video_image);
            videoName = (TextView) itemView.findViewById(R.id.video_name);
            videoQua = (TextView) itemView.findViewById(R.id.video_detail_1080p);
            videoStar = (TextView) itemView.findViewById(R.id.video_detail_pingfen);
        }
    }
}
