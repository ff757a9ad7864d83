/*
 * Follows one buy link from end to end. It reads the server's counter for object 3, opens the
 * pairing screen and taps match to bring up DeviceTypeDialog. It then taps the buy button of the
 * dialog's third row and checks both the counter and the WebViewActivity intent that was started.
 */
package com.lorvovel.shinecon.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.user.DeviceMatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The device-type picker's buy link (choosing a type and pairing are in ui.user.DeviceMatchTest). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeDialogTest {

    /** Asks the statistics server itself (which counts the question too) how often a buy link was followed. */
    private static int counted(String id) throws Exception {
        // The form names the counting API and the object whose count is read.
        FormBody form = new FormBody.Builder().add("m", "countapi").add("act", "gobluehandcount").add("objid", id).build();
        // A separate client runs the call synchronously, so the reply is in hand before the count
        // is parsed from entity.count.
        String reply = new OkHttpClient().newCall(new Request.Builder().url("http://process.example/api/index.php")
                .post(form).build()).execute().body().string();
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("entity").get("count").getAsInt();
    }

    @Test
    public void aTypesBuyLinkIsCountedAndOpensItsPage() throws Exception {
        int before = counted("3");
        DeviceMatchActivity match = AppRunner.start(DeviceMatchActivity.class, new Intent());
        match.findViewById(R.id.match).performClick();
        AppRunner.settle();
        // Keeps the last DeviceTypeDialog among all the dialogs shown so far.
        Dialog types = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            types = d instanceof DeviceTypeDialog ? d : types;
        }
        RecyclerView list = types.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(2).findViewById(R.id.buy).performClick();
        AppRunner.settle();
        // Two more than before: one for the tap on buy and one for this second question to the
        // server.
        assertEquals(before + 2, counted("3"));
        Intent page = AppRunner.nextStarted();
        // Other started intents, including ones with no component, are skipped until the web
        // page's intent comes up.
        while (page.getComponent() == null || !page.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
            page = AppRunner.nextStarted();
        }
        assertEquals("http://process.example/h5/page/headset-ad", page.getStringExtra("url"));
        assertEquals("Headset X2", page.getStringExtra("title"));
    }
}
