/*
 * A LinearLayout that inflates a hover layout holding an image and a name label, and loads a
 * picture into the image through Glide. As a hover pointer enters or leaves, it turns circle
 * drawing on or off for every marker view in a list the caller supplies. setMarkViewControl must
 * be called before hover events for the markers to react; until then the list is null and hover
 * only reaches the super call.
 */
package com.lorvovel.shinecon.ui.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.widget.MarkerView;

import java.util.List;

public class InStallView extends LinearLayout {
    ImageView hoverImg;
    TextView name;
    List<MarkerView> markerViews;

    public InStallView(Context context) {
        this(context, null);
    }

    public InStallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InStallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then attached with explicit MATCH_PARENT params so it fills
        // this layout whatever the layout file's root declares.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_hover, null, false);
        hoverImg = inflate.findViewById(R.id.hover_img);
        name = inflate.findViewById(R.id.name);
        addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUrl(String url){
        // The picture is sized to 300x200 and center-cropped, and the same default icon shows
        // while loading and if the load fails.
        GlideApp.with(getContext()).asBitmap().load(url)
                .placeholder(R.mipmap.defaul_list_icon)
                .error(R.mipmap.defaul_list_icon)
                .override(300,200)
                .centerCrop()
                .into(hoverImg);
    }


    public void setMarkViewControl(List<MarkerView> markViews){
        // Only the list reference is kept, so changes the caller makes to that list later take
        // effect on the next hover enter or exit.
        this.markerViews = markViews;
    }


    @Override
    public boolean onHoverEvent(MotionEvent event) {
        super.onHoverEvent(event);
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER:
                if(markerViews!=null){
                    for(MarkerView markerView: markerViews){
                        markerView.setDrawCircle(true);
                    }
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                if(markerViews!=null){
                    for(MarkerView markerView: markerViews){
                        markerView.setDrawCircle(false);
                    }
                }
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                break;
            default:
                break;
        }
        // Returning true consumes every hover event, including moves and unknown actions, which
        // all fall through without changing the markers.
        return true;
    }
}
