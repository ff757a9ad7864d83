/*
 * Wires GameFragment's layout to its fields and click handlers with ButterKnife. The constructor
 * looks up each required view in source and stores the tab underlines, labels and search button on
 * the fragment. It also attaches debouncing listeners that forward taps on the search button, the
 * four tab containers and the back button to the fragment's methods. unbind reverses this: it
 * drops the fragment reference, nulls the fragment's view fields, detaches every listener, and may
 * be called only once.
 */
package com.lorvovel.shinecon.fragment.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  private View searchClickView;

  private View ll1ClickView;

  private View ll2ClickView;

  private View ll3ClickView;

  private View ll4ClickView;

  private View backClickView;

  /**
   * findRequiredView fails with an error naming the field or method from the description string
   * when the id is missing from the layout. A layout change that drops one of these ids therefore
   * breaks binding at once.
   */
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    View view;
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = view;
    searchClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a fast double tap triggers search only once.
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
    // The tab containers ll1 to ll4 are bound only for their clicks, and each one calls the
    // changeImage method with the same number.
    view = Utils.findRequiredView(source, R.id.ll1, "method 'changeImage1'");
    ll1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "method 'changeImage2'");
    ll2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll3, "method 'changeImage3'");
    ll3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll4, "method 'changeImage4'");
    ll4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage4();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clearing target first makes a second call throw instead of touching views that are already
   * nulled.
   */
  @Override
  public void unbind() {
    GameFragment target = this.target;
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

    // Removing the listeners means the views no longer hold the fragment through the anonymous
    // listener classes after unbinding.
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    ll1ClickView.setOnClickListener(null);
    ll1ClickView = null;
    ll2ClickView.setOnClickListener(null);
    ll2ClickView = null;
    ll3ClickView.setOnClickListener(null);
    ll3ClickView = null;
    ll4ClickView.setOnClickListener(null);
    ll4ClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
