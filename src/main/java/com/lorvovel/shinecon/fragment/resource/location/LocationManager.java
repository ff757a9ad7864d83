/*
 * Shows local files in a three-column grid of thumbnails. It overrides the BaseRecyclerViewManager
 * hooks to supply a grid layout, a spacing decoration and an adapter. The adapter sizes each cell
 * from the screen width, loads the thumbnail with Glide and shows a play marker on video items.
 */
package com.lorvovel.shinecon.fragment.resource.location;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.resource.LocalFile;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.GridSpacingItemDecoration;

import java.util.ArrayList;

public class LocationManager extends BaseRecyclerViewManager {

    public  LocationManager(Fragment fragment) {
        super(fragment);
    }

    public LocationManager(Activity activity) {
        super(activity);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The span count of 3 has to match the column count in the spacing decoration and the
        // divisor used for the cell width in convert.
        return new GridLayoutManager(context,3);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        return new GridSpacingItemDecoration(3, DensityUtil.dip2px(context,6),false);
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        BaseQuickAdapter adapter=new BaseQuickAdapter<LocalFile, BaseViewHolder>(R.layout.item_fragment_location,new ArrayList<LocalFile>()){

            @Override
            protected void convert(BaseViewHolder helper, LocalFile item) {
                ImageView imageView=helper.getView(R.id.image);
                // The cell width is the screen width less 42dp, split into three. For example, on
                // a 1080px screen where dip2px returns 126, (1080-126)/3 = 318.
                int width=(DensityUtil.getSreenWidth(context)-(DensityUtil.dip2px(context,42)))/3;
                // The height keeps a 222:186 width-to-height ratio, so 318 gives 186*318/222 = 266
                // after truncation.
                int height= (int) (186f*width/222);
                FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(width,height);
                imageView.setLayoutParams(layoutParams);
                // The image is decoded at the exact cell size and skips Glide's memory cache. The
                // same local default image serves as placeholder and as error image.
                GlideApp.with(imageView.getContext())
                        .load(item.getImgurl())
                        .placeholder(R.mipmap.local_defaul)
                        .error(R.mipmap.local_defaul)
                        .override(width,height)
                        .skipMemoryCache(true)
                        .into(imageView);
                // Visibility is set in both branches because holders are recycled, so a play icon
                // left from a video item would otherwise stay on a later image item.
                if(item.isVideo())
                    helper.setVisible(R.id.play,true);
                else
                    helper.setVisible(R.id.play,false);
            }

        };

        return adapter;
    }
}
