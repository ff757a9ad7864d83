/*
 * A Butter Knife binder that looks up ResourceActivity's views by id in a source view, assigns
 * them to the activity's fields and attaches click listeners. Taps on ll1, ll2 and ll3 call
 * changeImage1–3, and taps on search call search. unbind clears the fields and listeners; a second
 * call throws.
 */
package com.lorvovel.shinecon.ui.resource;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ResourceActivity_ViewBinding implements Unbinder {
    private ResourceActivity target;

    private View ll1View;
    private View ll2View;
    private View ll3View;
    private View searchView;

    public ResourceActivity_ViewBinding(ResourceActivity target) {
        // Uses the window's decor view, so the activity's layout must already be set;
        // findRequiredView needs every id to be present.
        this(target, target.getWindow().getDecorView());
    }

    public ResourceActivity_ViewBinding(final ResourceActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears only in the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.ll1, "field 'll1' and method 'changeImage1'");
        target.ll1 = view;
        // A separate reference is kept so unbind can still remove the listener after the target's
        // field is set to null.
        ll1View = view;
        // The debouncing listener ignores clicks that arrive before an earlier click has been
        // handled, so a fast double tap runs changeImage1 only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeImage1();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll2, "field 'll2' and method 'changeImage2'");
        target.ll2 = view;
        ll2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeImage2();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll3, "field 'll3' and method 'changeImage3'");
        target.ll3 = view;
        ll3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeImage3();
            }
        });
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
        target.search = view;
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", TextView.class);
        target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", TextView.class);
        target.local = Utils.findRequiredViewAsType(source, R.id.local, "field 'local'", TextView.class);
    }

    @Override
    public void unbind() {
        ResourceActivity target = this.target;
        // target is cleared first, so any later unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll1 = null;
        target.ll2 = null;
        target.ll3 = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.search = null;
        target.image = null;
        target.video = null;
        target.local = null;

        // Removing the listeners drops the target references held by the anonymous click classes.
        ll1View.setOnClickListener(null);
        ll1View = null;
        ll2View.setOnClickListener(null);
        ll2View = null;
        ll3View.setOnClickListener(null);
        ll3View = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
