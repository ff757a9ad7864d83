/*
 * Shows a three-column grid of videos for the "tag_id" intent extra, fetched from "api/play/rec",
 * which receives that id as "rec_id". A connected start calls getTime(1), and onTaskResult answers
 * code 1 by requesting the current page under code 2. The views are looked up with findViewById
 * instead of a binding class. The response carries the items directly in "data". Refresh and retry
 * restart at page 1, and reaching the last item appends the next page to compileVideoBeanList, the
 * adapter's own list.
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

/**
 * 功能描述:推荐 页面
 */

public class VideoRecommendActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter {
    public VideoRecommendActivity() {
        super(R.layout.activity_video_collection);
    }

    private static final int SPAN_COUNT = 3;
    private RecyclerView mCollectRv;

    String tagId;//推荐id
    private GridLayoutManager manager;
    private CompileVideoAdapter adapter;
    /**
     * Page last requested, starting at 1; response handling clears the list only while it is 1.
     */
    private int page = 1;
    List<CompileVideoBean> compileVideoBeanList = new ArrayList<>();
    /**
     * Each parsed JSON entry gets a new bean assigned here before being added to the list.
     */
    CompileVideoBean compileVideoBean;
    private PullRefreshLayout refresh;
    /**
     * Set only when initView finds no network; netErrorViewRefresh uses it.
     */
    private NetErrorView errorView;
    private ViewStubCompat viewStub;

    @Override
    public void initView() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title_bar);
        titleLayout.setTitle(getIntent().getStringExtra("title"));
        // Must be found before initEvent runs, which attaches its listener to this field.
        refresh = (PullRefreshLayout) findViewById(R.id.refresh);
        refresh.setRefreshStyle(0);

        mCollectRv = (RecyclerView) findViewById(R.id.collect_rv);
        adapter = new CompileVideoAdapter(this, compileVideoBeanList);
        manager = new GridLayoutManager(this, SPAN_COUNT);
        mCollectRv.setLayoutManager(manager);
        mCollectRv.setAdapter(adapter);

        // Spaces cells by 5 dp converted to pixels for this screen.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dip2px(this, 5));
        mCollectRv.addItemDecoration(decoration);

        tagId = getIntent().getStringExtra("tag_id");

        if (NetWorkUtil.isNetworkConnected(this)) {
            //先获取时间，回调后再加载列表
            getTime(1);

            // A true flag left by an earlier offline start makes this online start send the
            // "network_error" event.
            if (SPUtil.getBoolean("net_error")) {
                MobclickAgent.onEvent(VideoRecommendActivity.this, "network_error");
            }
        } else {
            viewStub = (ViewStubCompat) findViewById(R.id.stub_error);
            // The inflated error view calls netErrorViewRefresh on retry.
            errorView = (NetErrorView) viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);
            errorView.setNetErrorViewLisenter(this);
            SPUtil.saveboolean("net_error", true);
        }
        // Runs in both branches and needs refresh, mCollectRv and adapter already set.
        initEvent();
    }

    public void initEvent() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends page 1 with false as the final flag, unlike loadCollectionData, which
                // passes true for page 1.
                page = 1;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("rec_id", tagId);
                hashMap.put("page", page + "");
                postProcess(2, "api/play/rec", hashMap, false);
            }
        });
        mCollectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = -1;
                // The bottom check runs when scrolling stops; an empty list asks for nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见view的位置
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // 判断是否滑动到底部
                    if (lastVisibleItemPosition != -1 && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // 加载更多
                        page++;
                        // Example: 18 items and last visible position 17 raise page from 1 to 2,
                        // and page 2 is requested and later appended.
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
                // The detail screen gets the tapped video's poster and id plus a fixed "user_id"
                // extra.
                Intent intent = new Intent(VideoRecommendActivity.this, VideoDetailActivity.class);
                intent.putExtra("user_id", "111");
                intent.putExtra("video_poster", compileVideoBean.getPoster());
                intent.putExtra("video_id", compileVideoBean.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts rec_id and page under request code 2, with the last argument true only when page is 1.
     */
    private void loadCollectionData(String tagId, int page) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rec_id", tagId);
        hashMap.put("page", page + "");
        postProcess(2, "api/play/rec", hashMap, page == 1 ? true : false);
    }

    @Override
    public void onTaskResult(ResultData result) {
        super.onTaskResult(result);
        if (1 == result.getRequestCode()) {
            loadCollectionData(tagId, page);
        }
        if (2 == result.getRequestCode()) {
            if (page == 1) {
                // The grid is emptied and redrawn before parsing, so a failed first page leaves it
                // empty.
                compileVideoBeanList.clear();
                adapter.notifyDataSetChanged();
            }
            try {
                JSONObject object = new JSONObject(result.getResult());
                if (object.optInt("ret") == 0) {
                    // A missing or non-array "data" throws JSONException, caught below; a non-zero
                    // "ret" adds nothing.
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // optString turns missing fields into empty strings.
                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String poster = jsonObject.optString("poster");
                        String star = jsonObject.optString("star");
                        String quality = jsonObject.optString("quality");
                        String videoType = jsonObject.optString("video_type");
                        compileVideoBean = new CompileVideoBean(id, title, poster, star, quality, videoType);
                        compileVideoBeanList.add(compileVideoBean);
                    }

                    // Only a non-empty page triggers a redraw; page 1 was already redrawn after
                    // clearing.
                    if (array.length() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Stops the pull-to-refresh animation whether or not parsing succeeded.
                refresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void netErrorViewRefresh() {
        // Hides the error view and requests page 1 at once, skipping the time request, with false
        // as the final flag.
        errorView.setVisibility(View.GONE);
        page = 1;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rec_id", tagId);
        hashMap.put("page", page + "");
        postProcess(2, "api/play/rec", hashMap, false);
    }
}
