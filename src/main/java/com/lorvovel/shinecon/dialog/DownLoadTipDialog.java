/*
 * Full-screen, dimmed tip card for an app, showing its icon, title, description, popularity and
 * size, with a download button. The icon comes from stored bytes first, then a cached file, then
 * the image server. When the network is up, pressing download calls the OnClickDownLoadlisenter;
 * otherwise it shows a toast. Either way the tap closes the dialog.
 */
package com.lorvovel.shinecon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.lisenter.OnClickDownLoadlisenter;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.NetWorkUtil;

import java.io.File;

public class DownLoadTipDialog extends Dialog {

    OnClickDownLoadlisenter onClickDownLoadlisenter;

    /**
     * initView runs before the listener is stored, which works because the listener is read only
     * when download is tapped.
     */
    public DownLoadTipDialog(Context context, int themeResId, Apply apply, OnClickDownLoadlisenter lisenter) {
        super(context, themeResId);
        initView(context, apply);
        onClickDownLoadlisenter = lisenter;

    }


    private void initView(Context context, Apply apply) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View info = inflater.inflate(R.layout.layout_tip_dialog, null, false);
        TextView tvinfo = info.findViewById(R.id.content);
        // Lets a long description scroll inside the text view.
        tvinfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvinfo.setText(apply.getInfo());
        ImageView img = info.findViewById(R.id.img_logo);

        // Uses the bytes from AppUtil.readStream when there are any. Otherwise it loads the file
        // of the same name from the image cache directory, and only if that file is missing does
        // it load Constants.apiserverimgurl plus the path.
        byte[] bitmap = AppUtil.readStream(context, apply.getPicurl());
        if (bitmap != null) {
            GlideApp.with(context).load(bitmap).error(R.drawable.default_img).dontAnimate().into(img);
        } else {
            String path = ShineconApplication.getApp().getImageCachePath(getContext(), null);
            String picurl = apply.getPicurl();
            String filename = path + File.separator + picurl;
            File file = new File(filename);
            if (file.exists()) {
                GlideApp.with(getContext()).load(file).placeholder(R.drawable.default_img).error(R.drawable.default_img).centerCrop().thumbnail(0.1f).dontAnimate().into(img);
            } else {
                GlideApp.with(getContext()).load(Constants.apiserverimgurl + picurl).error(R.drawable.default_img).centerCrop().thumbnail(0.1f).dontAnimate().into(img);
            }
        }
        String name = apply.getTitle();
        TextView tvname = info.findViewById(R.id.name);
        tvname.setText(name);
        TextView typetv = info.findViewById(R.id.type);
        // The type label keeps its space but is never shown.
        typetv.setVisibility(View.INVISIBLE);
        String downnum = apply.getDownnum();
        TextView down_count = info.findViewById(R.id.down_count);
        TextView size = info.findViewById(R.id.size);
        // An empty count leaves the label as laid out; a non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(downnum)) {
            int down = Integer.parseInt(downnum);
            // Below 10000, the full count is shown between the renqi and ci strings. Otherwise d1
            // is the count in ten-thousands and d2 the next digit: for 45678, d1 = 4 and d2 = 5,
            // giving 45 followed by the wanci string.
            if (down < 10000) {
                String t = context.getString(R.string.renqi);
                down_count.setText(t + String.valueOf(down) + context.getString(R.string.ci));
            } else {
                int d1 = down / 10000;
                int d2 = down % 10000 / 1000;
                down_count.setText(d1 + "" + d2 + context.getString(R.string.wanci));
            }
        }
        String softsize = apply.getSoftsize();
        if (!TextUtils.isEmpty(softsize)) {
            // softsize is a byte count that AppUtil.bytes2kb turns into a size string; a
            // non-numeric value makes parseLong throw.
            String size2 = AppUtil.bytes2kb(Long.valueOf(Long.parseLong(softsize)));
            size.setText(size2);
        }
        setContentView(info);
        // Window flags are set after setContentView, and the background is dimmed to 70%.
        applyCompat();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.7f;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A tap on any part of the card that does not handle the click itself closes the dialog.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        info.findViewById(R.id.rl_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the button only closes the dialog.
                if (onClickDownLoadlisenter != null) {
                    if (NetWorkUtil.isNetworkConnected(view.getContext())) {
                        onClickDownLoadlisenter.downLoad();
                    } else {
                        Toast.makeText(view.getContext(), R.string.connect_to_network, Toast.LENGTH_SHORT).show();
                    }
                }
                dismiss();
            }
        });
    }

    private void applyCompat() {
        // Below API 19 the window keeps its default flags; from 19 on it goes full screen.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 19) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
