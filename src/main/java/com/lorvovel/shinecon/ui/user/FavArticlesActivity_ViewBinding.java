/*
 * Binds FavArticlesActivity's seven views with ButterKnife. The constructor finds each view by id
 * in the source view, checks its type and stores it in the matching activity field, and unbind()
 * sets those fields back to null. No listeners are set here; the activity attaches them itself in
 * initEvent.
 */
package com.lorvovel.shinecon.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class FavArticlesActivity_ViewBinding implements Unbinder {
  private FavArticlesActivity target;

  @UiThread
  public FavArticlesActivity_ViewBinding(FavArticlesActivity target) {
    // Looks the views up in the window's decor view, so the activity's layout must be set before
    // this runs; a missing or mistyped view throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavArticlesActivity_ViewBinding(FavArticlesActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mBtnSelTv = Utils.findRequiredViewAsType(source, R.id.btn_sel_tv, "field 'mBtnSelTv'", TextView.class);
    target.mBtnDelTv = Utils.findRequiredViewAsType(source, R.id.btn_del_tv, "field 'mBtnDelTv'", TextView.class);
    target.mOpMenu = Utils.findRequiredViewAsType(source, R.id.op_menu, "field 'mOpMenu'", LinearLayout.class);
    target.mFavortieLv = Utils.findRequiredViewAsType(source, R.id.favorite_lv, "field 'mFavortieLv'", ListView.class);
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavArticlesActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTvRight = null;
    target.mBtnSelTv = null;
    target.mBtnDelTv = null;
    target.mOpMenu = null;
    target.mFavortieLv = null;
    target.mStubError = null;
  }
}
