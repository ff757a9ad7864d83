package com.lorvovel.shinecon;

import com.facebook.soloader.SoLoader;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.db.DeviceDao;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.db.ResourceDao;
import com.lorvovel.shinecon.db.ShineconDao;

import java.lang.reflect.Field;

/**
 * The app's Application as Robolectric runs it: SoLoader can't load Fresco's Android libraries on this host, and each
 * test is a fresh process, so the app's DAO singletons (which keep the first caller's context) start anew.
 */
public class TestShineconApplication extends ShineconApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        forget(ShineconDao.class, "shineconDao");
        forget(HistorySearchKeyWordDao.class, "historySearchKeyWordDao");
        forget(DeviceDao.class, "deviceDao");
        forget(ResourceDao.class, "resourceDao");
        super.onCreate();
    }

    private static void forget(Class<?> type, String field) {
        try {
            Field singleton = type.getDeclaredField(field);
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
