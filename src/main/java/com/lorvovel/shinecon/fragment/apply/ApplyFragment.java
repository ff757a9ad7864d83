/*
 * Shows a banner image with a description above a tabbed pager of software categories, all filled
 * from server responses. onViewCreated either inflates a network error view when offline or calls
 * getTime(1). onTaskResult dispatches on the request code. A result for code 1 sends the banner
 * request (2) and the category request (3). Code 2 fills the banner image, description and click
 * target. Code 3 builds listTag and titles, then calls init, which creates one ApplyChildFragment
 * per category and attaches them to the ViewPager and TabLayout. listTag, titles and fragments are
 * shared and must be filled in that order.
 */
package com.lorvovel.shinecon.fragment.apply;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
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
import com.lorvovel.shinecon.fragment.video.ActionActivity;
import com.lorvovel.shinecon.fragment.video.PagerFragmentAdapter;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.game.GameSearchActivity;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    TabLayout mTabBar;
    SimpleDraweeView mImgTitle;
    TextView mImgDesc;
    ViewPager mViewpager;

    private String[] titles;
    private Fragment[] fragments;

    private List<SoftCategoryBean> listTag;

    public ApplyFragment() {
        super(R.layout.fragment_apply);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no connection no request is made; only the error view is shown, and its refresh
        // callback restarts loading.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            errorStub = view.findViewById(R.id.stub_error);
            errorView = (NetErrorView) errorStub.inflate();
            errorStub.setVisibility(View.VISIBLE);
            errorView.setNetErrorViewLisenter(this);
            // The flag is read in netErrorViewRefresh to decide whether to log an analytics event.
            SPUtil.saveboolean("net_error", true);
        } else {
            getTime(1);
        }
    }

    @Override
    protected void initView(View view) {
    }

    private void getH5InfoProcess() {
        // The banner request is sent with no parameter map.
        HashMap<String, String> maps = null;
        postProcess(2, "api/play/thirdh5", maps, true);
    }

    private void softCatProcess() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("op", "list");
        postProcess(3, "api/play/softcat", maps, true);
    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);

        // Code 1 only acts as a trigger; both follow-up requests are sent one after the other.
        if (data.getRequestCode() == 1) {
            getH5InfoProcess();
            softCatProcess();
        } else if (data.getRequestCode() == 2) {
            try {
                JSONObject data1 = new JSONObject(data.getResult());
                // optInt returns 0 when "ret" is missing, so a response without it is handled as a
                // success.
                if (data1.optInt("ret") == 0) {
                    // A missing "data" object throws here; the catch below leaves the banner
                    // unchanged.
                    JSONObject object = data1.getJSONObject("data");
                    // optString returns "" for absent keys, so the isEmpty checks below also cover
                    // missing fields.
                    final String imgUrl = object.optString("img_url");
                    final String h5Url = object.optString("h5_url");
                    final String h5Title = object.optString("title");
                    String desc = object.optString("desc");
                    initFrescoPic(imgUrl);
                    // For example, desc "" hides the description, and any other text shows it.
                    mImgDesc.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);
                    mImgDesc.setText(desc);
                    // A new listener replaces the old one on every banner response. A click opens
                    // ActionActivity only when both the URL and the title are non-empty.
                    mImgTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!h5Url.isEmpty() && !h5Title.isEmpty()) {
                                Intent intent1 = new Intent(ShineconApplication.getApp(), ActionActivity.class);
                                intent1.putExtra("url", h5Url);
                                intent1.putExtra("title", h5Title);
                                startActivity(intent1);
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data.getRequestCode() == 3) {
            try {
                JSONObject object = new JSONObject(data.getResult());
                if (object.optInt("ret") == 0) {
                    // A missing id or category makes getString throw, which skips init for this
                    // response.
                    JSONArray datas = object.getJSONArray("data");
                    listTag = new ArrayList<>();
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject data2 = datas.getJSONObject(i);
                        String id = data2.getString("id");
                        String category = data2.getString("category");
                        SoftCategoryBean bean = new SoftCategoryBean(id, category);
                        listTag.add(bean);
                    }

                    // titles runs parallel to listTag: titles[i] is the category of
                    // listTag.get(i).
                    titles = new String[listTag.size()];
                    for (int i = 0; i < listTag.size(); i++) {
                        titles[i] = listTag.get(i).getCategory();
                    }

                    // init must come after titles is filled, because initFragment sizes its array
                    // from titles.length. For example, three categories give three pages and three
                    // tabs.
                    init();

                    // The raw response is cached under "SoftCategory" only when it has at least
                    // one category, so an empty list never overwrites an earlier copy.
                    if (listTag.size() > 0) {
                        SharePreferenceUtil.putString(ShineconApplication.getApp(), "SoftCategory", object.toString());
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFail(ResultError error) {
        super.onTaskFail(error);
        // errorView exists only if the fragment was created offline; otherwise a failed request
        // shows nothing here.
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void init() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        initFragment();
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
        // setupWithViewPager fills the tabs from the adapter and keeps the tab selection in step
        // with the pager.
        mTabBar.setupWithViewPager(mViewpager);
    }

    void back() {
        ((MainActivity) getActivity()).goRecommentFragment();
    }

    void search() {
        startActivity(new Intent(getContext(), GameSearchActivity.class));
    }

    /**
     * A null or empty url hides the description and loads a bundled resource instead of a remote image.
     * setOldController lets Fresco reuse the view's previous controller.
     */
    private void initFrescoPic(String url) {
        Uri uri;
        if (null == url || url.isEmpty()) {
            mImgDesc.setVisibility(View.GONE);
            uri = Uri.parse("res://" + ShineconApplication.getApp().getPackageName() + "/2131165360");
        } else {
            // The description's visibility is left to the caller in this branch.
            mImgTitle.setVisibility(View.VISIBLE);
            uri = Uri.parse(url);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mImgTitle.getController())
                .setAutoPlayAnimations(true)
                .setImageRequest(request)
                .build();

        // ----------------------------- SET PLACEHOLDER -------------------------------
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(ShineconApplication.getApp().getResources());
        // A new hierarchy is built on each call; image_null is shown stretched to the view until
        // the request completes.
        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(ShineconApplication.getApp().getResources().getDrawable(R.drawable.image_null), ScalingUtils.ScaleType.FIT_XY)
                .build();
        mImgTitle.setHierarchy(hierarchy);
        // The hierarchy is set before the controller, so the controller attaches to the new
        // placeholder.
        mImgTitle.setController(controller);
    }

    public void initFragment() {
        // Index i in fragments, titles and listTag always refers to the same category.
        fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            fragments[i] = new ApplyChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", titles[i]);
            // The tab bar height is read at this moment, so it is 0 if the bar has not been laid
            // out yet.
            bundle.putInt("height", mTabBar.getHeight());
            // SoftCategoryBean is Parcelable, which lets the whole bean go into the arguments
            // bundle.
            bundle.putParcelable("soft_tags", listTag.get(i));
            fragments[i].setArguments(bundle);
        }
    }

    /**
     * Both are assigned only on the offline path in onViewCreated and stay null otherwise.
     */
    ViewStubCompat errorStub;
    NetErrorView errorView;

    @Override
    public void netErrorViewRefresh() {
        // Loading restarts from request 1. errorView is non-null here because only the error view
        // calls this method.
        getTime(1);
        errorView.setVisibility(View.GONE);
        if (SPUtil.getBoolean("net_error")) {
            MobclickAgent.onEvent(getContext(), "network_error");
        }
    }
}
