/*
 * Binds ProtocolActivity's two answer views and its web view with ButterKnife, sending debounced
 * taps on the answer views to unGress and gress. unbind may be called once: it nulls the fields
 * and removes both listeners, and a second call throws.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
  private ProtocolActivity target;

  /**
   * The two viewNNN fields keep the answer views so unbind can remove their listeners.
   */
  private View view2131231372;

  private View view2131230946;

  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    View view;
    // Id ungress feeds field unagress and id gress feeds field agress; each view is looked up
    // once, cast for its field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.ungress, "field 'unagress' and method 'unGress'");
    target.unagress = Utils.castView(view, R.id.ungress, "field 'unagress'", TextView.class);
    view2131231372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unGress();
      }
    });
    view = Utils.findRequiredView(source, R.id.gress, "field 'agress' and method 'gress'");
    target.agress = Utils.castView(view, R.id.gress, "field 'agress'", TextView.class);
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gress();
      }
    });
    // protocol has no click handler, so no listener holder is kept for it.
    target.protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", WebView.class);
  }

  @Override
  public void unbind() {
    ProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unagress = null;
    target.agress = null;
    target.protocol = null;

    // Removing the listeners drops the anonymous classes' captured references to the activity.
    view2131231372.setOnClickListener(null);
    view2131231372 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
  }
}
