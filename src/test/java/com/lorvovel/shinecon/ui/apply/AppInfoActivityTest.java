/*
 * Opens AppInfoActivity either with an Apply row in "data" or with a bare id in "soft_id". It
 * checks the details shown, the list counts, the banner slot chosen by the stored ad switch, and
 * the store link opened by the download button. The adSwitch helper must run before open(),
 * because the screen reads the switch while it is built.
 */
package com.lorvovel.shinecon.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.AdSwitch;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.util.SPUtil;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    /** The ad switch as the splash screen stores it. */
    private static void adSwitch(String type) {
        // Gson builds an AdSwitch from JSON with only adType set, and it is saved under the key
        // the splash uses.
        SPUtil.saveObjectToShare("swtich_ad", new Gson().fromJson("{\"adType\":\"" + type + "\"}", AdSwitch.class));
    }

    private static AppInfoActivity open(String extra, Object value) {
        Intent intent = new Intent();
        // An Apply goes in as a Parcelable and any other value is cast to String, so a value of
        // another type fails with a ClassCastException.
        if (value instanceof Apply) {
            intent.putExtra(extra, (Apply) value);
        } else {
            intent.putExtra(extra, (String) value);
        }
        return AppRunner.start(AppInfoActivity.class, intent);
    }

    @Test
    public void aRowsAppShowsItsDetailsAndTheBannerAdSlot() {
        adSwitch("qq");
        Apply row = new Apply();
        row.setId("101");
        row.setTitle("VR Player Pro");
        // The row sets only its id and title, so the other texts shown must come from a lookup by
        // that id.
        AppInfoActivity info = open("data", row);
        List<String> texts = AppRunner.visibleTexts(info);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("VR Player Pro", "Hot",
                "1.5 ×10k downloads", "4.6 pts", "Download now")));
        assertTrue(texts.toString(), texts.contains("A player for every VR format.\n\nSide-by-side, top-bottom and 360."));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.d_recycler_view)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // the tencent banner slot is there, and shows nothing (no ad is served)
        ViewGroup ad = info.findViewById(R.id.ad_layout);
        assertTrue(ad.getChildAt(0) instanceof BannerView);
        assertEquals(0, ((ViewGroup) ad.getChildAt(0)).getChildCount());
        // outside China its button opens the store page
        info.findViewById(R.id.download).performClick();
        // Started intents without a data URI are skipped until the one that carries the store
        // link.
        Intent store = AppRunner.nextStarted();
        while (store.getData() == null) {
            store = AppRunner.nextStarted();
        }
        assertEquals("market://details?id=com.example.vrplayer", store.getDataString());
    }

    @Test
    public void aBannerIdShowsTheGameAndAnUnknownIdShowsNothing() {
        // With the "baidu" switch the ad layout is hidden rather than holding a banner.
        adSwitch("baidu");
        AppInfoActivity game = open("soft_id", "111");
        assertTrue(AppRunner.visibleTexts(game).contains("A fast shooter with gaze aiming."));
        assertEquals(View.GONE, game.findViewById(R.id.ad_layout).getVisibility());

        AppInfoActivity unknown = open("soft_id", "999");
        // An id that matches nothing hides the whole mll content.
        assertEquals(View.GONE, unknown.findViewById(R.id.mll).getVisibility());
    }
}
