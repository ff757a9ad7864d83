/*
 * Robolectric tests of MainActivity's tab shell built from a MainConfig. They cover what each tab
 * numbering shows, the hidden bar and default tabs, the first-run privacy dialog, back handling
 * and the quit dialog, a locale change that restarts the activity, and the phone-state permission
 * request. Configs are built as a JSON reply and parsed with JsonUtil. launch runs
 * WelcomeActivity, drains its started intent, then builds MainActivity with the config as a
 * Parcelable extra. Helpers read tab labels from each tab's custom view, find the visible fragment
 * in home_container, and collect dialogs that are showing.
 */
package com.lorvovel.shinecon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.MainConfig;
import com.lorvovel.shinecon.fragment.WebFragment;
import com.lorvovel.shinecon.fragment.apply.ApplyFragment;
import com.lorvovel.shinecon.fragment.community.CommunityFragment;
import com.lorvovel.shinecon.fragment.recomment.RecommentFragment;
import com.lorvovel.shinecon.fragment.user.UserCenterFragment;
import com.lorvovel.shinecon.fragment.video.CinemaFragment;
import com.lorvovel.shinecon.ui.play.ProLoadImageActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The tab shell as the splash hands it a tab config: tabs, privacy dialog, back and quit, locale restart. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One entry of the configs array as JSON: numbering chooses what the tab shows and name is its
     * label, with fixed colours and a text size of 12.
     */
    private static String tab(String numbering, String name) {
        return "{\"numbering\":\"" + numbering + "\",\"name\":\"" + name + "\",\"unselectNameColor\":\"#999999\","
                + "\"selectNameColor\":\"#FFFFFF\",\"textSize\":12}";
    }

    /** The splash's reply of api/play/footertab, parsed as the splash parses it. */
    private static MainConfig config(int showBottom, int useDensign, String... tabs) {
        // showBottom and useDensign are spliced in as JSON numbers, and the tab entries are joined
        // with commas into configs, so passing no tabs gives an empty array.
        String reply = "{\"ret\":\"0\",\"entity\":{\"showBottom\":" + showBottom + ",\"useDensign\":" + useDensign
                + ",\"photoswtich\":0,\"photosTile\":\"Panoramas\",\"mainBgColor\":\"#202020\",\"configs\":["
                + String.join(",", tabs) + "]}}";
        // Only the entity of the parsed reply is returned, and that is what MainActivity receives.
        return JsonUtil.fromJson(reply, MainConfig.class).getEntity();
    }

    /** The launcher has run (the app is started), then the splash opens MainActivity with its config. */
    /** The next activity the app started, past the system's permission request. */
    private static Intent next() {
        // Intents without a component, such as permission requests, are skipped; null means
        // nothing else was started.
        Intent intent = AppRunner.nextStarted();
        while (intent != null && intent.getComponent() == null) {
            intent = AppRunner.nextStarted();
        }
        return intent;
    }

    private static ActivityController<MainActivity> launch(MainConfig config) {
        // The launcher activity runs first and its started intent is consumed, so later next()
        // calls see only what MainActivity starts.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(config)).setup();
        AppRunner.settle();
        return controller;
    }

    private static MainActivity start(MainConfig config) {
        return launch(config).get();
    }

    private static Intent intent(MainConfig config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A null config leaves the extra out; otherwise the cast selects the Parcelable overload
        // of putExtra.
        return config == null ? intent : intent.putExtra("config", (Parcelable) config);
    }

    private static TabLayout tabs(MainActivity main) {
        return main.mTabLayout;    // the fragments hold tab bars with the same id
    }

    private static List<String> tabNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs(main).getTabCount(); i++) {
            // Labels come from item_name in each tab's custom view, so a tab without a custom view
            // throws NullPointerException.
            names.add(((TextView) tabs(main).getTabAt(i).getCustomView().findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the tab's own view in the strip at child 0 of the TabLayout, as a finger would,
     * instead of calling select().
     */
    private static void tap(MainActivity main, int tab) {
        ((ViewGroup) tabs(main).getChildAt(0)).getChildAt(tab).performClick();
        AppRunner.settle();
    }

    /** The fragment the home container shows. */
    private static Class<?> shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first fragment in home_container that is added and not hidden; fragments of
            // earlier tabs that are hidden are passed over.
            if (f.getId() == R.id.home_container && f.isAdded() && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    private static void back(MainActivity main) {
        // Only the ACTION_DOWN of the back key is sent.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.settle();
    }

    private static List<Dialog> showing(Class<?> type) {
        List<Dialog> out = new ArrayList<>();
        // The shown-dialog list can keep dialogs from earlier in the test, and isShowing drops
        // those already dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    @Test
    public void eachNumberingShowsItsPartAndTwoOpensTheVrLauncher() {
        // Seven tabs in a mixed order of numberings: the bar keeps this order, and the first tab,
        // numbering 5, is the one shown at start.
        MainActivity main = start(config(0, 1, tab("5", "Video"), tab("7", "Me"), tab("2", "VR"), tab("1", "Home"),
                tab("4", "Panorama"), tab("6", "Apps"), tab("8", "Community")));
        assertEquals(View.VISIBLE, tabs(main).getVisibility());
        assertEquals("[Video, Me, VR, Home, Panorama, Apps, Community]", tabNames(main).toString());
        assertEquals(CinemaFragment.class, shown(main));
        // Drains what the start launched, so later checks see only intents caused by the taps.
        next();

        tap(main, 1);
        assertEquals(UserCenterFragment.class, shown(main));
        tap(main, 2);
        // Numbering 2 starts ProLoadImageActivity instead of switching fragments, so the Me
        // fragment stays shown.
        assertEquals(ProLoadImageActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(UserCenterFragment.class, shown(main));
        tap(main, 3);
        assertEquals(RecommentFragment.class, shown(main));
        // The Home tab starts nothing.
        assertNull(next());
        tap(main, 4);
        assertEquals(WebFragment.class, shown(main));
        tap(main, 5);
        assertEquals(ApplyFragment.class, shown(main));
        tap(main, 6);
        assertEquals(CommunityFragment.class, shown(main));
        tap(main, 0);
        assertEquals(CinemaFragment.class, shown(main));
        // Going back to tab 0 shows the video fragment again, and the activity keeps running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void showBottomHidesTheBarAndUseDensignZeroGivesTheDefaultTabs() {
        MainActivity hidden = start(config(1, 1, tab("8", "Community"), tab("6", "Apps")));
        // showBottom 1 hides the bar, yet the first tab, Community, is still shown.
        assertEquals(View.GONE, tabs(hidden).getVisibility());
        assertEquals(CommunityFragment.class, shown(hidden));

        MainActivity fallback = start(config(0, 0, tab("8", "Community")));
        assertEquals(View.VISIBLE, tabs(fallback).getVisibility());
        // useDensign 0 ignores the single tab from the config and builds four default tabs; tab 1
        // shows WebFragment and tab 3 ApplyFragment.
        assertEquals(4, tabNames(fallback).size());
        assertEquals(fallback.getString(R.string.qj), tabNames(fallback).get(1));
        tap(fallback, 1);
        assertEquals(WebFragment.class, shown(fallback));
        tap(fallback, 3);
        assertEquals(ApplyFragment.class, shown(fallback));
    }

    @Test
    public void privacyDialogCancelEndsTheAppConfirmIsRemembered() {
        // With no stored confirmation, exactly one privacy CustomDialog must be showing.
        start(null);
        List<Dialog> dialogs = showing(CustomDialog.class);
        assertEquals(1, dialogs.size());
        assertTrue(AppRunner.visibleTexts(dialogs.get(0).getWindow().getDecorView()).contains("用户协议与隐私条款"));
        dialogs.get(0).findViewById(R.id.bt_cancel).performClick();
        // Cancel kills the process, as ShadowProcess records, and dismisses the dialog.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(showing(CustomDialog.class).isEmpty());

        // not confirmed: the next start asks again
        start(null);
        dialogs = showing(CustomDialog.class);
        assertEquals(1, dialogs.size());
        dialogs.get(0).findViewById(R.id.bt_confirm).performClick();
        assertTrue(showing(CustomDialog.class).isEmpty());
        // Confirm writes ISFIRSTRUN as false in the config preferences; reading with a default of
        // true makes a missing key fail.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getBoolean("ISFIRSTRUN", true));

        start(null);
        // The third start finds the flag and shows no dialog.
        assertTrue(showing(CustomDialog.class).isEmpty());
    }

    @Test
    public void backGoesBackInTheWebTabElseTheQuitDialogContinuesOrQuits() {
        MainActivity main = start(config(0, 1, tab("4", "Panorama"), tab("5", "Video")));
        assertEquals(WebFragment.class, shown(main));
        WebView web = (WebView) ((ViewGroup) main.findViewById(R.id.tbsContent)).getChildAt(0);
        // Two history entries give the WebView something to go back to.
        shadowOf(web).pushEntryToHistory("http://process.example/h5/pano/1");
        shadowOf(web).pushEntryToHistory("http://process.example/h5/pano/2");
        // Counts the dialogs shown so far, so it can be checked that the first back opens none.
        int before = ShadowDialog.getShownDialogs().size();

        back(main);
        // The first back goes back in the WebView exactly once.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(before, ShadowDialog.getShownDialogs().size());

        // nothing left to go back to: the quit dialog; the ad stand-in serves no ad
        back(main);
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertEquals(View.GONE, quit.findViewById(R.id.container).getVisibility());
        // Continue dismisses the dialog and leaves the activity running.
        quit.findViewById(R.id.btnContinue).performClick();
        assertFalse(quit.isShowing());
        assertFalse(main.isFinishing());

        tap(main, 1);
        assertEquals(CinemaFragment.class, shown(main));
        // On a tab that is not a web tab, the first back goes straight to the quit dialog, and
        // Quit finishes the activity.
        back(main);
        quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        quit.findViewById(R.id.btnQuit).performClick();
        assertFalse(quit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewLocaleCountryRestartsTheRunningMainActivityWithTheServersTabs() {
        // from the launcher: the splash hands on the server's tabs (and stores them)
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        IndexVrPanorama1Activity splash = AppRunner.follow();
        // Waits until the splash hides its logo, then three more seconds for it to start
        // MainActivity with the server's tabs.
        AppRunner.until(() -> splash.findViewById(R.id.logo).getVisibility() == View.GONE);
        AppRunner.wait(Duration.ofSeconds(3));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next()).setup();
        AppRunner.settle();
        List<String> servers = tabNames(controller.get());
        assertEquals("Home", servers.get(0));
        // The default locale stores the country us.
        assertEquals("us", SPUtil.getString("country"));
        assertNull(next());

        // Switching to zh-rCN and applying it as a configuration change makes MainActivity start
        // itself again with FLAG_ACTIVITY_CLEAR_TOP and store the country cn.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        controller.configurationChange();
        AppRunner.settle();
        Intent restart = next();
        assertNotNull(restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("cn", SPUtil.getString("country"));

        // singleTask: the running MainActivity gets the intent, ends and starts afresh
        controller.newIntent(restart);
        // The new intent finishes the running instance, which then starts another MainActivity
        // whose finish extra is false or absent.
        assertTrue(controller.get().isFinishing());
        Intent fresh = next();
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
        assertFalse(fresh.getBooleanExtra("finish", false));
        MainActivity main = AppRunner.start(MainActivity.class, fresh);
        assertFalse(main.isFinishing());
        // The new instance shows the same tabs as the one before.
        assertEquals(servers, tabNames(main));
    }

    @Test
    public void theFirstStartAsksForThePhoneState() {
        MainActivity main = start(null);
        // The first entry of the last permission request is READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }
}
