/*
 * Tests the VR video player activity along two routes: the video detail page's play button, and
 * MD360Player2Activity.startVideo with a local file. player() reads the activity's private wrapper
 * by reflection to check playback. list() finds the first RecyclerView in a view tree. choose()
 * clicks a button, takes the newest popup window, taps the named row and checks that the popup
 * closed. The first test also checks that pausing and resuming the activity stops and restarts
 * playback.
 */
package com.lorvovel.shinecon.ui.play.bdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.video.VideoDetailActivity;
import com.lorvovel.shinecon.fragment.video.VideoScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The VR video player opens the video it is handed, plays it, and shows the glasses and projection options chosen. */
@RunWith(RobolectricTestRunner.class)
public class MD360Player2ActivityTest {

    private static MediaPlayerWrapper player(VideoPlayerInBDPlayerActivity activity) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, and the cast fails
        // if its type changes.
        java.lang.reflect.Field field = VideoPlayerInBDPlayerActivity.class.getDeclaredField("mMediaPlayerWrapper");
        field.setAccessible(true);
        return (MediaPlayerWrapper) field.get(activity);
    }

    private static RecyclerView list(View view) {
        // Searches depth first and returns the view itself when it is a RecyclerView; null means
        // the tree holds none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button, then the option of the popup it opens. */
    private static void choose(View button, String option) {
        button.performClick();
        AppRunner.settle();
        // The shadow application keeps the most recently shown popup; asserting isShowing makes a
        // button that opened nothing fail here rather than at the row lookup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = list(popup.getContentView());
        VideoScreens.tap(VideoScreens.row(list, option), option);
        assertFalse(popup.isShowing());
    }

    @Test
    public void theDetailPagesVideoPlaysAndTheGlassesSwitchTheDisplay() throws Exception {
        VideoDetailActivity detail = VideoScreens.detail(1, "Kelp Forest");
        detail.findViewById(R.id.video_detail_play).performClick();
        AppRunner.settle();
        // The player is built from the intent the detail page's click started, and setup() takes
        // it through create, start and resume.
        ActivityController<VideoPlayerInBDPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerInBDPlayerActivity.class, VideoScreens.started()).setup();
        AppRunner.settle();
        VideoPlayerInBDPlayerActivity activity = controller.get();
        // The detail page hands the video's address over as the intent's data.
        assertEquals("http://process.example/media/kelp.mp4", activity.getIntent().getDataString());
        // The same wrapper instance is checked again after pause and resume below.
        MediaPlayerWrapper wrapper = player(activity);
        assertEquals(MediaPlayerWrapper.STATUS_STARTED, wrapper.getStatus());
        assertTrue(wrapper.getPlayer().isPlaying());
        // format 0 keeps the glasses button only
        assertEquals(View.GONE, activity.findViewById(R.id.option).getVisibility());
        TextView glass = activity.findViewById(R.id.glass);
        assertEquals("Normal view", glass.getText().toString());

        // Picking an option relabels the button with that option's text.
        choose(glass, "VR glasses view");
        assertEquals("VR glasses view", glass.getText().toString());

        controller.pause();
        // Pausing the activity stops the player and resuming restarts it.
        assertFalse(wrapper.getPlayer().isPlaying());
        controller.resume();
        assertTrue(wrapper.getPlayer().isPlaying());
    }

    @Test
    public void aLocalVideoOffersTheProjectionsAndAntiDistortion() {
        // as the local-video list's mode chooser starts it, with "panorama" chosen
        MD360Player2Activity.startVideo(VideoScreens.start(), Uri.parse("file:///sdcard/Movies/trip.mp4"),
                "/sdcard/Movies/trip.mp4", "trip.mp4", true, "", 2);
        // follow returns the player activity that startVideo started.
        VideoPlayerInBDPlayerActivity activity = AppRunner.follow();
        TextView option = activity.findViewById(R.id.option);
        assertEquals(View.VISIBLE, option.getVisibility());
        assertEquals("360° panorama", option.getText().toString());

        // Each choice reopens the same popup from the option button and replaces its label, so the
        // three choices are checked one after another.
        choose(option, "Fisheye, left and right");
        assertEquals("Fisheye, left and right", option.getText().toString());
        choose(option, "Anti-distortion off");
        assertEquals("Anti-distortion off", option.getText().toString());
        choose(option, "Flat video");
        assertEquals("Flat video", option.getText().toString());
    }
}
