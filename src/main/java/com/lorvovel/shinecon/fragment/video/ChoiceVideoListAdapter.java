/*
 * Binds a list of video modules to list rows. Each row shows a module title, one large head video
 * and up to three smaller video tiles beneath it. getView inflates a new row or reuses an old one,
 * keeping a ViewHolder in the row's tag so child views are looked up only once per inflated row.
 * Posters load through Fresco in setSimpleDraweeView. Tapping the head video or a tile opens
 * VideoDetailActivity with that video's id and poster, and tapping the title bar opens
 * VideoRecommendActivity for the module's tag.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ChoiceVideoListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference as given. getCount, getItem and getView all index into this list, so it
     * must not be null.
     */
    private List<ChoiceVideoListBean> choiceVideoBean;

    public ChoiceVideoListAdapter(Context context, List<ChoiceVideoListBean> choiceVideoBean) {
        this.context = context;
        this.choiceVideoBean = choiceVideoBean;
    }

    @Override
    public int getCount() {
        return choiceVideoBean.size();
    }

    @Override
    public Object getItem(int i) {
        return choiceVideoBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the module if the
        // list is reordered.
        return i;
    }

    /**
     * Caches the child views of one row layout. The views for all three tiles are looked up inside
     * video_layout rather than across the whole row.
     */
    public class ViewHolder {
        public RelativeLayout title_layout;
        public TextView title;
        public LinearLayout head_ll;
        public SimpleDraweeView headImg;
        public TextView headQuality;
        public TextView headTitle;
        public TextView headDesc;
        public LinearLayout VideoLayout;
        public LinearLayout firstLayout;
        public SimpleDraweeView firstVideoImg;
        public TextView firstVideoQua;
        public TextView firstVideoStar;
        public TextView firstVideoName;
        public LinearLayout secondLayout;
        public SimpleDraweeView secondVideoImg;
        public TextView secondVideoQua;
        public TextView secondVideoStar;
        public TextView secondVideoName;
        public LinearLayout thridLayout;
        public SimpleDraweeView thridVideoImg;
        public TextView thridVideoQua;
        public TextView thridVideoStar;
        public TextView thridVideoName;

        public ViewHolder(View view) {
            title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
            title = (TextView) view.findViewById(R.id.list_title);
            head_ll = (LinearLayout) view.findViewById(R.id.head_ll);
            headImg = (SimpleDraweeView) view.findViewById(R.id.head_img);
            headTitle = (TextView) view.findViewById(R.id.head_title);
            headQuality = (TextView) view.findViewById(R.id.head_quality);
            headDesc = (TextView) view.findViewById(R.id.head_desc);
            VideoLayout = (LinearLayout) view.findViewById(R.id.video_layout);

            // These lookups search only under VideoLayout, so each tile view must be a descendant
            // of video_layout in the row layout or its field stays null.
            firstLayout = (LinearLayout) VideoLayout.findViewById(R.id.first_layout);
            firstVideoImg = (SimpleDraweeView) VideoLayout.findViewById(R.id.first_video_image);
            firstVideoName = (TextView) VideoLayout.findViewById(R.id.first_video_name);
            firstVideoQua = (TextView) VideoLayout.findViewById(R.id.first_video_quality);
            firstVideoStar = (TextView) VideoLayout.findViewById(R.id.first_video_star);

            secondLayout = (LinearLayout) VideoLayout.findViewById(R.id.second_layout);
            secondVideoImg = (SimpleDraweeView) VideoLayout.findViewById(R.id.second_video_image);
            secondVideoName = (TextView) VideoLayout.findViewById(R.id.second_video_name);
            secondVideoQua = (TextView) VideoLayout.findViewById(R.id.second_video_quality);
            secondVideoStar = (TextView) VideoLayout.findViewById(R.id.second_video_star);

            thridLayout = (LinearLayout) VideoLayout.findViewById(R.id.thrid_layout);
            thridVideoImg = (SimpleDraweeView) VideoLayout.findViewById(R.id.thrid_video_image);
            thridVideoName = (TextView) VideoLayout.findViewById(R.id.thrid_video_name);
            thridVideoQua = (TextView) VideoLayout.findViewById(R.id.thrid_video_quality);
            thridVideoStar = (TextView) VideoLayout.findViewById(R.id.thrid_video_star);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row already carries its ViewHolder in its tag from when it was first
        // inflated. A fresh row is inflated without a parent and gets a new holder, which is
        // stored as its tag.
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.fragment_cinema_videoitem, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listeners below can capture this module.
        final ChoiceVideoListBean choiceVideoListBean = choiceVideoBean.get(i);

        holder.title.setText(choiceVideoListBean.getModuleName());

        // The head video's star value goes into the quality label. The description line comes from
        // the module's headDes2 rather than from the video itself.
        setSimpleDraweeView(holder.headImg, choiceVideoListBean.getHeadVideo().getPoster());
        holder.headQuality.setText(choiceVideoListBean.getHeadVideo().getStar());
        holder.headTitle.setText(choiceVideoListBean.getHeadVideo().getTitle());
        holder.headDesc.setText(choiceVideoListBean.getHeadDes2());
        // Listeners are replaced on every bind, so a recycled row never opens a video from a
        // module it showed before.
        holder.head_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("video_id", choiceVideoListBean.getHeadVideo().getVideoId());
                intent.putExtra("video_poster", choiceVideoListBean.getHeadVideo().getPoster());
                context.startActivity(intent);
            }
        });

        holder.title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoRecommendActivity.class);
                intent.putExtra("tag_id", choiceVideoListBean.getTag_id());
                intent.putExtra("title", choiceVideoListBean.getModuleName());
                context.startActivity(intent);
            }
        });

        // Declared final for capture by the tile listeners. It is dereferenced for size(), so it
        // must not be null.
        final List<ChoiceVideoBean> list = choiceVideoListBean.getChoiceVideoBeenList();
        // INVISIBLE rather than GONE keeps an empty tile's space, so the filled tiles keep their
        // positions. Example: with 2 videos, the first and second tiles show and the third is
        // hidden. With 5 videos, all three tiles show, and items from index 3 onward are never
        // drawn because the loop binds only indices 0 to 2.
        holder.firstLayout.setVisibility(list.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.secondLayout.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        holder.thridLayout.setVisibility(list.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        for (int i1 = 0; i1 < list.size(); i1++) {
            if (i1 == 0) {
                setSimpleDraweeView(holder.firstVideoImg, list.get(i1).getPoster());
                holder.firstVideoName.setText(list.get(i1).getTitle());
                holder.firstVideoQua.setText(list.get(i1).getVideoType());
                // The quality label is removed from layout (GONE) when the video type is an empty
                // string. isEmpty() is called on it, so getVideoType must not return null.
                holder.firstVideoQua.setVisibility(list.get(i1).getVideoType().isEmpty() ? View.GONE : View.VISIBLE);
                holder.firstVideoStar.setText(list.get(i1).getStar());
                // Copies the loop index into a final local for the listener. The listener calls
                // list.get(next) at click time, so it reads the list as it stands then.
                final int next = i1;
                holder.firstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("video_id", list.get(next).getVideoId());
                        intent.putExtra("video_poster", list.get(next).getPoster());
                        context.startActivity(intent);
                    }
                });
            } else if (i1 == 1) {
                // Same binding as the first tile, for the video at index 1.
                setSimpleDraweeView(holder.secondVideoImg, list.get(i1).getPoster());
                holder.secondVideoName.setText(list.get(i1).getTitle());
                holder.secondVideoQua.setText(list.get(i1).getVideoType());
                holder.secondVideoQua.setVisibility(list.get(i1).getVideoType().isEmpty() ? View.GONE : View.VISIBLE);
                holder.secondVideoStar.setText(list.get(i1).getStar());
                final int next = i1;
                holder.secondLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("video_id", list.get(next).getVideoId());
                        intent.putExtra("video_poster", list.get(next).getPoster());
                        context.startActivity(intent);
                    }
                });
            } else if (i1 == 2) {
                // Same binding again, for the video at index 2. This is the last slot the row has.
                setSimpleDraweeView(holder.thridVideoImg, list.get(i1).getPoster());
                holder.thridVideoName.setText(list.get(i1).getTitle());
                holder.thridVideoQua.setText(list.get(i1).getVideoType());
                holder.thridVideoQua.setVisibility(list.get(i1).getVideoType().isEmpty() ? View.GONE : View.VISIBLE);
                holder.thridVideoStar.setText(list.get(i1).getStar());
                final int next = i1;
                holder.thridLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("video_id", list.get(next).getVideoId());
                        intent.putExtra("video_poster", list.get(next).getPoster());
                        context.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Starts a Fresco load of url into the given view. setOldController lets Fresco reuse the
     * view's current controller when a row is recycled. A new hierarchy with the image_null
     * placeholder, stretched with FIT_XY, is built and set on every call before the controller, so
     * the placeholder shows until the poster arrives.
     */
    public void setSimpleDraweeView(SimpleDraweeView simpleDraweeView, String url) {
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController())
                .setImageRequest(imageRequest).build();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder.setPlaceholderImage(context.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY).build();
        simpleDraweeView.setHierarchy(hierarchy);
        simpleDraweeView.setController(controller);
    }
}
