/*
 * Wires GameSearchActivity's views and clicks through ButterKnife. The constructor looks up the
 * clear button, search box, divider, hot search header, back arrow and search button, storing the
 * first four in the activity's fields and routing clicks to clear, back and search. unbind
 * reverses this once.
 */
package com.lorvovel.shinecon.ui.game;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class GameSearchActivity_ViewBinding implements Unbinder {
  private GameSearchActivity target;

  private View clearView;

  private View backView;

  private View tvRightView;

  public GameSearchActivity_ViewBinding(GameSearchActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public GameSearchActivity_ViewBinding(final GameSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, naming the field or method in the
    // message.
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clear'");
    target.clear = view;
    clearView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.hotSearchTxt = Utils.findRequiredView(source, R.id.hot_search_txt, "field 'hotSearchTxt'");
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'search'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    GameSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clear = null;
    target.search = null;
    target.line = null;
    target.hotSearchTxt = null;

    clearView.setOnClickListener(null);
    clearView = null;
    backView.setOnClickListener(null);
    backView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
