/*
 * Loads a URL into an ImageView through the generated GlideApp, showing default_img while loading
 * and again if the load fails.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.widget.ImageView;

import com.lorvovel.shinecon.R;

/**
 * 网络图片加载，加载中和失败时显示默认图
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(String url, ImageView imageView) {
        GlideApp.with(context).load(url).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(imageView);
    }
}
