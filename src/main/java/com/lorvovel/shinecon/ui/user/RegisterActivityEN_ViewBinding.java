/*
 * Connects RegisterActivityEN to its layout. It looks up the email, password, repeat and agreement
 * views by id into the activity's fields, and routes clicks on the agreement tick, the agreement
 * text, the register button and the back view to xieyiSelect, clickXieyi, register and back. The
 * view references kept here exist so that unbind() can detach those listeners and drop every
 * reference once the activity is done.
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

public class RegisterActivityEN_ViewBinding implements Unbinder {
  private RegisterActivityEN target;

  private View xieyiselectView;

  private View xieyiView;

  private View registerView;

  private View backView;

  @UiThread
  public RegisterActivityEN_ViewBinding(RegisterActivityEN target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivityEN_ViewBinding(final RegisterActivityEN target, View source) {
    this.target = target;

    View view;
    // The quoted names only feed the error message Butter Knife throws when a required view is
    // missing or has another type.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.psd = Utils.findRequiredViewAsType(source, R.id.psd, "field 'psd'", EditText.class);
    target.repeat_psd = Utils.findRequiredViewAsType(source, R.id.repeat_psd, "field 'repeat_psd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.xieyiselect, "field 'xieyiselect' and method 'xieyiSelect'");
    target.xieyiselect = Utils.castView(view, R.id.xieyiselect, "field 'xieyiselect'", ImageView.class);
    xieyiselectView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // it, so a fast double tap produces one call.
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
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'register'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // The back view fills no field on the activity; only its listener is kept, through backView.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivityEN target = this.target;
    // A second call to unbind() throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.psd = null;
    target.repeat_psd = null;
    target.xieyiselect = null;
    target.xieyi = null;
    target.register = null;

    xieyiselectView.setOnClickListener(null);
    xieyiselectView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
