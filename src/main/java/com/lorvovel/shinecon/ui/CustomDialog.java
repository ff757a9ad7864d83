/*
 * The setters store the title, message, button texts and listeners in fields, and onCreate copies
 * them into the views of dialog_custom. They must therefore be called before the dialog is first
 * shown; later calls do not reach views that already exist. A null cancel or confirm text leaves
 * the layout's default label.
 */
package com.lorvovel.shinecon.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.shinecon.R;

/**
 * 带标题、可滚动内容和取消/确认两个按钮的对话框。点击按钮先回调监听，再关闭对话框。
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title, tv_message, bt_cancel, bt_confirm;

    /**
     * Null until set; a null title or message shows as empty text.
     */
    private String title, message, cancel, confirm;

    private IOnCancelListener cancelListener;
    private IOnConfirmListener confirmListener;

    public CustomDialog(Context context) {
        super(context, R.style.DownLoadTipDialog);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument stores the text for tv_title
     * instead of setting the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancel(String cancel, IOnCancelListener listener) {
        this.cancel = cancel;
        this.cancelListener = listener;
    }

    public void setConfirm(String confirm, IOnConfirmListener listener) {
        this.confirm = confirm;
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        bt_cancel = (TextView) findViewById(R.id.bt_cancel);
        bt_confirm = (TextView) findViewById(R.id.bt_confirm);
        // Lets a message taller than its view scroll by touch.
        tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_title.setText(title);
        tv_message.setText(message);
        if (cancel != null) {
            bt_cancel.setText(cancel);
        }
        if (confirm != null) {
            bt_confirm.setText(confirm);
        }
        bt_cancel.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the stored button views; a click from any other view only
        // dismisses.
        if (v == bt_cancel) {
            if (cancelListener != null) {
                cancelListener.onCancel(this);
            }
        } else if (v == bt_confirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm(this);
            }
        }
        // Runs for every click, after the listener returns, so listeners receive a dialog that is
        // still showing.
        dismiss();
    }

    public interface IOnCancelListener {
        void onCancel(CustomDialog dialog);
    }

    public interface IOnConfirmListener {
        void onConfirm(CustomDialog dialog);
    }
}
