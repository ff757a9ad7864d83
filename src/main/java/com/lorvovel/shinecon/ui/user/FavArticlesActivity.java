/*
 * Shows the user's favorite articles in a paged list, lets the user select and delete them, and
 * keeps the first page cached in preferences for offline use. On start it either asks for fresh
 * data through getTime(1) or, when offline, parses the cached copy. The result of request 1
 * triggers the page-1 list request, and its code 2 results are parsed into mArticleBeanList and
 * shown by FavArtListAdapter. Further pages are requested when scrolling stops at the last row,
 * and the page, isLoading and noMorePage fields keep those requests in order. Edit mode toggles
 * the adapter's deleteFlag and selection indices, while deleteList, subscribed to DeleteFav
 * events, posts ids to delete as request 3.
 */
package com.lorvovel.shinecon.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.ViewStubCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.fragment.community.ArticleCollectEvent;
import com.lorvovel.shinecon.fragment.community.ArticleInfoCopyActivity;
import com.lorvovel.shinecon.fragment.community.DeleteFav;
import com.lorvovel.shinecon.fragment.community.FavArtListAdapter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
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
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavArticlesActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter{

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.btn_sel_tv)
    TextView mBtnSelTv;
    @BindView(R.id.btn_del_tv)
    TextView mBtnDelTv;
    @BindView(R.id.op_menu)
    LinearLayout mOpMenu;
    @BindView(R.id.favorite_lv)
    ListView mFavortieLv;
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;

    /**
     * Rows parsed from each response, appended in order; the adapter is built over this list, and
     * notifyDataSetChanged is called after each change.
     */
    private List<FavartBean> mArticleBeanList;
    private FavArtListAdapter mFavArtListAdapter;

    /**
     * Page of the last list request. It is reset to 1 on refresh, grows by one when the list is
     * scrolled to its end, and steps back when that page fails.
     */
    int page = 1;
    /**
     * True while a list request is out, so the end of the list asks for no further page. An empty
     * later page sets noMorePage until page 1 is asked for again.
     */
    boolean isLoading;
    boolean noMorePage;
    /**
     * Views of the latest delete dialog; each showPopDlg call replaces them.
     */
    private TextView pop_cancel;
    private TextView pop_del;
    /**
     * Set only when the error stub is inflated in initView, so it stays null when data or a cache
     * was available; onTaskResult checks for that.
     */
    NetErrorView netErrorView;

    public FavArticlesActivity() {
        super(R.layout.activity_fav);
    }

    @Override
    public void initView() {
        // Registers for DeleteFav and ArticleCollectEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mArticleBeanList = new ArrayList<>();
        mFavArtListAdapter = new FavArtListAdapter(this, mArticleBeanList);
        mFavortieLv.setAdapter(mFavArtListAdapter);

        // initIndex runs synchronously, so a cached list is already filled when initEvent below
        // checks its size; the network path fills it later through parseArticleList, which enables
        // the right button.
        if (NetWorkUtil.isNetworkConnected(this)) {
            getTime(1);
        } else {
            //无网络 显示缓存的旧数据
            String indexData = SharePreferenceUtil.getString(FavArticlesActivity.this, "FavArticleList", "");
            if (!indexData.isEmpty()) {
                initIndex();
            } else {//没有数据 加载网络错误页面
                // This is the stub's only inflate call; the retry listener set below leads to
                // netErrorViewRefresh.
                netErrorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                netErrorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error", true);
            }


        }


        initEvent();
    }

    public void initEvent() {
        // With no rows yet, the edit button is disabled but keeps its layout visibility;
        // parseArticleList enables it once rows arrive.
        if (mArticleBeanList.size() == 0) {
            mTvRight.setEnabled(false);
        }else {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setEnabled(true);
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFavortieLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: {//停止滑动，加载数据
                        int lastVisiblePosition = mFavortieLv.getLastVisiblePosition();
                        // Asks for the next page only when the last row is visible, no request is
                        // out and no later page has come back empty; e.g. with 20 rows, a last
                        // visible position of 19 triggers page 2.
                        if (!isLoading && !noMorePage && lastVisiblePosition == mFavortieLv.getCount() - 1) {
                            //真正的加载数据
                            ++page;
                            isLoading = true;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("page", page + "");
                            map.put("access_token", SPUtil.getString("access_token"));
                            // The result comes back as request 2 to onTaskResult, which clears
                            // isLoading; a failure reaches onNetWorkError, which also steps page
                            // back.
                            postProcess(2, "api/community/articlecollectlist", map, page == 1 ? true : false);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text is the mode flag: reading edit means entering edit
                // mode, anything else means leaving it.
                if (mTvRight.getText().equals(getString(R.string.edit))) {
                    mTvRight.setText(getString(R.string.cancel));
                    mOpMenu.setVisibility(View.VISIBLE);
                    mFavArtListAdapter.deleteFlag = true;
                    mFavArtListAdapter.notifyDataSetChanged();
                    mBtnDelTv.setEnabled(false);
                } else {
                    // Leaving edit mode drops the selection and restores the select-all and delete
                    // labels, so the next edit starts from nothing selected.
                    mTvRight.setText(getString(R.string.edit));
                    mOpMenu.setVisibility(View.GONE);
                    mBtnSelTv.setText(getString(R.string.Total_selection));
                    mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                    mBtnDelTv.setText(R.string.delete);
                    mBtnDelTv.setEnabled(false);
                    mFavArtListAdapter.deleteList.clear();
                    mFavArtListAdapter.deleteFlag = false;
                    mFavArtListAdapter.notifyDataSetChanged();
                }
            }
        });

        mFavArtListAdapter.setOnItemClick(new FavArtListAdapter.ItemClick() {
            @Override
            public void onItemClick(FavartBean articleBean) {
                // In edit mode a row click only refreshes the bottom bar from the adapter's
                // selection count; outside edit mode the row opens the article by its articleId.
                if (mFavArtListAdapter.deleteFlag) {
                    // All rows selected turns the select button into cancel-selection; e.g. 3 of 3
                    // selected gives the delete_left text followed by 3 and a closing parenthesis.
                    if (mFavArtListAdapter.deleteList.size() == mArticleBeanList.size()) {
                        mBtnSelTv.setText(R.string.cancel_the_election);
                        mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                        mBtnDelTv.setEnabled(true);
                        mBtnDelTv.setText(getString(R.string.delete_left) + mFavArtListAdapter.deleteList.size() + ")");
                    } else {
                        mBtnSelTv.setText(getString(R.string.Total_selection));
                        // No selection disables delete and shows the plain label; any other count
                        // enables it with the count appended.
                        if (mFavArtListAdapter.deleteList.size() == 0) {
                            mBtnDelTv.setText(R.string.delete);
                            mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                            mBtnDelTv.setEnabled(false);
                        } else {
                            mBtnDelTv.setText(getString(R.string.delete_left) + mFavArtListAdapter.deleteList.size() + ")");
                            mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                            mBtnDelTv.setEnabled(true);
                        }

                    }
                } else {
                    Intent artIntent = new Intent(FavArticlesActivity.this, ArticleInfoCopyActivity.class);
                    artIntent.putExtra("articleId", articleBean.getArticleId());
                    startActivity(artIntent);
                }

            }
        });

        mBtnSelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnSelTv.getText().equals(getString(R.string.cancel_the_election))) {//全选变为 取消选择

                    mBtnSelTv.setText(getString(R.string.Total_selection));
                    mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                    mBtnDelTv.setText(R.string.delete);
                    mBtnDelTv.setEnabled(false);
                    mFavArtListAdapter.deleteList.clear();
                    mFavArtListAdapter.notifyDataSetChanged();
                } else {//取消选择变为全选
                    mBtnSelTv.setText(R.string.cancel_the_election);
                    mBtnDelTv.setEnabled(true);
                    mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                    // Adds each index from 0 to size-1 that is not already selected, so the
                    // selection ends with one entry per row and its size equals the row count.
                    for (int i = 0; i < mArticleBeanList.size(); i++) {
                        if (!mFavArtListAdapter.deleteList.contains(i)) {
                            mFavArtListAdapter.deleteList.add(i);
                        }
                    }
                    mBtnDelTv.setText(getString(R.string.delete_left) + mFavArtListAdapter.deleteList.size() + ")");
                    mFavArtListAdapter.notifyDataSetChanged();
                }
            }
        });

        mBtnDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs a confirmation in the bottom dialog.
                showPopDlg();
            }
        });
    }

    private void showPopDlg() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_dlg_delete, null);
        //初始化控件
        pop_cancel = (TextView) inflate.findViewById(R.id.pop_cancel);
        pop_del = (TextView) inflate.findViewById(R.id.pop_del);
        //点击事件
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        pop_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mTvRight.setText(getString(R.string.edit));
                mOpMenu.setVisibility(View.GONE);
                mBtnSelTv.setText(getString(R.string.Total_selection));
                mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                mBtnDelTv.setText(R.string.delete);
                mBtnDelTv.setEnabled(false);
                // The selection is cleared only after delSelIndex runs; then the adapter leaves
                // delete mode and redraws.
                mFavArtListAdapter.delSelIndex();
                mFavArtListAdapter.deleteList.clear();
                mFavArtListAdapter.deleteFlag = false;
                mFavArtListAdapter.notifyDataSetChanged();
                // An empty list hides and disables the edit button, since nothing is left to edit.
                if(mFavArtListAdapter.mArticleBeanList.size()==0){
                    mTvRight.setVisibility(View.GONE);
                    mTvRight.setEnabled(false);
                }
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取对话框的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体左下方弹出
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        //获得窗体的属性
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        //设置窗口高度为包裹内容
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //布局位置
        attributes.y = 40;
        // With bottom-left gravity, x and y move the dialog 40 px in from the left and bottom
        // edges. The width set below is the display width minus 80, which leaves the same 40 px on
        // the right; e.g. a 1080 px display gives 1000.
        attributes.x = 40;
        //设置对话框的宽度
        attributes.width = d.getWidth() - 80;
        //将属性设置给窗体
        dialogWindow.setAttributes(attributes);
        //显示对话框
        dialog.show();
    }

    /**
     * Rebuilds rows from the cached first-page response; an empty or unparsable cache leaves the
     * list as it is. It appends, so callers clear the list first when rows may already be there.
     */
    private void initIndex() {
        //解析缓存数据
        String indexData = SharePreferenceUtil.getString(FavArticlesActivity.this, "FavArticleList", "");
        if (!indexData.isEmpty()) {//本地数据存在
            //将缓存数据转为jsonobject 供解析
            try {
                JSONObject object = new JSONObject(indexData);
                parseArticleList(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one FavartBean per element of data when ret is 0, and shows resInfo as a toast when
     * ret is -1; other ret values change nothing. A missing ret or data array ends in the catch,
     * and rows added before a malformed element stay in the list.
     */
    private void parseArticleList(JSONObject object) {
        try {
            int ret = object.getInt("ret");
            if (ret == 0) {
                JSONArray array = object.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Fields absent from an element become empty strings through optString.
                    String fav_id = jsonObject.optString("id");
                    String fav_title = jsonObject.optString("title");
                    String fav_info = jsonObject.optString("info");
                    String fav_cover = jsonObject.optString("cover");
                    String fav_time = jsonObject.optString("public_time");
                    String fav_author = jsonObject.optString("author");
                    String fav_headiumg = jsonObject.optString("headimg");
                    String article_id = jsonObject.optString("article_id");
                    FavartBean articleBean = new FavartBean(fav_id, fav_title, fav_info, fav_cover, fav_time, fav_author, fav_headiumg,article_id);
                    mArticleBeanList.add(articleBean);
                }
                // Enables the edit button once rows exist; it is never disabled here, so an empty
                // response leaves it as it was.
                if (mArticleBeanList.size() > 0) {
                    mTvRight.setEnabled(true);
                }
                mFavArtListAdapter.notifyDataSetChanged();
            } else if (ret == -1) {
                String resInfo = object.optString("resInfo");
                ToastUtil.toastShortShow(this, resInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Any result hides the error view, including the one from the retry in
        // netErrorViewRefresh.
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);//隐藏通用网络错误界面
        }
        if (1 == resultData.getRequestCode()) {//首次进入 刷新
            HashMap<String, String> articleMap = new HashMap<>();
            // A fresh start resets paging: page 1, isLoading set so that scrolling can't request a
            // page meanwhile, and noMorePage cleared.
            page = 1;
            isLoading = true;
            noMorePage = false;
            articleMap.put("page", page + "");
            articleMap.put("access_token", SPUtil.getString("access_token"));
            postProcess(2, "api/community/articlecollectlist", articleMap, true);

        } else if (2 == resultData.getRequestCode()) {//收藏列表
            isLoading = false;
            // Page 1 replaces the rows; later pages append.
            if (page == 1) {
                mArticleBeanList.clear();
            }
            // Row count before parsing, used to tell whether this page added anything; e.g. 20
            // rows before and 20 after on page 3 sets noMorePage.
            int shown = mArticleBeanList.size();
            try {
                JSONObject object = new JSONObject(resultData.getResult());
                parseArticleList(object);
                if (page > 1 && mArticleBeanList.size() == shown) {
                    noMorePage = true;
                }
                // Only the page-1 response replaces the cached copy, so the offline view keeps the
                // first page.
                if (page == 1) {
                    SharePreferenceUtil.putString(FavArticlesActivity.this, "FavArticleList", object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNetWorkError(int requestId) {
        super.onNetWorkError(requestId);
        // A failed page frees the end of the list, which then asks for the same page again.
        if (requestId == 2) {
            isLoading = false;
            // Page never goes below 1, so a failed first page is asked for again as page 1.
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void onTaskFail(ResultError error) {
        super.onTaskFail(error);
        // Only failures of the list request, code 2, are handed to the same rollback as network
        // errors.
        if (error.getCode() == 2) {
            onNetWorkError(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what initView registered, so no event reaches the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteList(DeleteFav deleteFav) {
        // Joins the ids with hyphens, e.g. 4, 9 and 12 become 4-9-12, and an empty list gives an
        // empty string. The ids go out with op del as request 3, whose result reaches onTaskResult
        // without any list handling there.
        List<String> mList = deleteFav.mList;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.size() >= 1 && i == mList.size() - 1) {
                stringBuilder.append(mList.get(i));
            } else {
                stringBuilder.append(mList.get(i) + "-");
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", SPUtil.getString("access_token"));
        hashMap.put("id", stringBuilder.toString());
        hashMap.put("op", "del");
        postProcess(3, "api/community/articlecollect", hashMap, false);
    }

    ///收藏文章 登录成功回传
    @Subscribe
    public void loginedRefresh(ArticleCollectEvent artie) {
        //有网络则刷新 否则显示缓存数据
        if (NetWorkUtil.isNetworkConnected(this)) {
            // When online, re-runs the start path through getTime(1), whose result requests page 1
            // again and replaces the rows.
            getTime(1);
        } else {
            String indexData = SharePreferenceUtil.getString(FavArticlesActivity.this, "FavArticleList", "");
            if (!indexData.isEmpty()) {
                // Cleared first because initIndex appends to the rows already shown.
                mArticleBeanList.clear();
                initIndex();
            }

        }
    }

    /**
     * The error view's retry asks for page 1 again; its result hides the error view.
     */
    @Override
    public void netErrorViewRefresh() {
        HashMap<String, String> articleMap = new HashMap<>();
        // Same reset as the request-1 path in onTaskResult, after which page 1 is requested
        // directly as request 2.
        page = 1;
        isLoading = true;
        noMorePage = false;
        articleMap.put("page", page + "");
        articleMap.put("access_token", SPUtil.getString("access_token"));
        postProcess(2, "api/community/articlecollectlist", articleMap, true);
    }

}
