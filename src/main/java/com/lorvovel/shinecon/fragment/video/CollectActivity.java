/*
 * Shows the user's collected videos as a paged list, with an edit mode for selecting and deleting
 * several entries. initView wires the list and either starts loading or shows a network-error
 * stub. Server replies come back through onTaskResult keyed by request code: 2 for list pages, 3
 * for a delete. Scrolling to the last item fetches the next page, and EventBus events remove
 * entries by title or reload after login. collectBeanList is shared with RecordAdapter, and the
 * adapter's deleteFlag and deleteList are read and reset by the header button, the select-all
 * button, item taps and the delete result.
 */
package com.lorvovel.shinecon.fragment.video;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.ui.user.LoginedEvent;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

//收藏列表
public class CollectActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter {

    @BindView(R.id.back)
    ImageView mBack;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.activity_collect_rv)
    RecyclerView mActivityCollectRv;

    @BindView(R.id.btn_sel_tv)
    TextView mBtnSelTv;
    @BindView(R.id.btn_del_tv)
    TextView mBtnDelTv;

    @BindView(R.id.op_menu)
    LinearLayout mOpMenu;
    @BindView(R.id.null_ll)
    LinearLayout mNullLl;

    /**
     * The same list instance is handed to RecordAdapter in initView, so adding or removing here
     * and calling notifyDataSetChanged updates the rows; the adapter's deleteList holds indices
     * into this list.
     */
    public List<CollectBean> collectBeanList = new ArrayList<>();
    public RecordAdapter recordAdapter;
    /**
     * Current 1-based page; getCollectProcess overwrites it, and the scroll listener increments it
     * before asking for the next page.
     */
    public int page=1;
    /**
     * True from the moment a list request is sent until its result, failure or network error
     * arrives; it stops the scroll listener from sending overlapping page requests.
     */
    boolean isLoading;
    /**
     * Set once a page after the first comes back empty; cleared only when page 1 is requested
     * again.
     */
    boolean noMorePage;
    /**
     * The delete confirmation dialog, kept so the delete result handler can dismiss it.
     */
    Dialog dialog;

    ViewStubCompat mStubError;
    NetErrorView errorView;
    private TextView mPopCancle, mPopDel;
    /**
     * Overwritten for each parsed item, so after a page it holds the last item's v_type.
     */
    int vType;

    /**
     * Registers with EventBus at construction and onDestroy unregisters, so the subscriber methods
     * below receive events for the activity's whole life.
     */
    public CollectActivity() {
        super(R.layout.activity_collect);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mActivityCollectRv.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter=new RecordAdapter(this,collectBeanList);
        mActivityCollectRv.setAdapter(recordAdapter);
        initEvent();

        // Online: getTime(1) is issued, and a later result with request code 1 starts the first
        // page load in onTaskResult. If an earlier start found no network, the stored net_error
        // flag causes an analytics event to be logged.
        if (NetWorkUtil.isNetworkConnected(CollectActivity.this)) {
            getTime(1);
            if(SPUtil.getBoolean("net_error")){
                MobclickAgent.onEvent(CollectActivity.this,"network_error");
            }
        }else {
            // Offline: the error stub is inflated and this activity becomes its refresh listener;
            // the flag is stored so a later online start reports it.
            mStubError = (ViewStubCompat) findViewById(R.id.stub_error);
            errorView = (NetErrorView) mStubError.inflate();
            mStubError.setVisibility(View.VISIBLE);
            errorView.setNetErrorViewLisenter(this);
            SPUtil.saveboolean("net_error", true);
        }
    }

    public void initEvent() {
        // With no entries the Edit button is disabled; onTaskResult enables it once items load.
        if(collectBeanList.size()==0){
            mTvRight.setEnabled(false);
        }else {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setEnabled(true);
        }
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label is the mode state. The Edit label enters delete mode
                // (menu shown, adapter told to show selection); any other label leaves it and
                // clears the selection and the count on the delete button.
                if(mTvRight.getText().equals(getString(R.string.edit))) {
                    mTvRight.setText(getString(R.string.cancel));
                    mOpMenu.setVisibility(View.VISIBLE);
                    recordAdapter.deleteFlag=true;
                    recordAdapter.notifyDataSetChanged();
                    // Delete stays disabled until something is selected.
                    mBtnDelTv.setEnabled(false);
                }else{
                    mTvRight.setText(getString(R.string.edit));
                    mOpMenu.setVisibility(View.GONE);
                    mBtnSelTv.setText(getString(R.string.Total_selection));
                    mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                    mBtnDelTv.setText(getString(R.string.delete));
                    mBtnDelTv.setEnabled(false);
                    recordAdapter.deleteList.clear();
                    recordAdapter.deleteFlag=false;
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });

        recordAdapter.setItemClickListener(new RecordAdapter.ItemClickListener() {
            @Override
            public void gotoInfo(CollectBean bean) {
                // In delete mode a tap only refreshes the menu from the adapter's current
                // deleteList: all selected shows the cancel-all label, none disables Delete,
                // otherwise Delete shows the count, e.g. 3 of 5 selected gives the delete_left
                // text followed by "3)". Outside delete mode it opens the detail page with the
                // item's video id and poster.
                if(recordAdapter.deleteFlag){
                    if(recordAdapter.deleteList.size()==collectBeanList.size()){
                        mBtnSelTv.setText(R.string.cancel_the_election);
                        mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                        mBtnDelTv.setEnabled(true);
                        mBtnDelTv.setText(getString(R.string.delete_left) + recordAdapter.deleteList.size() + ")");
                    }else {
                        mBtnSelTv.setText(getString(R.string.Total_selection));
                        if(recordAdapter.deleteList.size()==0){
                            mBtnDelTv.setText(getString(R.string.delete));
                            mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                            mBtnDelTv.setEnabled(false);
                        }else {
                            mBtnDelTv.setText(getString(R.string.delete_left) + recordAdapter.deleteList.size() + ")");
                            mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                            mBtnDelTv.setEnabled(true);
                        }
                    }
                }else {
                    Intent intent = new Intent(CollectActivity.this, VideoDetailActivity.class);
                    intent.putExtra("video_id",bean.getVideoId());
                    intent.putExtra("video_poster",bean.getPoster());
                    startActivity(intent);
                }
            }
        });

        mBtnSelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggle, keyed on its own label. Selecting adds every index from 0 to
                // size-1 that is not already present, so no index repeats; e.g. 4 items with index
                // 1 already picked ends as [1,0,2,3] and Delete reads "...4)".
                if(mBtnSelTv.getText().equals(getString(R.string.cancel_the_election))){
                    mBtnSelTv.setText(getString(R.string.Total_selection));
                    mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                    mBtnDelTv.setText(getString(R.string.delete));
                    mBtnDelTv.setEnabled(false);
                    recordAdapter.deleteList.clear();
                    recordAdapter.notifyDataSetChanged();
                }else{
                    mBtnSelTv.setText(getString(R.string.cancel_the_election));
                    mBtnDelTv.setEnabled(true);
                    mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                    for(int i=0; i<collectBeanList.size(); i++){
                        if(!recordAdapter.deleteList.contains(i)){
                            recordAdapter.deleteList.add(i);
                        }
                    }
                    mBtnDelTv.setText(getString(R.string.delete_left) + recordAdapter.deleteList.size() + ")");
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });
        mBtnDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only from the confirmation dialog.
                showPopDlg();
            }
        });

        mActivityCollectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is requested only when scrolling stops with the last adapter
                // position visible, no request pending and the end not reached; e.g. 20 items
                // loaded and last visible position 19 equals count-1, so page goes from 1 to 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition
                    RecyclerView.LayoutManager mlayoutManager = recyclerView.getLayoutManager();
                    // Stays -1 for any layout manager other than LinearLayoutManager, which blocks
                    // loading.
                    int lastPosition = -1;
                    if (mlayoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) mlayoutManager).findLastVisibleItemPosition();
                    }
                    if (!isLoading && !noMorePage && lastPosition != -1 && lastPosition == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                        page++;
                        getCollectProcess(page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);
        // Dispatch by request code: 1 starts the first page load, 2 is a list page, 3 is the
        // delete response.
        if (1 == data.getRequestCode()) {
            getCollectProcess(1);
        }
        if (2 == data.getRequestCode()) {
            String result = data.getResult();
            isLoading = false;
            // Page 1 replaces the list instead of appending, so a reload after login or an error
            // retry drops stale rows.
            if(page == 1){
                collectBeanList.clear();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // ret 0 is success; ret -1 opens a login page chosen by isChina(). Any other ret
                // leaves the list as is, apart from the page-1 clear above.
                if (jsonObject.optInt("ret") == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty first page is not treated as the end; it just shows the empty view.
                    if (page > 1 && jsonArray.length() == 0) {
                        noMorePage = true;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.optString("id");
                        String title = object.optString("title");
                        String poster = object.optString("poster");
                        object.optString("star");
                        String videoId=object.optString("video_id");
                        vType=object.optInt("v_type");
                        int playTime=object.optInt("play_times");
                        CollectBean collectBean=new CollectBean(id, title, poster, videoId, vType, playTime);
                        collectBeanList.add(collectBean);
                    }
                    // The empty view and the Edit button follow the list size after each page.
                    if (collectBeanList.size() != 0) {
                        mNullLl.setVisibility(View.GONE);
                        mTvRight.setEnabled(true);
                    } else {
                        mNullLl.setVisibility(View.VISIBLE);
                        mTvRight.setEnabled(false);
                    }
                    recordAdapter.notifyDataSetChanged();
                } else if (jsonObject.optInt("ret") == -1) {
                    Intent intent = new Intent(CollectActivity.this, isChina()?LoginActivity.class:LoginActivityEN.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Parse errors are only printed; isLoading was already cleared above, so scrolling
                // can try again.
                e.printStackTrace();
            }
        }else if(3==data.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(data.getResult());
                // On success the dialog closes and the screen returns to normal mode; delSelIndex
                // is called while deleteList still holds the selection, before it is cleared.
                if (jsonObject.optInt("ret") == 0) {
                    dialog.dismiss();
                    mTvRight.setText(getString(R.string.edit));
                    mOpMenu.setVisibility(View.GONE);
                    mBtnSelTv.setText(getString(R.string.Total_selection));
                    mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                    mBtnDelTv.setText(getString(R.string.delete));
                    mBtnDelTv.setEnabled(false);
                    recordAdapter.delSelIndex();
                    recordAdapter.deleteList.clear();
                    recordAdapter.deleteFlag = false;
                    recordAdapter.notifyDataSetChanged();
                    // If the adapter's list is now empty, Edit is disabled.
                    if (recordAdapter.mList.size() == 0) {
                        mTvRight.setEnabled(false);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the page so onTaskResult knows whether to clear the list and set noMorePage; page 1
     * also resets noMorePage so a reload can page again. The last postProcess argument is true
     * only for page 1.
     */
    public void getCollectProcess(int page){
        this.page = page;
        isLoading = true;
        if (page == 1) {
            noMorePage = false;
        }
        HashMap<String,String> map=new HashMap<>();
        map.put("page",""+page);
        map.put("access_token", SPUtil.getString("access_token"));
        postProcess(2,"api/play/videocollectlist ", map,page==1);
    }

    @Override
    public void onNetWorkError(int requestId) {
        super.onNetWorkError(requestId);
        // A failed request 2 clears isLoading so the next idle scroll can try again.
        if (requestId == 2) {
            isLoading = false;
        }
    }

    @Override
    public void onTaskFail(ResultError error) {
        super.onTaskFail(error);
        if (error.getCode() == 2) {
            isLoading = false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 carries login_state: true reloads from page 1, false or missing closes the
        // screen.
        if(resultCode==2){
            boolean login_state = data.getBooleanExtra("login_state", false);
            if (login_state) {
                getCollectProcess(1);
            } else {
                this.finish();
            }
        }
    }

    /**
     * The login page opened on ret -1 reports back through LoginedEvent; the list then loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginedRefresh(LoginedEvent event) {
        getCollectProcess(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollectList (ClickCollectEvent event){//刷新收藏列表
        // Removes the first entry whose title matches the event's clip title; a result of -1
        // leaves the list alone. Either way an empty list shows the empty view and disables Edit.
        int position=getItemPositionById(event.mClipVideoBean.getTitle());
        if(position>=0) {
            collectBeanList.remove(position);
            recordAdapter.notifyDataSetChanged();
        }
        if(collectBeanList.size()==0){
            mNullLl.setVisibility(View.VISIBLE);
            mTvRight.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollectList (VideoDetailClickZanEvent event){//刷新收藏列表
        // Same removal as above, keyed by the title carried in this event.
        int position=getItemPositionById(event.title);
        if(position>=0) {
            collectBeanList.remove(position);
            recordAdapter.notifyDataSetChanged();
        }
        if(collectBeanList.size()==0){
            mNullLl.setVisibility(View.VISIBLE);
            mTvRight.setEnabled(false);
        }
    }

    /**
     * Linear scan that returns the first index whose title equals the argument, or -1 if none
     * does.
     */
    private int getItemPositionById(String title){
        int position = -1;
        for(int i=0; i<collectBeanList.size(); i++){
            CollectBean bean = collectBeanList.get(i);
            if(bean.getTitle().equals(title)){
                position = i;
                break;
            }
        }
        return position;
    }

    private void showPopDlg (){
        // A new dialog is built on each call and replaces the field, so the delete handler
        // dismisses the latest one.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_dlg_delete, null);
        mPopCancle = (TextView) view.findViewById(R.id.pop_cancel);
        mPopDel = (TextView) view.findViewById(R.id.pop_del);
        mPopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mPopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mPopDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("op", "del");
                String selId="";
                // Selected video ids are joined with '-' and the trailing '-' is cut off; e.g.
                // indices [0,2] with ids "11" and "13" build "11-13-", which becomes "11-13".
                for(int index : recordAdapter.deleteList){
                    selId+=collectBeanList.get(index).getVideoId()+"-";
                }
                map.put("video_id", selId.substring(0, selId.length()-1));
                map.put("access_token", SPUtil.getString("access_token"));
                // Request code 3; the dialog stays open until onTaskResult sees ret 0.
                postProcess(3, "api/play/videocollect ", map, true);
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchored at the bottom-left with 40px offsets on x and y and a width of the display
        // width minus 80, which leaves a 40px margin on each side; on a 1080px-wide screen the
        // dialog is 1000px wide.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.y = 40; // 新位置Y坐标
        p.x = 40;
        p.width = (int) (d.getWidth() - 80); // 宽度为屏幕宽度减去两侧边距
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    @Override
    public void netErrorViewRefresh() {
        errorView.setVisibility(View.GONE);
        getCollectProcess(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in the constructor.
        EventBus.getDefault().unregister(this);
    }
}
