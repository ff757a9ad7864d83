/*
 * Butter Knife binding for ForgetPasswordActivityEn. The constructor finds the three EditText
 * fields and the sendmail button in the view tree and routes button clicks to sendEmail through a
 * DebouncingOnClickListener. unbind reverses both steps.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ForgetPasswordActivityEn_ViewBinding implements Unbinder {
  private ForgetPasswordActivityEn target;

  /**
   * Holds the sendmail view so unbind can remove its listener.
   */
  private View view2131231260;

  public ForgetPasswordActivityEn_ViewBinding(ForgetPasswordActivityEn target) {
    // Without an explicit source, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivityEn_ViewBinding(final ForgetPasswordActivityEn target,
      View source) {
    this.target = target;

    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.mPsd = Utils.findRequiredViewAsType(source, R.id.psd, "field 'mPsd'", EditText.class);
    target.mRepeatPsd = Utils.findRequiredViewAsType(source, R.id.repeat_psd, "field 'mRepeatPsd'", EditText.class);
    view2131231260 = Utils.findRequiredView(source, R.id.sendmail, "method 'sendEmail'");
    view2131231260.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivityEn target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.mPsd = null;
    target.mRepeatPsd = null;

    view2131231260.setOnClickListener(null);
    view2131231260 = null;
  }
}
