/*
 * Covers the game screens. GameActivity switches between four genre fragments found by tag, each
 * showing its games in a recyclerview with a like heart, a more button and a search. GameFragment
 * placed inside MainActivity sends back to the first tab. The helpers read fragment lists by tag
 * and read titles straight from each adapter's data.
 */
package com.lorvovel.shinecon.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.fragment.game.GameFragment;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static RecyclerView list(FragmentManager fm, String tag) {
        // Each genre fragment is found by its tag, and its list is the recyclerview inside the
        // fragment's view.
        return fm.findFragmentByTag(tag).getView().findViewById(R.id.recyclerview);
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The adapter is used raw, so each data item is cast to Apply to read its title.
        for (Object game : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            out.add(((Apply) game).getTitle());
        }
        return out;
    }

    private static void tap(View screen, int id) {
        screen.findViewById(id).performClick();
        AppRunner.settle();
    }

    @Test
    public void eachGenreListsItsGamesWithLikeMoreAndSearch() {
        GameActivity games = AppRunner.start(GameActivity.class, new Intent());
        View screen = games.getWindow().getDecorView();
        FragmentManager fm = games.getSupportFragmentManager();
        assertEquals("[Sky Blaster, Zombie Gate, Target Range]", names(list(fm, "shootFragment")).toString());
        // ll2, ll3 and ll4 switch to the motion, developmental and other genres. Each list is read
        // only after its tap.
        tap(screen, R.id.ll2);
        assertEquals("[Ski Jump, Star Racer]", names(list(fm, "motionFragment")).toString());
        assertTrue(games.motion.isSelected());
        tap(screen, R.id.ll3);
        assertEquals("[Brain Cubes]", names(list(fm, "developmentalFragment")).toString());
        tap(screen, R.id.ll4);
        RecyclerView other = list(fm, "otherFragment");
        assertEquals("[Haunted Hall]", names(other).toString());
        // Games of the other genre are stored with the OTHERGAME type.
        assertEquals(ShineconDao.OTHERGAME, ShineconDao.getInstance(games).queryItem("116").getType());

        other.getChildAt(0).findViewById(R.id.attention).performClick();
        AppRunner.settle();
        // The heart is found again after settling because the row may have been rebound by the
        // like.
        ImageView heart = other.getChildAt(0).findViewById(R.id.attention);
        assertEquals(R.mipmap.attentioned, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(ShineconDao.getInstance(games).hasAttention("116"));

        tap(fm.findFragmentByTag("otherFragment").getView(), R.id.more);
        Intent more = AppRunner.nextStarted();
        // Started intents are skipped until the WebViewActivity opened by more.
        while (more.getComponent() == null || !more.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
            more = AppRunner.nextStarted();
        }
        assertEquals("http://process.example/h5/page/more-games", more.getStringExtra("url"));

        // the search of this screen searches games: its keywords are kept as game keywords
        tap(screen, R.id.search);
        // follow() returns the search screen that the search tap started.
        GameSearchActivity search = AppRunner.follow();
        ((android.widget.EditText) search.findViewById(R.id.search)).setText("hall");
        tap(search.getWindow().getDecorView(), R.id.tv_right);
        assertEquals("hall", HistorySearchKeyWordDao.getInstance(search).query(1).get(0).getKeyword());
    }

    @Test
    public void onTheMainScreenBackGoesToTheFirstTab() {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        GameFragment games = new GameFragment();
        // commitNow attaches the fragment at once, so its view and child fragments exist for the
        // checks that follow.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.home_container, games).commitNow();
        AppRunner.settle();
        assertEquals("[Sky Blaster, Zombie Gate, Target Range]", names(list(games.getChildFragmentManager(), "shootFragment")).toString());
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Tab 2 is selected first, so landing on tab 0 can only come from the back tap.
        tabs.getTabAt(2).select();
        tap(games.getView(), R.id.back);
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
