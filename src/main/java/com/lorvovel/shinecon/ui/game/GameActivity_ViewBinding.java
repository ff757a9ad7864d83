/*
 * ButterKnife view binding for GameActivity. The constructor looks up each required view in the
 * source view, stores it in the activity's package-private fields and attaches debounced click
 * listeners that call search and changeImage1 to changeImage4. unbind reverses this by clearing
 * the activity fields and detaching the listeners, and it may run only once.
 */
package com.lorvovel.shinecon.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // Binding from the activity itself searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field or method in that error.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    View view;
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = view;
    // Clickable views are also kept in the binding so unbind can detach their listeners.
    searchView = view;
    // The debouncing listener drops extra clicks that arrive before the main thread re-enables it,
    // so a quick double tap runs search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.shoot = Utils.findRequiredViewAsType(source, R.id.shoot, "field 'shoot'", TextView.class);
    target.motion = Utils.findRequiredViewAsType(source, R.id.motion, "field 'motion'", TextView.class);
    target.developmental = Utils.findRequiredViewAsType(source, R.id.developmental, "field 'developmental'", TextView.class);
    target.other = Utils.findRequiredViewAsType(source, R.id.other, "field 'other'", TextView.class);
    // ll1 to ll4 are bound only for their click handlers; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.ll1, "method 'changeImage1'");
    ll1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "method 'changeImage2'");
    ll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll3, "method 'changeImage3'");
    ll3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll4, "method 'changeImage4'");
    ll4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage4();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.search = null;
    target.shoot = null;
    target.motion = null;
    target.developmental = null;
    target.other = null;

    searchView.setOnClickListener(null);
    searchView = null;
    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    ll3View.setOnClickListener(null);
    ll3View = null;
    ll4View.setOnClickListener(null);
    ll4View = null;
  }

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View searchView;
  private View ll1View;
  private View ll2View;
  private View ll3View;
  private View ll4View;
}
