/*
 * Feeds a RecyclerView with video cards, optionally preceded by one caller-supplied header view at
 * position 0. The hideHeader flag drives the whole position scheme: getItemCount, getItemViewType
 * and onBindViewHolder each add or subtract one for the header only while it is shown, so a change
 * of that flag has to come through setHeaderView or removeHeader, which make the matching notify
 * calls. Each card loads its poster through Fresco at a size derived from half the screen width. A
 * poster tap is passed to the ItemCheckListener set by the caller.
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
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.util.DensityUtil;

import java.util.List;

public class CategoryVideoAdapter extends RecyclerView.Adapter<CategoryVideoAdapter.VideoViewHolder> {
    private Context context;
    private View mHeaderView;
    /**
     * While false, position 0 is the header and every card sits one position after its index in
     * videoList.
     */
    private boolean hideHeader = false;
    private List<CompileVideoBean> videoList;

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的

    public CategoryVideoAdapter(Context context, List<CompileVideoBean> videoList) {
        super();
        this.context = context;
        this.videoList = videoList;
    }

    /**
     * Clearing hideHeader makes getItemCount grow by one, and notifyItemInserted(0) tells the
     * RecyclerView that the new item is the first one.
     */
    public void setHeaderView(View headerView) {
        this.hideHeader = false;
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * A full refresh is used because hiding the header shifts every card down by one position, not
     * just the first.
     */
    public void removeHeader() {
        this.hideHeader = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !this.hideHeader) {             //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Without a header view set, a TYPE_HEADER request falls through and gets an ordinary inflated
     * card layout.
     */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // “TYPE_HEADER” 表示 当前正在加载 Header （第一个Item）
            if (this.hideHeader) {
                mHeaderView.setVisibility(View.GONE);
            }
            return new VideoViewHolder(mHeaderView);
        }
        //正在加载 Normal  View （非第一个Item）
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_video_new, parent, false);
        return new VideoViewHolder(view);

    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header row is never bound with data; when hidden it is collapsed through setVisible.
        if (viewType == TYPE_HEADER) {
            if (this.hideHeader) {
                holder.setVisible(false);
            }
            return;
        }
        final CompileVideoBean compileVideoBean;
        // With the header shown, adapter position 3 maps to videoList index 2; with it hidden,
        // positions and indices match.
        if (!this.hideHeader) {
            position = position - 1;
            compileVideoBean = videoList.get(position);
        } else {
            compileVideoBean = videoList.get(position);
        }
        holder.video_name.setText(compileVideoBean.getTitle());
        holder.VideoQua.setText(compileVideoBean.getVideoType());
        holder.VideoQua.setVisibility(compileVideoBean.getVideoType().isEmpty() ? View.GONE : View.VISIBLE);
        holder.VideoStar.setText(compileVideoBean.getStar());
        Uri uri = Uri.parse(compileVideoBean.getPoster());

        // Each poster is sized from half the screen width. On a 1080 px wide screen where 15 dp
        // converts to 45 px, the width is 1080 / 2.0 - 45 = 495 px, and the height is a fixed 180
        // dp.
        int SCREEN_WIDTH = (int) (DensityUtil.getScreenWidthAndHeight(context).x / 2.0F - DensityUtil.dip2px(context, 15));
        int SCREEN_HEIGHT = DensityUtil.dip2px(context, 180);

        ViewGroup.LayoutParams para = holder.video_image.getLayoutParams();
        para.width = SCREEN_WIDTH;
        para.height = SCREEN_HEIGHT;
        holder.video_image.setLayoutParams(para);

        // The image is decoded at the same size as the view, and passing the old controller lets
        // Fresco reuse it when the row is recycled.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(SCREEN_WIDTH, SCREEN_HEIGHT))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.video_image.getController())
                .setImageRequest(request)
                .build();

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build();
        holder.video_image.setHierarchy(hierarchy);
        holder.video_image.setController(controller);
        // The bean is captured per bind, so a recycled row reports the video it was last bound to.
        holder.video_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.gotoInfo(compileVideoBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Five videos give six items with the header shown and five with it hidden.
        return this.hideHeader ? videoList.size() : videoList.size() + 1;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView video_image;
        public TextView video_name;
        public TextView VideoQua;
        public TextView VideoStar;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // The header view keeps its own layout, so its holder leaves all four view fields
            // null; onBindViewHolder returns before touching them.
            if (mHeaderView == itemView) {
                return;
            }
            this.video_image = (SimpleDraweeView) itemView.findViewById(R.id.video_image);
            this.video_name = (TextView) itemView.findViewById(R.id.video_name);
            this.VideoQua = (TextView) itemView.findViewById(R.id.video_detail_1080p);
            this.VideoStar = (TextView) itemView.findViewById(R.id.video_detail_pingfen);
        }

        /**
         * Hiding sets the row to 0 by 0 as well as GONE, so the row takes no space in the list;
         * showing restores wrap-content in both directions.
         */
        public void setVisible(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    public interface ItemCheckListener {
        void gotoInfo(CompileVideoBean compileVideoBean);
    }

    /**
     * Stays null until setItemCheckListener is called, and poster taps are ignored until then.
     */
    private ItemCheckListener listener;

    public void setItemCheckListener(ItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Checks only the position, so it reports position 0 as the header even after removeHeader.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }
}
