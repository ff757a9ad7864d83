/*
 * Wires a CircleInfoActivity's comment list, floating button and error stub to views in its
 * layout, and clears those fields again on unbind. The constructor looks each view up by id and
 * throws if one is missing or has the wrong type.
 */
package com.lorvovel.shinecon.fragment.community;

import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class CircleInfoActivity_ViewBinding implements Unbinder {
  private CircleInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public CircleInfoActivity_ViewBinding(CircleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CircleInfoActivity_ViewBinding(CircleInfoActivity target, View source) {
    this.target = target;

    target.mCommentLv = Utils.findRequiredViewAsType(source, R.id.comment_lv, "field 'mCommentLv'", ListView.class);
    target.mFloatButton = Utils.findRequiredViewAsType(source, R.id.float_button, "field 'mFloatButton'", ImageView.class);
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  public void unbind() {
    CircleInfoActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentLv = null;
    target.mFloatButton = null;
    target.mStubError = null;
  }
}
