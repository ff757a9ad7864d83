/*
 * Shows recommended Apply items with an image, a title and a tag between # marks, and reports taps
 * through an optional ItemClickListener. Each image URL is the prefix from setImgeServer followed
 * by the item's picurl, so the prefix has to be set before rows are bound.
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
import com.lorvovel.shinecon.entity.apply.Apply;

import java.util.List;

class SoftRecAdapter extends RecyclerView.Adapter<SoftRecAdapter.MyViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and no rows are bound.
     */
    private List<Apply> mList;
    private Context mContext;
    /**
     * Prefix joined to each picurl. It is null until setImgeServer is called.
     */
    private String imgeServer;
    private ItemClickListener listener;


    public SoftRecAdapter(Context context, List<Apply> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_softrec_apply, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Plain concatenation with no separator added, so the prefix must end exactly where picurl
        // begins.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imgeServer + mList.get(position).getPicurl()))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.imgRec.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build();
        // The hierarchy is set before the controller, so the image_null placeholder shows while
        // the image loads.
        holder.imgRec.setHierarchy(hierarchy);
        holder.imgRec.setController(controller);
        holder.tvName.setText(mList.get(position).getTitle());
        String biaoqian = mList.get(position).getBiaoqian();
        // A null tag shows "#无#", while an empty tag shows "##".
        holder.tvTag.setText(biaoqian == null ? "#无#" : "#" + biaoqian + "#");
        // The listener is read at tap time, and the item is fetched by the position captured at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.gotoInfo(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list so the RecyclerView sees an empty adapter instead of failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Takes effect for rows bound afterwards. Rows already on screen keep their old URL until they
     * are rebound.
     */
    public void setImgeServer(String imgeServer) {
        this.imgeServer = imgeServer;
    }
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void gotoInfo(Apply apply);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgRec;
        TextView tvName;
        TextView tvTag;

        public MyViewHolder(View view) {
            super(view);
            // Made clickable so the whole row receives the listener set in onBindViewHolder.
            itemView.setClickable(true);
            imgRec = (SimpleDraweeView) view.findViewById(R.id.img_rec);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
        }
    }
}
