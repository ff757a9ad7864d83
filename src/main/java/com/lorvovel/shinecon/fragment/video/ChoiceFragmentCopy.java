/*
 * Builds the featured-video page: a ListView whose header holds an auto-turning banner carousel,
 * followed by recommended video modules. On view creation it either asks the server for a
 * timestamp (request code 1) or, offline, rebuilds the page from JSON cached in shared
 * preferences; when the timestamp reply has status "1" it requests banners (code 4) and
 * recommendations (code 3). All replies arrive in onTaskResult, which dispatches on request code
 * to parseCinemaCaraouse or parseCinemaRecVideo. Those fill caraouseBeanList and
 * videoListBeenList, which the banner and the list adapter read directly, and a non-empty result
 * overwrites the cache.
 */
package com.lorvovel.shinecon.fragment.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.widget.PullRefreshLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.UpdateService;
import com.lorvovel.shinecon.widget.NetErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceFragmentCopy extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    private ListView news_lv;
    private View caraouselHead;

    //轮播图
    private ConvenientBanner convenientBanner;
    /**
     * Scratch slot for the bean being built in parseCinemaCaraouse; finished entries go into
     * caraouseBeanList, which the banner pages, the click handler and the page-change handler all
     * index by the same banner position.
     */
    private CaraouseBean caraouseBean = null;
    private TextView imagetitle_tv;

    //轮播图数据放在list中
    private List<CaraouseBean> caraouseBeanList = new ArrayList<>();
    private List<CinemaCompile> cinemaCompileList = new ArrayList<>();
    private Activity mContext;

    //轮播图封面
    private String[] CaraouseCovers;
    //合集视频列表
    private CinemaCompile mCinemaCompile;
    private videoCompileAdapter compileAdapter;
    private View cinemaCompileHead;
    private TextView leftTitle, rightTitle, leftNum, rightNum;
    private SimpleDraweeView leftImg, rightImg, bottomImg;
    private RelativeLayout leftLayout, rightLayout, bottomLayout;

    //下方视频列表
    private RecyclerView recyclerView;
    /**
     * The adapter was given this same list instance, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<ChoiceVideoListBean> videoListBeenList;
    private ChoiceVideoBean choiceVideoBean;
    private ChoiceVideoListBean choiceVideoListBean;
    private ChoiceVideoListAdapter choiceVideoListAdapter;

    private PullRefreshLayout refresh;

    public ChoiceFragmentCopy() {
        super(R.layout.fragment_choice);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void initView(View view) {
        refresh = (PullRefreshLayout) view.findViewById(R.id.refresh);
        news_lv = (ListView) view.findViewById(R.id.news_lv);
        refresh.setRefreshStyle(0);


        //添加轮播图头布局
        caraouselHead = View.inflate(getActivity(), R.layout.view_news_list_head, null);
        convenientBanner = (ConvenientBanner) caraouselHead.findViewById(R.id.conbanner);
        imagetitle_tv = (TextView) caraouselHead.findViewById(R.id.imagetitle_tv);

        imagetitle_tv.setVisibility(View.GONE);
        // The banner header is added once here; parseCinemaCaraouse removes it when a reply has no
        // banners.
        news_lv.addHeaderView(caraouselHead);

        videoListBeenList = new ArrayList<>();

        choiceVideoListAdapter = new ChoiceVideoListAdapter(getActivity(), videoListBeenList);

        news_lv.setAdapter(choiceVideoListAdapter);

        // Only registers the pull-to-refresh listener; the first load is started from
        // onViewCreated.
        initData();
        initEvent();
    }

    NetErrorView netErrorView;
    /**
     * Assigned by ChoiceFragmentCopy_ViewBinding from R.id.stub_error.
     */
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Online, only the timestamp request goes out here; the banner and recommendation requests
        // follow from its reply in onTaskResult.
        if(NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            // Offline, only cached recommendations decide the path: without them the error stub is
            // inflated, this fragment becomes its retry listener and the "net_error" flag is
            // saved, even if cached banners exist; with them the page is rebuilt from the cache.
            if (SharePreferenceUtil.getString(mContext, "CinemaVideo", "").isEmpty()) {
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
     * Each cache is parsed only when present; a cached string that is not valid JSON is caught,
     * and that section stays empty without affecting the other.
     */
    private void initIndex() {
        if (!SharePreferenceUtil.getString(mContext, "ChoiceCinemaCaraouse", "").isEmpty()) {
            try {
                JSONObject json = new JSONObject(SharePreferenceUtil.getString(mContext, "ChoiceCinemaCaraouse", ""));
                parseCinemaCaraouse(json);

                if (caraouseBeanList.size() > 0) {
                    initLbimage();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!SharePreferenceUtil.getString(mContext, "CinemaVideo", "").isEmpty()) {
            try {
                JSONObject json = new JSONObject(SharePreferenceUtil.getString(mContext, "CinemaVideo", ""));
                parseCinemaRecVideo(json);
                if (videoListBeenList.size() > 0) {
                    choiceVideoListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        // A pull repeats the banner and recommendation requests directly, without the timestamp
        // check of the first load; the spinner is stopped in parseCinemaRecVideo or in the failure
        // callbacks.
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCinemaCaraouse();
                loadCinemaRecVideo();
            }
        });
    }

    private void initEvent() {
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            //跳转到不同的内容
            @Override
            public void onItemClick(int position) {
                // Banner entries only carry these three types, since parseCinemaCaraouse skips any
                // other.
                Intent intent = null;
                CaraouseBean bean = caraouseBeanList.get(position);
                if (bean.getType().equals("video_info")) {
                    String videoID = bean.getTag_id();
                    intent = new Intent(getContext(), VideoDetailActivity.class);
                    intent.putExtra("video_id", videoID);
                    intent.putExtra("user_id", "2131");

                } else if (bean.getType().equals("video_list")) {

                    String tag_id = bean.getTag_id();
                    String title = bean.getTitle();

                    intent = new Intent(getContext(), VideoCompileActivity.class);
                    intent.putExtra("tag_id", tag_id);
                    intent.putExtra("title", title);
                } else if (bean.getType().equals("link")) {
                    // A link to an .apk is handed to UpdateService with its URL and title and no
                    // activity is opened; any other link opens ActionActivity.
                    if (bean.getUrl().endsWith(".apk")) {
                        Intent i = new Intent(getContext(), UpdateService.class);
                        i.putExtra("url", bean.getUrl());
                        i.putExtra("title", bean.getTitle());
                        getContext().startService(i);
                        return;
                    }
                    intent = new Intent(getContext(), ActionActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("title", bean.getTitle());
                }
                startActivity(intent);
            }
        });
        news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        //添加标题改变监听
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page i of the banner was built from caraouseBeanList entry i, so the title shown
                // matches the visible page.
                CaraouseBean bean = caraouseBeanList.get(i);
                imagetitle_tv.setText(bean.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        news_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    //轮播图加载
    private void initLbimage() {

        // Rebuilds the banner pages from caraouseBeanList; it runs after every successful parse
        // with banners and also on the failure path right after the list was cleared.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkLayoutHanderView>() {
                    @Override
                    public NetworkLayoutHanderView createHolder() {
                        return new NetworkLayoutHanderView();
                    }
                }, caraouseBeanList)
                .setPageIndicator(new int[]{R.drawable.norml_spot, R.drawable.select_spot})//设置圆点指示器
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    /**
     * Request code 4 routes the reply to parseCinemaCaraouse through onTaskResult.
     */
    private void loadCinemaCaraouse() {
        postProcess(4, "api/play/banner", null, true);
    }

    //解析轮播图--放在list中
    private void parseCinemaCaraouse(JSONObject result) {
        try {
            // getInt throws when "ret" is missing, sending the parse to the catch that empties the
            // banner; any nonzero ret leaves the current banners and header untouched.
            int ret = result.getInt("ret");
            if (ret == 0) {
                JSONArray jsonArray = result.getJSONArray("data");
                CaraouseCovers = new String[jsonArray.length()];
                caraouseBeanList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String title = jsonObject.optString("title");
                    //获取类型(跳转到不同的内容)
                    String type = jsonObject.optString("type");
                    String poster = jsonObject.optString("poster");
                    JSONObject jsonObject_type_info = jsonObject.optJSONObject("type_info");

                    // type_info supplies the one value each type needs (url for a link, tag_id for
                    // a list, video_id for a single video), passed as the bean's fourth argument;
                    // when type_info is absent, optJSONObject gives null and the optString call
                    // throws into the catch.
                    if (type.equals("link")) {
                        String url = jsonObject_type_info.optString("url");
                        caraouseBean = new CaraouseBean(title, type, poster, url);

                    } else if (type.equals("video_list")) {
                        String tag_id = jsonObject_type_info.optString("tag_id");
                        caraouseBean = new CaraouseBean(title, type, poster, tag_id);

                    } else if (type.equals("video_info")) {
                        String video_id = jsonObject_type_info.optString("video_id");
                        caraouseBean = new CaraouseBean(title, type, poster, video_id);
                    } else {
                        continue;
                    }
                    caraouseBeanList.add(caraouseBean);
                    CaraouseCovers[i] = poster;
                }
                // With no banners the header view is dropped, so the list starts with the
                // recommendations.
                if (caraouseBeanList.size() > 0) {
                    // A header removed by an earlier empty reply comes back with the banners.
                    if (news_lv.getHeaderViewsCount() == 0) {
                        news_lv.addHeaderView(caraouselHead);
                    }
                    imagetitle_tv.setText(caraouseBeanList.get(0).getTitle());
                    //调用轮播图加载方法
                    initLbimage();

                } else {
                    //移除开始添加的头布局
                    news_lv.removeHeaderView(caraouselHead);
                }
            }
        } catch (Exception e) {
            // Any failure while parsing empties the banner, rebuilds it with no pages and removes
            // the header.
            caraouseBeanList.clear();
            initLbimage();
            news_lv.removeHeaderView(caraouselHead);
            e.printStackTrace();
        }

    }

    private void loadCinemaCompile() {

        // Posts request code 2, whose reply onTaskResult accepts without using.
        postProcess(2, "api/play/compile", null, true);
    }

    @Override
    public void onTaskResult(ResultData result) {
        super.onTaskResult(result);
        // Any successful reply hides the error view, if it has been inflated.
        if(netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
        if (1 == result.getRequestCode()) {
            BaseModel<TimesTamp> timesTamp = JsonUtil.fromJson(result.getResult(), TimesTamp.class);
            String status = timesTamp.getStatus();

            // Only a status of "1" in the timestamp reply starts the two content loads; any other
            // value leaves the page as it is.
            if(TextUtils.equals(status, "1")) {
                loadCinemaCaraouse();
                loadCinemaRecVideo();
            }
        } else if (2 == result.getRequestCode()) {

        } else if (3 == result.getRequestCode()) {
            try {
                // The JSONException caught here comes from a reply body that is not JSON; the
                // parse methods catch their own errors.
                JSONObject json = new JSONObject(result.getResult());
                parseCinemaRecVideo(json);

                // Empty results are not cached, so an empty or malformed reply keeps the last good
                // cache for offline use.
                if(videoListBeenList.size() != 0) {
                    SharePreferenceUtil.putString(mContext, "CinemaVideo", json.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (4 == result.getRequestCode()) {
            try {
                JSONObject json = new JSONObject(result.getResult());
                parseCinemaCaraouse(json);
                // Banners are cached the same way, only when the reply produced at least one
                // entry.
                if(caraouseBeanList.size() > 0) {
                    SharePreferenceUtil.putString(mContext, "ChoiceCinemaCaraouse", json.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // The error view exists only after the offline path in onViewCreated inflated it;
        // otherwise only the refresh spinner is stopped.
        if(netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
        if(refresh != null) {
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onTaskFail(ResultError error) {
        super.onTaskFail(error);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
        if(refresh != null) {
            refresh.setRefreshing(false);
        }
    }

    private void loadCinemaRecVideo() {

        // Request code 3 routes the reply to parseCinemaRecVideo.
        postProcess(3, "api/play/rec", null, true);
    }

    //解析推荐视频列表
    private void parseCinemaRecVideo(final JSONObject result) {
        int ret = 0;

        try {
            // optInt gives 0 when "ret" is missing, so such a reply is parsed as a success, unlike
            // the getInt check in parseCinemaCaraouse.
            ret = result.optInt("ret");

            if (ret == 0) {
                // Cleared before parsing; if a later module throws, the list keeps only the
                // modules parsed before it.
                videoListBeenList.clear();
                JSONArray jsonArray = result.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    String module_type = null;
                    String module_name = null;
                    String aspect_ratio = null;
                    int module_size = 0;
                    String tag_id = null;

                    String title = null;
                    String poster = null;
                    String star = null;
                    String quality = null;
                    String video_type = null;
                    String id = null;

                    String head_img_desc = null;
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    module_type = jsonObject.optString("module_type");
                    module_name = jsonObject.optString("module_name");
                    aspect_ratio = jsonObject.optString("aspect_ratio");
                    module_size = jsonObject.optInt("module_size");
                    tag_id = jsonObject.optString("tag_id");

                    // module_head and module_list are required, since getJSONArray throws when
                    // either is missing; only the first head entry is used.
                    JSONArray jsonArray_module_head = jsonObject.getJSONArray("module_head");
                    JSONObject jsonObject_module_head = jsonArray_module_head.getJSONObject(0);
                    id = jsonObject_module_head.optString("id");
                    title = jsonObject_module_head.optString("title");
                    poster = jsonObject_module_head.optString("poster");
                    quality = jsonObject_module_head.optString("quality");
                    // The head's star is read as a number and turned into text, so 8.5 becomes
                    // "8.5" and a missing or non-numeric star becomes "NaN"; list items keep star
                    // as the server's string.
                    double d1 = jsonObject_module_head.optDouble("star");
                    star = d1 + "";

                    // The head bean uses the five-argument constructor without a video_type,
                    // unlike the list items.
                    ChoiceVideoBean head = new ChoiceVideoBean(title, poster, star, quality, id);
                    head_img_desc = jsonObject_module_head.optString("head_img_desc");

                    String desc = null;
                    desc = jsonObject_module_head.optString("desc");
                    JSONArray jsonArray_module_list = jsonObject.getJSONArray("module_list");
                    List<ChoiceVideoBean> choiceVideoBeanList = new ArrayList<>();
                    for (int j = 0; j < jsonArray_module_list.length(); j++) {
                        JSONObject object = jsonArray_module_list.getJSONObject(j);
                        title = object.optString("title");
                        poster = object.optString("poster");
                        star = object.optString("star");
                        quality = object.optString("quality");
                        video_type = object.optString("video_type");
                        id = object.optString("id");

                        choiceVideoBean = new ChoiceVideoBean(title, poster, star, quality, video_type, id);
                        choiceVideoBeanList.add(choiceVideoBean);
                    }

                    choiceVideoListBean = new ChoiceVideoListBean(module_type, module_name, aspect_ratio, module_size, choiceVideoBeanList, head, desc, tag_id, head_img_desc);

                    //添加到list
                    videoListBeenList.add(choiceVideoListBean);

                }
                // The adapter is notified once, after every module has been added.
                choiceVideoListAdapter.notifyDataSetChanged();
            }
            // The spinner stops once the response has been handled.
            refresh.setRefreshing(false);
        } catch (Exception e) {
            refresh.setRefreshing(false);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Auto-turning runs only while the fragment is resumed, one page every 3000 ms, and is
        // stopped in onPause.
        super.onResume();
        //开始轮播
        convenientBanner.startTurning(3000);


    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mContext is used for shared-preference reads and writes in onViewCreated, initIndex and
        // onTaskResult; it is cleared when the fragment leaves its activity.
        this.mContext = null;
    }

    @Override
    public void netErrorViewRefresh() {
        // netErrorView is set before this fragment is registered as its listener, so it is not
        // null when this runs.
        netErrorView.setVisibility(View.GONE);
        loadCinemaCaraouse();
        loadCinemaRecVideo();
    }
}
