package com.lorvovel.shinecon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovel.shinecon.net.OkHttp3;
import com.lorvovel.shinecon.ui.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app as its host would: pumps the main looper while replies of the backend replacement arrive. */
public final class AppRunner {

    private AppRunner() {
    }

    /** Pumps the main looper until no request is in flight and nothing is left to run (20 s at most). */
    public static void settle() {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            main.idle();
            main.poll(50);
            main.idle();
            boolean busy = OkHttp3.getClient().dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Pumps the main looper until the condition holds (20 s at most), e.g. until a background decode has arrived. */
    public static void until(BooleanSupplier condition) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            main.poll(50);
            main.idle();
        }
    }

    /** Lets the app's clock run (timers, countdowns), then settles. */
    public static void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the next screen of the app that it started (system screens such as the permission request skipped) and settles. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() {
        Intent intent = nextStarted();
        while (intent != null && intent.getComponent() == null) {
            intent = nextStarted();
        }
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts an activity with the intent given, as the host would, and settles. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the app from its launcher as a person does: the splash, its countdown, then the main screen. */
    public static <T extends Activity> T startFromLauncher() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        final Activity splash = follow();
        // the countdown starts once the panorama is decoded (on Glide's thread) and the logo hidden
        until(() -> splash.findViewById(R.id.logo).getVisibility() == View.GONE);
        wait(Duration.ofSeconds(3));
        return follow();
    }

    /** Taps the main screen's tab of this name, as a person does, and settles. */
    public static void tapTab(Activity main, String name) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.item_name);
            if (name.contentEquals(label.getText())) {
                ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The texts a person sees on the screen of this activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
