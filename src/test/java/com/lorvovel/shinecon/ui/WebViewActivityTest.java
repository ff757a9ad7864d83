/*
 * Opens WebViewActivity and VrWebViewActivity straight from intents carrying "url" and "title". It
 * checks the loaded address, the shown title, the progress bar, back navigation and the VR
 * screen's window flags. The WebView is found as the first child of tbsContent, and its shadow
 * records loads, history and goBack calls.
 */
package com.lorvovel.shinecon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web screens open the address they are given under their title, with the loading bar and back. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void appIsStarted() {
        // Before each test the welcome screen is set up and the intent it starts is taken off the
        // queue, so it does not mix with the screens these tests start.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRunner.nextStarted();
    }

    private static WebView web(WebViewActivity activity) {
        // The WebView is looked up as the first child of the tbsContent container, so each screen
        // must place it there.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.tbsContent)).getChildAt(0);
    }

    @Test
    public void thePageLoadsUnderItsTitleAndBackGoesBackInThePageFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://process.example/h5/page/shop").putExtra("title", "Shop");
        WebViewActivity page = AppRunner.start(WebViewActivity.class, intent);
        WebView web = web(page);
        assertTrue(AppRunner.visibleTexts(page).contains("Shop"));
        assertEquals("http://process.example/h5/page/shop", shadowOf(web).getLastLoadedUrl());

        View bar = page.findViewById(R.id.progressBar_center_top_left_overlay);
        // Calling the chrome client by hand shows that progress 30 keeps the bar visible and 100
        // hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // Two history entries let the page go back. The first back press calls goBack once and
        // keeps the screen; the second, with no earlier entry left, finishes it.
        shadowOf(web).pushEntryToHistory("http://process.example/h5/page/shop");
        shadowOf(web).pushEntryToHistory("http://process.example/h5/goods/1");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theVrPageTakesATitleGivenAsAStringResourceAndFillsTheScreen() {
        // as the big picture's "insert" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VrWebViewActivity.class)
                .putExtra("url", "http://process.example/h5/pano/204").putExtra("title", R.string.image);
        VrWebViewActivity page = AppRunner.start(VrWebViewActivity.class, intent);
        assertTrue(AppRunner.visibleTexts(page).contains(page.getString(R.string.image)));
        assertEquals("http://process.example/h5/pano/204", shadowOf(web(page)).getLastLoadedUrl());
        // Both flags are single bits of the window's flag mask, so each is tested with a bitwise
        // and.
        int flags = page.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
