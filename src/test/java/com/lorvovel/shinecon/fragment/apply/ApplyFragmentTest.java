/*
 * Tests the main screen's apps tab against the catalogue the server returns. appsTab() launches
 * the app, selects the last tab and returns the visible ApplyFragment. The first test reads the
 * header, the category tabs, and the first category page's banner, compilations, recommended row
 * and list. It then follows each kind of tap to the intent or service it starts. The other tests
 * cover a Chinese-locale search, which must land in the keyword history, and a start with no
 * network, where the error view's retry loads the categories once the network is back.
 */
package com.lorvovel.shinecon.fragment.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.fragment.video.ActionActivity;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.apply.AppInfoActivity;
import com.lorvovel.shinecon.ui.game.GameSearchActivity;
import com.lorvovel.shinecon.util.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplyFragmentTest {

    /**
     * Sets or clears the active network that the app's connectivity checks read: off means no
     * active network at all, on means a connected Wi-Fi.
     */
    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The app from its launcher, with its last tab (the apps tab in both tab sets) selected. */
    private static ApplyFragment appsTab() {
        MainActivity main = AppRunner.startFromLauncher();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Selecting by position rather than by tapTab's label works for both languages, since the
        // apps tab is the last one in each.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        AppRunner.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyFragment && f.isVisible()) {
                return (ApplyFragment) f;
            }
        }
        throw new AssertionError("no apps tab");
    }

    /**
     * Gathers the visible text of the given view in each row the RecyclerView has laid out; rows
     * not bound as children are not seen.
     */
    private static List<String> titles(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.addAll(AppRunner.visibleTexts(list.getChildAt(i).findViewById(textId)));
        }
        return out;
    }

    @Test
    public void catalogueShowsCategoriesBannerCompilationsRecommendedAndList() {
        ApplyFragment apps = appsTab();
        View root = apps.getView();
        assertEquals("Set up your headset in three steps", AppRunner.visibleTexts(root.findViewById(R.id.img_desc)).get(0));
        TabLayout categories = root.findViewById(R.id.tab_bar);
        assertEquals(2, categories.getTabCount());
        assertEquals("Games", categories.getTabAt(1).getText().toString());

        ViewPager pager = root.findViewById(R.id.viewpager);
        // instantiateItem hands back the page fragment for position 0, whose view holds that
        // category's banner and lists.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals("VR Player Pro", AppRunner.visibleTexts(page.findViewById(R.id.imagetitle_tv)).get(0));
        assertEquals("Recommended apps", AppRunner.visibleTexts(page.findViewById(R.id.rec_title)).get(0));
        // The recommended row and the full list are each compared in display order, as the list's
        // toString.
        assertEquals("[VR Player Pro, Pano Viewer, Space Tour]", titles((RecyclerView) page.findViewById(R.id.recycle_rec), R.id.tv_name).toString());
        assertEquals("[VR Player Pro, Space Tour, VR Cinema, Pano Viewer, Sky Gallery, Headset Tuner]",
                titles((RecyclerView) page.findViewById(R.id.recyclerview), R.id.name).toString());

        // the header opens its page, a banner of type soft_info the app, a compilation its list, a row the app
        root.findViewById(R.id.img_title).performClick();
        Intent header = AppRunner.nextStarted();
        assertEquals(ActionActivity.class.getName(), header.getComponent().getClassName());
        assertEquals("http://process.example/h5/page/vr-guide", header.getStringExtra("url"));
        // The banner's first child holds its pages, and tapping page 0 starts an intent whose
        // soft_id is 101.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) page.findViewById(R.id.conbanner)).getChildAt(0);
        bannerPages.getChildAt(0).performClick();
        assertEquals("101", AppRunner.nextStarted().getStringExtra("soft_id"));
        ((RecyclerView) page.findViewById(R.id.recycle_compile)).getChildAt(0).performClick();
        Intent compile = AppRunner.nextStarted();
        assertEquals(SoftCompileActivity.class.getName(), compile.getComponent().getClassName());
        // The first compilation opens SoftCompileActivity with its tag id.
        assertEquals("71", compile.getStringExtra("tag_id"));
        ((RecyclerView) page.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        Intent row = AppRunner.nextStarted();
        assertEquals(AppInfoActivity.class.getName(), row.getComponent().getClassName());
        // The second list row passes its whole Apply as a parcelable, here the app with id 106.
        assertEquals("106", ((Apply) row.getParcelableExtra("data")).getId());

        // the games category: its second banner links an APK, which the update service downloads
        View games = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        ((ViewGroup) ((ViewGroup) games.findViewById(R.id.conbanner)).getChildAt(0)).getChildAt(1).performClick();
        // An APK banner starts UpdateService rather than an activity, so the queue of started
        // services is read.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://process.example/apk/com.example.starracer.apk", service.getStringExtra("url"));
        assertEquals("Star Racer demo", service.getStringExtra("title"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theSearchOfTheAppsCategorySearchesApps() {
        ApplyFragment apps = appsTab();
        apps.getView().findViewById(R.id.search).performClick();
        AppRunner.settle();
        // The tap starts GameSearchActivity, which follow builds and settles.
        GameSearchActivity search = AppRunner.follow();
        ((EditText) search.findViewById(R.id.search)).setText("sky");
        // tv_right submits the typed keyword.
        search.findViewById(R.id.tv_right).performClick();
        AppRunner.settle();
        // The keyword is stored first in the history of type 0.
        assertEquals("sky", HistorySearchKeyWordDao.getInstance(search).query(0).get(0).getKeyword());
    }

    @Test
    public void offlineTheRetryLoadsTheCategories() {
        online(false);
        ApplyFragment apps = appsTab();
        View retry = apps.errorView;
        // With no network, the error view shows and no category tab is built.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(0, ((TabLayout) apps.getView().findViewById(R.id.tab_bar)).getTabCount());
        online(true);
        // Retrying once online loads both categories and hides the error view.
        retry.performClick();
        AppRunner.settle();
        assertEquals(2, ((TabLayout) apps.getView().findViewById(R.id.tab_bar)).getTabCount());
        assertTrue(retry.getVisibility() != View.VISIBLE);
    }
}
