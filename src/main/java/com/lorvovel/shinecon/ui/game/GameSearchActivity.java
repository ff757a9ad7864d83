/*
 * Runs the app and game search screen, where each server call is first preceded by a timestamp
 * request. Request 1 loads recommendations (2) and hot keywords (3), a chosen keyword goes through
 * 5 to the paged result list (6), and a like goes through 10 to 11. Replies are dispatched in
 * onTaskResult by request code, and result lists are merged with local ShineconDao records before
 * display. The source value fixed in initView picks soft or game parameters and the history
 * keyword type. Download broadcasts and onResume refresh the rows of both app lists.
 */
package com.lorvovel.shinecon.ui.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.dialog.HistorySearchPopupwindow;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.JsonApplyEntity;
import com.lorvovel.shinecon.entity.shop.HotKeyword;
import com.lorvovel.shinecon.entity.shop.HotKeywordEntity;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.lisenter.DownloadCountEvent;
import com.lorvovel.shinecon.lisenter.OnPraiseClickLinsenter;
import com.lorvovel.shinecon.ui.apply.AppInfoActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.shop.HotSearchManager;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.DownLoadBroadcastDataUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as load-more listener for the result list, text watcher for the search box, item click
 * handler for both app lists and like handler for result rows.
 */
public class GameSearchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, TextWatcher, BaseQuickAdapter.OnItemClickListener, OnPraiseClickLinsenter {
	GameRecommendManager searchManager;
	HotSearchManager hotSearchManager;
	GameManager gameManager;

	View clear;
	EditText search;
	View line;
	View hotSearchTxt;

	/**
	 * One-based page of the current search: reset to 1 for each new keyword, raised by load-more
	 * and rolled back when that page's request fails.
	 */
	int page = 1;
	/**
	 * Current search term, sent as title; null until the first search is started.
	 */
	String key;
	LocalBroadcastManager localBroadcastManager;
	int source;
	/**
	 * True only between onResume and onPause; downCount returns at once otherwise.
	 */
	boolean isVisible;
	/**
	 * App whose like is pending; requests 10 and 11 read it when they return, so a second click
	 * before the reply replaces it.
	 */
	Apply priseApply;

	/**
	 * Registers with EventBus at construction, before initView runs; onDestroy unregisters.
	 */
	public GameSearchActivity() {
		super(R.layout.activity_shop_search);
		EventBus.getDefault().register(this);
	}

	/**
	 * Built on the first focus of the search box and reused afterwards.
	 */
	HistorySearchPopupwindow historySearchPopupwindow;

	@Override
	public void initView() {
		MobclickAgent.onEvent(this, "search");
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // A caller's "source" extra wins; otherwise the category last shown in the catalogue.
        // Parsing throws NumberFormatException if the stored value is not an integer. 0 selects
        // the soft list and 1 the game list; any other value sends no act/m parameters and never
        // loads history.
        source = getIntent().getIntExtra("source", Integer.parseInt(SharePreferenceUtil.getString(GameSearchActivity.this, "category_id", "0")));
		// h_recyclerview shows recommendations from request 2, v_recyclerview hot keywords from
		// request 3, and GameManager the paged results of request 6.
		searchManager = new GameRecommendManager(this, R.id.h_recyclerview);
		searchManager.setAppHandleLisenter(this);
		hotSearchManager = new HotSearchManager(this, R.id.v_recyclerview);

		gameManager = new GameManager(this);
		gameManager.addLoadMoreView(this);

		searchManager.setOnItemClick(this);
		gameManager.setAppHandleLisenter(this);
		gameManager.setOnItemClick(this);
		gameManager.setOnPraiseClickLinsenter(this);

		// Starts the first load: the timestamp reply to request 1 sends requests 2 and 3.
		getTime(1);

		// A hot keyword starts a fresh first-page search and is stored in the history of the
		// current source; for any source other than 0 or 1 the type stays unset.
		hotSearchManager.setOnItemClick(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				HotKeyword hotKeyword = (HotKeyword) adapter.getData().get(position);
				key = hotKeyword.getKeyword();
				page = 1;
				getTime(5);
				HotKeyword hotKeyword1 = new HotKeyword();
				hotKeyword1.setKeyword(key);
				if (source == 0) {
					hotKeyword1.setType(HistorySearchKeyWordDao.APPTYPE);
				} else if (source == 1) {
					hotKeyword1.setType(HistorySearchKeyWordDao.GAMETYPE);
				}
				HistorySearchKeyWordDao.getInstance(GameSearchActivity.this).replace(hotKeyword1);
			}
		});

		search.addTextChangedListener(this);
		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (historySearchPopupwindow == null) {
						// Popup is as wide as the search box's parent and 200dp tall, anchored
						// below that parent.
						historySearchPopupwindow = new HistorySearchPopupwindow(GameSearchActivity.this, ((View) search.getParent()).getWidth(), DensityUtil.dip2px(GameSearchActivity.this, 200));
						historySearchPopupwindow.setOnItemClickLisenter(new BaseQuickAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
								HotKeyword hotKeyword = (HotKeyword) adapter.getData().get(position);
								key = hotKeyword.getKeyword();
								page = 1;
								getTime(5);

								historySearchPopupwindow.dismiss();
								search.clearFocus();
							}
						});
					}
					// History is queried on every focus gain so newly saved keywords appear; with
					// no entries, or a source other than 0 or 1, the popup is not shown.
					List<HotKeyword> history = null;
					if (source == 0) {
						history = HistorySearchKeyWordDao.getInstance(GameSearchActivity.this).query(HistorySearchKeyWordDao.APPTYPE);
					} else if (source == 1) {
						history = HistorySearchKeyWordDao.getInstance(GameSearchActivity.this).query(HistorySearchKeyWordDao.GAMETYPE);
					}
					if (history != null && history.size() > 0) {
						historySearchPopupwindow.addList(history);
						if (!historySearchPopupwindow.isShowing()) {
							historySearchPopupwindow.showAsDropDown((View) search.getParent());
						}
					}
				} else {
					if (historySearchPopupwindow.isShowing()) {
						historySearchPopupwindow.dismiss();
					}
				}
			}
		});

		// These three actions carry an Apply extra that the receiver forwards to both lists;
		// unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("downLoad_progress");
		intentFilter.addAction("downLoad_pouse");
		intentFilter.addAction("downLoad_prepare");
		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
		if (gameManager != null) {
			// Rebinds rows on return, so install and download state changed elsewhere is redrawn.
			updateItenStatus(gameManager);
		}
		if (searchManager != null) {
			updateItenStatus(searchManager);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}

	/**
	 * Removing and re-adding the last item keeps the order unchanged; the real effect is the full
	 * rebind through notifyDataSetChanged. An empty list is left alone.
	 */
	public void updateItenStatus(BaseRecyclerViewManager manager) {
		BaseQuickAdapter adapter = manager.getAdapter();
		List dataList = adapter.getData();
		int size = dataList.size();
		if (size > 0) {
			Object object = dataList.get(size - 1);
			dataList.remove(object);
			dataList.add(object);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Back arrow first closes an open history popup and only finishes the screen when none is
	 * showing; onBackPressed follows the same rule.
	 */
	void back() {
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
		HashMap<String, String> map = new HashMap<>();
		if (source == 0) {
			map.put("act", "softlist");
			map.put("m", "softlistanapi");
		} else if (source == 1) {
			map.put("act", "gamelist");
			map.put("m", "gamelistanapi");
		}
		map.put("page", String.valueOf(page));
		map.put("title", key);
		map.put("appid", SoUtil.getAppId());
		return map;
	}

	@Override
	public void onTaskResult(ResultData resultData) {
		super.onTaskResult(resultData);
		int type = resultData.getRequestCode();
		String jsondata = resultData.getResult();
		// 1, 5 and 10 fetch the server timestamp before the actual request is sent
		if (type == 1 || type == 5 || type == 10) {
			BaseModel<TimesTamp> baseModel = JsonUtil.fromJson(jsondata, TimesTamp.class);
			// Any status other than "1" shows a network error, and the follow-up request is not
			// sent.
			if (TextUtils.equals(baseModel.getStatus(), "1")) {
				String timesTamp = baseModel.getEntity().getTimestamp();
				if (type == 1) {
					HashMap paramsMap = new HashMap();
					page = 1;
					paramsMap.put("page", "" + page);
					// Recommendations and hot keywords share one map holding only page 1.
					postProcess(2, "api/play/searchreclist", paramsMap, true);
					postProcess(3, "api/play/getsoftkey", paramsMap, true);
				} else if (type == 5) {
					HashMap paramsMap1 = new HashMap();
					paramsMap1.put("page", "" + page);
					paramsMap1.put("title", key);
					// Follow-up of request 5: fetches the current page of results for key.
					postProcess(6, "api/play/applist", paramsMap1, page == 1);
				} else if (type == 10) {
					postProcess(11, "api/play/addlike", GameActivity.getParamsMap(priseApply, timesTamp), true);
				}
			} else {
				tip(R.string.net_error);
			}
		} else if (type == 2) {
			try {
				// Only ret "0" is used; any other code leaves the recommendation list unchanged.
				JSONObject jsonObject = new JSONObject(resultData.getResult());
				String ret = jsonObject.getString("ret");
				if ("0".equals(ret)) {
					JSONObject dataJObject = jsonObject.getJSONObject("data");
					JsonApplyEntity defaulEntity = new Gson().fromJson(dataJObject.toString(), JsonApplyEntity.class);
					List<Apply> list = defaulEntity.getEntitylist();
					searchManager.setImgeServer(defaulEntity.getPicurlprefix());
					list = makeHistoryList(list, defaulEntity);
					searchManager.addList(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 3) {
			try {
				JSONObject jsonObject = new JSONObject(resultData.getResult());
				String ret = jsonObject.getString("ret");
				if ("0".equals(ret)) {
					// Hot search header and divider appear only after a successful keyword reply.
					line.setVisibility(View.VISIBLE);
					hotSearchTxt.setVisibility(View.VISIBLE);
					HotKeywordEntity defaulEntity = new Gson().fromJson(jsonObject.toString(), HotKeywordEntity.class);
					List<HotKeyword> list = defaulEntity.getData();
					hotSearchManager.addList(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 6) {
			try {
				JSONObject jsonObject = new JSONObject(resultData.getResult());
				String ret = jsonObject.getString("ret");
				if ("0".equals(ret)) {
					JSONObject dataJObject = jsonObject.getJSONObject("data");
					JsonApplyEntity defaulEntity = new Gson().fromJson(dataJObject.toString(), JsonApplyEntity.class);
					List<Apply> list = defaulEntity.getEntitylist();
					gameManager.setImgeServer(defaulEntity.getPicurlprefix());
					if (list.size() > 0) {
						// A first page replaces the shown results and opens paging again (an earlier
						// search may have ended it). Later pages close the load-more spinner and
						// append. An empty page changes nothing, so earlier results stay visible.
						if (page == 1) {
							gameManager.getAdapter().getData().clear();
							gameManager.addLoadMoreView(this);
						} else gameManager.loadMoreComplete();
						list = makeHistoryList(list, defaulEntity);
						gameManager.addList(list);
						gameManager.getRecyclerView().setVisibility(View.VISIBLE);
					}
					// Example: sumpage 3 and page 3 end paging; 3 and 2 leave load-more active.
					if (defaulEntity.getSumpage() <= defaulEntity.getPage()) {
						gameManager.getAdapter().loadMoreEnd(true);
					}
				}
			} catch (JSONException e) {
				// A malformed reply is shown as no results and the list stays as it was.
				ToastUtil.toastShortShow(this, getString(R.string.no_search_results));
				e.printStackTrace();
			}
		}
		// 点赞相关
		else if (type == 11) {
			// On success the row is marked liked, redrawn and recorded locally under the app's id.
			BaseModel<Object> baseModel = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
			if ("0".equals(baseModel.getRet())) {
				priseApply.setAttention("1");
				gameManager.getAdapter().notifyDataSetChanged();
				ShineconDao.getInstance(this).attention(priseApply.getId());
			}
		}
	}


	/**
	 * Merges each server Apply with its local record by id: like state, download flags, the last
	 * size, open count and the image and more-url prefixes are copied only when a record exists.
	 */
	private List<Apply> makeHistoryList(List<Apply> list, DefaulEntity defaulEntity) {
		if (list == null) return null;
		for (Apply apply : list) {
			Apply appHistory = ShineconDao.getInstance(this).queryItem(apply.getId());

			if (appHistory != null) {
				apply.setAttention(appHistory.getAttention());
				apply.setIfdown(appHistory.getIfdown());
				apply.setLastSoftSize(appHistory.getSoftsize());
				apply.setPicurlprefix(defaulEntity.getPicurlprefix());
				apply.setMoreUrl(defaulEntity.getMoreurl());
				apply.setOpenCount(appHistory.getOpenCount());
			}

			// ifInstall becomes "1" when the package is installed, "2" when a local record exists
			// but it is not installed, and "0" otherwise; partial download progress is kept only
			// when not installed.
			boolean isInstall = AppUtil.isAvilible(this, apply.getPackname());
			StatisticsUtil.installStatistics(appHistory, apply, isInstall, this);
			if (isInstall) {
				apply.setIfInstall("1");
			} else {
				if (appHistory == null) {
					apply.setIfInstall("0");
				} else {
					apply.setIfInstall("2");
				}
				if (appHistory != null) {
					apply.setSoftDownsize(appHistory.getSoftDownsize());
					apply.setProgress(appHistory.getProgress());
					apply.setDownkg(appHistory.getDownkg());
				}
			}

			// Type "1" marks soft items for source 0; any other source yields "2".
			if (source == 0) {
				apply.setType("1");
			} else {
				apply.setType("2");
			}
		}
		return list;
	}

	/**
	 * Same merge as the DefaulEntity overload, for the JsonApplyEntity replies of requests 2 and
	 * 6.
	 */
	private List<Apply> makeHistoryList(List<Apply> list, JsonApplyEntity defaulEntity) {
		if (list == null) return null;
		for (Apply apply : list) {
			Apply appHistory = ShineconDao.getInstance(this).queryItem(apply.getId());

			if (appHistory != null) {
				apply.setAttention(appHistory.getAttention());
				apply.setIfdown(appHistory.getIfdown());
				apply.setLastSoftSize(appHistory.getSoftsize());
				apply.setPicurlprefix(defaulEntity.getPicurlprefix());
				apply.setMoreUrl(defaulEntity.getMoreurl());
				apply.setOpenCount(appHistory.getOpenCount());
			}

			boolean isInstall = AppUtil.isAvilible(this, apply.getPackname());
			StatisticsUtil.installStatistics(appHistory, apply, isInstall, this);
			if (isInstall) {
				apply.setIfInstall("1");
			} else {
				if (appHistory == null) {
					apply.setIfInstall("0");
				} else {
					apply.setIfInstall("2");
				}
				if (appHistory != null) {
					apply.setSoftDownsize(appHistory.getSoftDownsize());
					apply.setProgress(appHistory.getProgress());
					apply.setDownkg(appHistory.getDownkg());
				}
			}

			if (source == 0) {
				apply.setType("1");
			} else {
				apply.setType("2");
			}
		}
		return list;
	}

	@Override
	public void onLoadMoreRequested() {
		// Next page goes through request 5 again, which reads the raised page when the timestamp
		// reply arrives.
		page += 1;
		getTime(5, false);
	}

	@Override
	public void onNetWorkError(int type) {
		super.onNetWorkError(type);
		if (type == 6) {
			// Only failed later pages are rolled back, so a retry asks for the same page; a failed
			// first page stays at 1.
			if (page > 1) {
				page -= 1;
				gameManager.getAdapter().loadMoreFail();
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
		// Clear button is visible exactly while the box holds text.
		if (s.length() > 0) clear.setVisibility(View.VISIBLE);
		else clear.setVisibility(View.GONE);
	}

	/**
	 * Search button: trims the input, ignores it when empty, starts a first-page search and saves
	 * the term to history.
	 */
	void search() {
		String cache = search.getText().toString().trim();
		if (!TextUtils.isEmpty(cache)) {
			if (historySearchPopupwindow != null && historySearchPopupwindow.isShowing()) {
				historySearchPopupwindow.dismiss();
			}
			search.clearFocus();
			key = cache;
			page = 1;
			getTime(5);

			HotKeyword hotKeyword1 = new HotKeyword();
			hotKeyword1.setKeyword(key);
			if (source == 0) {
				hotKeyword1.setType(HistorySearchKeyWordDao.APPTYPE);
			} else if (source == 1) {
				hotKeyword1.setType(HistorySearchKeyWordDao.GAMETYPE);
			}
			HistorySearchKeyWordDao.getInstance(this).replace(hotKeyword1);
		}
	}


	/**
	 * Emptying the text also hides the button through afterTextChanged.
	 */
	void clear() {
		search.setText("");
		clear.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		Apply apply = (Apply) adapter.getData().get(position);
		HashMap hashMap = new HashMap();
		hashMap.put("act", "check");
		hashMap.put("id", apply.getId());
		hashMap.put("mode", "soft");
		postProcess(666, "api/count/count", hashMap, false);

		Intent intent = new Intent(this, AppInfoActivity.class);
		intent.putExtra("data", apply);
		startActivity(intent);
	}

	@Override
	public void clickPraise(Apply apply) {
		this.priseApply = apply;
		getTime(10);
	}

	@Subscribe
	public void downCount(DownloadCountEvent event) {
		if (!isVisible) return;
		HashMap hashMap = new HashMap();
		hashMap.put("act", "down-gamesearch");
		hashMap.put("id", event.applyId);
		hashMap.put("mode", "soft");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The same app may appear in both lists, so every event is passed to each manager.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), "downLoad_prepare")) {
				Apply resultApply = intent.getParcelableExtra("data");
				DownLoadBroadcastDataUtil.prepare(resultApply, searchManager);
				DownLoadBroadcastDataUtil.prepare(resultApply, gameManager);
			} else if (TextUtils.equals(intent.getAction(), "downLoad_progress")) {
				Apply resultApply = intent.getParcelableExtra("data");
				long soFarBytes = intent.getLongExtra("sofarBytes", 0L);
				long totalBytes = intent.getLongExtra("totalBytes", TextUtils.isEmpty(resultApply.getSoftsize()) ? -1 : Long.parseLong(resultApply.getSoftsize()));
				// Percentage of bytes received, e.g. 512 of 2048 gives 25; a total of 0 gives 0
				// instead of dividing by zero.
				long downSize = totalBytes == 0 ? 0 : soFarBytes * 100 / totalBytes;
				DownLoadBroadcastDataUtil.downLoading(resultApply, searchManager, (int) downSize);
				DownLoadBroadcastDataUtil.downLoading(resultApply, gameManager, (int) downSize);
			} else if (TextUtils.equals(intent.getAction(), "downLoad_pouse")) {
				Apply resultApply = intent.getParcelableExtra("data");
				DownLoadBroadcastDataUtil.pouse(resultApply, searchManager);
				DownLoadBroadcastDataUtil.pouse(resultApply, gameManager);
			}
		}
	};
}
