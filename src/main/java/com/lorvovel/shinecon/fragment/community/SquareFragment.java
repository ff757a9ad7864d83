/*
 * Builds the community square screen: a pull-to-refresh list whose two header rows hold an image
 * carousel and a horizontal topic strip, followed by article rows that load one page at a time.
 * Requests go out through postProcess with codes 2 (carousel), 3 (topics), 4 (articles) and 5
 * (upvote), and onTaskResult dispatches each reply on that code to the matching parse method.
 * Online, startup calls getTime(1), and only a request-code-1 reply whose status is "1" starts the
 * three content requests. Offline, the screen is rebuilt from replies cached in shared
 * preferences. The fields page, mLoadingPage, mUpvotePending and mArticleBean carry request state
 * from the code that sends a request to the callbacks that receive its reply or failure.
 */
package com.lorvovel.shinecon.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.widget.PullRefreshLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.fragment.video.ActionActivity;
import com.lorvovel.shinecon.fragment.video.CaraouseBean;
import com.lorvovel.shinecon.fragment.video.NetworkLayoutHanderView;
import com.lorvovel.shinecon.fragment.video.RatioLayout;
import com.lorvovel.shinecon.fragment.video.SpaceItemHorDecoration;
import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.ui.user.LoginedEvent;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.util.UpdateService;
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
 * Implements the error view's listener so that the inflated error view can call
 * netErrorViewRefresh to restart loading.
 */
public class SquareFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {

    /**
     * A pull on this layout re-sends requests 2, 3 and 4 for page 1 through the listener set in
     * initView.
     */
    @BindView(R.id.refresh)
    PullRefreshLayout mRefresh;
    /**
     * Both inflated headers are added before the adapter is set, so list positions 0 and 1 are the
     * carousel and the topic strip, and getCount includes them.
     */
    @BindView(R.id.square_lv)
    ListView mSquareLv;
    /**
     * Looked up in the carousel header inside initView rather than bound, so it can be used only
     * after initView; onResume and onPause start and stop its turning.
     */
    ConvenientBanner mConbanner;
    RatioLayout mLlConbanner;
    TextView mImagetitleTv;
    /**
     * Scratch holder that parseSquareCaraouse reuses for the bean built in each loop step.
     */
    private CaraouseBean caraouseBean = null;
    /**
     * Shared by the banner pages and the banner click handler: a banner position indexes straight
     * into this list, so it must stay the same list that is passed to setPages.
     */
    private List<CaraouseBean> caraouseBeanList = new ArrayList<>();

    private View mTopicesHead;
    private View mCaraouseHead;
    private SquareListAdapter mSquareListAdapter;
    /**
     * Backing list of the article adapter; page-1 replies clear it and later pages append to it.
     */
    private List<ArticleBean>   mArticleBeanList;

    RecyclerView mRecycleView;
    private TopicesAdapter mTopicesAdapter;
    private List<TopiceBean> mSquareTopicList=new ArrayList<>();
    /**
     * Poster URLs at each entry's index in the last successful carousel reply; entries of a
     * skipped type leave their slot null.
     */
    private String[] CaraouseCovers;
    /**
     * Last page whose article reply has been applied; reset to 1 whenever a full reload starts,
     * and read by the scroll listener to choose the next page.
     */
    private int          page = 1;
    /**
     * The article whose upvote request is outstanding. The request-5 reply is written into
     * whatever this points to when the reply arrives, so further taps are ignored until then.
     */
    ArticleBean mArticleBean;
    /**
     * Set when an upvote request is sent and cleared by its reply, by a network error or by a
     * failure with code 5, so only one upvote is in flight at a time.
     */
    private boolean mUpvotePending;
    /** Page of the outstanding article request, 0 when none is outstanding. */
    private int mLoadingPage;
    /**
     * Upvote state of the tapped article when its request was built; the reply overwrites it with
     * the server's upvote_state.
     */
    int upvoteState;
    /**
     * Null until initData inflates the error stub while the carousel cache is empty; the callbacks
     * check it for null before changing its visibility.
     */
    NetErrorView netErrorView;
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;


    /**
     * Hands the square layout to BaseFragment.
     */
    public SquareFragment() {
        super(R.layout.fragment_square);
    }

    /**
     * Wires the views in an order the later callbacks rely on: EventBus registration (undone in
     * onDestroy), the two list headers, the adapters and their click handlers, then initData, and
     * last the scroll and banner click listeners.
     */
    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        mRefresh.setRefreshStyle(0);
        mRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-requests all three sections; mLoadingPage is set to 1 so that the
                // article reply is applied as page 1 and replaces the list.
                postProcess(2, "api/community/banner", null, false);
                postProcess(3, "api/community/topiccat", null, false);
                HashMap<String, String> map = new HashMap<>();
                page = 1;
                mLoadingPage = 1;
                map.put("page", page + "");
                postProcess(4, "api/community/articlerec", map, false);
            }
        });

        mCaraouseHead = View.inflate(getActivity(), R.layout.view_square_caraouse, null);
        mConbanner = mCaraouseHead.findViewById(R.id.conbanner);
        mLlConbanner = mCaraouseHead.findViewById(R.id.ll_conbanner);
        mImagetitleTv = mCaraouseHead.findViewById(R.id.imagetitle_tv);
        // The title text starts hidden, although parseSquareCaraouse still writes the first
        // entry's title into it.
        mImagetitleTv.setVisibility(View.GONE);
        mSquareLv.addHeaderView(mCaraouseHead);

        mTopicesHead = View.inflate(getActivity(), R.layout.view_square_topice, null);
        mRecycleView = mTopicesHead.findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mTopicesAdapter = new TopicesAdapter(getActivity(), mSquareTopicList);
        mRecycleView.setAdapter(mTopicesAdapter);
        mRecycleView.addItemDecoration(new SpaceItemHorDecoration(35));
        mSquareLv.addHeaderView(mTopicesHead);
        // A tapped topic opens ArticleActivity, passing the topic's id under the extra key
        // articleId.
        mTopicesAdapter.setOnTopicClickListener(new TopicesAdapter.onTopicClick() {
            @Override
            public void onTopicClick(TopiceBean topiceBean) {
                String id = topiceBean.getId();
                Bundle bundle=new Bundle();
                bundle.putString("articleId",id);
                Intent intent=new Intent(getActivity(), ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mArticleBeanList = new ArrayList<>();
        mSquareListAdapter = new SquareListAdapter(getActivity(), mArticleBeanList,false);
        mSquareLv.setAdapter(mSquareListAdapter);
        // A tapped article row opens ArticleInfoCopyActivity for that article's id.
        mSquareListAdapter.setArticleClick(new SquareListAdapter.ArticleClick() {
            @Override
            public void click(ArticleBean mArticleBean) {
                Intent intent = new Intent(getActivity(), ArticleInfoCopyActivity.class);
                intent.putExtra("articleId", mArticleBean.getId());
                startActivity(intent);
            }
        });
        mSquareListAdapter.setThumbClick(new SquareListAdapter.ThumbClick() {
            @Override
            public void click(ArticleBean mArticleBean) {
                // Drops taps while an earlier upvote is outstanding, because the reply is applied
                // to the single mArticleBean field and a second tap would redirect it.
                if (mUpvotePending) {
                    return;
                }
                mUpvotePending = true;
                SquareFragment.this.mArticleBean = mArticleBean;
                HashMap<String, String> map = new HashMap<>();
                map.put("id", mArticleBean.getId());
                map.put("upvote_type", "1");
                upvoteState = mArticleBean.getUpvoteState();
                // Example: an article already upvoted (state 1) sends op del, while one in state 0
                // sends op add.
                map.put("op", upvoteState == 1 ? "del" : "add");
                // If the reply carries ret -1, onTaskResult shows its message and opens a login
                // screen when no uid is saved.
                map.put("access_token", SPUtil.getString("access_token"));
                postProcess(5, "api/community/upvote", map, true);
            }
        });
        initData();


        mSquareLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        int lastPos = view.getLastVisiblePosition();
                        int len = view.getCount();
                        // Example: with two headers and 20 articles, getCount is 22, so the
                        // request fires only when position 21, the last article, is visible and
                        // scrolling has stopped.
                        if (lastPos == len - 1 && mLoadingPage == 0) {
                            // An idle stop at the bottom asks for the next page only when no
                            // article request is outstanding; page advances when the reply arrives.
                            mLoadingPage = page + 1;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("page",mLoadingPage + "");
                            postProcess(4, "api/community/articlerec", map, mLoadingPage == 1);
                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        // Banner taps act on two entry types: article_info opens the article, and link either
        // starts a download or opens a page; video_list and video_info entries build no intent, so
        // tapping them does nothing.
        mConbanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CaraouseBean caraouseBean = caraouseBeanList.get(position);
                Intent intent = null;
                if (caraouseBean.getType().equals("article_info")) {
                    String art_id = caraouseBean.getArt_id();
                    String title = caraouseBean.getTitle();
                    intent = new Intent(getContext(), ArticleInfoCopyActivity.class);
                    intent.putExtra("articleId", art_id);
                    intent.putExtra("title", title);
                } else if (caraouseBean.getType().equals("link")) {
                    String url = caraouseBean.getUrl();
                    // A link ending in .apk is handed to UpdateService with its url and title, and
                    // the handler returns without opening any activity.
                    if (url.endsWith(".apk")) {
                        Intent intent1 = new Intent(getContext(), UpdateService.class);
                        intent1.putExtra("url", caraouseBean.getUrl());
                        intent1.putExtra("title", caraouseBean.getTitle());
                        getContext().startService(intent1);
                        return;
                    }else {
                        intent = new Intent(getContext(), ActionActivity.class);
                        intent.putExtra("url", caraouseBean.getUrl());
                        intent.putExtra("title", caraouseBean.getTitle());
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 创建时的缓存初始化数据接口
     */
    public void initData() {
        // Online, loading waits for the request-code-1 reply. Offline, the carousel cache alone
        // decides between the error view and initIndex, even when topic or article caches exist.
        if (NetWorkUtil.isNetworkConnected(getContext())) {//判断网络是否可用
            getTime(1);
        } else {
            String response = SharePreferenceUtil.getString(getContext(), "SquareCaraouses", "");
            if (response.isEmpty()) {
                // The inflated error view is kept in netErrorView and given this fragment as its
                // listener, and a net_error flag is saved to preferences.
                netErrorView=(NetErrorView)mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                netErrorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error",true);
            } else {
                initIndex();
            }
        }
    }

    /**
     * Dispatches each reply on its request code; every reply first hides the error view, so one
     * successful section clears it even if another request failed.
     */
    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);

        if(netErrorView !=null) {
            netErrorView.setVisibility(View.GONE);
        }

        if (1 == resultData.getRequestCode()) {//判断请求请求码
            BaseModel<TimesTamp> timestamp = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);//解析服务器返回时间戳数据
            if (TextUtils.equals(timestamp.getStatus(), "1")) {
                // Sends the same three requests as a pull refresh, but with the last argument
                // true.
                postProcess(2, "api/community/banner", null, true);
                postProcess(3, "api/community/topiccat", null, true);
                HashMap<String, String> map = new HashMap<>();
                page = 1;
                mLoadingPage = 1;
                map.put("page", page + "");
                postProcess(4, "api/community/articlerec", map, true);
            }

        } else if (2 == resultData.getRequestCode()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultData.getResult());
                parseSquareCaraouse(jsonObject);
                // Only a reply that produced at least one carousel entry replaces the cache, so an
                // empty or failed reply keeps the last good copy for an offline start.
                if(caraouseBeanList.size()>0){
                    SharePreferenceUtil.putString(getContext(),"SquareCaraouses",jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (3 == resultData.getRequestCode()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultData.getResult());
                parseSquareTopics(jsonObject);
                // The same rule holds for topics: only a reply that produced at least one topic
                // replaces the cached copy.
                if(mSquareTopicList.size()>0){
                    SharePreferenceUtil.putString(getContext(),"SquareTopics",jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (4 == resultData.getRequestCode()) {
            // Commits the page that was asked for. Example: with page 1 shown, a bottom stop sets
            // mLoadingPage to 2; this reply then sets page to 2 and mLoadingPage back to 0, and
            // the rows are appended instead of replacing the list.
            if (mLoadingPage != 0) {
                page = mLoadingPage;
                mLoadingPage = 0;
            }
            if (page == 1) {
                mArticleBeanList.clear();
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultData.getResult());
                parseSquareArticle(jsonObject);
                // Only page 1 is cached, so an offline start shows just the first page.
                if(page == 1 && mArticleBeanList.size()>0){
                    SharePreferenceUtil.putString(getContext(),"SquareArticles",jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (5 == resultData.getRequestCode()) {
            // Cleared before parsing, so a malformed reply still lets the next tap through.
            mUpvotePending = false;
            try {
                JSONObject object = new JSONObject(resultData.getResult());
                int ret = object.optInt("ret");
                if (ret == 0) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    upvoteState = jsonObject.optInt("upvote_state");
                    // Writes into the article held since the tap, then redraws only that row,
                    // found by id, rather than the whole list.
                    mArticleBean.setUpvoteState(upvoteState);
                    int i = jsonObject.optInt("upvote_num");
                    mArticleBean.setLikesNum(i + "");
                    mSquareListAdapter.updateSingleRow(mSquareLv, mArticleBean.getId());
                    String msg = jsonObject.optString("msg");
                    ToastUtil.toastShortShow(getActivity(), msg);

                } else if (object.optInt("ret") == -1) {
                    // With ret -1 the server's resInfo is shown; when no uid is saved, isChina
                    // picks LoginActivity or LoginActivityEN, and with a saved uid only the
                    // message appears.
                    String resInfo = object.optString("resInfo");
                    ToastUtil.toastShortShow(getActivity(), resInfo);
                    //未登录时跳转到登录页
                    if (SPUtil.getString("uid").isEmpty()&&isChina()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else if (SPUtil.getString("uid").isEmpty()&&!isChina()) {
                        startActivity(new Intent(getActivity(), LoginActivityEN.class));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Releases the matching guard so a later scroll or tap can retry (code 4 clears mLoadingPage,
     * code 5 clears mUpvotePending), then shows the error view if one was inflated and stops the
     * refresh spinner.
     */
    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        if (requestCode == 4) {
            mLoadingPage = 0;
        } else if (requestCode == 5) {
            mUpvotePending = false;
        }
        if(netErrorView !=null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
    }

    /**
     * Releases the same guards as onNetWorkError, keyed on the error's code, but leaves the
     * refresh spinner as it is.
     */
    @Override
    public void onTaskFail(ResultError resultError) {
        super.onTaskFail(resultError);
        if (resultError.getCode() == 4) {
            mLoadingPage = 0;
        } else if (resultError.getCode() == 5) {
            mUpvotePending = false;
        }
        if(netErrorView !=null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 缓存数据初始化
     */
    private void initIndex() {
        // Rebuilds the screen from the three cached replies independently; a parse failure in one
        // is logged and does not stop the others.
        String response = SharePreferenceUtil.getString(getContext(), "SquareCaraouses", "");
        if(!response.isEmpty()) {
            try {
                JSONObject jsonObject1 = new JSONObject(response);
                parseSquareCaraouse(jsonObject1);
                if(caraouseBeanList.size()>0) {
                    initLbimage();//调用方法进行轮播图的初始化
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String response1 = SharePreferenceUtil.getString(getContext(), "SquareTopics", "");
        if(!response1.isEmpty()) {
            try {
                JSONObject jsonObject1 = new JSONObject(response1);
                parseSquareTopics(jsonObject1);
                if(mArticleBeanList.size()>0){
                    mSquareListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String response2 = SharePreferenceUtil.getString(getContext(), "SquareArticles", "");
        if(!response2.isEmpty()) {
            try {
                JSONObject jsonObject2 = new JSONObject(response2);
                // Parsed with the current page, which is 1 at startup, so the cached articles
                // replace the list.
                parseSquareArticle(jsonObject2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves both live replies and the cache: ret 0 rebuilds caraouseBeanList from data, and any
     * other ret shows resInfo as a toast.
     */
    public void parseSquareCaraouse(JSONObject response) {
        JSONObject jsonObject = response;
        try {
            if (jsonObject.getInt("ret") == 0) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // Sized to the whole data array. Entries of an unrecognised type are skipped by
                // continue, leaving their poster slot null and adding no bean, so list index and
                // array index can differ.
                CaraouseCovers = new String[dataArray.length()];
                caraouseBeanList.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject caraouseObj = dataArray.getJSONObject(i);
                    String title = caraouseObj.optString("title");
                    String type = caraouseObj.optString("type");
                    String poster = caraouseObj.optString("poster");
                    JSONObject type_info = caraouseObj.optJSONObject("type_info");
                    // Each known type stores one value from type_info as the bean's fourth
                    // argument: url, tag_id, video_id or art_id.
                    if (type.equals("link")) {
                        String url = type_info.optString("url");
                        caraouseBean = new CaraouseBean(title, type, poster, url);
                    } else if (type.equals("video_list")) {
                        String tag_id = type_info.optString("tag_id");
                        caraouseBean = new CaraouseBean(title, type, poster, tag_id);
                    } else if (type.equals("video_info")) {
                        String video_id = type_info.optString("video_id");
                        caraouseBean = new CaraouseBean(title, type, poster, video_id);
                    } else if (type.equals("article_info")) {
                        String art_id = type_info.optString("art_id");
                        caraouseBean = new CaraouseBean(title, type, poster, art_id);
                    } else {
                        continue;
                    }

                    caraouseBeanList.add(caraouseBean);
                    CaraouseCovers[i] = poster;

                    // Runs inside the loop, so the title and the banner pages are reset after
                    // every added entry; the last pass leaves them showing the full list.
                    if (caraouseBeanList.size() > 0) {
                        mImagetitleTv.setText(caraouseBeanList.get(0).getTitle());

                        initLbimage();
                    } else {
                        mSquareLv.removeHeaderView(mCaraouseHead);
                    }
                }
            } else if (jsonObject.getInt("ret") != 0) {//0成功，非0失败
                String resInfo = jsonObject.optString("resInfo");
                ToastUtil.toastShortShow(getContext(), resInfo);
            }
            // Reached for both ret values and ends a pull refresh; an exception thrown earlier
            // skips it.
            mRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces mSquareTopicList, which TopicesAdapter shares, and notifies the adapter only when
     * entries were read; a ret other than 0 shows resInfo and keeps the old topics.
     */
    public void parseSquareTopics(JSONObject response) {
        JSONObject jsonObject = response;
        try {
            if (jsonObject.getInt("ret") == 0) {
                mSquareTopicList.clear();
                JSONArray jsonData = jsonObject.optJSONArray("data");
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject jsonObject1 = jsonData.getJSONObject(i);
                    String id = jsonObject1.optString("id");
                    String category = jsonObject1.optString("category");
                    String icon = jsonObject1.optString("icon");
                    TopiceBean topiceBean = new TopiceBean(id, category, icon);
                    mSquareTopicList.add(topiceBean);
                }
                if (mSquareTopicList.size() > 0) {
                    mTopicesAdapter.notifyDataSetChanged();
                }
            } else if (jsonObject.getInt("ret") != 0) {
                String resInfo = jsonObject.optString("resInfo");
                ToastUtil.toastShortShow(getContext(), resInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on page having been set for this reply before the call: page 1 clears the list first,
     * and any other page appends.
     */
    public void parseSquareArticle(JSONObject response) {
        if (page == 1) {
            mArticleBeanList.clear();
            mSquareListAdapter.notifyDataSetChanged();
        }
        JSONObject jsonObject = response;
        try {
            if (jsonObject.getInt("ret") == 0) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                JSONArray jsonArray = jsonData.optJSONArray("entitylist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String id = jsonObject1.optString("id");
                    String title = jsonObject1.optString("title");
                    String info = jsonObject1.optString("info");
                    String cover = jsonObject1.optString("cover");
                    String read_num = jsonObject1.optString("read_num");
                    String likes_num = jsonObject1.optString("likes_num");
                    String public_time = jsonObject1.optString("public_time");
                    String author = jsonObject1.optString("author");
                    String headimg = jsonObject1.optString("headimg");
                    int upvote_state = jsonObject1.optInt("upvote_state");
                    String comment_num = jsonObject1.optString("comment_num");
                    String article_tag = jsonObject1.optString("article_tag");
                    ArticleBean articleBean = new ArticleBean(id, title, info, cover, read_num, likes_num, public_time, author, headimg, upvote_state, comment_num, article_tag);
                    mArticleBeanList.add(articleBean);
                }
                // A cleared list is notified above; appended rows only when the reply had rows.
                if (jsonArray.length() > 0) {
                    mSquareListAdapter.notifyDataSetChanged();
                }
            } else if (jsonObject.getInt("ret") != 0) {
                String resInfo = jsonObject.optString("resInfo");
                ToastUtil.toastShortShow(getContext(), resInfo);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the banner caraouseBeanList as its page data, a NetworkLayoutHanderView holder per
     * page, two indicator dot drawables and right alignment; it runs again each time the list is
     * rebuilt.
     */
    private void initLbimage() {

        mConbanner.setPages(new CBViewHolderCreator<NetworkLayoutHanderView>() {
                    @Override
                    public NetworkLayoutHanderView createHolder() {
                        return new NetworkLayoutHanderView();
                    }
                }, caraouseBeanList)
                .setPageIndicator(new int[]{R.drawable.norml_spot, R.drawable.select_spot})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    /*
     * 网络加载错误回调接口方法
     */
    @Override
    public void netErrorViewRefresh() {
        // Restarts the three content requests for page 1 directly, without sending request code 1
        // first.
        netErrorView.setVisibility(View.GONE);
        postProcess(2, "api/community/banner", null, true);
        postProcess(3, "api/community/topiccat", null, true);
        HashMap<String, String> map = new HashMap<>();
        page = 1;
        mLoadingPage = 1;
        map.put("page", page + "");
        postProcess(4, "api/community/articlerec", map, true);
    }

    /**
     * Auto-turning runs only between onResume and onPause and switches pages every 3000
     * milliseconds.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mConbanner.startTurning(3000);

    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        mConbanner.stopTurning();
    }

    /**
     * Runs when a LoginedEvent is posted and repeats initData's path, except that offline with an
     * empty carousel cache it does nothing.
     */
    @Subscribe
    public void loginedRefresh(LoginedEvent loginedEvent){
        if (NetWorkUtil.isNetworkConnected(getContext())) {//判断网络是否可用
            getTime(1);
        } else {
            String response = SharePreferenceUtil.getString(getContext(), "SquareCaraouses", "");
            if (!response.isEmpty()) {
               initIndex();
            }
        }
    }

    /**
     * Unregisters the EventBus subscription made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
