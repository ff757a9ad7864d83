package com.lorvovel.shinecon.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.entity.apply.Apply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void theButtonStateGoesFromDownloadToResumeToInstallToOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String dir = ShineconApplication.getApp().getCachePath();
        Apply app = new Apply();
        app.setId("901");
        app.setPackname("com.example.statecheck");
        assertEquals(3, AppUtil.getStatus(context, app, dir));
        new File(dir, "901.apk.temp").createNewFile();
        assertEquals(2, AppUtil.getStatus(context, app, dir));
        new File(dir, "901.apk").createNewFile();
        assertEquals(1, AppUtil.getStatus(context, app, dir));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.statecheck";
        shadowOf(context.getPackageManager()).installPackage(installed);
        assertEquals(0, AppUtil.getStatus(context, app, dir));
    }
}
