/*
 * Exposes methods to JavaScript running in a WebView, each marked @JavascriptInterface so page
 * scripts can call it by name. Every method acts through the Context given at construction: it
 * starts the panorama player, a web view or image search, switches MainActivity to its
 * recommendation fragment, or reports network state to the script.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lorvovel.shinecon.entity.resource.Video;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.base.BaseFragmentActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.MD360Player2Activity;
import com.lorvovel.shinecon.ui.resource.SearchImageActivity;

public class WebInterfaceUtil {

	Context context;

	public WebInterfaceUtil(Context mContext) {
		this.context = mContext;
	}
//使用全景播放器 播放连接 的视频
	@JavascriptInterface
	public void openVideoPlay(String json) {
		Video video = JsonUtil.parseJsonWithGson(json, Video.class);
		String title = video.getTitle();
		String url = video.getUrl();
		String videoTitle = "";
		if (TextUtils.isEmpty(title)) {
			videoTitle = url.substring(url.lastIndexOf("/") + 1);
		} else {
			videoTitle = title;
		}
		MD360Player2Activity.startVideo(context, Uri.parse(url), url, videoTitle, video.isPalyAdd(), "");
	}
//打开网页页面进行显示
	@JavascriptInterface
	public void openWebView(String openUrl, String id, String title) {
		
		Log.i("h5加载url", openUrl+"---"+id);
		
		// Statistics are posted under "playimgcount" only when the context is one of the two base
		// activity types; any other context just opens the page.
		if(context instanceof BaseActivity){
			new StatisticsUtil().postBaseActivity((BaseActivity) context, "playimgcount", id);
		}else if(context instanceof BaseFragmentActivity){
			new StatisticsUtil().postBaseFragmentActivity((BaseFragmentActivity) context, "playimgcount", id);
		}
		Intent intent = new Intent(context, VrWebViewActivity.class);
		intent.putExtra("url", openUrl);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
//	跳转到推荐内容页面
	@JavascriptInterface
	public void goRecomment() {
		// Does nothing unless the context is a MainActivity.
		if (context instanceof MainActivity) {
			((MainActivity) context).goRecommentFragment();
		}
	}

	@JavascriptInterface
	public void goImageSearch() {
		Intent intent = new Intent(context,SearchImageActivity.class);
		// The value 2 is passed to SearchImageActivity as its searchType extra.
		intent.putExtra("searchType",2);
		context.startActivity(intent);
	}

	public static final String CHECK_APK_STATUS = "check_apk_status";

	@JavascriptInterface
	public int isHasNetWork() {
		// Reports connectivity to the script as an int, 1 or 0, instead of a boolean.
		return NetWorkUtil.isNetworkConnected(context)?1:0;
	}

}
