/*
 * Exercises ApplyActivity's app list. It covers paging on scroll, the like heart stored in
 * ShineconDao, the screens opened from a row, the more and search buttons, a download progress
 * broadcast with zero bytes, and the offline error view with its retry. Started screens are
 * checked through next(), which drains the shared intent queue until it finds the wanted class, so
 * the checks must come in the order the screens were started.
 */
package com.lorvovel.shinecon.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.game.GameSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    private static Intent next(Class<?> screen) {
        // Every intent before the match is thrown away. If the queue runs dry first, an
        // AssertionError names the screen that was never started.
        for (Intent i = AppRunner.nextStarted(); i != null; i = AppRunner.nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private static void tap(View view) {
        view.performClick();
        AppRunner.settle();
    }

    @Test
    public void appsComePageByPageAndCanBeLikedOpenedAndSearched() {
        ApplyActivity apps = AppRunner.start(ApplyActivity.class, new Intent());
        RecyclerView list = apps.findViewById(R.id.recyclerview);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The first page holds 5 apps. Scrolling to the last row loads the next page, which adds
        // one more to make 6.
        assertEquals(5, adapter.getData().size());
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppRunner.wait(Duration.ofMillis(100));
        assertEquals(6, adapter.getData().size());
        assertEquals("VR Player Pro", ((Apply) adapter.getData().get(0)).getTitle());
        // Loaded rows are also saved in ShineconDao with the APPLY type.
        assertEquals(ShineconDao.APPLY, ShineconDao.getInstance(apps).queryItem("104").getType());

        list.scrollToPosition(0);
        AppRunner.wait(Duration.ofMillis(100));
        // After scrolling back to the top, the second row is app 102. Its heart is looked up again
        // after the tap because the row may have been rebound.
        tap(list.getChildAt(1).findViewById(R.id.attention));
        ImageView heart = list.getChildAt(1).findViewById(R.id.attention);
        // getCreatedFromResId shows which resource the heart's drawable was made from, here the
        // liked icon.
        assertEquals(R.mipmap.attentioned, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(ShineconDao.getInstance(apps).hasAttention("102"));

        tap(list.getChildAt(0));
        Intent info = next(AppInfoActivity.class);
        assertEquals("101", ((Apply) info.getParcelableExtra("data")).getId());
        // Opening from this list passes source 1.
        assertEquals(1, info.getIntExtra("source", 0));
        tap(apps.findViewById(R.id.more));
        Intent more = next(WebViewActivity.class);
        assertEquals("http://process.example/h5/page/more-apps", more.getStringExtra("url"));
        // The title is passed as a string resource id, read back with getIntExtra.
        assertEquals(R.string.apply, more.getIntExtra("title", 0));
        tap(apps.findViewById(R.id.search));
        // A default of -1 tells a missing extra apart from a real source of 0.
        assertEquals(0, next(GameSearchActivity.class).getIntExtra("source", -1));
    }

    @Test
    public void aDownloadOfAnEmptyFileKeepsTheListWithNoProgress() {
        ApplyActivity apps = AppRunner.start(ApplyActivity.class, new Intent());
        RecyclerView list = apps.findViewById(R.id.recyclerview);
        Apply row = (Apply) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        // what the download sends when the server's file has no bytes
        Apply sent = new Apply();
        sent.setId(row.getId());
        sent.setProgress("0");
        LocalBroadcastManager.getInstance(apps).sendBroadcast(new Intent("downLoad_progress")
                .putExtra("sofarBytes", 0L).putExtra("totalBytes", 0L).putExtra("data", sent));
        AppRunner.settle();
        assertEquals("1", row.getDownkg());
        assertEquals("0", row.getProgress());
        assertEquals("Download", AppRunner.visibleTexts(list.getChildAt(0).findViewById(R.id.download)).get(0));
    }

    @Test
    public void offlineWithNothingStoredTheRetryLoadsTheApps() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored before the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ApplyActivity apps = AppRunner.start(ApplyActivity.class, new Intent());
        assertEquals(View.VISIBLE, apps.errorView.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, tapping the error view loads the first page of 5 apps.
        tap(apps.errorView);
        assertEquals(5, ((BaseQuickAdapter) ((RecyclerView) apps.findViewById(R.id.recyclerview)).getAdapter()).getData().size());
    }
}
