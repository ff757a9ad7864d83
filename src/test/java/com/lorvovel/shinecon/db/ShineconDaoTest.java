/*
 * Exercises the local databases on a Chinese-locale app. ShineconDao rows are tied to the language
 * active when they were stored and carry an open counter. HistorySearchKeyWordDao keeps a capped
 * search history for each type. Each test builds its own DAO from the Robolectric application.
 */
package com.lorvovel.shinecon.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.shop.HotKeyword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Rows inserted below are stored under zh-rCN, the locale the first test later leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShineconDaoTest {

    /**
     * Only id, type and title are set; every other Apply field keeps its default.
     */
    private Apply apply(String id, String type, String title) {
        Apply apply = new Apply();
        apply.setId(id);
        apply.setType(type);
        apply.setTitle(title);
        return apply;
    }

    @Test
    public void rowsAreReadOnlyInTheLanguageTheyWereStoredIn() {
        Context context = RuntimeEnvironment.getApplication();
        ShineconDao dao = new ShineconDao(context);
        dao.insert(apply("7", ShineconDao.SHOOTGAME, "Space shooter"));
        dao.insert(apply("8", ShineconDao.APPLY, "Cinema"));

        assertEquals("Space shooter", dao.queryItem("7").getTitle());
        assertEquals(1, dao.queryItems(ShineconDao.SHOOTGAME).size());
        // queryGameItems counts the SHOOTGAME row but not the APPLY one, so it returns 1 of the 2
        // rows.
        assertEquals(1, dao.queryGameItems().size());

        // With the same DAO and a new locale, both the lookup by id and queryAll now see none of
        // the zh-rCN rows.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertNull(dao.queryItem("7"));
        assertEquals(0, dao.queryAll().size());
    }

    @Test
    public void openCountsUpAndResets() {
        ShineconDao dao = new ShineconDao(RuntimeEnvironment.getApplication());
        Apply game = apply("9", ShineconDao.MOTIONGAME, "Boxing");
        dao.insert(game);
        dao.open(game);
        // Two opens leave a count of 2, which resetOpenCount, given only the id, sets back to 0.
        dao.open(game);
        assertEquals(2, dao.queryItem("9").getOpenCount());
        dao.resetOpenCount("9");
        assertEquals(0, dao.queryItem("9").getOpenCount());
    }

    @Test
    public void searchHistoryKeepsTenKeywordsPerType() {
        HistorySearchKeyWordDao dao = new HistorySearchKeyWordDao(RuntimeEnvironment.getApplication());
        // Twelve distinct video keywords are stored, then "space 3" again and the same word under
        // the image type. The video list ends at 10 entries, all of video type, and the image
        // entry is kept apart with 1.
        for (int i = 0; i < 12; i++) {
            HotKeyword keyword = new HotKeyword();
            keyword.setKeyword("space " + i);
            keyword.setType(HistorySearchKeyWordDao.RESVIDEOTYPE);
            dao.replace(keyword);
        }
        HotKeyword again = new HotKeyword();
        again.setKeyword("space 3");
        again.setType(HistorySearchKeyWordDao.RESVIDEOTYPE);
        dao.replace(again);
        HotKeyword image = new HotKeyword();
        image.setKeyword("space 3");
        image.setType(HistorySearchKeyWordDao.RESIMAGETYPE);
        dao.replace(image);

        List<HotKeyword> videos = dao.query(HistorySearchKeyWordDao.RESVIDEOTYPE);
        assertEquals(10, videos.size());
        for (HotKeyword keyword : videos) {
            assertEquals(HistorySearchKeyWordDao.RESVIDEOTYPE, keyword.getType());
        }
        assertEquals(1, dao.query(HistorySearchKeyWordDao.RESIMAGETYPE).size());
    }
}
