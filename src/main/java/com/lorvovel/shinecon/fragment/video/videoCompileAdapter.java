/*
 * Binds a list of CinemaCompile items into RecyclerView rows, each showing a title, a count block
 * and a poster loaded through Fresco. Each holder inflates item_video_compile once and caches its
 * four views. Each bind then fills those views from the item at that position. A row click
 * forwards that item to the optional ItemClickListener registered through setItemClickListener.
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
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvovel.shinecon.R;

import java.util.List;

public class videoCompileAdapter extends RecyclerView.Adapter<videoCompileAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * The field holds the caller's list itself, so getItemCount and each bind read whatever that
     * list contains at that moment.
     */
    private List<CinemaCompile> mList;
    /**
     * Stays null until setItemClickListener is called, and clicks before that are ignored.
     */
    private ItemClickListener listener;

    public videoCompileAdapter(Context mContext, List<CinemaCompile> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    public interface ItemClickListener{
        void gotoInfo(CinemaCompile cinemaCompile);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root parameters are resolved against it.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_compile,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tx_video_title.setText(mList.get(position).getTitle());
        holder.tx_video_num.setText(mList.get(position).getVideoNum());
        if (mList.get(position).getVideoNum().isEmpty()){//剧集为空时候隐藏布局
            holder.numLayout.setVisibility(View.GONE);
        }else{
            // Both branches set visibility because holders are recycled; without the else, a row
            // reusing a holder whose block was hidden would keep it hidden.
            holder.numLayout.setVisibility(View.VISIBLE);
        }
        //设置图片
        ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mList.get(position).getPoster())).build();
        // Passing the holder's current controller lets Fresco reuse it for the recycled view
        // instead of building a new one from scratch.
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.video_img.getController());
        AbstractDraweeController controller = draweeControllerBuilder.setImageRequest(imgRequest).setAutoPlayAnimations(true).build();
        // The hierarchy is rebuilt on every bind and shows image_null stretched with FIT_XY until
        // the poster loads.
        holder.video_img.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources()).setPlaceholderImage(
                mContext.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build());
        holder.video_img.setController(controller);

        //设置点击进入详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at click time using the position captured when the row was
                // bound, and nothing is sent when no listener is set.
                if (listener!=null)
                    listener.gotoInfo(mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        LinearLayout numLayout;
        TextView tx_video_title;
        TextView tx_video_num;
        SimpleDraweeView video_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            video_img = (SimpleDraweeView) itemView.findViewById(R.id.video_img);
            numLayout = (LinearLayout) itemView.findViewById(R.id.layout_num);
            tx_video_num = (TextView) itemView.findViewById(R.id.tx_video_num);
            tx_video_title = (TextView) itemView.findViewById(R.id.tx_video_title);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.listener = itemClickListener;
    }
}
