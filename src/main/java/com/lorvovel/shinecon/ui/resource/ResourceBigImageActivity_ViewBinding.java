/*
 * A Butter Knife binder for ResourceBigImageActivity. It assigns six view fields, then attaches
 * debounced click listeners that call praise, close, clickImage, goToResource, goToHome and
 * search. Only praise is both a field and a click target; the other five ids are bound just for
 * their listeners. unbind nulls the fields, detaches every listener and throws if called a second
 * time.
 */
package com.lorvovel.shinecon.ui.resource;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class ResourceBigImageActivity_ViewBinding implements Unbinder {
    private ResourceBigImageActivity target;

    private View praiseView;
    private View closeView;
    private View insertView;
    private View resurceView;
    private View homeView;
    private View searchView;

    public ResourceBigImageActivity_ViewBinding(ResourceBigImageActivity target) {
        // Looks the views up in the window's decor view, so the activity's layout must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ResourceBigImageActivity_ViewBinding(final ResourceBigImageActivity target, View source) {
        this.target = target;

        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
        // Praise is looked up as a plain view for the listener, then cast to TextView for the
        // field.
        view = Utils.findRequiredView(source, R.id.praise, "field 'praise' and method 'praise'");
        target.praise = Utils.castView(view, R.id.praise, "field 'praise'", TextView.class);
        praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.praise();
            }
        });
        target.midImage = Utils.findRequiredViewAsType(source, R.id.mid_image, "field 'midImage'", ImageView.class);
        // The activity gets no field for this view; closeView is the only reference to it, kept so
        // unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.insert, "method 'clickImage'");
        insertView = view;
        // The insert tap opens the VR web view with the resource's weburl.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.resurce, "method 'goToResource'");
        resurceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToResource();
            }
        });
        view = Utils.findRequiredView(source, R.id.home, "method 'goToHome'");
        homeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'search'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
    }

    @Override
    public void unbind() {
        ResourceBigImageActivity target = this.target;
        // target is cleared first, so any later unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.info = null;
        target.rlInfo = null;
        target.praise = null;
        target.midImage = null;

        // Detaching the listeners releases the target references held by the anonymous click
        // classes.
        praiseView.setOnClickListener(null);
        praiseView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        insertView.setOnClickListener(null);
        insertView = null;
        resurceView.setOnClickListener(null);
        resurceView = null;
        homeView.setOnClickListener(null);
        homeView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
