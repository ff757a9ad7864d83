/*
 * Shows the stored viewing-history records in a list and lets the user select and delete them.
 * initView wires the back button and the RecyclerView. It then calls initData, which loads every
 * HistoryInfo row from LitePal into historyBeanList, and initEvent, which attaches the listeners.
 * historyBeanList is the same list object the HistoryAdapter holds as mList. The right-hand text
 * view switches an edit mode by flipping the adapter's deleteFlag. In that mode, row taps change
 * the adapter's deleteList of positions, and the activity relabels the select-all and delete
 * buttons from its size. Deletion goes through a bottom dialog that calls delSelIndex and then
 * resets the edit state.
 */
package com.lorvovel.shinecon.fragment.video;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HistoryActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.activity_history_rv)
    RecyclerView mActivityCollectRv;
    @BindView(R.id.btn_sel_tv)
    TextView mBtnSelTv;
    @BindView(R.id.btn_del_tv)
    TextView mBtnDelTv;
    @BindView(R.id.op_menu)
    LinearLayout mOpMenu;
    @BindView(R.id.null_ll)
    public LinearLayout nullLl;
    public HistoryAdapter historyAdapter;
    /**
     * Passed by reference into HistoryAdapter as mList, so rows the adapter removes also vanish
     * from here. The select-all loop and the all-selected size check depend on that shared list.
     */
    public List<HistoryInfo> historyBeanList = new ArrayList<>();
    private TextView pop_del;
    private TextView pop_cancel;

    /**
     * Starts at 1 and is incremented by the scroll listener each time scrolling stops with the
     * last row visible.
     */
    public int page = 1;

    public HistoryActivity() {
        super(R.layout.activity_history);
    }

    @Override
    public void initView() {

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A LinearLayoutManager is what the scroll listener's instanceof check expects when it
        // looks up the last visible row.
        mActivityCollectRv.setLayoutManager(new LinearLayoutManager(this));

        historyAdapter = new HistoryAdapter(this, historyBeanList);
        mActivityCollectRv.setAdapter(historyAdapter);
        // initData must run before initEvent, because initEvent enables or disables the edit
        // button from historyBeanList's size.
        initData();
        initEvent();
    }

    public void initData() {

        List<HistoryInfo> lists = DataSupport.findAll(HistoryInfo.class);
        // Reverses the order returned by findAll, so the row findAll returns last is shown first.
        Collections.reverse(lists);
        historyBeanList.addAll(lists);
        // With no rows, nullLl keeps its layout visibility and no refresh is issued.
        if (historyBeanList.size() > 0) {
            nullLl.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        }
    }



    public void initEvent() {
        // With no records the edit button is only disabled, not made visible. With records it is
        // both shown and enabled.
        if (historyBeanList.size() == 0) {
            mTvRight.setEnabled(false);
        } else {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setEnabled(true);
        }
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text serves as the mode flag, where the edit string means
                // not editing. Entering edit mode shows the op menu and the row checkboxes, and
                // keeps delete disabled until something is selected.
                if (mTvRight.getText().equals(getString(R.string.edit))) {
                    mTvRight.setText(getString(R.string.cancel));
                    mOpMenu.setVisibility(View.VISIBLE);
                    historyAdapter.deleteFlag = true;
                    historyAdapter.notifyDataSetChanged();
                    mBtnDelTv.setEnabled(false);
                } else {
                    // Leaving edit mode restores both button labels, drops every selection and
                    // hides the checkboxes again.
                    mTvRight.setText(getString(R.string.edit));
                    mOpMenu.setVisibility(View.GONE);
                    mBtnSelTv.setText(getString(R.string.Total_selection));
                    mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                    mBtnDelTv.setText(getString(R.string.delete));
                    mBtnDelTv.setEnabled(false);
                    historyAdapter.deleteList.clear();
                    historyAdapter.deleteFlag = false;
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
        // The adapter has already toggled the tapped position in deleteList before calling this,
        // so in edit mode only the button labels need updating.
        historyAdapter.setItemClickListener(new HistoryAdapter.ItemClickListener() {
            @Override
            public void gotoInfo(HistoryInfo historyInfo) {
                if (historyAdapter.deleteFlag) {
                    // Example with 3 records: all 3 selected gives the cancel-selection label and
                    // delete_left + "3)". One selected gives Total_selection and delete_left +
                    // "1)". None selected greys and disables delete.
                    if (historyAdapter.deleteList.size() == historyBeanList.size()) {
                        mBtnSelTv.setText(R.string.cancel_the_election);
                        mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                        mBtnDelTv.setEnabled(true);
                        mBtnDelTv.setText(getString(R.string.delete_left) + historyAdapter.deleteList.size() + ")");
                    } else {
                        mBtnSelTv.setText(getString(R.string.Total_selection));
                        if (historyAdapter.deleteList.size() == 0) {
                            mBtnDelTv.setText(getString(R.string.delete));
                            mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                            mBtnDelTv.setEnabled(false);
                        } else {
                            mBtnDelTv.setText(getString(R.string.delete_left) + historyAdapter.deleteList.size() + ")");
                            mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                            mBtnDelTv.setEnabled(true);
                        }
                    }

                } else {
                    // Outside edit mode, only records whose video type is 2 open
                    // VideoDetailActivity, passing their video id and poster. Taps on other types
                    // do nothing.
                    if (historyInfo.getVideoType() == 2) {
                        Intent intent = new Intent(HistoryActivity.this, VideoDetailActivity.class);
                        intent.putExtra("video_id", historyInfo.getVideoId());
                        intent.putExtra("video_poster", historyInfo.getPoster());
                        startActivity(intent);
                    }
                }
            }
        });
        mBtnSelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all button also uses its own text as state. Cancelling the selection
                // empties deleteList and disables delete.
                if (mBtnSelTv.getText().equals(getString(R.string.cancel_the_election))) {
                    mBtnSelTv.setText(getString(R.string.Total_selection));
                    mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                    mBtnDelTv.setText(getString(R.string.delete));
                    mBtnDelTv.setEnabled(false);
                    historyAdapter.deleteList.clear();
                    historyAdapter.notifyDataSetChanged();
                } else {
                    mBtnSelTv.setText(R.string.cancel_the_election);
                    mBtnDelTv.setEnabled(true);
                    mBtnDelTv.setTextColor(Color.parseColor("#ff900e"));
                    // Adds each index from 0 to size-1 that is not already present, so the count
                    // equals the list size afterwards. For example, 4 records give delete_left +
                    // "4)".
                    for (int i = 0; i < historyBeanList.size(); i++) {
                        if (!historyAdapter.deleteList.contains(i)) {
                            historyAdapter.deleteList.add(i);
                        }
                    }
                    mBtnDelTv.setText(getString(R.string.delete_left) + historyAdapter.deleteList.size() + ")");
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
        mBtnDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框
                showPopDlg();
            }
        });
        // The scroll listener acts only in onScrollStateChanged; the onScrolled override just
        // defers to the base class.
        mActivityCollectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = -1;
                // Checked only once scrolling settles. Example: with 10 items, a last visible
                // index of 9 equals getItemCount() - 1 and increments page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }

                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        page++;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Builds a new dialog from popup_dlg_delete on each call. Cancel only dismisses it, while
     * delete confirms the removal.
     */
    private void showPopDlg() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
//填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_dlg_delete, null);
        pop_cancel = (TextView) inflate.findViewById(R.id.pop_cancel);
        pop_del = (TextView) inflate.findViewById(R.id.pop_del);

        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        pop_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming resets the edit UI like the cancel path. It calls delSelIndex before
                // clearing deleteList, because delSelIndex reads the selected positions from it.
                dialog.dismiss();
                mTvRight.setText(R.string.edit);
                mOpMenu.setVisibility(View.GONE);
                mBtnSelTv.setText(getString(R.string.Total_selection));
                mBtnDelTv.setTextColor(Color.parseColor("#80000000"));
                mBtnDelTv.setText(getString(R.string.delete));
                mBtnDelTv.setEnabled(false);
                historyAdapter.delSelIndex();
                historyAdapter.deleteList.clear();
                historyAdapter.deleteFlag = false;
                historyAdapter.notifyDataSetChanged();
                // mList is historyBeanList, so when every record is deleted the edit button is
                // hidden and disabled.
                if (historyAdapter.mList.size() == 0) {
                    mTvRight.setVisibility(View.GONE);
                    mTvRight.setEnabled(false);
                }
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog at the bottom left with 40 px offsets. The width is the display width
        // minus 80, which leaves equal 40 px margins; a 1080 px display gives a 1000 px dialog.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.y = 40;
        p.x = 40;
        p.width = d.getWidth() - 80;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume calls so MobclickAgent times this screen under the name
        // "HistoryActivity".
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("HistoryActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("HistoryActivity");
    }
}
