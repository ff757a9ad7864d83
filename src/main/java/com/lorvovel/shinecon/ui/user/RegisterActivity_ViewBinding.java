/*
 * Binds RegisterActivity's layout to its fields and click handlers. Ten views are looked up by id,
 * and five of them get click listeners that call getCode, register, xieyiSelect, clickXieyi and
 * onBack. Construction must follow the activity's setContentView, because lookup starts from the
 * decor view. unbind() reverses everything by nulling the fields, removing the listeners and
 * clearing target, so it can run only once.
 */
package com.lorvovel.shinecon.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View getCodeView;

  private View registerView;

  private View xieyiselectView;

  private View xieyiView;

  private View backView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Delegates with the window's decor view as root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws from Butter Knife when the id is absent or the view has another
    // type; the quoted text names the field in that error.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'getCode'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    getCodeView = view;
    // Repeat clicks arriving before the main thread re-enables the listener are dropped, so a
    // double tap calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.psd = Utils.findRequiredViewAsType(source, R.id.psd, "field 'psd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'register'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // The view id is xieyiselect, but the activity field it fills is named select; renaming either
    // side must keep this pair in step.
    view = Utils.findRequiredView(source, R.id.xieyiselect, "field 'select' and method 'xieyiSelect'");
    target.select = Utils.castView(view, R.id.xieyiselect, "field 'select'", ImageView.class);
    xieyiselectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xieyiSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'clickXieyi'");
    target.xieyi = Utils.castView(view, R.id.xieyi, "field 'xieyi'", TextView.class);
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickXieyi();
      }
    });
    // en, companyname and pwd_hint are bound for display only and get no listener here.
    target.en = Utils.findRequiredViewAsType(source, R.id.en, "field 'en'", TextView.class);
    target.companyname = Utils.findRequiredViewAsType(source, R.id.companyname, "field 'companyname'", TextView.class);
    target.pwd_hint = Utils.findRequiredViewAsType(source, R.id.pwd_hint, "field 'pwd_hint'", ImageView.class);
    // The back view fills no field and calls onBack, whereas the English activity's back view
    // calls back.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target doubles as the bound flag: null means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.code = null;
    target.getCode = null;
    target.psd = null;
    target.register = null;
    target.select = null;
    target.xieyi = null;
    target.en = null;
    target.companyname = null;
    target.pwd_hint = null;

    // Removing each listener drops the anonymous classes that hold the activity, so the views no
    // longer reference it after unbind.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    xieyiselectView.setOnClickListener(null);
    xieyiselectView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
