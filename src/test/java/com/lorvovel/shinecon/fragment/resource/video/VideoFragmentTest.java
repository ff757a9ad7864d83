/*
 * Robolectric tests of the video tab in ResourceActivity, opened after the welcome screen. The
 * first test pages through the list, plays a player video and checks through the server's own list
 * endpoint that its play count rose by one. It then opens a web-only video in VrWebViewActivity.
 * The second test denies the storage permission and checks that a tap shows a toast and starts
 * nothing but the permission request.
 */
package com.lorvovel.shinecon.fragment.resource.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.WelcomeActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.VideoPlayerInBDPlayerActivity;
import com.lorvovel.shinecon.ui.resource.ResourceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The panorama videos of the resource hub's video tab, page by page; a tap plays or opens the video. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    private static ResourceActivity videoTab() {
        // The welcome screen runs first and its started intent is discarded before the hub starts.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRunner.nextStarted();
        ResourceActivity hub = AppRunner.start(ResourceActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class));
        // ll2 switches the hub to the video tab; its fragment is later found by the tag
        // videoFragment.
        hub.findViewById(R.id.ll2).performClick();
        AppRunner.settle();
        return hub;
    }

    private static RecyclerView list(ResourceActivity hub) {
        return hub.getSupportFragmentManager().findFragmentByTag("videoFragment").getView().findViewById(R.id.recyclerview);
    }

    private static void tap(RecyclerView list, String title) {
        // Only laid-out rows are searched; the caller scrolls back to position 0 first, so the
        // titles tapped must be on the first page.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && title.contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
                AppRunner.settle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The plays the server counted for this video. */
    private static int plays(String id) throws Exception {
        // Reads page 1 only, which is where the ids used in these tests appear.
        Request request = new Request.Builder().url("http://process.example/api/play/panovideolist")
                .post(new FormBody.Builder().add("page", "1").build()).build();
        JSONArray items = new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("data").getJSONArray("entitylist");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i).getInt("plays");
            }
        }
        throw new AssertionError("no video " + id);
    }

    @Test
    public void videosPageOnAPlayerVideoPlaysAndAWebVideoOpensItsPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResourceActivity hub = videoTab();
        RecyclerView list = list(hub);
        // four a page, and the footer that asks for the next one
        for (int shown = 4; shown < 12; shown += 4) {
            assertEquals(shown + 1, list.getAdapter().getItemCount());
            list.scrollToPosition(shown);
            AppRunner.settle();
        }
        // After two loads the adapter holds 12 items.
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        AppRunner.settle();
        assertTrue(AppRunner.visibleTexts(list).contains("Alpine Flight"));
        list.scrollToPosition(0);
        AppRunner.settle();

        // The count is read before the tap, so only the rise of one is compared.
        int before = plays("301");
        tap(list, "Flight over the Fjord");
        Intent play = AppRunner.nextStarted();
        assertEquals(VideoPlayerInBDPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://process.example/media/fjord.mp4", play.getStringExtra("path"));
        assertEquals("Flight over the Fjord", play.getStringExtra("title"));
        assertEquals("301", play.getStringExtra("videoId"));
        // The tap helper has already settled, so the play-count request has run before this read.
        assertEquals(before + 1, plays("301"));

        tap(list, "Balloon Ride");
        Intent page = AppRunner.nextStarted();
        assertEquals(VrWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://process.example/h5/panovideo/303", page.getStringExtra("url"));
        // The web video's page is actually started, to check that it shows the video label.
        VrWebViewActivity web = AppRunner.start(VrWebViewActivity.class, page);
        assertTrue(AppRunner.visibleTexts(web).contains(web.getString(R.string.video)));
    }

    @Test
    public void withoutStorageAVideoDoesNotPlay() {
        // Storage is not granted, so a tap has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ResourceActivity hub = videoTab();
        // Drains intents from startup, so the only intents left come from the tap.
        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        tap(list(hub), "Diving the Wreck");
        // the system asks the user, who refuses
        ShadowActivity.IntentForResult ask = shadowOf(hub).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, names[0]);
        shadowOf(hub).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        AppRunner.settle();
        assertEquals(hub.getString(R.string.no_write_permissions), ShadowToast.getTextOfLatestToast());
        // asking was all that started
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppRunner.nextStarted().getAction());
        // Nothing follows the permission request, so the refusal started no player.
        assertNull(AppRunner.nextStarted());
    }
}
