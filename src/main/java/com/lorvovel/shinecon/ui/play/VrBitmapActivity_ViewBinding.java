/*
 * Binds VrBitmapActivity's views: the constructor finds the progress bar, both markers and the
 * param text in the given root, failing if any is missing, and routes clicks on the back view to
 * target.back(). unbind clears those fields and the listener and may run only once; a second call
 * throws IllegalStateException.
 */
package com.lorvovel.shinecon.ui.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.widget.MarkerView;

public class VrBitmapActivity_ViewBinding implements Unbinder {
  private VrBitmapActivity target;

  /**
   * Kept so unbind can detach the back view's click listener.
   */
  private View view2131230785;

  @UiThread
  public VrBitmapActivity_ViewBinding(VrBitmapActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VrBitmapActivity_ViewBinding(final VrBitmapActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progres, "field 'progressBar'", ProgressBar.class);
    target.point1 = Utils.findRequiredViewAsType(source, R.id.hotspot_point1, "field 'point1'", MarkerView.class);
    target.point2 = Utils.findRequiredViewAsType(source, R.id.hotspot_point2, "field 'point2'", MarkerView.class);
    target.param = Utils.findRequiredViewAsType(source, R.id.param, "field 'param'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230785 = view;
    // Drops repeated clicks that arrive before the next frame, so one tap calls back() once.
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
    VrBitmapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.point1 = null;
    target.point2 = null;
    target.param = null;

    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
