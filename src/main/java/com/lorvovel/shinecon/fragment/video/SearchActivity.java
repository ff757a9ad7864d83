/*
 * Search screen that shows a server-supplied hint keyword, a list of hot keywords and the local
 * search history as tag layouts. Network results arrive through onTaskResult: request code 2
 * carries the hint and request code 3 the hot list. History is one comma-joined string under
 * "history" in the "search_history" preferences. The R.string.search_no_his text stands in for "no
 * history". Tapping a tag or submitting the keyboard action saves the edit box text to history and
 * opens SearchResultActivity with search_string and page 1. The history list is reloaded on
 * returning from a result, after clearing and in initData.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hhl.library.FlowTagLayout;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    /**
     * These view fields are assigned by SearchActivity_ViewBinding and set back to null on unbind.
     */
    EditText mEditView;
    FlowTagLayout mSearchHotGridview;
    LinearLayout mLlHot;
    TextView mClear;
    FlowTagLayout mSearchHistoryGridview;
    LinearLayout mLlHistory;
    ProgressBar mProgress;
    TextView mLoading;
    LinearLayout mLlDown;

    private TitleBar titleBar;

    private int page = 1;
    /**
     * The current search text. initData copies it into the edit box, so it is null there until a
     * search has been made.
     */
    private String key;

    private FlowTagAdapter mHotTagAdapter;
    private FlowTagAdapter mHistoryTagAdapter;
    /**
     * onActivityResult does not check this code. Any returning result refreshes the history.
     */
    private static final int REQUEST_CODE = 1;

    private List<String> hotDataList = new ArrayList<String>();
    private List<String> historyDataList = new ArrayList<String>();

    /**
     * Time in milliseconds of the last accepted keyboard search. It is used for the 2000 ms
     * debounce below.
     */
    private long lastClickTime = 0;
    private static final int MIN_CLICK_DELAY_TIME = 2000;//设置点击时间间隔

    public SearchActivity() {
        super(R.layout.activity_search);
    }

    @Override
    public void initView() {
        initTitleBar();
        mHistoryTagAdapter = new FlowTagAdapter<String>(this, historyDataList);
        mSearchHistoryGridview.setAdapter(mHistoryTagAdapter);
        mHotTagAdapter = new FlowTagAdapter<String>(this, hotDataList);
        mSearchHotGridview.setAdapter(mHotTagAdapter);
        loadSearchTextProcess();
        initEvent();
        initData();
    }

    protected void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.search_titlebar);
        titleBar.display(6);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.getTitleText().setText(R.string.search);
        titleBar.getTitleText().setTextColor(Color.BLACK);
        titleBar.getLeftIcon().setImageResource(R.drawable.back_normal);
        titleBar.getLeftText().setText(R.string.video_back);
        titleBar.getLeftText().setTextColor(Color.BLACK);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                SearchActivity.this.finish();
            }
        });
    }

    protected void initData() {
        // Hot keywords arrive later, in onTaskResult. History is read synchronously here, and its
        // section is shown or hidden from the list size.
        mEditView.setText(key);
        getHotListProcess();
        getHistoryData();
        if (historyDataList.size() > 0) {
            mLlHistory.setVisibility(View.VISIBLE);
            // The else branch hides only mLlHistory and leaves the clear button's visibility
            // unchanged.
            mClear.setVisibility(View.VISIBLE);
        } else {
            mLlHistory.setVisibility(View.GONE);
        }
        mHistoryTagAdapter.notifyDataSetChanged();
    }

    private void loadSearchTextProcess() {
        String path = "api/play/searchtips";
        // Request code 2 routes the response to the hint branch of onTaskResult.
        postProcess(2, path, null, true);
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Both branches treat ret == 0 as success. A missing data object or array, or an invalid
        // body, throws JSONException, which is printed and otherwise ignored.
        if (2 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String keyword = dataJson.optString("keyword");
                    mEditView.setHint(keyword);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (3 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    // mLlDown is the reload area. It is hidden only once a hot list has loaded
                    // successfully.
                    mLlDown.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectJson = jsonArray.getJSONObject(i);
                        String type = objectJson.optString("type");
                        String kw = objectJson.optString("kw");
                        // Keywords are appended without clearing the list first, so each
                        // successful response adds to what is already shown.
                        hotDataList.add(kw);
                    }
                    if (hotDataList.size() > 0)
                        mLlHot.setVisibility(View.VISIBLE);
                    mHotTagAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void initEvent() {
        // 重新加载热点数据
        mLlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry shows the progress bar, then reruns initData, which requests the hot
                // list again and rereads history.
                mProgress.setVisibility(View.VISIBLE);
                mLoading.setText("正在加载中。。。");
                initData();
            }
        });

        mHotTagAdapter.setItemCheckListener(new FlowTagAdapter.ItemCheckListener() {
            @Override
            public void gotoInfo(String str) {
                // The text is set first because saveSearchHistory reads the edit box, not the
                // tapped string.
                mEditView.setText(str);
                page = 1;
                key = str;
                // 存入本地搜索历史
                saveSearchHistory();
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("search_string", key);
                intent.putExtra("page", 1);
                // Started for a result so that onActivityResult reloads the history on return.
                SearchActivity.this.startActivityForResult(intent, REQUEST_CODE);
            }
        });

        mHistoryTagAdapter.setItemCheckListener(new FlowTagAdapter.ItemCheckListener() {
            @Override
            public void gotoInfo(String str) {
                mEditView.setText(str);
                page = 1;
                key = str;
                // 存入本地搜索历史
                saveSearchHistory();
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("search_string", key);
                intent.putExtra("page", 1);
                // Unlike the hot tags, this starts without a result request, so no history refresh
                // is tied to returning.
                SearchActivity.this.startActivity(intent);
            }
        });

        // 清空本地搜索历史
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cleanHistory writes the no-history sentinel. getHistoryData then returns early,
                // leaving the just-cleared list empty, so the history section hides.
                cleanHistory();
                historyDataList.clear();
                getHistoryData();
                if (historyDataList.size() > 0) {
                    mLlHistory.setVisibility(View.VISIBLE);
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mLlHistory.setVisibility(View.GONE);
                }
                mHistoryTagAdapter.notifyDataSetChanged();
            }
        });

        mEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Drawable drawable = getResources().getDrawable(R.drawable.search_btn);
                Drawable drawable1 = getResources().getDrawable(R.drawable.cancel_image);

                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//左上右下
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                //设置drawableRight 和 drawableLeft
                mEditView.setCompoundDrawables(drawable, null, drawable1, null);//设置输入框里面字体前后的图标
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so when the text becomes empty the right-hand cancel
                // icon is dropped again.
                if (TextUtils.isEmpty(mEditView.getText())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.search_btn);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//左上右下
                    //设置drawableRight 和 drawableLeft
                    mEditView.setCompoundDrawables(drawable, null, null, null);//设置输入框里面字体前后的图标
                }
            }
        });

        //删除输入框的文字
        mEditView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables (left, top, right, bottom) is the right-hand
                // cancel icon.
                Drawable drawable = mEditView.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Hit test for the cancel icon. Example: width 600, right padding 20, icon 48
                // wide: a release at x > 532 clears the text.
                if (event.getX() > mEditView.getWidth()
                        - mEditView.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    mEditView.setText("");
                    if (historyDataList.size() > 0) {
                        mLlHistory.setVisibility(View.VISIBLE);
                        mClear.setVisibility(View.VISIBLE);
                    } else {
                        mLlHistory.setVisibility(View.GONE);
                    }
                    // Clearing the text always shows the hot section again, even if no hot
                    // keywords loaded.
                    mLlHot.setVisibility(View.VISIBLE);
                }
                // Always returns false, so the EditText still handles the touch normally,
                // including cursor placement.
                return false;
            }
        });
        // 输入框回车监听搜索
        mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search, send or done actions, or a hardware Enter key-down.
                // event is null for some IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    long currentClickTime = Calendar.getInstance().getTimeInMillis();
                    // Debounce: a second submit within 2000 ms is ignored. For example, presses at
                    // 0 ms and 1500 ms start one search. lastClickTime moves only when a submit is
                    // accepted.
                    if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentClickTime;

                        if (!TextUtils.isEmpty(mEditView.getText().toString().trim())) {
                            // The in-memory list is emptied here. onActivityResult reloads it from
                            // preferences on return.
                            historyDataList.clear();
                            saveSearchHistory();
                            // The blank check uses the trimmed text, but the untrimmed text is
                            // both saved and sent as the search key.
                            key = mEditView.getText().toString();
                            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                            intent.putExtra("search_string", key);
                            intent.putExtra("page", 1);
                            SearchActivity.this.startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            ToastUtil.toastShortShow(SearchActivity.this, getString(R.string.search_null));
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getHistoryData();
        if (historyDataList.size() > 0) {
            mLlHistory.setVisibility(View.VISIBLE);
            mClear.setVisibility(View.VISIBLE);
        } else {
            mLlHistory.setVisibility(View.GONE);
        }
        mHistoryTagAdapter.notifyDataSetChanged();
    }

    /**
     * 获取搜索历史
     */
    public void getHistoryData() {
        SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
        // A missing key falls back to the sentinel, so a fresh install and a cleared history read
        // the same way.
        String history = sp.getString("history", getString(R.string.search_no_his));
        // Stored entries are comma-joined, so a query that contains a comma comes back as several
        // tags.
        String[] array = history.split(",");
        if (array[0].equals(getString(R.string.search_no_his))) {
            // Returns without clearing, so callers that need an empty list clear it themselves
            // first.
            return;
        }
        historyDataList.clear();
        // Entries are reversed so the most recently added entry shows first. Example: stored
        // "a,b,c" gives [c, b, a].
        for (int i = array.length - 1; i >= 0; i--) {
            historyDataList.add(array[i]);
        }
    }

    /**
     * 判断是否有重复历史
     */
    public boolean compareEquals(String cpString) {
        // Exact, case-sensitive match against every stored entry. The sentinel itself counts as an
        // entry when nothing is stored.
        SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
        String history = sp.getString("history", getString(R.string.search_no_his));
        String[] array = history.split(",");
        boolean sign = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(cpString)) {
                sign = true;
            }
        }
        return sign;
    }

    private void getHotListProcess() {
        // Request code 3 with op=rec and page 1. The response fills the hot keyword list in
        // onTaskResult.
        String path = "api/play/search";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "rec");
        params.put("page", "1");
        postProcess(3, path, params, true);
    }

    /**
     * 保存本地搜索历史
     */
    public void saveSearchHistory() {
        // Saves the edit box text, not key. Callers set the edit box before calling.
        String saveString = mEditView.getText().toString();
        SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
        String history = sp.getString("history", getString(R.string.search_no_his));
        // The first save replaces the sentinel with the single entry. Later saves append ",text"
        // only when the text is not already stored. Example: "a,b" with "c" gives "a,b,c"; with
        // "a" it stays unchanged.
        if (history.equals(getString(R.string.search_no_his))) {
            SharedPreferences sp1 = getSharedPreferences("search_history", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp1.edit();
            editor.clear();
            editor.putString("history", saveString);
            // commit writes synchronously, so getHistoryData called right after sees the new
            // value.
            editor.commit();
        } else {
            if (!compareEquals(saveString)) {
                StringBuilder output = new StringBuilder(history).append("," + saveString);
                SharedPreferences sp2 = getSharedPreferences("search_history", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp2.edit();
                editor.putString("history", output.toString());
                editor.commit();
            }
        }
    }


    public void cleanHistory() {
        SharedPreferences sp1 = getSharedPreferences("search_history", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp1.edit();
        editor.clear();
        // Writes the sentinel instead of removing the key. Both cases make getHistoryData and
        // saveSearchHistory take their "no history" path.
        editor.putString("history", getString(R.string.search_no_his));
        editor.commit();
    }
}
