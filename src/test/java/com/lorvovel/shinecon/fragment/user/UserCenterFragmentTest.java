/*
 * Checks the user centre tab across a sign-in and a sign-out. The test first registers a fresh
 * account over HTTP. It then builds the main screen from a parcelled MainConfig, selects the
 * second tab and finds the UserCenterFragment among the attached fragments. It logs in through the
 * login screen and pauses and resumes the main screen so that the tab redraws. It checks the name,
 * the logout and right-hand views and the two entries that open other screens, and that logout
 * leaves the stored uid empty.
 */
package com.lorvovel.shinecon.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.MainConfig;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.ui.user.UserInforActivity;
import com.lorvovel.shinecon.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The user centre as a tab of the main screen (the server's tab config numbers it "7"). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /**
     * Tab config passed to MainActivity as the config extra: index 0 is numbered 5 and index 1 is
     * numbered 7, so selecting index 1 below reaches the user centre.
     */
    private static final String CONFIG = "{\"showBottom\":0,\"useDensign\":1,\"mainBgColor\":\"#202020\",\"configs\":["
            + "{\"numbering\":\"5\",\"name\":\"Video\",\"unselectNameColor\":\"#999999\",\"selectNameColor\":\"#FFFFFF\"},"
            + "{\"numbering\":\"7\",\"name\":\"Me\",\"unselectNameColor\":\"#999999\",\"selectNameColor\":\"#FFFFFF\"}]}";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppRunner.settle();
    }

    @Test
    public void meTabShowsTheSignedInUserAndLogsOut() throws Exception {
        // The nanoTime suffix gives each run an address that has not been registered before; the
        // part before the @ is what the tab later shows as the name.
        String email = "f" + System.nanoTime() + "@example.com";
        // Registration goes straight to the server with a form body, and only a 200 response lets
        // the test go on.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.vendor.example/api/auth/emailregister").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + email + "&password=tab12345").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        // MainConfig is cast to Parcelable so that the Parcelable overload of putExtra is chosen.
        Intent intent = new Intent().putExtra("config", (Parcelable) new Gson().fromJson(CONFIG, MainConfig.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppRunner.settle();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        AppRunner.settle();
        // Scans every attached fragment and keeps the last UserCenterFragment it finds.
        UserCenterFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                me = (UserCenterFragment) f;
            }
        }
        View tab = me.getView();
        // Signed out, the name slot shows the login prompt and the logout view is gone.
        assertEquals(main.getString(R.string.login_now), text(tab, R.id.name));
        assertEquals(View.GONE, tab.findViewById(R.id.logout).getVisibility());

        click(tab, R.id.userinfolayout);
        LoginActivityEN login = AppRunner.follow();
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.psd)).setText("tab12345");
        // The login button is looked up from the window's decor view, because click takes a root
        // View.
        click(login.getWindow().getDecorView(), R.id.login);
        assertTrue(login.isFinishing());

        // A pause and resume of the main screen is how the test gets the tab to show the new
        // sign-in state.
        controller.pause().resume();
        assertEquals(email.substring(0, email.indexOf('@')), text(tab, R.id.name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.logout).getVisibility());
        // Signed in, logout shows and tv_right is gone; after logout below, tv_right shows again.
        assertEquals(View.GONE, tab.findViewById(R.id.tv_right).getVisibility());
        click(tab, R.id.userinfolayout);
        assertTrue(AppRunner.follow() instanceof UserInforActivity);
        click(tab, R.id.userinfosetting);
        assertTrue(AppRunner.follow() instanceof SettingActivity);

        click(tab, R.id.logout);
        // Logout leaves the stored uid as an empty string, which the test reads through SPUtil.
        assertEquals("", SPUtil.getString("uid"));
        controller.pause().resume();
        assertEquals(main.getString(R.string.login_now), text(tab, R.id.name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_right).getVisibility());
    }
}
