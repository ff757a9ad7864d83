/*
 * Connects two views in RecommentFragment's layout to its methods: clicking the back view calls
 * user() and clicking the search view calls search(). Both use debouncing click listeners, which
 * ignore rapid repeat clicks. unbind() removes both listeners and drops every reference.
 */
package com.lorvovel.shinecon.fragment.recomment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class RecommentFragment_ViewBinding implements Unbinder {
  private RecommentFragment target;

  private View view2131230785;

  private View view2131231232;

  public RecommentFragment_ViewBinding(final RecommentFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'user'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.user();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    view2131231232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind() call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131231232.setOnClickListener(null);
    view2131231232 = null;
  }
}
