/*
 * Connects SettingActivity's five view fields to their views by id and clears them again on
 * unbind. The views are looked up in the window's decor view unless a source view is given. Each
 * lookup fails at bind time, naming the field, if the id is missing or the view has another type.
 */
package com.lorvovel.shinecon.fragment.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.widget.TitleLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleLayout.class);
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cacheSize, "field 'mCacheSize'", TextView.class);
    target.mLlClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'mLlClear'", LinearLayout.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.mLlChackVs = Utils.findRequiredViewAsType(source, R.id.ll_chackVs, "field 'mLlChackVs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // unbind may run only once. A second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCacheSize = null;
    target.mLlClear = null;
    target.mVersion = null;
    target.mLlChackVs = null;
  }
}
