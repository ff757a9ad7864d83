/*
 * Shows a comment input dialog pinned to the bottom of the screen. Its draft text comes from the
 * host activity through DialogFragmentDataCallback, and its send button passes the EditText to a
 * SendMsgClick listener. While the dialog exists, the fragment is registered with the default
 * EventBus and takes sticky HintSettingEvent posts, which either set the input hint or, when start
 * is false, clear the input and dismiss. A TextWatcher enables send only for non-blank text, keeps
 * a length counter and caps input at 500 characters. Registration happens in onCreateDialog and is
 * undone in onDismiss, so the two must stay paired.
 */
package com.lorvovel.shinecon.fragment.community;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {
    private DialogFragmentDataCallback dataCallback;
    private InputMethodManager inputMethodManager;
    private TextView tvContentLength;
    private ImageView sendButton;
    private EditText commentEditText;
    SendMsgClick mSendMsgClick;
    Dialog mDialog;
    String mString;

    @Override
    public void onAttach(Context context) {
        // Checks the host before attaching because fillEditText later casts getActivity() to the
        // callback. A host without it fails here with a clear message instead of a
        // ClassCastException.
        if (!(getActivity() instanceof DialogFragmentDataCallback)) {
            throw new IllegalStateException("DialogFragment 所在的 activity 必须实现 DialogFragmentDataCallback 接口");
        }
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registering before the views are found means a sticky HintSettingEvent can arrive while
        // commentEditText is still null. In that case setHintText only stores mString, and the
        // check further down applies it as the hint.
        EventBus.getDefault().register(this);
        mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.view_comment_send);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        commentEditText = mDialog.findViewById(R.id.edit_text);
        tvContentLength = mDialog.findViewById(R.id.apn_tv_content_length);
        sendButton = mDialog.findViewById(R.id.send_img);
        fillEditText();
        setSoftKeyboard();
        commentEditText.addTextChangedListener(mTextWatcher);
        sendButton.setOnClickListener(this);
        if (mString != null && !mString.isEmpty()) {
            commentEditText.setHint(mString);
        }
        return mDialog;
    }

    /**
     * 回填EditText内容
     */
    private void fillEditText() {
        dataCallback = (DialogFragmentDataCallback) getActivity();
        commentEditText.setText(dataCallback.getCommentText());
        // Puts the cursor after the restored text. An empty or blank draft starts with send
        // disabled and greyed.
        commentEditText.setSelection(dataCallback.getCommentText().length());
        // The counter shows the draft length followed by the content_length_twohundred text; for
        // example, a 12-character draft shows 12 and then that text.
        tvContentLength.setText(dataCallback.getCommentText().length()
                + getString(R.string.content_length_twohundred));
        if (TextUtils.isEmpty(dataCallback.getCommentText().toString().trim())) {
            sendButton.setEnabled(false);
            sendButton.setColorFilter(
                    ContextCompat.getColor(getActivity(), R.color.iconCover));
        }
    }

    /**
     * 弹出Dialog的软键盘
     */
    private void setSoftKeyboard() {
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        // 自动弹出键盘
        commentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    if (inputMethodManager.showSoftInput(commentEditText, 0)) {
                        commentEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * 接收软键盘输入的字符
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart; //光标开始位置
        private int editEnd; //光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank or whitespace-only text disables send and greys it out; setClickable is called
            // only in the enabled branch.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                sendButton.setEnabled(true);
                sendButton.setClickable(true);
                sendButton.setColorFilter(ShineconApplication.getApp().getResources().getColor(R.color.colorAccent));
            } else {
                sendButton.setEnabled(false);
                sendButton.setColorFilter(ShineconApplication.getApp().getResources().getColor(R.color.iconCover));
            }
            editStart = commentEditText.getSelectionStart();
            editEnd = commentEditText.getSelectionEnd();
            int length = s.toString().length();
            // Worked case: 503 characters with the cursor at the end (editEnd 503) deletes the
            // range 500 to 503, dropping the three characters before the cursor. With the cursor
            // at 10, it deletes 7 to 10 instead.
            int maxLength = 500;
            if (length > maxLength) {
                ToastUtil.toastShortShow(getActivity(),getString(R.string.group_notice_edit_limit_tip_one));
                s.delete(editEnd - (length - maxLength), editEnd);
                // The delete and this setText both re-enter afterTextChanged, which then sees 500
                // characters and updates the counter through the last branch. The cursor is then
                // moved to the end.
                commentEditText.setText(s.toString());
                commentEditText.setSelection(s.toString().length());
            } else if (length <= 0) {
                tvContentLength.setText("0"
                        + getString(R.string.content_length_twohundred));
            } else {
                tvContentLength.setText(length
                        + getString(R.string.content_length_twohundred));
            }
        }


    };

    /**
     * 点击发送事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_img:
                // The dialog neither reads nor clears the text itself; the listener receives the
                // EditText to do that.
                if (mSendMsgClick != null) {
                    mSendMsgClick.onSendMsgClick(commentEditText);
                }
                break;
            default:
                break;
        }
    }

    //    点击发送实现接口
    public void setOnSendMsgClick(SendMsgClick sendMsgClick) {
        mSendMsgClick = sendMsgClick;
    }

    interface SendMsgClick {
        void onSendMsgClick(EditText editText);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops the stored hint so it is not kept past this showing, and stops listening.
        mString="";
        EventBus.getDefault().unregister(this);
        super.onDismiss(dialog);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Because the subscription is sticky, an event posted before the dialog opened is still
     * delivered on register. With start false and the input present, this empties the hint and the
     * text and closes the dialog, and onDismiss then unregisters.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setHintText(HintSettingEvent event) {
        mString = event.mString;
        if (event.start) {
            if (commentEditText != null && mDialog != null) {
                commentEditText.setHint(event.mString);
            }
        } else {
            if (commentEditText != null) {
                commentEditText.setHint("");
                commentEditText.setText("");
                dismiss();
            }
        }
    }
}
