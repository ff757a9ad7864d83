/*
 * Binds the views of AppInfoActivity's layout to its package-private fields by resource id, and
 * unbind clears them again. Construction must happen after the layout is set, because every field
 * is looked up as a required view at that point.
 */
package com.lorvovel.shinecon.ui.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.widget.TitleLayout;

public class AppInfoActivity_ViewBinding implements Unbinder {
  private AppInfoActivity target;

  /**
   * Looks up the views under the window's decor view, which holds the whole content layout.
   */
  public AppInfoActivity_ViewBinding(AppInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A view that is missing, or of the wrong type, makes the lookup throw instead of leaving the
   * field null.
   */
  public AppInfoActivity_ViewBinding(AppInfoActivity target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.image, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    target.downCount = Utils.findRequiredViewAsType(source, R.id.down_count, "field 'downCount'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.dLayout = Utils.findRequiredView(source, R.id.lld, "field 'dLayout'");
    target.llSize = Utils.findRequiredView(source, R.id.ll_size, "field 'llSize'");
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
    target.mll = Utils.findRequiredView(source, R.id.mll, "field 'mll'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TitleLayout.class);
    target.yourOriginnalLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'yourOriginnalLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AppInfoActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.mark = null;
    target.size = null;
    target.downCount = null;
    target.score = null;
    target.info = null;
    target.dLayout = null;
    target.llSize = null;
    target.download = null;
    target.mll = null;
    target.header = null;
    target.yourOriginnalLayout = null;
  }
}
