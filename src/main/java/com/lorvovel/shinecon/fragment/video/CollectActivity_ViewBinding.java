/*
 * Assigns CollectActivity's seven bound view fields by resource id and sets them back to null on
 * unbind. Each lookup uses findRequiredViewAsType, which fails when the id is missing or the view
 * has the wrong type and names the field in its message.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvovel.shinecon.R;

public class CollectActivity_ViewBinding implements Unbinder{
    private CollectActivity target;

    /**
     * Searches from the window's decor view, so it must run after the activity's layout has been
     * set.
     */
    public CollectActivity_ViewBinding(CollectActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public CollectActivity_ViewBinding(CollectActivity target, View source) {
        this.target = target;
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mActivityCollectRv = Utils.findRequiredViewAsType(source, R.id.activity_collect_rv, "field 'mActivityCollectRv'", RecyclerView.class);
        target.mBtnSelTv=Utils.findRequiredViewAsType(source, R.id.btn_sel_tv, "field 'mBtnSelTv'", TextView.class);
        target.mBtnDelTv=Utils.findRequiredViewAsType(source, R.id.btn_del_tv, "field 'mBtnDelTv'", TextView.class);
        target.mOpMenu=Utils.findRequiredViewAsType(source, R.id.op_menu, "field 'mOpMenu'", LinearLayout.class);
        target.mNullLl=Utils.findRequiredViewAsType(source, R.id.null_ll, "field 'mNullLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CollectActivity target = this.target;
        // A second unbind throws because the first one cleared target; the view fields are set to
        // null only after this check.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBack = null;
        target.mTvRight = null;
        target.mActivityCollectRv = null;
        target.mBtnSelTv=null;
        target.mBtnDelTv=null;
        target.mOpMenu=null;
        target.mNullLl=null;
    }
}
