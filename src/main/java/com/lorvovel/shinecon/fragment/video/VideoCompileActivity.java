/*
 * Shows a three-column grid of videos for the "tag_id" intent extra, fetched page by page from
 * "api/play/videolist". A connected start first calls getTime(1). Its result reaches onTaskResult
 * under code 1, which asks for the current page under code 2. Code 2 responses are parsed into
 * compileVideoBeanList, the list the adapter was built on. Pull-to-refresh resets page to 1, and
 * scrolling to the last item raises it by one.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import com.baoyz.widget.PullRefreshLayout;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.lorvovel.shinecon.widget.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;

/**
 * 功能描述:视频合集 页面
 */

public class VideoCompileActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter {
    public VideoCompileActivity() {
        super(R.layout.activity_video_collection);
    }

    private static final int SPAN_COUNT = 3;

    @BindView(R.id.collect_rv)
    RecyclerView mCollectRv;
    @BindView(R.id.refresh)
    PullRefreshLayout mRefresh;

    /**
     * Read from the intent and sent unchanged as "tag_id" with every list request.
     */
    private String tagId;
    private TitleBar titleBar;
    private GridLayoutManager manager;
    private CompileVideoAdapter adapter;
    /**
     * Page last requested, starting at 1; a code 2 response clears the list only while this is 1.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so clears and additions made here show up once it is
     * notified.
     */
    private List<CompileVideoBean> compileVideoBeanList = new ArrayList<>();
    /**
     * Each parsed JSON entry gets a new bean assigned here before being added to the list.
     */
    private CompileVideoBean compileVideoBean;
    private NetErrorView errorView;
    private ViewStubCompat viewStub;

    @Override
    public void initView() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title_bar);
        titleLayout.setTitle(getIntent().getStringExtra("title"));
        mRefresh.setRefreshStyle(0);

        adapter = new CompileVideoAdapter(this, compileVideoBeanList);
        manager = new GridLayoutManager(this, SPAN_COUNT);
        mCollectRv.setLayoutManager(manager);
        mCollectRv.setAdapter(adapter);

        //添加分割
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(DensityUtil.dip2px(this, 5));
        // Spaces grid cells by 5 dp converted to pixels for the screen density.
        mCollectRv.addItemDecoration(itemDecoration);

        tagId = getIntent().getStringExtra("tag_id");

        // Offline, the error stub is shown and "net_error" is saved, so a later online start sends
        // the "network_error" analytics event.
        if (NetWorkUtil.isNetworkConnected(this)) {
            //先获取时间，回调后再加载列表
            getTime(1);

            if (SPUtil.getBoolean("net_error")) {
                MobclickAgent.onEvent(VideoCompileActivity.this, "network_error");
            }
        } else {
            viewStub = (ViewStubCompat) findViewById(R.id.stub_error);
            // The inflated NetErrorView replaces the stub, and its retry calls netErrorViewRefresh
            // here.
            errorView = (NetErrorView) viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);
            errorView.setNetErrorViewLisenter(this);
            SPUtil.saveboolean("net_error", true);
        }
        initEvent();
    }

    public void initEvent() {
        mRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 so the response replaces the list; the final flag is false
                // here, whereas loadCollectionData passes true for page 1.
                page = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("tag_id", tagId);
                map.put("page", page + "");
                postProcess(2, "api/play/videolist", map, false);
            }
        });

        // 监听RecyclerView是否滑动到底部，如果滑动到底部，请求新数据
        mCollectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = -1;
                // The check runs only when scrolling stops; an empty list asks for nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见view的位置
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // With any other layout manager the position stays -1, so no page is
                    // requested.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // 判断是否滑动到底部
                    if (lastVisibleItemPosition != -1 && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // 加载更多
                        page++;
                        // Example: with 30 items and last visible position 29, page goes from 1 to
                        // 2, and page 2 is requested and later appended.
                        loadCollectionData(tagId, page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setItemCheckListener(new CompileVideoAdapter.ItemCheckListener() {
            @Override
            public void gotoInfo(CompileVideoBean compileVideoBean) {
                // The detail screen gets the tapped item's id and poster plus a fixed "user_id"
                // extra.
                Intent intent = new Intent(VideoCompileActivity.this, VideoDetailActivity.class);
                intent.putExtra("user_id", "111");
                intent.putExtra("video_id", compileVideoBean.getId());
                intent.putExtra("video_poster", compileVideoBean.getPoster());
                startActivity(intent);
            }
        });
    }

    /**
     * The last argument is true only when page is 1.
     */
    private void loadCollectionData(String tagId, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tag_id", tagId);
        map.put("page", page + "");
        postProcess(2, "api/play/videolist", map, page == 1 ? true : false);
    }

    @Override
    public void onTaskResult(ResultData result) {
        super.onTaskResult(result);
        if (1 == result.getRequestCode()) {
            loadCollectionData(tagId, page);
        } else if (2 == result.getRequestCode()) {
            //如果是第一页的话,先清空列表
            if (page == 1) {
                // Clearing before parsing means a failed or empty first page still ends as an
                // empty grid once finally notifies.
                compileVideoBeanList.clear();
            }
            try {
                // A missing "data" or "vlist" throws JSONException and skips the loop; a non-zero
                // "ret" adds nothing.
                JSONObject jsonObject = new JSONObject(result.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray array = object.getJSONArray("vlist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        // optString gives an empty string for missing fields, so such entries
                        // still become beans.
                        String id = object1.optString("id");
                        String title = object1.optString("title");
                        String poster = object1.optString("poster");
                        String star = object1.optString("star");
                        String quality = object1.optString("quality");
                        String videoType = object1.optString("video_type");
                        compileVideoBean = new CompileVideoBean(id, title, poster, star, quality, videoType);
                        compileVideoBeanList.add(compileVideoBean);
                    }
                    //如果集合数 > 0 我们才刷新适配器 (第一页在 finally 中刷新)
                    if (array.length() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                //第一页已清空列表, 需要刷新适配器
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                //关闭刷新动画
                mRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void netErrorViewRefresh() {
        errorView.setVisibility(View.GONE);
        page = 1;
        loadCollectionData(tagId, page);
    }
}
