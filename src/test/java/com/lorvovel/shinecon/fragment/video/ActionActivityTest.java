package com.lorvovel.shinecon.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K11: a banner's link opens in the in-app page under the banner's title. */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    @Test
    public void theLinkOpensUnderItsTitleAndBackLeavesThePageLast() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRunner.nextStarted();
        // the extras a category banner of type "link" gives
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionActivity.class)
                .putExtra("url", "http://process.example/h5/page/summer").putExtra("title", "Summer festival")
                .putExtra("video_poster", "http://process.example/uploads/banner_summer.png");
        ActionActivity page = AppRunner.start(ActionActivity.class, intent);
        assertTrue(AppRunner.visibleTexts(page).contains("Summer festival"));
        WebView web = page.findViewById(R.id.action_webview);
        assertEquals("http://process.example/h5/page/summer", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        shadowOf(web).pushEntryToHistory("http://process.example/h5/page/summer");
        shadowOf(web).pushEntryToHistory("http://process.example/h5/page/tickets");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.action_back).performClick();
        assertTrue(page.isFinishing());
    }
}
