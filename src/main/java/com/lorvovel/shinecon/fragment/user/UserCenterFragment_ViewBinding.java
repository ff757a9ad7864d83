/*
 * Connects the user fragment's logout and register buttons, version label and settings row to
 * their views by id. Both buttons are wired to the fragment's logout() and register() through
 * debouncing listeners. The two button views are also kept in view2131231093 and view2131231354,
 * so unbind can remove their listeners after clearing the fragment's fields.
 */
package com.lorvovel.shinecon.fragment.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  private View view2131231093;

  private View view2131231354;

  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'logout'");
    target.logout = view;
    view2131231093 = view;
    // A debouncing listener drops a second tap that arrives before the first has been handled.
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
    target.version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'version'", TextView.class);
    target.mUserinfosetting = Utils.findRequiredViewAsType(source, R.id.userinfosetting, "field 'mUserinfosetting'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logout = null;
    target.tvRight = null;
    target.version = null;
    target.mUserinfosetting = null;

    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231354.setOnClickListener(null);
    view2131231354 = null;
  }
}
