/*
 * A centred vertical layout where a click anywhere on the view calls netErrorViewRefresh on the
 * listener. With no listener set, the click does nothing.
 */
package com.lorvovel.shinecon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.R;

/**
 * 网络错误页：点击后通知 NetErrorViewLisenter 重新加载。布局中没有子 View 时显示网络错误文字。
 */
public class NetErrorView extends LinearLayout {

    NetErrorViewLisenter netErrorViewLisenter;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netErrorViewLisenter != null) {
                    netErrorViewLisenter.netErrorViewRefresh();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only after XML inflation, so a view built with new
        // NetErrorView(context) never gets this default text. In XML, any declared child
        // suppresses it.
        if (getChildCount() == 0) {
            TextView textView = new TextView(getContext());
            textView.setText(R.string.net_error);
            addView(textView);
        }
    }

    public void setNetErrorViewLisenter(NetErrorViewLisenter netErrorViewLisenter) {
        this.netErrorViewLisenter = netErrorViewLisenter;
    }

    /**
     * Callback registered through setNetErrorViewLisenter and called once per click.
     */
    public interface NetErrorViewLisenter {
        void netErrorViewRefresh();
    }
}
