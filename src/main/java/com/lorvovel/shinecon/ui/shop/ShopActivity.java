/*
 * Goods mall screen. It checks the network on open, then loads the goods list in pages, and each
 * page needs a server timestamp first. Request 1 returns the timestamp, and its result sends the
 * signed shoplist request 2. The result of request 2 fills ShopManager and sets up paging.
 * Load-more raises page and repeats request 1. Without a network, an error view is inflated from a
 * stub, and its refresh restarts request 1. more() opens the moreurl taken from the last list
 * response.
 */
package com.lorvovel.shinecon.ui.shop;

import android.content.Intent;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.shop.Goods;
import com.lorvovel.shinecon.entity.shop.ShopModel;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.lorvovel.shinecon.widget.NetErrorView.NetErrorViewLisenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城
 */

public class ShopActivity extends BaseActivity implements NetErrorViewLisenter, RequestLoadMoreListener,OnItemClickListener {

    /**
     * Page to load next. It is raised on load-more and lowered when that request fails.
     */
    int page = 1;
    ShopManager shopManager;
    TextView more;
    /**
     * Null until a list response has arrived.
     */
    String moreurl;
    /**
     * 网络错误相关
     */
    ViewStubCompat viewStub;
    NetErrorView errorView;
    /**
     * Parameters of the last list request, rebuilt for each page.
     */
    HashMap<String, String> map;

    public ShopActivity() {
        super(R.layout.activity_shop);
    }


    @Override
    public void initView() {
        MobclickAgent.onEvent(this,"mall");
        more.setText(R.string.more_goods);
        shopManager = new ShopManager(this);
        shopManager.setOnItemClick(this);
        // Without a network no request is sent. A flag is saved, and the error view's refresh
        // callback retries.
        if(NetWorkUtil.isNetworkConnected(this)){
            getTime(1);
        }else {
            SPUtil.saveboolean("net_error",true);
            viewStub = (ViewStubCompat) findViewById(R.id.stub_error);
            errorView = (NetErrorView) viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);
            errorView.setNetErrorViewLisenter(this);
        }
    }

    @Override
    public void netErrorViewRefresh() {
        // Retries request 1 and hides the error view. An analytics event is logged when the saved
        // flag records an earlier network error.
        getTime(1);
        if(errorView.getVisibility()==View.VISIBLE){
            errorView.setVisibility(View.GONE);
        }
        if(SPUtil.getBoolean("net_error")){
            MobclickAgent.onEvent(this,"network_error");
        }
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();
        String result = resultData.getResult();
        BaseModel shopModelBaseModel;
        if (1 == requestCode) {
           shopModelBaseModel = JsonUtil.fromJson(result, TimesTamp.class);
            if(TextUtils.equals(shopModelBaseModel.getStatus(), "1")){
                String timestamp = ((TimesTamp) shopModelBaseModel.getEntity()).getTimestamp();
                map = new HashMap<>();
                map.put("m", "shoplistapi");
                map.put("act", "shoplist");
                map.put("page", String.valueOf(page));
                map.put("appid", SoUtil.getAppId());
                List<String> listmap = new ArrayList<>();
                // Signed over act, page and timestamp; for the first page that is shoplist, "1",
                // then the timestamp.
                listmap.add(map.get("act"));
                listmap.add(map.get("page"));
                listmap.add(timestamp);
                for (int i = 0; i < listmap.size(); i++) {
                    Log.i("sign", listmap.get(i));
                }
                String move_sign = StringSortSignUtil.sign(listmap);
                map.put("signature", move_sign);
                map.put("timestamp", timestamp);
                Log.i("sign", move_sign);
                // The flag is page==1, so it is true only for the first page.
                postMap(2,map,page==1);
            }else {
                tip(R.string.net_error);
            }
        } else if (2 == requestCode) {
            ShopModel shopModel = JsonUtil.parseJsonWithGson(resultData.getResult(), ShopModel.class);
            String status = shopModel.getStatus();
            String msg = shopModel.getMsg();
            if (TextUtils.equals(status, "1")) {
                if (TextUtils.equals(msg, "50001")) {
                    tip(R.string.pageout);
                } else if (TextUtils.equals(msg, "50002")) {
                    tip(R.string.no_data);
                } else {
                    List<Goods> entitylist = shopModel.getEntitylist();
                    DefaulEntity defaulEntity = shopModel.getEntity();
                    shopManager.setImgeServer(defaulEntity.getPicurlprefix());
                    moreurl = defaulEntity.getMoreurl();
                    if (entitylist.size() > 0) {
                        // The load-more view is added on page 1 only when sumpage is above 1, so a
                        // single-page list never shows load-more.
                        if(defaulEntity.getSumpage()>1){
                            if(page==1){
                                shopManager.addLoadMoreView(this);
                            }else {
                                shopManager.loadMoreComplete();
                            }
                        }
                        shopManager.addList(entitylist);
                        // Ends paging once the reported page reaches sumpage, for example page 2
                        // of 2.
                        if (defaulEntity.getSumpage() <= defaulEntity.getPage()) {
                            shopManager.getAdapter().loadMoreEnd(true);
                        }
                    }
                }
            }else {
                // A failed status only shows a tip for 40003 or 40001, and page is not rolled back
                // here.
                if (TextUtils.equals(msg, "40003")) {
                    tip(R.string.sign_timeout1);
                } else if (TextUtils.equals(msg, "40001")) {
                    tip(R.string.sign_error1);
                }
            }
        }
    }

    void search() {
        startActivity(SearchShopActivity.class);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more repeats request 1, whose result rebuilds the list request with the new page.
        page++;
        getTime(1,false);
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only a failed list request (2) during load-more rolls page back and lets the list retry.
        if (requestCode == 2) {
            if (page > 1) {
                page--;
                shopManager.getAdapter().loadMoreFail();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        MobclickAgent.onEvent(this, "goumai");
        Goods goods = (Goods) adapter.getData().get(i);
        clickBuy(goods.getId());
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", goods.getWeburl());
        intent.putExtra("title", goods.getTitle());
        startActivity(intent);
    }
    void more() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", moreurl);
        // The title extra is the shop string's resource id, passed as an int.
        intent.putExtra("title", R.string.shop);
        startActivity(intent);
    }

    /**
     * 上报商品购买点击统计
     */
    public void clickBuy(String goodsId) {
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
