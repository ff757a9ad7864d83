/*
 * Drives the settings screen end to end under Robolectric. The first test walks from the welcome
 * screen through the splash and main screens into the user centre and then settings, after putting
 * a file in the cache directory. It then checks the size label, clearing the cache, and the update
 * offer, whose confirm button starts UpdateService with the download URL. The second test starts
 * the settings screen directly and checks that a version check with no update to offer shows no
 * new dialog.
 */
package com.lorvovel.shinecon.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.IndexVrPanorama1Activity;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.WelcomeActivity;
import com.lorvovel.shinecon.ui.user.UserCenterActivity;
import com.lorvovel.shinecon.util.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Settings: cache size and clearing it, the version, and the update the server offers. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Reads a TextView's current text by id; an id that names any other kind of view fails with
     * ClassCastException.
     */
    private static String text(SettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The settle call after the click lets the screen's response land before the caller reads the
     * screen.
     */
    private static void click(SettingActivity a, int id) {
        a.findViewById(id).performClick();
        AppRunner.settle();
    }

    @Test
    public void settingsClearTheCacheAndOfferTheServersUpdate() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        IndexVrPanorama1Activity splash = AppRunner.follow();
        assertNotNull(splash);
        // The splash screen is left running for three seconds before the next activity is
        // followed.
        AppRunner.wait(Duration.ofSeconds(3));
        MainActivity main = AppRunner.follow();
        AppRunner.tapTab(main, "Video");
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // 5 * 1024 * 1024 = 5,242,880 zero bytes, which the size label must show as 5, a point,
        // two digits and MB; the pattern accepts any two decimals, so small extra cache contents
        // do not fail it.
        Files.write(new File(cache, "page.tmp").toPath(), new byte[5 * 1024 * 1024]);

        main.findViewById(R.id.user_icon).performClick();
        UserCenterActivity centre = AppRunner.follow();
        centre.findViewById(R.id.userinfosetting).performClick();
        SettingActivity settings = AppRunner.follow();
        assertEquals("1.0", text(settings, R.id.version));
        // The label's own text is the assertion message, so a failure prints what was shown.
        assertTrue(text(settings, R.id.cacheSize), text(settings, R.id.cacheSize).matches("5\\.\\d\\dMB"));

        click(settings, R.id.ll_clear);
        // Once cleared, the label reads in lower-case kb with two decimals, and the directory must
        // hold no files at all, not only the seeded one.
        assertEquals("0.00kb", text(settings, R.id.cacheSize));
        assertEquals(0, cache.listFiles().length);

        click(settings, R.id.ll_chackVs);
        // getLatestDialog returns the most recently shown dialog, so the offer is read right after
        // the check click.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.versionlog)).getText().toString().contains("Faster panorama loading"));
        offer.findViewById(R.id.buttonok).performClick();
        assertFalse(offer.isShowing());
        // Confirming closes the dialog and starts the update service; the URL extra is checked
        // only by its ending.
        Intent update = shadowOf(settings).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("url").endsWith("/apk/shinecon-1.1.0.apk"));
    }

    @Test
    public void withNoKnownUpdateTheCheckShowsNothing() {
        SettingActivity settings = AppRunner.start(SettingActivity.class, new Intent());
        // The dialog seen before the click is kept so that the test can tell no new one appears;
        // it may be null if nothing has been shown yet.
        Dialog before = ShadowDialog.getLatestDialog();
        click(settings, R.id.ll_chackVs);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
