/*
 * Robolectric tests of LocationActivity, the local-video screen. Videos are seeded into MediaStore
 * with titles, durations and dates taken; for some the file is created on disk and for others it
 * is not. The first test reaches the screen through the Video tab's drop-down menu and checks the
 * order and the filtering of the grid. It then plays videos through the mode chooser and shows
 * that a missing file is dropped with a toast. The second test starts the screen directly, refuses
 * the storage permission and expects the empty view.
 */
package com.lorvovel.shinecon.fragment.resource.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.resource.LocalFile;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.WelcomeActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.VideoPlayerInBDPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local-video screen: the device's videos, the play-mode chooser and the player in the chosen mode. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /** A video the device's MediaStore holds; its file is on disk unless it was deleted since. */
    private static String video(String title, long durationMs, long taken, boolean onDisk) throws Exception {
        // Inserts the row, reads back the DATA path that MediaStore assigned to it, and optionally
        // creates an empty file there; the returned path is what a player intent should carry.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, title + ".mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.DATE_TAKEN, taken);
        // Querying the URI returned by insert gives exactly that one row, with only the DATA
        // column.
        Cursor row = resolver.query(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        if (onDisk) {
            // Parent folders are created first; createNewFile fails when the directory is missing.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file.getPath();
    }

    @SuppressWarnings("unchecked")
    private static List<String> shown(LocationActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Polls for up to 2 s for the grid's data; if it is still empty, an empty list is returned
        // and the caller's assertion fails.
        for (int i = 0; i < 40 && ((BaseQuickAdapter) grid.getAdapter()).getData().isEmpty(); i++) {
            AppRunner.wait(Duration.ofMillis(50));
        }
        List<String> names = new ArrayList<>();
        for (LocalFile file : (List<LocalFile>) ((BaseQuickAdapter) grid.getAdapter()).getData()) {
            names.add(file.getName());
        }
        return names;
    }

    private static void tap(LocationActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // The view holder exists only for laid-out positions, so the position must be on screen.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.settle();
    }

    private static LocationActivity startHere() {
        // The welcome screen is set up first and the intent it starts is discarded, so the next
        // intent read belongs to LocationActivity.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRunner.nextStarted();
        return AppRunner.start(LocationActivity.class, new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class));
    }

    @Test
    public void theVideoMenuListsTheDevicesVideosAndPlaysOneInTheChosenMode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dates taken are 1000, 3000, 4000 and 2000; Blink is the newest but lasts 1.5 s, which is
        // under two seconds.
        video("Lake", 60000, 1000, true);
        String alps = video("Alps", 120000, 3000, true);
        video("Blink", 1500, 4000, true);
        // Gone is in MediaStore but has no file, so it is listed yet cannot be played.
        video("Gone", 30000, 2000, false);

        MainActivity main = AppRunner.startFromLauncher();
        AppRunner.tapTab(main, "Video");
        main.findViewById(R.id.btn_drop).performClick();
        AppRunner.settle();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pipf_list);
        assertTrue(AppRunner.visibleTexts(menu).contains(main.getString(R.string.Local_video)));
        // The third menu entry, at position 2, opens the local-video screen.
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        LocationActivity local = AppRunner.follow();

        // newest first; a clip under two seconds is left out
        assertEquals(Arrays.asList("Alps", "Gone", "Lake"), shown(local));

        tap(local, 0);
        Dialog modes = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Play mode", "Close", "VR mode", "Panorama mode", "Original mode", "Fisheye mode"),
                AppRunner.visibleTexts(modes.getWindow().getDecorView()));
        RecyclerView choices = modes.findViewById(R.id.recyclerview);
        // Choice 1 (Panorama mode) gives modelId 2, and later choice 0 (VR mode) gives 1, so the
        // id here is the position plus one.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = AppRunner.nextStarted();
        assertEquals(VideoPlayerInBDPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(alps, play.getStringExtra("path"));
        assertEquals("Alps", play.getStringExtra("title"));
        assertEquals(2, play.getIntExtra("modelId", 0));
        assertTrue(!modes.isShowing());
        // the chooser comes again for the next video
        tap(local, 2);
        // The same dialog object is shown again for another row, so it is reused and not rebuilt.
        assertTrue(modes.isShowing());
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, AppRunner.nextStarted().getIntExtra("modelId", 0));

        // a video deleted since the list was read
        tap(local, 1);
        assertEquals(local.getString(R.string.file_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Alps", "Lake"), shown(local));
    }

    @Test
    public void withoutStorageTheEmptyViewShows() throws Exception {
        // Only the phone-state permission is granted, so the screen has to ask for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        video("Lake", 60000, 1000, true);
        LocationActivity local = startHere();
        // the system asks the user, who refuses
        ShadowActivity.IntentForResult ask = shadowOf(local).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, names[0]);
        // Answers the permission request the way the system does, with the names and one DENIED
        // result for each.
        shadowOf(local).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        AppRunner.settle();
        // Both halves matter: the loading view is gone and the no-data text is visible, so the
        // screen does not keep loading after the refusal.
        assertEquals(View.GONE, local.findViewById(R.id.loading).getVisibility());
        assertTrue(AppRunner.visibleTexts(local).contains(local.getString(R.string.no_data)));
    }
}
