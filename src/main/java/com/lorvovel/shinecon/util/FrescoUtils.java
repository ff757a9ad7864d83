package com.lorvovel.shinecon.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvovel.shinecon.R;

public class FrescoUtils {

    public static final int RECT_ROUND_RADIUS = 3;

    /**
     * 创建圆形或者椭圆的hierarchy ,默认scaletype 为CENTER_CROP
     *
     * @param res
     * @param Placeholder
     * @return
     */
    public static GenericDraweeHierarchy createCircleImage(Resources res, int Placeholder) {
        // CENTER_CROP applies to the placeholder only; the actual image keeps the builder's
        // default scale type.
        return createCircleImage(res, Placeholder, ScalingUtils.ScaleType.CENTER_CROP);
    }

    @SuppressWarnings("deprecation")
    public static GenericDraweeHierarchy createCircleImage(Resources res, int Placeholder, ScalingUtils.ScaleType scaleType) {
        // asCircle rounds the drawable into a circle, or an oval when the view is not square.
        RoundingParams roundingParams = RoundingParams.asCircle();
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(res);
        builder.setRoundingParams(roundingParams)
                .setPlaceholderImage(res.getDrawable(Placeholder), scaleType);
        return builder.build();
    }

    /**
     * 创建带边框的圆形或者椭圆
     *
     * @param res
     * @param Placeholder
     * @param strokeColor
     * @param strokeWidth
     * @return
     */
    @SuppressWarnings("deprecation")
    public static GenericDraweeHierarchy createCircleImageWithBorder(Resources res, int Placeholder, int strokeColor, int strokeWidth) {
        // The image is inset by the stroke width through the rounding params from
        // createCircleParams.
        RoundingParams roundingParams = createCircleParams(res, strokeColor, strokeWidth);
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(res);
        builder.setRoundingParams(roundingParams)
                .setPlaceholderImage(res.getDrawable(Placeholder), ScalingUtils.ScaleType.CENTER_CROP);
        return builder.build();
    }

    @SuppressWarnings("deprecation")
    public static RoundingParams createCircleParams(Resources res, int strokeColor, int strokeWidth) {
        RoundingParams roundingParams = RoundingParams.asCircle();
        // strokeColor is a color resource id resolved through getColor, not an ARGB value;
        // strokeWidth is in pixels.
        roundingParams.setBorder(res.getColor(strokeColor), strokeWidth);
        // Padding equal to the stroke width pulls the image in by the border's thickness; e.g. a 4
        // px border gives 4 px of padding.
        roundingParams.setPadding(strokeWidth);
        return roundingParams;
    }

    /**
     * 仅显示占位图的hierarchy
     * @param res
     * @param placeHolderImage
     * @return
     */
    public static GenericDraweeHierarchy createHierarchyWithPlaceHolder(Resources res,int placeHolderImage) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(res);
        // CENTER_INSIDE shows the placeholder no larger than its own size and scales it down only
        // when it does not fit.
        builder.setPlaceholderImage(res.getDrawable(placeHolderImage), ScalingUtils.ScaleType.CENTER_INSIDE);
        return builder.build();
    }

    public static Uri getLocalResUri(int res){
        // The resource id becomes the URI path, and Fresco resolves the image by that id.
        return Uri.parse("res://com.zkj.guimi/"+res);

    }

    public static Uri getLocalAssetUri(String path){
        return Uri.parse("asset:///"+ path);
    }

    //圆角图
    public static GenericDraweeHierarchy createRectRoundCornerHierarchy(Context context) {
        // 10f is passed straight through as the radius in pixels, with no dp conversion.
        return createRectRoundCornerHierarchy(context, 10f);
    }

    /**
     * The boxed Float parameter makes a call with a float literal resolve here, while int
     * arguments go to the public dp overload.
     */
    private static GenericDraweeHierarchy createRectRoundCornerHierarchy(Context context, Float roundingRadius) {
        return createRectRoundCornerHierarchy(context, roundingRadius, R.drawable.shape_feeds_list_zan_bg);
    }

    private static GenericDraweeHierarchy createRectRoundCornerForHeadHierarchy(Context context, Float roundingRadius) {
        return createRectRoundCornerHierarchy(context, roundingRadius, R.drawable.fs_header_default_img);
    }
    /**
     * Fade duration 0 shows the image at once, and no scale type is set for the actual image, so
     * Fresco's default applies.
     */
    public static GenericDraweeHierarchy createRectRoundCornerHierarchy(Context context, float roundingRadius, int placeHolderId) {
        //设置属性
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundingRadius);
        //设置图片的显示级别
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(roundingParams)
                .setFadeDuration(0)
                .setPlaceholderImage(context.getResources().getDrawable(placeHolderId))
                .build();
        return hierarchy;
    }

    public static GenericDraweeHierarchy createRectRoundCornerHierarchyForChatBg(Context context, float roundingRadius, int placeHolderId) {
        //设置属性
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundingRadius);
        //设置图片的显示级别
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(roundingParams)
                .setFadeDuration(0)
                .setPlaceholderImage(context.getResources().getDrawable(placeHolderId))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        return hierarchy;
    }

    public static GenericDraweeHierarchy createRectRoundCornerHierarchyForBigImg(Context context) {
        //设置属性
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        //设置图片的显示级别
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(roundingParams)
                .setFadeDuration(0)
                .build();
        return hierarchy;
    }

//    --------证件照
//    一般可以是top-left和top-right
    public static GenericDraweeHierarchy createRectRoundCornerHierarchyForIdPhoto(Context context, int placeHolderId) {
        //设置属性
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8), 0, 0);
        //设置图片的显示级别
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(roundingParams)
                .setFadeDuration(300)
                .setPlaceholderImage(context.getResources().getDrawable(placeHolderId))
                .build();
        return hierarchy;
    }

    //    ---------邀请放映页面
//    一般可以是top-left和top-right
    public static GenericDraweeHierarchy createRectRoundCornerHierarchyForInvitePlay(Context context, int placeHolderId) {
        //设置属性
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), 0, 0);
        //设置图片的显示级别
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(roundingParams)
                .setFadeDuration(300)
                .setPlaceholderImage(context.getResources().getDrawable(placeHolderId))
                .build();
        return hierarchy;
    }

    public static GenericDraweeHierarchy createRectRoundCornerHierarchy(Context context, int roundingDp) {
        // The roundingDp value goes through DensityUtil.dip2px before it is used as the radius.
        return createRectRoundCornerHierarchy(context, Float.valueOf(DensityUtil.dip2px(context, roundingDp)));
    }

    public static GenericDraweeHierarchy createRectRoundCornerForHeadHierarchy(Context context, int roundingDp) {
        return createRectRoundCornerForHeadHierarchy(context, Float.valueOf(DensityUtil.dip2px(context, roundingDp)));
    }
//    构建自定义的DraweeController

    public static DraweeController createRectRoundController(Context context, SimpleDraweeView draweeView, Uri uri, int roundingPx) {
        // Auto-rotate turns the decoded image according to its EXIF orientation.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        GenericDraweeHierarchy hierarchy = createRectRoundCornerForHeadHierarchy(context, Float.valueOf(roundingPx));
        draweeView.setHierarchy(hierarchy);
        // The controller is returned but not attached, so the caller must still call setController
        // on the view.
        controller.setHierarchy(hierarchy);
        return controller;
    }

    /**
     * 显示模糊图像（通过图片url）----低级的高斯
     *
     * @param draweeView draweeview
     * @param url        图片url
     */
    public static void showUrlBlur(SimpleDraweeView draweeView, String url, int iterations, int blurRadius) {
        try {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius));
            ImageRequest request = requestBuilder.build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController());
            DraweeController controller = controllerBuilder.setImageRequest(request).build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared public instance, so every view using it shares the same scale type object.
     */
    public static ScalingUtils.AbstractScaleType SCALE_CENTER_TOP = new ScaleTypeCenterTop();

    /**
     * Scales like CENTER_CROP, using the larger per-axis ratio so the image covers the parent, but
     * aligns to the top instead of centering vertically.
     */
    public static class ScaleTypeCenterTop extends ScalingUtils.AbstractScaleType {
        @Override
        public void getTransformImpl(
                Matrix outTransform,
                Rect parentRect,
                int childWidth,
                int childHeight,
                float focusX,
                float focusY,
                float scaleX,
                float scaleY) {
            // scaleX and scaleY are the parent-to-child ratios per axis. When scaleY is larger,
            // the scaled width overflows and is centered; e.g. parent 100x100 and child 200x100
            // give scaleX 0.5 and scaleY 1, so dx = (100 - 200) * 0.5 = -50. Otherwise scaleX is
            // used and the image stays at the top-left, with any overflow cut at the bottom.
            float scaleTemp = scaleX;
            float dx = parentRect.left;
            float dy = parentRect.top;
            // 按较大的缩放比例铺满，水平居中、顶部对齐
            if (scaleY > scaleX) {
                scaleTemp = scaleY;
                dx = parentRect.left + (parentRect.width() - childWidth * scaleY) * 0.5f;
            }
            outTransform.setScale(scaleTemp, scaleTemp);
            // Adding 0.5 before the int cast rounds the translation to a whole pixel; e.g. 12.6
            // becomes 13.
            outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        }
    }
}
