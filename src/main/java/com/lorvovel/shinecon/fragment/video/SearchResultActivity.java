/*
 * Shows paged search results for a keyword in a vertical list and loads the next page when the
 * user scrolls to the end. The keyword and the start page come from the launching Intent.
 * searchProcess posts a request with request code 2. The result, network-error and failure
 * callbacks then either parse the reply into the list the adapter shares, or step the page counter
 * back. isLoadingMore and isLastPage gate the scroll-triggered loads. Tapping the retry area
 * restarts from page 1, and tapping a row opens VideoDetailActivity.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity{

    @BindView(R.id.search_result_lv)
    RecyclerView mSearchResultLv;
    @BindView(R.id.null_search)
    TextView mNullSearch;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.loading)
    TextView mLoading;
    @BindView(R.id.ll_down)
    LinearLayout mLlDown;


    private SearchResultAdapter searchResultAdapter;
    private SearchResultBean searchResultBean;
    /**
     * The same list object is handed to the adapter, so rows change only by adding to or clearing
     * this list and then calling notifyDataSetChanged.
     */
    private List<SearchResultBean>searchResultBeanList =new ArrayList<>();
    private String searchString;
    /**
     * Holds the page last requested. It is raised before a load-more request and lowered by one
     * when that request fails, never below 1.
     */
    private int page;
    /**
     * True while a load-more request is pending. The scroll listener sets it and every callback
     * for request 2 clears it, so repeated idle events send only one request.
     */
    private boolean isLoadingMore;
    /**
     * Set once a page comes back with an empty array. It stops further load-more requests until
     * the retry tap resets it.
     */
    private boolean isLastPage;



    public SearchResultActivity() {
        super(R.layout.activity_search_result);
    }

    @Override
    public void initView() {
        mSearchResultLv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the first request is sent, because onTaskResult calls
        // notifyDataSetChanged on it and initEvent sets its item listener.
        searchResultAdapter = new SearchResultAdapter(this, searchResultBeanList);
        mSearchResultLv.setAdapter(searchResultAdapter);
        initData();
        initEvent();
    }

    public void initData(){
        Intent intent = getIntent();
        searchString = intent.getStringExtra("search_string");
        // A missing page extra defaults to 1, which makes the first response replace the list
        // contents instead of appending to them.
        page = intent.getIntExtra("page", 1);
        searchProcess(searchString, page);
    }

    public void searchProcess(String searchString, int page) {
        HashMap<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("op", "do");
        keyMap.put("kw", searchString);
        // Parameters travel as strings, so page 3 is sent as "3".
        keyMap.put("page", page+"");
        // Request code 2 is what onTaskResult, onNetWorkError and onTaskFail check to recognise
        // search replies.
        postProcess(2, "api/play/search", keyMap, true);
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        if (2 == resultData.getRequestCode()) {
            // Cleared first, whatever this reply holds, so a later scroll can ask again.
            isLoadingMore = false;
            boolean loaded = false;
            // Page 1 means a fresh search or a retry, so old rows are dropped before new ones are
            // appended.
            if (page == 1) {
                searchResultBeanList.clear();
            }
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                // A ret of 0 marks success. Any other value leaves loaded false, which leads to
                // the page step-back below.
                if (0 == jsonObject.optInt("ret")) {
                    mLlDown.setVisibility(View.GONE);
                    // Items sit under data.data. getJSONObject and getJSONArray throw when a key
                    // is missing, which lands in the catch with loaded still false.
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray arr = dataObj.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // optString yields an empty string for absent keys, so a partial entry
                        // still becomes a bean.
                        String id = obj.optString("id");
                        String title = obj.optString("title");
                        String poster = obj.optString("poster");
                        String star = obj.optString("star");
                        String quality = obj.optString("quality");
                        searchResultBean = new SearchResultBean(id, title, poster, star, quality);
                        searchResultBeanList.add(searchResultBean);
                    }
                    // An empty page ends paging. For example, if page 4 returns [], the scroll
                    // listener never asks for page 5.
                    if (arr.length() == 0) {
                        isLastPage = true;
                    }
                    // The empty-result text is hidden only when the first page brings rows; later
                    // pages never touch it.
                    if (page == 1) {
                        if (searchResultBeanList.size() != 0) {
                            mNullSearch.setVisibility(View.GONE);
                        }
                    }
                    searchResultAdapter.notifyDataSetChanged();
                    loaded = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On failure the counter steps back so the next scroll to the end asks for the same
            // page. For example, if page 3 fails, page becomes 2 and the next load-more sends 3
            // again. Page 1 is never lowered.
            if (!loaded && page > 1) {
                page -= 1;
            }
        }
    }

    public void initEvent(){
        mLlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner and the loading message, then restarts at page 1 with
                // both paging flags reset, so onTaskResult clears the list before filling it.
                mProgress.setVisibility(View.VISIBLE);
                mLoading.setText("正在加载中。。。");
                page=1;
                isLastPage = false;
                isLoadingMore = false;
                searchProcess(searchString, page);
            }
        });

        searchResultAdapter.setItemClickListener(new SearchResultAdapter.ItemClickListener() {
            @Override
            public void gotoInfo(SearchResultBean searchResultBean) {
                // Passes the item's id and poster URL as extras to the detail screen.
                Intent intent=new Intent(SearchResultActivity.this,VideoDetailActivity.class);
                intent.putExtra("video_id",searchResultBean.getId());
                intent.putExtra("video_poster",searchResultBean.getPoster());
                startActivity(intent);
            }
        });

        mSearchResultLv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading is checked only when scrolling settles, not on every scroll frame.
                if(newState== RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisiblePositionPosition = -1;
                    if (layoutManager instanceof LinearLayoutManager) {
                        // With any other layout manager the position stays -1, so nothing loads.
                        lastVisiblePositionPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }

                    // An empty list (no visible item) asks for nothing.
                    if (!isLoadingMore && !isLastPage && lastVisiblePositionPosition != -1 && lastVisiblePositionPosition == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                        // The flag is set before the request so idle events while it is pending
                        // skip this branch.
                        isLoadingMore = true;
                        page+=1;
                       searchProcess(searchString,page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onNetWorkError(int requestId) {
        super.onNetWorkError(requestId);
        // Only the search request changes paging state. The step-back matches onTaskResult, so the
        // failed page is fetched again on the next scroll to the end.
        if (requestId == 2) {
            isLoadingMore = false;
            if (page > 1) {
                page -= 1;
            }
        }
    }

    @Override
    public void onTaskFail(ResultError error) {
        super.onTaskFail(error);
        // Here the failure is matched by the error's code being 2, followed by the same reset and
        // step-back.
        if (error.getCode() == 2) {
            isLoadingMore = false;
            if (page > 1) {
                page -= 1;
            }
        }
    }

}
