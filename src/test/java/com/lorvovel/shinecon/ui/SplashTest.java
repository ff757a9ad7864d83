/*
 * Drives the splash screen reached from WelcomeActivity twice in one test. The first pass runs
 * with the stored ad address set to "#": a tap on the panorama starts nothing, and only the
 * countdown opens MainActivity. The second pass runs after that home page has stored a server ad
 * and its picture, and the same tap opens the ad page and MainActivity at once. All checks read
 * the AppRunner queue of started intents in start order, through next(), so every drain in one
 * step shapes what the following step sees.
 */
package com.lorvovel.shinecon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.AdSwitch;
import com.lorvovel.shinecon.entity.MainConfig;
import com.lorvovel.shinecon.util.SPUtil;
import com.zph.glpanorama.GLPanorama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The splash's choices: the ad switch and a tap on the panorama. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The next activity the app started, past the system's permission request. */
    private static Intent next() {
        // Intents with no component are implicit ones, such as the permission request. They are
        // skipped, so the result is the next explicit screen, or null once the queue is empty.
        Intent intent = AppRunner.nextStarted();
        while (intent != null && intent.getComponent() == null) {
            intent = AppRunner.nextStarted();
        }
        return intent;
    }

    private static IndexVrPanorama1Activity splash() {
        // Setting up WelcomeActivity is what starts the splash, and follow() hands back the
        // activity it started.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        IndexVrPanorama1Activity splash = AppRunner.follow();
        AppRunner.settle();
        return splash;
    }

    private static void tapPanorama(IndexVrPanorama1Activity splash) {
        FrameLayout root = splash.findViewById(R.id.rootview);
        // The click must land on the panorama view, so the first child of rootview has to be a
        // GLPanorama before it is tapped.
        assertTrue(root.getChildAt(0) instanceof GLPanorama);
        root.getChildAt(0).performClick();
        AppRunner.settle();
    }

    @Test
    public void aTapOpensTheStoredAdPageOverMainWithTheServersTabs() {
        // "#" means no ad: the tap changes nothing and the countdown goes on
        SPUtil.saveString("adweb_en", "#");
        IndexVrPanorama1Activity splash = splash();
        AdSwitch adSwitch = (AdSwitch) SPUtil.getObjectFromShare("swtich_ad");
        assertEquals("qq", adSwitch.getAdType());
        tapPanorama(splash);
        assertNull(next());
        assertFalse(splash.isFinishing());
        // Three seconds let the countdown run out; the follow() after it opens the MainActivity
        // that the countdown started.
        AppRunner.wait(Duration.ofSeconds(3));
        // the main screen opens on the home page, which stores the server's panorama ad and downloads its picture
        AppRunner.follow();
        // The second splash can only show the server ad once its id is stored and its picture
        // exists as a file, so both are awaited here.
        AppRunner.until(() -> SPUtil.getString("adweb_en_id").equals("403"));
        assertTrue(new File(SPUtil.getString("adimg_en")).isFile());

        IndexVrPanorama1Activity second = splash();
        // The panorama may not be there yet on the new splash, so the test waits for it before
        // tapping.
        AppRunner.until(() -> ((FrameLayout) second.findViewById(R.id.rootview)).getChildAt(0) instanceof GLPanorama);
        tapPanorama(second);
        // The ad page is started before MainActivity, so the two next() calls must come in this
        // order.
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://process.example/h5/page/vr-cinema", page.getStringExtra("url"));
        assertEquals("VR cinema nights", page.getStringExtra("title"));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainConfig config = main.getParcelableExtra("config");
        assertEquals("Home", config.getConfigs().get(0).getName());
        assertTrue(second.isFinishing());
        // the countdown was stopped: no second MainActivity
        AppRunner.wait(Duration.ofSeconds(3));
        // Null here shows the stopped countdown started nothing more in three seconds.
        assertNull(next());
    }
}
