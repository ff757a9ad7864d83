/*
 * ButterKnife binding for WebFragment: the constructor looks up each annotated view in the
 * inflated layout and assigns it to the fragment's field, and unbind sets those fields back to
 * null.
 */
package com.lorvovel.shinecon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.widget.TitleLayout;
import com.lorvovel.shinecon.widget.X5WebView;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.tbsContent = Utils.findRequiredViewAsType(source, R.id.tbsContent, "field 'tbsContent'", X5WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_center_top_left_overlay, "field 'progressBar'", ProgressBar.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", LinearLayout.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws because the target has already
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbsContent = null;
    target.progressBar = null;
    target.web = null;
    target.llHeader = null;
    target.header = null;
  }
}
