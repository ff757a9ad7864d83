// Stands in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: a RecyclerView adapter over a list, with a load-more footer.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int LOADING_VIEW = 0x00000222;

    private final int layoutResId;
    private List<T> data;

    private OnItemClickListener onItemClickListener;

    private RequestLoadMoreListener requestLoadMoreListener;
    private RecyclerView recyclerView;
    /**
     * Starts null here, whereas the library starts with a SimpleLoadMoreView, so setLoadMoreView
     * must come before setOnLoadMoreListener or any footer bind.
     */
    private LoadMoreView loadMoreView;
    private boolean enableLoadMore;
    private boolean loadMoreEndGone;

    private int animationType;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void addData(List<T> newData) {
        int start = data.size();
        data.addAll(newData);
        if (start == 0) {
            // the list may have been cleared without a notice: rebind it all
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    /** Replaces the list; paging, if on, opens again (an earlier loadMoreEnd is undone). */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        if (requestLoadMoreListener != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            enableLoadMore = true;
            loadMoreEndGone = false;
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /** 1 fades rows in, any other type slides them up from below. */
    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** Turns paging on; the listener is called when the footer comes into view. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.requestLoadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        enableLoadMore = true;
        loadMoreEndGone = false;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        if (enable && loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            loadMoreEndGone = false;
        }
        enableLoadMore = enable;
        notifyDataSetChanged();
    }

    /** The page asked for has arrived: the next footer bind asks for one more. */
    public void loadMoreComplete() {
        setFooterStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void loadMoreFail() {
        setFooterStatus(LoadMoreView.STATUS_FAIL);
    }

    /** No more pages: with gone the footer goes away, else it says so. */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreView == null) {
            return;
        }
        boolean shown = getLoadMoreViewCount() == 1;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        loadMoreEndGone = gone;
        if (shown && gone) {
            notifyItemRemoved(data.size());
        } else if (shown) {
            notifyItemChanged(data.size());
        }
    }

    private void setFooterStatus(int status) {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.setLoadMoreStatus(status);
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(data.size());
        }
    }

    private int getLoadMoreViewCount() {
        if (requestLoadMoreListener == null || !enableLoadMore || loadMoreEndGone || data.isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= data.size() ? LOADING_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW) {
            final K holder = (K) new BaseViewHolder(loadMoreView.createView(parent));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failed page is asked for again when the footer is tapped.
                    if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(data.size());
                    }
                }
            });
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Always a plain BaseViewHolder cast to K, whereas the library builds the adapter's own
        // BaseViewHolder subclass by reflection when K names one.
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (onItemClickListener != null && position >= 0 && position < data.size()) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                // Posted: the listener usually changes the data, which is not allowed during layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestLoadMoreListener != null) {
                            requestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            }
            loadMoreView.convert(holder);
            return;
        }
        convert(holder, data.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // The footer spans the whole row.
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == LOADING_VIEW ? gridManager.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animationType == 0 || holder.getItemViewType() == LOADING_VIEW || position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        View view = holder.itemView;
        // In the library 2 scales rows in and 4 and 5 slide them in from the left and right; here
        // those, like 3, slide up.
        Animator animator = animationType == 1
                ? ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                : ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
        animator.setDuration(300);
        animator.start();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
