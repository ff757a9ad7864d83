/*
 * Binds the views of ArticleInfoCopyActivity through butterknife's Utils. The constructor looks up
 * seven views by id under the source view and stores each one in the matching activity field, and
 * unbind sets those fields back to null. findRequiredViewAsType throws if an id is missing or its
 * view has another type, and it names the field in the message.
 */
package com.lorvovel.shinecon.fragment.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ArticleInfoCopyActivity_ViewBinding implements Unbinder {
  private ArticleInfoCopyActivity target;

  @UiThread
  public ArticleInfoCopyActivity_ViewBinding(ArticleInfoCopyActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's layout must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleInfoCopyActivity_ViewBinding(ArticleInfoCopyActivity target, View source) {
    this.target = target;

    target.mCommentLv = Utils.findRequiredViewAsType(source, R.id.comment_lv, "field 'mCommentLv'", ListView.class);
    target.mLikeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'mLikeImg'", ImageView.class);
    target.mCommentImg = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'mCommentImg'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", TextView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'mInputContainer'", RelativeLayout.class);
    target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleInfoCopyActivity target = this.target;
    // The first call nulls target, so a second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentLv = null;
    target.mLikeImg = null;
    target.mCommentImg = null;
    target.mEditText = null;
    target.mLayoutBottom = null;
    target.mInputContainer = null;
    target.mStubError = null;
  }
}
