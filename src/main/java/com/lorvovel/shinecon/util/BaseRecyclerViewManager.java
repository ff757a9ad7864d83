/*
 * Sets up a RecyclerView found by id with an adapter from the subclass, a vertical linear layout,
 * a divider and a load animation. It then offers thin wrappers to add items, handle clicks and
 * drive load-more. Each constructor follows the same order: find the view, store the context, call
 * initAdapter, choose the animation, then set the layout manager, decoration and adapter. Because
 * initAdapter runs inside the constructor, subclass fields are not yet assigned when it runs. The
 * scroll callbacks only log, and none of the constructors registers this object as a scroll
 * listener.
 */
package com.lorvovel.shinecon.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.lisenter.RefreshAndLoadMoreLisenter;
import com.lorvovel.shinecon.loadmore.CustomLoadMoreView;

import java.util.List;

/**
 * RecyclerView基类，未将下拉刷新与上拉加载更多抽离
 */

public abstract class BaseRecyclerViewManager<T, k extends BaseViewHolder> extends RecyclerView.OnScrollListener {
    BaseQuickAdapter<T, k> adapter;
    RecyclerView recyclerView;
    protected Context context;

    /**
     * Needs the fragment's view to exist, because getView() is dereferenced.
     */
    public BaseRecyclerViewManager(Fragment fragment) {
        recyclerView = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
        context = fragment.getContext();
        adapter = initAdapter();
        openAnimation(1);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.addItemDecoration(getItenDecoration());
        recyclerView.setAdapter(adapter);
    }

    public BaseRecyclerViewManager(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        context = view.getContext();
        adapter = initAdapter();
        openAnimation(1);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.addItemDecoration(getItenDecoration());
        recyclerView.setAdapter(adapter);
    }

    /**
     * This is the only constructor that passes 3 to openAnimation; the others pass 1.
     */
    public BaseRecyclerViewManager(Activity context) {
        recyclerView = (RecyclerView) context.findViewById(R.id.recyclerview);
        this.context = context;
        adapter = initAdapter();
        openAnimation(3);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.addItemDecoration(getItenDecoration());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Looks up the given id instead of R.id.recyclerview.
     */
    public BaseRecyclerViewManager(Activity context, int viewId) {
        recyclerView = (RecyclerView) context.findViewById(viewId);
        this.context = context;
        adapter = initAdapter();
        openAnimation(1);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.addItemDecoration(getItenDecoration());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requires adapter to be set, so it must run after initAdapter.
     */
    protected void openAnimation(int type) {
        adapter.openLoadAnimation(type);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    protected RecyclerView.ItemDecoration getItenDecoration() {
        // Draws R.drawable.line_list and converts two 10 dp values to pixels for the current
        // screen density.
        return new DividerItemDecoration(context, 0, R.drawable.line_list, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
    }

    public void addList(List<T> list) {
        adapter.addData(list);
    }

    /**
     * Appends at index getItemCount(), after the items the adapter reports.
     */
    public void additem(T item) {
        adapter.add(adapter.getItemCount(), item);
    }

    public void setOnItemClick(BaseQuickAdapter.OnItemClickListener lisenter) {
        adapter.setOnItemClickListener(lisenter);
    }

    /**
     * Called from every constructor before the RecyclerView gets its layout manager, so it must
     * not rely on the RecyclerView being configured or on subclass fields.
     */
    public abstract BaseQuickAdapter<T, k> initAdapter();

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLoadMoreEnable(boolean enable) {
        adapter.setEnableLoadMore(enable);
    }

    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    protected CustomLoadMoreView getLoadMoreView() {
        return new CustomLoadMoreView();
    }

    /**
     * Installs the custom footer first, then attaches the listener to this RecyclerView; in the
     * refresh subclass the same listener type also serves as the pull-to-refresh listener.
     */
    public void addLoadMoreView(RefreshAndLoadMoreLisenter lisenter) {
        adapter.setLoadMoreView(getLoadMoreView());
        adapter.setOnLoadMoreListener(lisenter, getRecyclerView());
    }

    public void addLoadMoreView(BaseQuickAdapter.RequestLoadMoreListener lisenter) {
        adapter.setLoadMoreView(getLoadMoreView());
        adapter.setOnLoadMoreListener(lisenter, getRecyclerView());
    }

    /**
     * Logs only; no paging or other state change happens here.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Log.i("recyclerView", "onScrollStateChanged");
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Log.i("recyclerView", "onScrolled");
    }
}
