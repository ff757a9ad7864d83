/*
 * Builds the RecyclerView setup for the image list: an adapter whose rows show a full-width
 * rounded image with its title laid over the bottom edge, and a zero-size divider between rows.
 * The picture URL prefix is held here and read at bind time, so setImageService must be called
 * before rows are bound to get complete URLs.
 */
package com.lorvovel.shinecon.fragment.image;

import android.app.Activity;
import android.content.Context;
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

public class ImageManager extends BaseRecyclerViewManager {
    /**
     * Prefix put in front of each item's picurl when a row is bound.
     */
    String imageService;

    public ImageManager(ImageFragment context) {
        super(context);
    }

    public ImageManager(Activity context) {
        super(context);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        // A zero-size divider leaves no visible gap between rows; spacing comes from the per-row
        // margins set in convert.
        return new HorizontalDividerItemDecoration.Builder(context).size(0).build();
    }

    public void setImageService(String imageService) {
        this.imageService = imageService;
    }

    public String getImageService() {
        return imageService;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<ImageResource, BaseViewHolder>(R.layout.item_fragment_image, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, ImageResource item) {
                ImageView image = helper.getView(R.id.image);
                // Image width is the screen width minus 15dp on each side, and the height keeps a
                // 575:257 ratio; for a width of 1035 px, the height is 1035 * 257 / 575 = 462.6,
                // truncated to 462.
                int imageWidth = DensityUtil.getSreenWidth(context) - DensityUtil.dip2px(context, 30);
                int imageHeight = (int) (imageWidth * 257.0f / 575.0f);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                layoutParams.leftMargin = DensityUtil.dip2px(context, 15);
                layoutParams.rightMargin = DensityUtil.dip2px(context, 15);
                layoutParams.topMargin = DensityUtil.dip2px(context, 15);
                image.setLayoutParams(layoutParams);
                String url = imageService + item.getPicurl();
                // The bitmap is decoded at exactly the view size and center-cropped before
                // rounding, so the 5dp corners fall on the final visible edges; the same
                // placeholder shows while loading and on error, and memory caching is skipped.
                GlideApp.with((Context) context)
                        .asBitmap()
                        .load(url)
                        .placeholder(R.mipmap.default_main_list_icon)
                        .error(R.mipmap.default_main_list_icon) // 如果加载错误图片
                        .skipMemoryCache(true)
                        .override(imageWidth, imageHeight)
                        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DensityUtil.dip2px(context,5)))
                        .dontAnimate()
                        .into(image);
                TextView imageName = helper.getView(R.id.name);
                // The title spans the image width with the same side margins and sits at the
                // bottom of the frame, overlaying the lower edge of the image.
                FrameLayout.LayoutParams imageNameLayoutParams = new FrameLayout.LayoutParams(imageWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                imageNameLayoutParams.leftMargin = DensityUtil.dip2px(context, 15);
                imageNameLayoutParams.rightMargin = DensityUtil.dip2px(context, 15);
                imageNameLayoutParams.gravity = Gravity.BOTTOM;
                imageName.setLayoutParams(imageNameLayoutParams);
                imageName.setText(item.getTitle());
            }
        };
    }
}
