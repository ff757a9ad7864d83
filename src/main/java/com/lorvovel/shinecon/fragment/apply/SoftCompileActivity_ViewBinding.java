/*
 * Binds SoftCompileActivity's more field to the R.id.more view and routes its clicks to moreGame
 * through a debouncing listener. unbind clears both, and it may run only once.
 */
package com.lorvovel.shinecon.fragment.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class SoftCompileActivity_ViewBinding implements Unbinder {
    private SoftCompileActivity target;
    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View view2131231114;

    /**
     * Uses the window's decor view as the root that is searched for R.id.more.
     */
    public SoftCompileActivity_ViewBinding(SoftCompileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SoftCompileActivity_ViewBinding(final SoftCompileActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'moreGame'");
        target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
        view2131231114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moreGame();
            }
        });
    }

    @Override
    public void unbind() {
        SoftCompileActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.more = null;

        view2131231114.setOnClickListener(null);
        view2131231114 = null;
    }
}
