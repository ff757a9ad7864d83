/*
 * Robolectric tests of the video detail screen reached from a category grid. The first checks the
 * shown fields, the episode tabs and grid selection, and the intent that starts playback. The
 * second toggles the favourite star around a login, and the third opens an id with no data behind
 * it. Screens are entered through VideoScreens, and the checks read views by id, the next started
 * intent, and values the screen writes to shared preferences.
 */
package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.play.bdplayer.VideoPlayerInBDPlayerActivity;
import com.lorvovel.shinecon.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A video's page: details, episodes, play, favourite (after logging in), the ad stand-in, unknown ids. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * Reads the label of each direct child of tab_layout in order; each child is cast to TextView,
     * so a child of another kind throws ClassCastException.
     */
    private static List<String> episodeTabs(VideoDetailActivity detail) {
        ViewGroup tabs = detail.findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Reads a string the screen stored through SharePreferenceUtil; with the empty default, a
     * missing key reads as "".
     */
    private static String pref(String key) {
        return SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void aSeriesShowsItsDetailsAndPlaysTheChosenEpisode() {
        // Tab 1 of the video tab's category bar, then the poster titled Ocean Giants.
        VideoDetailActivity detail = VideoScreens.detail(1, "Ocean Giants");
        List<String> texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ocean Giants", "9.0", "Mara Lind", "2024", "Australia",
                "22minutes", "VR 360", "大小：100MB")));
        // The rating bar must show 4.5 stars, compared within 0.01.
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.video_ratingbar)).getRating(), 0.01f);
        assertEquals("Orbit", ((TextView) detail.findViewById(R.id.first_video_name)).getText().toString());
        // the ad stand-in serves no ad, so its place stays hidden
        assertEquals(View.GONE, detail.findViewById(R.id.bannerContainer).getVisibility());

        // Twelve episodes split into tabs of ten: 1-10, then 11-12.
        assertEquals(Arrays.asList("1-10", "11-12"), episodeTabs(detail));
        ViewPager pages = detail.findViewById(R.id.videodetail_viewPager);
        GridView first = null;
        // The pager can hold several page views at once; the grid kept is the last child that
        // shows an item "3", so the tap below lands in the grid of the first episode tab.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (VideoScreens.find(pages.getChildAt(i), "3") != null) {
                first = (GridView) pages.getChildAt(i);
            }
        }
        VideoScreens.tap(first, "3");
        assertTrue(VideoScreens.find(first, "3").isSelected());
        // Selection is exclusive: after tapping 3, item 4 is not selected.
        assertFalse(VideoScreens.find(first, "4").isSelected());

        detail.findViewById(R.id.video_detail_play).performClick();
        AppRunner.settle();
        Intent play = VideoScreens.started();
        assertEquals(VideoPlayerInBDPlayerActivity.class.getName(), play.getComponent().getClassName());
        // the chosen episode's own address, from the server
        assertEquals("http://process.example/media/giants.mp4?part=3", play.getDataString());
        assertEquals("Ocean Giants", play.getStringExtra("title"));
        // Both extras are read with -1 as the default, so a missing extra fails these checks
        // instead of matching by chance.
        assertEquals(1, play.getIntExtra("watchModel", -1));
        assertEquals(4, play.getIntExtra("modelId", -1));
        // the episode chosen in the grid is the one handed on
        assertEquals("3", pref("path"));
        // totalPath holds the episode count, 12, which matches the two tabs above.
        assertEquals("12", pref("totalPath"));
    }

    @Test
    public void theFavouriteNeedsALoginThenTurnsOnAndOff() {
        VideoDetailActivity detail = VideoScreens.detail(1, "Ocean Giants");
        ImageView star = detail.findViewById(R.id.collect);
        // The star starts unselected for this video.
        assertFalse(star.isSelected());
        star.performClick();
        AppRunner.settle();
        // nobody is logged in: the login screen opens, and after the login the page reloads
        VideoScreens.logIn("vera@example.com", "vera1234");
        // The star is still off after the login, so the tap made before logging in added no
        // favourite; the reloaded page again shows both episode tabs.
        assertFalse(star.isSelected());
        assertEquals(Arrays.asList("1-10", "11-12"), episodeTabs(detail));

        star.performClick();
        AppRunner.settle();
        assertTrue(star.isSelected());
        // The current drawable is checked by the resource it was created from, so both the
        // selected flag and the shown image must switch.
        assertEquals(android.R.drawable.star_big_on, shadowOf(star.getDrawable().getCurrent()).getCreatedFromResId());
        star.performClick();
        AppRunner.settle();
        assertFalse(star.isSelected());
        assertEquals(android.R.drawable.star_big_off, shadowOf(star.getDrawable().getCurrent()).getCreatedFromResId());
        // Toggling the favourite while logged in opens no further screen.
        assertNull(VideoScreens.started());
    }

    @Test
    public void anUnknownVideoStaysOnItsLoadingBar() {
        // The app is started first, so its main screen is set up before the detail screen is
        // opened directly with id 999.
        VideoScreens.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_id", "999");
        VideoDetailActivity detail = AppRunner.start(VideoDetailActivity.class, intent);
        // With no data for the id, the ll_down loading bar stays visible and the title is never
        // filled in.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_down).getVisibility());
        assertEquals("", ((TextView) detail.findViewById(R.id.video_detail_title)).getText().toString());
    }
}
