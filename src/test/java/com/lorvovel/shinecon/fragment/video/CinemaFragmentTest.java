/*
 * Checks the video tab's top bar and what the tab keeps for offline use. The tab titles, the
 * search hint, the search bar that opens SearchActivity and the three drop-down entries with the
 * screens they open are all checked. One test loads Featured and Documentary online, goes offline
 * and starts the screen again, and finds both pages filled from what was loaded. Another starts
 * offline with nothing loaded, finds only the error text, and taps it once back online to get the
 * tabs and the hint.
 */
package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.resource.location.LocationActivity;
import com.lorvovel.shinecon.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video tab's category pager, search hint and drop-down menu; the offline copies of the tab's pages. */
@RunWith(RobolectricTestRunner.class)
public class CinemaFragmentTest {

    /**
     * Collects the tab titles in order; an empty list means that no tabs were built.
     */
    private static List<String> tabs(MainActivity main) {
        TabLayout bar = main.findViewById(R.id.tab_bar);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            names.add(bar.getTabAt(i).getText().toString());
        }
        return names;
    }

    /**
     * Opens the menu, checks that it lists exactly the three entries in this order, taps one and
     * returns the class name of the activity it started; the popup must close on the tap.
     */
    private static String menuOpens(MainActivity main, String entry) {
        main.findViewById(R.id.btn_drop).performClick();
        // Waits 100 ms so that the popup is showing before it is read.
        AppRunner.wait(java.time.Duration.ofMillis(100));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(Arrays.asList("My collection", "History", "Local videos"), AppRunner.visibleTexts(popup.getContentView()));
        VideoScreens.tap(popup.getContentView(), entry);
        assertFalse(popup.isShowing());
        return VideoScreens.started().getComponent().getClassName();
    }

    @Test
    public void theVideoTabShowsTheServersCategoriesTheHintAndItsMenu() {
        MainActivity main = VideoScreens.start();
        assertEquals(Arrays.asList("Featured", "Documentary", "Thrill", "Music"), tabs(main));
        assertEquals("Ocean", ((TextView) main.findViewById(R.id.tx_search)).getText().toString());

        main.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), VideoScreens.started().getComponent().getClassName());
        assertEquals(CollectActivity.class.getName(), menuOpens(main, "My collection"));
        assertEquals(HistoryActivity.class.getName(), menuOpens(main, "History"));
        assertEquals(LocationActivity.class.getName(), menuOpens(main, "Local videos"));
    }

    @Test
    public void offlineTheTabShowsWhatItLastLoaded() {
        // Starting online and selecting Documentary loads both Featured and that category, which
        // the offline start below expects to find.
        MainActivity online = VideoScreens.start();
        ((TabLayout) online.findViewById(R.id.tab_bar)).getTabAt(1).select();
        AppRunner.settle();

        // Going offline before the second start makes the new MainActivity depend on what the
        // first one loaded.
        VideoScreens.online(false);
        MainActivity main = VideoScreens.start();
        assertEquals(Arrays.asList("Featured", "Documentary", "Thrill", "Music"), tabs(main));
        List<String> featured = AppRunner.visibleTexts(VideoScreens.pages(main, ChoiceFragmentCopy.class).get(0).getView());
        assertTrue(featured.toString(), featured.containsAll(Arrays.asList("Into the deep sea", "Editors' picks", "Hand-picked this week")));
        // the Documentary page (category 11) shows its cached banner and grid, not the error page
        View documentary = VideoScreens.pages(main, CategoryFragment.class).get(0).getView();
        // Both the banner title and the section heading must show, and the net_error text must
        // not.
        assertTrue(AppRunner.visibleTexts(documentary).containsAll(Arrays.asList("Sky and space", "Hot videos")));
        assertFalse(AppRunner.visibleTexts(documentary).contains(main.getString(R.string.net_error)));
        // The same first batch of six that the category test sees online.
        assertEquals(Arrays.asList("Into the Deep Sea", "Kelp Forest", "Ocean Giants", "Orbit", "Reef Night", "Glacier Flight"),
                VideoScreens.column((RecyclerView) documentary.findViewById(R.id.video_rv), R.id.video_name));
    }

    @Test
    public void offlineWithNothingLoadedTheErrorPageRetries() {
        VideoScreens.online(false);
        MainActivity main = VideoScreens.start();
        // With no network and nothing loaded, no tabs are built and the error text is the only
        // thing to tap.
        assertTrue(tabs(main).isEmpty());
        View error = VideoScreens.find(main.getWindow().getDecorView(), main.getString(R.string.net_error));
        assertTrue(error != null);

        VideoScreens.online(true);
        // The error text itself serves as the retry control: tapping it once the network is back
        // loads the tabs and the hint.
        VideoScreens.tap(main.getWindow().getDecorView(), main.getString(R.string.net_error));
        assertEquals(Arrays.asList("Featured", "Documentary", "Thrill", "Music"), tabs(main));
        assertEquals("Ocean", ((TextView) main.findViewById(R.id.tx_search)).getText().toString());
    }
}
