/*
 * Robolectric tests of the panorama tab on the main screen, driven through its picture list. The
 * first test scrolls to the footer to load the next page. It then taps a row and checks the
 * started intent, and uses a direct OkHttp call to the same list endpoint to confirm that the
 * server's play count rose by exactly one. The second test removes the network, checks the error
 * view, restores the network and taps the error view to retry. The helpers find the list, a row by
 * title and a view by type, and read the server count from pages 1 and 2.
 */
package com.lorvovel.shinecon.fragment.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.widget.NetErrorView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The panorama pictures of the panorama tab, page by page; a tap counts the play and opens the picture's page. */
@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {

    /** The picture list of the panorama tab, from the launcher. */
    private static RecyclerView openPanoramaTab() {
        MainActivity main = AppRunner.startFromLauncher();
        AppRunner.tapTab(main, "Panorama");
        // The list is looked up in whatever fragment fills home_container at this moment, so the
        // tab tap must already have put the panorama fragment there.
        return main.getSupportFragmentManager().findFragmentById(R.id.home_container).getView().findViewById(R.id.recyclerview);
    }

    /**
     * Only rows currently laid out as children are searched, so the title must be scrolled into
     * view first; otherwise this throws AssertionError.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && title.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Depth-first search that returns the root itself when it matches, otherwise the first match
     * in child order, or null when nothing in the tree has the type.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop at once
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The plays the server counted for this picture. */
    private static int plays(String id) throws Exception {
        // Only pages 1 and 2 are read, so an id placed later fails with AssertionError; each call
        // uses its own OkHttpClient and does not go through the app.
        for (int page = 1; page <= 2; page++) {
            Request request = new Request.Builder().url("http://process.example/api/play/panoimglist")
                    .post(new FormBody.Builder().add("page", String.valueOf(page)).build()).build();
            JSONArray items = new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                    .getJSONObject("data").getJSONArray("entitylist");
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("id").equals(id)) {
                    return items.getJSONObject(i).getInt("plays");
                }
            }
        }
        throw new AssertionError("no picture " + id);
    }

    @Test
    public void picturesPageOnAndATapCountsThePlayAndOpensThePicturesPage() throws Exception {
        RecyclerView list = openPanoramaTab();
        // a page of 4 and the footer that asks for the next one
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 4 is the footer; binding it loads the next page, so after settling the count
        // grows from 5 to 6.
        list.scrollToPosition(4);
        AppRunner.settle();
        assertEquals(6, list.getAdapter().getItemCount());
        list.scrollToPosition(5);
        AppRunner.settle();
        assertTrue(AppRunner.visibleTexts(list).contains("Harbour Market"));

        list.scrollToPosition(0);
        AppRunner.settle();
        // Drains the intents already recorded, so the nextStarted call after the tap returns the
        // one the tap started.
        while (AppRunner.nextStarted() != null) {
            // what the start left behind
        }
        // The count is read before the tap, so the check depends only on the difference of one and
        // not on counts left by earlier runs against the server.
        int before = plays("202");
        row(list, "City at Night").performClick();
        Intent page = AppRunner.nextStarted();
        assertEquals(VrWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://process.example/h5/pano/202", page.getStringExtra("url"));
        assertEquals("City at Night", page.getStringExtra("title"));
        // Settling first lets the work queued by the tap finish before the count is read again.
        AppRunner.settle();
        assertEquals(before + 1, plays("202"));
    }

    @Test
    public void offlineTheErrorViewRetriesOnceTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored later, before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network info, the app sees no connection when the tab loads, so the
        // adapter stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView list = openPanoramaTab();
        assertEquals(0, list.getAdapter().getItemCount());
        // The error view is searched from the list's parent, that is, among the list's siblings in
        // the fragment layout.
        View error = find((View) list.getParent(), NetErrorView.class);
        assertTrue(AppRunner.visibleTexts(error).contains(list.getContext().getString(R.string.net_error)));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The tap happens only after the network is back, so the retry can load; the view then
        // hides and the first page shows.
        error.performClick();
        AppRunner.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(AppRunner.visibleTexts(list).contains("Mountain Sunrise"));
    }
}
