/*
 * Binds ChoiceFragmentCopy's mStubError to the view with id stub_error, failing at bind time if
 * the layout lacks it, and clears the field again on unbind.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ChoiceFragmentCopy_ViewBinding implements Unbinder {
  private ChoiceFragmentCopy target;

  @UiThread
  public ChoiceFragmentCopy_ViewBinding(ChoiceFragmentCopy target, View source) {
    this.target = target;

    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceFragmentCopy target = this.target;
    // A second unbind throws because the first drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStubError = null;
  }
}
