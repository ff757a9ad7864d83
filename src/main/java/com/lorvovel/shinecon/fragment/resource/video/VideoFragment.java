/*
 * Shows a paged list of panoramic videos from the server and caches each item through ResourceDao.
 * Each page takes two requests: getTime(1) returns a timestamp to onTaskResult under code 1, which
 * signs and posts the list request under code 2. The code 2 response fills the VideoManager
 * adapter and drives its load-more state. The shared page field is raised by load-more and lowered
 * again when a later page fails. A tap asks for storage permission and then opens either the 360
 * player or a web view.
 */
package com.lorvovel.shinecon.fragment.resource.video;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ResourceDao;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.entity.resource.ImageSource;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.MD360Player2Activity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,NetErrorView.NetErrorViewLisenter{

    public VideoFragment(){
        super(R.layout.fragment_resouce);
    }
    VideoManager videoManager;
    /**
     * One-based number of the page being requested. onLoadMoreRequested raises it before the
     * request is made, and onNetWorkError rolls it back.
     */
    int page=1;
    public static final String UPDATEVIDEOPRAISENUM="updatevideoprisenum";
    /**
     * Holds the last item tapped, set inside the permission-granted callback.
     */
    ImageResource imageResource;
    NetErrorView errorView;
    ViewStubCompat stub_no_data;
    ViewStubCompat viewStub;

    @Override
    protected void initView(View view) {
        MobclickAgent.onEvent(getContext(),"video");
        stub_no_data= view.findViewById(R.id.stub_no_data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager must exist before any request, because the code 1 handler reads its adapter
        // to pick the last postProcess argument.
        videoManager=new VideoManager(this);
        videoManager.setOnItemClick(this);
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            // When offline, the error stub is inflated and given the refresh listener. The
            // net_error flag is saved so that a later refresh reports a network_error event.
            viewStub = (ViewStubCompat) view.findViewById(R.id.stub_error);
            errorView = (NetErrorView) viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);
            errorView.setNetErrorViewLisenter(this);
            SPUtil.saveboolean("net_error",true);
        }

    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        if (resultData.getRequestCode() == 1) {
            BaseModel model = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            if (TextUtils.equals(model.getStatus(), "1")) {
                TimesTamp timesTamp = (TimesTamp) model.getEntity();
                String timestamp = timesTamp.getTimestamp();
                // The signature is built over the action name, page and timestamp in that order.
                // The same three values are also sent as act, page and timestamp.
                List<String> paramList = new ArrayList<>();
                paramList.add("panovieolist");
                paramList.add(String.valueOf(page));
                paramList.add(timestamp);
                String signature = StringSortSignUtil.sign(paramList);
                HashMap<String,String> params=new HashMap<>();
                params.put("act", "panovieolist");
                params.put("page",String.valueOf(page));
                params.put("appid", SoUtil.getAppId());
                params.put("signature", signature);
                params.put("timestamp", timestamp);
                params.put("m","panovieolistapi");

                // Posts the list request under code 2. The last argument is true only while the
                // adapter holds no items.
                postProcess(2, "api/play/panovideolist",params, videoManager.getAdapter().getData().size()<=0?true:false);
            } else {
                tip(R.string.net_error);
            }
        } else if (resultData.getRequestCode() == 2) {
            try {
                JSONObject jsonObject=new JSONObject(resultData.getResult());
                String ret=jsonObject.getString("ret");
                // Only a ret of "0" is handled, and any other value leaves the list unchanged. A
                // missing "ret" or "data" key throws JSONException, which is only printed.
                if("0".equals(ret)){
                    JSONObject dataObject=  jsonObject.getJSONObject("data");
                    String data=dataObject.toString();
                    Gson gson=new Gson();
                    ImageSource imageSource=gson.fromJson(data,ImageSource.class);
                    // The prefix is stored before addList, because the adapter builds each image
                    // URL as this prefix plus the item's picurl.
                    videoManager.setImageServer(imageSource.getPicurlprefix());
                    // Load-more paging applies only when there is more than one page. With sumpage
                    // 3, page 1 attaches the load-more view, page 2 completes it, and page 3
                    // completes it and then ends load-more, since 3 <= 3.
                    if(imageSource.getSumpage()>1) {
                        if (page==1){
                            videoManager.addLoadMoreView(this);
                        }else {
                            videoManager.loadMoreComplete();
                        }
                        if(imageSource.getSumpage()<=imageSource.getPage()){
                            videoManager.getAdapter().loadMoreEnd(true);
                        }
                    }

                    // The no-data stub is inflated only when the first page comes back empty.
                    if(page==1&&imageSource.getEntitylist().size()==0){
                       stub_no_data.inflate();
                    }
                    videoManager.addList(imageSource.getEntitylist());
                    for(int i=0;i<imageSource.getEntitylist().size();i++){
                        ImageResource r=(ImageResource) imageSource.getEntitylist().get(i);
                        // Each item is marked with isImage "1" and given the prefix before it is
                        // written, through replace, to ResourceDao.
                        r.setIsImage("1");
                        r.setServerUrl(imageSource.getPicurlprefix());
                        ResourceDao.getInstance(getContext()).replace(r);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A new page starts again from a fresh timestamp through request code 1.
        page++;
        getTime(1);
    }

    @Override
    public void onNetWorkError(int requstCode) {
        super.onNetWorkError(requstCode);
        // Only a failed list request on a later page is rolled back, so the retry asks for the
        // same page. A failure on page 1 leaves page unchanged.
        if(requstCode==2){
            if(page>1){
                page--;
                videoManager.getAdapter().loadMoreFail();
            }
        }
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {

        requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
                // The item is looked up when permission is granted, using the position captured at
                // the time of the tap.
                imageResource= (ImageResource) adapter.getData().get(position);
                StatisticsUtil statisticsUtil=new StatisticsUtil();
                statisticsUtil.postBaseFragment(VideoFragment.this,"playvieocount",imageResource.getId());
                String palyer=imageResource.getIfplayer();
                // When ifplayer is "1", the native 360 player plays weburl, but only if weburl is
                // non-empty. Any other value opens weburl in VrWebViewActivity.
                if(!TextUtils.isEmpty(palyer)&&TextUtils.equals(palyer,"1")) {
                    String path=imageResource.getWeburl();
                    if(!TextUtils.isEmpty(path)) {
                        MD360Player2Activity.startVideo(getContext(), Uri.parse(path),path, imageResource.getTitle(),true,imageResource.getId());
                    }
                }else {
                    Intent intent=new Intent(getContext(),VrWebViewActivity.class);
                    intent.putExtra("url",imageResource.getWeburl());
                    intent.putExtra("title",R.string.video);
                    startActivity(intent);
                }

            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastShortShow(getContext(),R.string.no_write_permissions);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void netErrorViewRefresh() {
        // A retry restarts from the timestamp request with the current page and hides the error
        // view.
        getTime(1);
        errorView.setVisibility(View.GONE);
        if(SPUtil.getBoolean("net_error"))
            MobclickAgent.onEvent(getContext(),"network_error");
    }
}
