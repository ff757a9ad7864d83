/*
 * Checks the tabs MainActivity builds after a start from the launcher. With a network, the start
 * hands it a MainConfig in the "config" extra, and there is one tab per config entry. With no
 * active network there is no config, and four built-in tabs show, labelled from string resources.
 */
package com.lorvovel.shinecon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.MainConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private List<String> tabNames(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view, and its label is read from the item_name text inside
            // that view rather than from the tab's own text.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void launcherLeadsToTheServersTabs() {
        MainActivity main = AppRunner.startFromLauncher();
        MainConfig config = main.getIntent().getParcelableExtra("config");
        assertNotNull(config);
        List<String> names = tabNames(main);
        // Matching the count to the config entries makes any extra or missing tab fail, not only a
        // wrong first name.
        assertEquals(config.getConfigs().size(), names.size());
        assertEquals("Home", names.get(0));
        assertTrue(names.contains("Community"));
    }

    @Test
    public void offlineTheFourDefaultTabsShow() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the launch, so the start gets
        // no config.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = AppRunner.startFromLauncher();
        assertNull(main.getIntent().getParcelableExtra("config"));
        List<String> names = tabNames(main);
        assertEquals(4, names.size());
        assertEquals(main.getString(R.string.video), names.get(0));
        assertEquals(main.getString(R.string.apply), names.get(3));
        // Offline, the main screen stays open on the default tabs instead of closing.
        assertFalse(main.isFinishing());
    }
}
