/*
 * Runs a keyword search over image or video resources, picked by the "searchType" extra, and shows
 * the results in a paged list. Each network step first asks for a timestamp through getTime(code);
 * onTaskResult then signs a follow-up request with it. Request 1 leads to the hot-keyword list
 * (request 3), and request 5 leads to the search page (request 6). The shared fields page and key
 * are set by the search triggers (typed text, hot keyword, history popup) and by load-more, and
 * both are read by getBaseParams. Results are drawn in the list, and each item is also written to
 * ResourceDao.
 */
package com.lorvovel.shinecon.ui.resource;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.db.ResourceDao;
import com.lorvovel.shinecon.dialog.HistorySearchPopupwindow;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.entity.resource.ImageSource;
import com.lorvovel.shinecon.entity.shop.HotKeyword;
import com.lorvovel.shinecon.entity.shop.HotKeywordEntity;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.image.ImageManager;
import com.lorvovel.shinecon.fragment.resource.video.VideoManager;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.MD360Player2Activity;
import com.lorvovel.shinecon.ui.shop.HotSearchManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

@SuppressWarnings("ALL")
public class SearchImageActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, TextWatcher, BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.clear)
    View clear;
    @BindView(R.id.search)
    EditText search;
    /**
     * Only the manager that matches searchType is created in initView; the other stays null, so
     * each use is guarded by the same searchType check.
     */
    ImageManager imageManager;
    VideoManager videoManager;
    @BindView(R.id.hot_search_txt)
    View hotSearchTxt;

    /**
     * Result page being requested. Each new keyword resets it to 1, load-more raises it, and a
     * failed request 6 lowers it again.
     */
    int page = 1;
    /**
     * Keyword sent as the "title" parameter and signed with the search request.
     */
    String key;
    HistorySearchPopupwindow historySearchPopupwindow;
    /**
     * A value of 2 selects ImageManager and the image endpoints; 3 selects VideoManager and the
     * video endpoints. Any other value builds neither manager.
     */
    int searchType = 2;
    HotSearchManager hotSearchManager;

    public SearchImageActivity() {
        super(R.layout.activity_res_search);
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this,"search");
        searchType = getIntent().getIntExtra("searchType", 2);
        // Fills the list in R.id.v_recyclerview with hot keywords once the request-3 reply
        // arrives.
        hotSearchManager = new HotSearchManager(this, R.id.v_recyclerview);
        if (searchType == 2) {
            imageManager = new ImageManager(this);
            imageManager.addLoadMoreView(this);
            imageManager.setOnItemClick(this);
        } else if (searchType == 3) {
            videoManager = new VideoManager(this);
            videoManager.addLoadMoreView(this);
            videoManager.setOnItemClick(this);
        }
        // Code 1 sends the reply to the first branch of onTaskResult, which posts the signed
        // hot-keyword request as code 3.
        getTime(1);
        hotSearchManager.setOnItemClick(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped hot keyword starts a fresh search from page 1 and is saved to history
                // under the current searchType.
                HotKeyword hotKeyword = (HotKeyword) adapter.getData().get(position);
                key = hotKeyword.getKeyword();
                page = 1;
                getTime(5);
                HotKeyword hotSearchKeyWord = new HotKeyword();
                hotSearchKeyWord.setKeyword(key);
                hotSearchKeyWord.setType(searchType);
                HistorySearchKeyWordDao.getInstance(SearchImageActivity.this).replace(hotSearchKeyWord);
            }
        });
        search.addTextChangedListener(this);
        // The popup is built on first focus, as wide as the search box's parent and 200dp high.
        // Its list is refilled from history on every gain of focus, and it is shown only when that
        // history is non-empty.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (historySearchPopupwindow == null) {
                        historySearchPopupwindow = new HistorySearchPopupwindow(SearchImageActivity.this, ((View) search.getParent()).getWidth(), DensityUtil.dip2px(SearchImageActivity.this, 200));
                        historySearchPopupwindow.setOnItemClickLisenter(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                HotKeyword hotSearchKeyWord = (HotKeyword) adapter.getData().get(position);
                                key = hotSearchKeyWord.getKeyword();
                                page = 1;
                                getTime(5);
                                // A pick from history starts a search but, unlike the other two
                                // triggers, does not store the keyword again.
                                historySearchPopupwindow.dismiss();
                                search.clearFocus();
                            }
                        });
                    }
                    List<HotKeyword> hotSearchKeyWords = HistorySearchKeyWordDao.getInstance(SearchImageActivity.this).query(searchType);
                    if (hotSearchKeyWords != null && hotSearchKeyWords.size() > 0) {
                        historySearchPopupwindow.addList(hotSearchKeyWords);
                        if (!historySearchPopupwindow.isShowing()) {
                            historySearchPopupwindow.showAsDropDown(((View) search.getParent()));
                        }
                    }
                } else {
                    // Losing focus hides the popup, so the next focus loads the history again.
                    if (historySearchPopupwindow.isShowing()) {
                        historySearchPopupwindow.dismiss();
                    }
                }
            }
        });
    }

    @OnClick(R.id.back)
    void back() {
        // While the popup is open, the first press only closes it and clears focus; a later press
        // leaves the screen. onBackPressed follows the same rule for the system back key.
        if (historySearchPopupwindow != null && historySearchPopupwindow.isShowing()) {
            historySearchPopupwindow.dismiss();
            search.clearFocus();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (historySearchPopupwindow != null && historySearchPopupwindow.isShowing()) {
            historySearchPopupwindow.dismiss();
            search.clearFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected HashMap<String, String> getBaseParams() {
        // Supplies the unsigned search parameters. The task-5 branch of onTaskResult adds the
        // signature and timestamp. The page and title values come from the fields at call time.
        HashMap<String, String> baseParams = new HashMap<>();
        if (searchType == 2) {
            baseParams.put("act", "panoimglist");
            baseParams.put("m", "panoimglistapi");
        } else if (searchType == 3) {
            baseParams.put("act", "panovieolist");
            baseParams.put("m", "panovieolistapi");
        }
        baseParams.put("page", String.valueOf(page));
        baseParams.put("title", key);
        baseParams.put("appid", SoUtil.getAppId());
        return baseParams;
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Request codes: 1 and 5 carry a timestamp reply, 3 is the hot-keyword list, and 6 is a
        // search page.
        int task = resultData.getRequestCode();
        String result = resultData.getResult();
        if (task == 1 || task == 5) {
            BaseModel baseModel = JsonUtil.fromJson(result, TimesTamp.class);
            // A status other than "1" stops the chain, shows the network error tip and sends
            // nothing.
            if (TextUtils.equals(baseModel.getStatus(), "1")) {
                TimesTamp entity = (TimesTamp) baseModel.getEntity();
                String timestamp = entity.getTimestamp();
                if (task == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    if (searchType == 2) {
                        map.put("m", "panoimglistapi");
                    } else {
                        map.put("m", "panovideolistapi");
                    }
                    map.put("act", "getfindlist");
                    List<String> signs = new ArrayList<>();
                    signs.add(map.get("act"));
                    signs.add(timestamp);
                    // The signature covers act and the timestamp, in that order. The server
                    // receives the same timestamp so it can check the signature.
                    map.put("signature", StringSortSignUtil.sign(signs));
                    map.put("timestamp", timestamp);
                    postProcess(3, "api/play/getkeywordlist", map, true);
                } else if (task == 5) {
                    HashMap<String, String> baseParams = getBaseParams();
                    List<String> signs = new ArrayList<>();
                    signs.add(baseParams.get("act"));
                    signs.add(baseParams.get("page"));
                    signs.add(baseParams.get("title"));
                    signs.add(timestamp);
                    // The signature covers act, page, title and timestamp, in that order. A change
                    // to any of these parameters must keep this list in step.
                    baseParams.put("signature", StringSortSignUtil.sign(signs));
                    baseParams.put("timestamp", timestamp);
                    if (searchType == 2) {
                        postProcess(6, "api/play/panoimglist", baseParams, true);
                    } else if (searchType == 3) {
                        postProcess(6, "api/play/panovideolist", baseParams, true);
                    }
                }
            } else {
                tip(R.string.net_error);
            }
        } else {
            if (task == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(resultData.getResult());
                    // Only ret "0" shows the hot-search caption and fills the list. Any other ret
                    // is dropped silently.
                    if ("0".equals(jsonObject.getString("ret"))) {
                        hotSearchTxt.setVisibility(View.VISIBLE);
                        HotKeywordEntity hotKeywordEntity = new Gson().fromJson(jsonObject.toString(), HotKeywordEntity.class);
                        List<HotKeyword> data = hotKeywordEntity.getData();
                        hotSearchManager.addList(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (task == 6) {
                try {
                    JSONObject jsonObject = new JSONObject(resultData.getResult());

                    if ("0".equals(jsonObject.getString("ret"))) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // The "data" object holds the item list, the image URL prefix and the page
                        // counters. The prefix goes to the manager before the null check, so it is
                        // updated even when no list arrives.
                        ImageSource imageSource = new Gson().fromJson(object.toString(), ImageSource.class);
                        List<ImageResource> entitylist = imageSource.getEntitylist();
                        if (searchType == 2) {
                            imageManager.setImageService(imageSource.getPicurlprefix());
                            // A missing list returns before the last-page check, so the load-more
                            // state stays as it was.
                            if (entitylist == null) {
                                return;
                            }
                            // An empty later page leaves the current list as it is.
                            if (entitylist.size() > 0) {
                                // Page 1 replaces the list and opens load-more again (the last page
                                // of an earlier search ended it). Later pages end the load-more
                                // spinner and then append.
                                if (page == 1) {
                                    imageManager.getAdapter().setNewData(new ArrayList<>());
                                } else {
                                    imageManager.loadMoreComplete();
                                }
                                imageManager.addList(entitylist);
                                // Each item is marked "0" in the image branch ("1" in the video
                                // branch) and given the URL prefix, then stored with replace.
                                for (int i = 0; i < entitylist.size(); i++) {
                                    ImageResource item = entitylist.get(i);
                                    item.setIsImage("0");
                                    item.setServerUrl(imageSource.getPicurlprefix());
                                    ResourceDao.getInstance(this).replace(item);
                                }
                                imageManager.getRecyclerView().setVisibility(View.VISIBLE);
                            } else if (page == 1) {
                                // Page 1 with no hits empties the list, so results from an earlier
                                // keyword do not stay on screen.
                                imageManager.getAdapter().setNewData(entitylist);
                                showToast(getString(R.string.no_search_results));
                            }
                            // Ends load-more once the reported page reaches the total. For
                            // example, with sumpage 3 and page 3 no further page is asked for.
                            if (imageSource.getSumpage() <= imageSource.getPage()) {
                                imageManager.getAdapter().loadMoreEnd(true);
                            }
                        } else if (searchType == 3) {
                            videoManager.setImageServer(imageSource.getPicurlprefix());
                            if (entitylist == null) {
                                return;
                            }
                            // Same flow as the image branch, using VideoManager and marking items
                            // "1".
                            if (entitylist.size() > 0) {
                                if (page == 1) {
                                    videoManager.getAdapter().setNewData(new ArrayList<>());
                                } else {
                                    videoManager.loadMoreComplete();
                                }
                                videoManager.addList(entitylist);
                                for (int i = 0; i < entitylist.size(); i++) {
                                    ImageResource item = entitylist.get(i);
                                    item.setIsImage("1");
                                    item.setServerUrl(imageSource.getPicurlprefix());
                                    ResourceDao.getInstance(this).replace(item);
                                }
                                videoManager.getRecyclerView().setVisibility(View.VISIBLE);
                            } else if (page == 1) {
                                videoManager.getAdapter().setNewData(entitylist);
                                showToast(getString(R.string.no_search_results));
                            }
                            if (imageSource.getSumpage() <= imageSource.getPage()) {
                                videoManager.getAdapter().loadMoreEnd(true);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON, or has no ret or data key, is reported as no
                    // results.
                    showToast(getString(R.string.no_search_results));
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request. If it fails, onNetWorkError lowers it again, so a
        // retry asks for the same page.
        page++;
        getTime(5);
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only search failures past page 1 roll back. For example, if page 2 fails, page returns
        // to 1 and the footer shows a retry state. A page-1 failure changes nothing.
        if (requestCode == 6) {
            if (page > 1) {
                page--;
                if (searchType == 3) {
                    videoManager.getAdapter().loadMoreFail();
                } else if (searchType == 2) {
                    imageManager.getAdapter().loadMoreFail();
                }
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

    @OnClick(R.id.tv_right)
    void search() {
        // Trimmed input that is blank does nothing, and the popup stays as it is.
        String s = search.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            if (historySearchPopupwindow != null && historySearchPopupwindow.isShowing()) {
                historySearchPopupwindow.dismiss();
                search.clearFocus();
            }
            key = s;
            page = 1;
            getTime(5);
            HotKeyword hotSearchKeyWord = new HotKeyword();
            hotSearchKeyWord.setKeyword(key);
            hotSearchKeyWord.setType(searchType);
            // The typed keyword is saved to history under the current searchType, so the popup
            // offers it the next time the box gains focus.
            HistorySearchKeyWordDao.getInstance(this).replace(hotSearchKeyWord);
        }
    }

    @OnClick(R.id.clear)
    void clear() {
        // Emptying the text also reaches afterTextChanged, which hides the clear button as well.
        search.setText("");
        clear.setVisibility(View.GONE);
    }

    /**
     * Holds the most recently tapped result.
     */
    ImageResource imageResource;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        imageResource = (ImageResource) adapter.getData().get(position);
        // Images post a "playimgcount" statistic and then open the web view with the item's weburl
        // and title.
        if (searchType == 2) {
            new StatisticsUtil().postBaseActivity(this,"playimgcount",imageResource.getId());
            Intent intent = new Intent(this, VrWebViewActivity.class);
            intent.putExtra("url", imageResource.getWeburl());
            intent.putExtra("title", imageResource.getTitle());
            startActivity(intent);
        } else if (searchType == 3) {
            new StatisticsUtil().postBaseActivity(this,"playvieocount",imageResource.getId());
            String isPlayer = imageResource.getIfplayer();
            // Videos with ifplayer "1" play in MD360Player2Activity, but only when weburl is
            // non-empty; an empty URL does nothing. Other videos open the web view.
            if (!TextUtils.isEmpty(isPlayer) && TextUtils.equals(isPlayer, "1")) {
                String vileUrl = imageResource.getWeburl();
                if (!TextUtils.isEmpty(vileUrl)) {
                    MD360Player2Activity.startVideo(this, Uri.parse(vileUrl), vileUrl, imageResource.getTitle(), true, imageResource.getId());
                }
            } else {
                Intent intent = new Intent(this, VrWebViewActivity.class);
                intent.putExtra("url", imageResource.getWeburl());
                intent.putExtra("title", imageResource.getTitle());
                startActivity(intent);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
