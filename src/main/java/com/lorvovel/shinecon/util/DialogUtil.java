package com.lorvovel.shinecon.util;

import android.content.Context;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.dialog.LoadingDialog;

public class DialogUtil {
    /**
     * Each call creates a new dialog, and the caller must show and dismiss it.
     */
    public static LoadingDialog getLoadingDialog(Context context){
        return new LoadingDialog(context, R.style.loadingDialog);
    }
}
