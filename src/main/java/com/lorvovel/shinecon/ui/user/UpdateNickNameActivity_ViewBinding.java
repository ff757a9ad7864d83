/*
 * Binds UpdateNickNameActivity's views from its layout and wires its clicks: the clear view calls
 * clear(), and tv_right, stored as submit, calls submit(). The one-argument constructor uses the
 * window's decor view as the source. unbind drops the view fields and the click listeners. A
 * second call to unbind throws IllegalStateException because target is already null.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class UpdateNickNameActivity_ViewBinding implements Unbinder {
  private UpdateNickNameActivity target;

  /**
   * Holds the clear view so unbind can remove its click listener.
   */
  private View view2131230837;

  private View view2131231354;

  public UpdateNickNameActivity_ViewBinding(UpdateNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateNickNameActivity_ViewBinding(final UpdateNickNameActivity target, View source) {
    this.target = target;

    View view;
    target.edtNickName = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'edtNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clear'");
    target.clear = view;
    view2131230837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'submit' and method 'submit'");
    // The same tv_right view is cast to TextView for the submit field, so the layout must give
    // that id to a TextView.
    target.submit = Utils.castView(view, R.id.tv_right, "field 'submit'", TextView.class);
    view2131231354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateNickNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNickName = null;
    target.clear = null;
    target.submit = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, which refer to
    // the activity.
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131231354.setOnClickListener(null);
    view2131231354 = null;
  }
}
