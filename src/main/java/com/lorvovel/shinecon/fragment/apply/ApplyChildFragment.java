/*
 * Shows one software category tab: a banner carousel, a horizontal compilation row, a horizontal
 * recommendation row and a vertical list driven by GameManager. initView registers a local
 * receiver for download broadcasts and sends four requests, each tagged with a request code.
 * onTaskResult then dispatches on that code to parse and show each section. Praising an item is a
 * two-step exchange: a code-10 timestamp reply leads to an addlike request with code 11, whose
 * success marks the item. Clicks send a count request with code 666 and then open a detail screen
 * or start a download.
 */
package com.lorvovel.shinecon.fragment.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.JsonApplyEntity;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.fragment.video.ActionActivity;
import com.lorvovel.shinecon.fragment.video.CaraouseBean;
import com.lorvovel.shinecon.fragment.video.NetworkLayoutHanderView;
import com.lorvovel.shinecon.fragment.video.SpaceItemHorDecoration;
import com.lorvovel.shinecon.lisenter.DownloadCountEvent;
import com.lorvovel.shinecon.lisenter.OnItemClickLisenter;
import com.lorvovel.shinecon.lisenter.OnPraiseClickLinsenter;
import com.lorvovel.shinecon.ui.apply.AppInfoActivity;
import com.lorvovel.shinecon.ui.game.GameActivity;
import com.lorvovel.shinecon.ui.game.GameManager;
import com.lorvovel.shinecon.util.BaseDataUtil;
import com.lorvovel.shinecon.util.DownLoadBroadcastDataUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.UpdateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click, praise-click and app-handle listener for the GameManager list, so list
 * events come back to this fragment rather than being handled in the manager.
 */
public class ApplyChildFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, OnPraiseClickLinsenter,
        OnItemClickLisenter.AppHandleLisenter {

    /**
     * Holds the title of the selected banner page; it is set to the first entry after parsing and
     * updated in onPageSelected.
     */
    @BindView(R.id.iv_indicator)
    TextView mImagetitleTv;
    @BindView(R.id.conbaner)
    ConvenientBanner mConbanner;
    @BindView(R.id.recycle_compile)
    RecyclerView mRecycleCompile;
    @BindView(R.id.ll_down)
    LinearLayout mLlDown;
    @BindView(R.id.reclist_title)
    TextView mReclistTitle;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    /**
     * Scratch reference reused for each banner entry while parsing; only mCaraouseBeans is read
     * afterwards.
     */
    private CaraouseBean mCaraouseBean;
    /**
     * Banner entries in page order; the click and page-change listeners index it by position. A
     * successful banner reply replaces it with a new list.
     */
    private List<CaraouseBean> mCaraouseBeans;
    private SoftCompileAdapter mSoftCompileAdapter;
    private SoftCinemaCompile mSoftCinemaCompile;
    /**
     * Backing list given to SoftCompileAdapter in init; parseCinemaCompile clears and refills it
     * in place, so the adapter keeps the same reference.
     */
    private List<SoftCinemaCompile> mSoftCinemaCompileList;
    @BindView(R.id.recycle_rec)
    RecyclerView mRecycleRec;
    @BindView(R.id.tv_progress)
    TextView mLoading;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    private SoftRecAdapter softRecAdapter;
    /**
     * Backing list for SoftRecAdapter; code-5 replies append to it without clearing it first.
     */
    private List<Apply> softRecList;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Category read from the "soft_tags" argument; its id keys every section request and picks the
     * category_id preference value.
     */
    private SoftCategoryBean tagBean;
    private GameManager gameManager;
    /**
     * Poster strings filled in step with mCaraouseBeans, one per entry at the same index.
     */
    private String[] mCaraouseCovers;
    /**
     * True while the tab is shown to the user: set in setUserVisibleHint, cleared in onPause, and
     * checked by downCount.
     */
    public boolean isVisible;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Item whose praise is in progress; clickPraise sets it and the code-10 and code-11 branches
     * read it, so a second click before the reply changes the target.
     */
    Apply priseApply;
    /**
     * Page number sent with the gamelist request; page == 1 also decides the last argument of that
     * postProcess call.
     */
    int page = 1;

    /**
     * Registering with EventBus at construction lets downCount receive events before any view
     * exists; onDestroy unregisters. The two lists are created here so that init can hand non-null
     * lists to the adapters.
     */
    public ApplyChildFragment() {
        super(R.layout.fragment_apply_child);
        mSoftCinemaCompileList = new ArrayList<>();
        softRecList = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // GameManager is built once the view exists. onResume, the download receiver and the
        // code-3, code-10 and code-11 branches all go through it.
        gameManager = new GameManager(this);
        gameManager.setOnItemClick(this);
        gameManager.setOnPraiseClickLinsenter(this);
        gameManager.setAppHandleLisenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner advances automatically every 3000 ms while the fragment is resumed.
        mConbanner.startTurning(3000);
        // gameManager stays null until onViewCreated has run, so a resume before that skips the
        // list refresh.
        if ( gameManager!= null) {
            BaseQuickAdapter adapter = gameManager.getAdapter();
            List data = adapter.getData();
            // Move the last item to the end again and refresh the whole list
            if (data.size() > 0) {
                int idx = data.size() - 1;
                Object obj = data.get(idx);
                data.remove(obj);
                data.add(obj);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible is recorded before the super call so that downCount sees the new state.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // The argument is read again because this hint can arrive before initView has set
            // tagBean. Example: region "cn" with tag id "63" stores "0", while region "us" with
            // the same tag stores "1".
            tagBean = getArguments().getParcelable("soft_tags");
            // "category_id" is "0" only for the tag id matching the region and "1" for every other
            // tag. isChina() is not usable yet (language is set with the view), so the region is
            // read as BaseFragment.onCreateView reads it.
            String country = ShineconApplication.getContext().getResources().getConfiguration().locale.getCountry().toLowerCase();
            if (TextUtils.equals(country, "cn") || TextUtils.equals(country, "tw") || TextUtils.equals(country, "hk") || TextUtils.equals(country, "mo")) {
                SharePreferenceUtil.putString(ShineconApplication.getContext(), "category_id",
                        tagBean.getId().equals("63") ? "0" : "1");
            } else {
                SharePreferenceUtil.putString(ShineconApplication.getContext(), "category_id",
                        tagBean.getId().equals("65") ? "0" : "1");
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initView(View view) {
        // tagBean must be set before the four request builders below, which read its id.
        tagBean = getArguments().getParcelable("soft_tags");
        IntentFilter filter = new IntentFilter();
        filter.addAction("downLoad_progress");
        filter.addAction("downLoad_pouse");
        filter.addAction("downLoad_prepare");
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // The receiver stays registered until onDestroy, which unregisters it only when this
        // manager was obtained.
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
        // init must come before initEvent, because initEvent attaches listeners to the adapters
        // created in init.
        init();
        initEvent();
        // Four requests go out with codes 2 (banner), 4 (compilations), 5 (recommendation row) and
        // 3 (recommendation list). Their replies can arrive in any order, and each code has its
        // own branch in onTaskResult.
        softBannerProcess();
        softCompileProcess();
        softRecProcess();
        softRecListProcess();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(ShineconApplication.getApp());
        // Both rows scroll horizontally and are built with the application context rather than the
        // fragment's.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleCompile.setLayoutManager(manager);
        mSoftCompileAdapter = new SoftCompileAdapter(ShineconApplication.getApp(), mSoftCinemaCompileList);
        mRecycleCompile.setAdapter(mSoftCompileAdapter);
        // SpaceItemHorDecoration(20) sets the gap between compilation items.
        mRecycleCompile.addItemDecoration(new SpaceItemHorDecoration(20));

        LinearLayoutManager manager1 = new LinearLayoutManager(ShineconApplication.getApp());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleRec.setLayoutManager(manager1);
        softRecAdapter = new SoftRecAdapter(ShineconApplication.getApp(), softRecList);
        mRecycleRec.setAdapter(softRecAdapter);
        // Nested scrolling is turned off on the vertical list so that it moves with its scrolling
        // parent instead of scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initEvent() {
        mConbanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // intent stays null for banner types other than soft_info and link, so clicking
                // those entries does nothing.
                Intent intent = null;
                CaraouseBean caraouseBean = mCaraouseBeans.get(position);
                // A soft_info entry posts a "check" count with code 666, which has no branch in
                // onTaskResult, then opens AppInfoActivity with the soft id and title.
                if (caraouseBean.getType().equals("soft_info")) {
                    String soft_id = caraouseBean.getSoft_id();
                    String title = caraouseBean.getTitle();
                    intent = new Intent(getContext(), AppInfoActivity.class);
                    intent.putExtra("soft_id", soft_id);
                    intent.putExtra("title", title);
                    HashMap<String, String> postMap = new HashMap<>();
                    postMap.put("act", "check");
                    postMap.put("id", soft_id);
                    postMap.put("mode", "soft");
                    postProcess(666, "api/count/count", postMap, false);
                } else if (caraouseBean.getType().equals("link")) {
                    // A link ending in ".apk" posts a download count and hands the URL to
                    // UpdateService. It returns early so no activity opens; any other link opens
                    // ActionActivity.
                    if (caraouseBean.getUrl().endsWith(".apk")) {
                        HashMap<String, String> postMap = new HashMap<>();
                        postMap.put("act", "down-applychildfragment");
                        postMap.put("id", caraouseBean.getSoft_id());
                        postMap.put("mode", "soft");
                        postProcess(666, "api/count/count", postMap, false);
                        Intent serviceIntent = new Intent(getContext(), UpdateService.class);
                        serviceIntent.putExtra("url", caraouseBean.getUrl());
                        serviceIntent.putExtra("title", caraouseBean.getTitle());
                        getContext().startService(serviceIntent);
                        return;
                    } else {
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
        mConbanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title label in step with the page being shown.
                CaraouseBean caraouseBean = mCaraouseBeans.get(position);
                mImagetitleTv.setText(caraouseBean.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSoftCompileAdapter.setItemClickListener(new SoftCompileAdapter.ItemClickListener() {
            @Override
            public void gotoInfo(SoftCinemaCompile compile) {
                // The tag id and pid come from the type_info fields that parseCinemaCompile stored
                // on each compilation.
                Intent intent = new Intent(getContext(), SoftCompileActivity.class);
                intent.putExtra("title", compile.getTitle());
                intent.putExtra("tag_id", compile.getTagId());
                intent.putExtra("tag_pid", compile.getTagPid());
                startActivity(intent);
            }
        });

        softRecAdapter.setItemClickListener(new SoftRecAdapter.ItemClickListener() {
            @Override
            public void gotoInfo(Apply apply) {
                // A recommendation click counts a "check" for the app id, then opens
                // AppInfoActivity with the whole Apply as a parcelable extra.
                HashMap<String, String> postMap = new HashMap<>();
                postMap.put("act", "check");
                postMap.put("id", apply.getId());
                postMap.put("mode", "soft");
                postProcess(666, "api/count/count", postMap, false);
                Intent intent = new Intent(getContext(), AppInfoActivity.class);
                intent.putExtra("data",apply);
                startActivity(intent);
            }
        });
    }

    private void softBannerProcess() {
        HashMap<String, String> postMap = new HashMap<>();
        // The banner request is keyed by category_id and its reply is handled by the code-2
        // branch.
        postMap.put("category_id", tagBean.getId());
        postProcess(2, "api/play/softbanner", postMap, true);

    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();
        // Codes 1 and 10 are timestamp replies, and status "1" carries the timestamp. Code 1 then
        // posts the gamelist request with code 2. Code 10 posts addlike with code 11, using
        // parameters built by GameActivity.getParamsMap from priseApply.
        if (1 == resultData.getRequestCode()
                || 10 == resultData.getRequestCode()) {
            BaseModel<TimesTamp> model = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            if (TextUtils.equals(model.getStatus(), "1")) {
                String timestamp = model.getEntity().getTimestamp();
                if (requestCode == 1) {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("m", "gamelistanapi");
                    paramsMap.put("act", "gamelist");
                    paramsMap.put("page", String.valueOf(page));
                    paramsMap.put("propertiesid", "1");
                    paramsMap.put("appid", SoUtil.getAppId());
                    paramsMap.put("timestamp", timestamp);
                    postProcess(2, "api/play/gamelist", paramsMap, page == 1);
                } else if (requestCode == 10) {
                    postProcess(11, "api/play/addlike", GameActivity.getParamsMap(priseApply,timestamp), true);
                }
            } else {
                // Any status other than "1" shows the net_error tip, and no follow-up request is
                // sent.
                tip(R.string.net_error);
            }
        }

        // The raw banner JSON is cached under "CinemaCaraouse" only when at least one entry was
        // parsed, so an empty or failed reply leaves the previous cache in place.
        if (2 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                parseCinemaCaraouse(jsonObject);
                if (mCaraouseBeans != null && mCaraouseBeans.size() > 0) {
                    SharePreferenceUtil.putString(ShineconApplication.getApp(), "CinemaCaraouse",
                            jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (3 == resultData.getRequestCode()) {
            // Recommendation list: when ret is "0", Gson maps data to JsonApplyEntity. The title
            // is hidden if entitylist is empty. The entries go through makeHistoryList with "2"
            // before gameManager.addList appends them.
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                String ret = jsonObject.getString("ret");
                if ("0".equals(ret)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    JsonApplyEntity bean = gson.fromJson(dataObject.toString(), JsonApplyEntity.class);
                    List<Apply> entitylist = bean.getEntitylist();
                    gameManager.setImgeServer(bean.getPicurlprefix());
                    mReclistTitle.setText(bean.getCategory_title());
                    mReclistTitle.setVisibility(entitylist.isEmpty() ? View.GONE : View.VISIBLE);
                    List<Apply> applies = BaseDataUtil.makeHistoryList(getContext(), entitylist, bean, "2",this);
                    gameManager.addList(applies);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (4 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                parseCinemaCompile(jsonObject);
                if (mSoftCinemaCompileList.size() != 0) {
                    SharePreferenceUtil.putString(ShineconApplication.getApp(), "SoftCinemaCompile",
                            jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (5 == resultData.getRequestCode()) {
            // Recommendation row: entries are appended and the image URL prefix goes to the
            // adapter. The title shows only when entries exist; a JSON error hides it.
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                String ret = jsonObject.getString("ret");
                if ("0".equals(ret)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    JsonApplyEntity bean = gson.fromJson(dataObject.toString(), JsonApplyEntity.class);
                    bean.getCategory_id();
                    String category_title = bean.getCategory_title();
                    String picurlprefix = bean.getPicurlprefix();
                    List<Apply> entitylist = bean.getEntitylist();
                    softRecList.addAll(entitylist);
                    softRecAdapter.setImgeServer(picurlprefix);
                    mTvTitle.setText(category_title);
                    mTvTitle.setVisibility(entitylist.isEmpty() ? View.GONE : View.VISIBLE);
                    softRecAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                mTvTitle.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else if (requestCode == 11) {
            BaseModel model = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
            if (TextUtils.equals(model.getRet(), "0")) {
                priseApply.setAttention("1");
                gameManager.getAdapter().notifyDataSetChanged();
                ShineconDao dao = ShineconDao.getInstance(getContext());
                dao.attention(priseApply.getId());
            }
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // A network error and a task failure are handled the same way: the progress bar is hidden
        // and the loading text is set to the fixed retry message.
        mProgress.setVisibility(View.GONE);
        mLoading.setText("\u7f51\u7edc\u51fa\u9519\u4e86\n\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d");

    }

    @Override
    public void onTaskFail(ResultError resultError) {
        super.onTaskFail(resultError);
        mProgress.setVisibility(View.GONE);
        mLoading.setText("\u7f51\u7edc\u51fa\u9519\u4e86\n\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d");
    }

    /**
     * Only ret 0 is parsed. The type picks which type_info key becomes the fourth bean argument:
     * link uses url, video_list tag_id, video_info video_id, soft_info soft_id, and any other type
     * "". For the four named types, a missing type_info throws inside optString. The catch then
     * ends the loop, keeping the entries parsed so far.
     */
    private void parseCinemaCaraouse(JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("ret") == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                mCaraouseBeans = new ArrayList<>();
                mCaraouseCovers = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String title = object.optString("title");
                    String type = object.optString("type");
                    String poster = object.optString("poster");
                    JSONObject typeinfo = object.optJSONObject("type_info");
                    if (type.equals("link")) {
                        String urlSrt = typeinfo.optString("url");
                        mCaraouseBean = new CaraouseBean(title, type, poster, urlSrt);
                    } else if (type.equals("video_list")) {
                        String video_id = typeinfo.optString("tag_id");
                        mCaraouseBean = new CaraouseBean(title, type, poster, video_id);
                    } else if (type.equals("video_info")) {
                        String video_id = typeinfo.optString("video_id");
                        mCaraouseBean = new CaraouseBean(title, type, poster, video_id);
                    } else if (type.equals("soft_info")) {
                        String video_id = typeinfo.optString("soft_id");
                        mCaraouseBean = new CaraouseBean(title, type, poster, video_id);
                    } else {
                        mCaraouseBean = new CaraouseBean(title, type, poster, "");
                    }
                    mCaraouseBeans.add(mCaraouseBean);
                    mCaraouseCovers[i] = poster;
                    // After each entry the title label and banner pages are reset from the list
                    // built so far, so after the loop they reflect every entry. An empty data
                    // array leaves the banner pages as they were, while mCaraouseBeans is empty.
                    if (mCaraouseBeans.size() > 0) {
                        mImagetitleTv.setText(mCaraouseBeans.get(0).getTitle());
                        initLbimage();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLbimage() {
        // Each page is a NetworkLayoutHanderView bound to one CaraouseBean. The two drawables are
        // the normal and selected indicator dots, aligned to the right.
        mConbanner.setPages(new CBViewHolderCreator<NetworkLayoutHanderView>() {
            @Override
            public NetworkLayoutHanderView createHolder() {
                return new NetworkLayoutHanderView();
            }
        }, mCaraouseBeans)
                .setPageIndicator(new int[]{R.drawable.norml_spot, R.drawable.select_spot})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    private void softCompileProcess() {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("cate_pid", tagBean.getId());
        postProcess(4, "api/play/softcompile", postMap, true);
    }

    /**
     * The list is cleared first, so a ret 0 reply replaces the old entries. If an entry lacks
     * type_info, parsing stops there and the adapter is not notified. Each entry's tag_pid is
     * stored as its cate_pid.
     */
    private void parseCinemaCompile(JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("ret") == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                mSoftCinemaCompileList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String title = object.optString("title");
                    String type = object.optString("type");
                    String soft_num = object.optString("soft_num");
                    String poster = object.optString("poster");
                    JSONObject typeinfo = object.optJSONObject("type_info");
                    String cate_pid = typeinfo.optString("tag_pid");
                    String tag_id = typeinfo.optString("tag_id");
                    mSoftCinemaCompile = new SoftCinemaCompile(title, type, soft_num, poster, tag_id, cate_pid);
                    mSoftCinemaCompileList.add(mSoftCinemaCompile);
                }
                if (mSoftCinemaCompileList.size() != 0) {
                    mSoftCompileAdapter.notifyDataSetChanged();
                    SharePreferenceUtil.putString(ShineconApplication.getApp(), "SoftCinemaCompile",
                            jsonObject.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void softRecProcess() {
        HashMap<String, String> postMap = new HashMap<>();
        // The recommendation row and the recommendation list both use the category id as tag_id,
        // with reply codes 5 and 3.
        postMap.put("tag_id", tagBean.getId());
        postProcess(5, "api/play/softrec", postMap, true);
    }

    private void softRecListProcess() {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("tag_id", tagBean.getId());
        postProcess(3, "api/play/softreclist", postMap, true);
    }


    /**
     * Each of the three actions carries the affected Apply under "data" and passes it with
     * gameManager to DownLoadBroadcastDataUtil.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "downLoad_prepare")) {
                Apply apply = intent.getParcelableExtra("data");
                DownLoadBroadcastDataUtil.prepare(apply, gameManager);
            } else if (TextUtils.equals(intent.getAction(), "downLoad_progress")) {
                Apply apply = intent.getParcelableExtra("data");
                long sofarBytes = intent.getLongExtra("sofarBytes", 0);
                // If the intent has no totalBytes, the app's softsize is parsed instead, or -1 is
                // used when that is empty.
                long totalBytes = intent.getLongExtra("totalBytes", TextUtils.isEmpty(apply.getSoftsize()) ? -1 : Long.parseLong(apply.getSoftsize()));
                // Percent done is sofarBytes*100/totalBytes; for example, 512 of 2048 bytes gives
                // 25. A total of 0 gives 0 instead of dividing by zero.
                int temp = totalBytes == 0 ? 0 : (int) (sofarBytes * 100 / totalBytes);
                String progress = apply.getProgress();
                // A non-empty progress string on the Apply overrides the computed value and is
                // truncated, so "37.8" becomes 37.
                if (!TextUtils.isEmpty(progress)) {
                    temp = (int) Float.parseFloat(progress);
                }
                DownLoadBroadcastDataUtil.downLoading(apply, gameManager, temp);
            } else if (TextUtils.equals(intent.getAction(), "downLoad_pouse")) {
                Apply apply = intent.getParcelableExtra("data");
                DownLoadBroadcastDataUtil.pouse(apply, gameManager);
            }
        }
    };

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked Apply opens AppInfoActivity first; the "check" count request is posted after
        // it.
        Apply apply = (Apply) adapter.getData().get(position);
        Intent intent = new Intent(getContext(), AppInfoActivity.class);
        intent.putExtra("data", apply);
        startActivity(intent);
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("act", "check");
        postMap.put("id", apply.getId());
        postMap.put("mode", "soft");
        postProcess(666, "api/count/count", postMap, false);
    }

    @Override
    public void clickPraise(Apply apply) {
        // The item is kept for the code-10 and code-11 branches; getTime(10) starts the timestamp
        // step of the praise exchange.
        priseApply = apply;
        getTime(10);
    }

    @Subscribe
    public void downCount(DownloadCountEvent event) {
        // Events that arrive while the tab is hidden are ignored.
        if (!isVisible) {
            return;
        }
        // Builds the download-count parameters for the event's app id, matching those used for a
        // banner .apk click.
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("act", "down-applychildfragment");
        postMap.put("id", event.applyId);
        postMap.put("mode", "soft");
    }

    @Override
    public void onDestroy() {
        // The receiver is registered only once initView has run, hence the null check before
        // unregistering.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
