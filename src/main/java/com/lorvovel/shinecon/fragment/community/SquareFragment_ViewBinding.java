/*
 * Binds the list, the refresh layout and the error stub of a SquareFragment by view id, failing if
 * a view is missing or of the wrong type, and clears the three fields again on unbind.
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

public class SquareFragment_ViewBinding implements Unbinder {
  private SquareFragment target;

  @UiThread
  public SquareFragment_ViewBinding(SquareFragment target, View source) {
    this.target = target;

    target.mSquareLv = Utils.findRequiredViewAsType(source, R.id.square_lv, "field 'mSquareLv'", ListView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", PullRefreshLayout.class);
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSquareLv = null;
    target.mRefresh = null;
    target.mStubError = null;
  }
}
