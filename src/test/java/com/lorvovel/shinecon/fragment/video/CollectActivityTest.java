/*
 * Checks the favourites list, which the server keeps per user. Helpers open the list from the
 * video tab's menu and play and favourite a video from its detail page. The tests log in and build
 * up favourites, then check the order, the play count, deletion in edit mode through a confirm
 * dialog, and that a reopened list agrees with what was removed. A favourite taken back on its own
 * detail page must also leave the list that opened it.
 */
package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** My collection: the logged-in user's favourites; edit, select, delete; the server forgets what is removed. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    /** From the video tab's menu. */
    private static CollectActivity open() {
        // Each call starts a new MainActivity, so a later open gives a fresh list read again from
        // the server.
        VideoScreens.start().findViewById(R.id.btn_drop).performClick();
        AppRunner.settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        VideoScreens.tap(menu.getContentView(), "My collection");
        return AppRunner.follow();
    }

    /** Plays the video from its page (the page reports the play), then marks it a favourite. */
    private static void playAndFavourite(String title) {
        // Opens the detail page of the title in category 1; the play click starts the player,
        // whose intent is taken and left unchecked before the favourite click.
        VideoDetailActivity detail = VideoScreens.detail(1, title);
        detail.findViewById(R.id.video_detail_play).performClick();
        AppRunner.settle();
        VideoScreens.started();
        detail.findViewById(R.id.collect).performClick();
        AppRunner.settle();
        // The selected state of the collect view is the page's mark of a favourite.
        assertTrue(detail.findViewById(R.id.collect).isSelected());
    }

    private static RecyclerView list(CollectActivity collect) {
        return collect.findViewById(R.id.activity_collect_rv);
    }

    @Test
    public void loggedOutTheListAsksForALoginThenShowsNothingYet() {
        CollectActivity collect = open();
        // The list is opened before the login; after it, the list shows the empty view and the
        // edit button is disabled.
        VideoScreens.logIn("vito@example.com", "vito1234");
        assertEquals(View.VISIBLE, collect.findViewById(R.id.null_ll).getVisibility());
        assertFalse(collect.findViewById(R.id.tv_right).isEnabled());
        // a swipe on the empty list asks for no further page
        VideoScreens.drag(list(collect));
        // The page counter stays at 1 after the swipe.
        assertEquals(1, collect.page);
    }

    @Test
    public void favouritesAreListedAndWhatIsDeletedIsGone() {
        VideoDetailActivity first = VideoScreens.detail(1, "Glacier Flight");
        // This first tap comes before any login; Glacier Flight appears in the list below, so the
        // tap after the login is the one that holds.
        first.findViewById(R.id.collect).performClick();
        AppRunner.settle();
        VideoScreens.logIn("vida@example.com", "vida1234");
        first.findViewById(R.id.collect).performClick();
        AppRunner.settle();
        playAndFavourite("Reef Night");

        CollectActivity collect = open();
        // Newest favourite first: Reef Night was added after Glacier Flight.
        assertEquals(Arrays.asList("Reef Night", "Glacier Flight"), VideoScreens.column(list(collect), R.id.tv_name));
        // Reef Night had 95 plays; the server counted the one reported
        assertEquals("Plays: 96", VideoScreens.column(list(collect), R.id.multi_tv).get(0));

        // edit, pick one, delete it
        collect.findViewById(R.id.tv_right).performClick();
        AppRunner.settle();
        VideoScreens.tap(VideoScreens.row(list(collect), "Glacier Flight"), "Glacier Flight");
        // The delete button shows the number of selected rows.
        assertEquals("Delete (1)", AppRunner.visibleTexts(collect.findViewById(R.id.btn_del_tv)).get(0));
        collect.findViewById(R.id.btn_del_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // pop_del confirms the deletion in the dialog.
        confirm.findViewById(R.id.pop_del).performClick();
        AppRunner.settle();
        assertFalse(confirm.isShowing());
        assertEquals(Collections.singletonList("Reef Night"), VideoScreens.column(list(collect), R.id.tv_name));
        // With the deletion done, the operation bar is hidden again.
        assertEquals(View.GONE, collect.findViewById(R.id.op_menu).getVisibility());
        // the server forgot it
        assertEquals(Collections.singletonList("Reef Night"), VideoScreens.column(list(open()), R.id.tv_name));

        // a favourite taken back on its page leaves the list that opened it
        VideoScreens.tap(VideoScreens.row(list(collect), "Reef Night"), "Reef Night");
        // The row tap opens Reef Night's detail page, where the collect view is still selected, so
        // the tap below takes the favourite back.
        VideoDetailActivity detail = AppRunner.follow();
        detail.findViewById(R.id.collect).performClick();
        AppRunner.settle();
        // The list that is still open empties without being reopened and shows its empty view.
        assertEquals(0, list(collect).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.null_ll).getVisibility());
        // A freshly opened list is empty too.
        assertEquals(0, list(open()).getAdapter().getItemCount());
    }
}
