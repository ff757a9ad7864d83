/*
 * Tests UpdateService, which downloads an APK named by the url and title extras. Each test starts
 * the service once through Robolectric's service controller. With storage mounted, the service
 * must post one notification, save the file as APK/<title>.apk on external storage, start an
 * installer intent for that file and end with a success notification. With storage removed, it
 * must toast that no SD card is present.
 */
package com.lorvovel.shinecon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshFileProvider() throws Exception {
        // FileProvider keeps a static cache of path strategies keyed by authority, and clearing it
        // by reflection before each test stops a strategy built for an earlier test's application
        // or storage root from being reused.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Started as a catalogue banner that links an APK starts it. */
    private static void start(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start by the system would.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsWithItsNotificationAndOpensTheInstaller() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start("http://process.example/apk/com.example.starracer.apk", "Star Racer demo");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted right after the start, before any waiting.
        assertEquals(1, shadowOf(notifications).size());
        Intent install = null;
        // Polls up to 50 times, 100 ms apart (about 5 s in all), until nextStarted yields an
        // intent; if none arrives, install stays null and getType throws.
        for (int i = 0; i < 50 && install == null; i++) {
            AppRunner.wait(Duration.ofMillis(100));
            install = AppRunner.nextStarted();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/APK/Star Racer demo.apk"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "APK/Star Racer demo.apk").length() > 0);
        // The test expects the finished notification to be posted under the id
        // R.layout.item_notification.
        Notification done = shadowOf(notifications).getNotification(R.layout.item_notification);
        assertEquals(app.getString(R.string.download_success), shadowOf(done).getContentText().toString());
    }

    @Test
    public void withoutStorageItSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start("http://process.example/apk/com.example.starracer.apk", "Star Racer demo");
        assertEquals(app.getString(R.string.sd_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
