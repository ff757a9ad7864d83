/*
 * Drives the compilation screen under Robolectric with the same extras the catalogue passes, then
 * reads the titles of the rows the RecyclerView has laid out. The three tests check three things:
 * listing a tag together with the more-games button, liking an app with its heart, and reopening
 * the screen with no network. The open, rows and heart helpers are shared by all of them. The
 * offline test depends on an earlier online opening having left rows behind to replay.
 */
package com.lorvovel.shinecon.fragment.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftCompileActivityTest {

    /** As the compilation card of the catalogue starts it. */
    private static SoftCompileActivity open(String title, String tagId, String tagPid) {
        // The keys title, tag_id and tag_pid are the extras the screen reads, so a test asks for
        // another set of rows by changing the tag id. For example, 72 gives the shooting games and
        // 73 the racing ones, both under parent 66.
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_pid", tagPid);
        return AppRunner.start(SoftCompileActivity.class, intent);
    }

    private static List<String> rows(SoftCompileActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so the result holds the rows placed on screen rather
        // than every adapter item. From each row it takes the first visible text under R.id.name.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(AppRunner.visibleTexts(list.getChildAt(i).findViewById(R.id.name)).get(0));
        }
        return names;
    }

    @Test
    public void listsTheTagAndMoreGamesOpensThePage() {
        SoftCompileActivity screen = open("Shooting games", "72", "66");
        assertEquals("[Sky Blaster, Zombie Gate, Target Range]", rows(screen).toString());
        assertEquals("Shooting games", AppRunner.visibleTexts(screen).get(0));
        screen.findViewById(R.id.more).performClick();
        // The click starts a WebViewActivity, and nextStarted hands back the intent it was started
        // with, so the checks read its target class and extras.
        Intent more = AppRunner.nextStarted();
        assertEquals(WebViewActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("http://process.example/h5/page/more-games", more.getStringExtra("url"));
        // The title extra is a string resource id read as an int, with 0 as the value when the
        // extra is absent.
        assertEquals(R.string.game, more.getIntExtra("title", 0));
    }

    private static int heart(SoftCompileActivity screen, int row) {
        ImageView heart = ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(row).findViewById(R.id.attention);
        // The heart's state is read as the resource id its drawable was created from, so the tests
        // compare R.mipmap ids rather than pixels.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLikedAppKeepsItsHeartOnTheServerAndInTheDatabase() {
        SoftCompileActivity screen = open("Racing and sports", "73", "66");
        assertEquals("[Ski Jump, Star Racer]", rows(screen).toString());
        // Row 1 is Star Racer, and its heart starts empty.
        assertEquals(R.mipmap.unattention, heart(screen, 1));
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(1).findViewById(R.id.attention).performClick();
        // The reply to the click is let through before reading, otherwise the heart would still
        // show its old drawable.
        AppRunner.settle();
        assertEquals(R.mipmap.attentioned, heart(screen, 1));
        // Only the tapped row changes; the heart of row 0 stays empty.
        assertEquals(R.mipmap.unattention, heart(screen, 0));
        ShineconDao dao = ShineconDao.getInstance(screen);
        // The liked app is also recorded in the local database, under id 115.
        assertTrue(dao.hasAttention("115"));
        // with the local row gone, the server still knows the like
        dao.deleteItem("115");
        // A fresh opening still fills the heart after the local row is deleted, so the heart is
        // set from the server's list and not only from the database.
        assertEquals(R.mipmap.attentioned, heart(open("Racing and sports", "73", "66"), 1));
    }

    @Test
    public void offlineShowsTheStoredRows() {
        // The screen is opened once with the network on, which leaves the rows stored for the
        // offline opening below.
        open("Shooting games", "72", "66").finish();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the next opening sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        SoftCompileActivity games = open("Shooting games", "72", "66");
        assertEquals("[Sky Blaster, Zombie Gate, Target Range]", rows(games).toString());
        // When stored rows can be shown, no error view is created at all.
        assertNull(games.errorView);
    }
}
