/*
 * Checks the resource hub's three tabs and the two broadcasts it reacts to. Before the hub starts,
 * the test grants storage permission and inserts one video, harbour.mp4, into MediaStore. The
 * picture tab shows first with search type 2. The video tab (ll2) swaps the list and underline and
 * gives type 3. The local tab (ll3) hides search and lists the stored video. The COMEBACK
 * broadcast returns to the picture tab and FINISH closes the hub.
 */
package com.lorvovel.shinecon.ui.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The resource hub's picture, video and local tabs, its search and the broadcasts of the screens above it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceActivityTest {

    /**
     * Settles after the click so the views reflect whatever the click changed before the test
     * reads them.
     */
    private static void click(ResourceActivity hub, int id) {
        hub.findViewById(id).performClick();
        AppRunner.settle();
    }

    private static int searchType(ResourceActivity hub) {
        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        click(hub, R.id.search);
        Intent search = AppRunner.nextStarted();
        assertEquals(SearchImageActivity.class.getName(), search.getComponent().getClassName());
        // Defaults to 0 when the extra is missing, so a search intent without a type fails the
        // later checks for 2 or 3.
        return search.getIntExtra("searchType", 0);
    }

    @Test
    public void theTabsSwapTheirListsSearchWhatTheTabShowsAndTheBroadcastsComeBackOrClose() {
        // The permission is granted before the local tab reads MediaStore, which it does only
        // after the hub starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues harbour = new ContentValues();
        harbour.put(MediaStore.Video.Media.DISPLAY_NAME, "harbour.mp4");
        harbour.put(MediaStore.Video.Media.DURATION, 90000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, harbour);
        // The welcome screen runs first and the activity it starts is taken off the queue; the hub
        // is then started directly.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRunner.nextStarted();
        ResourceActivity hub = AppRunner.start(ResourceActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class));

        List<String> texts = AppRunner.visibleTexts(hub);
        assertTrue(texts.toString(), texts.contains("Mountain Sunrise") && !texts.contains("Flight over the Fjord"));
        assertTrue(hub.findViewById(R.id.image).isSelected());
        // The picture tab searches with type 2.
        assertEquals(2, searchType(hub));

        click(hub, R.id.ll2);
        texts = AppRunner.visibleTexts(hub);
        assertTrue(texts.toString(), texts.contains("Flight over the Fjord") && !texts.contains("Mountain Sunrise"));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.line2).getVisibility());
        // The underline moves from the first tab to the second.
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.line1).getVisibility());
        // The video tab searches with type 3.
        assertEquals(3, searchType(hub));

        click(hub, R.id.ll3);
        assertEquals(View.GONE, hub.findViewById(R.id.search).getVisibility());
        RecyclerView local = hub.getSupportFragmentManager().findFragmentByTag("locationFragment").getView()
                .findViewById(R.id.recyclerview);
        // Polls up to 40 times at 50 ms, about two seconds in all, for the local list to load.
        for (int i = 0; i < 40 && local.getAdapter().getItemCount() == 0; i++) {
            AppRunner.wait(Duration.ofMillis(50));
        }
        // Exactly one row, for the single video inserted above.
        assertEquals(1, local.getAdapter().getItemCount());
        assertFalse(AppRunner.visibleTexts(hub).contains("Flight over the Fjord"));

        // the big picture's "resource" button
        hub.sendBroadcast(new Intent(ResourceActivity.COMEBACK));
        AppRunner.settle();
        // COMEBACK selects the picture tab again, so its picture list is back on screen.
        assertTrue(hub.findViewById(R.id.image).isSelected());
        assertTrue(AppRunner.visibleTexts(hub).contains("Mountain Sunrise"));
        // its "home" button
        hub.sendBroadcast(new Intent(ResourceActivity.FINISH));
        AppRunner.settle();
        assertTrue(hub.isFinishing());
    }
}
