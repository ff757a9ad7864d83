/*
 * Binds four views of an ApplyFragment and wires two clickable views to its back and search
 * methods, then undoes both in unbind. Each clickable view is kept in a field so unbind can remove
 * its listener. A binding can be cleared only once.
 */
package com.lorvovel.shinecon.fragment.apply;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;

public class ApplyFragment_ViewBinding implements Unbinder {
  private ApplyFragment target;

  /**
   * Kept so unbind can detach the click listener from the back view.
   */
  private View view7f090046;

  /**
   * Kept so unbind can detach the click listener from the search view.
   */
  private View view7f090057;

  @UiThread
  public ApplyFragment_ViewBinding(final ApplyFragment target, View source) {
    this.target = target;

    View view;
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'mTabBar'", TabLayout.class);
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'mImgTitle'", SimpleDraweeView.class);
    target.mImgDesc = Utils.findRequiredViewAsType(source, R.id.img_desc, "field 'mImgDesc'", TextView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f090046 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so back is not
    // called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching listeners that are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabBar = null;
    target.mImgTitle = null;
    target.mImgDesc = null;
    target.mViewpager = null;

    // Removing the listeners drops their references to the fragment held through the views.
    view7f090046.setOnClickListener(null);
    view7f090046 = null;
    view7f090057.setOnClickListener(null);
    view7f090057 = null;
  }
}
