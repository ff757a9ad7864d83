package com.lorvovel.shinecon;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.db.DeviceDao;
import com.lorvovel.shinecon.db.HistorySearchKeyWordDao;
import com.lorvovel.shinecon.db.ResourceDao;
import com.lorvovel.shinecon.db.ShineconDao;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

/**
 * The app's Application as Robolectric runs it: SoLoader can't load Fresco's Android libraries on this host, and each
 * test is a fresh process, so the app's DAO singletons (which keep the first caller's context) start anew, and so does
 * butterknife's click debouncer (re-enabled by a post that a test may end before); FileDownloader's service can be bound.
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
        // as on a device: a disk with room, and FileDownloader's service to bind (one for the whole process)
        ShadowStatFs.registerStats(getCachePath(), 100000, 50000, 50000);
        if (!FileDownloader.getImpl().isServiceConnected()) {
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, FileDownloadService.SeparateProcessService.class),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        }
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
