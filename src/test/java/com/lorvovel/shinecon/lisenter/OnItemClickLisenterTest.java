/*
 * Robolectric tests of the download button on rows of the soft compilation list, run under the
 * zh-rCN locale. They cover a fresh download that ends in an install intent and a server-side
 * count one higher, a paused download resumed from a partial file, and an installed package that
 * opens. They also cover the market link used under en-rUS and the dialogs on a mobile or missing
 * network. Each test opens SoftCompileActivity for a tag id through list, reads rows by index, and
 * waits in started for the intent that leaves the app. The @Before step clears FileProvider's path
 * cache and puts the device on Wi-Fi.
 */
package com.lorvovel.shinecon.lisenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.fragment.apply.SoftCompileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** A row's button: download from the backend replacement, install, open, pause and resume (CN region). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class OnItemClickLisenterTest {

    /**
     * The Robolectric application context, used for system services, the package manager, the DAO
     * and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** What the device gives the app: wifi (the test Application gives the disk and FileDownloader's service). */
    @Before
    public void device() throws Exception {
        // a new process: FileProvider knows none of the earlier tests' folders
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection; setAccessible must
        // come before the get, or the read throws IllegalAccessException.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Wi-Fi is the default, and a test that needs another network calls network again after
        // this.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * A negative type removes the active network, so the app sees no connection; any other value
     * becomes a connected network of that ConnectivityManager type, for example TYPE_MOBILE.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Starts the list for one tag id under parent tag "64", titled Games. Each call builds a new
     * activity, which is how the tests make rows reread state from the database and the server.
     */
    private static SoftCompileActivity list(String tagId) {
        Intent intent = new Intent();
        intent.putExtra("title", "Games");
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_pid", "64");
        return AppRunner.start(SoftCompileActivity.class, intent);
    }

    /**
     * getChildAt counts attached child views, not adapter positions, so index i is row i only
     * while the list sits at its top.
     */
    private static View row(SoftCompileActivity screen, int i) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(i);
    }

    private static String button(SoftCompileActivity screen, int i) {
        // The first visible text under the download view is the button's current label.
        return AppRunner.visibleTexts(row(screen, i).findViewById(R.id.download)).get(0);
    }

    /** Lets the download run until the app starts something outside itself; that intent. */
    private static Intent started() {
        // At most 100 rounds. An empty queue waits 100 ms before the next try, which gives the
        // download about ten seconds, while intents that stay inside the app are skipped without
        // waiting.
        for (int i = 0; i < 100; i++) {
            Intent next = AppRunner.nextStarted();
            // An intent counts when it carries data, such as the install's content URI or a market
            // link, or names a component in another package, such as a launched app.
            if (next != null && (next.getData() != null
                    || next.getComponent() != null && !next.getComponent().getPackageName().equals("com.lorvovel.shinecon"))) {
                return next;
            }
            if (next == null) {
                AppRunner.wait(Duration.ofMillis(100));
            }
        }
        throw new AssertionError("nothing was started");
    }

    @Test
    public void aRowDownloadsTheApkAndInstallsIt() {
        SoftCompileActivity screen = list("72");
        String counted = AppRunner.visibleTexts(row(screen, 2).findViewById(R.id.down_count)).get(0);
        assertEquals("Download", button(screen, 2));
        row(screen, 2).findViewById(R.id.fl_download).performClick();

        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider authority with read permission
        // granted, not as a plain file URI.
        assertEquals("com.lorvovel.shinecon.util.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file is named after the row's id, 117, in the app's cache directory.
        File apk = new File(ShineconApplication.getApp().getCachePath(), "117.apk");
        assertTrue(apk.length() > 0);
        assertEquals("Install", button(screen, 2));

        // a finished download installs at once; the server counted it
        row(screen, 2).findViewById(R.id.fl_download).performClick();
        // The second tap gives the same content URI, so the finished file is reused instead of
        // being downloaded again.
        assertEquals(install.getData(), started().getData());
        // Non-digits are stripped before parsing, so a label such as "35 times" gives 35.
        int before = Integer.parseInt(counted.replaceAll("\\D", ""));
        // A fresh list for tag 72 rereads the counter from the server, and the counter must be one
        // higher.
        String now = AppRunner.visibleTexts(row(list("72"), 2).findViewById(R.id.down_count)).get(0);
        assertEquals(before + 1, Integer.parseInt(now.replaceAll("\\D", "")));
    }

    @Test
    public void aDownloadPausedEarlierResumesAndAnInstalledAppOpens() throws Exception {
        SoftCompileActivity screen = list("73");
        // an earlier run paused Ski Jump after 100 bytes
        Apply paused = new Apply();
        // The stored record for id 113 says 100 bytes are done at progress 26, written through the
        // DAO before the screen reads it.
        paused.setId("113");
        paused.setSoftDownsize("100");
        paused.setProgress("26");
        paused.setDownkg("0");
        ShineconDao.getInstance(app).updateItemDownSize(paused);
        // A 100-byte partial file matches the stored downloaded size; the .temp name marks it as
        // unfinished.
        try (FileOutputStream part = new FileOutputStream(new File(ShineconApplication.getApp().getCachePath(), "113.apk.temp"))) {
            part.write(new byte[100]);
        }
        // The list is reopened after the setup, so its rows read the seeded record.
        screen = list("73");
        assertEquals("Continue", button(screen, 0));
        // The progress bar shows the stored 26.
        assertEquals(26, ((ProgressBar) row(screen, 0).findViewById(R.id.progres)).getProgress());
        row(screen, 0).findViewById(R.id.fl_download).performClick();
        assertEquals("com.lorvovel.shinecon.util.fileProvider", started().getData().getAuthority());
        assertEquals("Install", button(screen, 0));

        // the host installed Star Racer: its row opens it
        PackageInfo racer = new PackageInfo();
        racer.packageName = "com.example.starracer";
        // Registering the package, a main activity and a MAIN/LAUNCHER filter lets the package
        // manager resolve a launch intent for it.
        shadowOf(app.getPackageManager()).installPackage(racer);
        ComponentName main = new ComponentName("com.example.starracer", "com.example.starracer.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        screen = list("73");
        assertEquals("Open", button(screen, 1));
        row(screen, 1).findViewById(R.id.fl_download).performClick();
        // The tap starts exactly the registered main activity.
        assertEquals(main, started().getComponent());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideChinaTheStoreOpens() {
        SoftCompileActivity screen = list("72");
        row(screen, 0).findViewById(R.id.fl_download).performClick();
        // Under en-rUS, the first row's button goes to a market details URI built from the package
        // name instead of downloading.
        assertEquals("market://details?id=com.example.skyblaster", started().getDataString());
    }

    @Test
    public void onAMobileNetworkItAsksFirstAndOfflineItCannot() {
        network(ConnectivityManager.TYPE_MOBILE);
        SoftCompileActivity screen = list("72");
        row(screen, 1).findViewById(R.id.fl_download).performClick();
        // On mobile data, the button first shows an alert with the download_will_use_flow message.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.download_will_use_flow), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Download", button(screen, 1));

        // With no active network, the tap shows net_error_cannot_download instead of asking.
        network(-1);
        screen = list("72");
        row(screen, 1).findViewById(R.id.fl_download).performClick();
        assertEquals(app.getString(R.string.net_error_cannot_download),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
