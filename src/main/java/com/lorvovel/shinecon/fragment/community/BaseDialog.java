/*
 * Dialog base that keeps its Context in a protected field for subclasses, and uses the
 * PromptDialog style when no theme is given.
 */
package com.lorvovel.shinecon.fragment.community;

import android.app.Dialog;
import android.content.Context;

import com.lorvovel.shinecon.R;

public  class BaseDialog extends Dialog {
    protected Context context;
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BaseDialog(Context context) {
        super(context, R.style.PromptDialog);
        this.context = context;
    }
}
