/*
 * Robolectric test of VideoLocalFragment, which is added into the main screen's container after
 * switching to the second bottom tab. It checks that the video side is selected first and that its
 * search opens the image-search screen with type 3. It then switches to the local side, waits for
 * the one seeded MediaStore video, and uses search to pick a file through ACTION_GET_CONTENT. A
 * file URI starts the player without ads, a non-file URI shows a toast, and back returns the tab
 * bar to its first tab.
 */
package com.lorvovel.shinecon.fragment.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.VideoPlayerInBDPlayerActivity;
import com.lorvovel.shinecon.ui.resource.SearchImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The video and local tabs as the tab shell hosts them; on the local tab search picks a file to play. */
@RunWith(RobolectricTestRunner.class)
public class VideoLocalFragmentTest {

    private static void click(View root, int id) {
        // Every click settles afterwards, so the intents, dialogs and view changes it causes can
        // be checked next.
        root.findViewById(id).performClick();
        AppRunner.settle();
    }

    /** The file picker answers with what the user picked. */
    private static void pick(MainActivity main, Uri picked) {
        // Reads the pending request, checks it is a content picker, and answers RESULT_OK with the
        // picked URI as data, as the system picker would.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppRunner.settle();
    }

    @Test
    public void theTabsSearchOnlineVideosOrPickALocalFileToPlayAndBackGoesToTheFirstTab() throws Exception {
        // Both permissions are granted in advance, so no permission request interrupts loading the
        // local list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues harbour = new ContentValues();
        harbour.put(MediaStore.Video.Media.DISPLAY_NAME, "harbour.mp4");
        harbour.put(MediaStore.Video.Media.DURATION, 90000);
        // One video row is seeded, so the local tab should list exactly one item.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, harbour);
        MainActivity main = AppRunner.startFromLauncher();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        VideoLocalFragment resources = new VideoLocalFragment();
        // commitNow adds the fragment synchronously, so its view exists right after this.
        main.getSupportFragmentManager().beginTransaction().add(R.id.home_container, resources).commitNow();
        AppRunner.settle();
        View view = resources.getView();

        assertTrue(view.findViewById(R.id.video).isSelected());
        assertTrue(AppRunner.visibleTexts(view).contains("Flight over the Fjord"));
        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        click(view, R.id.search);
        Intent search = AppRunner.nextStarted();
        assertEquals(SearchImageActivity.class.getName(), search.getComponent().getClassName());
        // The video side's search asks the image-search screen for type 3.
        assertEquals(3, search.getIntExtra("searchType", 0));

        click(view, R.id.ll3);
        assertTrue(view.findViewById(R.id.local).isSelected());
        assertFalse(AppRunner.visibleTexts(view).contains("Flight over the Fjord"));
        RecyclerView local = resources.getChildFragmentManager().findFragmentByTag("locationFragment").getView()
                .findViewById(R.id.recyclerview);
        // Polls for up to 40 × 50 ms = 2 s, because the local list fills in the background.
        for (int i = 0; i < 40 && local.getAdapter().getItemCount() == 0; i++) {
            AppRunner.wait(Duration.ofMillis(50));
        }
        assertEquals(1, local.getAdapter().getItemCount());

        File clip = new File(main.getCacheDir(), "dive.mp4");
        // An empty file in the cache dir is enough; the player intent is checked, not playback.
        clip.createNewFile();
        click(view, R.id.search);
        pick(main, Uri.fromFile(clip));
        Intent play = AppRunner.nextStarted();
        assertEquals(VideoPlayerInBDPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("path"));
        assertEquals("dive.mp4", play.getStringExtra("title"));
        // The default of true means the assertion fails unless the extra is explicitly false.
        assertFalse(play.getBooleanExtra("aplyAd", true));

        // something that is not a file on the device
        click(view, R.id.search);
        // A content URI has no path on the device, so the fragment shows a toast instead of
        // playing.
        pick(main, Uri.parse("content://com.example.cloud/files/7"));
        assertEquals(main.getString(R.string.please_select_video_file), ShadowToast.getTextOfLatestToast());

        click(view, R.id.back);
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
