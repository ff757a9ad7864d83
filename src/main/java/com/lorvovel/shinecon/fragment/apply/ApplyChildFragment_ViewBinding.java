/*
 * Binds ten views from an inflated layout onto the fields of an ApplyChildFragment, and clears
 * those fields again in unbind. The constructor looks up each view by id in source and stores it
 * straight into the fragment's field. The fields stay set until unbind is called, and unbind may
 * run only once per binding.
 */
package com.lorvovel.shinecon.fragment.apply;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lorvovel.shinecon.R;

public class ApplyChildFragment_ViewBinding implements Unbinder {
  private ApplyChildFragment target;

  @UiThread
  public ApplyChildFragment_ViewBinding(ApplyChildFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type. The quoted field name in
    // the message shows which field could not be bound.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
    target.mLlDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'mLlDown'", LinearLayout.class);
    target.mConbanner = Utils.findRequiredViewAsType(source, R.id.conbanner, "field 'mConbanner'", ConvenientBanner.class);
    target.mRecycleCompile = Utils.findRequiredViewAsType(source, R.id.recycle_compile, "field 'mRecycleCompile'", RecyclerView.class);
    // The field is mTvTitle but the id it binds is rec_title.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.rec_title, "field 'mTvTitle'", TextView.class);
    target.mRecycleRec = Utils.findRequiredViewAsType(source, R.id.recycle_rec, "field 'mRecycleRec'", RecyclerView.class);
    target.mImagetitleTv = Utils.findRequiredViewAsType(source, R.id.imagetitle_tv, "field 'mImagetitleTv'", TextView.class);
    target.mReclistTitle = Utils.findRequiredViewAsType(source, R.id.reclist_title, "field 'mReclistTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local and this.target is cleared before the fields. A second
    // unbind therefore finds null and throws instead of clearing again.
    ApplyChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mLoading = null;
    target.mLlDown = null;
    target.mConbanner = null;
    target.mRecycleCompile = null;
    target.mTvTitle = null;
    target.mRecycleRec = null;
    target.mImagetitleTv = null;
    target.mReclistTitle = null;
    target.mRecyclerView = null;
  }
}
