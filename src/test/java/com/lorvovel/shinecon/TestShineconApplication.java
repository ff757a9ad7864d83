package com.lorvovel.shinecon;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.soloader.SoLoader;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.db.DeviceDao;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.db.ResourceDao;
import com.lorvovel.shinecon.db.ShineconDao;

import java.lang.reflect.Field;

/**
 * The app's Application as Robolectric runs it: SoLoader can't load Fresco's Android libraries on this host, and each
 * test is a fresh process, so the app's DAO singletons (which keep the first caller's context) start anew, and so does
 * butterknife's click debouncer (re-enabled by a post that a test may end before).
 */
public class TestShineconApplication extends ShineconApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        forget(ShineconDao.class, "shineconDao");
        forget(HistorySearchKeyWordDao.class, "historySearchKeyWordDao");
        forget(DeviceDao.class, "deviceDao");
        forget(ResourceDao.class, "resourceDao");
        set(DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }

    private static void forget(Class<?> type, String field) {
        set(type, field, null);
    }

    private static void set(Class<?> type, String field, Object value) {
        try {
            Field singleton = type.getDeclaredField(field);
            singleton.setAccessible(true);
            singleton.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
