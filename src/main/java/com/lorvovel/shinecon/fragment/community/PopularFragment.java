/*
 * Shows a pageable list of community discussions from api/community/discusslist, filtered by the
 * discuss type of the "CircleCat" argument. initView wires up pull-to-refresh, row taps and
 * scroll-to-bottom paging, then calls initData. When online, initData calls getTime(1), and a
 * result with request code 1 starts the list request. When offline, it shows the cached page-one
 * response, or inflates an error view if nothing is cached. Every list response arrives as request
 * code 2 in onTaskResult, which clears rows for page 1, appends parsed rows and caches non-empty
 * first pages. The shared page and loadingMore fields tie the scroll listener to the result and
 * failure handlers.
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
 * Lists discussions for the CircleCat passed in the arguments under "CircleCat". The latest
 * successful list response is cached under "CircleList" + id so the list can be shown offline.
 */
public class PopularFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {

    PullRefreshLayout mRefresh;

    ListView mSquareLv;

    ViewStubCompat mStubError;

    /**
     * Rows shown by the adapter; they are only ever cleared or appended in place, each followed by
     * notifyDataSetChanged.
     */
    private List<CircleBena> mArticleBeanList;

    private CircleListAdapter mSquareListAdapter;

    /**
     * Last page number requested. Refresh, retry and initView reset it to 1, the scroll listener
     * raises it, and the handlers only step it back while it is above 1, so it never drops below
     * 1.
     */
    int page = 1;

    /**
     * True while a scroll-triggered next-page request is pending. It blocks further scroll loads
     * and tells the result and failure handlers to consider rolling page back.
     */
    boolean loadingMore = false;

    /**
     * Stays null until the offline path with an empty cache inflates the stub, which is why the
     * handlers null-check it.
     */
    NetErrorView netErrorView;

    public PopularFragment() {
        super(R.layout.fragment_popular);
    }

    @Override
    protected void initView(View view) {

        mRefresh.setRefreshStyle(0);
        mRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CircleCat circleCat = getArguments().getParcelable("CircleCat");
                final String dicusstype = circleCat.getDiscussType();
                HashMap<String, String> param = new HashMap<>();
                // Resetting to 1 makes onTaskResult treat the reply as a first page, so it clears
                // the old rows instead of appending and may rewrite the offline cache.
                page = 1;
                param.put("page", page + "");
                param.put("discuss_type", dicusstype);
                postProcess(2, "api/community/discusslist", param, false);
            }
        });

        mArticleBeanList = new ArrayList<>();
        mSquareListAdapter = new CircleListAdapter(getActivity(), mArticleBeanList);
        mSquareLv.setAdapter(mSquareListAdapter);
        mSquareListAdapter.setOnItemClick(new CircleListAdapter.ItemClick() {
            @Override
            public void onItemClick(CircleBena bena) {
                Intent intent = new Intent(getActivity(), CircleInfoActivity.class);
                // Only the discussion id is passed; CircleInfoActivity receives it under "id".
                intent.putExtra("id",bena.getId());
                startActivity(intent);
            }
        });

        mSquareLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // load the next page once scrolling stops at the last item
                if (scrollState == 0 && !loadingMore && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    // The page is raised before the request so onTaskResult sees page > 1 and
                    // appends; for example, with page 1 shown, reaching the bottom requests page
                    // 2.
                    page++;
                    loadingMore = true;
                    HashMap<String, String> param = new HashMap<>();
                    CircleCat circleCat = getArguments().getParcelable("CircleCat");
                    param.put("discuss_type", circleCat.getDiscussType());
                    param.put("page", page + "");
                    // page is at least 2 at this point, because it never drops below 1 before the
                    // increment, so false is always passed here.
                    postProcess(2, "api/community/discusslist", param, page == 1 ? true : false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // A view made again for this page starts with an empty list, so paging starts over too.
        page = 1;
        initData();
    }

    public void initData() {
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            // The cache key is built from the string argument "id", not from the CircleCat
            // parcelable that selects the request.
            if (SharePreferenceUtil.getString(getContext(), "CircleList" + getArguments().getString("id"), "").isEmpty()) {
                netErrorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                netErrorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error",true);
            } else {
                // Offline with a cached response, the saved first page is shown and no request is
                // made.
                initIndex();
            }
        }
    }

    private void initIndex() {
        // Same key that onTaskResult writes, so only a page-one response with at least one row is
        // ever read back here.
        String str=SharePreferenceUtil.getString(getContext(),"CircleList" + getArguments().getString("id"),"");
        if (!str.isEmpty()){
            // A malformed cached string is only logged, leaving the list empty.
            try {
                JSONObject jsonObject = new JSONObject(str);
                parseArticleList(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseArticleList(JSONObject jsonObject) {
        try {
            // getInt throws if "ret" is missing or not numeric; the catch below then logs it and
            // the refresh spinner is left as it was.
            if (jsonObject.getInt("ret") == 0) {
                JSONArray jsonDataList = jsonObject.optJSONArray("data");
                // Rows are appended, never replaced; callers that want a fresh list clear it
                // first. optString turns any missing field into an empty string rather than
                // failing.
                for (int i = 0; i < jsonDataList.length(); i++) {
                    JSONObject dataItem = jsonDataList.getJSONObject(i);
                    String id = dataItem.optString("id");
                    String title = dataItem.optString("title");
                    String info = dataItem.optString("info");
                    String read_num = dataItem.optString("read_num");
                    String likes_num = dataItem.optString("likes_num");
                    String public_time = dataItem.optString("public_time");
                    String comment_num = dataItem.optString("comment_num");

                    CircleBena articleBean = new CircleBena(id, title, info, read_num, likes_num, public_time, comment_num);
                    mArticleBeanList.add(articleBean);
                }
                if (mArticleBeanList.size() > 0) {
                    mSquareListAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero ret adds no rows and shows the server's resInfo text instead.
                ToastUtil.toastShortShow(getContext(), jsonObject.optString("resInfo"));
            }
            // Stops the pull-to-refresh spinner for both success and server error, but not when
            // parsing threw first.
            mRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);
        // Any successful result hides an inflated error view, even one for an earlier failed
        // request.
        if (null != netErrorView)
            netErrorView.setVisibility(View.GONE);
        if (1 == data.getRequestCode()) {
            CircleCat circleCat = getArguments().getParcelable("CircleCat");
            final String dicusstype = circleCat.getDiscussType();
            HashMap<String, String> param = new HashMap<>();
            param.put("discuss_type", dicusstype);
            // This first request sends only discuss_type, with no page parameter.
            postProcess(2, "api/community/discusslist", param, true);
        } else if (2 == data.getRequestCode()) {
            // Captured before the flag is cleared, so the rollback check below still knows whether
            // this reply answered a scroll-triggered load.
            boolean wasLoadingMore = loadingMore;
            loadingMore = false;
            if(page == 1){
                mArticleBeanList.clear();
                mSquareListAdapter.notifyDataSetChanged();
            }
            // The row count before parsing lets the check below tell whether this page added
            // anything.
            int oldSize = mArticleBeanList.size();
            try {
                JSONObject jsonObject=new JSONObject(data.getResult());
                parseArticleList(jsonObject);
                // Only a first page with rows is cached, so an empty or failed refresh never
                // overwrites a good offline copy.
                if (page == 1 && mArticleBeanList.size() > 0){
                    SharePreferenceUtil.putString(getContext(),"CircleList" + getArguments().getString("id"),jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mRefresh.setRefreshing(false);
            }
            // When a next page adds no rows, page steps back so the next scroll retries it. For
            // example, page 3 is shown, scrolling requests 4, nothing comes back, and page returns
            // to 3.
            if (wasLoadingMore && page > 1 && mArticleBeanList.size() == oldSize) {
                page--;
            }
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        if (null != netErrorView) {
            netErrorView.setVisibility(View.VISIBLE);
        }
        if (null != mRefresh) {
            mRefresh.setRefreshing(false);
        }
        // Rolls back a failed next-page load, so that with page 2 failing, page returns to 1 and
        // the next scroll asks for 2 again.
        if (loadingMore) {
            loadingMore = false;
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void onTaskFail(ResultError error) {
        super.onTaskFail(error);
        if (null != netErrorView)
            netErrorView.setVisibility(View.VISIBLE);
        if (null != mRefresh) {
            mRefresh.setRefreshing(false);
        }
        // Same rollback as onNetWorkError, so a failed scroll load is retried with the same page
        // number.
        if (loadingMore) {
            loadingMore = false;
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void netErrorViewRefresh() {
        // netErrorView is non-null here, because this listener is registered only right after the
        // stub is inflated.
        netErrorView.setVisibility(View.GONE);
        CircleCat circleCat = getArguments().getParcelable("CircleCat");
        final String dicusstype = circleCat.getDiscussType();
        HashMap<String, String> param = new HashMap<>();
        param.put("discuss_type", dicusstype);
        page = 1;
        param.put("page", page + "");
        postProcess(2, "api/community/discusslist", param, false);
    }
}
