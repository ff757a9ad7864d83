package com.lorvovel.shinecon;

import com.facebook.soloader.SoLoader;
import com.lorvovel.shinecon.application.ShineconApplication;

/** The app's Application as Robolectric runs it: SoLoader can't load Fresco's Android libraries on this host. */
public class TestShineconApplication extends ShineconApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
