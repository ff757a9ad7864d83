/*
 * Butter Knife view binding for HistoryActivity. The constructor looks up each bound id in a
 * source view and assigns the typed view into the activity's fields; unbind sets those fields back
 * to null. Utils.findRequiredViewAsType reports the quoted field name when a view is missing.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Defaults the source to the window's decor view, so ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mActivityCollectRv = Utils.findRequiredViewAsType(source, R.id.activity_history_rv, "field 'mActivityCollectRv'", RecyclerView.class);
    target.mBtnSelTv = Utils.findRequiredViewAsType(source, R.id.btn_sel_tv, "field 'mBtnSelTv'", TextView.class);
    target.mBtnDelTv = Utils.findRequiredViewAsType(source, R.id.btn_del_tv, "field 'mBtnDelTv'", TextView.class);
    target.mOpMenu = Utils.findRequiredViewAsType(source, R.id.op_menu, "field 'mOpMenu'", LinearLayout.class);
    target.nullLl = Utils.findRequiredViewAsType(source, R.id.null_ll, "field 'nullLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // Clearing target on the first unbind makes any second call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTvRight = null;
    target.mActivityCollectRv = null;
    target.mBtnSelTv = null;
    target.mBtnDelTv = null;
    target.mOpMenu = null;
    target.nullLl = null;
  }
}
