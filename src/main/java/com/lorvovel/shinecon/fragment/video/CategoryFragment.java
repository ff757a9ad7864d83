/*
 * Shows one video category as a three-column grid of videos under a banner carousel, with
 * pull-to-refresh and "change" buttons that page through the list. When online, onViewCreated
 * first sends a time check (request code 1). A status of "1" then triggers the video list request
 * (code 3) and the banner request (code 2). onTaskResult parses both results into
 * compileVideoBeanList and caraouseBeanList, which the adapter and banner read. A successful
 * page-1 list and a non-empty banner are cached in SharePreferenceUtil under the category id, and
 * initIndex replays them when offline.
 */
package com.lorvovel.shinecon.fragment.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.widget.PullRefreshLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetErrorView's listener so the error view's retry calls netErrorViewRefresh.
 */
public class CategoryFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    private ImageView imgChange;
    /**
     * Set in onAttach and cleared in onDetach; it is the context for every SharePreferenceUtil
     * cache read and write, so those rely on the fragment being attached.
     */
    private Activity mContext;
    private CategoryVideoAdapter adapter;
    /**
     * Sized to the full banner data array, so a slot stays null when its entry has an unknown type
     * and is skipped.
     */
    private String[] CaraouseCovers;
    /**
     * Holds the most recently built video item; each parse loop overwrites it.
     */
    CompileVideoBean compileVideoBean;

    NetErrorView netErrorView;
    private RelativeLayout head_layout;
    private ConvenientBanner convenientBanner;
    private TextView imagetitle_tv;
    private TextView tv_info;
    private PullRefreshLayout refresh;
    private RecyclerView video_rv;

    /**
     * The grid has three columns, and the header row spans all of them.
     */
    private static final int SPAN_COUNT =3;
    /**
     * Starts at 1, and each "change" tap increments it before requesting. changePage sets it to 0
     * when the server marks the last page, so the next ++page wraps round: at page 3 with
     * data_flag 0 it becomes 0, and the next tap requests page 1.
     */
    private int page=1;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and then
     * followed by notifyDataSetChanged.
     */
    List<CompileVideoBean> compileVideoBeanList = new ArrayList<>();
    private GridLayoutManager manager;
    private ListView news_lv;
    private CategoryBean tagBean;
    private RatioLayout ll_conbanner;
    private View conbannerHeader;
    private int lastPositions = -1;
    /**
     * Bound by CategoryFragment_ViewBinding and inflated only when the device is offline and no
     * banner cache exists.
     */
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;
    /**
     * Its positions match the banner pages, so the click and page-selected listeners index it with
     * the banner position.
     */
    private List<CaraouseBean> caraouseBeanList = new ArrayList<>();
    private CaraouseBean caraouseBean = null;

    public CategoryFragment() {
        super(R.layout.fragment_category);
    }

    @Override
    protected void initView(View contentView) {
        // The arguments must carry a CategoryBean under "video_tags"; its id keys every request
        // parameter and both cache entries.
        tagBean = getArguments().getParcelable("video_tags");
        findViews(contentView);
        initEvent();
    }

    private void findViews(View view) {
        refresh = view.findViewById(R.id.refresh);
        refresh.setRefreshStyle(0);

        // Inflated without a parent and handed to the adapter as its header row, so the banner
        // views are looked up from this view and not from the fragment root.
        conbannerHeader = View.inflate(getActivity(), R.layout.view_category_list_head, null);

        head_layout = conbannerHeader.findViewById(R.id.head_layout);
        ll_conbanner = conbannerHeader.findViewById(R.id.ll_conbanner);
        convenientBanner = conbannerHeader.findViewById(R.id.conbanner);
        imagetitle_tv = conbannerHeader.findViewById(R.id.imagetitle_tv);
        tv_info = conbannerHeader.findViewById(R.id.tv_info);
        imagetitle_tv.setVisibility(View.INVISIBLE);


        video_rv = view.findViewById(R.id.video_rv);
        adapter = new CategoryVideoAdapter(getActivity(),compileVideoBeanList);
        adapter.setHeaderView(conbannerHeader);

        // The lookup below makes the header take all 3 spans, while each video takes one cell.
        manager = new GridLayoutManager(getContext(),SPAN_COUNT);
        video_rv.setLayoutManager(manager);
        video_rv.setAdapter(adapter);

        // Spacing is 5dp, converted to pixels for the current screen density.
        SpacesItemDecorationWithHeader decorationWithHeader = new SpacesItemDecorationWithHeader(DensityUtil.dip2px(getActivity(), 5));
        video_rv.addItemDecoration(decorationWithHeader);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position)?manager.getSpanCount():1;
            }
        });

        // Pull-to-refresh resets paging to page 1 and reloads both the list and the banner.
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                loadVideoData(page);
                loadCinemaCaraouse();
            }
        });

        // The header's change button loads the next page in place, without scrolling.
        conbannerHeader.findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loadVideoData(++page);
            }
        });

        imgChange = view.findViewById(R.id.img_change);
        // The floating button scrolls back to the header first, then loads the next page, which
        // replaces the grid contents.
        imgChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_rv.scrollToPosition(0);
                loadVideoData(++page);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content loads only after the time check (request code 1) returns status "1" in
        // onTaskResult.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            // When offline, the presence of a cached banner alone decides between replaying the
            // caches and showing the error view.
            if (!SharePreferenceUtil.getString(mContext, "CategoryCaraouse" + tagBean.getId(), "".toString()).isEmpty()){
                initIndex();
            }
            else {
                // Inflating the stub creates the error view; its retry comes back to
                // netErrorViewRefresh, and the "net_error" flag is saved as true.
                netErrorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                netErrorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error",true);
            }

        }
    }

    /**
     * Replays the cached page-1 list (key: category id) and then the cached banner (key:
     * "CategoryCaraouse" + id). Items are appended without clearing the list first.
     */
    private void initIndex(){
        String homeJson = SharePreferenceUtil.getString(mContext, tagBean.getId(), "".toString());
        if (!homeJson.isEmpty()){
            // 如果缓存不为空
            try {
                JSONObject jsonObject = new JSONObject(homeJson);
                // A "ret" of 0 is treated as success here, the same rule the live responses use.
                int status =jsonObject.optInt("ret");
                if(status == 0){
                    // 如果缓存API请求成功
                    JSONArray dataArray = jsonObject.getJSONObject("data").getJSONArray("vlist");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject1 = dataArray.getJSONObject(i);
                        String id = jsonObject1.optString("id");
                        String title = jsonObject1.optString("title");
                        String poster = jsonObject1.optString("poster");
                        String star = jsonObject1.optString("star");
                        String quality = jsonObject1.optString("quality");
                        String video_type=jsonObject1.optString("video_type");
                        compileVideoBean = new CompileVideoBean(id, title, poster, star, quality, video_type);
                        compileVideoBeanList.add(compileVideoBean);
                    }
                    adapter.notifyDataSetChanged();
                    refresh.setRefreshing(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        String category = SharePreferenceUtil.getString(mContext, "CategoryCaraouse" + tagBean.getId(), "".toString());
        if (!category.isEmpty()){
            try {
                parseCinemaCaraouse(new JSONObject(category));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Expects {"ret":0,"data":[...]} where each entry has title, type, poster and type_info. The
     * fourth constructor argument comes from type_info: url for "link", tag_id for "video_list",
     * video_id for "video_info".
     */
    private void parseCinemaCaraouse(JSONObject body) {
        try {
            int status = body.getInt("ret");
            if (status == 0) {
                JSONArray dataArray = body.getJSONArray("data");
                CaraouseCovers = new String[dataArray.length()];
                // The list is cleared before rebuilding so that repeated refreshes do not
                // duplicate pages.
                caraouseBeanList.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data = dataArray.getJSONObject(i);
                    String title = data.optString("title");
                    String type = data.optString("type");
                    String poster = data.optString("poster");
                    JSONObject responseData = data.optJSONObject("type_info");//字段为：type_info
                    // Unknown types leave caraouseBean null and are skipped.
                    caraouseBean = null;
                    if (type.equals("link")) {
                        String url = responseData.optString("url");
                        caraouseBean = new CaraouseBean(title,type,poster,url);
                    } else if(type.equals("video_list")){
                        String tag_id = responseData.optString("tag_id");
                        caraouseBean = new CaraouseBean(title,type,poster,tag_id);
                    }else if (type.equals("video_info")){
                        String video_id = responseData.optString("video_id");
                        caraouseBean = new CaraouseBean(title, type, poster, video_id);
                    }
                    if (caraouseBean == null) {
                        continue;
                    }

                    tv_info.setText(R.string.video_hit);
                    caraouseBeanList.add(caraouseBean);
                    CaraouseCovers[i] = poster;

                    // This runs once per accepted entry, so the banner is reset with the list
                    // built so far each time, and the title always shows the first entry.
                    if (caraouseBeanList.size() > 0) {
                        imagetitle_tv.setText(caraouseBeanList.get(0).getTitle());
                        initLbimage();
                    } else  {
                        adapter.removeHeader();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取轮播图
    public void loadCinemaCaraouse(){
        // Banner request uses code 2, with the category id as category_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id",tagBean.getId());
        postProcess(2,"api/play/banner",params,true);
    }


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        if(netErrorView!=null){
            netErrorView.setVisibility(View.GONE);
        }
        if (1 == resultData.getRequestCode()) {
            // Any time status other than "1" leaves the screen without loading anything.
            String time = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class).getStatus();
            if (TextUtils.equals(time, "1")) {
                loadVideoData(1);
                loadCinemaCaraouse();
            }
        } else if (2 == resultData.getRequestCode()) {
            try {
                org.json.JSONObject body = new org.json.JSONObject(resultData.getResult());
                parseCinemaCaraouse(body);
                // The banner is cached only when ret is 0 and at least one entry had a known type,
                // so an empty response never overwrites a usable cache.
                if (body.optInt("ret") == 0 && caraouseBeanList.size() > 0) {
                    SharePreferenceUtil.putString(mContext, "CategoryCaraouse"+tagBean.getId(), body.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(3 == resultData.getRequestCode()){
            try {
                org.json.JSONObject body = new org.json.JSONObject(resultData.getResult());
                int ret = body.optInt("ret");
                if (ret == 0) {
                    JSONObject bodyData = body.getJSONObject("data");
                    // A data_flag of 0 marks the last page, and changePage then makes the next
                    // "change" wrap back to page 1.
                    int isEnd  = Integer.parseInt(bodyData.optString("data_flag"));
                    // The page is captured before changePage can set it to 0. For example, with
                    // page 1 and data_flag 0, page becomes 0, but loadedPage stays 1 and the
                    // response is still cached.
                    int loadedPage = page;
                    if ( isEnd== 0) {
                        changePage();
                    }
                    JSONArray dataArray = bodyData.getJSONArray("vlist");
                    // The grid is cleared only when the page has items, so an empty page leaves
                    // the current videos showing.
                    if(dataArray.length()>0){
                        compileVideoBeanList.clear();
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject1 = dataArray.getJSONObject(i);
                        String id = jsonObject1.optString("id");
                        String title = jsonObject1.optString("title");
                        String poster = jsonObject1.optString("poster");
                        String star = jsonObject1.optString("star");
                        String quality = jsonObject1.optString("quality");
                        String video_type=jsonObject1.optString("video_type");
                        compileVideoBean = new CompileVideoBean(id, title, poster, star, quality, video_type);
                        compileVideoBeanList.add(compileVideoBean);
                    }
                    adapter.notifyDataSetChanged();
                    refresh.setRefreshing(false);
                    // Only page 1 is cached, because that is the page initIndex replays offline.
                    if(loadedPage==1){
                        SharePreferenceUtil.putString(mContext, tagBean.getId(), body.toString());
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFail(ResultError resultError) {
        super.onTaskFail(resultError);
       if(netErrorView!=null){
           netErrorView.setVisibility(View.VISIBLE);
       }
        if(refresh != null){
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        if(netErrorView!=null){
            netErrorView.setVisibility(View.VISIBLE);
        }
        if(refresh != null){
            refresh.setRefreshing(false);
        }
    }

    /**
     * Setting page to 0 means the next ++page yields 1.
     */
    public void changePage(){
        page=0;
    }

    private void initEvent() {
        video_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                        ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的布局是交错的，得到的是一个数组
                        //所以要通过内部的方法来查询到最后一个
                        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastVisiblePositions = new int[manager.getSpanCount()];
                        manager.findLastVisibleItemPositions(lastVisiblePositions);
                        findMax(lastVisiblePositions);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //最后一个view
                View lastView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                //获取最后一个view的bottom
                int lastViewBottom = lastView.getBottom();
                //获取recyclerview的布局底部（去掉paddingBottom）
                int recyclerBottom = recyclerView.getBottom()-recyclerView.getPaddingBottom();
                //得到view的position
                int lastViewPosition = recyclerView.getLayoutManager().getPosition(lastView);

                if(lastViewBottom==recyclerBottom){
                    //最后一个view的位置 = 总数-1
                    if(lastViewPosition==recyclerView.getLayoutManager().getItemCount()-1){
                    }
                }

                // Reads the first visible position, casting to GridLayoutManager, which is the
                // manager set in findViews. Position 0 is the header, so the jump-to-top button
                // hides at the top and shows anywhere else.
                int lastItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(); //得到第一个显示item的位置
                if (lastItemPosition == 0) {    // 到顶部后的操作
                    imgChange.setVisibility(View.GONE);
                } else {    // 离开顶部时的操作
                    imgChange.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping a grid item opens VideoDetailActivity with the video's id and poster, started in
        // a new task.
        adapter.setItemCheckListener(new CategoryVideoAdapter.ItemCheckListener() {
            @Override
            public void gotoInfo(CompileVideoBean video) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("video_id",video.getId());
                intent.putExtra("video_poster",video.getPoster());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Banner clicks index caraouseBeanList by page position and choose the screen by type.
        // "video_info" opens the detail screen, "video_list" opens VideoCompileActivity with the
        // tag id and title, and "link" opens ActionActivity with the url.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CaraouseBean bean = caraouseBeanList.get(position);
               Intent intent = null;
                if (bean.getType().equals("video_info")){
                    String id = bean.getTag_id();
                    intent = new Intent(getContext(), VideoDetailActivity.class);
                    intent.putExtra("video_id", id);
                    intent.putExtra("video_poster", bean.getPoster());
                    intent.putExtra("user_id","2131");
                }
                else if(bean.getType().equals("video_list")){
                    String id = bean.getTag_id();
                    String title = bean.getTitle();
                    intent = new Intent(getContext(), VideoCompileActivity.class);
                    intent.putExtra("tag_id", id);
                    intent.putExtra("title",title);
                    intent.putExtra("video_poster",bean.getPoster());
                }
                else if(bean.getType().equals("link")){
                    intent = new Intent(getContext(), ActionActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("title",bean.getTitle());
                    intent.putExtra("video_poster",bean.getPoster());
                }
                startActivity(intent);
            }
        });
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the caption text in step with the banner page currently shown.
                CaraouseBean bean = caraouseBeanList.get(position);
                imagetitle_tv.setText(bean.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initLbimage(){

        // Gives the banner the same list object parseCinemaCaraouse fills, creates a
        // NetworkLayoutHanderView holder per page, and aligns the two-drawable dot indicator to
        // the right.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkLayoutHanderView>() {
            @Override
            public NetworkLayoutHanderView createHolder() {
                return new NetworkLayoutHanderView();
            }
        },caraouseBeanList).setPageIndicator(new int[]{R.drawable.norml_spot, R.drawable.select_spot})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

    }

    /**
     * Returns the largest entry by scanning from element 0, so the array must be non-empty; a span
     * count of at least 1 guarantees this.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    //获取视频列表
    public void loadVideoData(int pageid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id",tagBean.getId());
        params.put("page",""+pageid);
        // Video list uses request code 3. The final flag is true only for page 1, matching the
        // banner request; later pages pass false.
        postProcess(3, "api/play/videolist", params, pageid==1?true:false);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Auto-advances the banner every 3000 ms while the fragment is resumed; onPause stops it
        // and closes the paired analytics page span.
        convenientBanner.startTurning(3000);
        MobclickAgent.onPageStart("CategoryFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
        MobclickAgent.onPageEnd("CategoryFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    @Override
    public void netErrorViewRefresh() {
        netErrorView.setVisibility(View.GONE);
        page=1;
        loadCinemaCaraouse();
        loadVideoData(page);
    }
}
