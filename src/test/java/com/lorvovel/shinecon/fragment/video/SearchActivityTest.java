/*
 * Checks the search screen and its results. The screen shows the hint and the hot words, and once
 * something has been searched, a local history. A keyword from the field or a hot word starts
 * SearchResultActivity; the helper starts that screen from the recorded intent and reports a
 * cancelled result back to the search screen. The first load lists eight titles, one scroll to the
 * end adds three more, and a second scroll adds nothing. A blank keyword only shows a toast.
 */
package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Video search: hint, hot words, the local history, paged results that match; an empty keyword is refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Opens search from the search bar of a newly started video tab.
     */
    private static SearchActivity open() {
        VideoScreens.start().findViewById(R.id.ll_search).performClick();
        return AppRunner.follow();
    }

    /** Shows the results screen the search screen started; when it is left, the search screen hears back. */
    private static SearchResultActivity results(SearchActivity search) {
        // A started activity is only recorded under Robolectric, so the helper starts the results
        // screen from that intent and delivers a cancelled result to the search screen as if it
        // had been left.
        Intent intent = VideoScreens.started();
        SearchResultActivity results = AppRunner.start(SearchResultActivity.class, intent);
        shadowOf(search).receiveResult(intent, Activity.RESULT_CANCELED, null);
        return results;
    }

    @Test
    public void aTypedKeywordFindsMatchingVideosPageByPage() {
        SearchActivity search = open();
        EditText field = search.findViewById(R.id.editView);
        assertEquals("Ocean", field.getHint().toString());
        List<String> texts = AppRunner.visibleTexts(search);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ocean", "Space", "Concert")));
        // The history section stays hidden until a search has been made.
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());

        field.setText("VR 360");
        // Sends the search action the way the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = results(search);
        RecyclerView list = results.findViewById(R.id.search_result_lv);
        assertEquals(Arrays.asList("Into the Deep Sea", "Ocean Giants", "Orbit", "Mountain Coaster", "Skyscraper Walk",
                "Space Dive", "Orchestra Seat", "Concert Backstage"), VideoScreens.column(list, R.id.tv_name));
        VideoScreens.scrollToEnd(list);
        // One scroll to the end loads the next page, and rows 8 to 10 are the three added titles.
        assertEquals(Arrays.asList("Reef Night", "Glacier Flight", "Arctic Night"),
                VideoScreens.column(list, R.id.tv_name).subList(8, 11));
        // the last page came: scrolling on asks for nothing new and repeats nothing
        VideoScreens.scrollToEnd(list);
        // 11 = 8 rows from the first load + 3; the second scroll changed nothing.
        assertEquals(11, list.getAdapter().getItemCount());

        VideoScreens.tap(VideoScreens.row(list, "Orbit"), "Orbit");
        Intent detail = VideoScreens.started();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("video_id"));
        // back on the search screen the keyword is in the history
        assertTrue(AppRunner.visibleTexts(search.findViewById(R.id.ll_history)).contains("VR 360"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAHotWordSearchesAndHistoryClears() {
        SearchActivity search = open();
        EditText field = search.findViewById(R.id.editView);
        // Spaces alone count as empty: a toast is shown and no screen starts.
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        // started() gives null here because no activity was started.
        assertNull(VideoScreens.started());

        // Tapping a hot word searches for it as if it had been typed, and records it in the
        // history.
        VideoScreens.tap(search.findViewById(R.id.search_hot_gridview), "Concert");
        SearchResultActivity results = results(search);
        assertEquals(Arrays.asList("Live in the Square", "Concert Backstage"),
                VideoScreens.column((RecyclerView) results.findViewById(R.id.search_result_lv), R.id.tv_name));
        assertEquals(View.GONE, results.findViewById(R.id.null_search).getVisibility());
        assertTrue(AppRunner.visibleTexts(search.findViewById(R.id.ll_history)).contains("Concert"));

        // Clearing the history hides its section.
        search.findViewById(R.id.clear).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
    }
}
