/*
 * Inflates fragment_attention through the BaseFragment constructor. Its view setup and the error
 * view's refresh callback have empty bodies, so it shows only that layout.
 */
package com.lorvovel.shinecon.fragment.community;

import android.view.View;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.widget.NetErrorView;

public class AttentionFragment extends BaseFragment implements
        NetErrorView.NetErrorViewLisenter {

    public AttentionFragment() {
        // Required empty public constructor
        super(R.layout.fragment_attention);
    }

    @Override
    protected void initView(View view) {
    }


    @Override
    public void netErrorViewRefresh() {

    }
}
