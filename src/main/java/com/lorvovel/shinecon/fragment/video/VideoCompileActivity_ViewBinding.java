/*
 * Connects VideoCompileActivity's grid and refresh fields to the views collect_rv and refresh, and
 * clears them on unbind.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorvovel.shinecon.R;

public class VideoCompileActivity_ViewBinding implements Unbinder {
  private VideoCompileActivity target;

  @UiThread
  public VideoCompileActivity_ViewBinding(VideoCompileActivity target) {
    // Searches the window's decor view, so the activity's content must already contain both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCompileActivity_ViewBinding(VideoCompileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.mCollectRv = Utils.findRequiredViewAsType(source, R.id.collect_rv, "field 'mCollectRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCompileActivity target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectRv = null;
    target.mRefresh = null;
  }
}
