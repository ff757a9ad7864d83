/*
 * Builds an android.resource Uri from a resource id, which image loaders such as Glide can load.
 */
package com.lorvovel.shinecon.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.AnyRes;

/**
 * 图片资源
 */
public class ImageUtil {

    /**
     * 资源的 android.resource:// 地址，可交给 Glide 加载
     */
    public static Uri getDrawableUri(Context context, @AnyRes int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getResources().getResourcePackageName(resId) + "/"
                + context.getResources().getResourceTypeName(resId) + "/"
                + context.getResources().getResourceEntryName(resId));
    }
}
