/*
 * Binds the refresh layout, list view and error stub of PopularFragment from a source view by
 * resource id, failing if any is missing. The fragment's initView dereferences these fields, so
 * binding must happen before it runs.
 */
package com.lorvovel.shinecon.fragment.community;

import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorvovel.shinecon.R;

public class PopularFragment_ViewBinding implements Unbinder {
    private PopularFragment target;

    public PopularFragment_ViewBinding(PopularFragment target, View source) {
        this.target = target;

        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", PullRefreshLayout.class);
        target.mSquareLv = Utils.findRequiredViewAsType(source, R.id.popular_lv, "field 'mSquareLv'", ListView.class);
        target.mStubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'mStubError'", ViewStubCompat.class);
    }

    @Override
    public void unbind() {
        PopularFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view fields are nulled so the fragment no longer holds its views after unbinding.
        target.mRefresh = null;
        target.mSquareLv = null;
        target.mStubError = null;
    }
}
