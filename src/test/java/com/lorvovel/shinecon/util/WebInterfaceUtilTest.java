package com.lorvovel.shinecon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.video.CinemaFragment;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.VideoPlayerInBDPlayerActivity;
import com.lorvovel.shinecon.ui.resource.SearchImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a page in the panorama tab calls on window.android reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class WebInterfaceUtilTest {

    @Test
    public void thePanoramaPagesCallsReachTheApp() {
        MainActivity main = AppRunner.startFromLauncher();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        AppRunner.settle();
        while (AppRunner.nextStarted() != null) {
            // what the start left behind
        }
        WebView web = (WebView) ((ViewGroup) main.findViewById(R.id.tbsContent)).getChildAt(0);
        WebInterfaceUtil android = (WebInterfaceUtil) shadowOf(web).getJavascriptInterface("android");

        android.openWebView("http://process.example/h5/pano/203", "203", "Beach Cove");
        Intent vr = AppRunner.nextStarted();
        assertEquals(VrWebViewActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals("http://process.example/h5/pano/203", vr.getStringExtra("url"));
        assertEquals("203", vr.getStringExtra("id"));
        assertEquals("Beach Cove", vr.getStringExtra("title"));

        // a video with no title is named after its file
        android.openVideoPlay("{\"title\":\"\",\"url\":\"http://process.example/media/fjord.mp4\",\"palyAdd\":true}");
        Intent play = AppRunner.nextStarted();
        assertEquals(VideoPlayerInBDPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://process.example/media/fjord.mp4", play.getStringExtra("path"));
        assertEquals("fjord.mp4", play.getStringExtra("title"));
        assertTrue(play.getBooleanExtra("aplyAd", false));

        android.goImageSearch();
        Intent search = AppRunner.nextStarted();
        assertEquals(SearchImageActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("searchType", 0));

        assertEquals(1, android.isHasNetWork());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, android.isHasNetWork());

        android.goRecomment();
        AppRunner.settle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_container && !f.isHidden()) {
                shown = f.getClass();
            }
        }
        assertEquals(CinemaFragment.class, shown);
    }
}
