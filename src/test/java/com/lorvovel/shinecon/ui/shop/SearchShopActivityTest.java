/*
 * Checks the goods search screen against the backend. It covers the recommendations shown on
 * start, results loaded page by page, the history popup of past keywords, and empty or unknown
 * keywords that find nothing. data reads the entries of any list on the screen, whether goods or
 * hot keywords. search types a keyword, submits it and keeps scrolling until no new page arrives.
 */
package com.lorvovel.shinecon.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.shop.Goods;
import com.lorvovel.shinecon.entity.shop.HotKeyword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchShopActivityTest {

    /**
     * Each adapter item is read as a Goods title or else as a HotKeyword keyword, so an item of
     * any other type throws ClassCastException.
     */
    private static List<String> data(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            out.add(item instanceof Goods ? ((Goods) item).getTitle() : ((HotKeyword) item).getKeyword());
        }
        return out;
    }

    /** Types the keyword, taps search and scrolls to the end of the results; their titles. */
    private static List<String> search(SearchShopActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search)).setText(keyword);
        screen.findViewById(R.id.tv_right).performClick();
        AppRunner.wait(Duration.ofMillis(100));
        RecyclerView results = screen.findViewById(R.id.recyclerview);
        // shown starts at -1 so the body runs at least once, and each pass records the count,
        // scrolls to the last item to ask for the next page and waits. The loop stops when a pass
        // adds nothing: counts of 4, 6 and then 6 end it after the third check.
        for (int shown = -1; shown != data(results).size(); ) {
            shown = data(results).size();
            results.scrollToPosition(results.getAdapter().getItemCount() - 1);
            AppRunner.wait(Duration.ofMillis(100));
        }
        return data(results);
    }

    @Test
    public void recommendsAndFindsGoodsPageByPage() {
        SearchShopActivity screen = AppRunner.start(SearchShopActivity.class, new Intent());
        // The same data helper reads both lists, because it picks the title or the keyword by each
        // item's type.
        assertTrue(data((RecyclerView) screen.findViewById(R.id.h_recyclerview))
                .containsAll(Arrays.asList("VR Headset X2", "VR Remote R2", "VR Headset X2 cushion")));
        assertTrue(data((RecyclerView) screen.findViewById(R.id.v_recyclerview)).containsAll(Arrays.asList("Headset", "Controller")));

        // Lower-case "headset" matches the capitalised titles, so the search ignores case, and the
        // order is the server's order.
        assertEquals("[VR Headset X2, VR Headset X2 cushion]", search(screen, "headset").toString());
        // every goods title holds an "e": two pages
        assertEquals(6, search(screen, "e").size());
        // Calling the focus listener directly stands in for the field gaining focus, which opens
        // the history popup.
        EditText field = screen.findViewById(R.id.search);
        field.getOnFocusChangeListener().onFocusChange(field, true);
        assertTrue(data((RecyclerView) screen.historySearchPopupwindow.getContentView().findViewById(R.id.recyclerview))
                .containsAll(Arrays.asList("headset", "e")));
    }

    @Test
    public void anEmptyOrUnknownKeywordFindsNothing() {
        SearchShopActivity screen = AppRunner.start(SearchShopActivity.class, new Intent());
        // A keyword of a single space counts as empty and yields no results.
        assertEquals(0, search(screen, " ").size());
        // The dialog shown before the unknown keyword is kept, so the next check proves that a new
        // dialog appeared and not an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        assertEquals(0, search(screen, "teapot").size());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != before && tip.isShowing());
        assertTrue(AppRunner.visibleTexts(tip.getWindow().getDecorView()).contains(screen.getString(R.string.no_data)));
    }
}
