/*
 * Checks that BaseDataUtil.makeHistoryList merges a freshly parsed page of apps from the server
 * with what ShineconDao already holds. The page is parsed from inline JSON with Gson, merged once
 * to seed the database, then changed through the DAO and the shadow package manager, and merged
 * again from a new parse. After the second merge, attention flags and download progress survive,
 * install state comes from the package manager, and an installed app carries no download size.
 */
package com.lorvovel.shinecon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.JsonApplyEntity;
import com.lorvovel.shinecon.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDataUtilTest {

    /**
     * The application context is used by both the DAO and the utility.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static JsonApplyEntity page() {
        // Each call parses anew, so the second merge does not see objects the first merge changed.
        // App 801 comes with attention "0"; app 802 has no attention field.
        return new Gson().fromJson("{\"picurlprefix\":\"http://process.example/uploads/\",\"entitylist\":["
                + "{\"id\":\"801\",\"title\":\"Paused one\",\"packname\":\"com.example.paused\",\"attention\":\"0\"},"
                + "{\"id\":\"802\",\"title\":\"Installed one\",\"packname\":\"com.example.installed\"}]}", JsonApplyEntity.class);
    }

    @Test
    public void aFreshServerListKeepsWhatThisDeviceStored() {
        ShineconDao dao = ShineconDao.getInstance(context);
        // the screen the list is shown on (it posts the install statistics)
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The first merge stores both apps; AboutActivity stands in for the screen that posts the
        // install statistics.
        BaseDataUtil.makeHistoryList(context, page().getEntitylist(), page(), ShineconDao.APPLY, screen);
        // One Apply object carries the download state for 801 and is then reused for 802 with only
        // its id changed.
        dao.attention("801");
        Apply paused = new Apply();
        paused.setId("801");
        paused.setSoftDownsize("120");
        paused.setProgress("40");
        paused.setDownkg("0");
        dao.updateItemDownSize(paused);
        dao.attention("802");
        paused.setId("802");
        dao.updateItemDownSize(paused);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Only 802's package is installed on the shadow package manager.
        shadowOf(context.getPackageManager()).installPackage(installed);

        JsonApplyEntity again = page();
        List<Apply> merged = BaseDataUtil.makeHistoryList(context, again.getEntitylist(), again, ShineconDao.APPLY, screen);
        Apply first = merged.get(0);
        // The stored attention "1" overrides the "0" in the new page.
        assertEquals("1", first.getAttention());
        assertEquals("120", first.getSoftDownsize());
        assertEquals("40", first.getProgress());
        // 801 is not installed, so its install flag is "0".
        assertEquals("0", first.getIfInstall());
        Apply second = merged.get(1);
        assertEquals("1", second.getAttention());
        assertEquals("1", second.getIfInstall());
        // an installed app brings back no download state
        assertNull(second.getSoftDownsize());
        // The install flag is also written back to the stored row.
        assertEquals("1", dao.queryItem("802").getIfInstall());
        // The type passed to the merge is stored with each row.
        assertEquals(ShineconDao.APPLY, dao.queryItem("801").getType());
    }
}
