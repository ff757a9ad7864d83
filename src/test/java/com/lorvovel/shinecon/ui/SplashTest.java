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

import java.time.Duration;

/** The splash's choices: the ad switch and a tap on the panorama. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The next activity the app started, past the system's permission request. */
    private static Intent next() {
        Intent intent = AppRunner.nextStarted();
        while (intent != null && intent.getComponent() == null) {
            intent = AppRunner.nextStarted();
        }
        return intent;
    }

    private static IndexVrPanorama1Activity splash() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        IndexVrPanorama1Activity splash = AppRunner.follow();
        AppRunner.settle();
        return splash;
    }

    private static void tapPanorama(IndexVrPanorama1Activity splash) {
        FrameLayout root = splash.findViewById(R.id.rootview);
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
        AppRunner.wait(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        SPUtil.saveString("adweb_en", "http://process.example/h5/page/summer-event");
        SPUtil.saveString("adweb_en_title", "Summer VR week");
        SPUtil.saveString("adweb_en_id", "12");
        SPUtil.saveString("adweb_cn", "http://process.example/h5/page/vr-guide");
        splash = splash();
        tapPanorama(splash);
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://process.example/h5/page/summer-event", page.getStringExtra("url"));
        assertEquals("Summer VR week", page.getStringExtra("title"));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainConfig config = main.getParcelableExtra("config");
        assertEquals("Video", config.getConfigs().get(0).getName());
        assertTrue(splash.isFinishing());
        // the countdown was stopped: no second MainActivity
        AppRunner.wait(Duration.ofSeconds(3));
        assertNull(next());
    }
}
