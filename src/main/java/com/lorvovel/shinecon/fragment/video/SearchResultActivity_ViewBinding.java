/*
 * Connects SearchResultActivity's five @BindView fields to views in its layout and clears them
 * again. Each lookup in the two-argument constructor fails with an exception when the id is
 * missing or the view has another type. unbind nulls the fields and the stored target.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    target.mSearchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'mSearchResultLv'", RecyclerView.class);
    target.mNullSearch = Utils.findRequiredViewAsType(source, R.id.null_search, "field 'mNullSearch'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
    target.mLlDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'mLlDown'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchResultLv = null;
    target.mNullSearch = null;
    target.mProgress = null;
    target.mLoading = null;
    target.mLlDown = null;
  }
}
