/*
 * Wires three views of CircleFragmentCopy's layout into its fields and clears them again. The
 * constructor looks up each id inside the source view and casts it to the field's type.
 * Utils.findRequiredViewAsType throws if an id is absent or of another type, naming the field in
 * its message. unbind is meant to run once, after which target is null.
 */
package com.lorvovel.shinecon.fragment.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.lorvovel.shinecon.R;

/**
 * Binds CircleFragmentCopy's pager, icon tab bar and error stub.
 */
public class CircleFragmentCopy_ViewBinding implements Unbinder {
  private CircleFragmentCopy target;

  @UiThread
  public CircleFragmentCopy_ViewBinding(CircleFragmentCopy target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragmentCopy target = this.target;
    // A second unbind finds target already null and fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's references means the views are no longer held by it after unbind.
    target.mViewpager = null;
    target.mTabLayout = null;
    target.mStubError = null;
  }
}
