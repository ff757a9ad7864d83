// Stands in for baoyz PullRefreshLayout: pull the wrapped list down to refresh, shown with the support library's material spinner.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public static final int STYLE_MATERIAL = 0;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only the material spinner is drawn here, so every style looks the same. */
    public void setRefreshStyle(int type) {
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
