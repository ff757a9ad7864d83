/*
 * Base for dialogs themed with the DownLoadTipDialog style: the layout constructor inflates a
 * layout, passes its root to the subclass's initView, then sets it as content.
 */
package com.lorvovel.shinecon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvovel.shinecon.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int view) {
        this(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View info = inflater.inflate(view, null, false);
        // Runs inside the superclass constructor, so subclass fields assigned after super(...) are
        // still unset here.
        initView(info);
        setContentView(info);
    }

    public BaseDialog(Context context) {
        super(context, R.style.DownLoadTipDialog);
    }
    abstract void initView(View view);

}
