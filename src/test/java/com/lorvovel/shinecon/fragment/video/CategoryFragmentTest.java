/*
 * Opens the second category tab of the video screen and checks its grid, its banner header and the
 * screens they open. A change click moves to the next batch of videos. The second batch holds two
 * titles, and one more change wraps back to the first six. Tapping a grid image or a banner starts
 * an activity whose intent extras carry the ids checked here.
 */
package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A category page: banner header, grid, "change" batches that wrap after the last page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * The six titles of the first batch in grid order; the wrap-around check compares against this
     * same list.
     */
    private static final List<String> FIRST = Arrays.asList("Into the Deep Sea", "Kelp Forest", "Ocean Giants", "Orbit",
            "Reef Night", "Glacier Flight");

    @Test
    public void aCategoryShowsItsBannerAndGridAndChangesBatches() {
        MainActivity main = VideoScreens.start();
        ((TabLayout) main.findViewById(R.id.tab_bar)).getTabAt(1).select();
        AppRunner.settle();
        // The first CategoryFragment found is taken as the page of the selected tab.
        View page = VideoScreens.pages(main, CategoryFragment.class).get(0).getView();
        RecyclerView grid = page.findViewById(R.id.video_rv);
        assertEquals(FIRST, VideoScreens.column(grid, R.id.video_name));

        // scrolled down, the floating button changes the batch; back at the top, the header's "Change" does
        page.findViewById(R.id.img_change).performClick();
        AppRunner.settle();
        assertEquals(Arrays.asList("Arctic Night", "Rainforest Canopy"), VideoScreens.column(grid, R.id.video_name));
        // Scrolling to the top brings the header back so that its Change text can be tapped.
        grid.scrollToPosition(0);
        AppRunner.settle();
        // that was the last batch: the next change starts again from the first
        VideoScreens.tap(page, "Change");
        assertEquals(FIRST, VideoScreens.column(grid, R.id.video_name));

        VideoScreens.row(grid, "Kelp Forest").findViewById(R.id.video_image).performClick();
        Intent detail = VideoScreens.started();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id is passed as a string extra; Kelp Forest is video 2.
        assertEquals("2", detail.getStringExtra("video_id"));

        // Back at the top again so that the banner in the header is laid out.
        grid.scrollToPosition(0);
        AppRunner.settle();
        // The banner's ViewPager is the first child of the conbanner container.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.conbanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        VideoScreens.tap(banner, "Sky and space");
        Intent compile = VideoScreens.started();
        assertEquals(VideoCompileActivity.class.getName(), compile.getComponent().getClassName());
        // A banner opens a compilation screen by tag id rather than a single video.
        assertEquals("32", compile.getStringExtra("tag_id"));
    }
}
