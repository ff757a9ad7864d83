/*
 * Adds a SwipeRefreshLayout with id refreshlayout, looked up in the same root as the list, to the
 * list manager, and exposes its listener, its enabled state and its spinner.
 */
package com.lorvovel.shinecon.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.lisenter.RefreshAndLoadMoreLisenter;

/**
 * 带下拉刷新的RecyclerView基类
 */

public abstract class BaseRecycleViewRefreshManager extends BaseRecyclerViewManager {
    /**
     * Assigned only after the superclass constructor has run, and that constructor already calls
     * initAdapter, so initAdapter overrides see this field as null.
     */
    SwipeRefreshLayout refreshLayout;

    public BaseRecycleViewRefreshManager(Activity context) {
        super(context);
        refreshLayout = (SwipeRefreshLayout) context.findViewById(R.id.refreshlayout);
    }

    /**
     * fragment.getView() must already be non-null, so this constructor works only after the
     * fragment's view exists.
     */
    public BaseRecycleViewRefreshManager(Fragment fragment) {
        super(fragment);
        refreshLayout = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.refreshlayout);
    }

    public BaseRecycleViewRefreshManager(View view) {
        super(view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
    }

    public void addRefreshLisenter(RefreshAndLoadMoreLisenter lisenter) {
        refreshLayout.setOnRefreshListener(lisenter);
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void setRefreshing(boolean isOn) {
        refreshLayout.setRefreshing(isOn);
    }

}
