/*
 * Butter Knife binding for ForgetPasswordActivity. It fills the phone, code, password and getCode
 * fields from the view tree and sends getCode clicks to getCode() and submit clicks to submit()
 * through DebouncingOnClickListener. unbind clears the fields and listeners again.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Both clickable views are kept in fields so unbind can detach their listeners.
   */
  private View view2131230940;

  private View view2131231298;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    // getCode is both a field and a click target, so the view is found once and then cast to
    // TextView for the field.
    view2131230940 = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'getCode'");
    target.getCode = Utils.castView(view2131230940, R.id.getCode, "field 'getCode'", TextView.class);
    view2131230940.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.psd = Utils.findRequiredViewAsType(source, R.id.psd, "field 'psd'", EditText.class);
    target.psdAgin = Utils.findRequiredViewAsType(source, R.id.psd_agin, "field 'psdAgin'", EditText.class);
    view2131231298 = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view2131231298.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.code = null;
    target.getCode = null;
    target.psd = null;
    target.psdAgin = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131231298.setOnClickListener(null);
    view2131231298 = null;
  }
}
