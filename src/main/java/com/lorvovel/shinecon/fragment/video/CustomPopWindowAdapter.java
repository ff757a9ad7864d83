/*
 * Fills the drop-down menu's rows from a list of PopupLabeInfo, each showing an icon loaded from
 * its image path and a label. The row's position picks the screen to open from TARGETS, so the
 * list order must match that array. Rows past its three entries only close the popup.
 */
package com.lorvovel.shinecon.fragment.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.resource.location.LocationActivity;

import java.util.List;

/**
 * Rows of the video tab's drop-down menu, in the order the tab adds them: my collection, history,
 * local video. A tap closes the popup and opens that screen.
 */
public class CustomPopWindowAdapter extends RecyclerView.Adapter<CustomPopWindowAdapter.LabelViewHolder> {
    /**
     * Indexed by adapter position: 0 opens CollectActivity, 1 opens HistoryActivity and 2 opens
     * LocationActivity.
     */
    private static final Class<?>[] TARGETS = {CollectActivity.class, HistoryActivity.class, LocationActivity.class};

    private List<PopupLabeInfo> mList;
    private Activity mActivity;
    /**
     * The popup that holds this list; it is dismissed on every row tap.
     */
    private CustomPopWindow mPopWindow;

    public CustomPopWindowAdapter(List<PopupLabeInfo> list, Activity activity, CustomPopWindow popWindow) {
        this.mList = list;
        this.mActivity = activity;
        this.mPopWindow = popWindow;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_popup_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, final int position) {
        PopupLabeInfo info = mList.get(position);
        // Fresco loads the icon from the image path parsed as a URI.
        holder.icon.setImageURI(Uri.parse(info.getImagePath()));
        holder.text.setText(info.getString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a tap on a row with no target still closes the menu.
                mPopWindow.dismiss();
                // Guards against lists longer than TARGETS; e.g. a fourth row at position 3 opens
                // nothing.
                if (position < TARGETS.length) {
                    mActivity.startActivity(new Intent(mActivity, TARGETS[position]));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView text;

        LabelViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.popup_icon);
            text = (TextView) itemView.findViewById(R.id.popup_text);
        }
    }
}
