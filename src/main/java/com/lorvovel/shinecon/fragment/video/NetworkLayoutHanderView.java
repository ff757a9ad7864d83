/*
 * Holder for a ConvenientBanner carousel page. createView inflates item_adapter_lb and keeps its
 * image and title views in fields. UpdateUI then fills those views from a CaraouseBean, so it
 * depends on createView having run first on the same holder. Each holder instance keeps one
 * image/title pair.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvovel.shinecon.R;

public class NetworkLayoutHanderView implements Holder<CaraouseBean> {

    private SimpleDraweeView imageView;
    private TextView tvTitle;
    @Override
    public View createView(Context context) {
        // Inflating with a null parent means layout parameters declared on the layout's root are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_adapter_lb,null);
        imageView = (SimpleDraweeView) view.findViewById(R.id.ali_image);
        // CENTER_INSIDE together with adjustViewBounds lets the view resize to the image's aspect
        // ratio without cropping it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        tvTitle = (TextView) view.findViewById(R.id.ali_title);

        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, CaraouseBean data) {
        // A null bean leaves whatever the views showed before.
        if (data == null) return;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getPoster())).build();
        // Passing the old controller lets Fresco reuse it when the banner rebinds this view.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(request)
                .build();
        // Shows image_null stretched to fit until the poster finishes loading.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build();
        imageView.setHierarchy(hierarchy);
        imageView.setController(controller);
        tvTitle.setText(data.getTitle());
    }
}
