/*
 * Connects DeviceMatchActivity to its layout with ButterKnife. The constructor looks up four views
 * by id in the source view and stores them in the activity's fields. It routes clicks on the match
 * text to target.match() and clicks on the new-device layout to target.matchNewDevice(), both
 * through debouncing listeners. The two clicked views are also kept here, so that unbind() can
 * detach their listeners after nulling the activity's fields. A binding can be unbound only once.
 */
package com.lorvovel.shinecon.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class DeviceMatchActivity_ViewBinding implements Unbinder {
  private DeviceMatchActivity target;

  private View viewMatch;

  private View viewMatchNewDeviceLayout;

  @UiThread
  public DeviceMatchActivity_ViewBinding(DeviceMatchActivity target) {
    // Uses the window's decor view as the source, so the activity's content must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceMatchActivity_ViewBinding(final DeviceMatchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.match, "field 'match' and method 'match'");
    target.match = Utils.castView(view, R.id.match, "field 'match'", TextView.class);
    viewMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.match();
      }
    });
    target.matchNewDevice = Utils.findRequiredView(source, R.id.match_new_device, "field 'matchNewDevice'");
    target.matchLayout = Utils.findRequiredView(source, R.id.match_layout, "field 'matchLayout'");
    view = Utils.findRequiredView(source, R.id.match_new_device_layout, "field 'matchNewDeviceLayout' and method 'matchNewDevice'");
    target.matchNewDeviceLayout = view;
    viewMatchNewDeviceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.matchNewDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceMatchActivity target = this.target;
    // A second unbind() throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.match = null;
    target.matchNewDevice = null;
    target.matchLayout = null;
    target.matchNewDeviceLayout = null;

    viewMatch.setOnClickListener(null);
    viewMatch = null;
    viewMatchNewDeviceLayout.setOnClickListener(null);
    viewMatchNewDeviceLayout = null;
  }
}
