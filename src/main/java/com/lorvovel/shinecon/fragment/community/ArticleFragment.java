/*
 * Shows one topic's articles with pull-to-refresh, load-more on scroll and upvoting. A full load
 * first asks for a timestamp, and its reply starts page 1 of the list. Each list reply clears the
 * rows on page 1 and then appends. A non-empty first page is cached as raw JSON, so a start
 * without network can rebuild the list. Upvote replies update the clicked bean in place and redraw
 * only its row. A failed load-more steps the page back so the next scroll asks again. A login
 * event reloads the list.
 */
package com.lorvovel.shinecon.fragment.community;

import android.content.Intent;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.baoyz.widget.PullRefreshLayout;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.fragment.video.CategoryBean;
import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.ui.user.LoginedEvent;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题文章列表：ArticleActivity 中一个话题的文章（api/community/articlelist，cat_id 为话题 id）。
 * 参数 "ArticleBean" 是该话题的 CategoryBean；缓存键为 "ArticleList" + 话题 id。
 * 请求码：1 时间戳，2 列表页，5 点赞。
 */
public class ArticleFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    @BindView(R.id.refresh)
    PullRefreshLayout mRefresh;
    @BindView(R.id.square_lv)
    ListView mSquareLv;
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;
    NetErrorView netErrorView;

    /**
     * page is the page last asked for, starting at 1. Load-more raises it before the request, and
     * the failure handlers lower it again.
     */
    int page = 1;
    /**
     * True while a scroll-triggered page request is pending. The failure handlers step page back
     * only when it is set.
     */
    boolean loadingMore;
    /**
     * The topic id from the arguments. It selects both the list request and the cache entry.
     */
    String catId;
    private List<ArticleBean> mArticleBeanList;
    private SquareListAdapter mSquareListAdapter;
    /**
     * Holds the clicked article's state before the upvote request, and the server's new state
     * after a successful reply.
     */
    int upvoteState;
    /**
     * The article whose thumb was clicked last. The upvote reply writes its result into this
     * object.
     */
    ArticleBean mArticleBean;

    public ArticleFragment() {
        super(R.layout.fragment_article);
    }

    @Override
    protected void initView(View view) {
        // Pairs with the unregister call in onDestroy, so login events reach the fragment between
        // the two calls.
        EventBus.getDefault().register(this);
        // If the "ArticleBean" argument is missing, categoryBean is null and getId throws a
        // NullPointerException.
        CategoryBean categoryBean = getArguments().getParcelable("ArticleBean");
        catId = categoryBean.getId();
        mRefresh.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        mRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets to page 1 and asks for the list directly, without the
                // timestamp step. The page-1 reply then replaces the rows.
                page = 1;
                postProcess(2, "api/community/articlelist", getListParams(), true);
            }
        });

        // The list starts empty, and rows appear only after a reply or the cached JSON is parsed.
        mArticleBeanList = new ArrayList<>();
        // 话题界面的列表，不显示文章标签
        mSquareListAdapter = new SquareListAdapter(getActivity(), mArticleBeanList, true);
        mSquareLv.setAdapter(mSquareListAdapter);
        mSquareListAdapter.setArticleClick(new SquareListAdapter.ArticleClick() {
            @Override
            public void click(ArticleBean articleBean) {
                Intent intent = new Intent(getActivity(), ArticleInfoCopyActivity.class);
                // The detail screen receives only the article id, under the "articleId" extra.
                intent.putExtra("articleId", articleBean.getId());
                startActivity(intent);
            }
        });
        mSquareListAdapter.setThumbClick(new SquareListAdapter.ThumbClick() {
            @Override
            public void click(ArticleBean articleBean) {
                mArticleBean = articleBean;
                HashMap<String, String> map = new HashMap<>();
                map.put("id", mArticleBean.getId());
                map.put("upvote_type", "1");
                // The state is read at click time, so the op matches the row as it is shown now.
                upvoteState = mArticleBean.getUpvoteState();
                map.put("op", upvoteState == 1 ? "del" : "add");       //1取消点赞 0点赞
                // The token is read at click time, so a token saved after login is used without
                // recreating the fragment.
                map.put("access_token", SPUtil.getString("access_token"));
                postProcess(5, "api/community/upvote", map, true);
            }
        });
        mSquareLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // page is raised before the request, and a failure lowers it again. For
                    // example, at page 2, reaching the end asks for page 3, and if that fails page
                    // goes back to 2.
                    loadingMore = true;
                    page++;
                    // The reply is appended rather than replacing the rows, because the reply
                    // handler clears the list only when page is 1.
                    postProcess(2, "api/community/articlelist", getListParams(), false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        initData();
    }

    /**
     * Built from the current catId and page, so callers must set page first. For example, page 3
     * gives cat_id set to the topic id and page set to "3".
     */
    private HashMap<String, String> getListParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", catId);
        map.put("page", page + "");
        return map;
    }

    public void initData() {
        // With a network, the timestamp-then-list chain runs. Without one, the cached JSON is
        // shown if there is any, and otherwise the error view.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else if (SharePreferenceUtil.getString(getContext(), "ArticleList" + catId, "").isEmpty()) {
            // Inflating replaces the stub in its parent, so inflate must not be called a second
            // time on the same stub.
            netErrorView = (NetErrorView) mStubError.inflate();
            mStubError.setVisibility(View.VISIBLE);
            netErrorView.setNetErrorViewLisenter(this);
            SPUtil.saveboolean("net_error", true);
        } else {
            initIndex();
        }
    }

    private void initIndex() {
        // Reads the page-1 JSON saved by the last successful list reply and parses it again,
        // clearing the current rows first.
        String json = SharePreferenceUtil.getString(getContext(), "ArticleList" + catId, "");
        if (!json.isEmpty()) {
            try {
                mArticleBeanList.clear();
                parseArticleList(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseArticleList(JSONObject result) {
        try {
            // ret must be 0. If ret is missing or not a number, getInt throws, the catch only logs
            // it, and setRefreshing(false) is skipped.
            if (0 == result.getInt("ret")) {
                // optJSONArray gives null when data is absent or not an array. The loop then
                // throws, and the outer catch logs it.
                JSONArray jsonArray = result.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Missing keys become empty strings through optString and 0 through optInt, so
                    // a row without upvote_state counts as not upvoted.
                    ArticleBean articleBean = new ArticleBean(jsonObject.optString("id"),
                            jsonObject.optString("title"),
                            jsonObject.optString("info"),
                            jsonObject.optString("cover"),
                            jsonObject.optString("read_num"),
                            jsonObject.optString("likes_num"),
                            jsonObject.optString("public_time"),
                            jsonObject.optString("author"),
                            jsonObject.optString("headimg"),
                            jsonObject.optInt("upvote_state"),
                            jsonObject.optString("comment_num"),
                            jsonObject.optString("article_tag")
                    );
                    mArticleBeanList.add(articleBean);
                }
                // Rows are only appended here, and callers clear the list first when page 1 should
                // replace it.
                mSquareListAdapter.notifyDataSetChanged();
            } else {
                // Any non-zero ret shows the server's resInfo text and adds no rows.
                ToastUtil.toastShortShow(getContext(), result.optString("resInfo"));
            }
            // Stops the refresh spinner both on success and on a server-side failure.
            mRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Every reply hides the error view, an upvote reply included.
        if (netErrorView != null)
            netErrorView.setVisibility(View.GONE);
        if (1 == resultData.getRequestCode()) {
            // The timestamp reply's body is not read; it only starts the list request for page 1.
            page = 1;
            postProcess(2, "api/community/articlelist", getListParams(), true);
        } else if (2 == resultData.getRequestCode()) {
            loadingMore = false;
            // Clearing comes before parsing, so a page-1 reply replaces the rows while later pages
            // append. For example, page 2 with 10 rows shown and 10 new ones gives 20.
            if (page == 1) {
                mArticleBeanList.clear();
            }
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                parseArticleList(jsonObject);
                // Only a non-empty first page is cached, so an empty reply never overwrites the
                // last good copy.
                if (page == 1 && mArticleBeanList.size() > 0) {
                    SharePreferenceUtil.putString(getContext(), "ArticleList" + catId, jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (5 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                // ret 0 carries the new state and count in data, and only the row with this
                // article's id is redrawn.
                if (0 == jsonObject.optInt("ret")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    upvoteState = data.optInt("upvote_state");
                    mArticleBean.setUpvoteState(upvoteState);
                    // upvote_num is read as a number and stored as text, which matches the string
                    // type of likesNum.
                    mArticleBean.setLikesNum(data.optInt("upvote_num") + "");
                    mSquareListAdapter.updateSingleRowCopy(mSquareLv, mArticleBean.getId());
                    ToastUtil.toastShortShow(getActivity(), data.optString("msg"));
                } else if (-1 == jsonObject.optInt("ret")) {
                    ToastUtil.toastShortShow(getActivity(), jsonObject.optString("resInfo"));
                    if (SPUtil.getString("uid").isEmpty()) {
                        startActivity(new Intent(getActivity(), isChina() ? LoginActivity.class : LoginActivityEN.class));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Steps page back only after a failed load-more of page 2 or above, so page never drops
        // below 1. For example, a failed page 3 leaves page at 2, and the next scroll asks for 3
        // again.
        if (requestCode == 2 && loadingMore && page > 1) {
            page--;
        }
        loadingMore = false;
        // The error view exists only if initData inflated the stub, which is why the null check is
        // needed.
        if (netErrorView != null)
            netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskFail(ResultError resultError) {
        super.onTaskFail(resultError);
        // Uses the same rollback as onNetWorkError, keyed on the failed request's code.
        if (resultError.getCode() == 2 && loadingMore && page > 1) {
            page--;
        }
        loadingMore = false;
        if (netErrorView != null)
            netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void netErrorViewRefresh() {
        // Retrying from the error view reloads page 1 directly, without the timestamp step.
        netErrorView.setVisibility(View.GONE);
        page = 1;
        postProcess(2, "api/community/articlelist", getListParams(), false);
    }

    @Subscribe
    public void loginedRefresh(LoginedEvent loginedEvent) {
        // A login event repeats the online reload chain, or shows the cached list again when there
        // is no network.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            initIndex();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event bus keeps a reference to each registered subscriber, so without this call it
        // would still hold the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
