/*
 * Exercises GameSearchActivity. It checks the hot items and hot words shown at start, paged search
 * results, a hot word that searches at once, and the keyword history offered in a popup when the
 * field gets focus. The search() helper types a keyword, taps search and keeps scrolling until no
 * page adds results. The history is read from HistorySearchKeyWordDao by type, and the second test
 * shows the stored category picks that type.
 */
package com.lorvovel.shinecon.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.shop.HotKeyword;
import com.lorvovel.shinecon.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSearchActivityTest {

    /**
     * Only rows attached to the list are read, and each row adds every visible text under the
     * given id.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.addAll(AppRunner.visibleTexts(list.getChildAt(i).findViewById(id)));
        }
        return out;
    }

    /** Types the keyword, taps search and scrolls to the end of the results; their titles. */
    private static List<String> search(GameSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search)).setText(keyword);
        screen.findViewById(R.id.tv_right).performClick();
        AppRunner.settle();
        RecyclerView results = screen.findViewById(R.id.recyclerview);
        BaseQuickAdapter adapter = (BaseQuickAdapter) results.getAdapter();
        // Starting at -1 forces one pass. Each pass scrolls to the end and stops when the count
        // did not grow; for the 13 matches of " a " the last pass sees 13 twice.
        for (int shown = -1; shown != adapter.getData().size(); ) {
            shown = adapter.getData().size();
            results.scrollToPosition(adapter.getItemCount() - 1);
            AppRunner.wait(Duration.ofMillis(100));
        }
        List<String> titles = new ArrayList<>();
        for (Object apply : adapter.getData()) {
            titles.add(((Apply) apply).getTitle());
        }
        return titles;
    }

    private static List<String> keys(GameSearchActivity screen, int type) {
        List<String> out = new ArrayList<>();
        for (HotKeyword k : HistorySearchKeyWordDao.getInstance(screen).query(type)) {
            out.add(k.getKeyword());
        }
        return out;
    }

    @Test
    public void searchesPageByPageAndOffersTheHistory() {
        GameSearchActivity screen = AppRunner.start(GameSearchActivity.class, new Intent());
        // The horizontal list shows hot items by name, and the vertical list shows hot words by
        // title.
        assertEquals("[Sky Blaster, VR Player Pro, Space Tour, Star Racer]",
                texts((RecyclerView) screen.findViewById(R.id.h_recyclerview), R.id.name).toString());
        assertTrue(texts((RecyclerView) screen.findViewById(R.id.v_recyclerview), R.id.title).containsAll(
                java.util.Arrays.asList("Player", "Shooter", "Racing")));

        assertEquals("[Sky Gallery, Sky Blaster]", search(screen, "sky").toString());
        // 13 apps and games hold an "a": three pages
        assertEquals(13, search(screen, " a ").size());
        // a hot word searches at once
        ((RecyclerView) screen.findViewById(R.id.v_recyclerview)).getChildAt(0).performClick();
        // Tapping a hot word fills the results without the search button.
        AppRunner.settle();
        assertEquals("VR Player Pro", ((Apply) ((BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerview))
                .getAdapter()).getData().get(0)).getTitle());

        // focusing the field offers the keywords searched before; a tap searches again
        EditText field = screen.findViewById(R.id.search);
        // The focus listener is called directly, as if the field had gained focus, and that shows
        // the history popup.
        field.getOnFocusChangeListener().onFocusChange(field, true);
        AppRunner.wait(Duration.ofMillis(100));
        RecyclerView history = screen.historySearchPopupwindow.getContentView().findViewById(R.id.recyclerview);
        assertTrue(screen.historySearchPopupwindow.isShowing());
        List<String> keys = texts(history, R.id.key);
        // " a " was typed but "a" is expected, so keywords are stored trimmed.
        assertTrue(keys.toString(), keys.containsAll(java.util.Arrays.asList("sky", "a", "Player")));
        // indexOf works as a row index only while each history row gives one key text.
        history.getChildAt(keys.indexOf("sky")).performClick();
        AppRunner.settle();
        assertTrue(!screen.historySearchPopupwindow.isShowing());
        // Searching "sky" again from the history gives the same two results.
        assertEquals(2, ((BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter()).getData().size());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndGamesKeepTheirOwnHistory() {
        // the games category was shown last
        SharePreferenceUtil.putString(RuntimeEnvironment.getApplication(), "category_id", "1");
        GameSearchActivity screen = AppRunner.start(GameSearchActivity.class, new Intent());
        // A blank keyword gives no results, and neither it nor an empty string is stored.
        assertEquals(0, search(screen, "   ").size());
        assertTrue(!keys(screen, 1).contains("") && !keys(screen, 1).contains("   "));
        assertEquals("[Star Racer]", search(screen, "racer").toString());
        assertTrue(keys(screen, 1).contains("racer"));
        // The game keyword is kept only under type 1, not under type 0.
        assertTrue(!keys(screen, 0).contains("racer"));
    }
}
