/*
 * Butter Knife view binding for ProLoadImageActivity. It finds the phone image and the countdown
 * label by id, either in the activity's window decor view or in a given root, and stores them in
 * the activity's fields. unbind clears both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.lorvovel.shinecon.ui.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ProLoadImageActivity_ViewBinding implements Unbinder {
  private ProLoadImageActivity target;

  public ProLoadImageActivity_ViewBinding(ProLoadImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProLoadImageActivity_ViewBinding(ProLoadImageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent or the view has a different
    // type, and the quoted text names the field in that error.
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.use, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ProLoadImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhone = null;
    target.time = null;
  }
}
