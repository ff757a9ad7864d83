package com.lorvovel.shinecon.fragment.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.MainActivity;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Small steps the video tests share: start the app on its video tab, log in, tap a text, scroll a list. */
public final class VideoScreens {

    private VideoScreens() {
    }

    /** The launcher, the splash, then the main screen's video tab. */
    public static MainActivity start() {
        MainActivity main = AppRunner.startFromLauncher();
        AppRunner.tapTab(main, main.getString(R.string.video));
        while (AppRunner.nextStarted() != null) {
            // what the start asked for besides (permissions, an offered upgrade)
        }
        return main;
    }

    /** From the video tab: a category tab, then a poster of its grid opens the video's page. */
    public static VideoDetailActivity detail(int tab, String title) {
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tab_bar)).getTabAt(tab).select();
        AppRunner.settle();
        for (CategoryFragment page : pages(main, CategoryFragment.class)) {
            RecyclerView grid = page.getView().findViewById(R.id.video_rv);
            int at = column(grid, R.id.video_name).indexOf(title);
            View row = at < 0 ? null : rowAt(grid, at + 1);    // the banner header is row 0
            if (row != null) {
                row.findViewById(R.id.video_image).performClick();
                return AppRunner.follow();
            }
        }
        throw new AssertionError("no " + title);
    }

    /** The next screen the app started (the permission requests each screen makes on its start are passed by), or null. */
    public static Intent started() {
        Intent intent = AppRunner.nextStarted();
        while (intent != null && intent.getComponent() == null) {
            intent = AppRunner.nextStarted();
        }
        return intent;
    }

    /** Takes the device off the network (or back on a Wi-Fi one). */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The fragment of this type the video tab's pager holds. */
    public static <T extends Fragment> List<T> pages(MainActivity main, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CinemaFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) {
                        out.add(type.cast(c));
                    }
                }
            }
        }
        return out;
    }

    /** The login screen the app opened: the user types an e-mail and password and taps log in. */
    public static void logIn(String email, String password) {
        Activity login = AppRunner.follow();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.psd)).setText(password);
        login.findViewById(R.id.login).performClick();
        AppRunner.settle();
    }

    /** Taps the view that shows this text (or the nearest ancestor that takes the tap). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppRunner.visibleTexts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            if (parent instanceof RecyclerView || parent instanceof AdapterView) {
                break;
            }
            view = (View) parent;
        }
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        AppRunner.settle();
    }

    /** The shown text view with this text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls through the list and reads, row by row, the text of the view with this id (rows without one are skipped). */
    public static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            TextView text = row == null ? null : (TextView) row.findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** The row that shows this text, scrolled into view, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (row != null && find(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * A user's finger pulls the list down from its top; the spinner starts. Its move into place ends in a frame this host
     * doesn't draw, so the layout's listener is then called as the layout calls it.
     */
    public static void pullDown(SwipeRefreshLayout view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 610, 0));
        if (!view.isRefreshing()) {
            throw new AssertionError("the pull started no refresh");
        }
        AppRunner.wait(Duration.ofMillis(300));
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppRunner.settle();
    }

    /** A user's finger drags the list up and lets go. */
    public static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 300 - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 100, 0));
        AppRunner.wait(Duration.ofSeconds(1));
    }

    /** A user's swipe up to the end of the list; the list settles when the swipe ends. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        AppRunner.settle();
        list.smoothScrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
        AppRunner.wait(Duration.ofSeconds(2));
    }
}
