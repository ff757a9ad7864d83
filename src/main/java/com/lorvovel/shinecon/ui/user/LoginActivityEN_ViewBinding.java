/*
 * Binds LoginActivityEN's views and clicks. The constructor finds each required view by id, casts
 * it into the matching activity field, and attaches debounced click listeners that call remeber,
 * register, back, login and forgetPass. The clickable views are kept in fields so that unbind can
 * detach their listeners and null the activity fields, and unbind may run only once.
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

public class LoginActivityEN_ViewBinding implements Unbinder {
  private LoginActivityEN target;

  private View view2131231257;

  private View view2131231205;

  private View view2131230785;

  private View view2131231090;

  private View view2131230936;

  public LoginActivityEN_ViewBinding(LoginActivityEN target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivityEN_ViewBinding(final LoginActivityEN target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // message names the field.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.psd = Utils.findRequiredViewAsType(source, R.id.psd, "field 'psd'", EditText.class);
    // The select view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.select, "field 'select' and method 'remeber'");
    target.select = Utils.castView(view, R.id.select, "field 'select'", ImageView.class);
    view2131231257 = view;
    // The debouncing listener drops further clicks until the main thread resets it, so a double
    // tap does not run remeber twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.remeber();
      }
    });
    target.en = Utils.findRequiredViewAsType(source, R.id.en, "field 'en'", TextView.class);
    target.companyname = Utils.findRequiredViewAsType(source, R.id.companyname, "field 'companyname'", TextView.class);
    target.llcompanyname = Utils.findRequiredView(source, R.id.llcompanyname, "field 'llcompanyname'");
    // This view and the next three have no activity field; each is kept only so its listener can
    // be cleared later.
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    view2131231205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    view2131231090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetpsd, "method 'forgetPass'");
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.forgetPass();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivityEN target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.psd = null;
    target.select = null;
    target.en = null;
    target.companyname = null;
    target.llcompanyname = null;

    // Removing the listeners stops the views from holding the activity through them.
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
  }
}
