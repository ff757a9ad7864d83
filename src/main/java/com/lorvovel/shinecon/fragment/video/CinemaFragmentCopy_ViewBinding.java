/*
 * Binds the views of CinemaFragmentCopy's layout onto its fields, ButterKnife-style. The
 * constructor looks up each of the thirteen views by id in the source view and assigns it to the
 * target's field. findRequiredViewAsType fails at once if a view is missing or has the wrong type.
 * unbind nulls those fields and drops the target, so it can succeed only once.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;

public class CinemaFragmentCopy_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as released.
   */
  private CinemaFragmentCopy target;

  public CinemaFragmentCopy_ViewBinding(CinemaFragmentCopy target, View source) {
    this.target = target;

    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'mImgTitle'", SimpleDraweeView.class);
    target.mImgDesc = Utils.findRequiredViewAsType(source, R.id.img_desc, "field 'mImgDesc'", TextView.class);
    target.mTxSearch = Utils.findRequiredViewAsType(source, R.id.tx_search, "field 'mTxSearch'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mBtnDrop = Utils.findRequiredViewAsType(source, R.id.btn_drop, "field 'mBtnDrop'", ImageView.class);
    target.mCinemaTitlebar = Utils.findRequiredViewAsType(source, R.id.cinema_titlebar, "field 'mCinemaTitlebar'", LinearLayout.class);
    // Bound as a plain View because no cast is needed for this divider field.
    target.mFragmentVideoLine = Utils.findRequiredView(source, R.id.fragment_video_line, "field 'mFragmentVideoLine'");
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'mTabBar'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
    target.mLlDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'mLlDown'", LinearLayout.class);
    // Binding the stub here is what gives showErrorView a non-null stub to inflate.
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  public void unbind() {
    CinemaFragmentCopy target = this.target;
    // A second unbind finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgTitle = null;
    target.mImgDesc = null;
    target.mTxSearch = null;
    target.mLlSearch = null;
    target.mBtnDrop = null;
    target.mCinemaTitlebar = null;
    target.mFragmentVideoLine = null;
    target.mTabBar = null;
    target.mViewpager = null;
    target.mProgress = null;
    target.mLoading = null;
    target.mLlDown = null;
    target.mStubError = null;
  }
}
