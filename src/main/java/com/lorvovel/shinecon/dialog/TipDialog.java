/*
 * Builds a dimmed message dialog with a title, content text and up to two buttons. The left button
 * starts hidden and appears through setLeftBtn or showLeftBtn. The right button only closes the
 * dialog until setRightBtn gives it another listener. All setters write directly into the views
 * found in initView.
 */
package com.lorvovel.shinecon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvovel.shinecon.R;

public class TipDialog extends Dialog {

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    TextView title;
    TextView content;
    TextView btnright;
    TextView btnleft;

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null, false);
        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
        btnright = (TextView) view.findViewById(R.id.btnright);
        btnleft = (TextView) view.findViewById(R.id.btnleft);
        // Hidden by default, so a single right button is the starting layout.
        showLeftBtn(false);
        btnright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps dismiss from running when the dialog is not on screen.
                if (isShowing()){
                    dismiss();
                }
            }
        });
        setContentView(view);
        // dimAmount 0.5 sets the darkening of the window behind to half strength. The
        // FLAG_DIM_BEHIND added below is what turns dimming on, so both steps are needed.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.dimAmount=0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//dialog会变暗
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    public void setContent(String s) {
        content.setText(s);
    }

    /**
     * A null listener keeps the click listener set earlier. A non-null one replaces it, since a
     * view holds only one click listener.
     */
    public void setLeftBtn(String btnText, View.OnClickListener onClickListener) {
        btnleft.setText(btnText);
        btnleft.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            btnleft.setOnClickListener(onClickListener);
        }
    }

    /**
     * A non-null listener replaces the default dismiss handler, so that listener must close the
     * dialog itself if the dialog should close. Passing null keeps the default.
     */
    public void setRightBtn(String btnText, View.OnClickListener onClickListener) {
        btnright.setText(btnText);
        btnright.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            btnright.setOnClickListener(onClickListener);
        }
    }

    public void showLeftBtn(boolean flag) {
        if (flag) {
            btnleft.setVisibility(View.VISIBLE);
        } else {
            btnleft.setVisibility(View.GONE);
        }
    }


    public void showRightBtn(boolean flag) {
        if (flag) {
            btnright.setVisibility(View.VISIBLE);
        } else {
            btnright.setVisibility(View.GONE);
        }
    }



}
