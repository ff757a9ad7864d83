/*
 * Binds MatchingInstructionsActivity's text views, progress bar and web view with ButterKnife, and
 * sends debounced taps on the match view to its match method. unbind may be called once: it nulls
 * the fields and removes that listener, and a second call throws.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.widget.X5WebView;

public class MatchingInstructionsActivity_ViewBinding implements Unbinder {
  private MatchingInstructionsActivity target;

  /**
   * Keeps the match view so unbind can remove its click listener.
   */
  private View view2131231099;

  public MatchingInstructionsActivity_ViewBinding(MatchingInstructionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatchingInstructionsActivity_ViewBinding(final MatchingInstructionsActivity target,
      View source) {
    this.target = target;

    View view;
    target.contenting = Utils.findRequiredViewAsType(source, R.id.contenting, "field 'contenting'", TextView.class);
    // The field names differ from the layout ids: progressBar is bound to
    // progressBar_center_top_left_overlay, and webView to tbsContent.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_center_top_left_overlay, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.tbsContent, "field 'webView'", X5WebView.class);
    // match is both a field and a click target, so one lookup serves the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.match, "field 'match' and method 'match'");
    target.match = Utils.castView(view, R.id.match, "field 'match'", TextView.class);
    view2131231099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.match();
      }
    });
  }

  @Override
  public void unbind() {
    MatchingInstructionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contenting = null;
    target.progressBar = null;
    target.webView = null;
    target.match = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    view2131231099.setOnClickListener(null);
    view2131231099 = null;
  }
}
