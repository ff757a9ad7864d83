/*
 * Owns the list and adapter for app rows, and its convert binds each Apply: title, tag, icons
 * built from imgeServer plus a relative path, size, download count, score, an attention icon and a
 * download button. The button's state comes first from AppUtil.getStatus and is then overridden by
 * downkg with live progress or connect text. Clicks on the attention and download areas go to the
 * listeners the activity sets. imgeServer prefixes every image URL, so it must be set before rows
 * bind.
 */
package com.lorvovel.shinecon.ui.apply;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.BlueDevice;
import com.lorvovel.shinecon.lisenter.OnItemClickLisenter;
import com.lorvovel.shinecon.lisenter.OnPraiseClickLinsenter;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.lorvovel.shinecon.util.GlideApp;

import java.util.ArrayList;

public class ApplyManager extends BaseRecyclerViewManager {
    String imgeServer;
    String downLoadPath;
    OnPraiseClickLinsenter onPraiseClickLinsenter;
    OnItemClickLisenter.AppHandleLisenter appHandleLisenter;

    public ApplyManager(Activity context) {
        super(context);
        downLoadPath = ShineconApplication.getApp().getCachePath();
        // With no item animator, the frequent notifyItemChanged calls from download progress
        // redraw a row in place instead of running the change animation.
        getRecyclerView().setItemAnimator(null);
    }

    public void setOnPraiseClickLinsenter(OnPraiseClickLinsenter onPraiseClickLinsenter) {
        this.onPraiseClickLinsenter = onPraiseClickLinsenter;
    }
    public void setAppHandleLisenter(OnItemClickLisenter.AppHandleLisenter appHandleLisenter) {
        this.appHandleLisenter = appHandleLisenter;
    }
    public void setImgeServer(String imgeServer) {
        this.imgeServer = imgeServer;
    }


    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<Apply, BaseViewHolder>(R.layout.item_app, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Apply item) {
                helper.setText(R.id.name, item.getTitle());
                helper.setText(R.id.info, item.getInfo());
                TextView mark = (TextView) helper.getView(R.id.mark);
                // mutate gives this view its own drawable state, so setting the stroke does not
                // change other rows sharing the background.
                GradientDrawable gradientDrawable = (GradientDrawable) mark.getBackground().mutate();
                if (TextUtils.isEmpty(item.getTagname())) {
                    mark.setVisibility(View.GONE);
                } else {
                    mark.setVisibility(View.VISIBLE);
                    mark.setText(item.getTagname());
                    // When a tag is present, incocolor must be a string Color.parseColor accepts,
                    // such as #RRGGBB.
                    gradientDrawable.setStroke(1, Color.parseColor(item.getIncocolor()));
                    mark.setTextColor(Color.parseColor(item.getIncocolor()));
                }
                ImageView imageView = (ImageView) helper.getView(R.id.image);
                // Images skip Glide's memory cache; the placeholder and error image are the same
                // default icon.
                GlideApp.with(imageView.getContext()).load(imgeServer + item.getPicurl()).placeholder(R.mipmap.defaul_list_icon).error(R.mipmap.defaul_list_icon).skipMemoryCache(true).into(imageView);
                BlueDevice blueDevice = item.getBluelist();
                ImageView deviceImg = (ImageView) helper.getView(R.id.device_img);
                if (blueDevice != null) {
                    deviceImg.setVisibility(View.VISIBLE);
                    GlideApp.with(imageView.getContext()).load(imgeServer + blueDevice.getBlueimg()).skipMemoryCache(true).into(deviceImg);
                } else {
                    deviceImg.setVisibility(View.GONE);
                }
                TextView size = (TextView) helper.getView(R.id.size);
                if (!TextUtils.isEmpty(item.getServerSoftSize()))
                    size.setText(AppUtil.bytes2kb(Long.valueOf(Long.parseLong(item.getServerSoftSize()))));
                TextView downCount = (TextView) helper.getView(R.id.down_count);
                String downcount = item.getDownnum();
                if (!TextUtils.isEmpty(downcount)) {
                    int count = Integer.parseInt(downcount);
                    // Counts from 10000 up are shown in units of ten thousand with one truncated
                    // decimal: 12345 gives 12345/10000 = 1 and 12345%10000/1000 = 2, so "1.2";
                    // 19999 gives "1.9".
                    if (count < 10000)
                        downCount.setText(String.valueOf(count) + context.getString(R.string.persondownload));
                    else {
                        downCount.setText(count / 10000 + "." + count % 10000 / 1000 + context.getString(R.string.wan) + context.getString(R.string.persondownload));
                    }
                }
                String score = item.getGradenum();
                if (!TextUtils.isEmpty(score))
                    helper.setText(R.id.score, score + context.getString(R.string.score));
                helper.setImageResource(R.id.attention, TextUtils.equals(item.getAttention(), "1") ? R.mipmap.attentioned : R.mipmap.unattention);
                helper.getView(R.id.attention).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener fires only for rows not yet praised, so a tap on a row with
                        // attention "1" does nothing.
                        if (onPraiseClickLinsenter != null && (TextUtils.isEmpty(item.getAttention()) || TextUtils.equals(item.getAttention(), "0")))
                            onPraiseClickLinsenter.clickPraise(item);
                    }
                });
                ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progres);
                TextView download = (TextView) helper.getView(R.id.download);
                helper.getView(R.id.fl_download).setOnClickListener(new OnItemClickLisenter(item, context, appHandleLisenter));
                // Rows are recycled, so the bar, text color and frame are reset on every bind
                // before the status picks its own.
                progressBar.setProgress(0);
                int downloadType = AppUtil.getStatus(context, item, downLoadPath);
                progressBar.setVisibility(View.VISIBLE);
                download.setTextColor(ContextCompat.getColor(context, R.color.color_codecoclor));
                download.setBackgroundResource(R.drawable.green_farme);
                // Case 0 shows open and forces downkg to "0", so the progress text below never
                // covers it; case 1 shows install; case 2 shows continue with a fraction when a
                // partial size is stored, or download; case 3 shows download.
                switch (downloadType) {
                    case 0:
                        download.setText(R.string.open);
                        progressBar.setProgress(0);
                        item.setDownkg("0");
                        download.setTextColor(ContextCompat.getColor(context, R.color.color_progressbar));
                        download.setBackgroundResource(R.drawable.yellow_farme);
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        download.setText(R.string.install);
                        download.setTextColor(ContextCompat.getColor(context, R.color.color_progressbar));
                        download.setBackgroundResource(R.drawable.yellow_farme);
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        String downshift = item.getSoftDownsize();
                        if (!TextUtils.isEmpty(downshift)) {
                            // The fraction is downloaded size over softsize in percent, for
                            // example 300 of 1200 gives 25, and it is used only when no progress
                            // string is stored.
                            int shift = (int) (Long.parseLong(downshift) * 100 / Long.parseLong(item.getSoftsize()));
                            String pro = item.getProgress();
                            if (TextUtils.isEmpty(pro))
                                progressBar.setProgress(shift);
                            else
                                progressBar.setProgress((int) Float.parseFloat(pro));
                            download.setText(R.string.continus);
                        } else
                            download.setText(R.string.download);
                        break;
                    case 3:
                        download.setText(R.string.download);
                        break;
                }
                // While downloading, the stored progress replaces the status text with a
                // percentage, and 100 shows install. A fractional progress is cut to whole
                // percent, as in the parse above.
                if (TextUtils.equals(item.getDownkg(), "1")) {
                    // Status 3 keeps the download text even while downkg is "1"; otherwise the
                    // progress string becomes the bar value and a percentage, and 100 turns into
                    // install.
                    if (downloadType != 3) {
                        String progress = item.getProgress();
                        if (!TextUtils.isEmpty(progress)) {
                            int prosint = (int) Float.parseFloat(progress);
                            progressBar.setProgress(prosint);
                            download.setText(prosint + "%");
                            if (prosint == 100) {
                                download.setText(R.string.install);
                            }
                        }
                    }
                } else if (TextUtils.equals(item.getDownkg(), "2")) {
                    // Downkg "2" is set by the prepare broadcast and shows connect until progress
                    // arrives.
                    download.setText(R.string.connect);
                    Log.i("connect", "1111");
                }
            }
        };
    }
}
