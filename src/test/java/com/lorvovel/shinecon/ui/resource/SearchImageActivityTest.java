/*
 * Tests search for pictures and videos. tapText clicks the first attached row of a list that shows
 * a text. searchFor types a query and taps the button beside the field. results reads titles from
 * the adapter data, so it includes rows not on screen. tapResult scrolls to a result so its row is
 * bound before the click. The picture test covers hot words, a blank query, matches, no match, the
 * history popup and opening a result page. The video test covers paging four results at a time,
 * and results that either play or open a page.
 */
package com.lorvovel.shinecon.ui.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.WelcomeActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.VideoPlayerInBDPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Panorama picture and video search: hot words, history, paged results that match, and what a result opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchImageActivityTest {

    /**
     * Only rows attached to the list are checked, so a result scrolled off screen is not found;
     * tapResult scrolls first for that reason.
     */
    private static void tapText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.visibleTexts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                AppRunner.settle();
                return;
            }
        }
        // The failure lists the texts that were visible, to show what the list held instead.
        throw new AssertionError("no " + text + " in " + AppRunner.visibleTexts(list));
    }

    private static void searchFor(SearchImageActivity search, String typed) {
        ((EditText) search.findViewById(R.id.search)).setText(typed);
        search.findViewById(R.id.tv_right).performClick();
        AppRunner.settle();
    }

    /** The titles of the results, all of them. */
    private static List<String> results(SearchImageActivity search) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // Reads every item the adapter holds; each item must be an ImageResource.
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            titles.add(((ImageResource) item).getTitle());
        }
        return titles;
    }

    private static void tapResult(SearchImageActivity search, String title) {
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // The title must be among the results, since indexOf gives -1 otherwise.
        list.scrollToPosition(results(search).indexOf(title));
        AppRunner.settle();
        tapText(list, title);
    }

    @Test
    public void thePanoramaTabsSearchFindsPicturesByTypedHotOrEarlierWords() {
        MainActivity main = AppRunner.startFromLauncher();
        AppRunner.tapTab(main, "Panorama");
        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        main.getSupportFragmentManager().findFragmentById(R.id.home_container).getView().findViewById(R.id.search).performClick();
        // follow returns the search screen that the panorama tab's search button started.
        SearchImageActivity search = AppRunner.follow();

        RecyclerView hot = search.findViewById(R.id.v_recyclerview);
        assertEquals(View.VISIBLE, search.findViewById(R.id.hot_search_txt).getVisibility());
        assertTrue(AppRunner.visibleTexts(hot).containsAll(Arrays.asList("Mountain", "City", "Beach")));

        // nothing typed: nothing is searched
        searchFor(search, "   ");
        assertTrue(results(search).isEmpty());

        // The lowercase word still finds the capitalised titles.
        searchFor(search, "mountain");
        assertEquals(Arrays.asList("Mountain Sunrise", "Mountain Lake"), results(search));
        // a word that matches nothing empties the list and says so
        searchFor(search, "volcano");
        assertTrue(results(search).isEmpty());
        // A query with no match empties the list and shows this toast.
        assertEquals("No results found", ShadowToast.getTextOfLatestToast());

        tapText(hot, "City");
        // Tapping a hot word searches it; the results need not contain the word in their titles.
        assertEquals(Arrays.asList("City at Night", "Cathedral", "Harbour Market"), results(search));

        // the words searched before come back when the field gets the focus
        EditText field = search.findViewById(R.id.search);
        // Clearing the focus and taking it again makes the field gain focus, which opens the
        // history popup.
        field.clearFocus();
        field.requestFocus();
        AppRunner.settle();
        PopupWindow history = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(history.isShowing());
        RecyclerView words = history.getContentView().findViewById(R.id.recyclerview);
        // Both words searched before are offered.
        assertTrue(AppRunner.visibleTexts(words).containsAll(Arrays.asList("City", "mountain")));
        tapText(words, "mountain");
        // Tapping a history word closes the popup and searches that word.
        assertFalse(history.isShowing());
        assertEquals(Arrays.asList("Mountain Sunrise", "Mountain Lake"), results(search));

        tapResult(search, "Mountain Lake");
        Intent page = AppRunner.nextStarted();
        assertEquals(VrWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The result page's address ends in the picture's id, 205.
        assertEquals("http://process.example/h5/pano/205", page.getStringExtra("url"));
        assertEquals("Mountain Lake", page.getStringExtra("title"));
    }

    @Test
    public void videoResultsPageToTheEndAndPlayOrOpenTheirPage() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRunner.nextStarted();
        // as the video tab's search opens it
        SearchImageActivity search = AppRunner.start(SearchImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchImageActivity.class).putExtra("searchType", 3));
        RecyclerView hot = search.findViewById(R.id.v_recyclerview);
        assertTrue(AppRunner.visibleTexts(hot).containsAll(Arrays.asList("Flight", "Diving")));

        // a search whose results fit one page ends the paging, which the next search opens again
        searchFor(search, "diving");
        // The earlier search's results fit one page; the next search must still page.
        assertEquals(Arrays.asList("Diving the Wreck", "Reef Diving"), results(search));
        tapText(hot, "Flight");
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // nine flights, four a page, each page asked for when the list's end comes into view
        for (int shown = 4; shown < 9; shown += 4) {
            // The adapter holds one row more than the results loaded: 5 for the first page of 4,
            // then 9 for the second page of 8. Scrolling to the last result asks for the next
            // page.
            assertEquals(shown + 1, list.getAdapter().getItemCount());
            list.scrollToPosition(shown);
            AppRunner.settle();
        }
        // After the third page the nine results fill the list and the extra row is gone, so the
        // count is 9.
        assertEquals(9, list.getAdapter().getItemCount());
        List<String> flights = results(search);
        assertEquals(Arrays.asList("Flight over the Fjord", "Night Flight"), flights.subList(0, 2));
        assertEquals("Alpine Flight", flights.get(8));
        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        // Night Flight starts the player with its media address under "path".
        tapResult(search, "Night Flight");
        Intent play = AppRunner.nextStarted();
        assertEquals(VideoPlayerInBDPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://process.example/media/night-flight.mp4", play.getStringExtra("path"));
        // Island Flight opens a VR page instead, whose address ends in its id, 308.
        tapResult(search, "Island Flight");
        Intent page = AppRunner.nextStarted();
        assertEquals(VrWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://process.example/h5/panovideo/308", page.getStringExtra("url"));
        assertEquals("Island Flight", page.getStringExtra("title"));
    }
}
