/*
 * Builds the recommendation screen: when first shown it checks connectivity, then sends several
 * signed POST requests whose replies come back to onTaskResult, keyed by request code. The switch
 * reply stores shop settings in preferences. The panorama ad reply caches its first image and
 * records its path, link and title for the current region. The banner reply fills the auto-playing
 * Banner, and the category reply builds one HomeFragment tab per category in the ViewPager. A
 * failure with code 3 swaps the content for a NetErrorView, whose refresh sends the requests
 * again.
 */
package com.lorvovel.shinecon.fragment.recomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.adapter.TabAdapter;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.dialog.SelectModelDialog;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.entity.Swtich;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.main.MainIndexAttribute;
import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.entity.resource.JsonImageSource;
import com.lorvovel.shinecon.entity.resource.PlayModel;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.fragment.home.HomeFragment;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.apply.AppInfoActivity;
import com.lorvovel.shinecon.ui.game.GameSearchActivity;
import com.lorvovel.shinecon.ui.resource.SearchImageActivity;
import com.lorvovel.shinecon.ui.shop.SearchShopActivity;
import com.lorvovel.shinecon.ui.user.UserCenterActivity;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content stays hidden until the banner reply arrives. The header back and search views reach
 * user() and search() through the companion binding class.
 */
public class RecommentFragment extends BaseFragment implements OnBannerListener,NetErrorView.NetErrorViewLisenter {
    ViewStubCompat viewStub;
    ViewPager viewPager;
    SlidingTabLayout slidingTabLayout;

    Banner banner;
    CoordinatorLayout coordinatorLayout;
    /**
     * Banner entries from the most recent banner reply. This is null until that reply arrives, and
     * OnBannerClick indexes it by the banner position.
     */
    List<ImageResource> images;
    NetErrorView errorView;
    /**
     * Stays true until the error stub has been inflated. A ViewStub can be inflated only once, so
     * later calls reuse errorView.
     */
    boolean isInflate=true;
    /**
     * Created on the first search() call and reused on later calls.
     */
    SelectModelDialog selectModelDialog;

    public RecommentFragment() {
        super(R.layout.fragment_recomment);
    }

    @Override
    protected void initView(View rootView) {
        viewStub= (ViewStubCompat) rootView.findViewById(R.id.stub_error);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tab);
        banner = (Banner) rootView.findViewById(R.id.banner);
        coordinatorLayout= (CoordinatorLayout) rootView.findViewById(R.id.main_content);
        // Hidden from the start. The banner reply (code 3) or a refresh shows it again.
        coordinatorLayout.setVisibility(View.GONE);
        if(NetWorkUtil.isNetworkConnected(getContext())){
            getdata();
            // The flag is set by showErrorView. When the device is online again, one
            // "network_error" event and one stats post are sent and the flag is cleared, so each
            // recorded outage is reported once.
            if(SPUtil.getBoolean("net_error")){
                MobclickAgent.onEvent(getContext(),"network_error");
                StatisticsUtil statisticsUtil=new StatisticsUtil();
                statisticsUtil.postBaseFragment(this,"nonetwork");
                SPUtil.saveboolean("net_error",false);
            }
        }else{
            showErrorView();
        }
        // The banner is configured whether or not the device is online, so a later refresh can
        // still fill it.
        initBanner();
    }

    /**
     * Hides the content and shows the error view, inflating it on the first call. It re-registers
     * this fragment as the refresh listener each time and sets the net_error flag that initView
     * checks.
     */
    private void showErrorView(){
        if(isInflate){
            errorView=(NetErrorView)viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);
            isInflate=false;
        }else{
            errorView.setVisibility(View.VISIBLE);
        }
        coordinatorLayout.setVisibility(View.GONE);
        errorView.setNetErrorViewLisenter(this);
        SPUtil.saveboolean("net_error",true);
    }

    private void initBanner(){
        // circle indicator, centered
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // 3000 ms between slides.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(this);
    }

    /**
     * Results come back through onTaskResult by request code: 5 is the switch, 2 is the panorama
     * ad, 3 is the banner and 6 is the categories. Request 20 uploads a stored error log.
     */
    private void getdata(){
        MobclickAgent.onEvent(getContext(),"main");
        // A stored error log is posted as request 20 and cleared right after posting, without
        // waiting for the reply.
        String error = SPUtil.getString("error_log");
        if(!TextUtils.isEmpty(error)){
            HashMap<String,String> map=new HashMap<>();
            map.put("m","apperrorlog");
            map.put("log",error);
            map.put("act","errlog");
            postMap(20,map,false);
            SPUtil.saveString("error_log","");
        }
        HashMap<String,String> map=new HashMap<>();
        map.put("act","switch");
        map.put("m","switchapi");
        // Only act and the timestamp are signed, in that order. The same timestamp string is then
        // sent alongside the signature.
        String timestamp=String.valueOf(System.currentTimeMillis());
        List<String> list=new ArrayList<>();
        list.add(map.get("act"));
        list.add(timestamp);
        map.put("signature",StringSortSignUtil.sign(list));
        map.put("timestamp",timestamp);
        postProcess(5,"api/play/switch",map,false);
        HashMap<String,String> map2 = new HashMap<>();
        map2.put("act","adlist");
        map2.put("m","adlistapi");
        map2.put(" ispano","1");
        map2.put(" isbanner","0");
        map2.put("page","1");
        String timestamp2=String.valueOf(System.currentTimeMillis());
        // For the ad list, the signed values are act, page and timestamp, in that order.
        List<String> list2=new ArrayList<>();
        list2.add(map2.get("act"));
        list2.add(map2.get("page"));
        list2.add(timestamp2);
        map2.put("signature",StringSortSignUtil.sign(list2));
        map2.put("timestamp",timestamp2);
        // Request 2 is the panorama ad (ispano 1), sent before map2 becomes the banner request.
        postProcess(2,"api/play/adlist",map2,false);
        // The two flags are not in the signed list, so the signature and timestamp are reused
        // unchanged for the banner request.
        map2.put(" ispano","0");
        map2.put(" isbanner","1");
        postProcess(3,"api/play/adlist",map2,true);
        // The category request reuses the banner request's parameters as they stand.
        postProcess(6,"api/play/appcategory",map2,true);

    }

    @Override
    public void OnBannerClick(int position) {
        // images is null before a banner reply arrives, and then clicks do nothing. Positions
        // match the list passed to banner.setImages.
        if(images!=null){
            ImageResource imageResource = images.get(position);
            String webUrl = imageResource.getWeburl();
            HashMap<String,String> map=new HashMap<>();
            map.put("act","openadcount");
            map.put("act","openadcount");
            StatisticsUtil util=new StatisticsUtil();
            // The open is counted with the ad id before the link is checked, so links that are
            // empty or "#" are still counted.
            util.postBaseFragment(this,"openadcount",imageResource.getId());
            if(!TextUtils.isEmpty(webUrl)&& !TextUtils.equals(webUrl,"#")){
                // The scheme is tested on a lowercased copy, and the split uses that copy too. For
                // example, "Android:AB12:Game" gives the id "ab12" and the source "game". A link
                // with fewer than three parts opens nothing.
                String url = webUrl.toLowerCase();
                if(url.startsWith("android:")){
                    String[] split=url.split(":");
                    if(split.length>=3){
                        String content=split[1];
                        String type=split[2];
                        Apply apply=new Apply();
                        apply.setId(content);
                        Intent intent=new Intent(getContext(), AppInfoActivity.class);
                        intent.putExtra("data",apply);
                        intent.putExtra("source",type);
                        startActivity(intent);
                    }
                }else{
                    // Any other link opens in WebViewActivity, keeping the original-case URL and
                    // the entry's title.
                    Intent intent=new Intent(getContext(),WebViewActivity.class);
                    intent.putExtra("url",webUrl);
                    intent.putExtra("title",images.get(position).getTitle());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void netErrorViewRefresh() {
        // Shows the content and sends all requests again without checking connectivity. A failure
        // with code 3 brings the error view back through showErrorView.
        errorView.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);
        getdata();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, so slides do not advance while the
        // fragment is stopped.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();
        // Request codes 2, 3, 5 and 6 are handled here; code 20 and any other code are ignored.
        if(requestCode==2){
            cache360Image(resultData.getResult());
        }else if(requestCode==3){
            // The content becomes visible only when the banner reply arrives.
            if(coordinatorLayout!=null){
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
            resBanner(resultData.getResult());
        }else if(requestCode==5){
            BaseModel<Swtich> baseSwtich= JsonUtil.fromJson(resultData.getResult(), Swtich.class);
            // Shop settings are saved only when ret equals "0". useshop is true only when the shop
            // value is 1.
            if(TextUtils.equals(baseSwtich.getRet(),"0")){
               Swtich swtich= baseSwtich.getEntity();
               SPUtil.saveboolean("useshop",swtich.getShop()==1);
               SPUtil.saveString("useshop_title",swtich.getTitle());
               SPUtil.saveString("useshop_url",swtich.getUrl());
            }
        }else if(requestCode==6){
            resCategory(resultData.getResult());
        }

    }

    @Override
    public void onNetWorkError(int code) {
        // Only code 3 shows the toast and the error view; other codes are ignored.
        if(code==3){
            ToastUtil.toastShortShow(getContext(), R.string.net_error);
            showErrorView();
        }

    }

    @Override
    public void onTaskFail(ResultError resultError) {
        if(resultError.getCode()==3){
            ToastUtil.toastShortShow(getContext(), R.string.server_net_error);
            showErrorView();
        }
    }

    /**
     * 缓存360的图片资源
     */
    private void cache360Image(String result){
        // Nothing happens unless status is "1". Then either message code "50001" or "50002" clears
        // the stored ad keys for the current region, and any other message caches the first entry.
        JsonImageSource imageSource=JsonUtil.parseJsonWithGson(result,JsonImageSource.class);
        final List<ImageResource> list=imageSource.getEntitylist();
        final DefaulEntity defaulEntity=imageSource.getEntity();
        String status=imageSource.getStatus();
        String msg=imageSource.getMsg();
        if(TextUtils.equals(status,"1")){
            if(TextUtils.equals(msg,"50001")||TextUtils.equals(msg,"50002")){
                if(isChina()){
                    SPUtil.saveString("adweb_cn","");
                    SPUtil.saveString("adweb_cn_id","");
                    SPUtil.saveString("adimg_cn","");
                    SPUtil.saveString("adweb_cn_title","");
                }else{
                    SPUtil.saveString("adweb_en","");
                    SPUtil.saveString("adweb_en_id","");
                    SPUtil.saveString("adimg_en","");
                    SPUtil.saveString("adweb_en_title","");
                }
            }else{
                // Only the first entry is used.
                if(list.size()>0){
                    String tempPath;
                    if(isChina()){
                        tempPath=SPUtil.getString("adimg_cn");
                    }else{
                        tempPath=SPUtil.getString("adimg_en");
                    }
                    String webUrl=list.get(0).getWeburl();
                    // The local path is the cache directory plus the entry's picurl; for example,
                    // cache "/c" and picurl "ad/1.jpg" give "/c/ad/1.jpg". The download is skipped
                    // when the stored path already equals this path.
                    final String filePath=ShineconApplication.getApp().getCachePath()+ File.separator+list.get(0).getPicurl();
                    if(TextUtils.isEmpty(tempPath)||!TextUtils.equals(tempPath,filePath)){
                        // The download URL is the reply's picurlprefix followed by the same
                        // picurl.
                        FileDownloader.getImpl().create(defaulEntity.getPicurlprefix()+list.get(0).getPicurl())
                                .setPath(filePath)
                                .setListener(new FileDownloadLargeFileListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        // The id and path are saved only when the download
                                        // completes, so a failed download keeps the old values and
                                        // is tried again on the next reply. The region is checked
                                        // again at that point.
                                        if(isChina()){
                                            SPUtil.saveString("adweb_cn_id",list.get(0).getId());
                                            SPUtil.saveString("adimg_cn",filePath);
                                        }else{
                                            SPUtil.saveString("adweb_en_id",list.get(0).getId());
                                            SPUtil.saveString("adimg_en",filePath);
                                        }

                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        // Download errors are only logged.
                                        Log.i("error","下载图片错误");
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {

                                    }
                                }).start();
                    }
                    //复制weburl
                    String tempUrl;
                    // The link and title are updated right away, without waiting for the image
                    // download.
                    if(isChina()){
                        tempUrl=SPUtil.getString("adweb_cn");
                    }else{
                        tempUrl=SPUtil.getString("adweb_en");
                    }
                    // A "#" link never replaces the stored link, so the previous link is kept.
                    if(!TextUtils.equals(tempUrl,webUrl)&& !TextUtils.equals(webUrl,"#")){
                        if(isChina()){
                            SPUtil.saveString("adweb_cn",webUrl);
                        }else{
                            SPUtil.saveString("adweb_en",webUrl);
                        }
                    }
                    String title=list.get(0).getTitle();
                    String tempTitle;
                    if(isChina()){
                        tempTitle=SPUtil.getString("adweb_cn_title");
                    }else{
                        tempTitle=SPUtil.getString("adweb_en_title");
                    }
                    // The title is saved whenever it differs, including when the new title is
                    // empty.
                    if(!TextUtils.equals(tempTitle,title)){
                        if(isChina()){
                            SPUtil.saveString("adweb_cn_title",title);
                        }else{
                            SPUtil.saveString("adweb_en_title",title);
                        }
                    }



                }
            }
        }
    }

    private void resBanner(String result){
        JSONObject jsonObject= null;
        try {
            jsonObject = new JSONObject(result);
            // optInt returns 0 when "ret" is missing, so a reply without ret takes the success
            // path.
            int ret=jsonObject.optInt("ret");
            if(ret==0){
                // Each successful reply replaces the list, so clicks resolve against the latest
                // entries.
                images=new ArrayList<>();
                JSONObject data=jsonObject.getJSONObject("data");
                String picurlPrefix=data.optString("picurlprefix");
                JSONArray entitylist=data.getJSONArray("entitylist");
                int len=entitylist.length();
                for(int i=0;i<len;i++){
                    JSONObject temp=entitylist.getJSONObject(i);
                    String id=temp.optString("id");
                    String title=temp.optString("title");
                    String picurl=temp.optString("picurl");
                    String weburl=temp.optString("weburl");
                    // optString returns "" for missing fields, so an ImageResource is built for
                    // every array element.
                    String classname=temp.optString("classname");
                    ImageResource resource=new ImageResource(id,title,picurl,weburl,classname);
                    images.add(resource);
                }

                if(images!=null){
                    for(ImageResource resource:images){
                        // The shared prefix is stored on each resource; GlideImageLoader loads
                        // prefix + picurl.
                        resource.setPicurlmax(picurlPrefix);
                    }
                    if(banner!=null){
                        banner.setImages(images);
                        banner.start();
                    }


                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resCategory(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            // "data" must be an array of objects, or the JSONException is only printed. A missing
            // attributeid becomes 0.
            JSONArray arr=jsonObject.getJSONArray("data");
            int len=arr.length();
            List<MainIndexAttribute> list=new ArrayList<>();
            for(int i=0;i<len;i++){
                JSONObject temp=arr.getJSONObject(i);
                String attribute=temp.optString("attribute");
                int attributeId=temp.optInt("attributeid");
                MainIndexAttribute attr=new MainIndexAttribute(attribute,attributeId);
                list.add(attr);
            }
            resCategory(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one title and one HomeFragment per category in the same order, so tab i shows page i.
     * Each page receives the category's attributeid as its "type" argument. A null list gives an
     * empty adapter.
     */
    private void resCategory(List<MainIndexAttribute> list){

        TabAdapter tabAdapter;
        List<String> mtitles=new ArrayList<>();
        List<Fragment> mfragments=new ArrayList<>();
       if(list!=null){
           for(MainIndexAttribute attribute:list){
               mtitles.add(attribute.getAttribute());
               HomeFragment pageFragment = new HomeFragment();
               Bundle bundle=new Bundle();
               bundle.putInt("type",attribute.getAttributeid());
               pageFragment.setArguments(bundle);
               mfragments.add(pageFragment);
           }
       }
        // Child fragment manager, so the tab pages belong to this fragment.
        tabAdapter=new TabAdapter(getChildFragmentManager(),mfragments,mtitles);
        if (viewPager != null) {
            viewPager.setAdapter(tabAdapter);
            // Keeps two pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(2);
            slidingTabLayout.setViewPager(viewPager);
        }
    }

    /**
     * Banner calls this for each element of images. Elements that are not an ImageResource are
     * left undrawn.
     */
    class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            if(path instanceof ImageResource){
                ImageResource resource= (ImageResource) path;

                // Uses the application context. The image is sized to the full screen width by
                // 150dp, and the same placeholder is shown while loading and on error.
                GlideApp.with(context.getApplicationContext())
                        .load(resource.getPicurlmax()+resource.getPicurl())
                        .placeholder(R.mipmap.default_bananer)
                        .error(R.mipmap.default_bananer)
                        .override(DensityUtil.getSreenWidth(context),DensityUtil.dip2px(context,150))
                        .into(imageView);
            }
        }
    }

    /**
     * Called from the back view's click listener set in RecommentFragment_ViewBinding.
     */
    void user(){
        Intent intent=new Intent(getContext(),UserCenterActivity.class);
        startActivity(intent);
    }

    void search(){
        // The dialog is reused across calls, and its item listener is replaced each time.
        if(selectModelDialog==null){
            selectModelDialog=new SelectModelDialog(getContext());
        }
        selectModelDialog.setSearchType();
        selectModelDialog.setOnItemClickLisenter(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlayModel playModel= (PlayModel) selectModelDialog.getPlayModel(position);
                if(playModel!=null){
                    // Ids 1 and 2 open game search with source 0 or 1, 3 opens shop search, and 4
                    // and 5 open image search with searchType 3 or 2. Any other id only dismisses
                    // the dialog.
                    switch (playModel.getId()){
                        case 1:
                            Intent intent1=new Intent(getContext(), GameSearchActivity.class);
                            intent1.putExtra("source",0);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2=new Intent(getContext(), GameSearchActivity.class);
                            intent2.putExtra("source",1);
                            startActivity(intent2);
                            break;
                        case 3:
                            startActivity(new Intent(getContext(), SearchShopActivity.class));
                            break;
                        case 4:
                            Intent intent3=new Intent(getContext(), SearchImageActivity.class);
                            intent3.putExtra("searchType",3);
                            startActivity(intent3);
                            break;
                        case 5:
                            Intent intent4=new Intent(getContext(), SearchImageActivity.class);
                            intent4.putExtra("searchType",2);
                            startActivity(intent4);
                            break;
                    }

                }
                selectModelDialog.dismiss();
            }
        });
        // show() is skipped if the dialog is already showing.
        if(!selectModelDialog.isShowing()){
            selectModelDialog.show();
        }
    }
}
