/*
 * Binds ShootFragment's more text view by id and sends its clicks to moreGame through a debouncing
 * listener; unbind clears both and may run only once.
 */
package com.lorvovel.shinecon.fragment.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ShootFragment_ViewBinding implements Unbinder {
  private ShootFragment target;

  private View moreView;

  public ShootFragment_ViewBinding(final ShootFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks R.id.more, so the fragment layout must define
    // it.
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
  public void unbind() {
    ShootFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.more = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
