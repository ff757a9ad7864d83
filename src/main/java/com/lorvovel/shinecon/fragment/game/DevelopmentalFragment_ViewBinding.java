/*
 * Binds the fragment's more TextView by id and routes its clicks through a
 * DebouncingOnClickListener to moreGame. unbind clears the field and the listener. A second unbind
 * call throws IllegalStateException because target is already null.
 */
package com.lorvovel.shinecon.fragment.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class DevelopmentalFragment_ViewBinding implements Unbinder {
  private DevelopmentalFragment target;

  private View moreView;

  @UiThread
  public DevelopmentalFragment_ViewBinding(final DevelopmentalFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'moreGame'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreGame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevelopmentalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.more = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
