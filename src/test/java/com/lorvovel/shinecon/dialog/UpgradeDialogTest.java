/*
 * Checks the upgrade offer that the main screen shows after a start from the launcher. offered()
 * takes the first UpgradeDialog that is showing. One test downloads the update and expects an
 * install intent. The other sets the installed version to 0 and expects an offer that cannot be
 * dismissed.
 */
package com.lorvovel.shinecon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    /** A fresh FileProvider (the test Application gives the disk and FileDownloader's service). */
    @Before
    public void device() throws Exception {
        // FileProvider keeps its path configurations in a static map; emptying it makes the next
        // lookup build them again for this test's application.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** From the launcher to the main screen; the upgrade offered there. */
    private static UpgradeDialog offered() {
        AppRunner.startFromLauncher();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpgradeDialog && dialog.isShowing()) {
                return (UpgradeDialog) dialog;
            }
        }
        throw new AssertionError("no upgrade offered");
    }

    @Test
    public void aNewerVersionDownloadsAndInstalls() {
        UpgradeDialog dialog = offered();
        assertEquals("New version(1.1.0)", dialog.name.getText().toString());
        assertTrue(dialog.info.getText().toString().startsWith("1. Faster panorama loading"));
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.upgrade.performClick();
        Intent install = null;
        // Up to 100 rounds, each running 100 ms of app time and then settling, gives the download
        // at most 10 s of app clock to finish.
        for (int i = 0; i < 100 && install == null; i++) {
            AppRunner.wait(Duration.ofMillis(100));
            for (Intent next = AppRunner.nextStarted(); next != null && install == null; next = AppRunner.nextStarted()) {
                // Every started intent is drained, and the first one carrying a data URI is taken
                // as the install request.
                install = next.getData() != null ? next : null;
            }
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/shinev2.apk"));
        // Once the download is done, the button reads the install string and the progress bar is
        // full.
        assertEquals(dialog.getContext().getString(R.string.insatll), dialog.upgrade.getText().toString());
        assertEquals(100, dialog.progres.getProgress());
    }

    @Test
    public void aTooOldVersionCannotCloseTheOffer() {
        // Sets the installed package's versionCode to 0 before the launch, and with that version
        // the offer below must be uncloseable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        UpgradeDialog dialog = offered();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.close.getVisibility());
        // Back is ignored, and the dialog is still showing afterwards.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
