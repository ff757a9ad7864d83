/*
 * Assigns SearchActivity's nine view fields by resource id, using Butterknife's
 * findRequiredViewAsType. That call throws if a view is missing or has a different type, so
 * binding fails at once rather than leaving a field null. The one-argument constructor searches
 * the activity's decor view. unbind nulls the fields and the target, so it can run only once.
 */
package com.lorvovel.shinecon.fragment.video;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhl.library.FlowTagLayout;
import com.lorvovel.shinecon.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the whole window's decor view as the root for every id lookup. The activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the exception message when the lookup fails.
    target.mEditView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'mEditView'", EditText.class);
    target.mSearchHotGridview = Utils.findRequiredViewAsType(source, R.id.search_hot_gridview, "field 'mSearchHotGridview'", FlowTagLayout.class);
    target.mLlHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'mLlHot'", LinearLayout.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", TextView.class);
    target.mSearchHistoryGridview = Utils.findRequiredViewAsType(source, R.id.search_history_gridview, "field 'mSearchHistoryGridview'", FlowTagLayout.class);
    target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
    target.mLlDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'mLlDown'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails fast instead of touching the
    // activity again.
    this.target = null;

    target.mEditView = null;
    target.mSearchHotGridview = null;
    target.mLlHot = null;
    target.mClear = null;
    target.mSearchHistoryGridview = null;
    target.mLlHistory = null;
    target.mProgress = null;
    target.mLoading = null;
    target.mLlDown = null;
  }
}
