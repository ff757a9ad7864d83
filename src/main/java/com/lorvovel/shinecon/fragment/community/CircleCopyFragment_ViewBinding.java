/*
 * Connects a CircleCopyFragment to its inflated layout: the constructor finds each required view
 * by id, casts it into the matching field, and gives first_layout and second_layout debounced
 * click listeners that call changeImage1 and changeImage2. unbind reverses this by clearing the
 * fields and detaching both listeners. It may run only once per binding, because it nulls target
 * and a second call throws IllegalStateException.
 */
package com.lorvovel.shinecon.fragment.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class CircleCopyFragment_ViewBinding implements Unbinder {
  private CircleCopyFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131230912;

  private View view2131231250;

  @UiThread
  public CircleCopyFragment_ViewBinding(final CircleCopyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view has another type, and the quoted
    // field name goes into the error message.
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
    target.mLayoutFirst = Utils.findRequiredViewAsType(source, R.id.layout_first, "field 'mLayoutFirst'", LinearLayout.class);
    target.mLayoutSecond = Utils.findRequiredViewAsType(source, R.id.layout_second, "field 'mLayoutSecond'", LinearLayout.class);
    target.mFirstImg = Utils.findRequiredViewAsType(source, R.id.first_img, "field 'mFirstImg'", ImageView.class);
    target.mFirstTv = Utils.findRequiredViewAsType(source, R.id.first_tv, "field 'mFirstTv'", TextView.class);
    target.mSecondImg = Utils.findRequiredViewAsType(source, R.id.second_img, "field 'mSecondImg'", ImageView.class);
    target.mSecondTv = Utils.findRequiredViewAsType(source, R.id.second_tv, "field 'mSecondTv'", TextView.class);
    target.mFgLayout = Utils.findRequiredViewAsType(source, R.id.fg_layout, "field 'mFgLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.first_layout, "method 'changeImage1'");
    view2131230912 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls changeImage1
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.second_layout, "method 'changeImage2'");
    view2131231250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImage2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCopyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so any later unbind call reaches the throw above.
    this.target = null;

    target.mStubError = null;
    target.mLayoutFirst = null;
    target.mLayoutSecond = null;
    target.mFirstImg = null;
    target.mFirstTv = null;
    target.mSecondImg = null;
    target.mSecondTv = null;
    target.mFgLayout = null;

    // Detaching the listeners stops the anonymous classes, which hold target, from calling into a
    // fragment whose views are gone.
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
    view2131231250.setOnClickListener(null);
    view2131231250 = null;
  }
}
