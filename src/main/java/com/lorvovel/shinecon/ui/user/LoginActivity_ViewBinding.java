/*
 * Binds LoginActivity's views with ButterKnife. The constructor finds each required view under the
 * given source and stores it in the activity's fields. It also gives the clickable views
 * debouncing listeners that forward taps to the activity's handler methods. unbind must be called
 * once after construction: it nulls those fields and detaches the listeners, and a second call
 * throws.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private LoginActivity target;

  /**
   * Each viewNNN field keeps a view that got a click listener, so unbind can remove that listener
   * later.
   */
  private View view2131231257;

  private View view2131231205;

  private View view2131230785;

  private View view2131231090;

  private View view2131230936;

  private View view2131231435;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so any id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and uses
    // the quoted description in the error message.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.psd = Utils.findRequiredViewAsType(source, R.id.psd, "field 'psd'", EditText.class);
    // select is both a field and a click target, so it is looked up once as a plain View, cast for
    // the field, and then the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.select, "field 'select' and method 'remeber'");
    target.select = Utils.castView(view, R.id.select, "field 'select'", ImageView.class);
    view2131231257 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remeber();
      }
    });
    target.en = Utils.findRequiredViewAsType(source, R.id.en, "field 'en'", TextView.class);
    target.companyname = Utils.findRequiredViewAsType(source, R.id.companyname, "field 'companyname'", TextView.class);
    target.llcompanyname = Utils.findRequiredView(source, R.id.llcompanyname, "field 'llcompanyname'");
    target.pwd_hint = Utils.findRequiredViewAsType(source, R.id.pwd_hint, "field 'pwd_hint'", ImageView.class);
    // register, back, login, forgetpsd and wx are click targets only, so only a listener holder is
    // kept for each of them.
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    view2131231205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    view2131231090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetpsd, "method 'forgetPass'");
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx, "method 'wxLogin'");
    view2131231435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and cleared before its fields are nulled, so a repeated call
    // fails at the guard below.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.psd = null;
    target.select = null;
    target.en = null;
    target.companyname = null;
    target.llcompanyname = null;
    target.pwd_hint = null;

    // Each listener is an anonymous class that captures the final target, so removing it drops the
    // views' references to the activity.
    view2131231257.setOnClickListener(null);
    view2131231257 = null;
    view2131231205.setOnClickListener(null);
    view2131231205 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131231090.setOnClickListener(null);
    view2131231090 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131231435.setOnClickListener(null);
    view2131231435 = null;
  }
}
