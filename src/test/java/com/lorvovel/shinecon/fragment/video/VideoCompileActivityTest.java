/*
 * Robolectric tests that drive the app from its main screen into two video grids and check what
 * they list. One follows a category banner into a paged compilation, and the other opens a
 * recommended module's "see all" list and pulls it to refresh. Both use the shared VideoScreens
 * steps to start the app, tap texts and read the grid's video_name column. Both end in
 * opensDetail, which taps a row and checks the intent that follows.
 */
package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The compilation grid of a banner and the "see all" grid of a recommended module. */
@RunWith(RobolectricTestRunner.class)
public class VideoCompileActivityTest {

    /**
     * Taps the row of collect_rv that shows this title and takes the next started intent that
     * names a component. That intent must target VideoDetailActivity and carry the expected id
     * under "video_id", so a wrong row-to-id mapping fails as surely as a wrong target.
     */
    private static void opensDetail(Activity screen, String title, String videoId) {
        RecyclerView grid = screen.findViewById(R.id.collect_rv);
        VideoScreens.row(grid, title).performClick();
        Intent detail = VideoScreens.started();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(videoId, detail.getStringExtra("video_id"));
    }

    /** Landscape: two rows fill the screen, so the grid scrolls to reach the next page. */
    @Test
    @Config(qualifiers = "land")
    public void aCompilationLoadsPageAfterPageUntilTheLast() {
        // Opens the app on its video tab; tab index 1 of tab_bar is then selected, and settle lets
        // the pager create the category page before it is looked up.
        MainActivity main = VideoScreens.start();
        ((TabLayout) main.findViewById(R.id.tab_bar)).getTabAt(1).select();
        AppRunner.settle();
        View page = VideoScreens.pages(main, CategoryFragment.class).get(0).getView();
        // The banner's first child is taken as a ViewPager, and the slide showing "Sky and space"
        // is tapped; tap climbs to the nearest ancestor with a click listener.
        VideoScreens.tap((ViewPager) ((ViewGroup) page.findViewById(R.id.conbanner)).getChildAt(0), "Sky and space");
        VideoCompileActivity compile = AppRunner.follow();
        assertTrue(AppRunner.visibleTexts(compile).contains("Sky and space"));

        RecyclerView grid = compile.findViewById(R.id.collect_rv);
        List<String> first = Arrays.asList("Orbit", "Wingsuit", "Skyscraper Walk", "Space Dive", "Glacier Flight", "Arctic Night");
        // Before any scroll to the end, the first page must hold exactly these six names in this
        // order.
        assertEquals(first, VideoScreens.column(grid, R.id.video_name));
        VideoScreens.scrollToEnd(grid);
        AppRunner.settle();
        // Reaching the end loads one more page: seven items means the second page added a single
        // video after the first page's six.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("Rainforest Canopy", VideoScreens.column(grid, R.id.video_name).get(6));
        // past the last page nothing more comes, and nothing twice
        VideoScreens.scrollToEnd(grid);
        AppRunner.settle();
        assertEquals(7, grid.getAdapter().getItemCount());
        // Space Dive came from the first page, and its detail intent must carry id "8".
        opensDetail(compile, "Space Dive", "8");
    }

    @Test
    public void aModulesSeeAllShowsItsVideosAndRefreshes() {
        MainActivity main = VideoScreens.start();
        // The first ChoiceFragmentCopy page of the video tab's pager holds the module header, and
        // tapping its title opens the see-all screen.
        VideoScreens.tap(VideoScreens.pages(main, ChoiceFragmentCopy.class).get(0).getView(), "Editors' picks");
        VideoRecommendActivity all = AppRunner.follow();
        assertTrue(AppRunner.visibleTexts(all).contains("Editors' picks"));
        RecyclerView grid = all.findViewById(R.id.collect_rv);
        List<String> picks = Arrays.asList("Into the Deep Sea", "Ocean Giants", "Orbit", "Space Dive", "Orchestra Seat");
        assertEquals(picks, VideoScreens.column(grid, R.id.video_name));
        VideoScreens.pullDown((SwipeRefreshLayout) all.findViewById(R.id.refresh));
        // The same five names before and after the pull mean the refresh replaced the list instead
        // of appending to it, which would have given ten.
        assertEquals(picks, VideoScreens.column(grid, R.id.video_name));
        opensDetail(all, "Orchestra Seat", "10");
    }
}
