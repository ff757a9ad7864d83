/*
 * Tests UpdateUtil's update check. checkVersition compares the installed version with the server's
 * and, when they differ, shows an UploadDialog offer. The check helper starts the check from a
 * screen and polls for that dialog, and the network helper fakes the type of the active
 * connection. On Wi-Fi, accepting the offer must download to 100%, then reject a file not signed
 * by this app and delete it with a failure toast. On mobile data the app must ask before
 * downloading, and once the installed version name equals the server's no offer must appear.
 */
package com.lorvovel.shinecon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.dialog.UploadDialog;
import com.lorvovel.shinecon.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Any screen asks; the server's version file answers. The offer shown, or null. */
    private static UploadDialog check(Activity screen) {
        new UpdateUtil().checkVersition(screen);
        // Polls for about 5 s (50 × 100 ms) until the latest dialog is an UploadDialog; if another
        // dialog type was shown last, the loop keeps going, and null means no offer appeared in
        // that time.
        for (int i = 0; i < 50; i++) {
            AppRunner.wait(Duration.ofMillis(100));
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown instanceof UploadDialog) {
                return (UploadDialog) shown;
            }
        }
        return null;
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The fake network reports connected and available with subtype 0, and only the type
        // argument differs between the tests.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aNewVersionIsOfferedAndItsDownloadMustBeSignedByThisApp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(ConnectivityManager.TYPE_WIFI);
        UploadDialog offer = check(Robolectric.buildActivity(AboutActivity.class).setup().get());
        offer.findViewById(R.id.upload).performClick();
        // Waits up to 10 s for any toast, which the test takes as the end of the download.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            AppRunner.wait(Duration.ofMillis(100));
        }
        assertEquals("100%", ((TextView) offer.findViewById(R.id.progres)).getText().toString());
        // the stand-in APK carries no signature of this app: it is deleted, not installed
        assertEquals(app.getString(R.string.Failed_to_download_new_version), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(ShineconApplication.getApp().getCachePath(), "updata1.1.0.apk").exists());
    }

    @Test
    public void onMobileDataItAsksAndTheSameVersionIsNotOffered() {
        network(ConnectivityManager.TYPE_MOBILE);
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        check(screen).findViewById(R.id.upload).performClick();
        assertEquals(app.getString(R.string.wifi_to_download), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Setting the installed version name to 1.1.0, the version the offer downloads, turns the
        // same check into a no-offer case; ShadowDialog.reset clears the earlier dialog so it
        // can't be mistaken for a new one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        ShadowDialog.reset();
        assertTrue(check(screen) == null);
    }
}
