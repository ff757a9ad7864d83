/*
 * Regex checks for phone and email input; null or empty input fails both.
 */
package com.lorvovel.shinecon.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class StringUtils {

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}
