/*
 * Checks the shop's goods list against the backend and its statistics server. It covers a first
 * page of five, a next page that fails offline and loads when the footer is tapped online, and a
 * tap on a goods item that records a click and opens its page in WebViewActivity. It also checks
 * that the search control opens the search screen. clicks reads a goods item's click count
 * straight from the statistics server.
 */
package com.lorvovel.shinecon.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.shop.Goods;
import com.lorvovel.shinecon.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /** Asks the statistics server itself (which counts the question too) how often goods were clicked. */
    private static int clicks(String id) throws Exception {
        // The form names the count API and the goods id, and the reply's entity.count holds the
        // number.
        FormBody form = new FormBody.Builder().add("m", "countapi").add("act", "goshopcount").add("objid", id).build();
        String reply = new OkHttpClient().newCall(new Request.Builder().url("http://process.example/api/index.php")
                .post(form).build()).execute().body().string();
        // A reply without an entity object or a count throws here and fails the test.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("entity").get("count").getAsInt();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object goods : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            out.add(((Goods) goods).getTitle());
        }
        return out;
    }

    private static void scrollDown(RecyclerView list) {
        // Scrolling to the last adapter item asks the list to load its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.wait(Duration.ofMillis(100));
    }

    @Test
    public void goodsComePageByPageAndATapCountsAndOpensThem() throws Exception {
        ShopActivity shop = AppRunner.start(ShopActivity.class, new Intent());
        RecyclerView list = shop.findViewById(R.id.recyclerview);
        assertEquals(5, titles(list).size());
        // the next page fails offline, and comes when the user taps the footer again online
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the connectivity shadow reports being offline; the saved
        // network info is set back before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollDown(list);
        assertEquals(5, titles(list).size());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Position 5 is the footer after the five goods, and tapping it retries the page that
        // failed.
        list.getLayoutManager().findViewByPosition(5).performClick();
        AppRunner.wait(Duration.ofMillis(100));
        assertEquals("Controller charging dock", titles(list).get(5));

        // The count is read before the tap, because each clicks call is counted as well.
        int before = clicks("503");
        list.scrollToPosition(0);
        AppRunner.wait(Duration.ofMillis(100));
        // After scrolling back to the top, the third child is the third goods item, whose id is
        // 503.
        list.getChildAt(2).performClick();
        AppRunner.settle();
        // before + 2 counts the tap once and this second clicks call once more; for example, 10
        // before ends as 12.
        assertEquals(before + 2, clicks("503"));
        Intent page = AppRunner.nextStarted();
        // Other activities may start on the tap, so intents are skipped until one names
        // WebViewActivity; one without a component is skipped too.
        while (page.getComponent() == null || !page.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
            page = AppRunner.nextStarted();
        }
        // The goods page URL is built from the goods id, and the goods title becomes the page
        // title.
        assertEquals("http://process.example/h5/goods/503", page.getStringExtra("url"));
        assertEquals("VR Remote R2", page.getStringExtra("title"));
        shop.findViewById(R.id.search).performClick();
        assertEquals(SearchShopActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }
}
