/*
 * Robolectric tests of the home page, which is the visible RecommentFragment after a launch from
 * the launcher. The first test fakes an installed game and checks the stored shop settings and the
 * category pager. It taps a banner page and each kind of featured row, and checks the screen, URL
 * or dialog that each one opens. The second test shows that a category page whose view is rebuilt
 * restarts paging from its first page. The third test starts offline, retries, and follows the
 * search chooser to the game search. Started intents are consumed in order, so each check takes
 * the intents that come after the previous one.
 */
package com.lorvovel.shinecon.fragment.recomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.dialog.DownloadDialog;
import com.lorvovel.shinecon.dialog.SelectModelDialog;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.game.GameSearchActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.VideoPlayerInBDPlayerActivity;
import com.lorvovel.shinecon.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommentFragmentTest {

    /**
     * The application context, used for the package manager, system services and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** From the launcher: the home page is the first tab of the server's tab bar. */
    private static RecommentFragment home() {
        MainActivity main = AppRunner.startFromLauncher();
        // Fragments of other tabs may also be attached; only one that is not hidden counts as the
        // home page.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommentFragment && !f.isHidden()) {
                return (RecommentFragment) f;
            }
        }
        throw new AssertionError("no home page");
    }

    private static Intent next(Class<?> screen) {
        // Every intent before the matching one is consumed and lost, so later calls only see what
        // was started after it.
        for (Intent i = AppRunner.nextStarted(); i != null; i = AppRunner.nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private static void tap(View view) {
        view.performClick();
        AppRunner.settle();
    }

    /** The rows of one category page, their titles, and a tap on row i. */
    private static RecyclerView page(RecommentFragment home, int index) {
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // instantiateItem gives the fragment for that index; its view must already exist,
        // otherwise getView returns null here.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView().findViewById(R.id.recyclerview);
    }

    private static List<String> titles(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        // Titles come from the adapter's data rather than from views, so rows that are off screen
        // are counted too.
        for (Object row : ((BaseQuickAdapter) rows.getAdapter()).getData()) {
            out.add(((Apply) row).getTitle());
        }
        return out;
    }

    private static void tapRow(RecyclerView rows, int i) {
        rows.scrollToPosition(i);
        // The short wait lets the scrolled row be laid out; findViewByPosition returns null for a
        // position that is not laid out.
        AppRunner.wait(java.time.Duration.ofMillis(50));
        tap(rows.getLayoutManager().findViewByPosition(i));
    }

    @Test
    public void bannerCategoriesAndRowsOpenWhatTheyHold() {
        // the host has Sky Blaster installed
        PackageInfo blaster = new PackageInfo();
        blaster.packageName = "com.example.skyblaster";
        // The package, its main activity and a launcher filter are all registered, so the Sky
        // Blaster row finds a launch intent and opens the game instead of offering a download.
        shadowOf(app.getPackageManager()).installPackage(blaster);
        ComponentName main = new ComponentName("com.example.skyblaster", "com.example.skyblaster.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        RecommentFragment home = home();
        // These values are expected to be saved during startup from the server's settings.
        assertTrue(SPUtil.getBoolean("useshop"));
        assertEquals("VR shop", SPUtil.getString("useshop_title"));
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        assertEquals("Games", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(3, pager.getAdapter().getCount());

        // The banner's first child holds the banner pages; child 0 of that is the first page.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.banner)).getChildAt(0);
        tap(bannerPages.getChildAt(0));
        Intent ad = next(WebViewActivity.class);
        assertEquals("http://process.example/h5/page/headset-ad", ad.getStringExtra("url"));
        assertEquals("Headset X2 on sale", ad.getStringExtra("title"));

        RecyclerView featured = page(home, 0);
        // The four featured rows cover a video, a player app, a web guide and an installed game,
        // so each tap below takes a different path.
        assertEquals("[Into the Deep Sea, VR Player Pro, Getting started with VR, Sky Blaster]", titles(featured).toString());
        tapRow(featured, 0);
        assertTrue(next(VideoPlayerInBDPlayerActivity.class).getData().toString().startsWith("http://process.example/media/"));
        tapRow(featured, 2);
        assertEquals("http://process.example/h5/page/vr-guide", next(WebViewActivity.class).getStringExtra("url"));
        tapRow(featured, 3);
        // nextStarted is used directly because the launch intent names the game's component, not
        // one of this app's screens.
        Intent opened = AppRunner.nextStarted();
        assertEquals(main, opened.getComponent());
        tapRow(featured, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // VR Player Pro is not installed, so its row shows a download dialog; the dialog lists its
        // tags from the row's data.
        assertTrue(dialog instanceof DownloadDialog && dialog.isShowing());
        assertTrue(AppRunner.visibleTexts(dialog.getWindow().getDecorView()).contains("VR Player Pro"));
        RecyclerView marks = dialog.findViewById(R.id.recyclerview);
        assertEquals("[Player, 360]", ((BaseQuickAdapter) marks.getAdapter()).getData().toString());

        // games not installed come first
        assertEquals("[Ski Jump, Star Racer, Sky Blaster]", titles(page(home, 1)).toString());
    }

    @Test
    public void aCategoryPageMadeAgainAfterPagingStartsFromItsFirstPage() {
        RecommentFragment home = home();
        RecyclerView films = page(home, 2);
        // Scrolling to the last item, the footer, loads the second page; the first page has 5
        // films, and together they make 6.
        films.scrollToPosition(films.getAdapter().getItemCount() - 1);
        AppRunner.wait(java.time.Duration.ofMillis(100));
        assertEquals(6, titles(films).size());
        // the pager lets the page's view go and makes it again, as it does past its offscreen limit
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        // Detaching and attaching with commitNow destroys and rebuilds the page's view at once,
        // inside the test.
        home.getChildFragmentManager().beginTransaction().detach(page).commitNow();
        home.getChildFragmentManager().beginTransaction().attach(page).commitNow();
        AppRunner.settle();
        films = page.getView().findViewById(R.id.recyclerview);
        // After the rebuild the list holds the first page's 5 titles again, not the 6 shown
        // before.
        assertEquals("[Ocean Giants, Mountain Coaster, Live in the Square, Orbit, Wingsuit]", titles(films).toString());
        films.scrollToPosition(films.getAdapter().getItemCount() - 1);
        AppRunner.wait(java.time.Duration.ofMillis(100));
        // Paging again gives 6 again, so the page counter restarted at the first page and did not
        // skip past page 2.
        assertEquals(6, titles(films).size());
    }

    @Test
    public void theSearchChooserOpensTheMatchingSearchAndOfflineTheRetryLoads() {
        // The first launch runs online, so the tab bar is stored for the offline launch that
        // follows.
        home();
        // the next start is offline: the splash gets no tabs, the main screen shows the stored ones
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        RecommentFragment home = home();
        // Offline, the content area stays hidden while the error view shows.
        assertEquals(View.GONE, home.getView().findViewById(R.id.main_content).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // errorView is read as a field of the fragment; tapping it after the network returns loads
        // all 3 category pages.
        tap(home.errorView);
        assertEquals(3, ((ViewPager) home.getView().findViewById(R.id.viewpager)).getAdapter().getCount());

        tap(home.getView().findViewById(R.id.search));
        SelectModelDialog chooser = (SelectModelDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.visibleTexts(chooser.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                app.getString(R.string.search_app), app.getString(R.string.search_game), app.getString(R.string.search_vieo))));
        RecyclerView choices = chooser.findViewById(R.id.recyclerview);
        // The second choice is the game search, so the started intent carries source 1, and the
        // chooser closes.
        tap(choices.getChildAt(1));
        assertEquals(1, next(GameSearchActivity.class).getIntExtra("source", -1));
        assertTrue(!chooser.isShowing());
    }
}
