/*
 * Shows the discussion list of one community category, with pull-to-refresh, loading the next page
 * at the end of a scroll, and an offline cache. The category comes from the CircleCat parcelable
 * argument, while the cache key uses the string argument id. Every list request uses request code
 * 2 and is answered in onTaskResult. That method clears the list for page 1, adds rows through
 * parseArticleList and caches a non-empty page 1 response. mLoadingMore marks a pending page
 * request; each failure path clears it and moves page back so the same page is requested again.
 */
package com.lorvovel.shinecon.fragment.community;

import android.content.Intent;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baoyz.widget.PullRefreshLayout;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区频道专栏界面
 *
 */
public class NewestFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {


    /**
     * These three are assigned from the layout by NewestFragment_ViewBinding and set to null again
     * by its unbind.
     */
    PullRefreshLayout mRefresh;
    ListView mSquareLv;
    ViewStubCompat mStubError;
    /**
     * 1-based page counter. It is reset to 1 with each new view, on pull-to-refresh and on retry.
     * Results for page 1 replace the list, and results for later pages append to it.
     */
    int page = 1;
    /**
     * True from a request started by scrolling until its response or failure; while it is set,
     * further scrolls send nothing.
     */
    private boolean mLoadingMore;
    private List<CircleBena> mArticleBeanList;
    private CircleListAdapter mSquareListAdapter;
    NetErrorView netErrorView;
    public NewestFragment() {
        // Required empty public constructor
        super(R.layout.fragment_newest);
    }


    @Override
    protected void initView(View inflateView) {
        mRefresh.setRefreshStyle(0);
        // Pull-to-refresh sends page 1 of the list directly under request code 2, skipping request
        // 1.
        mRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String keyword = ((CircleCat) getArguments().getParcelable("CircleCat")).getDiscussType();
                HashMap<String, String> params = new HashMap<>();
                // Resetting page makes onTaskResult clear the old rows before adding the fresh
                // ones.
                page = 1;
                params.put("page", page + "");
                params.put("discuss_type", keyword);
                postProcess(2, "api/community/discusslist", params, false);
            }
        });
        mArticleBeanList = new ArrayList<>();
        mSquareListAdapter = new CircleListAdapter(getActivity(), mArticleBeanList);
        mSquareLv.setAdapter(mSquareListAdapter);
        // A tap opens CircleInfoActivity with the row's id as the id extra.
        mSquareListAdapter.setOnItemClick(new CircleListAdapter.ItemClick() {
            @Override
            public void onItemClick(CircleBena bean) {
                Intent intent = new Intent(getActivity(), CircleInfoActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }

        });
        mSquareLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = view.getLastVisiblePosition();
                    int finalPosition = view.getCount();
                    // Asks for the next page when scrolling stops with the last row visible and no
                    // such request is pending. page increases per request and goes back if it fails.
                    if (finalPosition > 0 && lastVisiblePosition == finalPosition - 1 && !mLoadingMore) {
                        page++;
                        mLoadingMore = true;
                        HashMap<String, String> params = new HashMap<>();
                        String keyword = ((CircleCat) getArguments().getParcelable("CircleCat")).getDiscussType();
                        params.put("discuss_type", keyword);
                        params.put("page", page + "");
                        postProcess(2, "api/community/discusslist", params, page == 1 ? true : false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A view made again for this page starts with an empty list, so paging starts over too.
        page = 1;
        initData();
    }

    /**
     * When online, request 1 runs first and its result starts request 2 (the list). When offline,
     * the cached "CircleList" + id JSON is shown, or the error stub if there is no cache.
     */
    public void initData() {
        // getTime(1) sends request 1, and its result in onTaskResult then sends the first list
        // request.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            // The error stub is inflated only here, so netErrorView stays null when the fragment
            // starts online.
            if (SharePreferenceUtil.getString(getContext(), "CircleList" + getArguments().getString("id"), "").isEmpty()) {
                netErrorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                netErrorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error", true);
            } else {
                initIndex();
            }
        }

    }

    /**
     * Replays a cached response through the same parser as live data; a cached string that is not
     * valid JSON is caught and leaves the list unchanged.
     */
    private void initIndex() {
        String articleListStr = SharePreferenceUtil.getString(getContext(), "CircleList" + getArguments().getString("id"), "");
        if (!articleListStr.isEmpty()) {
            try {
                JSONObject object = new JSONObject(articleListStr);
                parseArticleList(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends rows and never clears the list; callers clear it first when replacing. Any exception
     * is caught here, such as getInt on a missing ret key or a null array when data is absent. In
     * that case setRefreshing(false) is skipped and the caller never sees the error.
     */
    private void parseArticleList(JSONObject object) {
        try {
            int code = object.getInt("ret");
            // With ret 0, each element of data becomes one CircleBena; for example, 10 elements
            // add 10 rows, and the adapter is notified only when the list is not empty.
            if (code == 0) {
                JSONArray jsonArray = object.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.optString("id");
                    String title = jsonObject.optString("title");
                    String info = jsonObject.optString("info");
                    String readNum = jsonObject.optString("read_num");
                    String likesNum = jsonObject.optString("likes_num");
                    String publicTime = jsonObject.optString("public_time");
                    String commentNum = jsonObject.optString("comment_num");
                    CircleBena bena = new CircleBena(id, title, info, readNum, likesNum, publicTime, commentNum);
                    mArticleBeanList.add(bena);
                }
                if (mArticleBeanList.size() > 0) {
                    mSquareListAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero ret shows the server's resInfo text, and the spinner still stops
                // below.
                ToastUtil.toastShortShow(getContext(), object.optString("resInfo"));
            }
            mRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Any result hides the error view, if it has been inflated.
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
        if (1 == resultData.getRequestCode()) {
            String keyword = ((CircleCat) getArguments().getParcelable("CircleCat")).getDiscussType();
            HashMap<String, String> params = new HashMap<>();
            params.put("discuss_type", keyword);
            // This first list request carries no page parameter, while page already reads 1 from
            // initView.
            postProcess(2, "api/community/discusslist", params, true);
        } else if (2 == resultData.getRequestCode()) {
            // The flag is read before it is cleared, so the rollback below knows whether this
            // response answers a request started by scrolling.
            boolean loadingMore = mLoadingMore;
            mLoadingMore = false;
            if (page == 1) {
                mArticleBeanList.clear();
            }
            try {
                JSONObject res = new JSONObject(resultData.getResult());
                parseArticleList(res);
                // A scroll request answered with a ret other than 0 moves page back, for example
                // from 3 to 2, so the next scroll asks for page 3 again; a missing ret counts as a
                // failure through the -1 default.
                if (loadingMore && res.optInt("ret", -1) != 0) {
                    page--;
                }
                // Only page 1 is cached, so a start without network shows only the first page.
                if (page == 1 && mArticleBeanList.size() > 0) {
                    SharePreferenceUtil.putString(getContext(), "CircleList" + getArguments().getString("id"), res.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (loadingMore) {
                    page--;
                }
                mSquareListAdapter.notifyDataSetChanged();
                mRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        if (2 == requestCode && mLoadingMore) {
            page--;
            mLoadingMore = false;
        }
    }

    @Override
    public void onTaskFail(ResultError error) {
        // Moves back any pending page request whatever the request code.
        super.onTaskFail(error);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        if (mLoadingMore) {
            page--;
            mLoadingMore = false;
        }
    }

    @Override
    public void netErrorViewRefresh() {
        netErrorView.setVisibility(View.GONE);
        String keyword = ((CircleCat) getArguments().getParcelable("CircleCat")).getDiscussType();
        HashMap<String, String> params = new HashMap<>();
        page = 1;
        params.put("page", page + "");
        params.put("discuss_type", keyword);
        postProcess(2, "api/community/discusslist", params, false);
    }
}
