/*
 * Binds the fragment's two ViewStubCompat fields to the stub_error and stub_no_data views found in
 * the inflated layout, failing if either is missing, and clears them again in unbind.
 */
package com.lorvovel.shinecon.fragment.image;

import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    this.target = target;

    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
    target.mStubNoData = Utils.findRequiredViewAsType(source, R.id.stub_no_data, "field 'mStubNoData'", ViewStubCompat.class);
  }

  @Override
  public void unbind() {
    ImageFragment target = this.target;
    // A second unbind throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStubError = null;
    target.mStubNoData = null;
  }
}
