/*
 * Shows one image resource, passed as the parcelable "data" extra, with its title, info, praise
 * count and a large image that Glide loads from the server prefix plus picurlmax. Network work is
 * done in two steps. getTime(code) asks for a timestamp, and the reply arrives in onTaskResult
 * under the same code. Code 1 then posts a signed praise request, answered as code 2. Code 5 posts
 * a signed detail request, answered as code 4, and is used when no server prefix was passed.
 * Praise is allowed once per day, tracked through ResourceDao, and the resource and home buttons
 * send broadcasts to ResourceActivity.
 */
package com.lorvovel.shinecon.ui.resource;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ResourceDao;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.entity.resource.Praise;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceBigImageActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.praise)
    TextView praise;
    @BindView(R.id.mid_image)
    ImageView midImage;

    String server;
    ImageResource imageResource;

    public ResourceBigImageActivity() {
        super(R.layout.activity_resource_image_all);
    }

    @Override
    public void initView() {
        imageResource=getIntent().getParcelableExtra("data");
        server=getIntent().getStringExtra("server");
        // With no server prefix, request code 5 starts a fetch of the full record, and its code 4
        // reply reloads the views using the record's own picurlprefix.
        if (TextUtils.isEmpty(server)) {
            getTime(5);
        }
        new StatisticsUtil().postBaseActivity(this,"openimgcount",imageResource.getId());
        GlideApp.with(this).asGif().load(R.mipmap.click_insert)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(midImage);
        GlideApp.with(this).load(server+imageResource.getPicurlmax()).placeholder(R.mipmap.defaul_big_icon).error(R.mipmap.defaul_big_icon).into(image);
        name.setText(imageResource.getTitle());
        info.setText(imageResource.getInfo());
        // An empty or "0" count shows the generic praise label instead of a number.
        if (TextUtils.isEmpty(imageResource.getPraisenum())||TextUtils.equals(imageResource.getPraisenum(),"0")) {
            praise.setText(R.string.praise);
        } else {
            praise.setText(imageResource.getPraisenum());
        }
        // If the local database says this resource was praised today, the praised icon is shown at
        // once.
        if (ResourceDao.getInstance(this).hasTodayPraise(imageResource.getId())) {
            setZanged();
        }
    }

    private void setZanged() {
        Drawable right = ContextCompat.getDrawable(this, R.mipmap.zanged);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size; the icon goes in the top slot.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        praise.setCompoundDrawables(null, right,null, null);
    }

    @OnClick(R.id.close)
    void close() {
        // Hides only the info panel; the activity stays open.
        rlInfo.setVisibility(View.GONE);
    }

    @OnClick(R.id.insert)
    void clickImage() {
        new StatisticsUtil().postBaseActivity(this,"playimgcount",imageResource.getId());
        Intent intent=new Intent(this,VrWebViewActivity.class);
        intent.putExtra("url",imageResource.getWeburl());
        // Passes the string resource id, an int, as the "title" extra.
        intent.putExtra("title",R.string.image);
        startActivity(intent);
    }

    @OnClick(R.id.praise)
    void praise() {
        // Allowed once per day; the tap only fetches a timestamp under code 1, and the praise
        // itself is posted in onTaskResult.
        if (!ResourceDao.getInstance(this).hasTodayPraise(imageResource.getId()))
        getTime(1);
    }


    @OnClick(R.id.resurce)
    void goToResource() {
        // ResourceActivity's receiver switches to its image tab, and finishing here brings that
        // screen back.
        sendBroadcast(new Intent(ResourceActivity.COMEBACK));
        finish();
    }

    @OnClick(R.id.home)
    void goToHome() {
        // FINISH closes ResourceActivity as well, so both screens are left.
        sendBroadcast(new Intent(ResourceActivity.FINISH));
        finish();
    }

    @OnClick(R.id.search)
    void search() {
        Intent intent=new Intent(this,SearchImageActivity.class);
        intent.putExtra("searchType",2);
        startActivity(intent);
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Codes 1 and 5 share the timestamp parsing; status "1" means success, and anything else
        // shows net_error.
        switch (resultData.getRequestCode()) {
            case 1:
            case 5:
                BaseModel<TimesTamp> baseModel = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
                if (TextUtils.equals(baseModel.getStatus(),"1")) {
                    String timestamp = baseModel.getEntity().getTimestamp();
                    if (resultData.getRequestCode()==1) {
                        // The signature covers act, id and timestamp, in that order; m and appid
                        // are sent unsigned. For id "12" the list is [panoimglistpraise, 12,
                        // timestamp].
                        HashMap<String, String> map = new HashMap<>();
                        map.put("m", "panoimglistapi");
                        map.put("act", "panoimglistpraise");
                        map.put("appid", SoUtil.getAppId());
                        map.put("id", imageResource.getId());
                        List<String> list = new ArrayList<>();
                        list.add(map.get("act"));
                        list.add(map.get("id"));
                        list.add(timestamp);
                        String sign = StringSortSignUtil.sign(list);
                        map.put("signature", sign);
                        map.put("timestamp", timestamp);
                        Log.i("sign", sign);
                        postMap (2, map);
                    } else if (resultData.getRequestCode()==5) {
                        // Same signing pattern for the detail request, over act, objid and
                        // timestamp.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("act", "panoimgmemo");
                        map.put("objid", imageResource.getId());
                        map.put("m", "panoimgmemoapi");
                        List<String> signParams = new ArrayList<>();
                        signParams.add(map.get("act"));
                        signParams.add(map.get("objid"));
                        signParams.add(timestamp);
                        String sign = StringSortSignUtil.sign(signParams);
                        map.put("signature", sign);
                        map.put("timestamp", timestamp);
                        postMap(4, map, true);
                    }
                } else {
                    tip(R.string.net_error);
                }
                break;
            case 2:
                // On success the label, the stored resource, the icon and the local database count
                // are all updated with the returned praisenum.
                BaseModel<Praise> baseModel1 = JsonUtil.fromJson(resultData.getResult(), Praise.class);
                String status = baseModel1.getStatus();
                String msg = baseModel1.getMsg();
                if (TextUtils.equals(status, "1")) {
                    MobclickAgent.onEvent(this,"dianz1");
                    Praise entity=baseModel1.getEntity();
                    praise.setText(entity.getPraisenum());
                    imageResource.setPraisenum(entity.getPraisenum());
                    setZanged();
                    ResourceDao.getInstance(this).updatePraiseNum(imageResource.getId(),entity.getPraisenum());
                    new StatisticsUtil().postBaseActivity(this, "imagepraise");
                } else if (TextUtils.equals(msg, "40003")) {
                    tip(R.string.sign_timeout1);
                } else if (TextUtils.equals(msg, "40001")) {
                    tip(R.string.sign_error1);
                } else {
                    tip(R.string.net_error);
                }
                break;
            case 4:
                BaseModel<ImageResource> baseModel2 = JsonUtil.fromJson(resultData.getResult(), ImageResource.class);
                // A reply with a missing entity counts as a failure, and the data from the intent
                // is kept.
                if (!TextUtils.equals(baseModel2.getStatus(),"1")||baseModel2.getEntity()==null) {
                    tip(R.string.net_error);
                    break;
                }
                // Replaces the resource from the intent, so later praise, insert and statistics
                // calls use the fetched id and weburl.
                imageResource=baseModel2.getEntity();
                GlideApp.with(this).asGif().load(R.mipmap.click_insert)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(midImage);
                // Uses the record's own picurlprefix in place of the server extra.
                GlideApp.with(this).load(imageResource.getPicurlprefix()+imageResource.getPicurlmax()).placeholder(R.mipmap.defaul_big_icon).error(R.mipmap.defaul_big_icon).into(image);
                name.setText(imageResource.getTitle());
                info.setText(imageResource.getInfo());
                if (TextUtils.isEmpty(imageResource.getPraisenum())||TextUtils.equals(imageResource.getPraisenum(),"0")) {
                    praise.setText(R.string.praise);
                } else {
                    praise.setText(imageResource.getPraisenum());
                }
                break;
        }
    }
}
