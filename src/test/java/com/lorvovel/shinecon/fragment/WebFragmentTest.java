package com.lorvovel.shinecon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.fragment.video.CinemaFragment;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.resource.SearchImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The panorama tab, with its picture list (photoswitch 0) or its web page (photoswitch 1). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebFragmentTest.PageLoads.class)
public class WebFragmentTest {

    /** The browser engine: remembers every address the page was asked to load. */
    @Implements(WebView.class)
    public static class PageLoads extends ShadowWebView {
        final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    static void tapTab(MainActivity main, String name) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.item_name);
            if (name.contentEquals(label.getText())) {
                ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
                AppRunner.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void panoramaTabShowsThePicturesUnderItsTitleSearchesAndGoesBack() {
        MainActivity main = AppRunner.startFromLauncher();
        tapTab(main, "Panorama");
        View web = shown(main).getView();
        List<String> texts = AppRunner.visibleTexts(web);
        assertEquals(main.getString(R.string.qjt), texts.get(0));
        assertTrue(texts.toString(), texts.contains("Mountain Sunrise") && texts.contains("City at Night"));
        assertEquals(View.GONE, web.findViewById(R.id.web).getVisibility());

        while (AppRunner.nextStarted() != null) {
            // what the start left behind
        }
        web.findViewById(R.id.search).performClick();
        Intent search = AppRunner.nextStarted();
        assertEquals(SearchImageActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("searchType", 0));

        web.findViewById(R.id.back).performClick();
        AppRunner.settle();
        assertEquals(CinemaFragment.class, shown(main).getClass());
        assertFalse(main.isFinishing());
    }

    @Test
    public void photoswitchOneLoadsThePageWithTheBaseParamsUnderALoadingDialog() {
        MainActivity main = AppRunner.startFromLauncher();
        String page = Constants.cnServerurl + "app/v2/go/go.php?act=panoimgList";
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", page);
        args.putInt("photoswitch", 1);
        fragment.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.home_container, fragment).commitNow();
        AppRunner.settle();

        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_header).getVisibility());
        WebView web = (WebView) ((ViewGroup) fragment.getView().findViewById(R.id.tbsContent)).getChildAt(0);
        PageLoads loads = Shadow.extract(web);
        Uri loaded = Uri.parse(loads.urls.get(0));
        assertTrue(loaded.toString(), loaded.toString().startsWith(page + "&"));
        assertEquals("panoimgList", loaded.getQueryParameter("act"));
        assertEquals("android", loaded.getQueryParameter("type"));
        assertEquals("en", loaded.getQueryParameter("language"));
        assertEquals(main.getPackageName(), loaded.getQueryParameter("app_id"));
        // then the page hears of the fragment's life
        assertEquals("javascript:onCreateWEB()", loads.urls.get(1));
        assertEquals("javascript:onResumeWEB()", loads.getLastLoadedUrl());

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        View progress = fragment.getView().findViewById(R.id.progressBar_center_top_left_overlay);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertTrue(loading.isShowing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
