/*
 * Drives the VR tab under Robolectric, from the launcher to the stereo scene. It stores five apps
 * in the app database and installs some of them with the shadow package manager. It then waits out
 * the countdown screen, checks which apps the floating list shows and in what order, and switches
 * the list between its game and app tabs. Last, it opens an app by gazing at it, sends two knocks
 * through the accelerometer and gazes at the back item. Gazing is a hover-enter event on the item,
 * a poll of a condition for up to ten seconds, then a hover-exit event.
 */
package com.lorvovel.shinecon.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.widget.vrwidet.HoverTextView;
import com.lorvovel.shinecon.widget.vrwidet.InstallHoverItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The VR tab's countdown, then the stereo scene with the installed VR apps, opened by gazing at them. */
@RunWith(RobolectricTestRunner.class)
public class VrBitmapActivityTest {

    /** An app the app's list once stored; installed on the device or not. */
    private static void app(String id, String type, String title, String isvr, int opened, boolean installed) {
        // Stores the row through ShineconDao. The package name is "com.example." plus the id, so
        // id "501" becomes "com.example.501", which the test later expects in the launched intent.
        Apply apply = new Apply();
        apply.setId(id);
        apply.setType(type);
        apply.setTitle(title);
        apply.setPackname("com.example." + id);
        apply.setIsvr(isvr);
        apply.setOpenCount(opened);
        ShineconDao.getInstance(RuntimeEnvironment.getApplication()).insert(apply);
        // Only installed apps get a PackageInfo and a main activity with a MAIN/LAUNCHER filter,
        // so a launch intent for them can resolve; "504" stays uninstalled so the list must leave
        // it out despite its 30 opens.
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = apply.getPackname();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
    }

    /** The app list floating in the scene. */
    private static ViewGroup scene(VrBitmapActivity vr) {
        // The tag "listview" and the field name "attachedView" must match the plugin;
        // ReflectionHelpers.getField throws if the field does not exist.
        MDAbsView plugin = vr.mVRLibrary.findViewByTag("listview");
        return ReflectionHelpers.getField(plugin, "attachedView");
    }

    private static void collect(View view, String text, List<View> into) {
        // contentEquals compares the whole text, so a view whose text only contains the name is
        // not collected.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            into.add(view);
        }
        // Walks children depth first in order, so the first entry in the result is the first match
        // in tree order; the instanceof check in the condition ends the loop at once for leaf
        // views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text, into);
        }
    }

    /** Looks at the named item until the gaze ring has filled and what it does is done, then looks away. */
    private static void gaze(ViewGroup scene, String name, BooleanSupplier done) {
        List<View> found = new ArrayList<>();
        collect(scene, name, found);
        // Throws IndexOutOfBoundsException when no text view in the scene has the name.
        View item = found.get(0);
        // Climbs from the text to the item that handles hover events; the loop assumes such an
        // ancestor exists.
        while (!(item instanceof InstallHoverItem) && !(item instanceof HoverTextView)) {
            item = (View) item.getParent();
        }
        long now = SystemClock.uptimeMillis();
        item.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_ENTER, 1, 1, 0));
        // The ten-second cap is on wall-clock time, so a condition that never holds ends the loop
        // instead of hanging, and the assertions after the gaze then fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            AppRunner.wait(Duration.ofMillis(50));
        }
        // Sent whether the condition held or time ran out, so the next gaze starts with no item
        // hovered.
        item.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_EXIT, 1, 1, 0));
    }

    @Test
    public void afterTheCountdownTheSceneListsTheInstalledVrAppsAndAGazeOpensOne() throws Exception {
        // Of the five rows, only 501 and 502 are installed VR apps of type APPLY; 503 has isvr
        // "0", 504 is not installed and 505 is a SHOOTGAME. So the app tab should list Space Tour
        // (9 opens) before Cinema VR (5 opens).
        app("501", ShineconDao.APPLY, "Cinema VR", "1", 5, true);
        app("502", ShineconDao.APPLY, "Space Tour", "1", 9, true);
        app("503", ShineconDao.APPLY, "Flat Notes", "0", 20, true);
        app("504", ShineconDao.APPLY, "Ghost VR", "1", 30, false);
        app("505", ShineconDao.SHOOTGAME, "Sky Racer", "1", 1, true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before the VR screen starts so that a listener can
        // register, and the knock events sent later have somewhere to go.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        MainActivity main = AppRunner.startFromLauncher();
        // Empties the queue of started activities so later nextStarted calls return only what the
        // test itself triggers.
        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // animations off on this device: idling the looper would run the endless phone animation, and the clock with it
        ValueAnimator.setDurationScale(0f);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        ProLoadImageActivity countdown = AppRunner.follow();
        TextView left = countdown.findViewById(R.id.use);
        // The label counts down one second at a time from "4s"; after one plus four more seconds
        // the screen is finishing.
        assertEquals("4s", left.getText().toString());
        AppRunner.wait(Duration.ofSeconds(1));
        assertEquals("3s", left.getText().toString());
        assertTrue(!countdown.isFinishing());
        AppRunner.wait(Duration.ofSeconds(4));
        assertTrue(countdown.isFinishing());

        VrBitmapActivity vr = AppRunner.follow();
        // 1100 ms after the VR screen starts, the progress view is expected to be gone.
        AppRunner.wait(Duration.ofMillis(1100));
        assertEquals(View.GONE, vr.findViewById(R.id.progres).getVisibility());
        ViewGroup scene = scene(vr);
        List<String> texts = AppRunner.visibleTexts(scene);
        // the installed VR apps, most opened first; the games under their own tab
        int first = texts.indexOf("Space Tour");
        // Reads the list from "Space Tour" on, so items before it in the scene do not matter; the
        // entry after the two apps is "<".
        assertEquals(texts.toString(), Arrays.asList("Space Tour", "Cinema VR", "<"), texts.subList(first, first + 3));
        // Gazing at the game label switches the list; the condition refetches the scene each time
        // it is checked rather than reading the reference held in scene.
        gaze(scene, vr.getString(R.string.game), () -> AppRunner.visibleTexts(scene(vr)).contains("Sky Racer"));
        texts = AppRunner.visibleTexts(scene(vr));
        first = texts.indexOf("Sky Racer");
        assertEquals(texts.toString(), Arrays.asList("Sky Racer", "<"), texts.subList(first, first + 2));
        // After switching back to the app tab, the scene is fetched again before the next gaze.
        gaze(scene(vr), vr.getString(R.string.apply), () -> AppRunner.visibleTexts(scene(vr)).contains("Cinema VR"));
        scene = scene(vr);

        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        // A one-element array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        gaze(scene, "Cinema VR", () -> (opened[0] = AppRunner.nextStarted()) != null);
        assertNotNull(opened[0]);
        assertEquals("com.example.501", opened[0].getComponent().getPackageName());
        // Opening Cinema VR raises its stored count from 5 to 6.
        assertEquals(6, ShineconDao.getInstance(vr).queryItem("501").getOpenCount());

        // two knocks on the headset bring the list back in front
        ShadowLog.clear();
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Readings of 9.8 with a spike of 14 on the z axis, 60 ms apart, give two spikes; the 700
        // ms wait afterwards lets the count be logged.
        for (float z : new float[]{9.8f, 14f, 9.8f, 9.8f, 14f, 9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build());
            AppRunner.wait(Duration.ofMillis(60));
        }
        AppRunner.wait(Duration.ofMillis(700));
        // ShadowLog was cleared just before, so the first log under tag "knockCount" comes from
        // these six readings.
        assertEquals("2", ShadowLog.getLogsForTag("knockCount").get(0).msg);

        // Gazing at the back label must end with the VR screen finishing.
        gaze(scene(vr), vr.getString(R.string.video_back), vr::isFinishing);
        assertTrue(vr.isFinishing());
    }
}
