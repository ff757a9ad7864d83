/*
 * Builds the view in code, top to bottom: a tab row, a RecyclerView with id R.id.recyclerview
 * filling the remaining height, and a page row; InstallManager is created last, with this view.
 * Each gaze target is a HoverTextView tagged with its what code and kept in hoverItems, so
 * setMarkerViews can give the marker list to the manager and to every item in one call. Hover
 * enter and exit messages go out only after setHandler; until then hover events are just
 * dispatched.
 */
package com.lorvovel.shinecon.widget.vrwidet;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.ui.play.VrBitmapActivity;
import com.lorvovel.shinecon.widget.MarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * VR 场景中的已安装应用/游戏列表：上方为应用、游戏两个标签，中间为应用网格，下方为上一页、返回、下一页。
 * 凝视标签或按钮使圆环画满后，MarkerView 把对应的 what（见 VrBitmapActivity）发给它的 handler；
 * 视线进入或离开整个列表时向 handler 发送 VIEW_INSERT_WHAT / VIEW_EXIT_WHAT。
 */
public class InstallListView extends LinearLayout {

    InstallManager manager;
    HoverTextView appItem;
    HoverTextView gameItem;
    /**
     * All five hover items in creation order: app tab, game tab, previous, back, next.
     */
    List<HoverTextView> hoverItems = new ArrayList<>();
    Handler handler;

    public InstallListView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        LinearLayout tabs = new LinearLayout(context);
        appItem = addHoverItem(tabs, context.getString(R.string.apply), VrBitmapActivity.APPLY_WHAT);
        gameItem = addHoverItem(tabs, context.getString(R.string.game), VrBitmapActivity.GAME_WHAT);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.recyclerview);
        // Height 0 with weight 1 lets the list take whatever height the two button rows leave.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout pages = new LinearLayout(context);
        addHoverItem(pages, "<", VrBitmapActivity.UP_WHAT);
        addHoverItem(pages, context.getString(R.string.video_back), VrBitmapActivity.EXIT_WHAT);
        addHoverItem(pages, ">", VrBitmapActivity.NEXT_WHAT);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        manager = new InstallManager(this);
    }

    private HoverTextView addHoverItem(LinearLayout row, String text, int what) {
        HoverTextView item = new HoverTextView(getContext());
        item.setText(text);
        item.setWhat(what);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        item.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        item.setPadding(0, padding, 0, padding);
        // Width 0 with weight 1 shares each row equally, so each tab gets half the width and each
        // page button a third.
        row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        hoverItems.add(item);
        return item;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void appSelect() {
        select(appItem, gameItem);
    }

    public void gameSelect() {
        select(gameItem, appItem);
    }

    /**
     * Only the selection state and text colour change: the chosen tab turns color_codecoclor and
     * the other goes back to white.
     */
    private void select(HoverTextView selected, HoverTextView other) {
        selected.setSelected(true);
        selected.setTextColor(ContextCompat.getColor(getContext(), R.color.color_codecoclor));
        other.setSelected(false);
        other.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public void setMarkerViews(List<MarkerView> markerViews) {
        manager.setMarkerViews(markerViews);
        for (HoverTextView item : hoverItems) {
            item.setMarkViewControl(markerViews);
        }
    }

    /**
     * list 为 null 时列表为空
     */
    public void setData(List<Apply> list) {
        // A null list is not passed on, so the manager is not called at all.
        if (list != null) {
            manager.addList(list);
        }
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        if (handler != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER) {
                handler.sendEmptyMessage(VrBitmapActivity.VIEW_INSERT_WHAT);
            } else if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
                handler.sendEmptyMessage(VrBitmapActivity.VIEW_EXIT_WHAT);
            }
        }
        // The message is sent before the event is dispatched. super still delivers the event to
        // the children, so the hover items keep reacting. ACTION_HOVER_MOVE sends nothing.
        return super.dispatchHoverEvent(event);
    }
}
