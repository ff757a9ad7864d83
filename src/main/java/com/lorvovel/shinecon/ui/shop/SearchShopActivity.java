/*
 * Search screen for goods. On open it loads recommended goods and hot keywords, then runs paged
 * keyword searches. Every request first fetches a server timestamp through getTime, and
 * onTaskResult continues by request code. Code 1 leads to the recommendation request (2) and the
 * hot-keyword request (3). Code 5 leads to the search request (6), built from getBaseParams. The
 * fields page and key carry the current search between those calls. A search that is typed, tapped
 * in the hot list or picked from history resets page to 1. Load-more raises page, and a failed
 * later page rolls it back.
 */
package com.lorvovel.shinecon.ui.shop;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.dialog.HistorySearchPopupwindow;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.shop.Goods;
import com.lorvovel.shinecon.entity.shop.HotKeyword;
import com.lorvovel.shinecon.entity.shop.JsonHotKeyword;
import com.lorvovel.shinecon.entity.shop.ShopModel;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索商品
 */

public class SearchShopActivity extends BaseActivity implements RequestLoadMoreListener, TextWatcher, OnItemClickListener {

    View clear;
    EditText search;
    View line;
    View hotSearchTxt;
    /**
     * 1-based page of the current search. It is raised before a load-more request and lowered
     * again when that page fails or is out of range, so afterwards it names the last page shown.
     */
    int page = 1;
    ShopManager shopManager;
    ShopRecommendManager searchManager;
    HotSearchManager hotSearchManager;
    /**
     * Keyword of the current search, sent as the title parameter. It stays null until a first
     * search is chosen.
     */
    String key;
    /**
     * Created on the first focus of the search box. Its width is read from the search box's parent
     * at that moment.
     */
    HistorySearchPopupwindow historySearchPopupwindow;

    public SearchShopActivity() {
        super(R.layout.activity_shop_search);
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this, "search");
        searchManager = new ShopRecommendManager(this, R.id.h_recyclerview);
        hotSearchManager = new HotSearchManager(this, R.id.v_recyclerview);
        shopManager = new ShopManager(this);
        // Scrolling to the end of the results list calls onLoadMoreRequested.
        shopManager.addLoadMoreView(this);
        // Both goods lists share onItemClick, which reports the click and opens the goods page.
        searchManager.setOnItemClick(this);
        shopManager.setOnItemClick(this);
        // The timestamp from request 1 triggers both the recommendation request and the
        // hot-keyword request.
        getTime(1);
        hotSearchManager.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                HotKeyword item = (HotKeyword) adapter.getData().get(i);
                // A tapped hot keyword starts a new search from page 1. It is stored in history as
                // SHOPTYPE, the type the history popup queries.
                key = item.getKeyword();
                page = 1;
                getTime(5);
                HotKeyword hotKeyword = new HotKeyword();
                hotKeyword.setKeyword(key);
                hotKeyword.setType(HistorySearchKeyWordDao.SHOPTYPE);
                HistorySearchKeyWordDao.getInstance(SearchShopActivity.this).replace(hotKeyword);
            }
        });
        search.addTextChangedListener(this);
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(null==historySearchPopupwindow){
                        // Width matches the search box's parent; height is 200dp converted to
                        // pixels.
                        historySearchPopupwindow = new HistorySearchPopupwindow(SearchShopActivity.this,((View)search.getParent()).getWidth(), DensityUtil.dip2px(SearchShopActivity.this,200));
                        // A picked history keyword searches from page 1. Focus is then cleared so
                        // that the next tap on the box fires the focus listener again and reloads
                        // the history.
                        historySearchPopupwindow.setOnItemClickLisenter(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                                HotKeyword item = (HotKeyword) adapter.getData().get(i);
                                key = item.getKeyword();
                                page = 1;
                                getTime(5);
                                historySearchPopupwindow.dismiss();
                                search.clearFocus();
                            }
                        });
                    }
                    // History is re-read on each focus, so keywords saved since the popup last
                    // opened appear. The popup is shown only when at least one keyword exists.
                    List<HotKeyword> historyKeyWord = HistorySearchKeyWordDao.getInstance(SearchShopActivity.this).query(HistorySearchKeyWordDao.SHOPTYPE);
                    if(null!=historyKeyWord&&historyKeyWord.size()>0){
                        historySearchPopupwindow.addList(historyKeyWord);
                        if(!historySearchPopupwindow.isShowing()){
                            historySearchPopupwindow.showAsDropDown((View)search.getParent());
                        }
                    }
                }else{
                    if(historySearchPopupwindow.isShowing()){
                        historySearchPopupwindow.dismiss();
                    }
                }
            }
        });
    }

    void back() {
        // Title-bar back: the first press only closes an open history popup; otherwise the screen
        // finishes.
        if(null!=historySearchPopupwindow&&historySearchPopupwindow.isShowing()){
            historySearchPopupwindow.dismiss();
            search.clearFocus();
        }else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as back(): close the popup first, leave the screen
        // only when no popup is showing.
        if(null!=historySearchPopupwindow&&historySearchPopupwindow.isShowing()){
            historySearchPopupwindow.dismiss();
            search.clearFocus();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected HashMap<String, String> getBaseParams() {
        // Parameters of the keyword search (request 6), taken from the current page and key. The
        // caller adds signature and timestamp after signing.
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "shoplist");
        params.put("m", "shoplistapi");
        params.put("page", String.valueOf(page));
        params.put("title", key);
        params.put("appid", SoUtil.getAppId());
        return params;
    }


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();
        String result = resultData.getResult();
        BaseModel timesTamp;
        switch (requestCode){
            // Codes 1 and 5 are timestamp responses. If the status is not "1", a network-error tip
            // is shown and no follow-up request is sent.
            case 1:
            case 5:
                timesTamp = JsonUtil.fromJson(result,TimesTamp.class);
                if(TextUtils.equals(timesTamp.getStatus(), "1")){
                    String timestart = ((TimesTamp) timesTamp.getEntity()).getTimestamp();
                    // Request 1 sends two requests, each signed over its act and the timestamp.
                    // The first is gettoplist with a title, answered as code 2. The second is
                    // getfindlist without the title, answered as code 3.
                    if(requestCode==1){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("m", "shoplistapi");
                        params.put("act", "gettoplist");
                        params.put("title", "vr");
                        List<String> listmap = new ArrayList<>();
                        listmap.add(params.get("act"));
                        listmap.add(timestart);
                        String move_sign = StringSortSignUtil.sign(listmap);
                        params.put("signature", move_sign);
                        params.put("timestamp", timestart);
                        params.put("appid", SoUtil.getAppId());
                        postMap(2,params);
                        // The second request reuses this map: act and signature are replaced and
                        // title is removed, while m, timestamp and appid carry over.
                        params.put("act", "getfindlist");
                        listmap.clear();
                        listmap.add(params.get("act"));
                        listmap.add(timestart);
                        String move_sign1 = StringSortSignUtil.sign(listmap);
                        params.put("signature", move_sign1);
                        params.remove("title");
                        postMap(3,params);
                    }else{
                        HashMap<String, String> baseParams = getBaseParams();
                        // The search signature covers act, page, title and timestamp in that list
                        // order. For a second page that is shoplist, "2", the key, then the
                        // timestamp.
                        List<String> listmap = new ArrayList<>();
                        listmap.add(baseParams.get("act"));
                        listmap.add(baseParams.get("page"));
                        listmap.add(baseParams.get("title"));
                        listmap.add(timestart);
                        String sign = StringSortSignUtil.sign(listmap);
                        baseParams.put("signature", sign);
                        baseParams.put("timestamp",timestart);
                        // The flag is page==1, so it is true for a new search and false for a
                        // load-more.
                        postMap(6,baseParams,page==1);
                    }
                }else {
                    tip(R.string.net_error);
                }
                break;

            // Recommendations: 50001, 50002 or a status other than "1" hide the list. Otherwise
            // the divider line and the hot-search label appear, and the goods are added with their
            // image URL prefix.
            case 2:
                ShopModel shopModel = JsonUtil.parseJsonWithGson(resultData.getResult(),ShopModel.class);
                String status = shopModel.getStatus();
                String msg = shopModel.getMsg();
                if (TextUtils.equals(status, "1")) {
                    if (TextUtils.equals(msg, "50001")) {
                        searchManager.getRecyclerView().setVisibility(View.GONE);
                    } else if (TextUtils.equals(msg, "50002")) {
                        searchManager.getRecyclerView().setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                        hotSearchTxt.setVisibility(View.VISIBLE);
                        List<Goods> entitylist = shopModel.getEntitylist();
                        DefaulEntity defaulEntity = shopModel.getEntity();
                        searchManager.setImgeServer(defaulEntity.getPicurlprefix());
                        searchManager.addList(entitylist);
                    }
                }else {
                    searchManager.getRecyclerView().setVisibility(View.GONE);
                }
                break;
            // Hot keywords follow the same status rules as case 2, hiding the hot list on 50001,
            // 50002 or failure.
            case 3:
                JsonHotKeyword jsonHotKeyword = JsonUtil.parseJsonWithGson(resultData.getResult(), JsonHotKeyword.class);
                String status1 = jsonHotKeyword.getStatus();
                String msg1 = jsonHotKeyword.getMsg();
                if (TextUtils.equals(status1, "1")) {
                    if (TextUtils.equals(msg1, "50001")) {
                        hotSearchManager.getRecyclerView().setVisibility(View.GONE);
                    } else if (TextUtils.equals(msg1, "50002")) {
                        hotSearchManager.getRecyclerView().setVisibility(View.GONE);
                    } else {
                        List<HotKeyword> entitylist = jsonHotKeyword.getEntitylist();
                        hotSearchManager.addList(entitylist);
                    }
                } else {
                    hotSearchManager.getRecyclerView().setVisibility(View.GONE);
                }
                break;
            case 6:
                ShopModel shopModel6 = JsonUtil.parseJsonWithGson(resultData.getResult(), ShopModel.class);
                String status6 = shopModel6.getStatus();
                String msg6 = shopModel6.getMsg();
                if (TextUtils.equals(status6, "1")) {
                    // For results, 50001 and 50002 show a tip and end a load-more, and the results
                    // already shown stay.
                    if (TextUtils.equals(msg6, "50001")) {
                       tip(R.string.pageout);
                       // Only a load-more (page above 1) is undone: page returns to the last shown
                       // page and paging is ended.
                       if (page > 1) {
                           page--;
                           shopManager.getAdapter().loadMoreEnd(true);
                       }
                    } else if (TextUtils.equals(msg6, "50002")) {
                        tip(R.string.no_data);
                        if (page > 1) {
                            page--;
                            shopManager.getAdapter().loadMoreEnd(true);
                        }
                    } else {
                        List<Goods> entitylist = shopModel6.getEntitylist();
                        DefaulEntity defaulEntity = shopModel6.getEntity();
                        shopManager.setImgeServer(defaulEntity.getPicurlprefix());
                        // An empty list leaves the shown results unchanged.
                        if (entitylist.size() > 0) {
                            // A new search (page 1) replaces the old results and opens paging again
                            // (an earlier search may have ended it). Later pages end the load-more
                            // state and are appended.
                            if (page == 1) {
                                shopManager.getAdapter().getData().clear();
                                shopManager.addLoadMoreView(this);
                            } else {
                                shopManager.loadMoreComplete();
                            }
                            shopManager.addList(entitylist);
                            shopManager.getRecyclerView().setVisibility(View.VISIBLE);
                        }
                        // Paging ends once the reported page reaches sumpage. For example, page 3
                        // of 3 ends it, and a first page with sumpage 1 ends it at once.
                        if (defaulEntity.getSumpage() <= defaulEntity.getPage()) {
                            shopManager.getAdapter().loadMoreEnd(true);
                        }
                    }
                } else {
                    // On a failed status, a load-more rolls page back and marks the load as failed
                    // so the list can retry it. 40003 and 40001 then show the sign-timeout and
                    // sign-error tips.
                    if (page > 1) {
                        page--;
                        shopManager.getAdapter().loadMoreFail();
                    }
                    if (TextUtils.equals(msg6, "40003")) {
                        tip(R.string.sign_timeout1);
                    } else if (TextUtils.equals(msg6, "40001")) {
                        tip(R.string.sign_error1);
                    }
                }
            
                break;
        }
    }



    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page and fetches a new timestamp (request 5), whose result sends the
        // search. The false argument sets it apart from the plain getTime(5) used for new
        // searches.
        page++;
        getTime(5,false);
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only a failed search request (6) is rolled back, and only during load-more, so page
        // again matches the last shown page.
        if (requestCode == 6) {
            if (page > 1) {
                page--;
                shopManager.getAdapter().loadMoreFail();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is visible only while the box holds text.
        if (s.length() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
        }
    }

    void search() {
        // Trimmed, so an entry of only spaces starts no search.
        String key = search.getText().toString().trim();
        if(!TextUtils.isEmpty(key)){
            if(null!=historySearchPopupwindow&&historySearchPopupwindow.isShowing()){
                historySearchPopupwindow.dismiss();
                search.clearFocus();
            }
            // key and page must be set before getTime(5), because the timestamp result builds the
            // request from them.
            this.key = key;
            page = 1;
            getTime(5);

            // Saved as SHOPTYPE so the keyword appears in the history popup.
            HotKeyword hotKeyword = new HotKeyword();
            hotKeyword.setKeyword(this.key);
            hotKeyword.setType(HistorySearchKeyWordDao.SHOPTYPE);
            HistorySearchKeyWordDao.getInstance(SearchShopActivity.this).replace(hotKeyword);
        }
    }

    void clear() {
        // Setting empty text also fires afterTextChanged, which hides the button as well.
        search.setText("");
        clear.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Shared by the recommendation and results lists, which both hold Goods. It reports the
        // click, then opens the goods' web URL and title in WebViewActivity.
        MobclickAgent.onEvent(this, "goumai");
        Goods goods = (Goods) adapter.getData().get(i);
        clickBuy(goods.getId());
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", goods.getWeburl());
        intent.putExtra("title", goods.getTitle());
        startActivity(intent);
    }

    /**
     * 上报商品购买点击统计
     */
    public void clickBuy(String goodsId) {
        // Signed over act, objid and the local time in milliseconds instead of a server timestamp.
        // It is sent as request 30, and onTaskResult has no branch for code 30.
        HashMap<String, String> params = new HashMap<>();
        params.put("m","countapi");
        params.put("act", "goshopcount");
        params.put("objid", goodsId);
        List<String> listmap = new ArrayList<>();
        listmap.add(params.get("act"));
        listmap.add(params.get("objid"));
        String timestamp = String.valueOf(System.currentTimeMillis());
        listmap.add(timestamp);
        String sign = StringSortSignUtil.sign(listmap);
        params.put("timestamp",timestamp);
        params.put("signature",sign);
        postMap(30,params,false);
    }
}
