/*
 * Shows SoftCinemaCompile entries as cards with a poster, a title and a count label, and hands the
 * tapped entry to an optional ItemClickListener. The adapter stores the list it is given, so
 * changes the caller makes show up once the adapter is notified.
 */
package com.lorvovel.shinecon.fragment.apply;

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
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvovel.shinecon.R;

import java.util.List;

public class SoftCompileAdapter extends RecyclerView.Adapter<SoftCompileAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Must be non-null, since getItemCount calls size() on it.
     */
    private List<SoftCinemaCompile> mList;
    /**
     * Null until setItemClickListener is called. Taps are ignored until then.
     */
    private ItemClickListener listener;



    public SoftCompileAdapter(Context context , List<SoftCinemaCompile> mList) {
        this.mContext = context;
        this.mList = mList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_soft_compile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tx_video_title.setText(mList.get(position).getTitle());
        // The count gets the unit suffix appended. For example, 12 becomes "12个".
        holder.tx_video_num.setText(mList.get(position).getVideoNum()+"个");
        // The poster string is used as the full image URI, with no prefix added.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(mList.get(position).getPoster()))
                .build();

        // Passing the old controller lets Fresco reuse it when a recycled holder is bound again.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.video_img.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();
        // A new hierarchy is built on each bind, with the image_null placeholder stretched to fit
        // the view.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build();
        holder.video_img.setHierarchy(hierarchy);
        holder.video_img.setController(controller);
        // The listener field is read at tap time, so one set after binding still applies. The item
        // is looked up by the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.gotoInfo(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void gotoInfo(SoftCinemaCompile softCinemaCompile);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView video_img;
        TextView tx_video_num;
        TextView tx_video_title;

        public MyViewHolder(View view) {
            super(view);
            // Made clickable so the whole card receives the listener set in onBindViewHolder.
            itemView.setClickable(true);
            video_img = (SimpleDraweeView) view.findViewById(R.id.video_img);
            tx_video_num = (TextView) view.findViewById(R.id.tx_video_num);
            tx_video_title = (TextView) view.findViewById(R.id.tx_video_title);
        }
    }
}
