/*
 * Binds UpdatePasswordActivity's three password fields and makes the submit view call its submit()
 * method through a debouncing click listener. The submit view is not stored on the activity; it is
 * kept only in view2131231298 so unbind can detach its listener. unbind clears the fields and
 * throws IllegalStateException if it is called twice.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  private View view2131231298;

  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.oldPass = Utils.findRequiredViewAsType(source, R.id.old_psd, "field 'oldPass'", EditText.class);
    target.psd = Utils.findRequiredViewAsType(source, R.id.psd, "field 'psd'", EditText.class);
    target.psdAgin = Utils.findRequiredViewAsType(source, R.id.psd_agin, "field 'psdAgin'", EditText.class);
    // Looked up as a required view, so a layout without R.id.submit fails at bind time instead of
    // leaving the button dead.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view2131231298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPass = null;
    target.psd = null;
    target.psdAgin = null;

    view2131231298.setOnClickListener(null);
    view2131231298 = null;
  }
}
