/*
 * Binds the view with id tv_right into SelectAvatarActivity's submit field and routes its clicks
 * to submit(). unbind() clears that field and listener, and it throws if called again.
 */
package com.lorvovel.shinecon.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class SelectAvatarActivity_ViewBinding implements Unbinder {
  private SelectAvatarActivity target;

  private View submitView;

  @UiThread
  public SelectAvatarActivity_ViewBinding(SelectAvatarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAvatarActivity_ViewBinding(final SelectAvatarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.tv_right, "field 'submit'", TextView.class);
    submitView = view;
    // Repeat clicks arriving before the debouncing listener re-enables are dropped, so a quick
    // double tap calls submit() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAvatarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
