/*
 * Exercises the favourite-articles list against a backend replacement reached through the app's
 * own OkHttp client. A newly registered user logs in from the user centre, articles are collected
 * by direct POSTs carrying the stored access token, and the list is opened from the user centre.
 * Helpers find rows by title text, and they drive paging by moving to the last item and then
 * calling the list's scroll listener with the idle state. The tests cover paging past the first
 * five items, opening an article, deleting several items at once so that the deletion lasts after
 * reopening, a refresh that races a page request, and retrying from the offline error view.
 */
package com.lorvovel.shinecon.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.community.ArticleCollectEvent;
import com.lorvovel.shinecon.net.OkHttp3;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/** My favourite articles, reached from the user centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FavArticlesActivityTest {

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The video tab's user icon opens the user centre. */
    private static UserCenterActivity openUserCentre() {
        // The user centre is reached the way a user reaches it: start from the launcher, pick the
        // Video tab, tap its user icon.
        MainActivity main = AppRunner.startFromLauncher();
        AppRunner.tapTab(main, "Video");
        main.findViewById(R.id.user_icon).performClick();
        return AppRunner.follow();
    }

    private static String post(String path, FormBody form) throws Exception {
        // The request goes through the app's client, so it is routed the same way as the app's own
        // calls; try-with-resources closes the response after the body is read.
        try (okhttp3.Response r = OkHttp3.getClient().newCall(new Request.Builder()
                .url("http://process.example/" + path).post(form).build()).execute()) {
            return r.body().string();
        }
    }

    /** Logs a new user of the backend replacement in on the login screen the app opened. */
    private static void logIn() throws Exception {
        // This is the login screen the app opened when the logged-out user tapped favourites.
        LoginActivityEN login = AppRunner.follow();
        // nanoTime makes the email unique on each call, so every test gets a new account with no
        // favourites.
        String email = "f" + System.nanoTime() + "@example.com";
        // The account is registered directly on the backend, and the response body is ignored.
        post("api/auth/emailregister", new FormBody.Builder().add("email", email).add("password", "secret1").build());
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.psd)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        AppRunner.settle();
        // A finishing login screen means the login succeeded.
        assertTrue(login.isFinishing());
    }

    /** The user collects these articles (their screens send the same call). */
    private static void collect(String ids) throws Exception {
        // The ids are joined by '-' into one call, and the token is the one the login stored in
        // SPUtil.
        post("api/community/articlecollect", new FormBody.Builder().add("id", ids).add("op", "add")
                .add("access_token", SPUtil.getString("access_token")).build());
    }

    /** A new user logs in from the user centre, collects six articles and opens them there. */
    private static FavArticlesActivity sixFavourites() throws Exception {
        UserCenterActivity centre = openUserCentre();
        // The first tap leads to login; the second, made after collecting, opens the list.
        tap(centre.findViewById(R.id.favorite));
        logIn();
        collect("601-602-603-604-605-606");
        tap(centre.findViewById(R.id.favorite));
        return AppRunner.follow();
    }

    private static List<String> titles(ListView list) {
        List<String> texts = new ArrayList<>();
        // Only child views that are laid out are read, not the whole adapter; the tall-screen
        // qualifier on the class lets the first page fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return texts;
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // The error lists the titles that were visible, to show what was there instead.
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    private static void tap(View view) {
        view.performClick();
        AppRunner.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user flings the list to its end and lets go. */
    private static void scrollToEnd(ListView list) {
        // setSelection moves the list but does not report an idle scroll state. The listener is
        // therefore read from ListView's private field and called directly, which is what triggers
        // the next page.
        list.setSelection(list.getCount() - 1);
        AppRunner.settle();
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRunner.settle();
    }

    @Test
    public void favouritesArePagedOpenedAndDeletedTogether() throws Exception {
        FavArticlesActivity favourites = sixFavourites();
        ListView list = favourites.mFavortieLv;
        // The first page shows five of the six favourites, and the order differs from the order
        // they were collected in.
        assertEquals(Arrays.asList("Racing games ranked", "Motion sickness tips", "Shooters that need no gamepad",
                "Which headset fits you", "How to clean your lenses"), titles(list));
        // Reaching the end loads the sixth favourite.
        scrollToEnd(list);
        assertEquals(6, list.getCount());
        assertEquals("Ten VR films for the weekend", titles(list).get(titles(list).size() - 1));

        tap(row(list, "Motion sickness tips"));
        Intent article = AppRunner.nextStarted();
        // The second row, "Motion sickness tips", opens article 605.
        assertEquals("605", article.getStringExtra("articleId"));

        tap(favourites.mTvRight);
        // Edit mode turns the right-hand button into Cancel and keeps delete disabled until a row
        // is selected.
        assertEquals("Cancel", text(favourites, R.id.tv_right));
        assertFalse(favourites.mBtnDelTv.isEnabled());
        tap(row(list, "Racing games ranked"));
        tap(row(list, "Motion sickness tips"));
        // The delete label counts the selected rows: two here.
        assertEquals("Delete (2)", text(favourites, R.id.btn_del_tv));
        tap(favourites.mBtnDelTv);
        // Deletion waits for the confirm button in the popup dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pop_del));
        assertEquals(Arrays.asList("Shooters that need no gamepad", "Which headset fits you", "How to clean your lenses",
                "Ten VR films for the weekend"), titles(list));
        // After the deletion the list leaves edit mode.
        assertEquals("Edit", text(favourites, R.id.tv_right));

        // A new screen instance shows the same four items, so the deletion lasted beyond the
        // in-memory list.
        FavArticlesActivity reopened = AppRunner.start(FavArticlesActivity.class, new Intent());
        assertEquals(Arrays.asList("Shooters that need no gamepad", "Which headset fits you", "How to clean your lenses",
                "Ten VR films for the weekend"), titles(reopened.mFavortieLv));
    }

    @Test
    public void reachingTheEndWhileARefreshIsOutShowsEachFavouriteOnce() throws Exception {
        FavArticlesActivity favourites = sixFavourites();
        ListView list = favourites.mFavortieLv;
        // an article screen reports a new favourite: the list asks for page 1 again
        Dialog shown = ShadowDialog.getLatestDialog();
        EventBus.getDefault().post(new ArticleCollectEvent());
        // Tasks run one at a time, which stops while the page 1 request is out and its answer is
        // still unhandled.
        while (ShadowDialog.getLatestDialog() == shown) {
            // until page 1 is asked for (its loading dialog shows), its answer not yet in
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Calling the idle callback now asks for the next page while the refresh is still pending.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRunner.settle();
        // Five rows with no repeats means the page request and the refresh did not both add items.
        assertEquals(5, list.getCount());
        assertEquals(Arrays.asList("Racing games ranked", "Motion sickness tips", "Shooters that need no gamepad",
                "Which headset fits you", "How to clean your lenses"), titles(list));
        scrollToEnd(list);
        // Scrolling to the end afterwards still brings in only the sixth item.
        assertEquals(6, list.getCount());
    }

    @Test
    public void offlineWithNothingKeptTheFavouritesOfferARetry() throws Exception {
        UserCenterActivity centre = openUserCentre();
        tap(centre.findViewById(R.id.favorite));
        logIn();
        // Articles 603 and 607 are collected while online, so the server has them.
        collect("603-607");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // Without an active network, and with nothing kept locally, the list opens on its error
        // view.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(centre.findViewById(R.id.favorite));
        FavArticlesActivity favourites = AppRunner.follow();
        // The error view shows only the retry message.
        assertEquals(Arrays.asList("Network error, please try again"), AppRunner.visibleTexts(favourites.netErrorView));
        assertEquals(0, favourites.mFavortieLv.getCount());
        shadowOf(cm).setActiveNetworkInfo(on);
        // Tapping the error view after the network returns hides it and loads both favourites.
        tap(favourites.netErrorView);
        assertEquals(View.GONE, favourites.netErrorView.getVisibility());
        assertEquals(Arrays.asList("Filming your own 360 video", "Which headset fits you"), titles(favourites.mFavortieLv));
    }
}
