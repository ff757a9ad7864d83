/*
 * Builds a loading dialog from a fixed layout that, by default, does not close when the user
 * touches outside it.
 */
package com.lorvovel.shinecon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvovel.shinecon.R;

/**
 * Summary 加载加载中dialog
 */

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_laoding,null,false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Lets callers override the constructor's default, so a touch outside the dialog can close it.
     */
    public void canCancelOutside(boolean flag){
        setCanceledOnTouchOutside(flag);
    }


}
