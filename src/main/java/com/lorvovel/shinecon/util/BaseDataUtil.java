/*
 * Builds option lists for menus and merges freshly loaded Apply lists with the rows stored in
 * ShineconDao. The option builders mark as selected the entry whose string resource id equals the
 * argument. The two makeHistoryList overloads differ only in where the more-URL and picture prefix
 * come from. Each fills every Apply from its stored row and the live install check, reports it to
 * StatisticsUtil, and writes it back to the database, so the stored state and the returned list
 * agree.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.DefaulEntity;
import com.lorvovel.shinecon.entity.Option;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.JsonApplyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转化数据时基准文件
 */

public class BaseDataUtil {

    /**
     * The argument is compared with each entry's string resource id, so at most one option comes
     * out selected, and a value that matches none leaves all unselected. Entries always come back
     * in this fixed order.
     */
    public static List<Option> makeOptions(int fileInputFormat) {
        List<Option> list = new ArrayList<>();
        list.add(new Option(-1, R.string.customary_film, R.string.customary_film == fileInputFormat, 207));
        list.add(new Option(201, R.string.sphere, R.string.sphere == fileInputFormat, 201));
        list.add(new Option(209, R.string.multi_fish_eye_horizontal, R.string.multi_fish_eye_horizontal == fileInputFormat, 210));
        list.add(new Option(210, R.string.multi_fish_eye_vertical, R.string.multi_fish_eye_vertical == fileInputFormat, 211));
        list.add(new Option(211, R.string.stereo_h_sphere, R.string.stereo_h_sphere == fileInputFormat, 212));
        list.add(new Option(212, R.string.stereo_v_sphere, R.string.stereo_v_sphere == fileInputFormat, 213));
        list.add(new Option(301, R.string.anti_disable, R.string.anti_disable == fileInputFormat, 0));
        list.add(new Option(302, R.string.anti_ensable, R.string.anti_ensable == fileInputFormat, 1));
        return list;
    }

    /**
     * Uses the same selection rule as makeOptions, over two entries.
     */
    public static List<Option> makeGlass(int glassType) {
        List<Option> list = new ArrayList<>();
        list.add(new Option(11, R.string.nomal, R.string.nomal == glassType, 101));
        list.add(new Option(12, R.string.glass, R.string.glass == glassType, 102));
        return list;
    }

    /**
     * Mutates and returns the same list; null input returns null without touching the database.
     */
    public static List<Apply> makeHistoryList(Context context, List<Apply> data, DefaulEntity entity, String type, Object from) {
        if (data == null) return null;
        for (Apply apply : data) {
            Apply item = ShineconDao.getInstance(context).queryItem(apply.getId());
            // Stored fields, including the entity's more-URL and picture prefix, are copied only
            // for ids already in the database; new ids keep what came in with the list.
            if (item != null) {
                apply.setAttention(item.getAttention());
                apply.setIfdown(item.getIfdown());
                apply.setLastSoftSize(item.getSoftsize());
                apply.setMoreUrl(entity.getMoreurl());
                apply.setPicurlprefix(entity.getPicurlprefix());
                apply.setOpenCount(item.getOpenCount());
            }
            boolean isAvilible = AppUtil.isAvilible(context, apply.getPackname());
            // Called before the insert below, so it receives the previously stored row alongside
            // the current install state.
            StatisticsUtil.installStatistics(item, apply, isAvilible, from);
            // An installed package always reads "1". Otherwise, a never-stored id reads "0", and a
            // stored one keeps its saved flag together with its download size, progress and
            // downkg.
            if (isAvilible) {
                apply.setIfInstall("1");
            } else {
                if (item == null) {
                    apply.setIfInstall("0");
                } else {
                    apply.setIfInstall(item.getIfInstall());
                }
                if (item != null) {
                    apply.setSoftDownsize(item.getSoftDownsize());
                    apply.setProgress(item.getProgress());
                    apply.setDownkg(item.getDownkg());
                }
            }
            apply.setType(type);
            // The row is inserted every time, whether or not one already existed.
            ShineconDao.getInstance(context).insert(apply);
        }
        return data;
    }

    /**
     * Follows the same steps as the DefaulEntity overload, taking the more-URL and picture prefix
     * from a JsonApplyEntity.
     */
    public static List<Apply> makeHistoryList(Context context, List<Apply> data, JsonApplyEntity entity, String type, Object from) {
        if (data == null) return null;
        for (Apply apply : data) {
            Apply item = ShineconDao.getInstance(context).queryItem(apply.getId());
            if (item != null) {
                apply.setAttention(item.getAttention());
                apply.setIfdown(item.getIfdown());
                apply.setLastSoftSize(item.getSoftsize());
                apply.setMoreUrl(entity.getMoreurl());
                apply.setPicurlprefix(entity.getPicurlprefix());
                apply.setOpenCount(item.getOpenCount());
            }
            boolean isAvilible = AppUtil.isAvilible(context, apply.getPackname());
            StatisticsUtil.installStatistics(item, apply, isAvilible, from);
            if (isAvilible) {
                apply.setIfInstall("1");
            } else {
                if (item == null) {
                    apply.setIfInstall("0");
                } else {
                    apply.setIfInstall(item.getIfInstall());
                }
                if (item != null) {
                    apply.setSoftDownsize(item.getSoftDownsize());
                    apply.setProgress(item.getProgress());
                    apply.setDownkg(item.getDownkg());
                }
            }
            apply.setType(type);
            ShineconDao.getInstance(context).insert(apply);
        }
        return data;
    }
}
