package com.lorvovel.shinecon;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lorvovel.shinecon.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host (the README's start command): the launcher, the splash, then the main screen, printing
 * the texts each screen shows. Not a test: run it with -Dtest=ShowApp.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppRunner.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over it");
            for (String text : AppRunner.visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }

    @Test
    public void start() {
        show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        final Activity splash = AppRunner.follow();
        AppRunner.until(() -> splash.findViewById(R.id.logo).getVisibility() == View.GONE);
        show(splash);
        AppRunner.wait(Duration.ofSeconds(3));
        show(AppRunner.follow());
    }
}
