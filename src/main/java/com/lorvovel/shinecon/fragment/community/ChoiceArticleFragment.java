/*
 * Shows the community article list in a pull-to-refresh ListView, loads pages from
 * api/community/articlelist with cat_id 0, and toggles upvotes through api/community/upvote. Every
 * server reply comes back through onTaskResult, which branches on the request code: 1 starts a
 * page-1 load, 2 carries a list page, and 5 carries an upvote reply. The page field decides
 * whether a list reply replaces or extends mArticleBeanList, which the adapter reads directly. The
 * last good list reply is kept in shared preferences under "ArticleList0" so the list can be
 * rebuilt offline, and a login event on EventBus reloads it.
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

public class ChoiceArticleFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    @BindView(R.id.refresh)
    PullRefreshLayout mRefresh;
    @BindView(R.id.square_lv)
    ListView mSquareLv;
    /**
     * The 1-based page of the latest list request. A reply for page 1 clears the list before
     * parsing, and any higher page appends to it.
     */
    int page = 1;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ArticleBean> mArticleBeanList;
    private SquareListAdapter mSquareListAdapter;
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;
    /**
     * Stays null unless initData inflates the error stub, which happens only when offline with no
     * cached list, so each visibility toggle checks for null first.
     */
    NetErrorView netErrorView;
    /**
     * Holds the tapped article's state before the request, then the server's upvote_state from the
     * reply.
     */
    int upvoteState;
    /**
     * Holds the article whose thumb was tapped last. The upvote reply is applied to this one, and
     * further taps are ignored until that reply or a failure arrives.
     */
    ArticleBean mArticleBean;
    /**
     * Set when an upvote request goes out. It is cleared by the code 5 reply, by a code 5 network
     * error, or by any task failure.
     */
    private boolean mUpvotePending;
    public ChoiceArticleFragment() {
        // Required empty public constructor
        super(R.layout.fragment_article);
    }

    @Override
    protected void initView(View view) {
        // EventBus throws when one subscriber registers twice, so this check avoids that if
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
       mRefresh.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        mRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //refresh data here
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("cat_id", "0");
                // Pulling down always restarts at page 1, so the reply handler drops the old rows
                // before adding new ones.
                page = 1;
                stringStringHashMap.put("page", page + "");
                postProcess(2, "api/community/articlelist", stringStringHashMap, true);
            }
        });

        mArticleBeanList = new ArrayList<>();
        mSquareListAdapter = new SquareListAdapter(getActivity(), mArticleBeanList, false);
        mSquareLv.setAdapter(mSquareListAdapter);
        mSquareListAdapter.setArticleClick(new SquareListAdapter.ArticleClick() {
            @Override
            public void click(ArticleBean articleBean) {
              // The detail screen receives only the article id, under the key "articleId".
              Intent intent = new Intent(getActivity(), ArticleInfoCopyActivity.class);
                intent.putExtra("articleId",articleBean.getId());
                startActivity(intent);
            }
        });
        mSquareListAdapter.setThumbClick(new SquareListAdapter.ThumbClick() {
            @Override
            public void click(ArticleBean articleBean) {
                if (mUpvotePending) {
                    return;
                }
                mUpvotePending = true;
                mArticleBean = articleBean;
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("id", mArticleBean.getId());
                stringStringHashMap.put("upvote_type", "1");
                // An article with state 1 gets op del, and any other value gets add, so a state of
                // 0 sends add.
                upvoteState = mArticleBean.getUpvoteState();
                stringStringHashMap.put("op", upvoteState == 1 ? "del" : "add");       //1取消点赞 0点赞
                stringStringHashMap.put("access_token", SPUtil.getString("access_token"));
                postProcess(5, "api/community/upvote", stringStringHashMap, true);
            }
        });
        mSquareLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // For example, with 20 rows loaded, stopping with index 19 visible moves
                        // page from 1 to 2 and requests it. This repeats each time scrolling
                        // settles on the last row.
                        page++;
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("page", page + "");
                        stringStringHashMap.put("cat_id", "0");
                        postProcess(2, "api/community/articlelist", stringStringHashMap, page == 1 ? true : false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        initData();
    }

    public void initData() {
        // There are three cases: online starts a fresh load, offline with no cache shows the error
        // view, and offline with a cache rebuilds the list from it.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else if(SharePreferenceUtil.getString(getContext(), "ArticleList" + 0,"").isEmpty()) {
            // The stub is inflated here, and the fragment registers as its refresh listener.
            netErrorView = (NetErrorView) mStubError.inflate();
            mStubError.setVisibility(View.VISIBLE);
            netErrorView.setNetErrorViewLisenter(this);
            SPUtil.saveboolean("net_error", true);
        }else {
            initIndex();
        }
    }
    /**
     * Rebuilds the list from the cached JSON. Because parseArticleList appends, loginedRefresh
     * clears the list before calling this.
     */
    private void initIndex() {
        String articleIdString = SharePreferenceUtil.getString(getContext(), "ArticleList" + 0,"");
        if(!articleIdString.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(articleIdString);
                parseArticleList(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Appends one ArticleBean for each element of data when ret is 0, and otherwise shows resInfo
     * in a toast. Any exception, such as a missing ret key, is printed and swallowed, which also
     * skips stopping the refresh indicator.
     */
    private void parseArticleList(JSONObject result) {
        try {
            if (0 == result.getInt("ret")) {
                JSONArray jsonArray = result.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString and optInt let a missing field through without throwing. Only an
                    // element that is not an object aborts the loop.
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
                // The adapter is refreshed only when at least one row exists, whether new or
                // earlier.
                if(mArticleBeanList.size()>0){
                    mSquareListAdapter.notifyDataSetChanged();
                }

            }else{
                ToastUtil.toastShortShow(getContext(),result.optString("resInfo"));
            }
            // Reached after both a success and a ret error reply, so the pull indicator stops in
            // either case.
            mRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // A reply of any kind means the server was reached, so the error view is hidden.
        if (netErrorView != null)
            netErrorView.setVisibility(View.GONE);
        // A reply with request code 1 acts only as a trigger: it resets to page 1 and asks for the
        // first list page.
        if (1 == resultData.getRequestCode()) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("cat_id", "0");
            page = 1;
            stringStringHashMap.put("page", page + "");
            postProcess(2, "api/community/articlelist", stringStringHashMap, true);
        }
        if (2 == resultData.getRequestCode()) {
            if (page == 1) {
                mArticleBeanList.clear();
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultData.getResult());
                parseArticleList(jsonObject);
                // Only a reply with ret 0 and a non-empty data array overwrites the cache, so an
                // empty last page or an error keeps the previous copy. A later page still replaces
                // an earlier one under the same key.
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if(0 == jsonObject.optInt("ret") && dataArray != null && dataArray.length()>0){
                    SharePreferenceUtil.putString(getContext(), "ArticleList" + 0,jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (5 == resultData.getRequestCode()) {
            // This is cleared before parsing, so even a reply that fails to parse lets the next
            // tap through.
            mUpvotePending = false;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultData.getResult());
                if (0 == jsonObject.optInt("ret")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    upvoteState = data.optInt("upvote_state");
                    // The tapped article's state and count are taken from the reply, and then only
                    // its row is redrawn instead of the whole list.
                    mArticleBean.setUpvoteState(upvoteState);
                    int upvoteNum = data.optInt("upvote_num");
                    mArticleBean.setLikesNum(upvoteNum+"");
                    mSquareListAdapter.updateSingleRowCopy(mSquareLv, mArticleBean.getId());
                    ToastUtil.toastShortShow(getActivity(), data.optString("msg"));
                } else if (-1 == jsonObject.optInt("ret")) {
                    ToastUtil.toastShortShow(getActivity(), jsonObject.optString("resInfo"));
                    // The login screen opens only when no uid is stored, and isChina picks which
                    // login screen.
                    if (SPUtil.getString("uid").isEmpty() && isChina()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else if (SPUtil.getString("uid").isEmpty() && !isChina()){
                        startActivity(new Intent(getActivity(), LoginActivityEN.class));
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
        // Only an upvote request releases the tap guard here, while onTaskFail releases it for any
        // request code.
        if (requestCode == 5)
            mUpvotePending = false;
        if (netErrorView != null)
            netErrorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onTaskFail(ResultError resultError) {
        super.onTaskFail(resultError);
        mUpvotePending = false;
        if (netErrorView != null)
            netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void netErrorViewRefresh() {
        // Called back by the error view that initData set up, so netErrorView has been inflated by
        // this point.
        netErrorView.setVisibility(View.GONE);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("cat_id", "0");
       page = 1;
        stringStringHashMap.put("page", page + "");
        postProcess(2, "api/community/articlelist", stringStringHashMap, false);
    }
    /**
     * After a login the list is loaded again, from the network when connected and otherwise from
     * the cache.
     */
    @Subscribe
    public void loginedRefresh(LoginedEvent mLoginedEvent) {
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else if (!SharePreferenceUtil.getString(getContext(), "ArticleList" + 0,"").isEmpty())  {
            // This clear is needed because initIndex appends to whatever rows are already present.
            mArticleBeanList.clear();
            initIndex();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
