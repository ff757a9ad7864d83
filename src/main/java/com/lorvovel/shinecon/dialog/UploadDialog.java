/*
 * Asks whether to upload records and then shows upload progress. The no-update button and the
 * background button both just close the dialog. The upload button does nothing until
 * setOnClickUpload gives it a listener. setLoading swaps the two choice buttons for the background
 * button, and setText writes the progress text.
 */
package com.lorvovel.shinecon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvovel.shinecon.R;

/**
 * Summary 上传记录
 */

public class UploadDialog extends Dialog {

    Button noupdate;
    Button upload;

    public UploadDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    TextView progres;
    Button backgroud;

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.uploaddialog_layout, null, false);
        noupdate = (Button) view.findViewById(R.id.noupdate);
        upload = (Button) view.findViewById(R.id.upload);
        progres = (TextView) view.findViewById(R.id.progres);
        backgroud = (Button) view.findViewById(R.id.backgroud);
        noupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(view);
        backgroud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Writes any text into the progres view. The caller formats it.
     */
    public void setText(String text) {
        progres.setText(text);
    }

    public void setLoading() {
        // INVISIBLE rather than GONE keeps the space of both buttons, so the layout does not shift
        // when the background button appears.
        noupdate.setVisibility(View.INVISIBLE);
        upload.setVisibility(View.INVISIBLE);
        backgroud.setVisibility(View.VISIBLE);
    }

    public void setOnClickUpload(View.OnClickListener onClickUpload) {
        upload.setOnClickListener(onClickUpload);
    }
}
