/*
 * Shows server videos as a single column of full-width banner images with titles. It supplies a
 * zero-size divider and an adapter that sizes each card from the screen width. Image URLs join the
 * imageServer prefix, which VideoFragment sets from each response, with each item's picurl. Cards
 * are loaded with Glide using a center crop and rounded corners.
 */
package com.lorvovel.shinecon.fragment.resource.video;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class VideoManager extends BaseRecyclerViewManager{

    public VideoManager(Fragment fragment) {
        super(fragment);
    }

    public VideoManager(Activity activity) {
        super(activity);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        // The divider has zero size, so the gap between cards comes entirely from the 15dp top
        // margin set in convert.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .size(0)
                .build();
        return itemDecoration;
    }

    /**
     * The URL prefix for every thumbnail. Until setImageServer is called it is null, and string
     * concatenation would then give URLs that begin with "null".
     */
    String imageServer;
    public void setImageServer(String serverUrl){
        this.imageServer=serverUrl;
    }
    public String getImageServer(){
        return imageServer;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<ImageResource, BaseViewHolder>(R.layout.item_fragment_video, new ArrayList<ImageResource>()) {

            @Override
            protected void convert(BaseViewHolder helper, ImageResource item) {
                ImageView imageView = helper.getView(R.id.image);
                FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.fl_layout);
                // The card width is the screen width less 30dp, which leaves room for the 15dp
                // left and right margins set below.
                int width = DensityUtil.getSreenWidth(context) - DensityUtil.dip2px(context, 30);
                // The height keeps a 575:257 ratio. For example, a width of 990 gives 257*990/575
                // = 442 after truncation.
                int height = (int) (257.0f * width / 575);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.leftMargin = DensityUtil.dip2px(context, 15);
                layoutParams.rightMargin = DensityUtil.dip2px(context, 15);
                layoutParams.topMargin = DensityUtil.dip2px(context, 15);
                frameLayout.setLayoutParams(layoutParams);
                // Glide loads a bitmap at the exact card size, without the memory cache or fade
                // animation. Center crop runs before the rounded corners, so the 5dp corners are
                // cut on the final cropped frame.
                GlideApp.with((Context) context)
                        .asBitmap()
                        .load(imageServer+item.getPicurl())
                        .placeholder(R.mipmap.default_main_list_icon)
                        .error(R.mipmap.default_main_list_icon)
                        .skipMemoryCache(true)
                        .override(width, height)
                        .dontAnimate()
                        .transforms(new CenterCrop(),new RoundedCorners(DensityUtil.dip2px(context,5)))
                        .into(imageView);
                TextView textView = (TextView) helper.getView(R.id.name);
                // The title uses the image width and the same side margins, and BOTTOM gravity
                // places it along the lower edge of the frame.
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.leftMargin = DensityUtil.dip2px(context, 15);
                layoutParams1.rightMargin = DensityUtil.dip2px(context, 15);
                layoutParams1.gravity = Gravity.BOTTOM;
                textView.setLayoutParams(layoutParams1);
                textView.setText(item.getTitle());
            }

        };
    }
}
