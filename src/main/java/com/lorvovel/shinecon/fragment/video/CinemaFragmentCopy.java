/*
 * Fills a cinema screen's title bar and tab area from three API calls and shows a retry view when
 * the category call fails. initView finds the views and wires the clicks. Tapping ll_down, or
 * refreshing the error view, sends request codes 1 (api/play/searchtips), 2 (api/play/thirdh5) and
 * 3 (api/play/videocategory with op=list) through postProcess. onTaskResult checks those same
 * codes to fill the search hint (1) and the image banner (2). onNetWorkError and onTaskFail act
 * only on code 3, inflating the error stub once and then reusing it.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.ui.WelcomeActivity;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CinemaFragmentCopy extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    SimpleDraweeView mImgTitle;
    TextView mImgDesc;
    TextView mTxSearch;
    LinearLayout mLlSearch;
    ImageView mBtnDrop;
    LinearLayout mCinemaTitlebar;
    View mFragmentVideoLine;
    TabLayout mTabBar;
    ViewPager mViewpager;
    ProgressBar mProgress;
    TextView mLoading;
    LinearLayout mLlDown;
    ViewStubCompat mStubError;
    NetErrorView errorView;

    //是否需要加载
    boolean isInflate = true;


    /**
     * Gives BaseFragment the layout resource whose views initView looks up.
     */
    public CinemaFragmentCopy() {
        super(R.layout.fragment_cinema);
    }

    @Override
    protected void initView(View inflate) {
        initTitleBar(inflate);
        mTabBar = (TabLayout) inflate.findViewById(R.id.tab_bar);
        // Scrollable mode lets many category tabs keep their width instead of being squeezed to
        // fit. The indicator colour is RGB 254/126/0.
        mTabBar.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabBar.setSelectedTabIndicatorColor(Color.rgb(254,
                126, 0));
        mLlDown = (LinearLayout) inflate.findViewById(R.id.ll_down);
        // The click uses mProgress and mLoading, which are assigned a few lines below. That works
        // because the click can only fire after initView has returned.
        mLlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgress.setVisibility(View.VISIBLE);
                mLoading.setText("正在加载中。。。");
                // The same three requests are sent by netErrorViewRefresh. The codes 1, 2 and 3
                // are what the result and failure callbacks below switch on.
                postProcess(1, "api/play/searchtips", null, false);
                postProcess(2, "api/play/thirdh5", null, false);
                HashMap<String, String> params = new HashMap<>();
                params.put("op", "list");
                postProcess(3, "api/play/videocategory", params, false);
            }
        });
        mProgress = (ProgressBar) inflate.findViewById(R.id.progress);
        mLoading = (TextView) inflate.findViewById(R.id.loading);
        mViewpager = (ViewPager) inflate.findViewById(R.id.viewpager);
    }

    public void initTitleBar(View inflate) {
        mCinemaTitlebar = (LinearLayout) inflate.findViewById(R.id.cinema_titlebar);
        mImgTitle = (SimpleDraweeView) inflate.findViewById(R.id.img_title);
        mImgDesc = (TextView) inflate.findViewById(R.id.img_desc);
        mTxSearch = (TextView) inflate.findViewById(R.id.tx_search);
        mBtnDrop = (ImageView) inflate.findViewById(R.id.btn_drop);
        mLlSearch = (LinearLayout) inflate.findViewById(R.id.ll_search);
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with the application context; the fragment's startActivity does the
                // launch.
                startActivity(new Intent(ShineconApplication.getApp(), SearchActivity.class));
            }
        });
        mBtnDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();
        String result = resultData.getResult();
        if (requestCode == 1) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String keyword = data.optString("keyword");
                    mTxSearch.setText(keyword);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 2) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A null fallback is used so that a missing img_url reaches initFrescoPic as
                    // null and picks its packaged-image branch.
                    String img_url = data.optString("img_url", null);
                    String h5_url = data.optString("h5_url");
                    final String title = data.optString("title");
                    String desc = data.optString("desc");

                    initFrescoPic(img_url);
                    mImgDesc.setText(desc);
                    // Final copies are needed so the anonymous click listener can capture them.
                    final String finalH5_url = h5_url;
                    mImgTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The banner click passes the h5 URL and the title to WelcomeActivity
                            // as the "url" and "title" extras.
                            Intent intent = new Intent(ShineconApplication.getApp(), WelcomeActivity.class);
                            intent.putExtra("url",finalH5_url);
                            intent.putExtra("title",title);
                            startActivity(intent);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNetWorkError(int requestCode) {
        if (requestCode == 3) {
            ToastUtil.toastShortShow(getContext(), R.string.net_error);
            showErrorView();
        }
    }

    @Override
    public void onTaskFail(ResultError resultError) {
        if (resultError.getCode() == 3) {
            ToastUtil.toastShortShow(getContext(), R.string.server_net_error);
            showErrorView();
        }
    }

    /**
     * On the first call, the stub inflates into a NetErrorView that takes its place. On later
     * calls, the kept errorView is just made visible again. Either way the listener is set, which
     * guarantees errorView is non-null before netErrorViewRefresh can run. It also stores
     * net_error = true through SPUtil.
     */
    private void showErrorView() {
        if (isInflate) {
            errorView = (NetErrorView) mStubError.inflate();
            mStubError.setVisibility(View.VISIBLE);
            isInflate = false;
        }else {
            errorView.setVisibility(View.VISIBLE);
        }
        errorView.setNetErrorViewLisenter(this);
        SPUtil.saveboolean("net_error", true);
    }

    /**
     *  加载图片方法，如果更换了图片就执行此操作
     */
    public void initFrescoPic(String imgUrl) {
        ImageRequest imageRequest;
        if (imgUrl == null) {
            mImgDesc.setVisibility(View.GONE);
            Uri uri = Uri.parse("res://" + ShineconApplication.getApp().getPackageName() + "/2131165362");
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .build();
        } else {
            mImgDesc.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(imgUrl);
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .build();
        }
        // Passing the old controller lets Fresco reuse it instead of building a fresh one.
        // Auto-play starts animated images as soon as they load.
        PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder)
                Fresco.newDraweeControllerBuilder()
                        .setOldController(mImgTitle.getController())
                        .setAutoPlayAnimations(true)
                        .setImageRequest(imageRequest);
        // A new hierarchy is built on each call, with image_null stretched (FIT_XY) as the
        // placeholder until the request finishes.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(ShineconApplication.getApp().getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(ShineconApplication.getApp().getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build();
        mImgTitle.setHierarchy(hierarchy);
        mImgTitle.setController(controller.build());
    }

    @Override
    public void netErrorViewRefresh() {
        errorView.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mLoading.setText("正在加载中。。。");
        postProcess(1, "api/play/searchtips", null, false);
        postProcess(2, "api/play/thirdh5", null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "list");
        postProcess(3, "api/play/videocategory", params, false);
    }
}
