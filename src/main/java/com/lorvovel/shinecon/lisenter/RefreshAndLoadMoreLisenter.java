/*
 * Both callbacks have empty bodies, so this object can be registered as both the swipe-refresh and
 * the load-more listener and does nothing until a subclass overrides them.
 */
package com.lorvovel.shinecon.lisenter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class RefreshAndLoadMoreLisenter implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    //刷新
    @Override
    public void onRefresh() {

    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {

    }
}
