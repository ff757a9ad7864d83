/*
 * Checks the Featured page of the video tab. Each of its four banners is shown and tapped in turn.
 * The started intent shows where the banner's type leads: the video detail, a compilation, a web
 * page, or, for an APK link, no screen at all but a start of UpdateService. The recommended
 * module's head video, title bar and one slot are tapped for their intents. A pull to refresh must
 * end with refreshing off and the module listed once.
 */
package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.util.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The Featured page: banners that open what their type says, recommended modules, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceFragmentTest {

    /**
     * Moves the pager to the page and settles before tapping, so the title tapped belongs to the
     * page on show; returns the next started activity intent, which the APK case expects to be
     * null.
     */
    private static Intent tapBanner(ViewPager pager, int page, String title) {
        pager.setCurrentItem(page);
        AppRunner.settle();
        VideoScreens.tap(pager, title);
        return VideoScreens.started();
    }

    @Test
    public void bannersAndModulesOpenTheirScreens() {
        MainActivity main = VideoScreens.start();
        // The Featured page is a ChoiceFragmentCopy, and the first attached instance is used.
        View page = VideoScreens.pages(main, ChoiceFragmentCopy.class).get(0).getView();
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.conbanner)).getChildAt(0);
        // Four banners, one for each target type checked below.
        assertEquals(4, pager.getAdapter().getCount());

        Intent detail = tapBanner(pager, 0, "Into the deep sea");
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("video_id"));
        Intent compile = tapBanner(pager, 1, "Deep sea collection");
        assertEquals(VideoCompileActivity.class.getName(), compile.getComponent().getClassName());
        assertEquals("31", compile.getStringExtra("tag_id"));
        assertEquals("Deep sea collection", compile.getStringExtra("title"));
        Intent web = tapBanner(pager, 2, "Summer VR week");
        assertEquals(ActionActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://process.example/h5/page/summer-event", web.getStringExtra("url"));
        // a link to an APK is downloaded, no screen opens
        assertNull(tapBanner(pager, 3, "Get VR Player Pro"));
        // The APK download appears as a service started on the application, not on the activity.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://process.example/apk/com.example.vrplayer.apk", download.getStringExtra("url"));

        // module "Editors' picks": its head video, its title bar (all of the module) and a slot
        VideoScreens.tap(page, "Hand-picked this week");
        // The module's head video is video 1.
        assertEquals("1", VideoScreens.started().getStringExtra("video_id"));
        VideoScreens.tap(page, "Editors' picks");
        Intent all = VideoScreens.started();
        // The module's title bar opens a list of the whole module by its tag id.
        assertEquals(VideoRecommendActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("41", all.getStringExtra("tag_id"));
        VideoScreens.tap(page, "Orbit");
        assertEquals("4", VideoScreens.started().getStringExtra("video_id"));
    }

    @Test
    public void pullingDownReloadsThePageOnce() {
        MainActivity main = VideoScreens.start();
        View page = VideoScreens.pages(main, ChoiceFragmentCopy.class).get(0).getView();
        SwipeRefreshLayout refresh = page.findViewById(R.id.refresh);
        VideoScreens.pullDown(refresh);
        // Refreshing must be off once the pull has been handled.
        assertFalse(refresh.isRefreshing());
        List<String> texts = AppRunner.visibleTexts(page);
        // Counting the module title catches a reload that adds a second copy of the modules
        // instead of replacing them; the text list serves as the failure message.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Editors' picks"));
        assertTrue(texts.contains("Into the deep sea"));
    }
}
