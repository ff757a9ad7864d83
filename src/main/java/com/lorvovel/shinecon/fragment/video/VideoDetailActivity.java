/*
 * Shows one video's detail page. The poster passed in the launching intent appears at once, then a
 * videoinfo request fills the title, rating, facts, description, up to three recommendations and,
 * for a series, a paged episode picker. Replies come back through onTaskResult, keyed by the code
 * given to postProcess: 2 for details, 3 for a series part's playable address, 4 for the play
 * report and 5 for the favorite toggle. Fields set by parseVideoInfo (link, format, watchModel,
 * id, isFavorite, isTv, partsNums) are read later by the play and favorite handlers, so both act
 * on whatever the last details reply set. Login and logout events reload the details, and
 * onDestroy unregisters from EventBus and releases the ads.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.MD360Player2Activity;
import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.ui.user.LoginedEvent;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/*
    影片详情页
 */
public class VideoDetailActivity extends BaseActivity implements MyScrollView.ScrollViewListener{

    /**
     * Bound views for R.layout.activity_video_detail, the layout handed to the BaseActivity
     * constructor. initView and every later step use them directly.
     */
    @BindView(R.id.video_detail_image)
    SimpleDraweeView mVideoDetailImage;
    @BindView(R.id.video_detail_title)
    TextView mVideoDetailTitle;
    @BindView(R.id.video_detail_pingfen)
    TextView mVideoDetailPingfen;
    @BindView(R.id.video_actor)
    TextView mVideoActor;
    @BindView(R.id.video_year)
    TextView mVideoYear;
    @BindView(R.id.video_area)
    TextView mVideoArea;
    @BindView(R.id.video_during)
    TextView mVideoDuring;
    @BindView(R.id.video_type)
    TextView mVideoType;
    @BindView(R.id.video_size)
    TextView mVideoSize;
    /**
     * Gets its label from setString in initView and the HTML-formatted description from
     * parseVideoInfo.
     */
    @BindView(R.id.video_detail_intro)
    ExpandableTextView mVideoDetailIntro;
    /**
     * Holds the episode-range tabs that initXuanjiTab creates, one per page of the episode pager.
     */
    @BindView(R.id.tab)
    LinearLayout mTabLayout;
    @BindView(R.id.video_detail_viewPager)
    ViewPager mVideodetailViewPager;
    @BindView(R.id.first_layout)
    LinearLayout mFirstLayout;
    @BindView(R.id.first_video_image)
    SimpleDraweeView mFirstVideoImage;
    @BindView(R.id.first_video_name)
    TextView mFirstVideoName;
    @BindView(R.id.first_video_quality)
    TextView mFirstVideoQuality;
    @BindView(R.id.first_video_star)
    TextView mFirstVideoStar;
    @BindView(R.id.second_layout)
    LinearLayout mSecondLayout;
    @BindView(R.id.second_video_image)
    SimpleDraweeView mSecondVideoImage;
    @BindView(R.id.second_video_name)
    TextView mSecondVideoName;
    @BindView(R.id.second_video_quality)
    TextView mSecondVideoQuality;
    @BindView(R.id.second_video_star)
    TextView mSecondVideoStar;
    @BindView(R.id.thrid_layout)
    LinearLayout mThridLayout;
    @BindView(R.id.thrid_video_image)
    SimpleDraweeView mThridVideoImage;
    @BindView(R.id.thrid_video_name)
    TextView mThridVideoName;
    @BindView(R.id.thrid_video_quality)
    TextView mThridVideoQuality;
    @BindView(R.id.thrid_video_star)
    TextView mThridVideoStar;
    /**
     * Reload bar. parseVideoInfo hides it on success and shows it with a retry message when
     * parsing fails; a tap on it reruns initData.
     */
    @BindView(R.id.ll_http_down)
    LinearLayout mLlDown;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.tv_loading)
    TextView mLoading;
    @BindView(R.id.rb_video_ratingbar)
    RatingBar mVideoRatingbar;
    /**
     * Top bar whose black background fades in with scrolling, from transparent to opaque over its
     * own height (see onScrollChanged).
     */
    @BindView(R.id.top_title)
    RelativeLayout mTopTitleLay;
    @BindView(R.id.myscrollView)
    MyScrollView mScrollView;
    @BindView(R.id.head_back)
    LinearLayout mHeadBack;
    /**
     * Scrolls the episode tabs sideways; selectCurrenTab moves it so the chosen tab sits near the
     * middle of the screen.
     */
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.rl_video_detail_top_bg)
    RelativeLayout mRlBg;
    @BindView(R.id.video_detail_play)
    LinearLayout mVideoDetailPlay;
    /**
     * Its selected state mirrors isFavorite: selected when the value is 1.
     */
    @BindView(R.id.collect_img)
    ImageView collectImg;

    /**
     * String id taken from the intent extra "video_id". It is sent with the videoinfo, realurl and
     * report requests and keys the history row.
     */
    private String videoId;
    private String videoPoster;
    /**
     * Collects the rec_list entries from each details reply; bindData shows only the first three.
     */
    private List<ChoiceVideoBean> videoBeenList = new ArrayList<>();
    private ChoiceVideoBean choiceVideoBean;
    private String poster;
    private String link;
    private String fileName;
    /**
     * Passed to MD360Player2Activity.startVideo. A format of 2 also selects 0 as the last argument
     * there; any other value selects 4.
     */
    private int format;
    private int watchModel;
    /**
     * Numeric id from the details reply. Only the favorite request uses it, while the other
     * requests send videoId.
     */
    private int id;
    /**
     * 1 when the reply's is_favorite says the video is a favorite, otherwise 0. It is flipped
     * after each successful favorite request.
     */
    private int isFavorite;
    /**
     * Height of the top bar in pixels, measured once after the first layout; onScrollChanged
     * scales the fade by it.
     */
    private int imageHeight;

    /**
     * Tab labels such as "1-10" and "11-20", built by getVideoParts, one per page of ten parts.
     */
    List<String> partsList = new ArrayList<>();
    private String resultUrl;
    /**
     * Tab views in the same order as partsList, so tab i and pager page i match.
     */
    private TextView[] arrTextView = null;
    private MyGridViewAdapter MyGridViewAdapter;
    /**
     * One map per part, with key "image" holding the 1-based part number as text, e.g. "7".
     */
    private List<Map<String, Object>> listView = new ArrayList<Map<String, Object>>();
    private XuanJiPageAdapter adapter;
    /**
     * Start index in listView of the next grid page that getGridView builds; judgeTV resets it to
     * 0.
     */
    private int next = 0;
    /**
     * One GridView per page of up to ten parts, shown by the XuanJiPageAdapter.
     */
    private List<View> gridViewlist = new ArrayList<View>();
    private LinearLayout xuanjiLayout;

    /**
     * 1 marks a series with parts; any other value is treated as a single film.
     */
    private int isTv;
    private int isMP4;
    private int partsNums;

    /**
     * Size from the reply, or 0 when the field is empty; 0 hides the size view.
     */
    private int filmSize;
    FrameLayout mBannerContainer;
    private BannerView bv;

    /**
     * Hands the layout to BaseActivity; the views are bound from it.
     */
    public VideoDetailActivity() {
        super(R.layout.activity_video_detail);

    }
    @Override
    public void initView() {
        // Label chosen by isChina: Chinese text or "Description：".
        mVideoDetailIntro.setString(isChina()?"影片简介：":"Description：");

        mHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.this.finish();
            }
        });

        xuanjiLayout = findViewById(R.id.videodetail_xuanji_lay);
        // Registered here and unregistered in onDestroy. The @Subscribe methods below run on the
        // main thread.
        EventBus.getDefault().register(this);
        // The banner is shown only after an ad arrives; onNoAD just logs the error code and
        // message.
        initGDTBanner();
        initData();
        initEvent();
        initListeners();
    }

    private void initGDTBanner() {

        bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                        error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
                // The container appears only once an ad is received, so there is no empty ad space
                // before that.
                mBannerContainer.setVisibility(View.VISIBLE);
            }
        });
        mBannerContainer.addView(bv);
        bv.loadAD();
    }

    private void initData() {
        // Both extras come from whoever started this screen, including bindData's recommendation
        // taps.
        Intent intent=getIntent();
        videoId=intent.getStringExtra("video_id");
        videoPoster = intent.getStringExtra("video_poster");
        // With a poster URL in the intent, the sharp image and the blurred background show before
        // the details reply arrives; without one they wait for parseVideoInfo.
        if (videoPoster!=null) {
            ImageRequest request= ImageRequestBuilder.newBuilderWithSource(
                    Uri.parse(videoPoster))
                    .build();
            AbstractDraweeController controller= Fresco.newDraweeControllerBuilder()
                    .setOldController(mVideoDetailImage.getController())
                    .setImageRequest(request)
                    .build();
            mVideoDetailImage.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                    .build());
            mVideoDetailImage.setController(controller);
            ImageLoader.loadImageBlur(mRlBg,videoPoster);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", videoId);
        String url = "api/play/videoinfo";
        // Request code 2 routes the reply to parseVideoInfo through onTaskResult.
        postProcess(2, url, map, true);
    }

    /**
     * Handles the videoinfo reply (request code 2). Only ret 0 fills the page. Any exception
     * thrown while parsing drops to the catch below, which shows the reload bar again so the
     * user can retry. Examples are a missing "data" or "rec_list", or a "star"
     * or "size" that is not a number.
     */
    private void parseVideoInfo(String result) {
        try {
            JSONObject res = new JSONObject(result);
            // A ret other than 0 leaves the page and the reload bar as they were.
            int ret = res.optInt("ret");
            if (ret == 0) {
                JSONObject object=res.getJSONObject("data");
                isFavorite = object.optInt("is_favorite");
                // Restores the favorite state on each load, including the reloads after login or
                // logout.
                collectImg.setSelected(isFavorite==1?true:false);
                id = object.optInt("id");
                fileName = object.optString("title");
                mVideoDetailTitle.setText(fileName);
                poster = object.optString("poster");
                // The poster from the reply replaces any poster the intent supplied;
                // setOldController lets Fresco reuse the current controller.
                ImageRequest request= ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(poster))
                        .build();
                AbstractDraweeController controller= Fresco.newDraweeControllerBuilder()
                        .setOldController(mVideoDetailImage.getController())
                        .setImageRequest(request)
                        .build();
                mVideoDetailImage.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                        .build());
                mVideoDetailImage.setController(controller);
                ImageLoader.loadImageBlur(mRlBg,poster);
                String star1 = object.optString("star");
                // The bar shows half the score, e.g. star "8.6" gives a rating of 4.3, while the
                // text keeps "8.6".
                mVideoRatingbar.setRating(Float.parseFloat(star1)/2);
                mVideoDetailPingfen.setText(star1);
                String actor = object.optString("actor");
                if (actor!=null) {
                    mVideoActor.setText(actor);
                }else{
                    mVideoActor.setVisibility(View.GONE);
                }
                String year = object.optString("year");
                if (year!=null) {
                    mVideoYear.setText(year);
                }else{
                    mVideoYear.setVisibility(View.GONE);
                }
                String area = object.optString("area");
                if (area!=null) {
                    mVideoArea.setText(area);
                }else{
                    mVideoArea.setVisibility(View.GONE);
                }
                String during = object.optString("duration");
                if (during!=null) {
                    // Appends "分钟" or "minutes" to the number, e.g. "120" becomes "120minutes" in
                    // English mode.
                    mVideoDuring.setText(during+(isChina()?"分钟":"minutes"));
                }
                String categoryName = object.optString("category_name");
                String videoType = object.optString("video_type");
                mVideoType.setText(videoType);
                String size = object.optString("size");
                // A non-empty size must be an integer string: "0" leaves filmSize 0 and hides the
                // view; "1.5" throws and lands in the catch.
                if (!size.isEmpty()) {
                    String videoSize = DataCleanManager.getFormatSizeM(Integer.parseInt(size));
                    mVideoSize.setText("大小："+videoSize);
                    filmSize = Integer.parseInt(size);
                }else{
                    mVideoSize.setText("");
                    filmSize=0;
                }
                isMP4 = object.optInt("for_download");
                if (filmSize==0) {
                    mVideoSize.setVisibility(View.GONE);
                }
                isTv = object.optInt("is_tv");
                // Saves the series flag as text, e.g. "1", under "isTV" in preferences.
                SharePreferenceUtil.putString(this,"isTV",""+isTv);
                partsNums = object.optInt("parts_num");
                // Builds or hides the episode picker now that isTv and partsNums are known.
                judgeTV(isTv, partsNums);
                link = object.optString("link");
                // resultUrl is the address saved in the history row; link is what a film plays.
                resultUrl = link;
                String desc = object.optString("desc");
                // Grey label and white body in HTML font tags; Html.fromHtml turns them into
                // styled text.
                String descStr = !isChina()? "<font color='#7f7f7f'>Description：</font>" + "<font color='#ffffff'>" + desc + "</font>"
                        :"<font color='#7f7f7f'>影片简介：</font>" + "<font color='#ffffff'>" + desc + "</font>";
                mVideoDetailIntro.setText(Html.fromHtml(descStr));
                format = object.optInt("format");
                watchModel = object.optInt("watch_model");
                JSONArray recList = object.getJSONArray("rec_list");
                for (int i = 0; i < recList.length(); i++) {
                    JSONObject obj2 = recList.getJSONObject(i);
                    String title = obj2.optString("title");
                    String poster = obj2.optString("poster");
                    String star = obj2.optString("star");
                    String quality = obj2.optString("quality");
                    String videoType1 = obj2.optString("video_type");
                    String id = obj2.optString("id");
                    // choiceVideoBean is overwritten for each entry; the list keeps every bean.
                    choiceVideoBean = new ChoiceVideoBean(title, poster,star,quality, videoType1,id);
                    videoBeenList.add(choiceVideoBean);
                }
                bindData(videoBeenList);
                // Hidden only after the whole reply has been applied; any earlier exception leaves
                // it to the catch.
                mLlDown.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Shows the reload bar with a retry message so a tap can call initData again.
            mProgress.setVisibility(View.GONE);
            mLoading.setText(isChina()?"加载失败，点击重试":"Loading failed, tap to retry");
            mLlDown.setVisibility(View.VISIBLE);
        }
    }

    public void getVideoDetailTitle() {
        final TextView dataTitle = mVideoDetailTitle;
    }

    /**
     * Fills the three fixed recommendation slots from list positions 0, 1 and 2. Entries beyond
     * the third are ignored, and with fewer than three entries the remaining slots keep their
     * layout content and get no click handler.
     */
    private void bindData(final List<ChoiceVideoBean> videoBeens) {
        for (int i = 0; i < videoBeens.size(); i++) {
            if (i == 0) {
                ImageRequest request= ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(videoBeens.get(i).getPoster()))
                        .build();
                AbstractDraweeController controller= Fresco.newDraweeControllerBuilder()
                        .setOldController(mFirstVideoImage.getController())
                        .setImageRequest(request)
                        .build();
                mFirstVideoImage.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                        .build());
                mFirstVideoImage.setController(controller);
                mFirstVideoName.setText(videoBeens.get(i).getTitle());
                mFirstVideoQuality.setText(videoBeens.get(i).getVideoType());
                // The quality tag shows the video type and is hidden when that type is empty.
                mFirstVideoQuality.setVisibility(videoBeens.get(i).getVideoType().isEmpty()?View.GONE:View.VISIBLE);
                mFirstVideoStar.setText(videoBeens.get(i).getStar());
                // Copied into a final local so the click handler can read this position.
                final int finalI = i;
                mFirstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getApplicationContext(),VideoDetailActivity.class);
                        intent.putExtra("video_id",videoBeens.get(finalI).getVideoId());
                        intent.putExtra("video_poster",videoBeens.get(finalI).getPoster());
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the application context rather than from this activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent);
                        // Finishing replaces this page with the chosen recommendation instead of
                        // stacking detail pages.
                        finish();
                    }
                });
            } else if (i == 1) {
                ImageRequest request= ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(videoBeens.get(i).getPoster()))
                        .build();
                AbstractDraweeController controller= Fresco.newDraweeControllerBuilder()
                        .setOldController(mSecondVideoImage.getController())
                        .setImageRequest(request)
                        .build();
                mSecondVideoImage.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                        .build());
                mSecondVideoImage.setController(controller);
                mSecondVideoName.setText(videoBeens.get(i).getTitle());
                mSecondVideoQuality.setText(videoBeens.get(i).getVideoType());
                mSecondVideoQuality.setVisibility(videoBeens.get(i).getVideoType().isEmpty()?View.GONE:View.VISIBLE);
                mSecondVideoStar.setText(videoBeens.get(i).getStar());
                final int finalI1 = i;
                mSecondLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getApplicationContext(),VideoDetailActivity.class);
                        intent.putExtra("video_id",videoBeens.get(finalI1).getVideoId());
                        intent.putExtra("video_poster",videoBeens.get(finalI1).getPoster());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent);
                        finish();
                    }
                });
            } else if (i == 2) {
                ImageRequest request= ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(videoBeens.get(i).getPoster()))
                        .build();
                AbstractDraweeController controller= Fresco.newDraweeControllerBuilder()
                        .setOldController(mThridVideoImage.getController())
                        .setImageRequest(request)
                        .build();
                mThridVideoImage.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                        .build());
                mThridVideoImage.setController(controller);
                mThridVideoName.setText(videoBeens.get(i).getTitle());
                mThridVideoQuality.setText(videoBeens.get(i).getVideoType());
                mThridVideoQuality.setVisibility(videoBeens.get(i).getVideoType().isEmpty()?View.GONE:View.VISIBLE);
                mThridVideoStar.setText(videoBeens.get(i).getStar());
                final int finalI2 = i;
                mThridLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getApplicationContext(),VideoDetailActivity.class);
                        intent.putExtra("video_id",videoBeens.get(finalI2).getVideoId());
                        intent.putExtra("video_poster",videoBeens.get(finalI2).getPoster());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent);
                        finish();
                    }
                });
            }
        }
    }

    private void initEvent() {
        mLlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgress.setVisibility(View.VISIBLE);
                // Shows the progress spinner and loading text while the details are requested
                // again.
                mLoading.setText("正在加载中。。。");
                initData();
            }
        });

        // Taps within 2000 ms of the last accepted tap are ignored, so one press cannot start the
        // player twice.
        mVideoDetailPlay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // For a series, stores the part count and this video id in preferences before the
                // player starts; "path" keeps the part chosen in the grid (1 until one is chosen).
                if(isTv ==1){
                    SharePreferenceUtil.putString(VideoDetailActivity.this,"totalPath",""+partsNums);
                    SharePreferenceUtil.putString(VideoDetailActivity.this,"video_id",videoId);
                }
                // Deletes any older history row for this video before saving, keeping one row per
                // video id.
                DataSupport.deleteAll(HistoryInfo.class, "video_id=?",videoId);
                HistoryInfo info=new HistoryInfo();
                info.setName(fileName);
                info.setVideoId(videoId);
                info.setPoster(poster);
                // Saved as type 2, the same value sent as video_type in the realurl and report
                // requests.
                info.setVideoType(2);
                info.setVideoUrl(resultUrl);
                info.save();
                // A series asks for the stored part's address and starts the player on the reply
                // (request 3); a film plays its link.
                if(isTv ==1){
                    getRealUrlProcess();
                }else {
                    MD360Player2Activity.startVideo(getApplicationContext(),
                            Uri.parse(link),link,fileName, true, format,
                            watchModel,videoId,format==2?0:4);
                }
                // Sent on each accepted tap for films and series alike.
                videoReportProcess();
            }
        });
        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFavoriteProcess();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end of this page are reported to MobclickAgent in onResume and onPause, under
        // the class's simple name.
        MobclickAgent.onPageStart(VideoDetailActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        getVideoDetailTitle();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(VideoDetailActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Asks for the playable address of one series part. The reply (code 3) starts the player in
     * onTaskResult.
     */
    private void getRealUrlProcess() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("video_id", videoId);
        // Part number from the "path" preference, or "1" if none is stored; judgeTV resets it to
        // "1" and grid taps set it.
        map.put("part", SharePreferenceUtil.getString(this,"path","1"));
        map.put("video_type","2");
        String url = "api/play/realurl";
        postProcess(3, url, map, true);
    }

    /**
     * Reports the play with this device's id and device_type "1". onTaskResult only parses the
     * reply (code 4).
     */
    private void videoReportProcess() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("video_type", "2");
        map.put("video_id", "" + videoId);
        map.put("device_id",ShineconApplication.getApp().getDeviceUuid());
        map.put("device_type","1");
        String url = "api/play/report";
        postProcess(4, url, map, true);
    }

    private void clickFavoriteProcess() {
        String url = new String();
        // The op follows the current state: "add" when isFavorite is 0, "del" otherwise.
        // isFavorite changes only after a ret 0 reply.
        String op = isFavorite == 0 ? "add" : "del";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("video_id",id+"");
        map.put("op", op);
        // Sends the stored access_token; a reply of ret -1 opens the login screen.
        map.put("access_token", SPUtil.getString("access_token"));
        postProcess(5, "api/play/videocollect", map, true);
    }

    /**
     * Routes each reply by the request code passed to postProcess; other codes are left to the
     * superclass.
     */
    @Override
    public void onTaskResult(ResultData result) {
        super.onTaskResult(result);
        if (2 == result.getRequestCode()) {
            parseVideoInfo(result.getResult());
        } else if (3 == result.getRequestCode()) {
            try {
                // The address is read from data.url; a missing field throws JSONException, which
                // shows the network error toast and does not start the player.
                String url = new JSONObject(result.getResult()).getJSONObject("data").getString("url");
                MD360Player2Activity.startVideo(getApplicationContext(),
                        Uri.parse(url),url,fileName, true, format,
                        watchModel,videoId,format==2?0:4);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.toastShortShow(this, R.string.net_error);
            }
        } else if (4 == result.getRequestCode()) {
            try {
                // The report reply is parsed but its ret value is not used; malformed JSON is only
                // printed.
                JSONObject report = new JSONObject(result.getResult());
                int ret = report.optInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (5 == result.getRequestCode()) {
            try {
                JSONObject object = new JSONObject(result.getResult());
                int ret1 = object.optInt("ret");
                if (ret1 == 0) {
                    // Flips between 0 and 1 so the next tap sends the opposite op, and updates the
                    // icon to match.
                    isFavorite = isFavorite==0?1:0;
                    collectImg.setSelected(isFavorite==1?true:false);
                    // Posts the title so other subscribers can react to the favorite change.
                    EventBus.getDefault().post(new VideoDetailClickZanEvent(fileName));

                } else if (ret1==-1){
                    // ret -1 opens the login screen in Chinese or English; the LoginedEvent after
                    // login reruns initData.
                    startActivity(new Intent(this, isChina()? LoginActivity.class: LoginActivityEN.class));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the episode picker for a series (isTV 1) and hides it otherwise, then attaches click
     * handlers to every page grid.
     */
    private void judgeTV(int isTV, int partsNum){
        if(isTV==1){
            // Each load starts playback selection at part 1.
            SharePreferenceUtil.putString(this,"path","1");
            // a reload (reload bar, login) builds the episode tabs and pages afresh
            partsList.clear();
            listView.clear();
            gridViewlist.clear();
            mTabLayout.removeAllViews();
            next = 0;
            // Order matters: getPartsItem builds the grids and the pager adapter that
            // initXuanjiViewPager sets, and initXuanjiTab fills arrTextView, which
            // initXuanjiViewPager reads at index 0.
            getVideoParts(partsNum);
            getPartsItem(partsNum);
            initXuanjiTab();
            initXuanjiViewPager();

        }else {
            xuanjiLayout.setVisibility(View.GONE);
        }

        // For a film nothing is cleared or built here, so the loop only covers grids left from an
        // earlier series load.
        for(int i=0;i<gridViewlist.size();i++){
            ((GridView) gridViewlist.get(i)).setOnItemClickListener(new NoDoubleClickItemListener() {

                @Override
                protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item's "image" value is the 1-based part number, e.g. "13", and becomes
                    // the stored "path".
                    Map<String, Object> item = (Map<String, Object>)parent.getItemAtPosition(position);
                    MyGridViewAdapter gridAdapter = (MyGridViewAdapter) parent.getAdapter();
                    // Each page has its own adapter, so this highlights the part on the current
                    // page only.
                    gridAdapter.setSelection(position);
                    gridAdapter.notifyDataSetChanged();
                    // The same keys the play button writes; getRealUrlProcess later reads "path".
                    SharePreferenceUtil.putString(VideoDetailActivity.this,"totalPath",""+partsNums);
                    SharePreferenceUtil.putString(VideoDetailActivity.this,"path",item.get("image").toString());
                    SharePreferenceUtil.putString(VideoDetailActivity.this,"video_id",videoId);
                }

            });

        }
    }

    /**
     * Splits the part count into ranges of ten. For parts 25: "1-10" (i becomes 10), "11-20" (i
     * becomes 20), then result 30 is not below 25 and 30-25 is 5, so "21-25" is added and the loop
     * stops. For parts 20 the last range is "11-20".
     */
    private void getVideoParts(int parts){
        int i=0;
        boolean flag=true;
        int result;
        while(flag){
            result = i+10;
            if(result<parts){
                partsList.add( (i+1) + "-" + result );
                i = result;
            }else if( (result-parts) <=10 ){
                partsList.add( (i+1) + "-" + parts );
                i = parts - 1;
                flag=false;
            }else{
                flag=false;
            }
        }
    }

    /**
     * Creates one tab per range. Each tab's tag holds its index, and a tap moves the pager to that
     * page.
     */
    private void initXuanjiTab(){
        arrTextView = new TextView[partsList.size()];
        for (int i =0;i<partsList.size();i++){
            TextView textView = new TextView(this);
            textView.setText(partsList.get(i));
            // Each tab is 30dp tall, with a 30-pixel right margin to separate it from the next
            // one.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this,30));
            textView.setLayoutParams(layoutParams);
            layoutParams.setMargins(0,0,30,0);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 10, 10, 10);
            textView.setBackgroundResource(R.drawable.listview_itemclick);
            textView.setEnabled(true);
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#999999"));
            mTabLayout.addView(textView);
            arrTextView[i] = textView;
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    mVideodetailViewPager.setCurrentItem(index);
                }
            });
        }
    }

    /**
     * The pager starts on page 0, so the first tab is styled as selected here. Later changes go
     * through onPageSelected into selectCurrenTab.
     */
    private void initXuanjiViewPager(){
        mVideodetailViewPager.setAdapter(adapter);
        arrTextView[0].setTextColor(Color.parseColor("#666666"));
        arrTextView[0].setEnabled(false);
        Drawable img = getResources().getDrawable(R.drawable.sliding_choose);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        arrTextView[0].setCompoundDrawables(null, null, null, img);
        arrTextView[0].setCompoundDrawablePadding(10);
        mVideodetailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectCurrenTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets every tab to the unselected grey style, marks the chosen one with darker text,
     * disabled state and an underline drawable, and then scrolls it toward the centre.
     */
    private void selectCurrenTab(int position) {
        for (int i = 0; i < partsList.size(); i++) {
            arrTextView[i].setTextColor(Color.parseColor("#999999"));
            arrTextView[i].setEnabled(true);
            arrTextView[i].setCompoundDrawables(null, null, null, null);
        }
        arrTextView[position].setTextColor(Color.parseColor("#666666"));
        arrTextView[position].setEnabled(false);
        Drawable img = getResources().getDrawable(R.drawable.sliding_choose);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        arrTextView[position].setCompoundDrawables(null, null, null,img);
        arrTextView[position].setCompoundDrawablePadding(10);
        // Example: a 1080-pixel screen and a tab at left 600 with width 120 give offset
        // (1080-120)/2 = 480, so the view scrolls to 120 and the tab's centre lands at pixel 540.
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int left  = arrTextView[position].getLeft();
        int right = arrTextView[position].getWidth();
        int offset = (screenWidth - right) / 2;
        mHorizontalScrollView.smoothScrollTo(left - offset, 0);
    }

    /**
     * pageSize is the part count: it makes one map per part, numbered "1" to pageSize, then splits
     * them into grids.
     */
    private void getPartsItem(int pageSize){
        for(int i=1;i<=pageSize;i++){
            Map<String, Object> item1 = new HashMap<String, Object>();
            item1.put("image", ""+i);
            listView.add(item1);
        }
        getGridView();
    }

    /**
     * Cuts listView into grids of ten starting at next, five columns each. For 25 parts: items 0–9
     * (next becomes 10), items 10–19 (next becomes 20), then result 30 is not below 25 and 30-25 ≤
     * 10, so items 20–24 form the last grid and the loop stops.
     */
    private void getGridView(){
        boolean flag=true;
        while(flag){
            int result = next+10;
            System.out.println("result"+result);
            if(listView.size()!=0 && result<listView.size()){
                GridView dynamicGridView = new GridView(this);
                dynamicGridView.setNumColumns(5);
                dynamicGridView.setSelector(new ColorDrawable(0));
                List<Map<String, Object>> listgrid = new ArrayList<Map<String, Object>>();
                for (Integer j = next; j <result; j++) {
                    listgrid.add(listView.get(j));
                }
                MyGridViewAdapter = new MyGridViewAdapter(this, listgrid);
                dynamicGridView.setAdapter(MyGridViewAdapter);
                next = result;
                gridViewlist.add(dynamicGridView);
            }else if( (result-listView.size()) <=10 ){
                List<Map<String, Object>> listgrid = new ArrayList<Map<String, Object>>();
                for(Integer j=next;j<listView.size();j++){
                    listgrid.add(listView.get(j));
                }
                GridView dynamicGridView = new GridView(this);
                dynamicGridView.setNumColumns(5);
                dynamicGridView.setSelector(new ColorDrawable(0));
                MyGridViewAdapter = new MyGridViewAdapter(this, listgrid);
                dynamicGridView.setAdapter(MyGridViewAdapter);
                // After the last grid, next points at the final item rather than past it; judgeTV
                // resets it to 0 before the next build.
                next = listView.size()-1;
                gridViewlist.add(dynamicGridView);
                flag=false;
            }else{
                flag=false;
            }
        }
        // The pager adapter wraps the same gridViewlist instance that judgeTV clears and refills.
        adapter = new XuanJiPageAdapter(gridViewlist);
    }

    private void initListeners() {

        mTopTitleLay.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself makes this run once, after the first layout, when the
                        // top bar has a real height.
                        mTopTitleLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        imageHeight = mTopTitleLay.getHeight();
                        // The scroll listener is attached only after imageHeight is measured, so
                        // the fade never uses an unmeasured height.
                        mScrollView.setScrollViewListener(VideoDetailActivity.this);
                    }
                });

        mVideoDetailIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoDetailIntro.getExpandState();
            }
        });
    }

    /**
     * Sets the top bar's alpha from the vertical scroll offset. With imageHeight 200, y 100 gives
     * scale 0.5 and alpha 127; y at or below 0 gives transparent, and beyond 200 gives opaque
     * black.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            mTopTitleLay.setBackgroundColor(Color.argb((int) 0, 0, 0, 0));
        } else if (y > 0 && y <= imageHeight) {
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            mTopTitleLay.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
        } else {
            mTopTitleLay.setBackgroundColor(Color.argb((int) 255, 0, 0, 0));
        }
    }

    /**
     * Grid adapter for one page of parts. It shows each part number and highlights the position
     * given to setSelection.
     */
    private class MyGridViewAdapter extends BaseAdapter{
        /**
         * -1 means nothing on this page is selected.
         */
        private int lastPosition = -1;
        Context context;
        List<Map<String, Object>> listgrid;

        private MyGridViewAdapter(Context context,
                                  List<Map<String, Object>> listgrid) {
            this.context = context;
            this.listgrid = listgrid;
        }
        public void setSelection(int position) {
            lastPosition = position;
        }

        public int getCount() {
            return listgrid.size();
        }
        public Object getItem(int position) {
            return listgrid.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on each call, and convertView is not reused.
            View autoItemView = View.inflate(context,R.layout.item_xuanji_grid_view, null);
            TextView textView = (TextView) autoItemView.findViewById(R.id.getViewLinear);
            textView.setText(listgrid.get(position).get("image").toString());
            if(lastPosition==position){
                textView.setSelected(true);
            }else{
                textView.setSelected(false);
            }
            return autoItemView;
        }

    }

    /**
     * Pages over a fixed list of grid views. Each page's key object is the view itself.
     */
    private final class XuanJiPageAdapter extends PagerAdapter {
        private List<View> views = null;
        public XuanJiPageAdapter(List<View> views) {
            this.views=views;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check, true only when the key is the very view added in instantiateItem.
            return arg0 == arg1;
        }

    }

    /**
     * Returns the part from the last '.' on, cut at the first character after the dot that is not
     * an ASCII letter or digit. "movie.mp4?x=1" gives ".mp4"; ".ts" (length 3) is returned as is.
     * A string without '.' makes substring throw StringIndexOutOfBoundsException.
     */
    private String getFileName(String s) {
        String str = s.substring(s.lastIndexOf("."),s.length());
        if (str.length()>3) {
            for (int i = 1; i < str.length(); i++) {
                char c = str.charAt(i);

                if (!(Character.isDigit(c) || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                    return str.substring(0,i);
                }

            }
        }
        return str;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginedRefresh(LoginedEvent event) {
        // Reloads the details after login so is_favorite and other per-user fields are refreshed.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutRefreshEvent(LogoutRefreshEvent event){
        // Reloads the details after logout as well.
        initData();
    }

    /**
     * 加载广点通插屏
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadGdtInterstitialEvent(GdtIntersitialEvent event) {
        // Loads an interstitial ad and shows it as soon as one arrives.
        showAD();
    }

    InterstitialAD iad;

    /**
     * Creates the interstitial once and reuses it; onDestroy destroys it if it exists.
     */
    private InterstitialAD getIAD() {
        if (this.iad == null) {
            this.iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_INTERSTITIAL_POS_ID");
        }
        return this.iad;
    }

    private void showAD() {
        // A new listener replaces the old one on each call; getIAD has already set iad, so the
        // field is non-null below.
        getIAD().setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceive");
                // Shows the ad only once loading has succeeded; a failure just logs the error.
                iad.show();
            }
        });
        iad.loadAD();
    }

    /**
     * 防连击
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        /**
         * Minimum gap in milliseconds between accepted clicks.
         */
        public static final int MIN_CLICK_DELAY_TIME = 2000;

        /**
         * Time of the last accepted click; ignored clicks do not update it, so repeated fast taps
         * do not push the window forward.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Strictly greater: after a click accepted at 0 ms, a click at 1500 ms is dropped, one
            // at exactly 2000 ms is still dropped, and one at 2001 ms is accepted.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }

    /**
     * The same 2000 ms guard for grid item clicks; each listener instance keeps its own
     * lastClickTime.
     */
    public abstract class NoDoubleClickItemListener implements AdapterView.OnItemClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 2000;

        private long lastClickTime = 0;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(parent,view,position,id);
            }
        }

        protected abstract void onNoDoubleClick(AdapterView<?> parent , View view, int position, long id);
    }

    /**
     * Unregisters from EventBus and destroys any banner or interstitial that was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (bv != null) {
            bv.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
    }
}
