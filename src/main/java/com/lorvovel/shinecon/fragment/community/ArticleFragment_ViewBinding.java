/*
 * Copies ArticleFragment's pull-refresh layout, list view and error stub out of a view tree into
 * the fragment's fields, and nulls them again on unbind. The constructor has to run before the
 * fragment uses those fields, and unbind works only once per binder.
 */
package com.lorvovel.shinecon.fragment.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorvovel.shinecon.R;

/**
 * Butter Knife binder for ArticleFragment's refresh layout, list and error stub.
 */
public class ArticleFragment_ViewBinding implements Unbinder {
  private ArticleFragment target;

  @UiThread
  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing from source or has
    // another view type.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", PullRefreshLayout.class);
    target.mSquareLv = Utils.findRequiredViewAsType(source, R.id.square_lv, "field 'mSquareLv'", ListView.class);
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFragment target = this.target;
    // Because target is cleared on the next line, a second unbind call ends here with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mSquareLv = null;
    target.mStubError = null;
  }
}
