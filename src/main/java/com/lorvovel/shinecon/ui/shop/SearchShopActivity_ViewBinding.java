/*
 * Butter Knife view binding for SearchShopActivity. The constructor finds the required views under
 * the given root and assigns them to the activity's fields. It also wires debounced clicks on
 * clear, back and the right-hand title view to clear(), back() and search(). The one-argument
 * constructor uses the window's decor view as the root. unbind() nulls those fields and listeners
 * and may run once only; a second call throws IllegalStateException.
 */
package com.lorvovel.shinecon.ui.shop;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class SearchShopActivity_ViewBinding implements Unbinder {
  private SearchShopActivity target;

  /**
   * Click views are kept so that unbind can remove their listeners.
   */
  private View clearView;

  private View backView;

  private View tvRightView;

  public SearchShopActivity_ViewBinding(SearchShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchShopActivity_ViewBinding(final SearchShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that failure's message.
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clear'");
    target.clear = view;
    clearView = view;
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
    SearchShopActivity target = this.target;
    // A null target means unbind has already run.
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
