/*
 * Binds VideoLocalFragment's fields to views in its inflated layout and sends clicks on the two
 * tabs, the search icon and the back button to changeImage2, changeImage3, search and back. The
 * constructor fills the fields and attaches the listeners. unbind clears the fields and the
 * listeners and may run only once.
 */
package com.lorvovel.shinecon.fragment.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class VideoLocalFragment_ViewBinding implements Unbinder {
  private VideoLocalFragment target;

  /**
   * The clicked views are kept apart from the fragment fields so unbind can detach their
   * listeners; back has no field on the fragment and is held only here.
   */
  private View ll2ClickView;
  private View ll3ClickView;
  private View searchClickView;
  private View backClickView;

  @UiThread
  public VideoLocalFragment_ViewBinding(final VideoLocalFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll2, "field 'll2' and method 'changeImage2'");
    target.ll2 = view;
    ll2ClickView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another one too closely,
    // so a fast double tap does not run the tab switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll3, "field 'll3' and method 'changeImage3'");
    target.ll3 = view;
    ll3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage3();
      }
    });
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    // The view is first found as a plain View for the listener and then cast, so a layout whose
    // search view is not an ImageView fails here with a message that names the field.
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", TextView.class);
    target.local = Utils.findRequiredViewAsType(source, R.id.local, "field 'local'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backClickView = view;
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
    VideoLocalFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll2 = null;
    target.ll3 = null;
    target.line2 = null;
    target.line3 = null;
    target.search = null;
    target.video = null;
    target.local = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    ll2ClickView.setOnClickListener(null);
    ll2ClickView = null;
    ll3ClickView.setOnClickListener(null);
    ll3ClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
