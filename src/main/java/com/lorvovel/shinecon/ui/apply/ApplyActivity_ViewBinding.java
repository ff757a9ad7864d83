/*
 * Binds ApplyActivity's more text view and header, and sends clicks on more and search through
 * debouncing listeners to the activity's more() and search(). unbind clears those fields and
 * listeners, and calling it twice throws because target is already null.
 */
package com.lorvovel.shinecon.ui.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.widget.TitleLayout;

public class ApplyActivity_ViewBinding implements Unbinder {
  private ApplyActivity target;

  private View moreView;
  private View searchView;

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target) {
    // With no source view given, the window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'more'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyActivity target = this.target;
    // target doubles as the bound flag: it is null only after unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.more = null;
    target.header = null;

    moreView.setOnClickListener(null);
    moreView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
