/*
 * Binds seven views of CinemaFragment's layout onto its fields, ButterKnife-style. The constructor
 * resolves each required view by id from the source view and casts it to the field's type, failing
 * on a missing or mismatched view. unbind nulls the same seven fields and releases the target. It
 * throws on a second call.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class CinemaFragment_ViewBinding implements Unbinder {
  private CinemaFragment target;

  /**
   * Each lookup passes a field description string, which is used in the error message if that view
   * cannot be bound.
   */
  public CinemaFragment_ViewBinding(CinemaFragment target, View source) {
    this.target = target;

    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    target.mTxSearch = Utils.findRequiredViewAsType(source, R.id.tx_search, "field 'mTxSearch'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mBtnDrop = Utils.findRequiredViewAsType(source, R.id.btn_drop, "field 'mBtnDrop'", ImageView.class);
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'mTabBar'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  public void unbind() {
    CinemaFragment target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIcon = null;
    target.mTxSearch = null;
    target.mLlSearch = null;
    target.mBtnDrop = null;
    target.mTabBar = null;
    target.mViewpager = null;
    target.mStubError = null;
  }
}
