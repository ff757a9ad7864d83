/*
 * Tests the large panorama picture screen. Before each test the welcome screen runs. big() puts
 * the picture under "data" and the server address under "server". likes() reads a picture's like
 * count straight from the server's list endpoint, so the test can compare the screen with the
 * server. The first test opens a picture from the hub's list, likes it once, checks that a second
 * like on the same day is not sent even from a reopened screen, and checks that the insert button
 * opens its VR page. The second test opens pictures by id with no server and checks the details
 * and the buttons.
 */
package com.lorvovel.shinecon.ui.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.WelcomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** One panorama picture large, with its texts and likes; a like counts once a day. */
@RunWith(RobolectricTestRunner.class)
public class ResourceBigImageActivityTest {

    @Before
    public void appIsStarted() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRunner.nextStarted();
    }

    private static Intent big(ImageResource picture, String server) {
        return new Intent(RuntimeEnvironment.getApplication(), ResourceBigImageActivity.class)
                .putExtra("data", picture).putExtra("server", server);
    }

    /** The likes the server counted for this picture. */
    private static String likes(String id) throws Exception {
        // Scans pages 1 and 2 only; a picture that is on neither page ends in the AssertionError
        // below.
        for (int page = 1; page <= 2; page++) {
            Request request = new Request.Builder().url("http://process.example/api/play/panoimglist")
                    .post(new FormBody.Builder().add("page", String.valueOf(page)).build()).build();
            // Expects a body of the form data.entitylist, an array of objects with "id" and
            // "praisenum"; the body string is read once per page.
            JSONArray items = new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                    .getJSONObject("data").getJSONArray("entitylist");
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("id").equals(id)) {
                    return items.getJSONObject(i).getString("praisenum");
                }
            }
        }
        throw new AssertionError("no picture " + id);
    }

    @Test
    public void aPictureOfTheListIsLikedOnceADayAndOpensItsVrPage() throws Exception {
        // the picture list of the resource hub has the picture and keeps it
        ResourceActivity hub = AppRunner.start(ResourceActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class));
        RecyclerView list = hub.findViewById(R.id.recyclerview);
        // The third item of the hub's picture list must be picture 203, and its own server address
        // is passed on.
        ImageResource beach = (ImageResource) ((BaseQuickAdapter) list.getAdapter()).getData().get(2);
        assertEquals("203", beach.getId());
        String server = beach.getServerUrl();

        ResourceBigImageActivity picture = AppRunner.start(ResourceBigImageActivity.class, big(beach, server));
        List<String> texts = AppRunner.visibleTexts(picture);
        assertTrue(texts.toString(), texts.contains("Beach Cove") && texts.contains("A hidden cove at low tide"));
        TextView praise = picture.findViewById(R.id.praise);
        String before = likes("203");
        assertEquals(before, praise.getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable, which is absent until the picture
        // is liked.
        assertNull(praise.getCompoundDrawables()[1]);

        praise.performClick();
        AppRunner.settle();
        // For example, a count of "12" before the like must read "13" afterwards on screen and on
        // the server; parseInt throws if the count is not a number.
        String after = String.valueOf(Integer.parseInt(before) + 1);
        assertEquals(after, praise.getText().toString());
        assertNotNull(praise.getCompoundDrawables()[1]);
        assertEquals(after, likes("203"));

        // the same day: a second like is not sent, here or on the picture opened again
        praise.performClick();
        AppRunner.settle();
        ResourceBigImageActivity again = AppRunner.start(ResourceBigImageActivity.class, big(beach, server));
        TextView praiseAgain = again.findViewById(R.id.praise);
        // The reopened screen shows the liked drawable at once and its click sends nothing either.
        assertNotNull(praiseAgain.getCompoundDrawables()[1]);
        praiseAgain.performClick();
        AppRunner.settle();
        assertEquals(after, likes("203"));
        assertEquals(after, praise.getText().toString());

        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        again.findViewById(R.id.insert).performClick();
        AppRunner.settle();
        Intent vr = AppRunner.nextStarted();
        assertEquals(VrWebViewActivity.class.getName(), vr.getComponent().getClassName());
        // The VR page's address ends in the picture's id, 203.
        assertEquals("http://process.example/h5/pano/203", vr.getStringExtra("url"));
        // The title extra holds the string resource id, not the text.
        assertEquals(R.string.image, vr.getIntExtra("title", 0));
    }

    @Test
    public void withoutAServerTheDetailsComeFromTheServerAndTheButtonsLeadBackHomeOrToSearch() {
        ResourceBigImageActivity picture = AppRunner.start(ResourceBigImageActivity.class,
                big(new ImageResource("206", "", "", "", ""), null));
        List<String> texts = AppRunner.visibleTexts(picture);
        assertTrue(texts.toString(), texts.contains("Harbour Market") && texts.contains("Fish market in the morning"));

        picture.findViewById(R.id.close).performClick();
        AppRunner.settle();
        // The close button hides the title.
        assertTrue(!AppRunner.visibleTexts(picture).contains("Harbour Market"));

        while (AppRunner.nextStarted() != null) {
            // what came before
        }
        picture.findViewById(R.id.search).performClick();
        AppRunner.settle();
        Intent search = AppRunner.nextStarted();
        assertEquals(SearchImageActivity.class.getName(), search.getComponent().getClassName());
        // Search from this screen uses the picture type, 2.
        assertEquals(2, search.getIntExtra("searchType", 0));

        picture.findViewById(R.id.resurce).performClick();
        // The resurce button finishes the screen right away, before any settle.
        assertTrue(picture.isFinishing());
        ResourceBigImageActivity other = AppRunner.start(ResourceBigImageActivity.class,
                big(new ImageResource("201", "", "", "", ""), null));
        other.findViewById(R.id.home).performClick();
        AppRunner.settle();
        assertTrue(other.isFinishing());
        // The last two broadcasts must be COMEBACK from the resurce button and then FINISH from
        // the home button, in that order.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(ResourceActivity.COMEBACK, sent.get(sent.size() - 2).getAction());
        assertEquals(ResourceActivity.FINISH, sent.get(sent.size() - 1).getAction());
    }
}
