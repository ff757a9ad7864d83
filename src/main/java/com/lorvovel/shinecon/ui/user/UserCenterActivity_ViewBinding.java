/*
 * Binds UserCenterActivity's logout and tv_right views and its version text. Clicking logout calls
 * logout(), and clicking tv_right, stored as tvRight, calls register(); both use debouncing
 * listeners. The two clickable views are also kept in private fields so unbind can remove their
 * listeners. A repeated unbind throws IllegalStateException.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  private View view2131231093;

  private View view2131231354;

  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'logout'");
    target.logout = view;
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'register'");
    target.tvRight = view;
    view2131231354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // version has no click handler; initView later writes the version name into it.
    target.version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logout = null;
    target.tvRight = null;
    target.version = null;

    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231354.setOnClickListener(null);
    view2131231354 = null;
  }
}
