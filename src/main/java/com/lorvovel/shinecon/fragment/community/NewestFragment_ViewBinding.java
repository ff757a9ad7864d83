/*
 * Connects NewestFragment's refresh layout, list and error stub to views found by id under the
 * given root, each one required and checked against its expected class. unbind sets the three
 * fields to null and drops the fragment reference.
 */
package com.lorvovel.shinecon.fragment.community;

import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorvovel.shinecon.R;

public class NewestFragment_ViewBinding implements Unbinder {
    private NewestFragment target;

    public NewestFragment_ViewBinding(NewestFragment target, View source) {
        this.target = target;

        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", PullRefreshLayout.class);
        target.mSquareLv = Utils.findRequiredViewAsType(source, R.id.newes_lv, "field 'mSquareLv'", ListView.class);
        target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
    }

    @Override
    public void unbind() {
        NewestFragment target = this.target;
        // target is set to null right after this check, so a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefresh = null;
        target.mSquareLv = null;
        target.mStubError = null;
    }
}
