/*
 * Wires SearchImageActivity's Butter Knife fields and click handlers. The constructor looks up the
 * clear, search and hot-search caption views, and attaches debounced listeners on clear, back and
 * tv_right that call clear(), back() and search(). The clickable views are kept in fields so
 * unbind can detach their listeners.
 */
package com.lorvovel.shinecon.ui.resource;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class SearchImageActivity_ViewBinding implements Unbinder {
  private SearchImageActivity target;

  private View view2131230837;

  private View view2131230785;

  private View view2131231354;

  public SearchImageActivity_ViewBinding(SearchImageActivity target) {
    // With only the activity given, view lookup starts from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchImageActivity_ViewBinding(final SearchImageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clear'");
    target.clear = view;
    view2131230837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.hotSearchTxt = Utils.findRequiredView(source, R.id.hot_search_txt, "field 'hotSearchTxt'");
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'search'");
    view2131231354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    SearchImageActivity target = this.target;
    // A second call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clear = null;
    target.search = null;
    target.hotSearchTxt = null;

    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131231354.setOnClickListener(null);
    view2131231354 = null;
  }
}
