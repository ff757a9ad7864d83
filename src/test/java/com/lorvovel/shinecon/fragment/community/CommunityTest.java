/*
 * Walks the community tab of the main screen end to end: square banners, topics and paged
 * articles, likes and favourites behind a login, comments on articles and discussions, the
 * circle's discussion tabs, and what is replayed offline. Each test starts from the launcher
 * through openCommunity and finds child fragments by type. List checks read only rows that are
 * laid out in the tall 360x1600dp window, so the expected titles are whatever fits on one screen.
 * Gestures are stood in for by calling the listeners the widgets hold, fetched by reflection. The
 * network is switched by replacing the shadow ConnectivityManager's active network info.
 */
package com.lorvovel.shinecon.fragment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.video.ActionActivity;
import com.lorvovel.shinecon.fragment.video.PagerFragmentAdapter;
import com.lorvovel.shinecon.net.OkHttp3;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.UpdateService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/** The community tab: square, likes, articles, comments, favourites, circle and discussions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityTest {

    /**
     * The permission is granted before each test, so the app starts from the launcher with
     * READ_PHONE_STATE already allowed.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    // ---- starting the app and reaching the screens ----

    /** Taps the main screen's "Community" tab and returns the page it shows. */
    private static CommunityFragment openCommunity() {
        // The app is started from the launcher so that the whole main screen, with its bottom
        // tabs, is built as a user would see it.
        MainActivity main = AppRunner.startFromLauncher();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // A label matches in English or Chinese, so the same helper also serves the zh-rCN test.
        // Each tab whose label matches gets selected.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.item_name);
            if (Arrays.asList("Community", "社区").contains(name.getText().toString())) {
                tabs.getTabAt(i).select();
            }
        }
        AppRunner.settle();
        // CommunityFragment is looked up among the main screen's top-level fragments, after
        // settling so the selected page exists.
        return child(main.getSupportFragmentManager().getFragments(), CommunityFragment.class);
    }

    private static <T extends Fragment> T child(List<Fragment> fragments, Class<T> type) {
        // The first fragment of the wanted type wins. If none matches, the AssertionError names
        // the class, so a missing screen fails as an assertion instead of a NullPointerException
        // later.
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static SquareFragment square(CommunityFragment community) {
        return child(community.getChildFragmentManager().getFragments(), SquareFragment.class);
    }

    private static CircleFragmentCopy circle(CommunityFragment community) {
        return child(community.getChildFragmentManager().getFragments(), CircleFragmentCopy.class);
    }

    /** The list of a discussion tab of the circle. */
    private static ListView discussions(CommunityFragment community, int tab) {
        // The page at the tab index is either a NewestFragment or a PopularFragment, and both keep
        // their list in mSquareLv. Any other page type would fail the cast.
        Fragment page = circle(community).fragmentList[tab];
        return page instanceof NewestFragment ? ((NewestFragment) page).mSquareLv : ((PopularFragment) page).mSquareLv;
    }

    /** Switches the network off, and returns what switches it on again. */
    private static Runnable offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept before it is cleared, so the returned Runnable restores
        // exactly what was there.
        android.net.NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> shadowOf(cm).setActiveNetworkInfo(on);
    }

    /** Logs a new user of the backend replacement in on the login screen the app opened. */
    private static void logIn() throws Exception {
        LoginActivityEN login = AppRunner.follow();
        // The nanoTime suffix makes each address new, so registering never clashes with an account
        // an earlier call created.
        String email = "c" + System.nanoTime() + "@example.com";
        // The account is registered straight on the backend through the app's own OkHttp client;
        // the response is closed unread, and only then is the form filled in.
        OkHttp3.getClient().newCall(new Request.Builder().url("http://process.example/api/auth/emailregister")
                .post(new FormBody.Builder().add("email", email).add("password", "secret1").build()).build())
                .execute().close();
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.psd)).setText("secret1");
        // logIn follows the login screen that the previous tap opened, so it must be called right
        // after a tap that needs a login.
        login.findViewById(R.id.login).performClick();
        AppRunner.settle();
        // A finishing login screen is taken as a successful login. Later steps rely on the session
        // it leaves.
        assertTrue(login.isFinishing());
    }

    // ---- reading and using lists ----

    /** The texts of the views with this id in the rows the list shows (its headers left out). */
    private static List<String> column(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // getPositionForView returns adapter positions, and header views come first, so any
        // position below the header count is a header row and is skipped.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list instanceof ListView && ((ListView) list).getPositionForView(list.getChildAt(i)) < headers) {
                continue;
            }
            TextView t = list.getChildAt(i).findViewById(id);
            // Rows that lack the view, or where it is not VISIBLE, add nothing. This is how the
            // topic-page test shows that no tags are displayed.
            if (t != null && t.getVisibility() == View.VISIBLE) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first laid-out child whose text under the id equals the given text exactly.
     * Unlike column it does not skip headers. On failure the message lists the visible texts that
     * were there.
     */
    private static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + column(list, id));
    }

    /** The user flings the list to its end and lets go. */
    private static void scrollToEnd(ListView list) {
        // setSelection jumps to the last adapter item, so the tail of the list gets laid out
        // before the scroll state is reported.
        list.setSelection(list.getCount() - 1);
        AppRunner.settle();
        // mOnScrollListener is AbsListView's private field. Telling that listener the scroll went
        // idle is what makes the next page appear in the tests.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRunner.settle();
    }

    /** The user pulls the list down and lets go. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        // mListener is SwipeRefreshLayout's private listener. It is called directly instead of
        // simulating a drag.
        SwipeRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(layout, "mListener");
        l.onRefresh();
        AppRunner.settle();
    }

    private static List<String> tabTitles(ViewGroup slidingTabLayout) {
        // The sliding tab layout's first child holds one view per tab, so its visible texts are
        // the tab titles in order.
        return AppRunner.visibleTexts(slidingTabLayout.getChildAt(0));
    }

    private static void tapTab(ViewGroup slidingTabLayout, int index) {
        ((ViewGroup) slidingTabLayout.getChildAt(0)).getChildAt(index).performClick();
        AppRunner.settle();
    }

    // ---- the community tab and its categories ----

    @Test
    public void communityTabHasOneTabPerServerCategory() {
        CommunityFragment community = openCommunity();
        ViewGroup tabs = community.getView().findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("Square", "Circle", "Following"), tabTitles(tabs));
        ViewPager pager = community.getView().findViewById(R.id.viewpager);
        // Page 0 of the pager adapter is the square.
        assertTrue(((PagerFragmentAdapter) pager.getAdapter()).getItem(0) instanceof SquareFragment);
        tapTab(tabs, 1);
        // Tapping the second tab brings the circle's discussions into the pager.
        assertTrue(AppRunner.visibleTexts(pager).contains("Gamepad not pairing"));
        tapTab(tabs, 2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((PagerFragmentAdapter) pager.getAdapter()).getItem(2) instanceof AttentionFragment);
    }

    // ---- the square ----

    private static ViewPager bannerPager(SquareFragment square) {
        // The banner widget's first child is the ViewPager that pages the banners.
        return (ViewPager) square.mConbanner.getChildAt(0);
    }

    @Test
    public void squareShowsBannersTopicsAndPagedArticles() {
        SquareFragment square = square(openCommunity());
        ViewPager banner = bannerPager(square);
        // Four banners come from the server; the last one is a download.
        assertEquals(4, banner.getAdapter().getCount());
        assertTrue(AppRunner.visibleTexts(banner).contains("Ten VR films for the weekend"));
        assertEquals(Arrays.asList("Films", "Hardware", "Games"), column(square.mRecycleView, R.id.topic_name));
        ListView list = square.mSquareLv;
        assertEquals(Arrays.asList("Filming your own 360 video", "Racing games ranked", "Shooters that need no gamepad",
                "Which headset fits you", "How to clean your lenses"), column(list, R.id.title));
        assertEquals("Films", ((TextView) row(list, R.id.title, "Filming your own 360 video").findViewById(R.id.square_tag)).getText().toString());
        scrollToEnd(list);
        List<String> titles = column(list, R.id.title);
        assertEquals("Ten VR films for the weekend", titles.get(titles.size() - 1));
        // The adapter counts two rows that are not articles, hence the minus 2. Six means the
        // scroll brought a second page holding one more article, and the refresh below goes back
        // to the first page's five.
        assertEquals(6, list.getAdapter().getCount() - 2);
        pullToRefresh(square.mRefresh);
        assertEquals(5, list.getAdapter().getCount() - 2);
    }

    @Test
    public void eachBannerTypeOpensWhatItNames() {
        SquareFragment square = square(openCommunity());
        ViewPager banner = bannerPager(square);
        // Moving to banner 0 first ensures its title is the one laid out for row() to find.
        banner.setCurrentItem(0);
        AppRunner.settle();
        // Banner 0 is an article, so the click starts ArticleInfoCopyActivity with the article's
        // id, 601.
        row(banner, R.id.ali_title, "Ten VR films for the weekend").performClick();
        Intent article = AppRunner.nextStarted();
        assertEquals(ArticleInfoCopyActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("601", article.getStringExtra("articleId"));
        // The event banner opens its page in ActionActivity with the page address as the url
        // extra.
        row(banner, R.id.ali_title, "Summer VR week").performClick();
        Intent page = AppRunner.nextStarted();
        assertEquals(ActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://process.example/h5/page/summer-event", page.getStringExtra("url"));
        banner.setCurrentItem(3);
        AppRunner.settle();
        row(banner, R.id.ali_title, "Get Sky Blaster").performClick();
        // The download banner starts UpdateService with the file's address instead of a screen, so
        // it is read from the started services.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://process.example/apk/com.example.skyblaster.apk", download.getStringExtra("url"));
    }

    @Test
    public void offlineTheCommunityTabReplaysWhatWasLastShown() {
        CommunityFragment online = openCommunity();
        List<String> articles = column(square(online).mSquareLv, R.id.title);
        // The newest and popular tabs of the circle are read before any scrolling.
        List<String> newest = column(discussions(online, 0), R.id.title);
        List<String> popular = column(discussions(online, 1), R.id.title);
        // The two lists differ, so swapping their stored copies would fail the checks below.
        assertFalse(newest.equals(popular));
        // the first pages are kept, not the later ones scrolled to
        scrollToEnd(square(online).mSquareLv);
        scrollToEnd(discussions(online, 0));
        scrollToEnd(discussions(online, 1));
        // The restoring Runnable is dropped, so the network stays off for the rest of this test.
        offline();
        CommunityFragment community = openCommunity();
        assertEquals(Arrays.asList("Square", "Circle", "Following"), tabTitles(community.getView().findViewById(R.id.tab_layout)));
        SquareFragment square = square(community);
        assertEquals(4, bannerPager(square).getAdapter().getCount());
        assertEquals(Arrays.asList("Films", "Hardware", "Games"), column(square.mRecycleView, R.id.topic_name));
        assertEquals(articles, column(square.mSquareLv, R.id.title));
        assertEquals(newest, column(discussions(community, 0), R.id.title));
        assertEquals(popular, column(discussions(community, 1), R.id.title));
    }

    @Test
    public void offlineWithNothingKeptTheCommunityTabOffersARetry() {
        // The network goes off before the community is ever opened in this test, so there is no
        // earlier reply to replay.
        Runnable online = offline();
        CommunityFragment community = openCommunity();
        assertEquals(Arrays.asList("Network error, please try again"), AppRunner.visibleTexts(community.errorView));
        // The network is restored before the tap on the error view, so the retry reaches the
        // server.
        online.run();
        community.errorView.performClick();
        AppRunner.settle();
        // After a successful retry the error view is hidden and the tabs are built.
        assertEquals(View.GONE, community.errorView.getVisibility());
        assertEquals(Arrays.asList("Square", "Circle", "Following"), tabTitles(community.getView().findViewById(R.id.tab_layout)));
    }

    @Test
    public void offlineWithoutTheCirclesCopyTheCircleOffersARetry() {
        openCommunity();
        // An empty CircleCat value removes the circle's stored categories while the rest of the
        // stored data stays, so only the circle lacks a copy offline.
        SharePreferenceUtil.putString(RuntimeEnvironment.getApplication(), "CircleCat", "");
        Runnable online = offline();
        CircleFragmentCopy circle = circle(openCommunity());
        // The circle shows its own error view, netErrorView, and not the community's.
        assertEquals(Arrays.asList("Network error, please try again"), AppRunner.visibleTexts(circle.netErrorView));
        online.run();
        circle.netErrorView.performClick();
        AppRunner.settle();
        assertEquals(Arrays.asList("Newest", "Popular"), AppRunner.visibleTexts(circle.mTabLayout));
    }

    // ---- liking an article in a list ----

    private static TextView likes(ListView list, String title) {
        return row(list, R.id.title, title).findViewById(R.id.square_thumbs);
    }

    @Test
    public void likingAnArticleNeedsALoginAndThenTogglesItsCount() throws Exception {
        SquareFragment square = square(openCommunity());
        // The count is read before anything is tapped, so the checks below compare against it and
        // not against a fixed number.
        int before = Integer.parseInt(likes(square.mSquareLv, "How to clean your lenses").getText().toString());
        likes(square.mSquareLv, "How to clean your lenses").performClick();
        AppRunner.settle();
        // A tap while logged out only shows the toast here; in English the login screen that logIn
        // then follows is LoginActivityEN.
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        logIn();
        likes(square.mSquareLv, "How to clean your lenses").performClick();
        AppRunner.settle();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        // The first liked tap adds one to the shown count.
        assertEquals(String.valueOf(before + 1), likes(square.mSquareLv, "How to clean your lenses").getText().toString());
        // Another article is liked, so that after the refresh one row is liked and the other is
        // not.
        likes(square.mSquareLv, "Which headset fits you").performClick();
        AppRunner.settle();
        likes(square.mSquareLv, "How to clean your lenses").performClick();
        AppRunner.settle();
        // A second tap on the same article removes the like and brings the count back to its
        // starting value.
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), likes(square.mSquareLv, "How to clean your lenses").getText().toString());
        pullToRefresh(square.mRefresh);
        // After refreshing, the liked article's count keeps the highlight colour and the unliked
        // one is white, so the liked state comes back from the server's list.
        assertEquals(0xff8fe96a, likes(square.mSquareLv, "Which headset fits you").getCurrentTextColor());
        assertEquals(0xffffffff, likes(square.mSquareLv, "How to clean your lenses").getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h1600dp")
    public void inChineseALikeWithoutLoginOpensThePhoneLogin() {
        SquareFragment square = square(openCommunity());
        likes(square.mSquareLv, "Racing games ranked").performClick();
        AppRunner.settle();
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    // ---- articles by topic ----

    @Test
    public void aTopicOpensItsArticlesBesideTheNewest() {
        SquareFragment square = square(openCommunity());
        // Tapping a topic opens ArticleActivity. The tab titles are Newest followed by the topics,
        // so each topic sits one index later than in the square: Hardware is at position 2.
        row(square.mRecycleView, R.id.topic_name, "Hardware").performClick();
        ArticleActivity topics = AppRunner.follow();
        assertEquals(Arrays.asList("Newest", "Films", "Hardware", "Games"), tabTitles(topics.mArtTablayout));
        assertEquals(2, topics.mArtViewpager.getCurrentItem());
        PagerFragmentAdapter pages = (PagerFragmentAdapter) topics.mArtViewpager.getAdapter();
        ListView hardware = ((ArticleFragment) pages.getItem(2)).mSquareLv;
        assertEquals(Arrays.asList("Which headset fits you", "How to clean your lenses"), column(hardware, R.id.title));
        // Topic pages show no topic tag on their rows, so no visible square_tag text is found.
        assertEquals(Arrays.asList(), column(hardware, R.id.square_tag));
        tapTab(topics.mArtTablayout, 0);
        ListView newest = ((ChoiceArticleFragment) pages.getItem(0)).mSquareLv;
        assertEquals(Arrays.asList("Filming your own 360 video", "Racing games ranked", "Motion sickness tips",
                "Shooters that need no gamepad", "Which headset fits you"), column(newest, R.id.title));
        scrollToEnd(newest);
        // Seven items after the second page of the newest list.
        assertEquals(7, newest.getAdapter().getCount());
        tapTab(topics.mArtTablayout, 1);
        ListView films = ((ArticleFragment) pages.getItem(1)).mSquareLv;
        assertEquals(Arrays.asList("Filming your own 360 video", "Motion sickness tips", "Ten VR films for the weekend"),
                column(films, R.id.title));
    }

    // ---- reading an article ----

    /** What the WebView's host does once the article's page is drawn. */
    private static void pageLoaded(android.webkit.WebView web) {
        // Robolectric draws no page, so the client's onPageFinished is called by hand. The
        // comments and the tag only appear after this call, as the checks before and after it
        // show.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        AppRunner.settle();
    }

    private static ArticleInfoCopyActivity openArticle(SquareFragment square, String title) {
        row(square.mSquareLv, R.id.title, title).performClick();
        return AppRunner.follow();
    }

    @Test
    public void anArticleShowsItsBodyAuthorReadsTagAndPagedComments() {
        row(bannerPager(square(openCommunity())), R.id.ali_title, "Ten VR films for the weekend").performClick();
        ArticleInfoCopyActivity article = AppRunner.follow();
        assertEquals("Ten VR films for the weekend", article.mTitle.getText().toString());
        assertEquals("Ann", article.mUserName.getText().toString());
        assertEquals("2024-05-02 10:00", article.mTime.getText().toString());
        // The read count is checked as at least a value, since opening the article may add to it.
        assertTrue(Integer.parseInt(article.mSquareBrowsing.getText().toString()) >= 230);
        assertTrue(shadowOf(article.mWebView).getLastLoadDataWithBaseURL().data.contains("ten films to watch this weekend"));
        // Before the page is reported finished, the list holds no comments beyond its two extra
        // rows.
        assertEquals(0, article.mCommentLv.getAdapter().getCount() - 2);
        pageLoaded(article.mWebView);
        assertEquals("Films", article.mSquareTag.getText().toString());
        assertEquals(View.VISIBLE, article.mSquareTag.getVisibility());
        ListView comments = article.mCommentLv;
        assertEquals(Arrays.asList("Watched three of them already.", "Please add more space films.",
                "@ Ben：Try it sitting down next time.", "Into the Deep Sea made me seasick.", "Thanks for reading."),
                column(comments, R.id.comment));
        // Replies show as "@ name：text", with the reply's author in the name column.
        assertEquals(Arrays.asList("Ben", "Cleo", "Ann", "Ben", "Ann"), column(comments, R.id.name));
        scrollToEnd(comments);
        List<String> all = column(comments, R.id.comment);
        assertEquals("Orbit was amazing!", all.get(all.size() - 1));
        // Seven comments after the second page, once the two extra rows are left out.
        assertEquals(7, comments.getAdapter().getCount() - 2);
        ViewGroup ad = article.findViewById(R.id.container);
        // The container for an advert stays empty here.
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void anArticleWithoutCommentsSaysSo() {
        ArticleInfoCopyActivity article = openArticle(square(openCommunity()), "Shooters that need no gamepad");
        pageLoaded(article.mWebView);
        assertTrue(AppRunner.visibleTexts(article).contains("No comments yet"));
    }

    // ---- commenting on an article ----

    private static Dialog composer(Activity screen) {
        // The composer is found by its tag in the platform fragment manager. Asserting non-null
        // makes a missing dialog fail at this point.
        CommentDialogFragment f = (CommentDialogFragment) screen.getFragmentManager().findFragmentByTag("CommentDialogFragment");
        assertNotNull(f);
        return f.getDialog();
    }

    /** Long-presses a comment and picks an entry of the menu that opens. */
    private static List<String> pick(ListView comments, String comment, String entry) {
        // A long press on the comment text opens a SimpleDialog, which is then the latest dialog.
        row(comments, R.id.comment, comment).findViewById(R.id.comment).performLongClick();
        AppRunner.settle();
        SimpleDialog menu = (SimpleDialog) ShadowDialog.getLatestDialog();
        // The menu's entries are read before one is picked, so the caller can tell whether Delete
        // was offered.
        List<String> entries = column(menu.mListView, R.id.text);
        View item = row(menu.mListView, R.id.text, entry);
        // performItemClick needs the item's adapter position, taken from the row found by its
        // text.
        menu.mListView.performItemClick(item, menu.mListView.getPositionForView(item), 0);
        AppRunner.settle();
        return entries;
    }

    private static int likesOf(ListView comments, String comment) {
        return Integer.parseInt(((TextView) row(comments, R.id.comment, comment).findViewById(R.id.zan_tv)).getText().toString());
    }

    @Test
    public void articleCommentsAreWrittenRepliedLikedCopiedAndDeleted() throws Exception {
        ArticleInfoCopyActivity article = openArticle(square(openCommunity()), "Which headset fits you");
        pageLoaded(article.mWebView);
        // Tapping the comment box while logged out opens the login screen, which logIn then
        // follows.
        article.mEditText.performClick();
        AppRunner.settle();
        logIn();
        // The page is reported finished again after logging in, before the comments are read.
        pageLoaded(article.mWebView);
        ListView comments = article.mCommentLv;
        int likes = likesOf(comments, "Very helpful comparison.");
        row(comments, R.id.comment, "Very helpful comparison.").findViewById(R.id.zan_img).performClick();
        AppRunner.settle();
        // Tapping the thumb adds one to that comment's likes.
        assertEquals(likes + 1, likesOf(comments, "Very helpful comparison."));

        row(comments, R.id.comment, "Very helpful comparison.").findViewById(R.id.comment_reply).performClick();
        AppRunner.settle();
        Dialog dialog = composer(article);
        EditText input = dialog.findViewById(R.id.edit_text);
        // Replying prefills the hint with the author being answered.
        assertEquals("Reply @Ann", input.getHint().toString());
        input.setText("   ");
        // Text that is only spaces leaves the send button disabled.
        assertFalse(dialog.findViewById(R.id.send_img).isEnabled());
        input.setText("Mine fits a big phone");
        // "Mine fits a big phone" is 21 characters, shown out of a 500-character limit.
        assertEquals("21/500", ((TextView) dialog.findViewById(R.id.apn_tv_content_length)).getText().toString());
        // A reference to the fragment is kept so the test can check it has left EventBus once
        // sending closes it.
        CommentDialogFragment sent = (CommentDialogFragment) article.getFragmentManager().findFragmentByTag("CommentDialogFragment");
        dialog.findViewById(R.id.send_img).performClick();
        AppRunner.settle();
        assertFalse(dialog.isShowing());
        assertFalse(EventBus.getDefault().isRegistered(sent));
        // The sent reply goes to the top of the list with the "@ Ann：" prefix.
        assertEquals("@ Ann：Mine fits a big phone", column(comments, R.id.comment).get(0));

        article.mEditText.performClick();
        AppRunner.settle();
        dialog = composer(article);
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Lens distance matters most");
        dialog.findViewById(R.id.send_img).performClick();
        AppRunner.settle();
        // A plain comment from the box goes above the reply that was sent before it.
        assertEquals(Arrays.asList("Lens distance matters most", "@ Ann：Mine fits a big phone", "Very helpful comparison."),
                column(comments, R.id.comment).subList(0, 3));

        // Someone else's comment offers only Copy; the user's own comments also offer Delete.
        assertEquals(Arrays.asList("Copy"), pick(comments, "Very helpful comparison.", "Copy"));
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Very helpful comparison.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Copy", "Delete"), pick(comments, "@ Ann：Mine fits a big phone", "Delete"));
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
        // Deleting the reply removes it from the list; the other two keep their order.
        assertEquals(Arrays.asList("Lens distance matters most", "Very helpful comparison."), column(comments, R.id.comment).subList(0, 2));
        pick(comments, "Lens distance matters most", "Delete");
    }

    // ---- collecting an article ----

    /** A second tap on the same button counts only after half a second of the wall clock. */
    private static void later() throws InterruptedException {
        // 600 ms of real time is slept, since the tap guard counts wall-clock time, which
        // Robolectric's paused clock does not advance.
        Thread.sleep(600);
    }

    private static int image(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectingAnArticleNeedsALoginAndThenToggles() throws Exception {
        ArticleInfoCopyActivity article = openArticle(square(openCommunity()), "How to clean your lenses");
        // The favourite button starts as article_like, the not-collected image.
        assertEquals(R.drawable.article_like, image(article.mLikeImg));
        article.mLikeImg.performClick();
        AppRunner.settle();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        logIn();
        later();
        article.mLikeImg.performClick();
        AppRunner.settle();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.article_liked, image(article.mLikeImg));
        // A second screen with the same intent shows the collected image, so the state is read
        // back on opening and not only kept by the first screen.
        ArticleInfoCopyActivity again = AppRunner.start(ArticleInfoCopyActivity.class, article.getIntent());
        assertEquals(R.drawable.article_liked, image(again.mLikeImg));
        later();
        again.mLikeImg.performClick();
        AppRunner.settle();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.article_like, image(again.mLikeImg));
    }

    // ---- the circle ----

    @Test
    public void theCircleHasAnIconTabPerDiscussionCategory() {
        CommunityFragment community = openCommunity();
        tapTab(community.getView().findViewById(R.id.tab_layout), 1);
        CircleFragmentCopy circle = circle(community);
        // The circle has one tab per discussion category; the server sends two.
        assertEquals(Arrays.asList("Newest", "Popular"), AppRunner.visibleTexts(circle.mTabLayout));
        ListView newest = discussions(community, 0);
        assertEquals(Arrays.asList("Battery life while playing", "Weekend watch party", "Glasses under the headset",
                "Share your panorama photos", "Gamepad not pairing"), column(newest, R.id.title));
        // Discussion times are shown to the minute.
        assertEquals("2024-05-13 13:05", ((TextView) row(newest, R.id.title, "Battery life while playing").findViewById(R.id.time)).getText().toString());
        scrollToEnd(newest);
        List<String> all = column(newest, R.id.title);
        assertEquals("Best film for a first try?", all.get(all.size() - 1));
        ((ViewGroup) circle.mTabLayout.getChildAt(1)).performClick();
        AppRunner.settle();
        assertEquals(1, circle.mViewpager.getCurrentItem());
        // The popular tab orders the discussions differently from the newest one.
        assertEquals("Glasses under the headset", column(discussions(community, 1), R.id.title).get(0));
    }

    @Test
    public void aThirdDiscussionCategoryGetsATabOfItsOwn() throws Exception {
        openCommunity();
        // The CircleCat copy saved by the first opening is read, a third category is appended to
        // its data array, and the result is stored back. The next opening is done offline so that
        // the tabs are built from this copy.
        JSONObject kept = new JSONObject(SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), "CircleCat", ""));
        kept.getJSONArray("data").put(new JSONObject().put("id", 3).put("category", "Help").put("discuss_type", "new"));
        SharePreferenceUtil.putString(RuntimeEnvironment.getApplication(), "CircleCat", kept.toString());
        Runnable online = offline();
        CommunityFragment community = openCommunity();
        CircleFragmentCopy circle = circle(community);
        assertEquals(Arrays.asList("Newest", "Popular", "Help"), AppRunner.visibleTexts(circle.mTabLayout));
        // A category whose discuss_type is "new" gets a NewestFragment page.
        assertTrue(circle.fragmentList[2] instanceof NewestFragment);

        // with three tabs the first page's view goes while the third is shown; back on it, paging starts over
        online.run();
        // The network is on again, and the first page is scrolled so it is showing its second
        // page.
        scrollToEnd(discussions(community, 0));
        circle.mViewpager.setCurrentItem(2);
        AppRunner.settle();
        // Back on tab 0, paging starts over, so a single scroll gives the first page plus one
        // more: six titles ending with the second page's only one.
        circle.mViewpager.setCurrentItem(0);
        AppRunner.settle();
        scrollToEnd(discussions(community, 0));
        List<String> all = column(discussions(community, 0), R.id.title);
        assertEquals(6, all.size());
        assertEquals("Best film for a first try?", all.get(all.size() - 1));
    }

    // ---- reading a discussion and commenting on it ----

    @Test
    public void aDiscussionShowsItsTextAndCommentsAndTakesNewOnes() throws Exception {
        CommunityFragment community = openCommunity();
        tapTab(community.getView().findViewById(R.id.tab_layout), 1);
        row(discussions(community, 0), R.id.title, "Gamepad not pairing").performClick();
        // The discussion is built with an ActivityController so the test can later pause, stop and
        // destroy it and then check EventBus.
        ActivityController<CircleInfoActivity> screen = Robolectric.buildActivity(CircleInfoActivity.class, AppRunner.nextStarted()).setup();
        AppRunner.settle();
        CircleInfoActivity discussion = screen.get();
        assertEquals("Gamepad not pairing", discussion.mTitle.getText().toString());
        assertEquals("Cleo", discussion.mUserName.getText().toString());
        // The comment count is shown as the number of people discussing.
        assertEquals("2 people discussing", discussion.mComment.getText().toString());
        assertTrue(Integer.parseInt(discussion.mSquareBrowsing.getText().toString()) >= 140);
        assertTrue(shadowOf(discussion.mWebView).getLastLoadDataWithBaseURL().data.contains("My gamepad blinks"));
        pageLoaded(discussion.mWebView);
        ListView comments = discussion.mCommentLv;
        assertEquals(Arrays.asList("@ Ann：That worked, thanks!", "Hold HOME for three seconds, then pair."), column(comments, R.id.comment));
        // Tapping the floating button while logged out opens the login screen that logIn follows.
        discussion.mFloatButton.performClick();
        AppRunner.settle();
        logIn();
        // The page is reported finished again after logging in, before the composer is opened.
        pageLoaded(discussion.mWebView);
        discussion.mFloatButton.performClick();
        AppRunner.settle();
        Dialog dialog = composer(discussion);
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Mine needed new batteries");
        dialog.findViewById(R.id.send_img).performClick();
        AppRunner.settle();
        // The new comment goes to the top of the list.
        assertEquals("Mine needed new batteries", column(comments, R.id.comment).get(0));
        assertEquals(Arrays.asList("Copy", "Delete"), pick(comments, "Mine needed new batteries", "Delete"));
        // Deleting it brings back exactly the two comments that were there before.
        assertEquals(Arrays.asList("@ Ann：That worked, thanks!", "Hold HOME for three seconds, then pair."), column(comments, R.id.comment));
        screen.pause().stop().destroy();
        // Once destroyed, the discussion screen is no longer registered with EventBus.
        assertFalse(EventBus.getDefault().isRegistered(discussion));
    }
}
