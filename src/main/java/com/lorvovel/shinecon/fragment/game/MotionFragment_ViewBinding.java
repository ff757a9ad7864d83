/*
 * Binds MotionFragment's "more" label and forwards its debounced clicks to moreGame. unbind clears
 * the field and the listener, and throws if it is called a second time.
 */
package com.lorvovel.shinecon.fragment.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class MotionFragment_ViewBinding implements Unbinder {
  private MotionFragment target;

  private View moreClickView;

  public MotionFragment_ViewBinding(final MotionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'moreGame'");
    // castView checks that the view found for R.id.more is a TextView before storing it.
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreGame();
      }
    });
  }

  @Override
  public void unbind() {
    MotionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.more = null;

    moreClickView.setOnClickListener(null);
    moreClickView = null;
  }
}
