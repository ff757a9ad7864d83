/*
 * Checks end to end that launching a listed game and opening its details raise three counters on
 * the statistics server for object 112. The test first registers a fake launchable package in
 * Robolectric's package manager and reads the current counts with the two helper queries. It then
 * drives SoftCompileActivity through a click, a stop-and-restart cycle and a row click, and reads
 * the counts again. The counts are compared as differences, so the server's earlier totals don't
 * matter, but any other client counting 112 between the two reads would change them.
 */
package com.lorvovel.shinecon.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.apply.SoftCompileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StatisticsUtilTest {

    /** Asks the statistics server itself (which counts the question too): how often act was counted for id. */
    private static int counted(String act, String id) throws Exception {
        // objid selects the counted object, and the test assumes that the row it clicks later is
        // the game with id 112.
        FormBody form = new FormBody.Builder().add("m", "countapi").add("act", act).add("objid", id).build();
        // The call is synchronous on the test thread, and body().string() reads the whole reply,
        // so a reply that is not JSON makes the parse below throw.
        String reply = new OkHttpClient().newCall(new Request.Builder().url("http://process.example/statistics/index.php")
                .post(form).build()).execute().body().string();
        // The reply is expected to have the shape {entity: {count: n}}, and a missing entity or
        // count throws a NullPointerException rather than reading as zero.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("entity").get("count").getAsInt();
    }

    /**
     * Reads the detail record for id from a second endpoint in soft mode and returns its data
     * object, whose checknum field is the third counter.
     */
    private static JsonObject looked(String id) throws Exception {
        FormBody form = new FormBody.Builder().add("act", "check").add("id", id).add("mode", "soft").build();
        String reply = new OkHttpClient().newCall(new Request.Builder().url("http://process.example/api/count/count")
                .post(form).build()).execute().body().string();
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void opensAndTheTimeSpentInAnAppReachTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Installs the package with an activity that has a MAIN/LAUNCHER filter, so a launch
        // intent for com.example.zombiegate can be resolved when the app opens the clicked game.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.zombiegate";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName("com.example.zombiegate", "com.example.zombiegate.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The baselines are read before the screen is built, so any counting done while the screen
        // loads or is clicked falls inside the measured interval.
        int opens = counted("opengamecount", "112");
        int durations = counted("openduration", "112");
        int checks = looked("112").get("checknum").getAsInt();

        // The test relies on row 1 of the list that these extras produce being the game whose id
        // is 112.
        Intent intent = new Intent(app, SoftCompileActivity.class);
        intent.putExtra("title", "Shooting games");
        intent.putExtra("tag_id", "72");
        intent.putExtra("tag_pid", "64");
        // setup() runs the activity through create, start and resume before the list is read.
        ActivityController<SoftCompileActivity> screen = Robolectric.buildActivity(SoftCompileActivity.class, intent).setup();
        AppRunner.settle();
        RecyclerView list = screen.get().findViewById(R.id.recyclerview);
        // Clicks fl_download in the second laid-out row (index 1); getChildAt returns null if
        // fewer than two rows are laid out, and the click then throws.
        list.getChildAt(1).findViewById(R.id.fl_download).performClick();
        // the user plays, then comes back to the list
        screen.pause().stop();
        // restart().start().resume() is the order Robolectric's controller needs to bring a
        // stopped activity back to the foreground.
        screen.restart().start().resume();
        AppRunner.settle();
        // a look at the details is counted too
        list.getChildAt(1).performClick();
        AppRunner.settle();

        // Each counter must have risen by exactly two since its baseline read.
        assertEquals(opens + 2, counted("opengamecount", "112"));
        assertEquals(durations + 2, counted("openduration", "112"));
        assertEquals(checks + 2, looked("112").get("checknum").getAsInt());
    }
}
