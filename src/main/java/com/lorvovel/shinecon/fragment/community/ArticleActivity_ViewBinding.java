/*
 * Binds the three views of ArticleActivity by id and clears them again on unbind. The one-argument
 * constructor looks the views up in the window's decor view, so it needs the activity's layout to
 * be set first; a view that is missing or of the wrong type makes the lookup throw.
 */
package com.lorvovel.shinecon.fragment.community;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvovel.shinecon.R;

public class ArticleActivity_ViewBinding implements Unbinder {
  private ArticleActivity target;

  @UiThread
  public ArticleActivity_ViewBinding(ArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleActivity_ViewBinding(ArticleActivity target, View source) {
    this.target = target;

    target.mArtTablayout = Utils.findRequiredViewAsType(source, R.id.art_tablayout, "field 'mArtTablayout'", SlidingTabLayout.class);
    target.mArtViewpager = Utils.findRequiredViewAsType(source, R.id.art_viewpager, "field 'mArtViewpager'", ViewPager.class);
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  public void unbind() {
    ArticleActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArtTablayout = null;
    target.mArtViewpager = null;
    target.mStubError = null;
  }
}
