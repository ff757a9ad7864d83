/*
 * Checks the watch history kept on the device. Videos are played from their detail pages, then the
 * history is opened from the video tab's menu. A replayed video moves to the front and still takes
 * one row, and tapping a row opens its detail page. In edit mode, select all toggles on and off,
 * and a single pick with a confirmed delete removes the row from the list and from what a fresh
 * open reads back.
 */
package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The watch history kept on the device: newest first, one row a video; edit, select, delete. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Opens History from the drop-down menu of a newly started video tab and follows to the
     * history screen.
     */
    private static HistoryActivity open() {
        VideoScreens.start().findViewById(R.id.btn_drop).performClick();
        AppRunner.settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        VideoScreens.tap(menu.getContentView(), "History");
        return AppRunner.follow();
    }

    /**
     * The play click starts the player; its intent is read and not checked.
     */
    private static void play(String title) {
        VideoScreens.detail(1, title).findViewById(R.id.video_detail_play).performClick();
        AppRunner.settle();
        VideoScreens.started();
    }

    private static String text(HistoryActivity history, int id) {
        return ((TextView) history.findViewById(id)).getText().toString();
    }

    @Test
    public void nothingWatchedShowsNoData() {
        HistoryActivity history = open();
        assertEquals(View.VISIBLE, history.findViewById(R.id.null_ll).getVisibility());
        assertFalse(history.findViewById(R.id.tv_right).isEnabled());
    }

    @Test
    public void playedVideosShowNewestFirstAndSelectedOnesAreDeleted() {
        play("Kelp Forest");
        play("Orbit");
        // Kelp Forest, played again after Orbit, comes first and still takes only one row.
        play("Kelp Forest");
        HistoryActivity history = open();
        RecyclerView list = history.findViewById(R.id.activity_history_rv);
        assertEquals(Arrays.asList("Kelp Forest", "Orbit"), VideoScreens.column(list, R.id.tv_name));
        assertEquals(View.GONE, history.findViewById(R.id.null_ll).getVisibility());
        VideoScreens.tap(VideoScreens.row(list, "Orbit"), "Orbit");
        Intent detail = VideoScreens.started();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Orbit is video 4.
        assertEquals("4", detail.getStringExtra("video_id"));

        history.findViewById(R.id.tv_right).performClick();
        // The select button works as select all and then select none: with two rows it gives
        // Delete (2), and a second tap goes back to plain Delete.
        history.findViewById(R.id.btn_sel_tv).performClick();
        assertEquals("Delete (2)", text(history, R.id.btn_del_tv));
        history.findViewById(R.id.btn_sel_tv).performClick();
        assertEquals("Delete", text(history, R.id.btn_del_tv));
        VideoScreens.tap(VideoScreens.row(list, "Orbit"), "Orbit");
        assertEquals("Delete (1)", text(history, R.id.btn_del_tv));
        history.findViewById(R.id.btn_del_tv).performClick();
        // Confirms the deletion through pop_del in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_del).performClick();
        AppRunner.settle();
        assertEquals(Collections.singletonList("Kelp Forest"), VideoScreens.column(list, R.id.tv_name));
        // Deleting ends edit mode, so the right-hand button reads Edit again.
        assertEquals("Edit", text(history, R.id.tv_right));
        // the row is gone from the device too
        assertEquals(Collections.singletonList("Kelp Forest"),
                VideoScreens.column((RecyclerView) open().findViewById(R.id.activity_history_rv), R.id.tv_name));
    }
}
