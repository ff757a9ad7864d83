/*
 * Binds the views of UserInforActivity's layout to its fields and routes clicks on four layout
 * rows to its info, nick, photo and updatePsd methods. The constructor looks each view up by id
 * under a root view, assigns the fields, and keeps its own references to the clickable views.
 * unbind later clears the activity fields and detaches the click listeners. unbind works only once
 * per binding, because a second call finds target already null and throws.
 */
package com.lorvovel.shinecon.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class UserInforActivity_ViewBinding  implements Unbinder {

    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private UserInforActivity target;

    /**
     * Kept so unbind can detach the listener; the nick, photo and update-password rows have no
     * activity field, so these references are the only handle on them.
     */
    private View infoLayoutView;

    private View nickLayoutView;

    private View photoLayoutView;

    private View updatePsdView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public UserInforActivity_ViewBinding(UserInforActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInforActivity_ViewBinding(final UserInforActivity target, View source) {
        this.target = target;

        View view;
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // info_layout is both stored in the field and given a click handler; the debouncing
        // listener drops a click that arrives too soon after another.
        view = Utils.findRequiredView(source, R.id.info_layout, "field 'infoLayout' and method 'info'");
        target.infoLayout = view;
        infoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.info();
            }
        });
        target.interal = Utils.findRequiredViewAsType(source, R.id.integral, "field 'interal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.nicklayout, "method 'nick'");
        nickLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nick();
            }
        });
        view = Utils.findRequiredView(source, R.id.photolayout, "method 'photo'");
        photoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.photo();
            }
        });
        view = Utils.findRequiredView(source, R.id.update_psd, "method 'updatePsd'");
        updatePsdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updatePsd();
            }
        });
    }

    @Override
    public void unbind() {
        UserInforActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second call throws instead of touching views that were already
        // released.
        this.target = null;

        target.avatar = null;
        target.name = null;
        target.infoLayout = null;
        target.interal = null;

        infoLayoutView.setOnClickListener(null);
        infoLayoutView = null;
        nickLayoutView.setOnClickListener(null);
        nickLayoutView = null;
        photoLayoutView.setOnClickListener(null);
        photoLayoutView = null;
        updatePsdView.setOnClickListener(null);
        updatePsdView = null;
    }
}
